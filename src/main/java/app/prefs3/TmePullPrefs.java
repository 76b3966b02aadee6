/*
 * Reads typed values from the share_data_tme_pull SharedPreferences file; isIncreaseTmeWakeUp
 * reads one boolean flag through the generic getPrefValue.
 */
package app.prefs3;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

public class TmePullPrefs {

    public static boolean isIncreaseTmeWakeUp() {
        // Any Throwable, such as a missing context or a key stored under another type, makes the
        // flag read as false.
        try {
            Object value = getPrefValue(AppState.getContext(), "KEY_INCREASE_TME_WAKE_UP", false);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * 获取偏好的值
     */
    public static Object getPrefValue(Context mContext, String str, Object obj) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("share_data_tme_pull", 0);
        // The default's type picks the getter: a null or String default reads a string, Integer,
        // Boolean, Float and Long each read their own type, and any other default type returns
        // null without reading.
        if (obj == null || (obj instanceof String)) {
            return sharedPreferences.getString(str, (String) obj);
        } else if (obj instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
        } else if (obj instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
        } else if (obj instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
        } else if (obj instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue()));
        } else {
            return null;
        }
    }
}
