/*
 * Ranks cached files for deletion using a weighted score built from play count, time between
 * plays, favourite level and time since modification, and keeps the ranked list in a singleton.
 * sortFilesForCleaning recomputes every score only when shouldClean allows it. It stores the
 * ascending list through replaceEntities, and filterFilesByEntities turns that list back into a
 * File array for the caller. onMusicPlay and the deletion callbacks change the shared list under
 * lock between recomputations, and onMusicPlay also counts plays toward the next recomputation.
 * Every statistic goes through sendStat, which only reports when a once-sampled upload switch is
 * on.
 */
package cache2;

import app.context2.AppState;
import app.user.GlobalVariableAccess;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CacheFileCleaner {
    private static volatile CacheFileCleaner instance;
    /**
     * -1 means not yet loaded; sortFilesForCleaning loads it only while it is <= 0 and gives up
     * the whole sort if it is still -1 afterwards.
     */
    private float avgPlayCount;
    private float avgPlayTimeInterval;
    /**
     * Sum of all finite scores divided by the total number of files, so infinite-score files lower
     * the mean; only reported in statistics.
     */
    private float avgY;
    /**
     * The three weights default to 2, 1 and 0.5 and can be replaced by a comma-separated config
     * string in the order play count, play interval, file size.
     */
    float weightFileSize;
    float weightPlayCount;
    float weightPlayInterval;
    private final ArrayList<CacheCleanEntry> entities = new ArrayList<>();
    private final Object lock = new Object();
    /**
     * Wall-clock millis of the last full recomputation, also persisted under global key 10149 so
     * shouldClean can see a newer recomputation recorded there.
     */
    private long lastCleanTime = 0;
    /**
     * Only copied into statistics; nothing in this class reads it for decisions.
     */
    private long threshold = 0;
    /**
     * Incremented on each non-null onMusicPlay; lastTriggerCount holds its value at the last
     * play-count-triggered recomputation.
     */
    private int changeCount = 0;
    private int lastTriggerCount = 0;
    private int splitCount = 0;
    /**
     * Null until first asked; the sampled result is then kept for the singleton's lifetime, see
     * isSptEnabled and isUploadEnabled.
     */
    private Boolean sptSwitch = null;
    private Boolean uploadSwitch = null;
    private long lastIntervalMs = 0;

    private CacheFileCleaner() {
        this.avgPlayCount = -1.0f;
        this.avgPlayTimeInterval = -1.0f;
        this.avgY = 0.0f;
        this.weightPlayCount = 2.0f;
        this.weightPlayInterval = 1.0f;
        this.weightFileSize = 0.5f;
        // A parse failure is caught, and fields parsed before the failure keep their new value,
        // e.g. "3,x" gives weights 3, 1 and 0.5; fewer than three parts also lands here.
        try {
            String value = ConfigManager2.getInstance().getString(CommonConfigKeys.MUSIC_CACHE_DEL_WEIGHT_PARAM);
            if (TextUtils.isEmpty(value)) {
                value = "2,1,0.5";
            }
            String[] params = value.split(",");
            this.weightPlayCount = Float.parseFloat(params[0]);
            this.weightPlayInterval = Float.parseFloat(params[1]);
            this.weightFileSize = Float.parseFloat(params[2]);
            DebugLog.logDebugPair("CacheFileCleaner", "weightConfig: " + value + " parse: " + this.weightPlayCount + "," + this.weightPlayInterval + "," + this.weightFileSize);
        } catch (Throwable e) {
            DebugLog.logThrowableError(e);
        }
    }

    // Lower score means the file is a better candidate for deletion; non-music files are never preferred.
    private CacheCleanEntry calculateY(CacheCleanEntry entity) {
        // Non-music files get +Infinity, which the ascending sort places after every finite score.
        if (!entity.isMusicFile()) {
            float playCount = Float.POSITIVE_INFINITY;
            entity.setScore(playCount);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("CacheFileCleaner", "--==> calculateY not musicFile entity:" + entity);
            }
            return entity;
        }
        int playCount2 = entity.getPlayCount();
        long playInterval = entity.getPlayTimeInterval();
        // A negative interval is clamped to 0, which makes x2 = avgPlayTimeInterval / 0, an
        // infinite term, so such files rank last among music files.
        if (playInterval < 0) {
            playInterval = 0;
        }
        int favLevel = entity.getFavLevel();
        long modifyTime = entity.getModifyTime();
        long now = System.currentTimeMillis();
        long unplayDuration = now - modifyTime;
        // m grows as the file gets more recently modified; a large unplayDuration drives it toward
        // 0.
        float m = (this.avgPlayTimeInterval / ((float) unplayDuration)) * 0.1f;
        float x1 = playCount2 / this.avgPlayCount;
        float x2 = this.avgPlayTimeInterval / ((float) playInterval);
        float x3 = favLevel;
        // Example with weights 2,1,0.5: avgPlayCount 4, playCount 2 gives x1 0.5;
        // avgPlayTimeInterval 1000, playInterval 500 gives x2 2; favLevel 0; unplayDuration 10000
        // gives m 0.01; so y = 1 + 2 + 0 + 0.01 = 3.01.
        float y = (this.weightPlayCount * x1) + (this.weightPlayInterval * x2) + (this.weightFileSize * x3) + m;
        entity.setScore(y);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("CacheFileCleaner", "--==>" + String.format(" calculateY=:%s x1:%s x2:%s x3:%s m:%s entity:%s", Float.valueOf(y), Float.valueOf(x1), Float.valueOf(x2), Float.valueOf(x3), Float.valueOf(m), entity));
        }
        return entity;
    }

    /**
     * Decides whether sortFilesForCleaning must rescore everything or can reuse the stored
     * ranking; the checks run in order and the first true one wins.
     */
    private boolean shouldClean() {
        if (this.entities.size() == 0) {
            return true;
        }
        // Also true on first use after start, because lastCleanTime starts at 0 while the stored
        // value is any earlier recomputation time.
        boolean neverCleaned = GlobalVariableAccess.getInstance().getLong(10149, 0L) > this.lastCleanTime;
        if (neverCleaned) {
            return true;
        }
        boolean timeout = System.currentTimeMillis() - this.lastCleanTime > CacheCleaner.cleanIntervalMs;
        if (timeout) {
            return true;
        }
        int listCount = this.entities.size();
        // Needs more plays than a tenth of the list, with a floor of 10: 250 entries need 26 plays
        // since the last trigger, 50 entries need 11.
        int trigerCount = Math.max(listCount / 10, 10);
        DebugLog.logDebugPair("CacheFileCleaner", "listCount: " + listCount + "trigerCount: " + trigerCount);
        if (this.changeCount - this.lastTriggerCount <= trigerCount) {
            return false;
        }
        // Only this path advances lastTriggerCount; recomputations caused by time or the stored
        // timestamp leave it unchanged.
        this.lastTriggerCount = this.changeCount;
        return true;
    }

    private void removeEntity(CacheCleanEntry entity) {
        if (entity == null) {
            return;
        }
        synchronized (this.lock) {
            this.entities.remove(entity);
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static CacheFileCleaner getInstance() {
        if (instance == null) {
            synchronized (CacheFileCleaner.class) {
                if (instance == null) {
                    instance = new CacheFileCleaner();
                }
            }
        }
        return instance;
    }

    @NonNull
    private FunctionTraceTask buildStatTask(CacheCleanEntry entity, String act) {
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.CACHE_FILE_CLEAN);
        task.setIvar1(act);
        task.setSvar1(String.valueOf(this.avgPlayCount));
        task.setSvar2(String.valueOf(this.avgPlayTimeInterval));
        task.setAbsSvar3(String.valueOf(this.entities.size()));
        task.setSpt(isSptEnabled() ? "1" : "0");
        task.setFt(String.valueOf(this.threshold));
        task.setSt(String.valueOf(this.changeCount));
        task.setIvar10(this.weightPlayCount + "," + this.weightPlayInterval + "," + this.weightFileSize);
        task.setSty(String.valueOf(this.lastIntervalMs));
        task.setKw(String.valueOf(this.avgY));
        if (entity != null) {
            task.setIvar2(String.valueOf(entity.getPlayCount()));
            task.setIvar3(String.valueOf(entity.getPlayTimeInterval()));
            task.setIvar4(String.valueOf(entity.getScore()));
            task.setIvar5(String.valueOf(entity.getFavLevel()));
            task.setIvar6(entity.isMusicFile() ? "1" : "0");
            task.setIvar7(TextUtils.isEmpty(entity.getFileHash()) ? "none" : entity.getFileHash());
            task.setIvar8(entity.getFileUseKey());
        }
        return task;
    }

    /**
     * from tags the caller in statistics: 0 for a reused ranking, 1 after a recomputation, 2 from
     * getCleanFiles without sorting.
     */
    private File[] filterFilesByEntities(File[] files, int from) {
        synchronized (this.lock) {
            if (this.entities.size() == 0) {
                sendStat(buildStatTask(null, "check_getFiles_0").setSvar4(String.valueOf(files.length)).setAbsSvar6(String.valueOf(from)).setFo(String.valueOf(AppState.processType)));
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("CacheFileCleaner", "getFiles cacheFileEntitys.size() == 0 from " + from + " processType:" + AppState.processType);
                }
                return null;
            }
            List<File> newListFiles = new ArrayList<>();
            // Keeps the ranked order, lowest score first, and drops entries whose file no longer
            // exists on disk.
            for (int i = 0; i < this.entities.size(); i++) {
                CacheCleanEntry entity = this.entities.get(i);
                File file = new File(entity.getPath());
                if (file.exists()) {
                    newListFiles.add(file);
                }
            }
            // Walks from the last input file down to index 1 and inserts each unranked file at the
            // front, so unranked files lead the result in their input order; contains relies on
            // File.equals comparing paths.
            for (int i2 = files.length - 1; i2 > 0; i2--) {
                File file2 = files[i2];
                if (!newListFiles.contains(file2)) {
                    newListFiles.add(0, file2);
                    LMFileLog.logMessage("CacheDel", "CacheFileCleaner getFiles-> not contains:" + file2 + " from:" + from);
                }
            }
            int newSize = newListFiles.size();
            File[] newFiles = new File[newSize];
            newListFiles.toArray(newFiles);
            LMFileLog.logMessage("CacheDel", "CacheFileCleaner getFiles-> newFiles length:" + newSize + " cacheFileEntitys.size:" + this.entities.size() + " from:" + from);
            // A size mismatch means the ranking and the directory listing disagree, which is
            // reported for diagnosis.
            if (this.entities.size() != files.length) {
                sendStat(buildStatTask(null, "check_getFiles").setSvar4(String.valueOf(files.length)).setAbsSvar5(String.valueOf(newSize)).setAbsSvar6(String.valueOf(from)).setFo(String.valueOf(AppState.processType)));
            }
            return newFiles;
        }
    }

    private float loadAvgPlayCount() {
        float avgPlayCount = CacheCleaner.calculateAvgPlayCount();
        return avgPlayCount;
    }

    private float loadAvgPlayTimeInterval() {
        float avgPlayTimeInterval = CacheCleaner.calculateAvgPlayTimeInterval();
        return avgPlayTimeInterval;
    }

    public CacheCleanEntry findEntityByPath(String path) {
        synchronized (this.lock) {
            for (CacheCleanEntry p : this.entities) {
                if (TextUtils.equals(p.getPath(), path)) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * Returns the first file of a reordered array; without needLook, or when no recent paths
     * exist, it is simply files[0].
     */
    public File pickRecentFile(File[] files, boolean needLook) {
        if (files == null || files.length == 0) {
            return null;
        }
        if (needLook) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("listFiles", "start file length:" + files.length);
            }
            List<String> recentFilePathList = KGFileDao.getRecentFilePaths();
            if (!CollectionUtils.isEmpty(recentFilePathList)) {
                List<File> sortFileList = new ArrayList<>();
                for (String recentFilePath : recentFilePathList) {
                    File file = null;
                    int length = files.length;
                    int i = 0;
                    boolean isRecentFile = false;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        File f = files[i];
                        isRecentFile = TextUtils.equals(f.getPath(), recentFilePath);
                        if (isRecentFile) {
                            file = f;
                            break;
                        }
                        i++;
                    }
                    if (isRecentFile) {
                        // Each match is inserted at the front, so the order of recent paths is
                        // reversed; e.g. files [a,b,c] with recent paths [b,c] gives [c,b] and c
                        // is returned.
                        sortFileList.add(0, file);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("listFiles", "recentListen file: " + file.getName());
                        }
                    }
                }
                String currFile = PlaybackServiceUtil.getCurrentFilePath();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("listFiles", "recentListenList.size:" + sortFileList.size() + ",currPlayingPath：" + currFile);
                }
                // The currently playing file is moved to the end so it is picked last.
                if (!TextUtils.isEmpty(currFile)) {
                    sortFileList.remove(new File(currFile));
                    sortFileList.add(new File(currFile));
                }
                // Same front insertion as in filterFilesByEntities: files not in the recent list
                // end up before the recent ones, from index 1 onward.
                for (int i2 = files.length - 1; i2 > 0; i2--) {
                    if (!sortFileList.contains(files[i2])) {
                        sortFileList.add(0, files[i2]);
                    }
                }
                File[] newFiles = new File[sortFileList.size()];
                sortFileList.toArray(newFiles);
                return newFiles[0];
            }
        }
        return files[0];
    }

    public File[] sortFilesForCleaning(File[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        if (!shouldClean()) {
            return filterFilesByEntities(files, 0);
        }
        long startTimeInMills = System.currentTimeMillis();
        // The timestamp is taken and persisted before scoring, so shouldClean sees this run as the
        // latest one even if the sort later returns null.
        this.lastIntervalMs = startTimeInMills - this.lastCleanTime;
        this.lastCleanTime = startTimeInMills;
        long tmpStartTime0 = System.currentTimeMillis();
        GlobalVariableAccess.getInstance().setLong(10149, this.lastCleanTime);
        // Averages are loaded once and then cached; a failed load leaves -1, which is checked
        // below.
        if (this.avgPlayCount <= 0.0f) {
            this.avgPlayCount = loadAvgPlayCount();
        }
        long initAvgPlayCountTimeUsed = System.currentTimeMillis() - tmpStartTime0;
        long tmpStartTime02 = System.currentTimeMillis();
        if (this.avgPlayTimeInterval <= 0.0f) {
            this.avgPlayTimeInterval = loadAvgPlayTimeInterval();
        }
        long initAvgPlayTimeIntervalTimeUsed = System.currentTimeMillis() - tmpStartTime02;
        if (this.avgPlayCount == -1.0f || this.avgPlayTimeInterval == -1.0f) {
            DebugLog.logDebugPair("CacheFileCleaner", "failed avgPlayCount:" + this.avgPlayCount + " avgPlayTimeInterval:" + this.avgPlayTimeInterval);
            return null;
        }
        ArrayList<CacheCleanEntry> calculatedList = new ArrayList<>();
        long tmpStartTime03 = System.currentTimeMillis();
        // Paths are queried in batches of 100; splitArray caps how many paths are collected, and
        // any file left out gets no database entry and is scored as an unknown file.
        List<List<String>> splitList = splitArray(files, 100, 1000);
        HashMap<String, CacheCleanEntry> entries = new HashMap<>();
        for (List<String> eachTime : splitList) {
            entries.putAll(CacheCleaner.queryEntitiesByPaths(eachTime));
        }
        long splitAndQueryTimeUsed = System.currentTimeMillis() - tmpStartTime03;
        DebugLog.logDebugPair("CacheFileCleaner", "handlerCacheFile afterQuery used Time=" + (System.currentTimeMillis() - startTimeInMills) + " for filesize:" + files.length);
        long tmpStartTime04 = System.currentTimeMillis();
        float totalY = 0.0f;
        int length = files.length;
        int i = 0;
        while (i < length) {
            File f = files[i];
            long tmpStartTime1 = System.currentTimeMillis();
            String path = f.getAbsolutePath();
            CacheCleanEntry entity = entries.get(path);
            boolean isMiuc = CacheCleaner.isCleanable(path);
            if (entity != null) {
                // A database entry counts as music only if its path is cleanable and it has a
                // nonzero mixId.
                entity.setMusicFile(isMiuc && entity.getMixId() != 0);
                // indexOfFav plus one, floored at 0, so index 0 becomes level 1 and anything at or
                // below -1 becomes 0.
                entity.setFavLevel(Math.max(MyFavUtils.getInstance().indexOfFav(entity.getMixId(), entity.getFileHash(), "") + 1, 0));
            } else {
                entity = new CacheCleanEntry();
                entity.setPath(path);
                entity.setMusicFile(isMiuc);
                // An unknown file's interval is set to the current epoch millis, a very large
                // value, so its x2 term is close to zero.
                entity.setPlayTimeInterval(System.currentTimeMillis());
            }
            long tmpStartTime1Used = System.currentTimeMillis() - tmpStartTime1;
            long tmpStartTime2 = System.currentTimeMillis();
            entity = calculateY(entity);
            calculatedList.add(entity);
            long tmpStartTime2Used = System.currentTimeMillis() - tmpStartTime2;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("CacheFileCleaner", "tmpStartTime1Used:" + tmpStartTime1Used + " tmpStartTime2Used:" + tmpStartTime2Used);
            }
            float floatY = entity.getScore();
            if (!Float.isInfinite(floatY)) {
                totalY += floatY;
            }
            i++;
        }
        long tmpStartTime5Used = System.currentTimeMillis() - tmpStartTime04;
        this.avgY = totalY / files.length;
        entries.clear();
        DebugLog.logDebugPair("CacheFileCleaner", "handlerCacheFile beforeSort used Time=" + (System.currentTimeMillis() - startTimeInMills) + " for filesize:" + files.length + " avgY:" + this.avgY);
        long tmpStartTime7 = System.currentTimeMillis();
        // Ascending order places the lowest score first; Float.compare also orders NaN after
        // +Infinity.
        calculatedList.sort(new Comparator<CacheCleanEntry>() {
            @Override
            public int compare(CacheCleanEntry p1, CacheCleanEntry p2) {
                int result = Float.compare(p1.getScore(), p2.getScore());
                return result;
            }
        });
        DebugLog.logDebugPair("CacheFileCleaner", "handlerCacheFile afterSort used Time=" + (System.currentTimeMillis() - startTimeInMills) + " for filesize:" + files.length);
        long sortTimeUsed = System.currentTimeMillis() - tmpStartTime7;
        LMFileLog.logMessage("CacheDel", "CacheFileCleaner sort end, size:" + calculatedList.size());
        StringBuilder sb = new StringBuilder();
        // Only the first 50 ranked entries are written to the log to keep its size bounded.
        for (int i2 = 0; i2 < calculatedList.size() && i2 < 50; i2++) {
            CacheCleanEntry entity3 = calculatedList.get(i2);
            sb.append("CacheFileCleaner sort list item i:");
            sb.append(i2);
            sb.append(" Y=");
            sb.append(entity3.getScore());
            sb.append(" entity:");
            sb.append(entity3);
            sb.append("\r\n");
        }
        LMFileLog.logMessage("CacheDel", sb.toString());
        long timeUsed = System.currentTimeMillis() - startTimeInMills;
        LMFileLog.logMessage("CacheDel", "CacheFileCleaner handlerCacheFile used Time=" + timeUsed + " for filesize:" + files.length + " initAvgPlayCountTimeUsed:" + initAvgPlayCountTimeUsed + " getFavAndCalculateYTimeUsed:" + tmpStartTime5Used + " initAvgPlayTimeIntervalTimeUsed:" + initAvgPlayTimeIntervalTimeUsed + " sortTimeUsed:" + sortTimeUsed + " splitAndQueryTimeUsed:" + splitAndQueryTimeUsed);
        FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.CACHE_FILE_CLEAN).setIvar1("handlerCacheFile_time_used").setIvar2(String.valueOf(initAvgPlayCountTimeUsed)).setIvar3(String.valueOf(tmpStartTime5Used)).setIvar4(String.valueOf(initAvgPlayTimeIntervalTimeUsed)).setIvar5(String.valueOf(sortTimeUsed)).setIvar6(String.valueOf(splitAndQueryTimeUsed)).setIvar7(String.valueOf(this.splitCount)).setIvar8(String.valueOf(files.length));
        sendStat(task);
        // calculatedList holds one entry per input file, and files is non-empty here, so index 0
        // exists.
        sendStat(buildStatTask(calculatedList.get(0), "handlerCacheFile_first").setSvar4(String.valueOf(timeUsed)).setAbsSvar5(String.valueOf(files.length)));
        // Despite the name this is the middle entry; size / 2 is always less than size for a
        // non-empty list.
        int last2 = calculatedList.size() / 2;
        if (last2 < calculatedList.size()) {
            sendStat(buildStatTask(calculatedList.get(last2), "handlerCacheFile_last").setSvar4(String.valueOf(timeUsed)).setAbsSvar5(String.valueOf(files.length)).setAbsSvar6(String.valueOf(last2)));
        }
        // The ranking must be stored before filtering, because filterFilesByEntities reads the
        // stored list rather than calculatedList.
        replaceEntities(calculatedList);
        File[] newFiles = filterFilesByEntities(files, 1);
        return newFiles;
    }

    /**
     * With needSort the ranking may be recomputed; otherwise the existing ranking is used and null
     * is returned until one exists.
     */
    public File[] getCleanFiles(File[] files, boolean needSort) {
        if (files == null || files.length == 0) {
            return null;
        }
        if (needSort) {
            File[] newFiles = sortFilesForCleaning(files);
            return newFiles;
        }
        synchronized (this.lock) {
            if (this.entities.size() <= 0) {
                return null;
            }
            File[] newFiles2 = filterFilesByEntities(files, 2);
            return newFiles2;
        }
    }

    /**
     * Debug builds always report; otherwise one sample is drawn from the configured rate, default
     * 0, and reused for every later call.
     */
    public boolean isUploadEnabled() {
        if (AppState.debugBuild) {
            return true;
        }
        if (this.uploadSwitch == null) {
            int biPickRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.MUSIC_CACHE_DEL_SEND_BI_PICK_RATE, 0);
            this.uploadSwitch = Boolean.valueOf(SampleUtils.pickSample(biPickRate));
        }
        boolean optionSwitch = this.uploadSwitch.booleanValue();
        return optionSwitch;
    }

    public boolean isSptEnabled() {
        if (AppState.debugBuild) {
            return true;
        }
        if (this.sptSwitch == null) {
            int pickRate = ConfigManager2.getInstance().getInt(CommonConfigKeys.MUSIC_CACHE_DEL_PICK_RATE, 0);
            this.sptSwitch = Boolean.valueOf(SampleUtils.pickSample(pickRate));
        }
        boolean optionSwitch = this.sptSwitch.booleanValue();
        return optionSwitch;
    }

    /**
     * Removing the entry keeps later filterFilesByEntities results from listing the deleted file;
     * a path not in the list yields a null entity, which removeEntity ignores, and the statistic
     * then carries only global fields.
     */
    public void onCacheFileDeleted(String filePath, long reachSize, long maxsize, long currentFileSize) {
        CacheCleanEntry entity = findEntityByPath(filePath);
        String content = "==> onCacheFileDel 0 path:" + filePath + " CacheCleanFileEntity:" + entity + "fileSize:" + currentFileSize + " targetSize:" + reachSize + " minSize:" + maxsize;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logWarning("CacheFileCleaner", content);
        }
        LMFileLog.logMessage("CacheDel", "CacheFileCleaner " + content);
        removeEntity(entity);
        FunctionTraceTask task = buildStatTask(entity, "onCacheFileDel_0");
        task.setSvar4(String.valueOf(currentFileSize)).setAbsSvar5(String.valueOf(reachSize)).setAbsSvar6(String.valueOf(maxsize)).setFo(filePath);
        sendStat(task);
    }

    /**
     * Same removal and reporting as onCacheFileDeleted, with the expected total deletion size
     * added to the statistic.
     */
    public void onCacheFileDeletedWithSize(String filePath, long maxsize, long currentFileSize, long expectDelTot, long currentDelSize) {
        CacheCleanEntry entity = findEntityByPath(filePath);
        String content = "CacheFileCleaner ==> onCacheFileDel 1 path:" + filePath + " CacheCleanFileEntity:" + entity + "fileSize:" + currentDelSize + " maxsize:" + maxsize + " currentFileSize:" + currentFileSize + " deleteSize:" + expectDelTot;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logWarning("CacheFileCleaner", content);
        }
        LMFileLog.logMessage("CacheDel", content);
        removeEntity(entity);
        FunctionTraceTask task = buildStatTask(entity, "onCacheFileDel_1");
        task.setSvar4(String.valueOf(currentDelSize)).setAbsSvar5(String.valueOf(maxsize)).setAbsSvar6(String.valueOf(currentFileSize)).setEc(String.valueOf(expectDelTot)).setFo(filePath);
        sendStat(task);
    }

    public void onMusicPlay(KGTalleRel music) {
        if (music == null) {
            return;
        }
        // Counted before the file checks, so plays without a file or without a ranked entry still
        // move shouldClean toward a recomputation.
        this.changeCount++;
        KGFile kgfile = music.getKgFile();
        if (kgfile == null) {
            return;
        }
        String path = kgfile.getFilePath();
        CacheCleanEntry entity = findEntityByPath(path);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("CacheFileCleaner", "onMusicPlay:" + kgfile.getMusicName() + " kgfile path:" + path + " find CacheFileEntity:" + entity);
        }
        LMFileLog.logMessage("CacheDel", "CacheFileCleaner onMusicPlay byPath:" + entity + " changeCount:" + this.changeCount);
        if (entity == null) {
            return;
        }
        // Moving the entry to the end makes it the last deletion candidate until the next
        // recomputation, without changing its stored score.
        synchronized (this.lock) {
            this.entities.remove(entity);
            this.entities.add(entity);
        }
    }

    public void onFileWillDelete(File[] files, boolean needLook) {
        // Reports only when the spt sample is on and the channel is a gray channel.
        if (!isSptEnabled() || !SystemUtils.isGrayChannel()) {
            return;
        }
        File originWillDelFile = pickRecentFile(files, needLook);
        if (originWillDelFile == null) {
            return;
        }
        CacheCleanEntry byPath = findEntityByPath(originWillDelFile.getAbsolutePath());
        // The rank of the file the recent-file picker would delete; -1 means it is not in the
        // stored ranking.
        int index = byPath != null ? this.entities.indexOf(byPath) : -1;
        int size = this.entities.size();
        long fileSize = originWillDelFile.length();
        String fileName = originWillDelFile.getName();
        DebugLog.logDebugPair("CacheFileCleaner", "===> origin_will_del_file originWillDelFile:" + originWillDelFile + " index: " + index + " listsize:" + size + " CacheCleanFileEntity->:" + byPath);
        FunctionTraceTask task = buildStatTask(byPath, "origin_will_del_file").setSvar4(String.valueOf(fileSize)).setAbsSvar5(fileName).setAbsSvar6(String.valueOf(index));
        sendStat(task);
    }

    /**
     * Copies the given entries into the shared list under lock; later changes to the argument list
     * do not affect it.
     */
    public void replaceEntities(ArrayList<CacheCleanEntry> newEntities) {
        synchronized (this.lock) {
            this.entities.clear();
            this.entities.addAll(newEntities);
        }
    }

    public void setThreshold(long value) {
        this.threshold = value;
    }

    /**
     * Splits the paths into batches of batchSize, but once an index passes name2Md5Count each
     * batch keeps only the paths up to that point: with 100 and 1000, batch 1000–1099 keeps
     * indices 1000 and 1001, and later batches keep only their first path.
     */
    public List<List<String>> splitArray(File[] array, int batchSize, int name2Md5Count) {
        this.splitCount = 0;
        List<List<String>> result = new ArrayList<>();
        int i = 0;
        while (i < array.length) {
            int end = Math.min(i + batchSize, array.length);
            List<String> subArray = new ArrayList<>();
            for (int j = i; j < end; j++) {
                subArray.add(array[j].getAbsolutePath());
                // splitCount ends up as the number of collected paths, e.g. 1003 for 1200 files
                // with the default arguments, and is sent with the timing statistic.
                this.splitCount++;
                if (j > name2Md5Count) {
                    break;
                }
            }
            result.add(subArray);
            i += batchSize;
        }
        DebugLog.logDebugPair("CacheFileCleaner", "splitArray: " + array.length + " splitAllCount:" + this.splitCount);
        return result;
    }

    /**
     * Every statistic passes here, so isUploadEnabled alone decides whether anything is reported.
     */
    public void sendStat(FunctionTraceTask task) {
        if (isUploadEnabled()) {
            EasyTraceReporter.reportDefault(task);
        }
    }
}
