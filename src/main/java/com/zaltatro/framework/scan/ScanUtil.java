/*
 * Scans device storage for audio files, sends each one to a scan service to be registered, and
 * also answers whether a song or file is present on the device. A full scan runs on a background
 * executor under scanLock: onPreparedScan resets counters and caches and loads filter paths, known
 * library paths and repeat mounts; scanAllLocations walks competitor folders, then media store
 * folders, then each storage root; finishScan flushes progress, notifies listeners and releases
 * the wake locker taken in onPreparedScan. scanFolders runs the same prepare, walk and finish
 * steps on the caller's thread for chosen paths. Each file flows through scanDirectory,
 * filterAndScanFile, scanSingleFile and processAudioInfo, which update the shared counters that
 * the progress getters read. Static helpers combine download records, file-holder rows,
 * ExitSongsCache and disk checks to decide presence, and ScanCostStats gathers optional timings.
 */
package com.zaltatro.framework.scan;

import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.account3.Base64Codec;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.download.db.FileHolderDao;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.logging.Logger2;
import app.sands2.SandManager;
import localmusic.LocalMusicPathConfig;
import scanpath.ScanPathRecorder;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.NamedIntList;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringBuilderUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ScanUtil {
    /**
     * Remote config key whose JSON value loadScanConfig reads; only its pickupPer field is used,
     * by isScanOptHit.
     */
    public static final ConfigKey SCAN_OPT_KEY = new ConfigKey("listen.param.local_music_scan_opt");
    /**
     * Tri-state: null until isScanOptHit first runs, then fixed for the rest of the process;
     * volatile so other threads see the decided value, though two threads may both compute it the
     * first time.
     */
    public static volatile Boolean scanOptHit = null; //本地扫描优化 是否命中整体的实验
    /**
     * Parsed once by loadScanConfig and never reloaded, so a config change after the first read
     * only takes effect in a new process.
     */
    private static JSONObject config;//本地扫描优化的配置
    /**
     * Together with downloadDirPrefix, a lazy cache for isInDownloadDir: false means the download
     * folder preference has not been read yet.
     */
    private static boolean prefsLoaded = false;
    private static String downloadDirPrefix = "";
    /**
     * Read once at class load; every timing branch below checks it, so turning report logging on
     * later in the process does not enable the timing.
     */
    public static final boolean perfLogEnabled = DebugLog.getReportLogEnabled();//本地扫描优化 是否开启性能检测打印
    private static ScanUtil instance;
    /**
     * successCount counts files accepted as songs, both fresh decodes and files already known from
     * exitSongsFilePaths; failCount counts fresh decodes whose result was not success, filtered
     * ones included.
     */
    private int successCount;
    private int failCount;

    /**
     * Reused per file by scanDirectory to collect the trace passed to filterAndScanFile; it is
     * cleared before and after each file, so only one walk may use it at a time, which scanLock
     * ensures for both entry points.
     */
    private final StringBuilder logBuilder = new StringBuilder();

    /**
     * Recreated in onPreparedScan for each scan and flushed in finishScan; processAudioInfo
     * records each path with it and asks it which paths failed before.
     */
    private ScanPathRecorder scanPathRecorder;
    /**
     * Loaded in onPreparedScan; isUserFilterPath tests exact membership, and null means nothing is
     * filtered.
     */
    private HashSet<String> userFilterPaths;

    /**
     * Sum of the counts returned by ScanServiceClient.getSongCount in reportProgress. Its gap to
     * insertableCount decides when reportProgress polls the service again.
     */
    private int insertedCount;
    /**
     * Raised only for fresh decodes that succeeded and passed the blacklist; files already in the
     * library do not raise it.
     */
    private int insertableCount; //可入库的歌曲数
    /**
     * In System.currentTimeMillis time; reportProgress compares against it so the service is
     * polled at most once every five seconds.
     */
    private long lastProgressTimeMs = 0L; //上次刷新进度的时间

    /**
     * Kept from the first getInstance caller; used for media store queries, filter path reads and
     * the path recorder.
     */
    private final Context context;
    /**
     * progressCount rises by one per directory visit and per file found to be music; progressMax
     * is reset to progressCount plus 200 at each rise, so the count-based progress in
     * getScanProgress climbs but never reaches 100.
     */
    private int progressMax = 0;
    private int progressCount = 0;
    /**
     * Adds the length of every file scanSingleFile sees, music or not; getScanProgress type 0
     * divides it by totalSizeBytes.
     */
    private long scannedBytes = 0L;//已经扫描的文件大小
    /**
     * Sum of used space on the existing storage roots, added by addStorageSize during a full scan;
     * stays 0 in folder scans, which keeps byte progress at 0.
     */
    private long totalSizeBytes = 0L;//总文件大小
    /**
     * Last file handed to scanSingleFile, read by getCurrentPath for display; null right after a
     * reset.
     */
    private String currentPath = null;//当前处理到哪个文件
    /**
     * Read position of nextScannedPath in scannedFilePaths; guarded by the scannedFilePaths
     * monitor.
     */
    private int pathCursor = 0;//路径索引
    /**
     * Counts files that reached scanSingleFile with needScan true, whether taken from the cache,
     * decoded, failed or filtered.
     */
    private int scanFileCount = 0;//总共扫描多少文件
    /**
     * Initialised in clearScanCaches, given each counted path by scanSingleFile and flushed in
     * finishScan.
     */
    private CompetitorScanReport fileRecorder = new CompetitorScanReport();

    /**
     * Receives scan lifecycle events. Callbacks run on the scanning thread while listenerLock is
     * held and the listener set is being iterated, so a callback must not add or remove listeners:
     * changing the HashSet during that iteration throws ConcurrentModificationException.
     */
    public interface ScanStateListener {
        void onScanStarted();

        /**
         * result is insertedCount at the moment finishScan runs, after its forced progress poll.
         */
        void onScanCompleted(int result);

        /**
         * Sent only from finishScan when its first flag is set, and then only when the scan was
         * not stopped, accepted at least one song and the scan service reports it is no longer
         * scanning.
         */
        void onSongsFound();

        /**
         * addToLib is the count just returned by the scan service, scannedSongs is successCount
         * and scannedFiles is scanFileCount.
         */
        void onScanProgress(int addToLib, int scannedSongs, int scannedFiles);
    }

    /**
     * One aggregate per method label in ScanCostStats; callCount starts at 1 when created, so the
     * per-label average in printAllCosts never divides by zero.
     */
    static class MethodCostInfo {
        int callCount;
        int totalCostMs;

        public MethodCostInfo(int c, int t) {
            this.callCount = c;
            this.totalCostMs = t;
        }
    }

    /**
     * Process-wide presence cache keyed by file key; the maps are concurrent so lookups from UI
     * code and writes from a scan can overlap.
     */
    public static class ExitSongsCache {
        /**
         * File key to the last presence result from isFileLocalWithCache or
         * isLocalByMusicNameAndQuality; a cached false also short-circuits later checks until the
         * key is removed or overwritten.
         */
        private static ConcurrentHashMap<String, Boolean> exitSongs = new ConcurrentHashMap<>();
        private static ConcurrentHashMap<String, Integer> songStates = new ConcurrentHashMap<>();

        /**
         * Package-private, so only this package reads entries directly; writes from outside go
         * through the guarded helpers below.
         */
        static ConcurrentHashMap<String, Boolean> getExitSongsCache() {
            return exitSongs;
        }

        /**
         * Null and empty keys are dropped before the put; ConcurrentHashMap would throw
         * NullPointerException on a null key.
         */
        public static void putExitSongs(String key, boolean exists) {
            if (!TextUtils.isEmpty(key)) {
                exitSongs.put(key, exists);
            }
        }

        /**
         * Same key rule as putExitSongs.
         */
        public static void putSongState(String key, int state) {
            if (!TextUtils.isEmpty(key)) {
                songStates.put(key, state);
            }
        }

        /**
         * Only null is refused here; an empty key simply finds nothing, since empty keys are never
         * stored.
         */
        public static void removeExitSongs(String key) {
            if (key != null) {
                exitSongs.remove(key);
            }
        }
    }

    /**
     * Collects scan timings when perfLogEnabled is on. Every map except methodCostMap is keyed by
     * absolute path and keeps only the latest value per path, so a file timed twice keeps its
     * second cost; methodCostMap instead accumulates calls and time per label. All mutators are
     * synchronized on the instance.
     */
    public static class ScanCostStats {
        private final Map<String, MethodCostInfo> methodCostMap = new HashMap<>();
        private final Map<String, Integer> filterCostMap = new HashMap<>();
        private final Map<String, Integer> scanFileCostMap = new HashMap<>();
        private final Map<String, Integer> realScanCostMap = new HashMap<>();
        private final Map<String, Integer> saveSongsCostMap = new HashMap<>();
        private final Map<String, Integer> processAudioCostMap = new HashMap<>();
        private final Map<String, Integer> exitSongsCostMap = new HashMap<>();
        /**
         * Split of per-file costs from recordFileCost by whether filterAndScanFile treated the
         * file as music; feeds the two averages printed first.
         */
        private long musicFileCostMs;
        private long otherFileCostMs;
        private long musicFileCount;
        private long otherFileCount;
        /**
         * Reused for every report section; printAllCosts clears it between sections.
         */
        private final StringBuilder logBuilder = new StringBuilder();
        private static volatile ScanCostStats instance;

        /**
         * Double-checked lazy singleton: the volatile field lets the unlocked first read see a
         * fully built instance, and the second check inside the lock stops two threads from
         * creating two.
         */
        public static ScanCostStats getInstance5() {
            if (instance == null) {
                synchronized (ScanCostStats.class) {
                    if (instance == null) {
                        instance = new ScanCostStats();
                    }
                }
            }

            return instance;
        }

        /**
         * Negated comparison gives descending order: for costs 30 and 10, Integer.compare returns
         * 1 and the negation -1, so the 30 ms entry sorts first and the slowest paths lead each
         * printed list.
         */
        private static int compareByValueDesc(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
            return -Integer.compare((Integer) a.getValue(), (Integer) b.getValue());
        }

        private void addMusicCost(long costMs) {
            ++this.musicFileCount;
            this.musicFileCostMs += costMs;
        }

        private void addOtherCost(long costMs) {
            ++this.otherFileCount;
            this.otherFileCostMs += costMs;
        }

        /**
         * Cost of handling a file already known from exitSongsFilePaths, recorded by
         * scanSingleFile.
         */
        synchronized void recordExitSongsCost(File f, long costMs) {
            if (f != null)
                this.exitSongsCostMap.put(f.getAbsolutePath(), (int) costMs);

        }

        /**
         * Called by scanDirectory for each file with filterAndScanFile's result; the path is
         * stored in filterCostMap whatever that result was.
         */
        synchronized void recordFileCost(File f, boolean isMusic, long costMs) {
            if (isMusic) {
                this.addMusicCost(costMs);
            } else {
                this.addOtherCost(costMs);
            }

            if (f != null)
                this.filterCostMap.put(f.getAbsolutePath(), (int) costMs);

        }

        /**
         * Costs are narrowed to int, both per call and in the running total; a null label is
         * ignored.
         */
        public synchronized void recordMethodCost(String methodName, long costMs) {
            if (methodName != null) {
                ScanUtil.MethodCostInfo info = this.methodCostMap.get(methodName);
                if (info != null) {
                    ++info.callCount;
                    info.totalCostMs += (int) costMs;
                } else {
                    MethodCostInfo mi = new MethodCostInfo(1, (int) costMs);
                    this.methodCostMap.put(methodName, mi);
                }

            }
        }

        /**
         * Does nothing unless perfLogEnabled. Logs the music and other-file averages, then each
         * per-path map sorted slowest first with its count, total and average, in the order
         * filter, scan file, process audio, real scan, method labels, cached files and progress
         * saves.
         */
        synchronized void printAllCosts() {
            if (ScanUtil.perfLogEnabled) {
                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog , musicFileCount = " + this.musicFileCount + ", musicFileCostMs = " + this.musicFileCostMs + ", 音乐文件平均扫描速度 = " + (this.musicFileCount > 0L ? this.musicFileCostMs / this.musicFileCount : 0L) + " ms/首, otherFileCount = " + this.otherFileCount + ", otherFileCostMs = " + this.otherFileCostMs + ", 其它文件平均扫描速度 = " + (this.otherFileCount > 0L ? this.otherFileCostMs / this.otherFileCount : 0L) + " ms/首");
                Comparator<Map.Entry<String, Integer>> comparator = (entry1, entry2) -> compareByValueDesc(entry1, entry2);
                List<Map.Entry<String, Integer>> sortedFilterList = new ArrayList<>(this.filterCostMap.entrySet());
                Collections.sort(sortedFilterList, comparator);
                // Each section starts from an empty builder so its listing holds only that map's
                // entries.
                this.logBuilder.setLength(0);
                int fileCount = 0;
                int totalFilterCostMs = 0;

                for (Map.Entry<String, Integer> entry : sortedFilterList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalFilterCostMs += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog filterAndScanFileCostMap , mapSize = " + this.filterCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalFilterCostMs + "， 平均速度 = " + (fileCount > 0 ? (float) totalFilterCostMs / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                List<Map.Entry<String, Integer>> sortedScanFileByPathList = new ArrayList<>(this.scanFileCostMap.entrySet());
                Collections.sort(sortedScanFileByPathList, comparator);
                fileCount = 0;
                int totalRealScanCostCount = 0;

                for (Map.Entry<String, Integer> entry : sortedScanFileByPathList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalRealScanCostCount += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog scanFileCostMap , mapSize = " + this.scanFileCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                List<Map.Entry<String, Integer>> sortedProcessAudioByPathList = new ArrayList<>(this.processAudioCostMap.entrySet());
                Collections.sort(sortedProcessAudioByPathList, comparator);
                fileCount = 0;
                totalRealScanCostCount = 0;

                for (Map.Entry<String, Integer> entry : sortedProcessAudioByPathList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalRealScanCostCount += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog processAndioInfoCostMap , mapSize = " + this.processAudioCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                List<Map.Entry<String, Integer>> sortedRealScanFileByPathList = new ArrayList<>(this.realScanCostMap.entrySet());
                Collections.sort(sortedRealScanFileByPathList, comparator);
                fileCount = 0;
                totalRealScanCostCount = 0;

                for (Map.Entry<String, Integer> entry : sortedRealScanFileByPathList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalRealScanCostCount += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog realScanFileCostMap , mapSize = " + this.realScanCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                fileCount = 0;
                totalRealScanCostCount = 0;

                // Method labels are printed unsorted, in HashMap order.
                for (Map.Entry<String, MethodCostInfo> entry : this.methodCostMap.entrySet()) {
                    MethodCostInfo info = entry.getValue();
                    if (info == null) {
                        continue;
                    }

                    fileCount += info.callCount;
                    totalRealScanCostCount += info.totalCostMs;
                    // Average per label is total over callCount; for example 3 calls taking 90 ms
                    // print 30.0 ms per call.
                    this.logBuilder.append(entry.getKey()).append("\t").append("方法调用次数：").append(info.callCount).append("\t总耗时：").append(info.totalCostMs).append("\t平均耗时：").append((float) info.totalCostMs / info.callCount).append(" ms/次").append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog methodInvokeCostMap , mapSize = " + this.methodCostMap.size() + ",总次数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/次 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                List<Map.Entry<String, Integer>> sortedExitSongsByPathList = new ArrayList<>(this.exitSongsCostMap.entrySet());
                Collections.sort(sortedExitSongsByPathList, comparator);
                fileCount = 0;
                totalRealScanCostCount = 0;

                for (Map.Entry<String, Integer> entry : sortedExitSongsByPathList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalRealScanCostCount += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog exitSongsFilePathCacheCostMap , mapSize = " + this.exitSongsCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
                this.logBuilder.setLength(0);
                List<Map.Entry<String, Integer>> sortedSaveScanSongsCostByPathList = new ArrayList<>(this.saveSongsCostMap.entrySet());
                Collections.sort(sortedSaveScanSongsCostByPathList, comparator);
                fileCount = 0;
                totalRealScanCostCount = 0;

                for (Map.Entry<String, Integer> entry : sortedSaveScanSongsCostByPathList) {
                    Integer valObj = entry.getValue();
                    int costMs = valObj == null ? 0 : valObj.intValue();
                    ++fileCount;
                    totalRealScanCostCount += costMs;
                    this.logBuilder.append(entry.getKey()).append("\t").append(costMs).append("\n");
                }

                Logger2.info("本地扫描优化", "本地扫描优化 filterAndScanFileCount: printLog saveScanSongsCostMap , mapSize = " + this.saveSongsCostMap.size() + ",歌曲数 = " + fileCount + ", 总耗时 = " + totalRealScanCostCount + "， 平均速度 = " + (fileCount > 0 ? (float) totalRealScanCostCount / (float) fileCount : 0.0F) + " ms/首 \n" + this.logBuilder);
            }

        }

        /**
         * Cost of the processAudioInfo call for a file not found in the known-path cache.
         */
        synchronized void recordProcessAudioCost(File f, long costMs) {
            if (f != null)
                this.processAudioCostMap.put(f.getAbsolutePath(), (int) costMs);

        }

        /**
         * Keyed by the raw path string handed to the scan service rather than a File.
         */
        synchronized void recordRealScanCost(String scanPath, long costMs) {
            if (scanPath != null) {
                this.realScanCostMap.put(scanPath, (int) costMs);
            }
        }

        /**
         * Called at the end of onPreparedScan, so the figures printed by finishScan cover only
         * what was recorded after that point, the walk itself.
         */
        synchronized void reset() {
            this.methodCostMap.clear();
            this.filterCostMap.clear();
            this.scanFileCostMap.clear();
            this.realScanCostMap.clear();
            this.saveSongsCostMap.clear();
            this.processAudioCostMap.clear();
            this.exitSongsCostMap.clear();
            this.logBuilder.setLength(0);
            this.otherFileCount = 0L;
            this.otherFileCostMs = 0L;
            this.musicFileCostMs = 0L;
            this.musicFileCount = 0L;
        }

        /**
         * The cost stored is the reportProgress call at the end of each scanDirectory call, keyed
         * by that call's file or directory.
         */
        synchronized void recordSaveSongsCost(File scanFile, long costMs) {
            if (scanFile != null) {
                this.saveSongsCostMap.put(scanFile.getAbsolutePath(), (int) costMs);
            }
        }

        /**
         * Cost of scanSingleFile as called from filterAndScanFile for that file.
         */
        synchronized void recordScanFileCost(File scanFile, long costMs) {
            if (scanFile != null) {
                this.scanFileCostMap.put(scanFile.getAbsolutePath(), (int) costMs);
            }
        }
    }

    /**
     * When true, files under 102400 bytes (100 KB) are never decoded; re-read from settings at the
     * start of each scan.
     */
    private boolean smallFileFilterOn = true;

    /**
     * Storage roots loaded in onPreparedScan; scanAllLocations walks those that exist, and
     * isInRepeatStorage treats them as prefixes.
     */
    private ArrayList<String> rootPaths;
    /**
     * Repeat mount paths loaded in onPreparedScan; shouldScanDir rejects directories found inside
     * these strings, and a scan started with isStart deletes library rows beneath them.
     */
    private HashSet<String> repeatMounts = null;

    /**
     * Compared in shouldScanDir to exempt exact matches from the cache/ suffix rule; while null,
     * equalsIgnoreCase returns false, so these exemptions do not apply.
     */
    private String cacheDirPath = null;
    private String kugouCacheDirPath = null;

    /**
     * 已存在歌曲的文件路径缓存（小写）
     */
    private final Set<String> exitSongsFilePaths = new HashSet<>();
    /**
     * Media store folders for the current full scan, lower-cased path to original path.
     * filterAndScanFile skips music whose parent is a key unless media-folder scanning is on, so
     * files handled in the media phase are not decoded again in the root walk.
     */
    private final HashMap<String, String> mediaLibraryFolders = new HashMap<>();
    /**
     * Guarded by listenerLock for add, remove and every notify loop.
     */
    private final HashSet<ScanStateListener> scanStateListeners = new HashSet<>();
    private final byte[] listenerLock = new byte[0];
    /**
     * True from notifyScanStarted to notifyScanCompleted; isScanActive reads it.
     */
    private boolean isScanning = false;

    /**
     * isScanActive reports false while this is true.
     */
    private boolean isScanningUsbFolder = false;
    /**
     * Counts files for which the scan service returned 2 in processAudioInfo; reset per scan and
     * read by getFilterCountValue.
     */
    private int filterCount = 0;
    /**
     * Set by stopScan and cleared in onPreparedScan. The walk checks it per directory, per child
     * and per folder-list entry, so a stop takes effect at the next entry, and the scan still ends
     * through finishScan.
     */
    private boolean stopped = false;

    /**
     * Cleared at each scan start; startScanAllAudios lowers the auto-scan interrupted preference
     * only while this is false.
     */
    private boolean scanInterrupted = false;

    /**
     * Serialises whole scans: the background full scan and the caller-thread scanFolders both hold
     * it from prepare to finish, since they share counters, caches and logBuilder.
     */
    private final byte[] scanLock = new byte[0];
    /**
     * Set from startScanAllAudios; decides whether the auto-scan interrupted preference is raised
     * and lowered around the scan.
     */
    private boolean autoScan = false;
    /**
     * Passed to every scan service call; finishScan resets it to true, so a false value lasts for
     * one scan.
     */
    private boolean userAdd = true;
    /**
     * Depth of the current recursion in scanDirectory; directories deeper than 10 are not entered.
     * Callers set the starting value, which also sets how deep a walk may go.
     */
    private int dirDepth = 0;
    /**
     * Locked in onPreparedScan and unlocked in finishScan, keeping the two calls paired around
     * each scan.
     */
    private final WakeLockManager.KGWakeLocker traceLogger = WakeLockManager.getInstance().newLocker(ScanUtil.class.getName());
    /**
     * Original-case paths of every accepted song in the current scan, in scan order; read one at a
     * time through nextScannedPath and guarded by its own monitor because a reader may poll it
     * during the walk.
     */
    private final List<String> scannedFilePaths = new ArrayList<>();

    /**
     * Lower-cased directories already handled by the competitor or media phase; shouldScanDir
     * refuses them during the root walk, and scanAllLocations clears the set when done.
     */
    private HashSet<String> scannedPaths = new HashSet<>(0);
    /**
     * Filled by LocalMusicDao.checkMusicFileExistence in onPreparedScan, consumed by the cleanup
     * steps in startScanAllAudios and cleared in finishScan; copy-on-write so those passes iterate
     * a fixed snapshot.
     */
    private final List<LocalMusic> scanCache = new CopyOnWriteArrayList<>();

    /**
     * Shared singleton, so costs from every ScanUtil instance go into the same maps.
     */
    private final ScanCostStats perfStats = ScanCostStats.getInstance5();
    /**
     * Competitor folders scanned first in a full scan; they are kept out of mediaLibraryFolders so
     * they are not scanned twice.
     */
    private ArrayList<String> rivalPaths = new ArrayList<>();
    /**
     * Accepted songs per registered competitor folder; only keys created in setRivalPaths are ever
     * incremented.
     */
    private final HashMap<String, Integer> successCountByFolder = new HashMap<>();

    public ScanUtil(Context context) {
        this.context = context;
    }

    /**
     * Decodes tag bytes as UTF-8 and drops results that are both unreadable and garbled, so a tag
     * yields plausible text or an empty string. Null bytes give an empty string, and so does an
     * unsupported encoding error, because text starts empty before the decode.
     */
    public static String decodeText(byte[] bytes) {
        String decoded = "";
        String text;

        if (bytes != null) {
            text = "";
            try {
                text = new String(bytes, "UTF-8");
                if (!StringUtils2.isReadableText(text) && StringUtils2.hasGarbledText(text)) {
                    text = "";
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.reportException(e);
            }
        } else {
            text = decoded;
        }

        // 仅由空白字符组成的文本按空串返回
        return TextUtils.isEmpty(text) || !text.trim().isEmpty() ? text : decoded;
    }

    /**
     * The text form of decodeText for a tag already read as text: "" for null, for text that is
     * both unreadable and garbled, and for whitespace-only text; otherwise the text unchanged.
     */
    public static String formatTag(String text) {
        // Null is checked first so the StringUtils2 tests never receive null.
        if (text == null || (!StringUtils2.isReadableText(text) && StringUtils2.hasGarbledText(text))) {
            return "";
        }
        return text.trim().isEmpty() ? "" : text;
    }

    /** The tag text sent to the match request: filtered as formatTag does. */
    public static String cleanTag(String text) {
        return formatTag(text);
    }

    /**
     * Returns the cached JSON, parsing it on the first call. An empty config string falls back to
     * a pickupPer of 1, and unparseable text yields an empty object, so callers always get a
     * non-null object and optDouble falls back to its default.
     */
    private static JSONObject loadScanConfig() {
        if (config == null) {
            String jsonStr = ConfigManager2.getInstance().getString(SCAN_OPT_KEY);
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = "{\"pickupPer\":1}"; //默认值
            }

            try {
                config = new JSONObject(jsonStr);
            } catch (Throwable e) {
                config = new JSONObject();
            }
        }
        DebugLog.logDebug("本地扫描优化 ScanUtil: initConfig, mConfig = " + config);
        return config;
    }

    /**
     * Gathers holder rows by job id when the file has one, otherwise by mix id, lower-case hash
     * and quality, ORs their status bits and tests them against the offline and local bits. A
     * listen row plus a local row gives a combined status containing the local bit, so the result
     * is true. A null list gives false, and an empty list gives status 0, also false.
     */
    public static boolean isOfflineOrLocalFile(KGFile file) {
        List holderList = null;

        if (file.getFileId() > 0L) {
            holderList = FileManagerFacade.getHoldersByJob(file.getFileId());
        } else {
            holderList = FileHolderDao.getHoldersByQuality(file.getMixId(),
                    file.getMusicHashLowerCase(), file.getQualityType());
        }
        if (holderList == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("setupLocalMark", "holderList is null");
            }
            return false;
        } else {
            int status = 0;
            int allExitLocalStatus = FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType() |
                    FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
            Iterator holderIterator = holderList.iterator();
            while (holderIterator.hasNext()) {
                FileHolder holder = (FileHolder) holderIterator.next();
                status |= holder.getStatus();
            }
            return (status & allExitLocalStatus) != 0;
        }
    }

    /**
     * Same lookup and bit test as isOfflineOrLocalFile, but the mask also accepts the listen,
     * music-ext and cache holder bits, so a file held only as a cache copy counts as present here
     * but not there.
     */
    public static boolean isLocalOrCachedFile(KGFile kgFile) {
        List holderList = null;
        if (kgFile.getFileId() > 0L) {
            holderList = FileManagerFacade.getHoldersByJob(kgFile.getFileId());
        } else {
            holderList = FileHolderDao.getHoldersByQuality(
                    kgFile.getMixId(),
                    kgFile.getMusicHashLowerCase(),
                    kgFile.getQualityType());
        }
        if (holderList == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("setupLocalMark", "holderList is null");
            }
            return false;
        } else {
            int currentExistedStatus = 0;
            int allExistedStatus = FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType() |
                    FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() |
                    FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() |
                    FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType() |
                    FileHolderType.FILE_HOLDER_TYPE_CACHE.getType();

            Iterator holderIterator = holderList.iterator();
            while (holderIterator.hasNext()) {
                FileHolder holder = (FileHolder) holderIterator.next();
                currentExistedStatus |= holder.getStatus();
            }
            return (currentExistedStatus & allExistedStatus) != 0;
        }
    }

    /**
     * Cached presence check; isFileLocalWithCache does the work.
     */
    public static boolean isFileLocal(KGFile file) {
        return isFileLocalWithCache(file, true);
    }

    /**
     * 判断文件是否在磁盘中
     *
     * @param file
     * @param cache
     * @return
     */
    public static boolean isFileLocalWithCache(KGFile file, boolean cache) {
        //return true >> 在磁盘中
        boolean result = false;

        // A missing file or file key gives false without touching the cache, since the key is the
        // cache key.
        if (file == null || TextUtils.isEmpty(file.getFileKey())) {
            return result;
        }

        //先从缓存找
        if (!cache || !ExitSongsCache.getExitSongsCache().containsKey(file.getFileKey())) {

            // The uncached path below queries databases and the disk, hence the debug warning
            // against calling it on the main thread.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleaseMessage("请不要在主线程调用此方法");
            }


            // Presence is decided in two steps: the records must say the file is held locally,
            // then the file at getFilePath must exist on disk.
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(file.getFileKey());
            boolean existed = false;
            //检查下载表
            if (downloadInfo == null) {
                // Without a download record, only a holder row whose status equals exactly the
                // local type counts, unlike the bit test in isOfflineOrLocalFile; a query
                // exception is reported and treated as no rows.
                List holders = null;
                try {
                    holders = FileHolderDao.getHoldersByFileId(file.getFileId());
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                if (holders != null && holders.size() > 0) {
                    Iterator iterator = holders.iterator();
                    while (iterator.hasNext()) {
                        FileHolder fileHolder = (FileHolder) iterator.next();
                        //存在状态是 FILE_HOLDER_TYPE_LOCAL 的记录
                        if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                            existed = true;
                        }
                    }
                }
            } else if (downloadInfo.getDownloadState() == 1) {
                // A download record in state 1 defers to the holder bit test; any other download
                // state leaves existed false.
                existed = isOfflineOrLocalFile(file);
            }

            // A missing or empty file path leaves result false even when the records say the file
            // is held.
            if (existed) {
                File existedFile = null;
                String existedPath = file.getFilePath();
                if (!TextUtils.isEmpty(existedPath)) {
                    existedFile = new PathFile(existedPath);
                }
                if (existedFile != null && existedFile.exists()) {
                    result = true;
                }
            }
            // Both outcomes are cached, so a false is remembered until the key is removed or
            // overwritten.
            if (cache) {
                ExitSongsCache.putExitSongs(file.getFileKey(), result);
            }

        } else {
            // Cache hit: no database or disk access.
            result = ((Boolean) ExitSongsCache.getExitSongsCache().get(file.getFileKey())).booleanValue();
        }
        return result;
    }

    /**
     * Walks files with this name and quality and returns true on the first one that isFileLocal
     * accepts and whose path still exists. When a file is accepted but is gone from disk, its
     * cache entry is overwritten with false so later checks see the change. An empty name gives
     * false without a query.
     */
    public static boolean isLocalByMusicNameAndQuality(String musicName, int musicQuality) {
        boolean localByMusicNameAndQuality = false;
        if (TextUtils.isEmpty(musicName)) {
            return false;
        } else {
            List fileList = KGFileDao.listByMusicNameQuality(musicName, musicQuality);
            if (fileList != null) {
                Iterator iterator = fileList.iterator();
                while (iterator.hasNext()) {
                    KGFile fileElem = (KGFile) iterator.next();
                    if (isFileLocal(fileElem)) {
                        String existedPath = fileElem.getFilePath();
                        if (FileUtil.isFileExist(existedPath)) {
                            localByMusicNameAndQuality = true;
                            break;
                        }

                        ExitSongsCache.putExitSongs(fileElem.getFileKey(), false);
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("BLUE",
                        "isFileLocalByMusicNameAndQuality " + musicName + ": " + localByMusicNameAndQuality);
            }
            return localByMusicNameAndQuality;
        }
    }

    /**
     * Uncached counterpart of isFileLocalWithCache: it needs both a file key and a path, uses the
     * wider isLocalOrCachedFile test for downloads in state 1, always confirms the path on disk,
     * and writes nothing to ExitSongsCache.
     */
    public static boolean isLocalFileExists(KGFile file) {
        if (file != null && !TextUtils.isEmpty(file.getFileKey())
                && !TextUtils.isEmpty(file.getFilePath())) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(file.getFileKey());
            boolean existed = false;
            if (downloadInfo == null) {
                List holders = FileHolderDao.getHoldersByFileId(file.getFileId());
                if (holders != null && holders.size() > 0) {
                    Iterator iterator = holders.iterator();

                    while (iterator.hasNext()) {
                        FileHolder fileHolder = (FileHolder) iterator.next();
                        //检查是否有本地状态的记录
                        if (fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                            existed = true;
                        }
                    }
                }
            } else if (downloadInfo.getDownloadState() == 1) {
                existed = isLocalOrCachedFile(file);
            }
            boolean isExisted = false;
            if (existed) {
                String existedPath = file.getFilePath();
                File existedFile = new PathFile(existedPath);
                if (existedFile.exists()) {
                    isExisted = true;
                }
            } else {
                isExisted = existed;
            }

            return isExisted;
        } else {
            return false;
        }
    }

    /**
     * Decides whether a directory path with a trailing slash may be entered or have its files
     * decoded. Checks run in order: hidden names, paths inside a repeat mount string, names ending
     * in cache/ other than exempt ones, the three FilterUtil filters, three fixed ignored
     * directories, and finally directories already handled earlier in this full scan.
     */
    private boolean shouldScanDir(String dirPath, String dirName, boolean needScan) {
        boolean shouldScan = false;
        if (!StringUtils2.isEmpty(dirName)) {
            // Only the name is checked for the leading dot; filterAndScanFile passes an empty
            // name, so parents of files are never refused by this rule.
            if (dirName.startsWith(".")) {
                return shouldScan;
            }
        }

        String lowerCaseDirPath = dirPath.toLowerCase();

        // The test is the reverse of a prefix match: the mount string must contain the directory
        // path. With a mount /a/b/c/, the directories /a/ and /a/b/ both match and are refused,
        // while /a/b/c/d/ does not match.
        if (repeatMounts != null && repeatMounts.size() > 0) {
            for (String path : repeatMounts) {
                String pathStr = path.toString();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("scan", pathStr);
                }
                if (pathStr.contains(lowerCaseDirPath)) {
                    return false;
                }
            }
        }

        /**
         * 如果目录后缀以 cache/结尾 则过滤
         */
        if (lowerCaseDirPath.endsWith("cache/")
                && !lowerCaseDirPath.equalsIgnoreCase(this.cacheDirPath)
                && !lowerCaseDirPath.equalsIgnoreCase(this.kugouCacheDirPath)
                && !lowerCaseDirPath.endsWith("kugou/cache/")) {
            // Any directory ending in cache/ is refused unless it equals one of the two saved
            // cache paths or ends with the fixed app cache suffix tested above.
            return shouldScan;
        }

        // The FilterUtil checks run on the lower-cased path; the second also receives the
        // directory name.
        if (!FilterUtil.containsExcludedKeyword(lowerCaseDirPath)
                && !FilterUtil.isWeChatSnsPath(lowerCaseDirPath, dirName)
                && !FilterUtil.isInBlackList(lowerCaseDirPath)) {

            if (!GlobalEnv.IGNORED_SCAN_DIR.equalsIgnoreCase(lowerCaseDirPath)) {
                if (GlobalEnv.IGNORED_SCAN_DIR_ALT.equalsIgnoreCase(lowerCaseDirPath) || GlobalEnv.IGNORED_SCAN_DIR_EXTRA.equalsIgnoreCase
                        (lowerCaseDirPath)) {
                    return false;
                } else if (scannedPaths.size() <= 0 || !scannedPaths.contains(lowerCaseDirPath)) {
                    // Only directories recorded in scannedPaths by the competitor and media phases
                    // are refused; the set is empty outside a full scan, so folder scans never
                    // meet this rule.
                    shouldScan = true;
                    return shouldScan;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * 路径是否位于根目录或重复挂载目录之下
     */
    private boolean isInRepeatStorage(String folderPath) {
        // True when the folder starts, ignoring case, with any storage root or repeat mount;
        // scanAllLocations records a media store folder only when this is false.
        if (startsWithAnyIgnoreCase(folderPath, rootPaths)) {
            return true;
        }

        if (startsWithAnyIgnoreCase(folderPath, repeatMounts)) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty paths give false; otherwise the path is lower-cased and tested with contains
     * against the literal keywords, a substring match anywhere in the path rather than a
     * folder-name match.
     */
    public static boolean isKugouPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.toLowerCase().contains("kugou") || path.toLowerCase().contains("kgmusic") || path.toLowerCase().contains("Vemus未音");
    }

    /**
     * True when any file held for the music's hash and mix id passes the cached isFileLocal check,
     * stopping at the first hit; null music or an empty hash gives false.
     */
    public static boolean isMusicLocal(KGMusic music) {
        if (music == null) {
            return false;
        } else {
            boolean result = false;

            if (!TextUtils.isEmpty(music.getHashValue())) {
                List fileList = FileManagerFacade.getKGFilesByHolder(music.getHashValue(), music.getMixId());
                if (fileList != null) {
                    Iterator iterator = fileList.iterator();

                    while (iterator.hasNext()) {
                        KGFile file = (KGFile) iterator.next();
                        result = isFileLocal(file);
                        if (result) {
                            break;
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Same check as isMusicLocal, for a song entity.
     */
    public static boolean isSongLocal(KGSong song) {
        if (song == null) {
            return false;
        } else {
            boolean result = false;
            if (!TextUtils.isEmpty(song.getHashValue())) {
                List fileList = FileManagerFacade.getKGFilesByHolder(song.getHashValue(), song.getMixId());
                if (fileList != null) {
                    Iterator iterator = fileList.iterator();
                    while (iterator.hasNext()) {
                        KGFile file = (KGFile) iterator.next();
                        result = isFileLocal(file);
                        if (result) {
                            break;
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Like isMusicLocal, but each file goes through the uncached isLocalFileExists, so the result
     * reflects the databases and disk at call time.
     */
    public static boolean isMusicFileExists(KGMusic music) {
        if (music == null) {
            return false;
        } else {
            boolean exists = false;

            if (!TextUtils.isEmpty(music.getHashValue())) {
                List fileList = FileManagerFacade.getKGFilesByHolder(music.getHashValue(), music.getMixId());
                if (fileList != null) {
                    Iterator iterator = fileList.iterator();

                    while (iterator.hasNext()) {
                        KGFile file = (KGFile) iterator.next();
                        exists = isLocalFileExists(file);
                        if (exists) {
                            break;
                        }
                    }
                }
            }

            return exists;
        }
    }

    /**
     * Tests the literal folder suffix; filterAndScanFile passes the parent path with trailing
     * slash, and a match forces the scan service's force flag on for that file.
     */
    private boolean isKugouMusicRoot(String filePath) {
        return filePath.endsWith("kugoumusic/");
    }

    /**
     * 判断某个路径是否以集合中的路径开头（忽略大小写）
     */
    public static boolean startsWithAnyIgnoreCase(String filePath, Collection<String> paths) {
        // Case-insensitive prefix test against each entry, lower-casing both sides per comparison;
        // /Mnt/Disk/Music/ matches an entry /mnt/disk/. An empty path or a null collection gives
        // false.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else if (paths == null) {
            return false;
        } else {
            Iterator pathIterator = paths.iterator();

            while (pathIterator.hasNext()) {
                String repeatPath = (String) pathIterator.next();
                if (filePath.toLowerCase().startsWith(repeatPath.toLowerCase())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Decides once per process whether the scan optimisation applies: the configured pickupPer
     * rate, 1.0 when absent, goes to SystemUtils.isHitByRate, and test mode forces a hit. The
     * result is stored in scanOptHit and returned unchanged by later calls.
     */
    public static boolean isScanOptHit() {
        if (scanOptHit == null) {
            JSONObject result = loadScanConfig();
            float pickupPer = result == null ? 1.0F : (float) result.optDouble("pickupPer", 1.0D);
            scanOptHit = SystemUtils.isHitByRate(pickupPer) || DeviceInfoUtils.isTestMode();
            if (perfLogEnabled) {
                Logger2.info("本地扫描优化", "本地扫描优化 ScanUtil: isScanOptHit = " + scanOptHit);
            }
        }
        return scanOptHit;
    }

    /**
     * True when the folder is one of the user's filtered scan folders (the scan setting's filter
     * paths, as getStalePaths reads them).
     */
    public static boolean isFilteredFolder(String folderPath) {
        return MusicFileQualityUtils.getScanFilterPaths(AppState.getContext()).contains(folderPath);
    }

    /**
     * True when the folder is one of the excluded scan folders or on the configured blacklist;
     * partial matches the blacklist entries as substrings (FilterUtil.isInBlackListFromConfig).
     */
    public static boolean isExcludedFolder(String folderPath, boolean partial) {
        return MusicFileQualityUtils.getScanExcludePaths(AppState.getContext()).contains(folderPath)
                || FilterUtil.isInBlackListFromConfig(folderPath, partial, true);
    }

    /**
     * Exact, case-sensitive membership of the path as passed; callers pass the path with its
     * trailing slash and original case.
     */
    private boolean isUserFilterPath(String lowerFilePath) {
        return userFilterPaths != null && userFilterPaths.contains(lowerFilePath);
    }

    /**
     * Logs the filter setting on the io scheduler instead of the calling thread. Entries are
     * joined with colons, so a and b give a:b; the trailing colon is removed only when there is at
     * least one entry, so an empty collection logs an empty setting. Errors go to the empty error
     * action and are dropped.
     */
    public static void logFilterScanSetting(final int from, final Collection<String> settings) {
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String arg) {
                StringBuilder sb = new StringBuilder();
                if (settings.size() > 0) {
                    for (String setting : settings) {
                        sb.append(setting);
                        sb.append(":");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                }

                LMFileLog.logMessage("Scan", "setFilterScanSetting: from: " + from + " setting: " + sb.toString());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("Scan", "setFilterScanSetting: setting from: " + from + " setting: " + sb.toString());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
            }
        });
    }

    /**
     * Splits a multi-artist string on the ideographic comma and returns true when any part, after
     * trimming its artist suffix, is non-empty and not the placeholder 未知歌手. Text without that
     * comma gives false even when it names one real artist.
     */
    private static boolean hasKnownArtist(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("、")) {
            String[] str = content.split("、");
            if (str == null) {
                return false;
            }
            for (String s : str) {
                s = ArtistMatcherHelper.trimArtistSuffix(s);
                if (!TextUtils.isEmpty(s) && !"未知歌手".equals(s)) {
                    return true;
                }
            }

        }
        return false;
    }


    /**
     * Shared preparation for both scan entry points, where order matters: counters and caches are
     * cleared before listeners hear of the start, the wake locker is taken before any file work,
     * filter paths and repeat mounts are loaded before the walk calls shouldScanDir, and the
     * known-path cache is filled after rows under repeat mounts are deleted.
     */
    private void onPreparedScan(boolean isStart) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("scan", "准备扫描");
        }

        // Clearing the stop flag here means a stopScan issued before the scan begins does not
        // carry into it.
        stopped = false;
        scanInterrupted = false;
        long mask = 0L;
        if (perfLogEnabled) {
            mask = SystemClock.elapsedRealtime();
            PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan clear");
        }

        this.resetScanCounters();
        this.clearScanCaches();

        if (perfLogEnabled) {
            perfStats.recordMethodCost("onPreparedScan.clear", SystemClock.elapsedRealtime() - mask);
            PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan clear");
        }

        if (perfLogEnabled) {
            mask = SystemClock.elapsedRealtime();
            PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan flushScanSongs");
        }

        // Asks the scan service to refresh before the walk, with both flags false.
        ScanServiceClient.refreshScan(false, false);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("onPreparedScan.flushScanSongs", SystemClock.elapsedRealtime() - mask);
            PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan flushScanSongs");
        }

        // Marks the scan as running even when isStart is false; that flag only suppresses the
        // listener callback.
        notifyScanStarted(isStart);

        this.traceLogger.lock();
        if (perfLogEnabled) {
            mask = SystemClock.elapsedRealtime();
            PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan ScanPathRecorder");
        }

        this.scanPathRecorder = new ScanPathRecorder(this.context);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("onPreparedScan.ScanPathRecorder", SystemClock.elapsedRealtime() - mask);
            PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan ScanPathRecorder");
        }

        if (perfLogEnabled) {
            mask = SystemClock.elapsedRealtime();
            PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan readFilterPaths");
        }

        this.userFilterPaths = MusicFileQualityUtils.getScanFilterPaths(this.context);
        // Element 0 of the configured path sets is taken as the repeat mount set;
        // parseFilterMapping uses element 1.
        this.repeatMounts = (HashSet) LocalMusicPathConfig.getPathSets().get(0);
        this.rootPaths = MusicFileQualityUtils.getStoragePaths();
        if (perfLogEnabled) {
            perfStats.recordMethodCost("onPreparedScan.readFilterPaths", SystemClock.elapsedRealtime() - mask);
            PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan readFilterPaths");
        }

        // Only a scan started with isStart true deletes library rows under repeat mounts;
        // scanFolders passes its first flag here, so a folder scan can do it as well.
        if (this.repeatMounts != null && this.repeatMounts.size() > 0) {
            if (isStart) {
                if (perfLogEnabled) {
                    mask = SystemClock.elapsedRealtime();
                    PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan clearRepeatMountsFile");
                }

                LocalMusicDao.deleteMusicsUnderPaths(this.repeatMounts);
                if (perfLogEnabled) {
                    perfStats.recordMethodCost("onPreparedScan.clearRepeatMountsFile", SystemClock.elapsedRealtime() - mask);
                    PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan clearRepeatMountsFile");
                }
            }
        }

        if (perfLogEnabled) {
            mask = SystemClock.elapsedRealtime();
            PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan getScanFileCache");
        }

        // Fills exitSongsFilePaths, which scanSingleFile checks by lower-cased path to skip
        // decoding, and scanCache, which the full scan then passes through its cleanup steps.
        LocalMusicDao.checkMusicFileExistence(exitSongsFilePaths, scanCache);

        if (perfLogEnabled) {
            perfStats.recordMethodCost("onPreparedScan.getScanFileCache", SystemClock.elapsedRealtime() - mask);
            PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan getScanFileCache");
        }

        perfStats.reset();
    }

    /**
     * 扫描全部媒体
     *
     * @param isForceScanMediaFolder 是否强制扫描媒体目录
     * @param isScanningMediaFolder  是否正在扫描媒体目录
     */
    private void scanAllLocations(boolean isForceScanMediaFolder, boolean isScanningMediaFolder) {
        // The local rootPaths is the field loaded in onPreparedScan, so this must run after it.
        ArrayList<String> rootPaths = this.rootPaths;
        // Media store audio grouped by folder; each group's name is used as a folder path.
        ArrayList<NamedIntList> dirList = MediaStoreQueryUtil.groupAudioByPath(context);

        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 统计需要的媒体库目录 耗时 ");
        }
        //记录系统媒体库目录
        for (NamedIntList dir : dirList) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WF_SCAN_LOG", "读取系统媒体库的路径  folder.getPath() :" + dir.getName());
            }

            // Only folders that exist and pass the three FilterUtil filters are considered;
            // filtered ones are logged and dropped.
            if (FileUtil.pathExists(dir.getName())) {
                String folderPath = dir.getName();
                boolean isInRepeatStorages = this.isInRepeatStorage(folderPath);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("vz-ScanUtil", "folderPath: " + folderPath + " isInRepeatStorages: " + isInRepeatStorages);
                }

                if (FilterUtil.containsExcludedKeyword(folderPath) || FilterUtil.isWeChatSnsPath(folderPath, "") || FilterUtil.isInBlackList(folderPath)) {
                    DebugLog.logErrorPair("wwhScanFile", "onScanAll黑名单目录，过滤：" + folderPath);
                    continue;
                }

                // A folder is recorded for the media phase only when it is not a competitor folder
                // and does not lie under a storage root or repeat mount; the lower-cased key is
                // what filterAndScanFile matches against parent paths.
                if (!this.rivalPaths.contains(folderPath) && !isInRepeatStorages) {
                    this.mediaLibraryFolders.put(folderPath.toLowerCase(), folderPath);
                }
            }
        }
        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 统计需要的媒体库目录 耗时 ");
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 统计需要扫描的根目录 耗时 ");
        }

        // A set of File objects, so duplicate root entries are walked once; each existing root
        // also adds its used bytes to totalSizeBytes for byte-based progress.
        HashSet<File> folders = new HashSet<>();
        for (String rootPath : rootPaths) {
            File rootFolder = new PathFile(rootPath);
            if (rootFolder.exists()) {
                folders.add(rootFolder);
                addStorageSize(rootPath);
            }
        }
        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 统计需要扫描的根目录 耗时 ");
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("vz-ScanUtil", "======onScanAll竞品路径======");
        }
        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 扫描竞品目录歌曲 耗时 ");
        }

        //竞品目录
        for (String rivalPath : this.rivalPaths) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("vz-ScanUtil", "竞品路径：--" + rivalPath);
            }

            File rivalFolder = new PathFile(rivalPath);
            if (rivalFolder.exists()) {
                // Competitor folders are scanned with needScanSubDir true, so each accepted song
                // is credited to that folder in successCountByFolder.
                this.scanRivalFolder(rivalFolder, isForceScanMediaFolder, isScanningMediaFolder, true);
            }

            // The folder is then recorded lower-cased so the later root walk refuses to enter it
            // again.
            if (!this.scannedPaths.contains(rivalPath) && !rootPaths.contains(rivalPath)) {
                this.scannedPaths.add(rivalPath.toLowerCase());
            }
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 扫描竞品目录歌曲 耗时 ");
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("vz-ScanUtil", "======onScanAll媒体库======");
        }
        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 扫描媒体库的歌曲 耗时 ");
        }

        // Media folders are scanned file by file with an empty competitor path, so no per-folder
        // count is kept; a ConcurrentModificationException on an entry is reported and the loop
        // continues.
        synchronized (this.mediaLibraryFolders) {
            Iterator<Map.Entry<String, String>> iterator = this.mediaLibraryFolders.entrySet().iterator();

            while (iterator.hasNext()) {
                try {
                    String folderPath = iterator.next().getValue();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("vz-ScanUtil", "媒体库：--" + folderPath);
                    }

                    File mediaFolder = new PathFile(folderPath);
                    if (mediaFolder.exists()) {
                        this.scanRivalFolder(mediaFolder, isForceScanMediaFolder, isScanningMediaFolder, false);
                    }

                    if (!this.scannedPaths.contains(folderPath) && !rootPaths.contains(folderPath)) {
                        this.scannedPaths.add(folderPath.toLowerCase());
                    }
                } catch (ConcurrentModificationException e) {
                    DebugLog.reportException(e);
                }
            }
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 扫描媒体库的歌曲 耗时 ");
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("vz-ScanUtil", "======onScanAll扫描根目录======");
        }
        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 扫描根目录歌曲 耗时 ");
        }

        //根目录 全盘
        for (File rootDir : folders) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("scan", "根目录：--" + rootDir.getAbsolutePath());
            }

            // Depth restarts at 0 for each root, allowing ten levels below it.
            this.dirDepth = 0;
            try {
                // Positional flags: the first travels as the length-limit flag, media-folder
                // scanning is off so files under recorded media folders are skipped, and the
                // service's scan flag is on. An exception from one root is reported and the next
                // root is still walked.
                this.scanDirectory(rootDir, isForceScanMediaFolder, false, false, true, isScanningMediaFolder, false, "");
            } catch (Exception e) {
                DebugLog.reportException(e);
                reportError(11769071, rootDir.getAbsolutePath(), e.getMessage());
            }
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 扫描根目录歌曲 耗时 ");
        }

        // Cleared after the walk so a later folder scan does not inherit these refusals.
        this.scannedPaths.clear();
    }

    /**
     * Ends every scan in this order: pass options to the scan service, force a final progress poll
     * so insertedCount is current, optionally announce found songs, report completion with
     * insertedCount, flush the path recorder and competitor report, release the wake locker, reset
     * userAdd and scanCache, then print timings.
     */
    private void finishScan(boolean isScanningUsbFolder, boolean forceScanMediaFolder, boolean scanMediaFolder) {
        ScanServiceClient.setScanOptions(isScanningUsbFolder, forceScanMediaFolder, scanMediaFolder);
        this.reportProgress(true);
        if (isScanningUsbFolder) {
            this.notifySongsFound();
        }

        this.notifyScanCompleted(this.insertedCount);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("vz-ScanUtil", "扫描完成");
        }

        this.scanPathRecorder.flush();
        this.fileRecorder.flushReport();
        this.traceLogger.unlock();
        this.userAdd = true;
        this.scanCache.clear();

        perfStats.printAllCosts();
    }

    /**
     * Lazy singleton without locking; the Context from the first call is kept and later ones are
     * ignored.
     */
    public static ScanUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScanUtil(context);
        }
        return instance;
    }

    /**
     * 扫描单个文件的核心逻辑由这个函数实现
     *
     * @param filePath               文件的绝对路径
     * @param isLengthLimit          是否开启时长过滤
     * @param isScan                 是否处理该文件
     * @param isForceScanMediaFolder 是否强制扫描
     * @param sb                     打印日志
     * @return 是否扫描成功
     */
    private boolean processAudioInfo(String filePath, boolean isLengthLimit
            , boolean isScan, boolean isForceScanMediaFolder, StringBuilder sb) {
        try {
            sb.append("\n");
            sb.append("ScanUtil#processAndioInfo ==> start  处理歌曲信息，涉及解码器对文件的扫描处理");
            // Every path is recorded before the failed-path check; a path already marked failed is
            // not sent to the service and returns false without counting as filtered.
            scanPathRecorder.recordPath(filePath);
            boolean isFailedFilePath = scanPathRecorder.isFailedPath(filePath);
            sb.append("\n  mIsNotFailedFilePath:");
            sb.append(!isFailedFilePath);
            //跳过之前扫描失败的文件
            if (!isFailedFilePath) {
                long scanCost = 0;
                if (perfLogEnabled) {
                    scanCost = SystemClock.elapsedRealtime();
                }

                // Result 1 means success and 2 means the service filtered the file, counted in
                // filterCount; any other value, and any exception, returns false.
                int scanResult = ScanServiceClient.scanFolder(filePath, isLengthLimit, isScan, isForceScanMediaFolder, this.userAdd);
                if (perfLogEnabled) {
                    scanCost = SystemClock.elapsedRealtime() - scanCost;
                    perfStats.recordRealScanCost(filePath, scanCost);
                }
                sb.append("\n  scanResult:");
                sb.append(scanResult);
                if (scanResult == 1) {
                    return true;
                }
                if (scanResult == 2) {
                    ++this.filterCount;
                    return false;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;

    }

    /**
     * 上报异常信息
     *
     * @param errorCode   错误码
     * @param filePath    当前文件绝对路径
     * @param errorDetail 错误信息
     */
    private static void reportError(int errorCode, String filePath, String errorDetail) {
        // Builds the report as the user id when logged in, then the detail, then the path, each
        // later part preceded by a space. Logged out, detail boom and path /x give " boom /x" with
        // a leading space; nothing is sent when every part is empty.
        StringBuilder builder = new StringBuilder();
        boolean loginStatus = CommonEnvManager.isLoggedIn();
        if (loginStatus) {
            long loginUserID = CommonEnvManager.getUserId();
            builder.append(loginUserID);
        }


        if (!TextUtils.isEmpty(errorDetail)) {
            builder.append(" ");
            builder.append(errorDetail);
        }

        if (!TextUtils.isEmpty(filePath)) {
            builder.append(" ");
            builder.append(filePath);
        }

        String errorInfo = builder.toString();
        if (!TextUtils.isEmpty(errorInfo)) {
            ERM.getInstance().report(errorCode, errorInfo);
        }
    }

    /**
     * Same layout as reportError without the path, sent through reportWithType with the given
     * version.
     */
    public static void reportInfo(int publishVersion, String errorDetail) {
        StringBuilder builder = new StringBuilder();
        boolean loginStatus = CommonEnvManager.isLoggedIn();
        if (loginStatus) {
            long loginUserID = CommonEnvManager.getUserId();
            builder.append(loginUserID);
        }

        if (!TextUtils.isEmpty(errorDetail)) {
            builder.append(" ");
            builder.append(errorDetail);
        }

        String errorInfo = builder.toString();
        if (!TextUtils.isEmpty(errorInfo)) {
            ERM.getInstance().reportWithType(11725231, publishVersion, errorInfo);
        }
    }

    /**
     * 刷新扫描进度和扫描状态，会多次调用
     *
     * @param ignoreInterval 是否强制刷新，跳过可入库数量和时间间隔这两个判断条件
     */
    private void reportProgress(boolean ignoreInterval) {
        // Polls the scan service only once at least 10 songs are waiting and more than 5000 ms
        // have passed: with 25 insertable and 10 inserted, 15 are pending, so a poll happens if
        // the time has elapsed. && binds tighter than ||, so ignoreInterval bypasses both checks.
        long currentTime = System.currentTimeMillis();
        if (ignoreInterval || this.insertableCount - this.insertedCount >= 10
                && currentTime - this.lastProgressTimeMs > 5000L) {
            int count = ScanServiceClient.getSongCount();
            // The returned count is added to insertedCount and also given to listeners as the
            // number just added.
            this.insertedCount += count;
            notifyScanProgress(count, this.successCount, this.scanFileCount);
            this.lastProgressTimeMs = System.currentTimeMillis();
        }

    }

    /**
     * Scans only the direct files of a folder; subdirectories are never entered, whatever
     * needScanSubDir says. That flag only decides whether the folder path plus a slash is passed
     * on as the competitor path, which scanSingleFile uses to credit successCountByFolder.
     */
    private void scanRivalFolder(File folder, boolean forceScanMediaFolder, boolean isScanningMediaFolder, boolean needScanSubDir) {
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File file : files) {
                        if (!file.isDirectory()) {
                            // Each file goes through scanDirectory, whose non-directory branch
                            // filters and scans it; depth is reset because that branch does not
                            // change it.
                            this.dirDepth = 0;

                            try {
                                if (needScanSubDir) {
                                    this.scanDirectory(file, forceScanMediaFolder, false, true, true, isScanningMediaFolder, false, folder.getAbsolutePath() + "/");
                                } else {
                                    this.scanDirectory(file, forceScanMediaFolder, false, true, true, isScanningMediaFolder, false, "");
                                }
                            } catch (Exception e) {
                                reportError(11769071, file.getAbsolutePath(), e.getMessage());
                                DebugLog.reportException(e);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * The cursor is reset under the same lock nextScannedPath uses, so a reader never sees a
     * cleared list with an old cursor.
     */
    private void clearScanCaches() {
        synchronized (this.scannedFilePaths) {
            this.scannedFilePaths.clear();
            this.pathCursor = 0;
        }

        this.exitSongsFilePaths.clear();
        this.scanCache.clear();
        this.mediaLibraryFolders.clear();
        this.scannedPaths.clear();
        this.fileRecorder.init();
    }

    /**
     * For each entry, updates its job with flag 6, deletes its download task by song and file id,
     * removes its id from SandManager and evicts its file key from ExitSongsCache, so the next
     * isFileLocal call queries again instead of returning the cached result. Null entries are
     * skipped.
     */
    private void removeMusicRecordsList(List<LocalMusic> musicList) {
        if (musicList != null) {
            for (int i = 0; i < musicList.size(); ++i) {
                LocalMusic localMusic = (LocalMusic) musicList.get(i);
                if (localMusic != null) {
                    FileManagerFacade.checkJobWithFlag(localMusic.getFileId(), 6, true);
                    DownloadTaskDao.deleteBySongFileId(localMusic.getSid(), localMusic.getFileId(), 0);
                    SandManager.getInstance().removeId(localMusic.getId());
                    KGFile kgFile = localMusic.getKgFile();
                    if (kgFile != null) {
                        ExitSongsCache.removeExitSongs(kgFile.getFileKey());
                    }
                }
            }

        }
    }

    /**
     * 已登记目录的扫描成功歌曲数加一
     *
     * @param folderPath 目录路径
     */
    private void increaseScanSuccessCount(String folderPath) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("jbt", "扫描成功歌曲数自增：--" + folderPath);
        }

        // Only folders registered by setRivalPaths are counted; an empty or unregistered path is
        // ignored rather than added.
        if (successCountByFolder.containsKey(folderPath)) {
            int count = successCountByFolder.get(folderPath);
            successCountByFolder.put(folderPath, count + 1);
        }

    }

    /**
     * Adds the used space of the volume holding dirPath: (total blocks minus available blocks)
     * times block size, multiplied as long so large volumes do not overflow int. With 1000 blocks,
     * 400 available and 4096-byte blocks, 600 times 4096 adds 2,457,600 bytes. Zero totals and
     * StatFs failures add nothing.
     */
    private void addStorageSize(String dirPath) {

        try {
            StatFs statFs = new StatFs(dirPath);
            int usedBlocks = statFs.getBlockCount() - statFs.getAvailableBlocks();
            long totalSize = (long) statFs.getBlockSize() * usedBlocks;
            if (totalSize > 0L) {
                this.totalSizeBytes += totalSize;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Delegates entirely to ScanStatusUpdater.
     */
    public static void updateSongsForUI(List<KGMusicForUI> musics, boolean isValid) {
        ScanStatusUpdater.updateUiMusicStatus(musics, isValid);
    }

    /**
     * @param file                   要扫描的文件
     * @param isLengthLimit          是否开启时长过滤
     * @param isForceScanFile        是否强制扫描文件
     * @param isScanningMediaFolder  是否正在扫描媒体库目录
     * @param isScan                 是否过滤
     * @param isForceScanMediaFolder 是否添加新歌标记
     * @param isScanningUsbFolder    是否过滤 PC/USB 目录
     * @param rootRivalPath          根目录路径
     * @param sb                     打印日志
     * @return 是否为需要处理的音乐文件
     */
    private boolean filterAndScanFile(File file, boolean isLengthLimit, boolean isForceScanFile, boolean isScanningMediaFolder, boolean isScan
            , boolean isForceScanMediaFolder, boolean isScanningUsbFolder, String rootRivalPath, StringBuilder sb) {

        if (file == null) {
            LMFileLog.logMessage("Scan", "ScanUtil#filterAndScanFile ==> file is null");
            return false;
        }

        // The small-file test uses 102400 bytes and the current setting; a 50 KB audio file is
        // then handled like a non-audio file.
        boolean isLessThan100KB = this.smallFileFilterOn && file.length() < 102400L;
        long filterTimeCost = SystemClock.elapsedRealtime();
        boolean isMusicFile = FilterUtil.isAudioFile(file);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("FilterUtil.isMusicFile", SystemClock.elapsedRealtime() - filterTimeCost);
        }

        sb.append("ScanUtil#filterAndScanFile ==> fileAbsolutePath:");
        sb.append(file.getAbsolutePath());
        sb.append("\n isFilterFile:");
        sb.append(isLessThan100KB);
        sb.append("\n isLengthLimit:");
        sb.append(isLengthLimit);
        sb.append("\n isForceScanFile:");
        sb.append(isForceScanFile);
        sb.append("\n isScanningMediaFolder:");
        sb.append(isScanningMediaFolder);
        sb.append("\n isFilter:");
        sb.append(isScan);
        sb.append("\n addNewMark:");
        sb.append(isForceScanMediaFolder);
        sb.append("\n isFilterPCUsbFolder:");
        sb.append(isScanningUsbFolder);
        sb.append("\n rootFolderPath:");
        sb.append(rootRivalPath);
        sb.append("\n isSupportMusicFile:");
        sb.append(isMusicFile);

        // Non-music and small files still pass through scanSingleFile with needScan false so their
        // size counts toward byte progress; returning false keeps scanDirectory from advancing
        // progressCount.
        if (!isMusicFile || isLessThan100KB) {
            sb.append("\n  不是音乐文件也要计算扫描文件的大小");

            long scanFileCost = 0;
            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime();
            }

            scanSingleFile(file, isLengthLimit, false, isScan, isForceScanMediaFolder, isScanningUsbFolder, rootRivalPath, sb);

            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime() - scanFileCost;
                perfStats.recordScanFileCost(file, scanFileCost);
            }

            sb.append("\n ScanUtil#scanFile ==> end");
            return false;
        }

        // The parent path with trailing slash is the form used by mediaLibraryFolders,
        // shouldScanDir and the user filter set.
        String parentFilePath = file.getParent() + "/";
        sb.append("\n 父目录 parentPath:");
        sb.append(parentFilePath);
        // Returns true here: the file counts as music for progress, but nothing is decoded and no
        // size is added.
        if (!isScanningMediaFolder && this.mediaLibraryFolders.containsKey(parentFilePath.toLowerCase())) {
            sb.append("\n  如果是媒体库的文件夹，并且没指定强制扫描，不扫描");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("scan", "no scan " + "1--------" + file.getAbsolutePath());
            }
            return true;
        }

        long filePathFilterStartCost = 0;
        if (perfLogEnabled) {
            filePathFilterStartCost = SystemClock.elapsedRealtime();
        }

        // The parent is checked again with an empty name, so the hidden-name rule is skipped but
        // the mount, cache, filter and scannedPaths rules apply.
        boolean isNeedScanFile = shouldScanDir(parentFilePath, "", isForceScanFile);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("isFileNeedScan", SystemClock.elapsedRealtime() - filePathFilterStartCost);
        }

        if (!isNeedScanFile) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("scan", "no scan " + "2--------" + file.getAbsolutePath());
            }
            sb.append("\n  该文件父目录不需要扫描");
            return true;
        }

        //检查用户是否设置该目录不进行扫描
        if (perfLogEnabled) {
            filePathFilterStartCost = SystemClock.elapsedRealtime();
        }
        boolean isUserSkip = isUserFilterPath(parentFilePath);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("isUserFilterFile", SystemClock.elapsedRealtime() - filePathFilterStartCost);
        }

        if (isUserSkip) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("scan", "no scan " + "3--------" + file.getAbsolutePath());
            }

            sb.append("\n  用户设置该父目录为过滤文件目录");
            return true;
        }

        //检查该目录是否以 kugoumusic/ 结尾
        if (perfLogEnabled) {
            filePathFilterStartCost = SystemClock.elapsedRealtime();
        }
        // Inside that folder the argument that becomes the scan service's force flag is forced
        // true; elsewhere the caller's flag is kept.
        boolean isPCUsbRootDir = isKugouMusicRoot(parentFilePath);
        if (perfLogEnabled) {
            perfStats.recordMethodCost("isPCUsbRootDir", SystemClock.elapsedRealtime() - filePathFilterStartCost);
        }
        sb.append("\n  isPCUsbRootDir:");
        sb.append(isPCUsbRootDir);

        if (isPCUsbRootDir) {
            long scanFileCost = 0;
            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime();
            }

            scanSingleFile(file, isLengthLimit, true, isScan, true, isScanningUsbFolder, rootRivalPath, sb);

            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime() - scanFileCost;
                perfStats.recordScanFileCost(file, scanFileCost);
            }
        } else {
            long scanFileCost = 0;
            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime();
            }
            //本地音乐文件的扫描
            scanSingleFile(file, isLengthLimit, true, isScan
                    , isForceScanMediaFolder, isScanningUsbFolder, rootRivalPath, sb);

            if (perfLogEnabled) {
                scanFileCost = SystemClock.elapsedRealtime() - scanFileCost;
                perfStats.recordScanFileCost(file, scanFileCost);
            }
        }

        sb.append("\n ScanUtil#scanFile ==> end");
        return true;
    }

    /**
     * 扫描单个文件
     *
     * @param file
     * @param isLengthLimit
     * @param needScan
     * @param shouldScanInSandBox
     * @param forceScan
     * @param forceScanFile
     * @param rootFolderPath
     * @param sb
     */
    private void scanSingleFile(File file, boolean isLengthLimit, boolean needScan,
                                boolean shouldScanInSandBox, boolean forceScan, boolean forceScanFile,
                                String rootFolderPath, StringBuilder sb) {

        sb.append("\n ScanUtil#scanFile ==> start");

        // A stopped scan or a null file returns before any counter changes.
        if (this.stopped || file == null) {
            sb.append("\n isStopped:");
            sb.append(this.stopped);
            sb.append("  f==null ");
            sb.append(file == null);
            return;
        }

        sb.append("\n scan:");
        sb.append(needScan);

        String absPath = file.getAbsolutePath();
        String lowerPath = absPath.toLowerCase();
        // Size and current path are updated for every file, before needScan is checked.
        this.scannedBytes += file.length(); //文件大小
        this.currentPath = absPath; //文件路径
        boolean scanSuccess = false;

        if (needScan) {
            long scanFileCost = 0;
            // Paths already in the library skip decoding and count as successes unless
            // blacklisted; they do not raise insertableCount, since nothing new needs saving, so
            // they never by themselves trigger a progress poll.
            if (this.exitSongsFilePaths != null && this.exitSongsFilePaths.contains(lowerPath)) {
                sb.append("\n mExitSongsFilePathCache 中已存在该文件");
                if (perfLogEnabled) {
                    scanFileCost = SystemClock.elapsedRealtime();
                }

                this.fileRecorder.countFile(absPath);
                if (!FilterUtil.isInBlackList(lowerPath)) {
                    ++this.successCount;
                    increaseScanSuccessCount(rootFolderPath);

                    synchronized (this.scannedFilePaths) {
                        this.scannedFilePaths.add(absPath);
                    }
                } else if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FilterUtil", "scanFile processAndioInfo: in cache in blackPath:  path : " + absPath);
                }

                if (perfLogEnabled) {
                    scanFileCost = SystemClock.elapsedRealtime() - scanFileCost;
                    this.perfStats.recordExitSongsCost(file, scanFileCost);
                }
            } else {
                sb.append("\n 文件没扫描过，开始扫描");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("FilterUtil", "scanFile processAndioInfo:  path : " + absPath);
                }

                if (perfLogEnabled) {
                    scanFileCost = SystemClock.elapsedRealtime();
                }

                // Argument order: shouldScanInSandBox becomes the service's scan flag and
                // forceScan its force flag.
                scanSuccess = this.processAudioInfo(absPath, isLengthLimit, shouldScanInSandBox, forceScan, sb);
                if (perfLogEnabled) {
                    scanFileCost = SystemClock.elapsedRealtime() - scanFileCost;
                    this.perfStats.recordProcessAudioCost(file, scanFileCost);
                }

                sb.append("\n");
                sb.append("ScanUtil#processAndioInfo ==> end \n mScanFileSuccess:");
                sb.append(scanSuccess);
                if (scanSuccess) {
                    boolean notBlacklistFromConfig = !FilterUtil.isInBlackList(lowerPath);
                    sb.append("\n mNotBlacklistFromConfig:");
                    sb.append(notBlacklistFromConfig);
                    if (notBlacklistFromConfig) {
                        ++this.successCount;
                        ++this.insertableCount;
                        increaseScanSuccessCount(rootFolderPath);

                        synchronized (this.scannedFilePaths) {
                            this.scannedFilePaths.add(absPath);
                        }
                    } else if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("FilterUtil", "scanFile processAndioInfo: blackPath:  path : " + absPath);
                    }
                } else {
                    // Filtered results land here too, so a file filtered by the service counts in
                    // both failCount and filterCount.
                    ++this.failCount;
                }
            }
            // Every needScan file counts once in scanFileCount, whichever branch it took.
            ++this.scanFileCount;
            this.fileRecorder.countFile(absPath);
        }

    }


    /**
     * True only when the artist part of the file name, after normalising, segmenting and suffix
     * trimming, is the placeholder 未知歌手, that part names no known co-artist, and the trimmed
     * artistAsFileName is empty or a different name. Both co and artistAsFileName must be
     * non-empty, and files in the download directory always give false.
     */
    public static boolean isUnknownArtistFile(String co, String artistAsFileName, String filePath) {
        if (!TextUtils.isEmpty(co) && !TextUtils.isEmpty(artistAsFileName)) {
            if (isInDownloadDir(filePath, false)) {
                return false;
            } else {
                String fileName = FileUtil.getFileName(filePath);
                // Element 0 of segmentTextPair is taken as the artist part of the normalised file
                // name.
                String path = ArtistMatcherHelper.segmentTextPair(ScanNameHelper.normalizeFileName(fileName, false), filePath)[0];
                String trimmedPath = ArtistMatcherHelper.trimArtistSuffix(path);
                if (!TextUtils.isEmpty(trimmedPath) && "未知歌手".equals(trimmedPath)) {
                    if (hasKnownArtist(path)) {
                        return false;
                    } else {
                        String tag = ArtistMatcherHelper.trimArtistSuffix(artistAsFileName);
                        return TextUtils.isEmpty(tag) || !tag.equals("未知歌手");
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Walks one directory or handles one file. A directory raises dirDepth, is refused past depth
     * 10 or by shouldScanDir, then each child is recursed into or passed to filterAndScanFile.
     * Early returns skip the trailing progress step; a completed visit polls reportProgress and
     * bumps progressCount once. The first boolean reaches filterAndScanFile as its length-limit
     * flag and the fifth becomes the service's scan flag.
     */
    private void scanDirectory(File dirFile, boolean shouldReport, boolean isForceScanFile, boolean isScanningMediaFolder
            , boolean isScan, boolean isForceScanMediaFolder, boolean isFilterPCUsbFolder, String rootRivalPath) {
        if (!stopped && dirFile != null) {
            if (dirFile.isDirectory()) {
                String absPath = dirFile.getAbsolutePath() + "/";

                ++this.dirDepth;

                // Depth example: scanFolders starts a single-level folder at 9, so the folder runs
                // at depth 10 and any subfolder reaches 11 and returns at once, leaving only the
                // folder's direct files scanned.
                if (this.dirDepth > 10) {
                    return;
                }

                // Callers restore dirDepth after each child call, so returning here without
                // restoring it does not leak into siblings.
                if (!this.shouldScanDir(absPath, dirFile.getName(), isForceScanFile)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("vz-ScanUtil", "过滤目录 " + absPath);
                    }

                    return;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("scan", "扫描目录 " + dirFile.getAbsolutePath());
                }

                // 是否为用户设置的过滤目录
                boolean isUserFilterFolder = this.isUserFilterPath(absPath);
                //获取当前文件夹的所有子文件
                String[] fileList = dirFile.list();

                // list() returns null for an unreadable directory; such a directory, like an empty
                // one, only reaches the progress step.
                if (fileList != null && fileList.length > 0) {
                    //子文件超过500个时，按文件名是否含“.”判断是否为目录
                    boolean isOptScan = fileList.length > 500 && !isForceScanFile;
                    for (String childFileName : fileList) {
                        if (this.stopped || childFileName == null) {
                            return;
                        }

                        File childFile = new PathFile(dirFile, childFileName);
                        // With more than 500 entries and no force flag, a name without a dot is
                        // taken as a directory to avoid a stat call per entry, so Music is treated
                        // as a folder and song.mp3 as a file. A dotless file then reaches
                        // scanDirectory, which still handles it through its file branch.
                        boolean isDirectory = !isOptScan ? childFile.isDirectory() : childFile.getName().indexOf(".") == -1;
                        boolean isBlackFile = FilterUtil.isInBlackList(childFile.getPath());
                        // Blacklisted children are always skipped; inside a user-filtered folder
                        // files are skipped but subdirectories are still entered.
                        if (!isBlackFile && (!isUserFilterFolder || isDirectory)) {
                            if (isDirectory) {
                                int preDirDepth = this.dirDepth;

                                try {
                                    this.scanDirectory(childFile, shouldReport, isForceScanFile, isScanningMediaFolder, isScan, isForceScanMediaFolder, isFilterPCUsbFolder, rootRivalPath);
                                } catch (Exception e) {
                                    DebugLog.reportException(e);
                                    reportError(11769071, childFile.getAbsolutePath(), e.getMessage());
                                }

                                // Restores depth after recursion so each sibling starts at the
                                // parent's depth.
                                this.dirDepth = preDirDepth;
                            } else {
                                StringBuilderUtils.clear(this.logBuilder);
                                long startTime = System.currentTimeMillis();
                                boolean r = this.filterAndScanFile(childFile, shouldReport, isForceScanFile, isScanningMediaFolder, isScan, isForceScanMediaFolder, isFilterPCUsbFolder, rootRivalPath, this.logBuilder);
                                LMFileLog.logMessage("Scan", this.logBuilder.toString());
                                StringBuilderUtils.clear(this.logBuilder);
                                long costMs = System.currentTimeMillis() - startTime;
                                if (perfLogEnabled) {
                                    this.perfStats.recordFileCost(childFile, r, costMs);
                                }

                                // Files taking over 200 ms are reported with their path and cost
                                // in milliseconds.
                                if (costMs > 200L) {
                                    reportError(11862994, childFile.getAbsolutePath(), String.valueOf(costMs));
                                }

                                // Music files advance progressCount, and progressMax stays 200
                                // ahead of it.
                                if (r) {
                                    this.progressMax = ++this.progressCount + 200;
                                }
                            }
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoAndFile("vz-ScanUtil", "filter scan : " + childFile.getAbsolutePath());
                            }

                            if (isBlackFile) {
                                DebugLog.logErrorPair("wwhScanFile", "scanDeepPaths黑名单目录，过滤：" + childFile.getPath());
                            }
                        }
                    }
                }
            } else {
                //扫描单个文件
                StringBuilderUtils.clear(this.logBuilder);
                long startTime = System.currentTimeMillis();


                // A file given directly, as from scanRivalFolder or scanFolders, is filtered and
                // scanned here, with its trace written to both file logs.
                boolean isFilterSuc = this.filterAndScanFile(dirFile, shouldReport, isForceScanFile
                        , isScanningMediaFolder, isScan, isForceScanMediaFolder
                        , isFilterPCUsbFolder, rootRivalPath, this.logBuilder);
                long costMs = System.currentTimeMillis() - startTime;

                if (perfLogEnabled) {
                    this.perfStats.recordFileCost(dirFile, isFilterSuc, costMs);
                }

                LMFileLog.logMessage("Scan", this.logBuilder.toString());
                LMFileLog.logVerbose("Scan", "scanDeepPaths : " + this.logBuilder.toString());
                StringBuilderUtils.clear(this.logBuilder);

                if (costMs > 200L) {
                    reportError(11862994, dirFile.getAbsolutePath(), String.valueOf(costMs));
                }
            }

            long startTime = 0;
            if (perfLogEnabled) {
                startTime = SystemClock.elapsedRealtime();
            }

            // Non-forced poll; reportProgress decides whether the service is actually queried.
            this.reportProgress(false);
            if (perfLogEnabled) {
                long costMs = SystemClock.elapsedRealtime() - startTime;
                this.perfStats.recordSaveSongsCost(dirFile, costMs);
            }
            this.progressMax = ++this.progressCount + 200;
        }
    }

    /**
     * Cache paths, and paths containing "down_c", count at once. Otherwise the parent folder must
     * contain either the saved download folder or the download folder name followed by "/". The
     * prefix is read once and re-read only when refresh is true.
     */
    public static boolean isInDownloadDir(String filePath, boolean refresh) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (FileUtil.isCacheFilePath(filePath) || filePath.contains("down_c")) {
            return true;
        }

        String parentPath = FileUtil.getParentPath(filePath);
        boolean isInDownloadDir = false;
        // Static, unsynchronised lazy load; refresh true re-reads the preference even after the
        // first load.
        if (!prefsLoaded) {
            downloadDirPrefix = DefaultPrefs.getInstance().getDownloadFolder() + "/";
            prefsLoaded = true;
        } else if (refresh) {
            downloadDirPrefix = DefaultPrefs.getInstance().getDownloadFolder() + "/";
        }

        String downloadDirSuffix = GlobalEnv.DOWNLOAD_DIR + "/";
        if (!TextUtils.isEmpty(parentPath)) {
            // Substring test on the parent path, so the download folder may appear anywhere in it.
            isInDownloadDir = parentPath.contains(downloadDirPrefix) || parentPath.contains(downloadDirSuffix);
        }
        return isInDownloadDir;
    }

    /**
     * Reads the competitor directory config, trims it, Base64-decodes it into a String with the
     * platform default charset and parses it with parseFilterMapping.
     */
    public static Map<String, String> loadIgnoredFolder() {
        String pathString = ConfigManager2.getInstance().getString(CommonConfigKeys.competeDirEncrypted).trim();
        return parseFilterMapping(new String(Base64Codec.decode(pathString)));
    }

    /**
     * Entries are separated by semicolons and each must be name:relativePath with exactly one
     * colon; others are ignored. Each relative path is joined to every base path from path set 1
     * with double slashes collapsed: base /a/ and entry X:/music/ give /a//music/, stored as
     * /a/music/ with value X. Any exception is reported and the map built so far is returned.
     */
    public static Map<String, String> parseFilterMapping(String path) {
        Map<String, String> parsedMap = new HashMap<>();
        try {
            HashSet<String> resultSet = (HashSet) LocalMusicPathConfig.getPathSets().get(1);
            if (!TextUtils.isEmpty(path)) {
                String[] splited = path.split(";");
                parsedMap.clear();

                for (String split : splited) {
                    String[] parts = split.split(":");
                    if (parts.length == 2) {
                        for (String repeatPath : resultSet) {
                            // replaceAll takes a regex, and // has no special meaning there, so
                            // each pair of slashes becomes one.
                            parsedMap.put(repeatPath.concat(parts[1]).replaceAll("//", "/"), parts[0]);
                        }
                    }
                }

            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return parsedMap;
    }

    public int getFilterCountValue() {
        return this.filterCount;
    }

    /**
     * Library folders stay in the result unless they are empty, in the ignored competitor map,
     * excluded, user-filtered or blacklisted; all but the blacklist test are exact string matches.
     */
    public List<String> getStalePaths() {
        Map<String, String> ignoredMap = loadIgnoredFolder();
        HashSet<String> exctludePaths = MusicFileQualityUtils.getScanExcludePaths(this.context);
        HashSet<String> userFilterPaths = MusicFileQualityUtils.getScanFilterPaths(this.context);
        List<String> staleFolderPaths = new ArrayList<>();
        List<SongClassification> allmusicEntities = LocalMusicDao.getMusicEntities();
        Iterator<SongClassification> entityIterator = allmusicEntities.iterator();

        while (entityIterator.hasNext()) {
            SongClassification musicEntity = entityIterator.next();
            String folderPath = musicEntity.getName();
            if (!TextUtils.isEmpty(folderPath)
                    && !ignoredMap.containsKey(folderPath)
                    && !exctludePaths.contains(folderPath)
                    && !userFilterPaths.contains(folderPath)
                    && !FilterUtil.isInBlackList(folderPath)) {
                staleFolderPaths.add(folderPath);
            }
        }

        return staleFolderPaths;
    }

    /**
     * Returns the path at the cursor and advances it, so successive calls walk accepted songs in
     * scan order; an empty list gives an empty string while the cursor still advances.
     */
    public String nextScannedPath() {
        String path = "";

        synchronized (this.scannedFilePaths) {
            if (this.scannedFilePaths.size() > 0) {
                if (this.pathCursor >= 0 && this.pathCursor < this.scannedFilePaths.size()) {
                    path = this.scannedFilePaths.get(this.pathCursor);
                } else if (this.pathCursor < 0) {
                    path = this.scannedFilePaths.get(0);
                } else if (this.pathCursor > this.scannedFilePaths.size()) {
                    path = this.scannedFilePaths.get(this.scannedFilePaths.size() - 1);
                }
            }
            ++this.pathCursor;
        }

        return path;
    }

    public int getInsertedCount() {
        return this.insertedCount;
    }

    public String getCurrentPath() {
        return this.currentPath;
    }

    /**
     * Type 0 is byte-based: 300 MB of 1000 MB gives 30, capped at 99 so it never reads complete
     * before the scan ends; other types divide progressCount by progressMax, so 100 over 300 gives
     * 33. A zero denominator gives 0.
     */
    public int getScanProgress(int progressType) {
        int progress = 0;
        if (progressType == 0) {
            if (this.totalSizeBytes != 0L) {
                progress = (int) ((double) this.scannedBytes / this.totalSizeBytes * 100.0D);
                if (progress > 99) {
                    progress = 99;
                }
            }
        } else if (this.progressMax != 0) {
            progress = this.progressCount * 100 / this.progressMax;
        }

        return progress;
    }

    public int getSuccessCount() {
        return this.successCount;
    }

    /**
     * A USB folder scan is never reported as active.
     */
    public boolean isScanActive() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("Scan", "isStopped: " + this.stopped + " isScanning: " + this.isScanning + " isScanningUsbFolder: " + this.isScanningUsbFolder);
        }

        if (!this.stopped && this.isScanning && !this.isScanningUsbFolder) {
            return true;
        }
        return false;
    }

    /**
     * isScanning is cleared before listeners run, so a listener calling isScanActive already sees
     * the scan as over.
     */
    public void notifyScanCompleted(int musicInserted) {
        this.isScanning = false;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("scan", " onScanCompletion ----: " + musicInserted);
        }

        synchronized (this.listenerLock) {
            Iterator iterator = this.scanStateListeners.iterator();

            while (iterator.hasNext()) {
                ScanStateListener listener = (ScanStateListener) iterator.next();
                if (listener != null) {
                    listener.onScanCompleted(musicInserted);
                }
            }
        }
    }

    public void notifyScanProgress(int musicInserted, int totalScanned, int deepScanned) {
        synchronized (this.listenerLock) {
            Iterator iterator = this.scanStateListeners.iterator();
            while (iterator.hasNext()) {
                ScanStateListener scanStateListener = (ScanStateListener) iterator.next();
                if (scanStateListener != null) {
                    scanStateListener.onScanProgress(musicInserted, totalScanned, deepScanned);
                }
            }
        }
    }

    /**
     * Needs an unstopped scan with at least one accepted song and an idle scan service; otherwise
     * no listener is called.
     */
    public void notifySongsFound() {
        if (!this.stopped) {
            if (this.successCount > 0) {
                if (!ScanServiceClient.isScanning()) {
                    synchronized (this.listenerLock) {
                        Iterator iterator = this.scanStateListeners.iterator();

                        while (iterator.hasNext()) {
                            ScanStateListener scanStateListener = (ScanStateListener) iterator.next();
                            if (scanStateListener != null) {
                                scanStateListener.onSongsFound();
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * isScanning is set even when start is false; only the callbacks depend on the flag.
     */
    public void notifyScanStarted(boolean start) {
        this.isScanning = true;
        synchronized (this.listenerLock) {
            if (start) {
                Iterator iterator = this.scanStateListeners.iterator();
                while (iterator.hasNext()) {
                    ScanStateListener scanStateListener = (ScanStateListener) iterator.next();
                    if (scanStateListener != null) {
                        scanStateListener.onScanStarted();
                    }
                }
            }
        }
    }

    public boolean isAutoScan() {
        return this.autoScan;
    }

    public void removeScanStateListener(ScanStateListener scanStateListener) {
        synchronized (this.listenerLock) {
            this.scanStateListeners.remove(scanStateListener);
        }
    }

    /**
     * 全盘扫描
     * @param isForceScanMediaFolder 是否使用过滤
     * @param isScanningMediaFolder 是否扫描特殊结果
     * @param isStart 是否自动扫描
     * @param addNewMark 是否用户添加
     */
    public void startScanAllAudios(final boolean isForceScanMediaFolder
            , final boolean isScanningMediaFolder
            , final boolean isStart
            , final boolean addNewMark) {

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("vz-ScanUtil", "全盘扫描 scanAllAudios isUseFilter " + isForceScanMediaFolder + ",isScanSpecialResult " + isScanningMediaFolder + ",isAutoScan " + isStart + ", isUserAdd " + addNewMark);
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 loadLibrary 耗时 ");
        }

        // The auto-scan flag, userAdd and the small-file setting are set on the caller's thread
        // before the work is queued, and the decoder library is loaded there too.
        this.autoScan = isStart;
        this.userAdd = addNewMark;
        this.smallFileFilterOn = SettingPrefs.getInstance().isFilterByFileLength();
        LibraryManager.loadLibrary();

        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 loadLibrary 耗时 ");
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 线程等待调度 耗时 ");
        }

        // The scan itself runs on the shared executor and this method returns at once; progress
        // and completion arrive through listeners.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ScanUtil.perfLogEnabled) {
                    PriribexUtilsCommon.stopTiming("本地扫描优化 线程等待调度 耗时 ");
                }

                if (ScanUtil.perfLogEnabled) {
                    PriribexUtilsCommon.startTiming("本地扫描优化 scan_all 总耗时 ");
                }

                if (ScanUtil.perfLogEnabled) {
                    PriribexUtilsCommon.startTiming("本地扫描优化 scan_all 等待锁 耗时 ");
                }
                // Waits for any scan already holding scanLock, so overlapping requests run one
                // after another.
                synchronized (ScanUtil.this.scanLock) {
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 scan_all 等待锁 耗时 ");
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 scan_all ");
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoAndFile("vz-ScanUtil", "scanAllAudios run ");
                    }

                    long startTime = SystemClock.elapsedRealtime();

                    // For auto scans the interrupted preference is raised before any work and
                    // lowered only after the walk finishes with scanInterrupted false, so a scan
                    // that never reaches that point leaves it raised.
                    if (ScanUtil.this.isAutoScan()) {
                        SettingPrefs.getInstance().setAutoScanInterrupted(true);
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 onPreparedScan ");
                    }

                    ScanUtil.this.onPreparedScan(true);
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 onPreparedScan ");
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 删除不存在的 LocalMusicDao 记录 ");
                    }

                    // Three cleanup passes over the same scanCache, in order: LocalMusicDao,
                    // download tasks, then per-entry records and cache keys in
                    // removeMusicRecordsList. They must follow onPreparedScan, which fills
                    // scanCache.
                    LocalMusicDao.insertLocalMusics(ScanUtil.this.scanCache);
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 删除不存在的 LocalMusicDao 记录 ");
                        DebugLog.logDebug("本地扫描优化 删除不存在的 LocalMusicDao 记录 , 不存在文件数" + ListUtil.sizeOf(ScanUtil.this.scanCache));
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 删除不存在的 DownloadTaskDao 记录 ");
                    }

                    DownloadTaskDao.deleteByFileIds(ScanUtil.this.scanCache);
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 删除不存在的 DownloadTaskDao 记录 ");
                        DebugLog.logDebug("本地扫描优化 删除不存在的 DownloadTaskDao 记录 , 不存在文件数" + ListUtil.sizeOf(ScanUtil.this.scanCache));
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 删除不存在的 文件路径 记录 ");
                    }

                    ScanUtil.this.removeMusicRecordsList(ScanUtil.this.scanCache);
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 删除不存在的 文件路径 记录 ");
                        DebugLog.logDebug("本地扫描优化 删除不存在的 文件路径 记录 , 不存在文件数" + ListUtil.sizeOf(ScanUtil.this.scanCache));
                    }

                    // scanAllLocations is given false for media-folder scanning, so the
                    // isScanningMediaFolder argument only reaches finishScan.
                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 开始扫描所有 记录 ");
                    }

                    // 全盘扫描核心入口
                    ScanUtil.this.scanAllLocations(isForceScanMediaFolder, false);

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 开始扫描所有 记录 ");
                    }

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.startTiming("本地扫描优化 扫描结束 记录 ");
                    }

                    // isScanningMediaFolder arrives at finishScan as its first flag, deciding
                    // whether found songs are announced.
                    ScanUtil.this.finishScan(isScanningMediaFolder, false, false);

                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 扫描结束 记录 ");
                    }


                    if (ScanUtil.perfLogEnabled) {
                        PriribexUtilsCommon.stopTiming("本地扫描优化 scan_all ");
                        long consume = SystemClock.elapsedRealtime() - startTime;
                        DebugLog.logDebug("本地扫描优化 scan_all 结束" + ", 扫描总数 = " + ScanUtil.this.scanFileCount + ", 扫描成功数 = " + ScanUtil.this.successCount + ", 扫描失败数 = " + ScanUtil.this.failCount + ", 已入库数 = " + ScanUtil.this.insertedCount + ", 可入库数 = " + ScanUtil.this.insertableCount + ", 最大数 = " + ScanUtil.this.totalSizeBytes + ", 过滤数 = " + ScanUtil.this.filterCount + ", 扫描速度 = " + (ScanUtil.this.scanFileCount > 0 ? consume / ScanUtil.this.scanFileCount : 0L) + " ms/首 ");
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorBoth("scan", "扫描完成 耗时：" + (SystemClock.elapsedRealtime() - startTime));
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("TestinExternalLog", "TestinLog-Event>>>> ID Scan, Key scanall, Value " + (SystemClock.elapsedRealtime() - startTime));
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("TestinExternalLog", "TestinLog-Event>>>> ID Scan, Key scancount, Value " + ScanUtil.this.successCount);
                    }


                    if (ScanUtil.this.isAutoScan() && !ScanUtil.this.scanInterrupted) {
                        SettingPrefs.getInstance().setAutoScanInterrupted(false);
                    }

                    // APM timing is recorded only for automatic scans that were not stopped.
                    if (!ScanUtil.this.stopped && isStart) {
                        ApmMgrDelegate delegate = ApmMgrDelegate.getInstance();
                        ApmDataEnum apmType = ApmDataEnum.LOCAL_SCAN;
                        delegate.setStartTime(apmType, startTime);
                        Bundle bundle = new Bundle();
                        bundle.putString("loadtime", "" + (SystemClock.elapsedRealtime() - startTime));
                        bundle.putString("state_1", "3");
                        bundle.putString("sap", isStart ? "1" : "2");
                        bundle.putString("sf", "" + ScanUtil.this.getSuccessCount());
                        delegate.recordBundle(apmType, bundle);
                        delegate.recordEnd(apmType, -2L);
                    }

                }

                if (ScanUtil.perfLogEnabled) {
                    PriribexUtilsCommon.stopTiming("本地扫描优化 scan_all 总耗时 ");
                }

            }
        });
    }

    /**
     * Listeners live in a HashSet, so adding the same listener twice keeps one entry and it is
     * called once per event.
     */
    public void addScanStateListener(ScanStateListener scanStateListener) {
        synchronized (this.listenerLock) {
            this.scanStateListeners.add(scanStateListener);
        }
    }

    /**
     * 扫描指定文件夹
     *
     * @param isForceScan            是否通知扫描开始
     * @param isLengthLimit          是否开启时长过滤
     * @param folders                待扫描路径列表，及是否强制扫描
     * @param isForceScanMediaFolder 扫描结束时是否通知发现歌曲
     * @param isScanningUsbFolder    是否过滤 PC/USB 目录
     * @param isStart
     * @param addNewMark
     * @param isScanSingleFile
     */
    public void scanFolders(boolean isForceScan,
                            boolean isLengthLimit,
                            List<Pair<List<String>, Boolean>> folders,
                            boolean isForceScanMediaFolder,
                            boolean isScanningUsbFolder,
                            boolean isStart, boolean addNewMark, boolean isScanSingleFile) {
        // Runs entirely on the calling thread, unlike startScanAllAudios, and holds scanLock for
        // the whole walk.
        this.userAdd = addNewMark;
        this.smallFileFilterOn = SettingPrefs.getInstance().isFilterByFileLength();

        if (perfLogEnabled) {
            PriribexUtilsCommon.startTiming("本地扫描优化 scanFolder 总耗时");
            PriribexUtilsCommon.startTiming("本地扫描优化 scanFolder 等待锁 耗时");
        }
        synchronized (this.scanLock) {
            if (perfLogEnabled) {
                PriribexUtilsCommon.stopTiming("本地扫描优化 scanFolder 等待锁 耗时");
            }

            // isForceScan decides both whether listeners hear the start and whether library rows
            // under repeat mounts are deleted.
            onPreparedScan(isForceScan);

            for (Pair<List<String>, Boolean> pair : folders) {
                // Pair.second true: a full recursive walk from depth 0 with the force flag on, so
                // no 500-entry shortcut, and the service's scan flag off. False: only the path and
                // its direct files, by starting at depth 9, with the scan flag on. Both turn
                // media-folder scanning on.
                boolean beIgnored = pair.second.booleanValue();
                List<String> filePaths = pair.first;
                int filePathsSize = filePaths.size();
                for (int index = 0; index < filePathsSize; ++index) {
                    String filePath = filePaths.get(index);
                    // A stop or an empty path ends the current list; the next list still starts,
                    // and ends at once only if stopped.
                    if (stopped || TextUtils.isEmpty(filePath)) {
                        break;
                    }
                    File scanFile = new File(filePath);

                    if (beIgnored) {
                        this.dirDepth = 0;

                        try {
                            this.scanDirectory(scanFile, isLengthLimit, true, true, false, false,
                                    isScanningUsbFolder, "");
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                            reportError(11769071, scanFile.getAbsolutePath(), e.getMessage());
                        }
                    } else {
                        this.dirDepth = 9;

                        try {
                            this.scanDirectory(scanFile, isLengthLimit, false, true, true, false,
                                    isScanningUsbFolder, "");
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                            reportError(11769071, scanFile.getAbsolutePath(), e.getMessage());
                        }
                    }

                }
            }
            // The flags reach finishScan as announce-found-songs followed by the two scan service
            // options.
            this.finishScan(isForceScanMediaFolder, isStart, isScanSingleFile);
        }

        if (perfLogEnabled) {
            PriribexUtilsCommon.stopTiming("本地扫描优化 scanFolder 总耗时");
        }
    }

    /**
     * Clears counters only; listeners, caches and the stop flag are handled by clearScanCaches and
     * onPreparedScan.
     */
    public void resetScanCounters() {
        this.successCount = 0;
        this.failCount = 0;
        this.progressMax = 0;
        this.progressCount = 0;
        this.scannedBytes = 0L;
        this.currentPath = null;
        synchronized (this.scannedFilePaths) {
            this.pathCursor = 0;
        }

        this.scanFileCount = 0;
        this.totalSizeBytes = 0L;
        this.insertedCount = 0;
        this.insertableCount = 0;
        this.filterCount = 0;
    }

    /**
     * Keeps the given list itself and restarts every folder's count at 0. Keys are used verbatim,
     * and scanRivalFolder credits the folder's getAbsolutePath plus a slash, so counts rise only
     * for a registered string in exactly that form.
     */
    public void setRivalPaths(ArrayList<String> rivalPaths) {
        this.rivalPaths = rivalPaths;

        successCountByFolder.clear();
        for (String fd : rivalPaths) {
            successCountByFolder.put(fd, 0);
        }

    }

    /**
     * Overwrites the counter; the next onPreparedScan resets it to 0.
     */
    public void setInsertedCount(int filesCount) {
        this.insertedCount = filesCount;
    }

    public void setSuccessCount(int filesCount) {
        this.successCount = filesCount;
    }

    /**
     * Only sets the flag; the running walk notices it at its next directory, file or list entry
     * and still completes through finishScan.
     */
    public void stopScan() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("scan", "stopScan");
        }
        this.stopped = true;
    }
}
