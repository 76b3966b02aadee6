package app.lyricstyle;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * The three lyric display values the lyric/avatar operator service is given
 * (setLyricDisplayValues); the first of them is the display mode it answers with.
 */
public class LyricDisplayPrefs {

    private static final String NAME = "lyric_display_prefs";
    private static final String KEY_FIRST = "display_first";
    private static final String KEY_SECOND = "display_second";
    private static final String KEY_THIRD = "display_third";

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getMode() {
        return prefs().getInt(KEY_FIRST, 0);
    }

    public static void setValues(int first, int second, int third) {
        prefs().edit().putInt(KEY_FIRST, first).putInt(KEY_SECOND, second).putInt(KEY_THIRD, third).apply();
    }
}
