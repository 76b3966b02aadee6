/*
 * Base for typed preference holders: it keeps a SharedPreferences file name and a key prefix, and
 * putLong stores a value under prefix plus key in that private file.
 */
package app.prefs4;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;
/**
 * shared_perferences 写入器
 *
 */
public abstract class PrefsWriter {

    protected String fileName;
    protected String keyPrefix;

    public PrefsWriter (String fileName, String keyPrefix )
    {
        this.fileName = fileName;
        this.keyPrefix = keyPrefix;
    }

    private SharedPreferences.Editor getEditor ( )
    {
        // A new editor is opened for every write through AppState's context.
        return AppState.getContext ( ).getSharedPreferences ( fileName, Context.MODE_PRIVATE ).edit ( );
    }

    public void putLong ( long value, String key )
    {
        SharedPreferences.Editor editor = getEditor ();
        editor.putLong ( keyPrefix + key, value );
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply ( );
    }
}
