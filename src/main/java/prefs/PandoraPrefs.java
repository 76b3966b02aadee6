package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the privacy layer caches instead of asking the system again (such as the Android id
 * under "SE#G_AID"), kept in the "pandora_ex" preferences. Without a context nothing is read
 * (null) or stored.
 */
public class PandoraPrefs {
    private static final String NAME = "pandora_ex";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        SharedPreferences sp = prefs(context);
        return sp == null ? null : sp.getString(key, null);
    }

    public static void put(Context context, String key, String value) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }
}
