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

    /** The stored skin mode (one of the MODE_ values). */
    public static int getSkinMode() {
        return mode();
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

    /**
     * Whether following a dark system should switch the app to night mode: only when it is not in
     * night mode already (the dark-mode setting's switch-on path).
     */
    public static boolean shouldEnterNightMode() {
        return !isNightMode();
    }

    /** The system's dark theme (the app configuration's night ui mode), apart from the app's skin. */
    public static boolean isSystemNightMode() {
        return com.zaltatro.common.utils.SystemUtils.isDarkMode(AppState.getContext());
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

    /**
     * The flat page background of the skins drawn without a picture (night and solid-colour skins,
     * which callers test before asking): the dark one in night mode, the light one otherwise
     * (the two "pure" backgrounds the queue/mine headers use, #212227 and #F1F2F5).
     */
    public static int getSolidBackgroundColor() {
        return isNightMode() ? 0xFF212227 : 0xFFF1F2F5;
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

    public static boolean isSimpleTheme() {
        return isSimpleSkin();
    }

    public static boolean isPureWhiteSkin() {
        return isSimpleSkin();
    }

    /**
     * The simple white skin, whose title color is white: pages that paint their own title area
     * take the accent (widget) color there instead.
     */
    public static boolean useWidgetColorTitle() {
        return isPureWhiteSkin();
    }

    public static boolean isSolidColorSkin() {
        return mode() == MODE_SOLID_COLOR;
    }

    /** A custom picture whose owner marked it dark (light text over it). */
    private static boolean isCustomDark() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(KEY_CUSTOM_SKIN_DARK, false);
    }

    /** A custom picture skin whose owner marked it dark (light text over it). */
    public static boolean isDarkCustomSkin() {
        return isCustomSkin() && isCustomDark();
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

    /** The built-in light skins (the default one and the simple white one). */
    public static boolean isLightTheme() {
        return isDefaultSkin() || isSimpleSkin();
    }

    /**
     * A skin that gives no theme of its own to tinted surfaces (neither a built-in light skin, a
     * dark one nor a custom one): those stay transparent and take the fallback color.
     */
    public static boolean isNoTheme() {
        return !isLightTheme() && !isDarkTheme() && !isCustomTheme();
    }

    /** The color of text on a surface without a theme: the skin's secondary text color. */
    public static int getFallbackColor() {
        return skin.custom.SkinManager.getInstance().getColor(skincolor.SkinColorKey.SECONDARY_TEXT);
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

    /**
     * Name of the skin in use, as the skin pages save it (setCustomSkinName / saveCustomSkinName:
     * a solid colour's skin name; "" after another kind of skin was applied or before one is chosen).
     */
    public static String getCurrentSkinName() {
        return str("custom_skin_name", "");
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

    /**
     * Path of the skin in use under the skin root, as the skin pages save it when they apply a
     * skin (saveSkinFileName / saveRelativeSkinPath; "" before one is chosen).
     */
    public static String getCurrentSkin() {
        return str("skin_file_name", "");
    }

    public static String getCurrentSkinPath() {
        return getCurrentSkin();
    }

    /** The folder of a downloaded skin package that fits the skin in use: "dark" or "light". */
    public static String getModeFolder() {
        return isDarkSkin() ? "dark" : "light";
    }

    // The skin screens' settings, kept in the same "skin_setting" preferences.

    private static String str(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    private static void putStr(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    private static int num(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    private static void putNum(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    /** Folder of the custom skin's background picture. */
    public static String getBgDir() {
        return str("bg_dir", "");
    }

    public static void setBgDir(String dir) {
        putStr("bg_dir", dir);
    }

    /** Name of the skin the loader applied last. */
    public static String getSkinName() {
        return str("skin_name", "");
    }

    public static void setSkinName(String name) {
        putStr("skin_name", name);
    }

    /** Code of the skin applied last (SkinApplyHelper). */
    public static String getSkinKey() {
        return str("skin_key", "");
    }

    public static void setSkinKey(String key) {
        putStr("skin_key", key);
    }

    /** Category of the skin applied last, as text. */
    public static String getCategoryId() {
        return str("skin_category_id", "");
    }

    public static void setCategoryId(String id) {
        putStr("skin_category_id", id);
    }

    /** Sub-category of the skin applied last, as text. */
    public static String getSubCategoryId() {
        return str("skin_sub_category_id", "");
    }

    public static void setSubCategoryId(String id) {
        putStr("skin_sub_category_id", id);
    }

    /** Alpha of the colour layer over a custom skin's picture, as text ("0" without one). */
    public static String getCustomSkinAlpha() {
        return str(KEY_CUSTOM_SKIN_ALPHA, "0");
    }

    public static void setCustomSkinAlpha(String alpha) {
        putStr(KEY_CUSTOM_SKIN_ALPHA, alpha);
    }

    public static String getCustomAlphaRaw() {
        return getCustomSkinAlpha();
    }

    public static void saveOverColorAlpha(String alpha) {
        setCustomSkinAlpha(alpha);
    }

    /** Blur of a custom skin's picture, as text ("0" without one). */
    public static String getCustomSkinBlur() {
        return str("custom_skin_blur", "0");
    }

    public static void setCustomSkinBlur(String blur) {
        putStr("custom_skin_blur", blur);
    }

    public static String getCustomBlurRaw() {
        return getCustomSkinBlur();
    }

    public static void saveBlurProgress(String blur) {
        setCustomSkinBlur(blur);
    }

    /** "#AARRGGBB" of a colour, as skin JSON holds colours. */
    public static String colorToString(int color) {
        return String.format("#%08X", color);
    }

    /** The skin JSON ("color" and "config") of the default skin: the saved custom skin info. */
    public static String getDefaultSkinJson() {
        return getCustomSkinInfo();
    }

    /** The default skin JSON with its widget colour set to color. */
    public static String getDefaultSkinJsonByColor(int color) {
        return withWidgetColor(getDefaultSkinJson(), color);
    }

    /** The skin JSON of the user's online custom skin. */
    public static String getOnlineSkinJson() {
        return str("online_skin_json", getCustomSkinInfo());
    }

    public static String getOnlineSkinJsonByColor(int color) {
        return withWidgetColor(getOnlineSkinJson(), color);
    }

    private static String withWidgetColor(String json, int color) {
        try {
            org.json.JSONObject jo = new org.json.JSONObject(json);
            org.json.JSONObject colors = jo.optJSONObject("color");
            if (colors == null) {
                colors = new org.json.JSONObject();
                jo.put("color", colors);
            }
            colors.put("skin_common_widget", colorToString(color));
            return jo.toString();
        } catch (org.json.JSONException e) {
            return json;
        }
    }

    /** The theme ids kept for the skin in use ("a,b,c" in the skin settings); themeId when none. */
    public static java.util.HashSet<Integer> getSkinIdsForTheme(int themeId) {
        java.util.HashSet<Integer> ids = new java.util.HashSet<>();
        for (String part : str("skin_theme_ids", "").split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (ids.isEmpty()) {
            ids.add(themeId);
        }
        return ids;
    }

    public static boolean isWhiteTheme() {
        return isPureWhiteSkin();
    }

    public static boolean isSolidColorTheme() {
        return isSolidColorSkin();
    }

    public static boolean isOnlineSkinUsing() {
        return CommonSettingPrefs.getInstance().isOnlineSkin();
    }

    public static boolean isCustomSkinUsing() {
        return isCustomSkin();
    }

    public static boolean isCustomSkinEnabled() {
        return isCustomSkin();
    }

    /** Dark mode in force: the night skin or a dark skin. */
    public static boolean isDarkModeActive() {
        return isNightMode() || isDarkSkin();
    }

    /** Version of the skin format in use, for the skin statistics. */
    public static String getInnerVersion() {
        return getSkinVersion();
    }

    public static String getVersion() {
        return getSkinVersion();
    }

    /** Theme id of a skin file for the theme statistics: its saved id, else its file name. */
    public static String getThemeId(String skinPath) {
        if (skinPath == null) {
            return "";
        }
        String saved = str("theme_id_" + skinPath, "");
        if (!saved.isEmpty()) {
            return saved;
        }
        String name = skinPath.substring(skinPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getSkinId(String skinPath) {
        return getThemeId(skinPath);
    }

    public static String getSkinName(String skinPath) {
        return getThemeId(skinPath);
    }

    public static String getSkinPath(String skinPath) {
        return getThemeId(skinPath);
    }

    /** Where a skin came from, for the statistics: the colour key it was made with, or its id. */
    public static String getSkinSource(String skinPath) {
        String key = CommonSettingPrefs.getInstance().getCustomSkinColor();
        return key == null || key.isEmpty() ? getThemeId(skinPath) : key;
    }

    /** Extra of the default theme ("0") in the theme request statistics: where it came from. */
    public static String getDefaultThemeExtra(String skinPath) {
        return getSkinSource(skinPath);
    }

    /** Extra of the night theme ("-1") in the theme request statistics: where it came from. */
    public static String getNightThemeExtra(String skinPath) {
        return getSkinSource(skinPath);
    }

    public static String getColorSource(String skinPath) {
        return getSkinSource(skinPath);
    }

    public static String getSolidColorSource(String skinPath) {
        return getSkinSource(skinPath);
    }

    public static String getColorTag(String skinPath) {
        return getSkinSource(skinPath);
    }

    public static void saveThemeName(String name) {
        saveSkinFileName(name);
    }

    public static void saveThemePrivileges(int themeId, String privileges) {
        putStr("theme_privileges_" + themeId, privileges);
    }

    public static void savePrivileges(int themeId, String privileges) {
        saveThemePrivileges(themeId, privileges);
    }

    public static void saveThemeSelection(int themeId, String privileges) {
        saveThemeId(themeId);
        saveThemePrivileges(themeId, privileges);
    }

    /** Whether the server sent download info for a theme. */
    public static void saveDownloadInfoFlag(int themeId, boolean hasInfo) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("theme_download_info_" + themeId, hasInfo).apply();
        }
    }

    public static void saveThemeDownloadInfo(int themeId, boolean hasInfo) {
        saveDownloadInfoFlag(themeId, hasInfo);
    }

    public static void saveDownloadFlag(int themeId, boolean hasInfo) {
        saveDownloadInfoFlag(themeId, hasInfo);
    }

    /** The skin address last chosen from the preview. */
    public static void saveSkinSetting(String skinUrl) {
        putStr("skin_setting_url", skinUrl);
    }

    public static String getCurrentSkinId() {
        return CommonSettingPrefs.getInstance().getCurrentSkinId();
    }

    /** The skin of id 45 is in use (PlayerCachePool treats it like the dark skins). */
    public static boolean isSkin45Mode() {
        return "45".equals(getCurrentSkinId());
    }

    /** The skin of id 60 is in use (PlayerCachePool treats it like the dark skins). */
    public static boolean isSkin60Mode() {
        return "60".equals(getCurrentSkinId());
    }

    /** Theme id of the skin in use (0 before one is chosen). */
    public static int getCurrentThemeId() {
        return num("current_theme_id", 0);
    }

    public static void saveThemeId(int themeId) {
        putNum("current_theme_id", themeId);
    }

    /** Folder of the skin in use. */
    public static String getCurrentSkinDir() {
        return str("skin_folder", "");
    }

    public static void saveSkinFolder(String folder) {
        putStr("skin_folder", folder);
    }

    /** Skin file of the skin in use, relative to the skin root. */
    public static void saveSkinFileName(String name) {
        putStr("skin_file_name", name);
    }

    public static void saveRelativeSkinPath(String path) {
        saveSkinFileName(path);
    }

    /** The file name's tail the skin in use was downloaded under. */
    public static String getSkinSuffix() {
        return str("skin_file_name", "");
    }

    /** The config (skin JSON) of the skin in use. */
    public static String getSkinConfig() {
        return getCustomSkinInfo();
    }

    /** The colour picked on the solid-colour screen. */
    public static void saveColor(int color) {
        CommonSettingPrefs.getInstance().setSkinColor(colorToString(color));
    }

    public static void setCustomSkinName(String name) {
        putStr("custom_skin_name", name);
    }

    public static void saveCustomSkinName(String name) {
        setCustomSkinName(name);
    }

    public static void saveCustomSkinTitle(String title) {
        putStr("custom_skin_title", title);
    }

    public static void saveFallbackThemeId(int themeId) {
        putNum("fallback_theme_id", themeId);
    }

    public static void saveInitialChar(String initial) {
        putStr("initial_char", initial);
    }

    public static void saveSortIndex(String index) {
        putStr("sort_index", index);
    }

    public static void setSkinTag(String tag) {
        putStr("skin_tag", tag);
    }

    /** A flag kept for an id (an album skin bought: "1"). */
    public static String getValue(String id) {
        return str("value_" + id, "");
    }

    public static void putValue(String id, String value) {
        putStr("value_" + id, value);
    }

    public static void saveAlbumStatus(String id, String status) {
        putValue(id, status);
    }

    /** An update of the skin in use waits (set when the update check finds one). */
    public static boolean hasSkinUpdate() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean("skin_update", false);
    }

    /** The user's custom theme: its id, its JSON and the list of saved ones. */
    public static int getCustomThemeId() {
        return num("custom_theme_id", 0);
    }

    public static void setCustomThemeId(int themeId) {
        putNum("custom_theme_id", themeId);
    }

    public static String getCustomThemeJson() {
        return str("custom_theme_json", "");
    }

    public static void setCustomThemeJson(String json) {
        putStr("custom_theme_json", json);
    }

    public static String getCustomThemeListJson() {
        return str("custom_theme_list_json", "");
    }

    public static void setCustomThemeListJson(String json) {
        putStr("custom_theme_list_json", json);
    }

    public static void setCustomSkinPath(String path) {
        CommonSettingPrefs.getInstance().setCustomSkinPath(path);
    }

    public static void setCustomFileName(String name) {
        putStr("custom_file_name", name);
    }

    public static void setCustomName(String name) {
        putStr("custom_name", name);
    }

    public static boolean isCustomSkinInUse() {
        return isCustomSkin();
    }

    public static boolean isUsingCustomSkin() {
        return isCustomSkin();
    }

    public static String getOverColorAlpha() {
        return getCustomSkinAlpha();
    }

    /** Theme id the custom skin in use was made from (saveFallbackThemeId; 0 without one). */
    public static int getCustomSkinId() {
        return num("fallback_theme_id", 0);
    }

    public static String getSkinFilterSuffix() {
        return getSkinSuffix();
    }

    public static boolean hasCurrentSkinId() {
        String id = getCurrentSkinId();
        return id != null && !id.isEmpty();
    }

    /** One of the skins the app ships: the default, the night or the simple white skin. */
    public static boolean isBuiltInSkin() {
        return isDefaultSkin() || isNightSkin() || isSimpleSkin();
    }

    public static boolean isPhotoSkin() {
        return isImageSkin();
    }

    public static boolean isColorSkin() {
        return isSolidColorSkin();
    }

    /** A skin with a video background; none of the kept skin modes is one. */
    public static boolean isVideoSkin() {
        return false;
    }

    /**
     * A full-screen VIP skin, a simple VIP skin, an official activity skin: kinds of online skin
     * that the kept skin modes don't record (see isVideoSkin), so none is in use.
     */
    public static boolean isFullVipSkin() {
        return false;
    }

    public static boolean isSimpleVipSkin() {
        return false;
    }

    /** A VIP skin of either kind (full-screen or simple). */
    public static boolean isVipTheme() {
        return isFullVipSkin() || isSimpleVipSkin();
    }

    public static boolean isActivitySkin() {
        return false;
    }

    /** An online picture skin: the page's picture shows through a transparent title bar. */
    public static boolean useTransparentTitle() {
        return mode() == MODE_IMAGE;
    }

    /** The user's own skin: the title bar is the skin's title drawable. */
    public static boolean useCustomSkinTitle() {
        return isCustomSkin();
    }

    /** The default skin: the title bar is the app's own title image. */
    public static boolean useDefaultSkinTitle() {
        return isDefaultSkin();
    }

    /**
     * Skin states that gate the lyric-poster share (LyricPosterConfig2.isShareAllowed): supported =
     * the skin settings can be read; restricted = the dimmed sleep skin; limited = a stored skin mode
     * none of the known modes (unknown = limited); blocked = an online skin kind the kept modes don't
     * record (see isVideoSkin), so none is in use.
     */
    public static boolean isSupported() {
        return prefs() != null;
    }

    public static boolean isRestricted() {
        return isSleepMode();
    }

    public static boolean isLimited() {
        int mode = mode();
        return mode < MODE_DEFAULT || mode > MODE_SLEEP;
    }

    public static boolean isBlocked() {
        return false;
    }

    /** Kind of the skin of this id: "0" a theme skin named by its id, "1" a custom skin (its name is kept in CommonSettingPrefs). */
    public static String getSkinType(String skinId) {
        return skinId == null || skinId.isEmpty() || isCustomSkin() ? "1" : "0";
    }

    /** Result code a skin url carries (its "code" query parameter); "" for an empty url or none. */
    public static String getResultCode(String url) {
        return urlParam(url, "code");
    }

    /** Detail of a success result ("0") the skin url carries (its "detail" query parameter). */
    public static String getResultDetail(String url) {
        return urlParam(url, "detail");
    }

    /** Detail of a failure result ("-1") the skin url carries (its "error" query parameter). */
    public static String getErrorDetail(String url) {
        return urlParam(url, "error");
    }

    private static String urlParam(String url, String name) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String value = android.net.Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }
}
