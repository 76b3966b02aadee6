/*
 * Reads and writes single int and long values in named SharedPreferences files opened in private
 * mode. Each method first offers its arguments to SwordProxy when SwordSwitches.switches2 is set,
 * and a supported result replaces the method body. The methods share no state: reads fall back to
 * a default when the key is absent, and writes go through an editor applied without waiting for
 * disk.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PrefsHelper {

    /**
     * Returns -1 when the key is absent, so a caller cannot tell a stored -1 from a missing value.
     */
    public static int getIntPref(Context context, String name, String key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(context, name, key, null, 105510166629397L);
            // When the proxy reports isSupported, its result is cast to int and returned, and the
            // preferences file is never opened.
            if (r.isSupported) {
                return (int) r.result;
            }
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getInt(key, -1);
    }

    /**
     * A missing key yields 0 here, not the -1 that getIntPref uses.
     */
    public static long getLongPref(Context context, String name, String key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(context, name, key, null, 105531641466386L);
            if (r.isSupported) {
                return (long) r.result;
            }
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }

    public static void putIntPref(Context context, String name, String key, int value) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult r = SwordProxy.proxy4Arg(context, name, key, value, null, 105505871662100L);
            if (r.isSupported) {
                return;
            }
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        SharedPreferences.Editor helpedit = settings.edit();
        helpedit.putInt(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getIntPref on the same file sees the new value.
        helpedit.apply();
    }


    public static void putLongPref(Context context, String name, String key, long value) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult r = SwordProxy.proxy4Arg(context, name, key, value, null, 105527346499089L);
            if (r.isSupported) {
                return;
            }
        }
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        SharedPreferences.Editor helpedit = settings.edit();
        helpedit.putLong(key, value);
        // Same asynchronous write as putIntPref; a disk failure is not reported to the caller.
        helpedit.apply();
    }
}
