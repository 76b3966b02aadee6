package skinconfig;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * Read access to the stored skin settings ("skin_setting", the store NightModeUtils writes): the
 * skin loader reads values back by key after writing them (for its log), the exit dump reads the
 * online skin info. A key never written reads as "".
 */
public class SkinCache {

    private static final String PREFS = "skin_setting";
    private static final SkinCache INSTANCE = new SkinCache();

    public static SkinCache getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        Context context = AppState.getContext();
        if (context == null || key == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
