/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed getters
 * that return the caller's default when a key is absent. Setters come in pairs: the Sync variants
 * call commit(), which writes to disk before returning, and the Async variants call apply(), which
 * updates memory at once and persists in the background. Each write opens a fresh editor, puts or
 * removes a single key, and finishes it within the same call.
 */
package app.util8;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.utils.DebugLog;

public class CommonPreferences {
    protected SharedPreferences prefs;
    /**
     * Reassigned at the start of every write method, so its value carries no meaning from one call
     * to the next.
     */
    protected SharedPreferences.Editor editor;

    public CommonPreferences(Context context) {
        // The file name is fixed, so every instance reads and writes the same store; MODE_PRIVATE
        // limits access to this app.
        prefs = context.getSharedPreferences("kugou_ktv_common.sp",
                Context.MODE_PRIVATE);
    }

    public boolean hasKey(String key) {
        // True whenever the key is present, whatever type its value was stored with.
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        boolean result = defValue;
        // If the key holds a non-boolean value, SharedPreferences throws ClassCastException, and
        // it reaches the caller because this getter has no catch.
        result = prefs.getBoolean(key, result);
        return result;
    }

    public int getInt(String key, int defValue) {
        int result = defValue;
        try {
            // A value stored under another type (for example a long) throws here; it is reported
            // and defValue is returned instead.
            result = prefs.getInt(key, result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    public long getLong(String key, long defValue) {
        long result = defValue;
        result = prefs.getLong(key, result);
        return result;
    }

    public String getString(String key, String defValue) {
        String result = defValue;
        result = prefs.getString(key, result);
        return result;
    }

    public void putBooleanSync(String key, boolean defValue) {
        editor = prefs.edit();
        editor.putBoolean(key, defValue);
        // commit() blocks until the write is on disk; its success flag is discarded.
        editor.commit();
    }

    public void putBooleanAsync(String key, boolean defValue) {
        editor = prefs.edit();
        editor.putBoolean(key, defValue);
        // apply() returns at once, and reads in this process already see the new value.
        editor.apply();
    }

    public void putIntSync(String key, int defValue) {
        editor = prefs.edit();
        editor.putInt(key, defValue);
        editor.commit();
    }

    public void putIntAsync(String key, int defValue) {
        editor = prefs.edit();
        editor.putInt(key, defValue);
        editor.apply();
    }

    public void putLongSync(String key, long defValue) {
        editor = prefs.edit();
        editor.putLong(key, defValue);
        editor.commit();
    }

    public void putLongAsync(String key, long defValue) {
        editor = prefs.edit();
        editor.putLong(key, defValue);
        editor.apply();
    }

    public void putStringSync(String key, String defValue) {
        editor = prefs.edit();
        // In SharedPreferences, putString with a null value is the same as removing the key.
        editor.putString(key, defValue);
        editor.commit();
    }

    public void putStringAsync(String key, String defValue) {
        editor = prefs.edit();
        editor.putString(key, defValue);
        editor.apply();
    }

    public void remove3(String key) {
        editor = prefs.edit();
        editor.remove(key);
        // Removal is committed synchronously.
        editor.commit();
    }

}
