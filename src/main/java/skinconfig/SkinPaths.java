package skinconfig;

import com.zaltatro.common.constant.GlobalEnv;

/**
 * Where skins live on storage. Every skin file path is under the skin root (SKIN_DIR): a
 * downloaded theme in SKIN_DIR + themeId + "/" (its .ks files in "package/"), the user's own
 * skin in CUSTOM_SKIN_DIR. Settings keep skin paths relative to the root, which is why the root
 * goes under several names (callers strip it with replace(..., "")). The asset paths name the
 * skins bundled in the APK.
 */
public final class SkinPaths {

    /** The skin root. */
    public static final String SKIN_DIR = GlobalEnv.ROOT_DIR + "skin/";
    public static final String skinDir = SKIN_DIR;
    public static final String SKIN_ROOT = SKIN_DIR;
    public static final String SKIN_ROOT_DIR = SKIN_DIR;
    public static final String skinRootDir = SKIN_DIR;
    public static final String rootDir = SKIN_DIR;
    public static final String rootPrefix = SKIN_DIR;
    /** The root prefix of a skin path, replaced by a badge prefix to make the skin's badge key. */
    public static final String PREFIX_PLACEHOLDER = SKIN_DIR;
    public static final String SKIN_DIR_PREFIX = SKIN_DIR;
    public static final String SKIN_URL = SKIN_DIR;
    public static final String SKIN_BACKUP_PATH = SKIN_DIR;
    public static final String SKIN_THEME_BASE_DIR = SKIN_DIR;
    public static final String currentSkinDir = SKIN_DIR;
    /** The skin root holds a .nomedia file so the gallery skips skin pictures. */
    public static final String NO_MEDIA_DIR = SKIN_DIR;

    /** Downloaded skin packages before they are unpacked into the root. */
    public static final String DOWNLOAD_SKIN_DIR = SKIN_DIR + "download/";
    /** Skin packages fetched ahead of use (theme id sub folders). */
    public static final String preDownloadDir = SKIN_DIR + "predownload/";
    /** The skins shipped with the app (dark night, simple white ...), copied out of the APK. */
    public static final String PRESET_SKIN_DIR = SKIN_DIR + "preset/";
    /** Preset solid-colour skin paths (SkinColors.skinNames but the user's own colour); the first counts as the same skin as "default_skin". */
    public static final String[] SOLID_COLOR_PATHS = presetSolidColorPaths();
    /** Backups of themes by title and by id. */
    public static final String SKIN_NAME_DIR = SKIN_DIR + "backup_name/";
    public static final String SKIN_ID_DIR = SKIN_DIR + "backup_id/";

    /** The user's own (custom) skin. */
    public static final String CUSTOM_SKIN_DIR = SKIN_DIR + "custom/";
    public static final String customSkinDir = CUSTOM_SKIN_DIR;
    public static final String CUSTOM_SKIN_PATH = CUSTOM_SKIN_DIR + "custom_skin.ks";
    public static final String customSkinPath = CUSTOM_SKIN_PATH;
    /** The custom skin's resource package. */
    public static final String CUSTOM_SKIN_RES_PATH = CUSTOM_SKIN_DIR + "custom_res.ks";
    /** The custom skin's colors and flags (JSON). */
    public static final String customSkinInfoFile = CUSTOM_SKIN_DIR + "info";
    public static final String customInfoFile = customSkinInfoFile;
    /** The custom skin being edited, and the name of its file there. */
    public static final String customCurrentCacheDirPath = SKIN_DIR + "custom_cache/";
    public static final String customCurrentCacheFileName = "current.ks";
    /** Saved custom themes (custom theme id sub folders). */
    public static final String customThemeSaveDir = SKIN_DIR + "custom_theme/";

    /** The monthly skin logs: LOG_FILE_PREFIX + month. */
    public static final String LOG_FILE_PREFIX = GlobalEnv.LOG_DIR + "skin_";
    /** The zip of the skin root that feedback uploads. */
    public static final String zipPath = GlobalEnv.FEEDBACK_TEMP_DIR + "skin.zip";

    /** The skins bundled in the APK's assets. */
    public static final String assetSkinDir = "skin/";
    public static final String assetOnlineSkinDir = "online_skin/";

    private SkinPaths() {
    }

    private static String[] presetSolidColorPaths() {
        String[] names = skincommon.SkinColors.skinNames;
        String[] paths = new String[names.length - 1];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = PRESET_SKIN_DIR + names[i];
        }
        return paths;
    }
}
