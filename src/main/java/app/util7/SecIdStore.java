/*
 * Keeps one process-wide store for the sec id, backed by shared preferences opened by the first
 * getInstance call. Only that first call's context counts; if it was null, prefs stays null,
 * getSecId always returns an empty string and setSecId does nothing.
 */
package app.util7;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.tme.security.tmesec.SecConstants;

public class SecIdStore {

    private static SecIdStore instance = null;
    private SharedPreferences prefs = null;

    private SecIdStore(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences(SecConstants.PREFS_NAME, 0);
        }
    }

    private String getString(String key, String defValue) {
        if (prefs == null || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public static SecIdStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SecIdStore.class) {
                if (instance == null) {
                    instance = new SecIdStore(context);
                }
            }
        }
        return instance;
    }

    private synchronized void putString6(String key, String value) {
        // Empty keys or values are skipped, so setting an empty sec id leaves the stored one
        // unchanged; apply writes in the background.
        if (!(prefs == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getSecId() {
        return getString("sec_id", "");
    }

    public void setSecId(String secId) {
        putString6("sec_id", secId);
    }
}
