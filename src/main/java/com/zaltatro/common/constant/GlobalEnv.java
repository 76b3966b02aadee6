package com.zaltatro.common.constant;

import android.os.Environment;

import app.context2.AppState;

import java.io.File;

/**
 * The app's storage layout: the storage root, the app's directory on it, and the directories,
 * files and suffixes under it. Names without a value in the code get plain values: a directory
 * named after the constant under the app directory (ending with "/"), a file of that name, or a
 * "." suffix of that name. The resolve/get methods create a directory on first use.
 */
public class GlobalEnv {
    /**
     * The external storage root, without a trailing separator.
     */
    private static final String STORAGE_ROOT_VALUE = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The app's directory on the storage root, with a trailing separator.
     */
    private static final String APP_ROOT = STORAGE_ROOT_VALUE + "/zaltatro/";

    public static String RECORD_EFFECT_DIR = APP_ROOT + "record_effect/";
    public static String encryptedExtSuffix = ".encryptedext";
    public static String FEEDBACK_TEMP_DIR = APP_ROOT + "feedback_temp/";
    public static String AI_PIC_DIR = APP_ROOT + "ai_pic/";
    public static String IMAGE_CACHE_DIR = APP_ROOT + "image_cache/";
    public static String ROOT_DIR = APP_ROOT;
    public static String tempFileSuffix = ".tempfile";
    public static String RINGTONE_DIR = APP_ROOT + "ringtone/";
    public static String LYRIC_DIR = APP_ROOT + "lyric/";
    public static String avatarDir = APP_ROOT + "avatar/";
    public static String LOG_DIR = APP_ROOT + "log/";
    public static String MUSIC_CACHE_DIR = APP_ROOT + "music_cache/";
    public static String C0 = APP_ROOT + "C0/";
    public static String effectRootDir = APP_ROOT + "effect_root/";
    public static String rootDir = APP_ROOT;
    public static String DEBUG_LOG_DIR = APP_ROOT + "debug_log/";
    public static String FEEDBACK_DIR = APP_ROOT + "feedback/";
    public static String altTempFileSuffix = ".alttempfile";
    public static String STORAGE_ROOT = STORAGE_ROOT_VALUE;
    public static String SEARCH_HISTORY_PATH = APP_ROOT + "search_history";
    public static String SHARE_IMAGE_DIR = APP_ROOT + "share_image/";
    public static String FILE_LOG_DIR = APP_ROOT + "file_log/";
    public static String APP_DATA_DIR = APP_ROOT + "app_data/";
    public static String ROOT_PATH = STORAGE_ROOT_VALUE;
    public static String BOOT_SOUND_DIR = APP_ROOT + "boot_sound/";
    public static String VIDEO_CACHE_DIR = APP_ROOT + "video_cache/";
    public static String LIVE_CACHE_DIR = APP_ROOT + "live_cache/";
    public static String TEMP_DIR = APP_ROOT + "temp/";
    public static String BASE_DIR = APP_ROOT + "base/";
    public static String shortTempFileSuffix = ".shorttempfile";
    public static String MV_CACHE_DIR = APP_ROOT + "mv_cache/";
    public static String baseDir = APP_ROOT + "base/";
    public static String LOG_COLOR_ZIP_PATH = APP_ROOT + "log_color_zip";
    public static String VOICE_EFFECT_PATH = APP_ROOT + "voice_effect";
    public static String DIFFUSION_CACHE_DIR = APP_ROOT + "diffusion_cache/";
    public static String ALBUM_ROOT_DIR = APP_ROOT + "album_root/";
    public static String s = STORAGE_ROOT_VALUE;
    public static String FEEDBACK_DATA_ZIP = APP_ROOT + "feedback_data.zip";
    public static String APP_CACHE_DIR = APP_ROOT + "app_cache/";
    public static String BOOT_SOUND_TEMP_DIR = APP_ROOT + "boot_sound_temp/";
    public static String SECOND_MUSIC_CACHE_DIR = APP_ROOT + "second_music_cache/";
    public static String THIRD_MUSIC_CACHE_DIR = APP_ROOT + "third_music_cache/";
    public static String TEMP_ROOT_DIR = APP_ROOT + "temp_root/";
    public static String IMAGE_DIR = APP_ROOT + "image/";
    public static String DIY_THEME_CACHE_DIR = APP_ROOT + "diy_theme_cache/";
    public static String V = APP_ROOT + "V/";
    public static String AVATAR_DIR = APP_ROOT + "avatar/";
    public static String SINGER_AVATAR_CACHE_DIR = APP_ROOT + "singer_avatar_cache/";
    public static String avatarImageDir = APP_ROOT + "avatar_image/";
    public static String SHARE_IMAGE_PATH = APP_ROOT + "share_image";
    public static String TRAILING_SUFFIX = ".trailing";
    public static String encryptedExtType5 = ".encryptedexttype5";
    public static String encryptedExtType6 = ".encryptedexttype6";
    public static String mggAltTempFileSuffix = ".mggalttempfile";
    public static String USER_IMAGE_DIR = APP_ROOT + "user_image/";
    public static String DOWNLOAD_FOLDER = APP_ROOT + "download"; // no trailing "/", as the saved download folder
    public static String SHORT_VIDEO_CACHE_DIR = APP_ROOT + "short_video_cache/";
    public static String VIDEO_FILE_CACHE_DIR = APP_ROOT + "video_file_cache/";
    public static String DM_CACHE_DIR = APP_ROOT + "dm_cache/";
    public static String PLAY_GIFT_CACHE_DIR = APP_ROOT + "play_gift_cache/";
    public static String WEB_IMAGE_CACHE_DIR = APP_ROOT + "web_image_cache/";
    public static String PHONE_BOOK_DIR = APP_ROOT + "phone_book/";
    public static String MAIN_PAGE_CACHE_DIR = APP_ROOT + "main_page_cache/";
    public static String BATCH_SUBSCRIBE_DIR = APP_ROOT + "batch_subscribe/";
    public static String NEW_FRIEND_DIR = APP_ROOT + "new_friend/";
    public static String CHAT_VOICE_DIR = APP_ROOT + "chat_voice/";
    public static String PATCH_TEMP_DIR = APP_ROOT + "patch_temp/";
    public static String PATCH_UNZIP_DIR = APP_ROOT + "patch_unzip/";
    public static String SKIN_OLD_DIR = APP_ROOT + "skin_old/";
    public static String SKIN_INNER_DIR = APP_ROOT + "skin_inner/";
    public static String TASK_VOICE_DIR = APP_ROOT + "task_voice/";
    public static String FEEDBACK_DATA_DIR = APP_ROOT + "feedback_data/";
    public static String APK_DOWNLOAD_DIR = APP_ROOT + "apk_download/";
    public static String WEB_CACHE_DIR = APP_ROOT + "web_cache/";
    public static String TEMP_FILE_DIR = APP_ROOT + "temp_file/";
    public static String SHARE_CACHE_DIR = APP_ROOT + "share_cache/";
    public static String DOWNLOAD_RECORD_DIR = APP_ROOT + "download_record/";
    public static String DOWNLOAD_TEMP_DIR = APP_ROOT + "download_temp/";
    public static String CACHE_ROOT_DIR = APP_ROOT + "cache_root/";
    public static String primaryLegacyPath = STORAGE_ROOT_VALUE;
    public static String secondaryLegacyPath = STORAGE_ROOT_VALUE;
    public static String shareWorkDir = APP_ROOT + "share_work/";
    public static String SDCARD_ROOT = STORAGE_ROOT_VALUE;
    public static File EXTERNAL_DIR = new File(APP_ROOT);
    public static String CACHE_DIR = APP_ROOT + "cache/";
    public static String UPLOAD_LOG_DIR = APP_ROOT + "upload_log/";
    public static String ALBUM_COVER_CACHE_DIR = APP_ROOT + "album_cover_cache/";
    public static String storagePath = STORAGE_ROOT_VALUE;
    public static String AVATAR_ROOT_DIR = APP_ROOT + "avatar_root/";
    public static String EXPORT_DIR = APP_ROOT + "export/";
    public static String U = APP_ROOT + "U/";
    public static String O = APP_ROOT + "O/";
    public static String h = APP_ROOT + "h/";
    public static String LYRIC_VIDEO_DIR = APP_ROOT + "lyric_video/";
    public static String ralraRioDir = APP_ROOT + "ralra_rio/";
    public static String SINGER_IMAGE_DIR = APP_ROOT + "singer_image/";
    public static String FILE_LOG_BACKUP_DIR = APP_ROOT + "file_log_backup/";
    public static String PLAY_DATA_DIR = APP_ROOT + "play_data/";
    public static String NOTIFICATION_IMAGE_DIR = APP_ROOT + "notification_image/";
    public static String CRYPT_TYPE6_EXT = ".crypttype6";
    public static String mvEncryptedExt = ".mvencrypted";
    public static String mggEncryptedExtType4 = ".mggencryptedexttype4";
    public static String mggEncryptedExt = ".mggencrypted";
    public static String encryptedExtType4 = ".encryptedexttype4";
    public static String encryptedExt = ".encrypted";
    public static String relativeDirPrefix = "./";
    public static String mggTempFileSuffix = ".mggtempfile";
    public static String APK_DIR = APP_ROOT + "apk/";
    public static String DEFAULT_BOOT_SOUND_PATH = APP_ROOT + "default_boot_sound";
    public static String RINGTONE_TEMP_DIR = APP_ROOT + "ringtone_temp/";
    public static String APK_SO_UNZIP_DIR = APP_ROOT + "apk_so_unzip/";
    public static String CAMERA_PHOTO_DIR = APP_ROOT + "camera_photo/";
    public static String SECONDARY_CACHE_DIR = APP_ROOT + "secondary_cache/";
    public static String sdcardPath = STORAGE_ROOT_VALUE;
    public static String E2 = APP_ROOT + "E2/";
    public static String MELODY_BEAT_DIR = APP_ROOT + "melody_beat/";
    public static String POD_PACKAGE_DIR = APP_ROOT + "pod_package/";
    public static String EXTRA_FILE_SUFFIX = ".extrafile";
    public static String internalStoragePath = STORAGE_ROOT_VALUE;
    public static String r1 = APP_ROOT + "r1/";
    public static String LOG_FILE_PATH = APP_ROOT + "log/log_file.log";
    public static String SPECIAL_DIR = APP_ROOT + "special/";
    public static String r = STORAGE_ROOT_VALUE;
    public static String DIFFUSION_FILE_SUFFIX = ".diffusionfile";
    public static String DIFFUSION_DIR = APP_ROOT + "diffusion/";
    public static String QUICK_LOGIN_DIR = APP_ROOT + "quick_login/";
    public static String rootDirKey = "root_dir";
    public static String PLAYER_RES_DIR = APP_ROOT + "player_res/";
    public static String TTS_DIR = APP_ROOT + "tts/";
    public static String NET_LOG_ROOT = APP_ROOT + "net_log_root/";
    public static String PLAYER_LOG_DIR = APP_ROOT + "player_log/";
    public static String SHORT_VIDEO_LOG_FILE = APP_ROOT + "log/short_video_log.log";
    public static String SKIN_INFO_FILE = APP_ROOT + "skin_info";
    public static String FEEDBACK_ATTACHMENT_ZIP = APP_ROOT + "feedback_attachment.zip";
    public static String S3 = "s3";
    public static String SPLASH_CACHE_DIR = APP_ROOT + "splash_cache/";
    public static String THEME_CACHE_DIR = APP_ROOT + "theme_cache/";
    public static String AD_CACHE_DIR = APP_ROOT + "ad_cache/";
    public static String PLUGIN_CACHE_DIR = APP_ROOT + "plugin_cache/";
    public static String GAME_CACHE_DIR = APP_ROOT + "game_cache/";
    public static String EFFECT_CACHE_DIR = APP_ROOT + "effect_cache/";
    public static String FONT_CACHE_DIR = APP_ROOT + "font_cache/";
    public static String GIFT_CACHE_DIR = APP_ROOT + "gift_cache/";
    public static String SHARE_DIR = APP_ROOT + "share/";
    public static String SECOND_SHARE_DIR = APP_ROOT + "second_share/";
    public static String FILE_CACHE_DIR = APP_ROOT + "file_cache/";
    public static String SONG_CACHE_DIR = APP_ROOT + "song_cache/";
    public static String MUSIC_DOWNLOAD_DIR = APP_ROOT + "music_download/";
    public static String MV_DOWNLOAD_DIR = APP_ROOT + "mv_download/";
    public static String RING_DOWNLOAD_DIR = APP_ROOT + "ring_download/";
    public static String LOG_EXPORT_DIR = APP_ROOT + "log_export/";
    public static File storageDir = new File(APP_ROOT);
    public static String fallbackStorageDir = APP_ROOT + "fallback_storage/";
    public static String S = "GlobalEnv";
    public static String SPEECH_CACHE_DIR = APP_ROOT + "speech_cache/";
    public static String VOICE_CACHE_DIR = APP_ROOT + "voice_cache/";
    public static String CACHE_IMAGE_DIR = APP_ROOT + "cache_image/";
    public static String diyPlayerDir = APP_ROOT + "diy_player/";
    public static String DATA_CACHE_DIR = APP_ROOT + "data_cache/";
    public static String WORK_CACHE_DIR = APP_ROOT + "work_cache/";
    public static String CACHE_SETTING_KEY = "cache_setting";
    public static String CACHE_STATE_KEY = "cache_state";
    public static String TASK_COUNT_KEY = "task_count";
    public static String TASK_TOTAL_KEY = "task_total";
    public static String LISTEN_CACHE_DIR = APP_ROOT + "listen_cache/";
    public static String FEEDBACK_ATTACHMENT_FOLDER = APP_ROOT + "feedback_attachment/";
    public static String LOG_FOLDER = APP_ROOT + "log/";
    public static String ARTIST_FILE_PATH = APP_ROOT + "artist_file";
    public static String SINGER_FOLDER = APP_ROOT + "singer/";
    public static String SINGER_FULL_SCREEN_FOLDER = APP_ROOT + "singer_full_screen/";
    public static String SINGER_ALBUM_PHOTO_FOLDER = APP_ROOT + "singer_album_photo/";
    public static String EXTERNAL_ROOT_DIR = APP_ROOT;
    public static String PERSIST_CACHE_DIR = APP_ROOT + "persist_cache/";
    public static String DEFAULT_IMAGE_NAME = "default.jpg";
    public static String BLOCK_LOG_DIR = APP_ROOT + "block_log/";
    public static String RESOURCE_TASK_NAME = "resource";
    public static String b = APP_ROOT + "b/";
    public static String NOVEL_EXT_NAME = ".txt";
    public static String avatarCacheDir = APP_ROOT + "avatar_cache/";
    public static String singerImageDir = APP_ROOT + "singer_image/";
    public static String IMAGE_TEMP_DIR = APP_ROOT + "image_temp/";
    public static String CLEANABLE_SUFFIX = ".cleanable";
    public static String CLEANABLE_SUFFIX_ALT = ".cleanablealt";
    public static String CLEANABLE_SUFFIX_EXTRA = ".cleanableextra";
    public static String RETAINED_SUFFIX = ".retained";
    public static String RETAINED_SUFFIX_ALT = ".retainedalt";
    public static String RETAINED_SUFFIX_EXTRA = ".retainedextra";
    public static String SV_COVER_FRAME_DIR = APP_ROOT + "sv_cover_frame/";
    public static String legacyRootPath = STORAGE_ROOT_VALUE;
    public static String EMOJI_FACE_DIR = APP_ROOT + "emoji_face/";
    public static String logTag = "GlobalEnv";
    public static String DOWNLOAD_FILE_SUFFIX = ".downloadfile";
    public static String storageRoot = STORAGE_ROOT_VALUE;
    public static String appDataDir = APP_ROOT + "app_data/";
    public static String language = java.util.Locale.getDefault().getLanguage();
    public static String LYRIC_FOLDER = APP_ROOT + "lyric/";
    public static String AVATAR_CACHE_PATH = APP_ROOT + "avatar_cache";
    public static String SONG_AVATAR_PATH = APP_ROOT + "song_avatar";
    public static String AUTHOR_AVATAR_PATH = APP_ROOT + "author_avatar";
    public static String cacheRootPath = APP_ROOT + "cache_root";
    public static String IGNORED_SCAN_DIR = APP_ROOT + "ignored_scan/";
    public static String IGNORED_SCAN_DIR_ALT = APP_ROOT + "ignored_scan_dir_alt/";
    public static String IGNORED_SCAN_DIR_EXTRA = APP_ROOT + "ignored_scan_dir_extra/";
    public static String DOWNLOAD_DIR = APP_ROOT + "download/";
    public static String EXTRA_SUFFIX_FIRST = ".extrafirst";
    public static String EXTRA_SUFFIX_SECOND = ".extrasecond";
    public static String EXTRA_SUFFIX_THIRD = ".extrathird";
    public static String EXTRA_SUFFIX_FOURTH = ".extrafourth";
    public static String CRYPT_TYPE5_EXT = ".crypttype5";
    public static String CACHE_SUFFIX = ".cache";
    public static String TEMP_CACHE_SUFFIX = ".tempcache";
    public static String DOWNLOAD_TEMP_EXT = ".downloadtemp";
    public static String DOWNLOAD_CACHE_EXT = ".downloadcache";
    public static String mvDownloadDir = APP_ROOT + "mv_download/";
    public static String imgCacheDir = APP_ROOT + "img_cache/";
    public static String lyricCacheDir = APP_ROOT + "lyric_cache/";
    public static String bitrateSuffix30 = ".bitrate30";
    public static String bitrateSuffix33 = ".bitrate33";
    public static String bitrateSuffix53 = ".bitrate53";
    public static String transformCachePath = APP_ROOT + "transform_cache";
    public static String t3 = "t3";
    public static String u3 = "u3";
    public static String WEB_FILE_DIR = APP_ROOT + "web_file/";
    public static String RECORD_FILE_PREFIX = "record_";
    public static String SPLASH_DIR = APP_ROOT + "splash/";
    public static String MV_DIR = APP_ROOT + "mv/";
    public static String BIG_GIFT_DIR = APP_ROOT + "big_gift/";
    public static String OLD_SKIN_DIR = APP_ROOT + "old_skin/";
    public static String SKIN_DIR = APP_ROOT + "skin/";
    public static String DEFAULT_CHANNEL = "0";
    public static String VIDEO_RING_CACHE_DIR = APP_ROOT + "video_ring_cache/";
    public static String RINGTONE_VIDEO_DIR = APP_ROOT + "ringtone_video/";
    public static String F6 = APP_ROOT + "F6/";
    public static String VIPER_CLEAR_FILE_TAG = "viper_clear";
    public static String VIPER_HIFI_FILE_TAG = "viper_hifi";
    public static String x = APP_ROOT + "x/";
    public static String MIGRATE_SOURCE_PATH = APP_ROOT + "migrate_source";
    public static String MIGRATE_TARGET_PATH = APP_ROOT + "migrate_target";
    public static String FEEDBACK_UPLOAD_ROOT = APP_ROOT + "feedback_upload_root/";
    public static String SKIN_INFO_PATH = APP_ROOT + "skin_info";
    public static String FEEDBACK_ZIP_PATH = APP_ROOT + "feedback_zip";
    public static String LOG_PATH = APP_ROOT + "log/log.log";
    public static String APP_PACKAGE_TASK_FIELD = "app_package_task";
    public static String APP_PACKAGE_TASK_NAME = "app_package";
    public static String H = APP_ROOT + "H/";
    public static String R = APP_ROOT + "R/";
    public static String PAG_DOWNLOAD_DIR = APP_ROOT + "pag_download/";
    public static String MEDIA_SAVE_DIR = APP_ROOT + "media_save/";
    public static String P2 = APP_ROOT + "P2/";
    public static String PRIMARY_CACHE_DIR = APP_ROOT + "primary_cache/";
    public static String TERTIARY_DIR = APP_ROOT + "tertiary/";
    public static String LOAD_MORE_TAG = "load_more";
    public static String filesDir = APP_ROOT + "files/";
    public static String EQ_RES_DIR = APP_ROOT + "eq_res/";
    public static String MODEL_ROOT_DIR = APP_ROOT + "model_root/";
    public static String m2 = APP_ROOT + "m2/";
    public static String IMAGE_SAVE_DIR = APP_ROOT + "image_save/";
    public static String GAME_APK_DIR = APP_ROOT + "game_apk/";
    public static String tempFileKey = "temp_file";
    public static String appRootDir = APP_ROOT;
    public static String DJ_RESOURCE = "dj_resource";
    public static String playerResDir = APP_ROOT + "player_res/";
    public static String TAKE_PHOTO_DIR = APP_ROOT + "take_photo/";
    public static String defaultShareExtra = "";
    public static String LOCAL_LYRIC_DIR = APP_ROOT + "local_lyric/";
    public static String SHARE_PIC_DIR = APP_ROOT + "share_pic/";
    public static String STORAGE_PATH = STORAGE_ROOT_VALUE;
    public static String SHARE_LYRIC_DIR = APP_ROOT + "share_lyric/";
    public static String RECORD_DIR = APP_ROOT + "record/";
    public static String DEFAULT_BOOT_SOUND_PATH_FIRST = APP_ROOT + "default_boot_sound_path_first/";
    public static String DEFAULT_BOOT_SOUND_PATH_SECOND = APP_ROOT + "default_boot_sound_path_second/";
    public static String M0 = APP_ROOT + "M0/";
    public static String SAVED_LOG_DIR = APP_ROOT + "saved_log/";
    public static String VIPER_MASTER_PATH = APP_ROOT + "viper_master";
    public static String IGNORED_FOLDER_PATH = APP_ROOT + "ignored_folder";
    public static String OTHER_IGNORED_FOLDER_PATH = APP_ROOT + "other_ignored_folder";
    public static String sdcardRoot = STORAGE_ROOT_VALUE;
    public static String APP_ROOT_DIR = APP_ROOT;
    public static String KUGOU_ROOT_DIR = APP_ROOT;
    public static String TEMP_DOWNLOAD_DIR = APP_ROOT + "temp_download/";
    public static String TEMP_CACHE_DIR = APP_ROOT + "temp_cache/";
    public static String VIPER_HIFI_NAME_TAG = "viper_hifi";
    public static String CYLEVEL_DOWNLOAD_DIR = APP_ROOT + "cylevel_download/";
    public static String PRIMARY_DIR = APP_ROOT + "primary/";
    public static String FALLBACK_DIR = APP_ROOT + "fallback/";
    public static String DATA_DIR = APP_ROOT + "data/";
    public static String Q = APP_ROOT + "Q/";
    /**
     * Set by callers once they have worked out the new storage path; null until then.
     */
    public static String NEW_KG_PATH = null;
    public static String sharePicPath = null;
    /**
     * Where a recording goes; its extension follows setRecordFormat.
     */
    public static String recordPath = RECORD_DIR + "record.m4a";

