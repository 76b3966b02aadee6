/*
 * Static access to one private SharedPreferences file named after the package, opened when the
 * class loads.
 */
package app.push.model;

import android.content.SharedPreferences;

import com.tencent.base.Global;

public final class OptionsPrefs {
	private static final String PREFS_NAME = "options.for." + Global.getPackageName();
    private static SharedPreferences prefs = Global.getSharedPreferences(PREFS_NAME, 0);
    /**
     * A single editor is shared by all callers, so putString and remove only stage changes until a
     * caller commits or applies the returned editor.
     */
    private static SharedPreferences.Editor editor = prefs.edit();
    
	public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
	
	public static SharedPreferences.Editor putString(String key, String value) {
        return editor.putString(key, value);
    }
    
	public static SharedPreferences.Editor remove(String key) {
        return editor.remove(key);
    }

}
