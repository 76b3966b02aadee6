package app.config8;

import com.zaltatro.common.constant.GlobalEnv;

import java.io.File;

/**
 * The sing (ktv) area's global paths and settings: its folders under the app root, the base urls
 * ConfigReader joins its keys onto, the server environment and the square tab red-dot flag.
 * init/initDirs/prepare/ensureDirectories create the folders (once until clear is called).
 */
public class AppPaths {

    public static String ROOT_DIR = GlobalEnv.ROOT_DIR;

    private static final String KTV_DIR = ROOT_DIR + "ktv/";

    public static String basePath = KTV_DIR + "song/";
    public static String baseDir = basePath;
    public static String DOWNLOAD_DIR = KTV_DIR + "download/";
    public static String ACCOMPANY_DIR = KTV_DIR + "accompany/";
    public static String ACCOMPANY_CACHE_DIR = KTV_DIR + "accompany_cache/";
    public static String MQ_DIR = KTV_DIR + "mq/";
    public static String TEMP_SONG_DIR = KTV_DIR + "temp_song/";
    public static String STREAM_CACHE_DIR = KTV_DIR + "stream_cache/";
    public static String CACHE_DIR = KTV_DIR + "cache/";
    public static String IMAGE_CACHE_DIR = KTV_DIR + "image_cache/";
    public static String LYRIC_DIR = KTV_DIR + "lyric/";
    public static String EMOJI_DIR = KTV_DIR + "emoji/";
    public static String LOG_ROOT_DIR = KTV_DIR + "log/";
    public static String KTV_LOG_DIR = LOG_ROOT_DIR;
    public static String RESOURCE_DIR = KTV_DIR + "resource/";
    public static String DOWNLOAD_RESOURCE_DIR = KTV_DIR + "download_resource/";
    public static String PLUGIN_RESOURCE_DIR = KTV_DIR + "plugin_resource/";
    public static String FULL_DIY_DIR = KTV_DIR + "full_diy/";
    public static String DIY_RES_DIR = KTV_DIR + "diy_res/";
    public static String DIY_TEMP_DIR = KTV_DIR + "diy_temp/";
    public static String RECORDED_VIDEO_DIR = KTV_DIR + "recorded_video/";
    public static String oblerexSoundDir = KTV_DIR + "oblerex_sound/";
    public static String tempSoundDir = KTV_DIR + "temp_sound/";

    public static String RECORD_DIR = KTV_DIR + "record/";
    /** The shadow recording (recorded while the segue plays), copied as the segue record. */
    public static String SHADOW_RECORD_NAME = "shadow_record";
    /** The segue recording; callers append the audio extension for the encoded file. */
    public static String SEGUE_RECORD_PATH = RECORD_DIR + "segue_record";
    /** The recording the segue main page hands on, before its audio extension: the segue recording. */
    public static String RECORD_FILE_PREFIX = SEGUE_RECORD_PATH;
    /** An output path that the recorder keeps as segments (no rename to one file). */
    public static String SKIP_RENAME_OUTPUT_PATH = RECORD_DIR + "segments";
    /** Segments ending so are kept when the recorder cleans its temp files. */
    public static String PRESERVED_FILE_SUFFIX = ".preserved";

    private static final String BASE_URL = "https://api.example";
    public static String secureBaseUrl = BASE_URL;
    public static String decodedBaseUrl = BASE_URL;
    public static String prefixedBaseUrl = BASE_URL;
    public static String cachedBaseUrl = BASE_URL;
    public static String storedBaseUrl = BASE_URL;
    public static String altBaseUrl = BASE_URL;
    public static String mappedBaseUrl = BASE_URL;
    public static String taggedBaseUrl = BASE_URL;
    public static String indexedBaseUrl = BASE_URL;

    /** 0 is the release server; any other value a test one. */
    public static int envType = 0;

    public static boolean showSquareTabRedDot = false;

    private static boolean dirsReady;

    public static synchronized void init() {
        if (dirsReady) {
            return;
        }
        String[] dirs = {basePath, DOWNLOAD_DIR, ACCOMPANY_DIR, ACCOMPANY_CACHE_DIR, MQ_DIR, TEMP_SONG_DIR,
                STREAM_CACHE_DIR, CACHE_DIR, IMAGE_CACHE_DIR, LYRIC_DIR, EMOJI_DIR, LOG_ROOT_DIR, RECORD_DIR,
                RECORDED_VIDEO_DIR, oblerexSoundDir, tempSoundDir};
        boolean ok = true;
        for (String dir : dirs) {
            File file = new File(dir);
            ok &= file.isDirectory() || file.mkdirs();
        }
        dirsReady = ok;
    }

    public static void initDirs() {
        init();
    }

    public static void prepare() {
        init();
    }

    public static void ensureDirectories() {
        init();
    }

    /** Forgets that the folders were made, so the next init checks them again. */
    public static synchronized void clear() {
        dirsReady = false;
    }
}
