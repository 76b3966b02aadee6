package skincommon;

import com.zaltatro.common.R;

import skincolor.SkinColorKey;

/**
 * The skin tables: custom-skin drawable keys, the keys of a skin's JSON config, the preset colour
 * palette of the solid-colour and custom-colour screens (the colours of ColorsAdapter's
 * custom_*.ks files, red to gray) and the preset skin names (their paths: SkinPaths.SOLID_COLOR_PATHS).
 */
public final class SkinColors {
    public static final String[] gradientKeys = {"skin_list_selected", "skin_title", "skin_tab"};

    /** Keys of a skin's JSON config ("skin_name", "skin_mode", "skin_enabled"). */
    public static final String keySkinName = "skin_name";
    public static final String keySkinMode = "skin_mode";
    public static final String keySkinEnabled = "skin_enabled";

    /** The colour keys under "color": "skin_" + each SkinColorKey in lower case. */
    public static final String[] colorKeys = colorKeyNames();
    /** The flags under "config". */
    public static final String[] configKeys = {"skin_change"};

    /** The preset palette, red, pink, orange, yellow, green, cyan, blue, purple, coffee, gray. */
    public static final int[] THEME_COLORS = {
            0xFFE8453C, 0xFFEC5A8E, 0xFFF08A24, 0xFFE0B020, 0xFF2EAE5C,
            0xFF1FB3B0, 0xFF2D8CF0, 0xFF8A5CD8, 0xFF9A6B4A, 0xFF7A7F87};
    /** The palette as "#RRGGBB", one a tile; the last stands for the user's own colour, which gets no tile (LocalSolidColorsAdapter). */
    public static final String[] COLOR_VALUES = {
            "#E8453C", "#EC5A8E", "#F08A24", "#E0B020", "#2EAE5C",
            "#1FB3B0", "#2D8CF0", "#8A5CD8", "#9A6B4A", "#7A7F87", "#FFFFFF"};
    public static final String[] COLORS = COLOR_VALUES;
    public static final String[] colorHexes = COLOR_VALUES;
    public static final String[] COLOR_ITEMS = {
            "red", "pink", "orange", "yellow", "green", "cyan", "blue", "purple", "coffee", "gray"};
    /** Names in the order of ColorsAdapter.SKIN_FILE_NAMES (0 is the user's own colour). */
    public static final String[] COLOR_NAMES = {
            "\u81ea\u5b9a\u4e49", "\u7ea2\u8272", "\u7c89\u8272", "\u6a59\u8272", "\u9ec4\u8272", "\u7eff\u8272",
            "\u9752\u8272", "\u84dd\u8272", "\u7d2b\u8272", "\u5496\u5561\u8272", "\u7070\u8272"};
    /** The tiles' content descriptions, one a palette colour. */
    public static final String[] COLOR_DESCRIPTIONS = {
            "\u7ea2\u8272", "\u7c89\u8272", "\u6a59\u8272", "\u9ec4\u8272", "\u7eff\u8272",
            "\u9752\u8272", "\u84dd\u8272", "\u7d2b\u8272", "\u5496\u5561\u8272", "\u7070\u8272"};
    /** Colour keys the custom-colour screen saves, in ColorsAdapter.SKIN_FILE_NAMES' order. */
    public static final String[] COLOR_KEYS = {
            "custom_optional", "custom_red", "custom_pink", "custom_orange", "custom_yellow", "custom_green",
            "custom_cyans", "custom_blue", "custom_purple", "custom_coffe", "custom_gray"};
    /** Hue (degrees) of each palette colour. */
    public static final int[] HUES = {4, 339, 29, 45, 142, 179, 211, 263, 25, 215};
    /** A darker and a grayed shade of each palette colour. */
    public static final int[] DARK_COLORS = {
            0xFFB8332B, 0xFFBC4470, 0xFFC06C18, 0xFFB08818, 0xFF218A48,
            0xFF168C8A, 0xFF1F6CC0, 0xFF6A44AC, 0xFF7A5238, 0xFF5C6068};
    public static final int[] GRAY_COLORS = {
            0xFF9C6E6B, 0xFF9E7584, 0xFFA08670, 0xFF9C9170, 0xFF6E8C78,
            0xFF6C8C8B, 0xFF708AA6, 0xFF8678A0, 0xFF8C7A6E, 0xFF8A8D91};
    /** Bar and widget colour of the custom-skin preview, by palette index. */
    public static final int[] barColors = THEME_COLORS;
    public static final int[] widgetColors = THEME_COLORS;

    /** Solid-colour skin names (file names); the last one is the user's own colour. */
    public static final String[] skinNames = {
            "custom_red.ks", "custom_pink.ks", "custom_orange.ks", "custom_yellow.ks", "custom_green.ks",
            "custom_cyans.ks", "custom_blue.ks", "custom_purple.ks", "custom_coffe.ks", "custom_gray.ks",
            "custom_optional.ks"};
    /** Names of the built-in skins (asset skin/NAME); the first is the default skin. */
    public static final String[] defaultSkinNames = {"default_skin", "night_skin", "simple_skin"};
    /** Names of the online skins (asset online_skin/NAME); the last is the user's custom one. */
    public static final String[] onlineSkinNames = {"online_skin", "online_custom_skin"};
    /** Theme ids of the built-in themes: the default (0) and the night (-1) theme. */
    public static final int[] PRESET_THEME_IDS = {0, -1};

    /** Icon of the voice message on the other side. */
    public static final int voiceIconColor = R.color.skin_primary_text;

    /** Icon file of each skin icon slot (LoaderAttrsWrapper's type table). */
    public static final String[] values = {
            "skin_icon_0.png", "skin_icon_1.png", "skin_icon_2.png", "skin_icon_3.png",
            "skin_icon_4.png", "skin_icon_5.png", "skin_icon_6.png", "skin_icon_7.png",
            "skin_icon_8.png", "skin_icon_9.png", "skin_icon_10.png", "skin_icon_11.png"};

    private SkinColors() {
    }

    private static String[] colorKeyNames() {
        SkinColorKey[] keys = SkinColorKey.values();
        String[] names = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            names[i] = "skin_" + keys[i].name().toLowerCase(java.util.Locale.ROOT);
        }
        return names;
    }
}
