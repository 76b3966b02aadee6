/*
 * Keeps the local AI picture resources in step with a JSON config: first the whole bundle, then
 * one sequence package and a set of font packages, each fetched and unpacked into
 * GlobalEnv.AI_PIC_DIR. checkUpdate is the entry point. Without a local config it downloads the
 * bundle, and the mode-2 unzip listener's completion then calls reloadConfig → syncResources.
 * syncResources parses the config, requests the seq, walks the fonts in index order and deletes
 * font folders the config no longer names. Work runs on ThreadUtils2 worker threads, coordinated
 * through static flags: soundDownloading acts as a one-job-at-a-time busy flag, fontSourceFile
 * feeds the existence checks, and downLoadSeq records names already found or finished.
 */
package com.zaltatro.android.app.player.domain.func.utils;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.recommend.songrec.SongRecGsonHolder;
import com.zaltatro.android.useraccount.userbirthday.protocol.LoadFileProtocol;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.UnZip;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AIPicResourceHttpHelper {

    /**
     * Fallback bundle location, used by checkUpdate when the remote config key yields an empty
     * string.
     */
    public static String ZIP_URL = "https://cdn.example/6808a46092efd00d7d08505dec1cb282.zip";//资源压缩包

    /**
     * Config file read from the root of BASE_DIR after the bundle is unpacked; configExists checks
     * the same name spelled as a literal.
     */
    public static String CONFIG_FILE_NAME = "ai_pic_config.json";

    public static String BASE_DIR = GlobalEnv.AI_PIC_DIR;

    /**
     * Folder of the sequence package (AI_PIC_DIR plus seq name), assigned both when the seq is
     * found on disk and before its download starts.
     */
    public static String seqPath = "";
    public static String emptyPath = "";
    /**
     * Names of the seq and fonts known to be on disk; syncResources skips requesting anything
     * listed here. Entries come from existence checks in downloadSeq and syncResources and from
     * mode-0 unzip completion.
     */
    private static List<String> downLoadSeq = new ArrayList<>();
    /**
     * Shared flag ANDed into the fontExists and seqExists results. It is cleared whenever a
     * listener is built and on unzip error, and set again on unzip completion or when an existence
     * check reaches an inner folder.
     */
    public static boolean fontSourceFile = true;
    /**
     * Busy flag: downloadFont and downloadSeq return early while it is set, each worker sets it
     * before starting, and the listener clears it on completion or error. onCancel leaves it
     * unchanged.
     */
    public static boolean soundDownloading = false;

    public static HashMap<String, SourceDownloadListener> unzipCallbacks = new HashMap<>();

    private static String[] resourceNames = null;
    private static int selectedIndex = -1;

    static List getDownLoadSeq() {
        return downLoadSeq;
    }

    /**
     * Builds the unzip listener for one job. Mode 0 is the seq package and keeps its name, mode 1
     * is a font and keeps the entity, mode 2 is the whole bundle. Setting fontSourceFile to false
     * here means seqExists can fail until the unzip finishes or a folder check sets it again.
     */
    static SourceDownloadListener getUnzipListenersInstance(int mode, FontEntity fontEntity, String seqName) {
        SourceDownloadListener instance = new SourceDownloadListener()
                .setMode(mode);
        if (mode == 1) {
            instance.setFontEntity(fontEntity);
        }
        if (mode == 0) {
            instance.setSeqName(seqName);
        }
        fontSourceFile = false;
        return instance;
    }


    /**
     * Called by the mode-2 listener once the bundle is unpacked, so the freshly extracted config
     * drives the seq and font downloads.
     */
    static void reloadConfig() {
        syncResources();
    }


    /**
     * Deletes every entry under the font folder whose name isn't in categories. For example, with
     * folders a, b, c and names [a, c], only b is removed. Nothing happens when the folder is
     * missing or cannot be listed.
     */
    private static void cleanStaleFonts(List<String> categories) {
        String fontFilePath = GlobalEnv.AI_PIC_DIR + "font";
        File fontFile = new File(fontFilePath);
        boolean fontFileExist = fontFile.isDirectory();
        if (fontFileExist) {
            File[] listFonts = fontFile.listFiles();
            if (listFonts != null) {
                for (File font : listFonts) {
                    if (!categories.contains(font.getName())) {
                        FileUtil.deleteFile(font.getAbsolutePath());
                    }
                }
            }
        }
    }


    /**
     * Returns quietly when the config file is missing, when its JSON is malformed (the exception
     * is printed and config stays null) or when it has no seq.
     */
    private static void syncResources() {
        if (!configExists()) {
            return;
        }
        AIPicResourceConfig config = null;
        String jsonStr = FileUtil.readFileText(BASE_DIR + File.separator + CONFIG_FILE_NAME);
        try {
            config = SongRecGsonHolder.INSTANCE.getCachedGson().fromJson(jsonStr, AIPicResourceConfig.class);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        }

        if (config == null || config.getSeq() == null) {
            return;
        }
        // The seq is requested only when its name is not yet recorded. downloadSeq records it
        // itself when found complete on disk, so later syncs skip the disk check.
        if (!downLoadSeq.contains(SeqEntity.nameOf(AIPicResourceConfig.seqOf(config)))) {
            downloadSeq(AIPicResourceConfig.seqOf(config));
        }

        // A config without fonts ends the sync here, so cleanStaleFonts does not run and existing
        // font folders are kept.
        if (AIPicResourceConfig.fontEntitiesOf(config) == null || AIPicResourceConfig.fontEntitiesOf(config).isEmpty()) {
            return;
        }

        // 升序排列
        Collections.sort(AIPicResourceConfig.fontEntitiesOf(config), new Comparator<FontEntity>() {
            @Override
            public int compare(FontEntity f1, FontEntity f2) {
                return Integer.compare(FontEntity.indexOf(f1), FontEntity.indexOf(f2));
            }
        });
        // The sort above is in place, so position i follows index order. For indexes 3, 1, 2 the
        // order becomes 1, 2, 3, and index 1 is the font handled as i == 0. Every configured name
        // is collected, downloaded or not, so cleanStaleFonts keeps it.
        List<String> fonts = new ArrayList<>();
        for (int i = 0; i < AIPicResourceConfig.fontEntitiesOf(config).size(); i++) {
            FontEntity font = AIPicResourceConfig.fontEntitiesOf(config).get(i);
            fonts.add(FontEntity.nameOf(font));

            if (!fontExists(FontEntity.nameOf(font))) {
                // 重来没有下载过字体，只下载第一个
                boolean isFirstDown = i == 0;
                // 再次下载字体时，保持在凌晨时执行
                boolean needDown = isFirstDown || inIdleTime();
                // The lowest-index font is fetched whenever it is missing. Later fonts are fetched
                // only while inIdleTime draws a matching early-morning slot.
                if (needDown) {
                    // On legacy special devices without Wi-Fi, only the first font may download.
                    // Any later missing font hits the break and ends the loop, including the
                    // recording of fonts after it.
                    if (!SystemUtils.isLegacySpecialDevice(AppState.getContext()) || NetworkUtils.isWifiConnected(AppState.getContext()) || i == 0) {
                        // Cleared so downloadFont's busy check does not skip this font; its worker
                        // sets the flag again before downloading.
                        soundDownloading = false;
                        downloadFont(font);

                        DebugLog.logErrorPair("AIPicResourceHttpHelper", "download " + FontEntity.nameOf(font));
                    } else {
                        break;
                    }
                }
            } else {
                // A font already on disk is recorded once, and its path is set to the folder
                // downloadFont would have unpacked it into.
                if (!downLoadSeq.contains(FontEntity.nameOf(font))) {
                    DebugLog.logErrorPair("AIPicResourceHttpHelper", "had downloaded " + FontEntity.nameOf(font));
                    font.setPath(GlobalEnv.AI_PIC_DIR + "font" + File.separator + font.getName());
                    downLoadSeq.add(font.getName());
                }
            }
        }
        // Runs only when the loop was reached, with the names collected so far.
        cleanStaleFonts(fonts);
    }

    /**
     * Fetches the whole bundle into BASE_DIR on a worker thread, skipped when a config exists.
     * Unlike the font and seq downloads, it does not check soundDownloading first.
     */
    public static void downloadZip(String zipUrl) {
        if (configExists()) {
            return;
        }

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the config may appear between scheduling
                // and running.
                if (configExists()){
                    return;
                }
                soundDownloading = true;
                // setOnErrorListener is a static call, so each download replaces the listener with
                // its own no-op one.
                LoadFileProtocol.setOnErrorListener(new LoadFileProtocol.OnErrorListener() {
                    @Override
                    public void onError() {
                    }
                });
                LoadFileProtocol.downloadAndUnzip(
                        zipUrl,
                        BASE_DIR,
                        getUnzipListenersInstance(2, null, "")
                );
            }
        });
    }

    /**
     * Unpacks one font package into AI_PIC_DIR/font/<name>, the folder fontExists inspects. It
     * skips when the font is present or another job is busy.
     */
    public static void downloadFont(FontEntity font) {
        if (fontExists(FontEntity.nameOf(font)) || soundDownloading) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the worker, since a font can finish unpacking after the caller's
                // check.
                if (fontExists(FontEntity.nameOf(font))) {
                    return;
                }
                soundDownloading = true;

                DownloadTarget downloadTarget = new DownloadTarget(
                        FontEntity.urlOf(font),
                        FontEntity.nameOf(font));
                LoadFileProtocol.setOnErrorListener(new LoadFileProtocol.OnErrorListener() {
                    @Override
                    public void onError() {
                    }
                });
                String dir = GlobalEnv.AI_PIC_DIR + "font" + File.separator + downloadTarget.fileName;
                // The entity's path is set before the download starts, so it points at the target
                // folder even if the unzip later fails.
                font.setPath(dir);
                LoadFileProtocol.downloadAndUnzip(
                        downloadTarget.url,
                        dir,
                        getUnzipListenersInstance(1, font, "")
                );
            }
        });
    }

    /**
     * A seq already complete on disk has its folder and name recorded with no download. Otherwise
     * a download starts on a worker unless another job is busy.
     */
    public static void downloadSeq(SeqEntity seq) {
        if (seqExists(SeqEntity.nameOf(seq), SeqEntity.countOf(seq))) {
            seqPath = GlobalEnv.AI_PIC_DIR + SeqEntity.nameOf(seq);
            downLoadSeq.add(SeqEntity.nameOf(seq));
            return;
        }

        if (soundDownloading) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                DownloadTarget seqEntity = new DownloadTarget(
                        SeqEntity.urlOf(seq),
                        SeqEntity.nameOf(seq));
                // Assigned before the worker's recheck, so seqPath holds the folder even when this
                // branch returns without recording the name.
                seqPath = GlobalEnv.AI_PIC_DIR + seqEntity.fileName;
                if (seqExists(SeqEntity.nameOf(seq), SeqEntity.countOf(seq))) {
                    return;
                }

                soundDownloading = true;
                LoadFileProtocol.setOnErrorListener(new LoadFileProtocol.OnErrorListener() {
                    @Override
                    public void onError() {
                    }
                });
                LoadFileProtocol.downloadAndUnzip(
                        seqEntity.url,
                        seqPath,
                        getUnzipListenersInstance(0, null, SeqEntity.nameOf(seq))
                );
            }
        });
    }

    /**
     * Takes the bundle URL from the remote config key, falling back to ZIP_URL. Once a local
     * config exists only syncResources runs, so a changed URL is not fetched again.
     */
    public static void checkUpdate() {

        String resurl = ConfigManager2.getInstance().getString(KGConfigKeys.listenPlaymoduleAiPicResConfig);
        if (TextUtils.isEmpty(resurl)) {
            resurl = ZIP_URL;
        }
        if (!configExists()) {
            downloadZip(resurl);
        } else {
            syncResources();
        }
    }

    /** 时间段3个随机取值 */
    private static final int[][] IDLE_TIME_RANGES = {{0, 2}, {2, 5}, {5, 7}};

    /**
     * Picks one of the three IDLE_TIME_RANGES with a fresh Random on each call.
     */
    private static int randomIdleSlot() {
        return new Random().nextInt(IDLE_TIME_RANGES.length);
    }

    /**
     * True only before 07:00 local time and only when the hour falls inside the slot drawn for
     * this call; the slots are [0,2), [2,5) and [5,7). At 03:xx it is true only when slot 1 is
     * drawn. Each font in a sync draws again, so fonts in one loop can get different answers.
     */
    private static boolean inIdleTime() {
        Calendar ca = Calendar.getInstance();
        Date date = new Date();
        ca.setTime(date);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        if (hour < 7) {
            int slot = randomIdleSlot();
            int[] range = IDLE_TIME_RANGES[slot];
            DebugLog.logErrorPair(
                    "AIPicResourceHttpHelper",
                    "inIdleTime: 当前时间：" + hour
                            + ",随机：" + slot + "，可下载的时间" + range[0] + "-" + range[1]);
            if (hour >= range[0] && hour < range[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs whether the base folder exists; the result depends only on the config file.
     */
    public static boolean configExists() {
        File file = new File(GlobalEnv.AI_PIC_DIR);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xyz_wave", "file exist " + file.exists());
        }
        return new File(GlobalEnv.AI_PIC_DIR + File.separator + "ai_pic_config.json").exists();
    }

    /**
     * A font counts as present when the base folder exists and font/<font> is a directory with at
     * least one entry. Reaching that folder check sets fontSourceFile to true, so the flag never
     * changes the result here.
     */
    public static boolean fontExists(String font){
        File file = new File(GlobalEnv.AI_PIC_DIR);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xyz_wave", "file exist " + file.exists());
        }
        boolean circleExists = false;
        String fontsPath = GlobalEnv.AI_PIC_DIR + "font";
        File fontsFile = new File(fontsPath);
        if (fontsFile.isDirectory() && fontsFile.listFiles() != null) {
            String path = fontsPath + File.separator + font;
            File imgFile = new File(path);
            if (imgFile.isDirectory() && imgFile.listFiles() != null) {
                circleExists = imgFile.listFiles().length >= 1;
                fontSourceFile = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("xyz_wave",
                            "circle file size " + imgFile.listFiles().length + ", downloaded:" + fontSourceFile);
                }
            }
            DebugLog.logDebugPair("test_abc_MelodyBeatContainer", "sourceFileExist:" + (file.exists() && fontSourceFile && circleExists));
        }
        return file.exists() && fontSourceFile && circleExists;
    }

    /**
     * A seq counts as present when its folder has at least two entries and, if particle_png is a
     * directory, that directory has at least count entries. With count 30 and 29 images the result
     * is false. When particle_png isn't a directory, the result rests on the base folder and
     * fontSourceFile alone.
     */
    public static boolean seqExists(String seq, @IntRange(from = Integer.MIN_VALUE) int count){
        File file = new File(GlobalEnv.AI_PIC_DIR);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xyz_wave", "file exist " + file.exists());
        }
        String circlePath = GlobalEnv.AI_PIC_DIR + seq;
        boolean circleExists = false;
        File imgFile = new File(circlePath);
        if (imgFile.isDirectory() && imgFile.listFiles() != null) {
            circleExists = imgFile.listFiles().length >= 2;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("xyz_wave",
                        "circle file size " + imgFile.listFiles().length + ", downloaded:" + fontSourceFile);
            }
        }

        boolean fontsExists = circleExists;
        if (circleExists) {
            // Built with a literal "/" rather than File.separator.
            String fontsPath = GlobalEnv.AI_PIC_DIR + seq + "/particle_png";
            File fontsFile = new File(fontsPath);
            if (fontsFile.isDirectory() && fontsFile.listFiles() != null) {
                fontsExists = fontsFile.listFiles().length >= count;
                fontSourceFile = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("xyz_wave",
                            "fontsFile  file size " + fontsFile.listFiles().length + ", downloaded:" + fontSourceFile);
                }
            }
        }

        DebugLog.logDebugPair("test_abc_MelodyBeatContainer", "sourceFileExist:" + (file.exists() && fontSourceFile && fontsExists));
        return file.exists() && fontSourceFile && fontsExists;
    }


    /**
     * Receives unzip events for one job, updating the shared flags. Its mode selects the follow-up
     * on completion: mode 1 does nothing beyond the flags, because the font path was set before
     * download.
     */
    private static class SourceDownloadListener implements UnZip.UnZipProgressListener {
        public boolean unzipping;
        private String seqName = "";
        private int mode;
        public FontEntity fontEntity;

        @Override
        public void onStart() {
            unzipping = true;
            // Sets the busy flag again at unzip start.
            soundDownloading = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AIPicResourceHttpHelper", "downloadSourceFile-unZipStart");
            }
        }

        @Override
        public void onComplete() {
            unzipping = false;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AIPicResourceHttpHelper", "downloadSourceFile-unZipFinish");
            }
            fontSourceFile = true;
            soundDownloading = false;
            // 下载完成，要重新加载config解析
            if (mode == 2) {
                // soundDownloading was cleared just above, so the downloads this reload starts are
                // not skipped as busy.
                AIPicResourceHttpHelper.reloadConfig();
            } else if (mode == 0) {
                // Recording the seq name makes later syncs skip requesting it.
                getDownLoadSeq().add(seqName);
            }
        }

        @Override
        public void onError2(Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("AIPicResourceHttpHelper", "downloadSourceFile-unZipError: msg=" + e.getMessage());
            }
            // Clearing the busy flag lets the next sync retry. The false flag makes seqExists fail
            // for a seq folder that lacks particle_png.
            fontSourceFile = false;
            soundDownloading = false;
        }

        @Override
        public void onProgress(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int i) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AIPicResourceHttpHelper", "downloadSourceFile-unZipProgress progress=" + i);
            }
        }

        @Override
        public void onCancel() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AIPicResourceHttpHelper", "downloadSourceFile-unZipStop");
            }
        }

        public SourceDownloadListener setFontEntity(
                FontEntity fontEntity) {
            this.fontEntity = fontEntity;
            return this;
        }

        public void setSeqName(String seqName) {
            this.seqName = seqName;
        }

        public SourceDownloadListener setMode(
                @IntRange(from = Integer.MIN_VALUE) int mode) {
            this.mode = mode;
            return this;
        }

    }

    /**
     * Gson model of the config: ver, the "font" list and the "seq" entry. The static accessors
     * read the fields directly.
     */
    public static class AIPicResourceConfig implements INotObfuscateEntity {

        private int ver;

        @SerializedName("font")
        private List<FontEntity> fontEntities;

        @SerializedName("seq")
        private SeqEntity seq;

        static List<FontEntity> fontEntitiesOf(AIPicResourceConfig config) {
            return config.fontEntities;
        }

        static SeqEntity seqOf(AIPicResourceConfig config) {
            return config.seq;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(@IntRange(from = Integer.MIN_VALUE) int ver) {
            this.ver = ver;
        }

        public List<FontEntity> getFontEntities() {
            return fontEntities;
        }

        public void setFontEntities(List<FontEntity> fontEntities) {
            this.fontEntities = fontEntities;
        }

        public SeqEntity getSeq() {
            return seq;
        }

        public void setSeq(SeqEntity seq) {
            this.seq = seq;
        }
    }

    /**
     * URL and folder name for one download job.
     */
    public static class DownloadTarget {
        public DownloadTarget(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public String url;
        public String fileName;
    }

    /**
     * name is the seq folder under AI_PIC_DIR, and count is the minimum particle_png entry count
     * seqExists requires.
     */
    public static class SeqEntity implements INotObfuscateEntity {
        public int getCount() {
            return count;
        }

        public void setCount(@IntRange(from = Integer.MIN_VALUE) int count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @SerializedName("count")
        private int count;

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        static int countOf(SeqEntity seqEntity) {
            return seqEntity.count;
        }

        static String nameOf(SeqEntity seqEntity) {
            return seqEntity.name;
        }

        static String urlOf(SeqEntity seqEntity) {
            return seqEntity.url;
        }
    }

    /**
     * index sets the download order in syncResources, and name is the folder under font. path is
     * filled in by this helper when a font is found or its download starts. ext and scale are not
     * read here.
     */
    public static class FontEntity implements INotObfuscateEntity {
        @SerializedName("index")
        private int index;// 资源顺序编号

        @SerializedName("name")
        private String name;//名称
        @SerializedName("url")
        private String url;

        private String path;//解压路径

        @SerializedName("ext")
        private float ext;

        @SerializedName("scale")
        private float scale;

        public float getExt() {
            return ext;
        }

        public void setExt(@FloatRange(from = Float.MIN_VALUE) float ext) {
            this.ext = ext;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(@IntRange(from = Integer.MIN_VALUE) int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(@FloatRange(from = Float.MIN_VALUE) float scale) {
            this.scale = scale;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        static int indexOf(FontEntity fontEntity) {
            return fontEntity.index;
        }

        static String nameOf(FontEntity fontEntity) {
            return fontEntity.name;
        }

        static String urlOf(FontEntity fontEntity) {
            return fontEntity.url;
        }

    }
}
