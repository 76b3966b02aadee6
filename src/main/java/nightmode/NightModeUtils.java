package nightmode;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

import com.zaltatro.common.setting.CommonSettingPrefs;

/**
 * Which kind of skin is in use, kept in the "skin_setting" preferences: the skin mode (the
 * default skin, the night skin, the simple white skin, a custom picture, a solid color or an
 * online picture skin) and, for a custom skin, its colors as JSON (CustomSkin.toJson).
 */
public class NightModeUtils {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_NIGHT = 1;
    public static final int MODE_SIMPLE = 2;
    public static final int MODE_CUSTOM = 3;
    public static final int MODE_SOLID_COLOR = 4;
    public static final int MODE_IMAGE = 5;
    public static final int MODE_SLEEP = 6;

    private static final String PREFS = "skin_setting";
    private static final String KEY_MODE = "skin_mode";
    private static final String KEY_CUSTOM_SKIN_INFO = "custom_skin_info";
    private static final String KEY_CUSTOM_SKIN_DARK = "custom_skin_dark";
    private static final String KEY_CUSTOM_SKIN_ALPHA = "custom_skin_alpha";

    private static SharedPreferences prefs() {
        Context context = AppState.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int mode() {
        SharedPreferences p = prefs();
        return p == null ? MODE_DEFAULT : p.getInt(KEY_MODE, MODE_DEFAULT);
    }

    public static void setSkinMode(int mode) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_MODE, mode).apply();
        }
    }

    /** The custom skin's colors and flags as JSON ("color" and "config"), or "" without one. */
    public static String getCustomSkinInfo() {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_CUSTOM_SKIN_INFO, "");
    }

    public static void setCustomSkinInfo(String info) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_CUSTOM_SKIN_INFO, info == null ? "" : info).apply();
        }
    }

    /** Each query reads the preferences afresh, so there is no cached state to refresh. */
    public static void refreshSkinState() {
    }

    public static boolean isNightMode() {
        return mode() == MODE_NIGHT;
    }

    /** The dimmed skin for listening at night. */
    public static boolean isSleepMode() {
        return mode() == MODE_SLEEP;
    }

    /** The alpha (0..255, as text) of the mask over a custom skin's picture; "0" for none. */
    public static String getMaskAlpha() {
        SharedPreferences p = prefs();
        return p == null ? "0" : p.getString(KEY_CUSTOM_SKIN_ALPHA, "0");
    }

    /**
     * The skin version of this build, which skin packages are compared against: the app's
     * version name ("" when it can't be read).
     */
    public static String getSkinVersion() {
        Context context = AppState.getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** Pop-up windows are black on the dark skins and white on the others. */
    public static int getPopupBackgroundColor() {
        return isDarkSkin() ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
    }

    public static boolean isNightSkin() {
        return isNightMode();
    }

    public static boolean isDefaultSkin() {
        return mode() == MODE_DEFAULT;
    }

    public static boolean isDefaultTheme() {
        return isDefaultSkin();
    }

    public static boolean isCustomSkin() {
        return mode() == MODE_CUSTOM;
    }

    public static boolean isCustomTheme() {
        return isCustomSkin();
    }

    public static boolean isSimpleSkin() {
        return mode() == MODE_SIMPLE;
    }

    public static boolean isPureWhiteSkin() {
        return isSimpleSkin();
    }

    public static boolean isSolidColorSkin() {
        return mode() == MODE_SOLID_COLOR;
    }

    /** A custom picture whose owner marked it dark (light text over it). */
    private static boolean isCustomDark() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_CUSTOM_SKIN_DARK, false);
    }

    public static boolean isLightCustomSkin() {
        return isCustomSkin() && !isCustomDark();
    }

    /** A picture skin (online or custom dark) that is drawn with light text over a dark picture. */
    public static boolean isDarkBackgroundSkin() {
        int mode = mode();
        return mode == MODE_IMAGE || (mode == MODE_CUSTOM && isCustomDark());
    }

    /** A skin drawn from a picture (an online picture skin or the user's own): title from the skin's image. */
    public static boolean isImageSkin() {
        int mode = mode();
        return mode == MODE_IMAGE || mode == MODE_CUSTOM;
    }

    /** The default skin, whose title bar is the app's own title image. */
    public static boolean isDefaultImageSkin() {
        return isDefaultSkin();
    }

    /** The night skin and the skins with a dark picture behind: light text and icons. */
    public static boolean isDarkSkin() {
        return isNightMode() || isDarkBackgroundSkin();
    }

    public static boolean isDarkTheme() {
        return isDarkSkin();
    }

    public static boolean isLightSkin() {
        return !isDarkSkin();
    }

    public static boolean isDarkMode() {
        return isDarkSkin();
    }

    public static boolean isLightMode() {
        return isLightSkin();
    }

    /** A skin with a moving background; none of the kept skin modes is one. */
    public static boolean isDynamicSkin() {
        return false;
    }

    /** Pop-ups and menus use a light background on every skin but the dark ones. */
    public static boolean useLightBackground() {
        return isLightSkin();
    }

    /** The status bar takes dark icons (light status bar mode) on the light skins. */
    public static boolean shouldUseLightStatusBar() {
        return isLightSkin();
    }

    /** Name of the skin in use, as the skin settings keep it ("" before one is chosen). */
    public static String getCurrentSkinName() {
        return CommonSettingPrefs.getInstance().getCurrentSkinName();
    }

    /** A pure black skin; none of the kept skin modes is one (night mode is its own check). */
    public static boolean isPureBlackMode() {
        return false;
    }

    /** A skin whose bars are drawn as a color gradient; none of the kept skin modes is one. */
    public static boolean isGradientSkin() {
        return false;
    }

    /** A skin that draws a shadow under bottom bars; none of the kept skin modes is one. */
    public static boolean isShadowSkin() {
        return false;
    }

    private static final String KEY_CUSTOM_SKIN_JSON = "custom_skin_json";

    /** The user's custom skins as a JSON array (each with its "skin_path"), or "" without any. */
    public static String getCustomSkinJson() {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_CUSTOM_SKIN_JSON, "");
    }

    public static void saveCustomSkinJson(String json) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_CUSTOM_SKIN_JSON, json == null ? "" : json).apply();
        }
    }

    /** Path of the skin in use, as the skin settings keep it ("" before one is chosen). */
    public static String getCurrentSkin() {
        return CommonSettingPrefs.getInstance().getCurrentSkinPath();
    }

    public static String getCurrentSkinPath() {
        return getCurrentSkin();
    }

    /** The folder of a downloaded skin package that fits the skin in use: "dark" or "light". */
    public static String getModeFolder() {
        return isDarkSkin() ? "dark" : "light";
    }
}
