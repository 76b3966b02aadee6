/*
 * KeyValueStore backed by a named Android SharedPreferences file opened with mode 0, which is
 * MODE_PRIVATE. Reads go straight to the preferences. Writes share one lazily created Editor and
 * are saved right away through commitEditor unless batchEditing is set.
 */
package talvarix.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PreferenceStore implements KeyValueStore {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private SharedPreferences prefs = null;
    private boolean batchEditing = false;
    /**
     * A single Editor reused by every put, created under the instance lock in getEditor.
     */
    private SharedPreferences.Editor editor = null;

    private synchronized SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    @Override
    public final int getInt(String key) {
        // Missing keys read as 300, not 0.
        return this.prefs.getInt(key, 300);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    @Override
    public final boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        if (!batchEditing)
            return commitEditor(editor);
        return true;
    }

    @Override
    public final boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        if (!batchEditing)
            return commitEditor(editor);
        return true;
    }

    public PreferenceStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, 0);
    }

    private static boolean commitEditor(SharedPreferences.Editor editor) {
        // On the main thread with platform version 9 or later, apply is invoked by reflection so
        // the disk write happens asynchronously, and true is returned without knowing the outcome.
        // If reflection fails, or on any other thread, the result of the synchronous commit is
        // returned.
        if ((Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) && (CompliancePhoneInfoUtil.getBuildVersion() >= 9)) {
            try {
                Method method = editor.getClass().getMethod("apply");
                method.invoke(editor);
                return true;
            } catch (Throwable e) {
            }
            return editor.commit();
        }

        return editor.commit();
    }

}
