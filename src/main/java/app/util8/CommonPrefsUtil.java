/*
 * Exposes a static facade over one lazily created CommonPreferences instance, and every method
 * forwards to it through getInstance(). The unsuffixed put methods map to the synchronous
 * commit-based writers, and the Async ones map to the apply-based writers. Callers therefore
 * choose blocking or background persistence by name, not by a flag.
 */
package app.util8;

import app.context2.AppState;

public class CommonPrefsUtil {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    static volatile CommonPreferences instance;

    static public void remove(String key) {
        getInstance().remove3(key);
    }

    static public boolean contains(String key) {
        return getInstance().hasKey(key);
    }

    static public boolean getBoolean(String key, boolean defValue) {
        return getInstance().getBoolean(key, defValue);
    }

    static public int getInt(String key, int defValue) {
        return getInstance().getInt(key, defValue);
    }

    static public long getLong(String key, long defValue) {
        return getInstance().getLong(key, defValue);
    }

    static public CommonPreferences getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (CommonPrefsUtil.class) {
                if (instance == null) {
                    // AppState.getContext() must return a usable context by the first call; the
                    // instance then lives for the rest of the process.
                    instance = new CommonPreferences(AppState.getContext());
                }
            }
        }
        return instance;
    }

    static public String getString(String key, String defValue) {
        return getInstance().getString(key, defValue);
    }

    static public void putBoolean(String key, boolean defValue) {
        // The plain put methods are synchronous and block on disk I/O, so prefer the Async
        // variants on the main thread.
        getInstance().putBooleanSync(key, defValue);
    }

    static public void putBooleanAsync(String key, boolean defValue) {
        getInstance().putBooleanAsync(key, defValue);
    }

    static public void putInt(String key, int value) {
        getInstance().putIntSync(key, value);
    }

    static public void putIntAsync(String key, int value) {
        getInstance().putIntAsync(key, value);
    }

    static public void putLong(String key, long value) {
        getInstance().putLongSync(key, value);
    }

    static public void putLongAsync(String key, long value) {
        getInstance().putLongAsync(key, value);
    }

    static public void putString(String key, String value) {
        getInstance().putStringSync(key, value);
    }

    static public void putStringAsync(String key, String defValue) {
        getInstance().putStringAsync(key, defValue);
    }
}