    /**
     * Creates the app directory and the log and cache directories.
     */
    public static void init() {
        resolveDir(APP_ROOT);
        resolveDir(LOG_DIR);
        resolveDir(IMAGE_CACHE_DIR);
        resolveDir(TEMP_DIR);
    }

    public static void setRecordFormat(String extension) {
        recordPath = RECORD_DIR + "record" + extension;
    }

    /**
     * The directory, created when missing, without a trailing separator.
     */
    public static String resolvePath(String dir) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path = file.getAbsolutePath();
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }

    /**
     * The directory, created when missing, with a trailing separator.
     */
    public static String resolveDir(String dir) {
        String path = resolvePath(dir);
        return path == null ? null : path + File.separator;
    }

    public static String getDirPath(String dir) {
        return resolvePath(dir);
    }

    public static String getPath(String dir) {
        return resolvePath(dir);
    }

    public static String getValidPath(String dir) {
        return resolveDir(dir);
    }

    /**
     * A file path with its parent directory created.
     */
    public static String getValue(String filePath) {
        if (filePath == null) {
            return null;
        }
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return filePath;
    }

    /**
     * A path relative to the app directory made absolute; an absolute path stays as it is.
     */
    public static String getFullPath(String path) {
        if (path == null || path.startsWith(File.separator)) {
            return path;
        }
        return APP_ROOT + path;
    }

    public static String getRootPath() {
        return STORAGE_ROOT_VALUE;
    }

    public static String getRootDir() {
        return STORAGE_ROOT_VALUE;
    }

    public static String getRootDirectory() {
        return STORAGE_ROOT_VALUE;
    }

    public static String getSdcardPath() {
        return STORAGE_ROOT_VALUE;
    }

    public static String c() {
        return STORAGE_ROOT_VALUE;
    }

    /**
     * The directory a key names; the root key names the storage root.
     */
    public static String getDirectory(String key) {
        if (rootDirKey.equals(key)) {
            return STORAGE_ROOT_VALUE;
        }
        return resolvePath(APP_ROOT + key);
    }

    /**
     * The app's cache directory, without a trailing separator.
     */
    public static String getCachePath() {
        File dir = AppState.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = AppState.getContext().getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return getCachePath();
    }

    public static String getCacheDir() {
        return getCachePath();
    }

    public static String getStorageDir() {
        return getCachePath();
    }

    public static String getShareImageDir() {
        return resolvePath(SHARE_IMAGE_DIR);
    }
}
