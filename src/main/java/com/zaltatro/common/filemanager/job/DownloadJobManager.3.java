package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;
import android.util.SparseArray;

import app.context2.AppState;
import app.download.db.DownloadInfoDao;
import app.download6.DownloadState;
import download.FileHolderType;
import app.realtime.ConfigAccessor;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.HugeFileSliceInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.URLStatInfo;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import worker.DownloadWorkerHost;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadJobManager {
    private static final String LOG_TAG;

    private static volatile DownloadJobManager instance;

    public static DownloadJobManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            // When the proxy reports the call as supported, its result is returned instead of
            // running the body. The same pattern opens every method here.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 505032320816170L);
            if (result.isSupported) {
                return (DownloadJobManager) result.result;
            }
        }
        // Double-checked locking depends on instance being volatile, so a fully built object is
        // published to other threads.
        if (instance == null) {
            synchronized (DownloadJobManager.class) {
                if (instance == null) {
                    instance = new DownloadJobManager();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<String, FileQueue> fileInfoCache = new ConcurrentHashMap<>();
    private SparseArray<CallbackDispatcher> callbackDispatchers;
    private WakeLockManager.KGWakeLocker wakeLock;
    private SparseArray<DownloadQueue> queues;
    private HashMap<String, DownloadQueue> queuesByKey;
    private HashMap<DownloadJob, DownloadTask2> taskMap;

    private long lastNotifyTime = 0;

    private void failTask(DownloadJob job, int failCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(job, failCode, this, 505805414940718L).isSupported) {
            return;
        }
        DownloadTask2 downloadTask2 = job.getTask();
        // The fail code is recorded only for download mode 1 with a target path and a quality
        // other than NONE. Any other job is left unchanged.
        if (downloadTask2 != null && downloadTask2.getFileInfo().getDownloadMode() == 1 && !TextUtils.isEmpty(downloadTask2.getTargetPath())
                && downloadTask2.getQualityType() != AudioQuality.QUALITY_NONE.getType()) {
            downloadTask2.setFailCode(failCode);
        }
    }

    private void acquireWakeLock() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505753875332650L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "lock wake...");
        }
        wakeLock.lock();
    }

    private void dispatchDownloadState(DownloadTask2 task, FileHolderType[] all, FileHolderType[] skipResource, DownloadStateInfo info) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(task, all, skipResource, info, this, 505826889777707L).isSupported) {
            return;
        }
        // Same reporting as for a slice, with no slice attached.
        dispatchSliceInfo(task, all, skipResource, info, null);
    }

    /**
     * null means not yet read or drawn. The fields are volatile so a stored result is visible to
     * other threads.
     */
    private volatile Boolean mSampleHit = null;
    private volatile Boolean mEnabledCdn = null;
    private volatile Integer mRetryCount = null;
    private volatile Boolean mSampleMissed = null;
    private volatile Boolean mEnabledViperClear = null;
    private volatile Boolean mEnabledTcpPreConnect = null;
    private volatile Boolean mEnabledFeature = null;
    private volatile Boolean mEnabledExtraFeature = null;
    private volatile Boolean mEnabledPlayViperAudioP2P = null;
    private volatile Boolean mEnabledViperMasterTapeP2P = null;
    private volatile Boolean mEnabledViperClearP2P = null;
    private volatile Integer mCachedIntConfig = null;
    private volatile Integer mCachedIntSetting = null;
    private volatile Boolean mCachedFlag = null;
    private volatile Integer mCachedIntOption = null;

    // True when the random draw falls outside the configured percentage.
    private boolean isSampleMissed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505869839451181L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean enable = false;
        try {
            if (mSampleMissed == null) {
                int percent = config.getInt(CommonConfigKeys.SAMPLE_MISS_PERCENT);
                // nextInt(100) yields 0..99, so a percent of 30 misses on draws 30..99, about 70%
                // of the time. The outcome is stored on the first successful read and reused for
                // the life of this instance. If the config read throws, the method returns false
                // and stores nothing, so the next call tries again.
                enable = (random.nextInt(100) >= percent);
                mSampleMissed = enable;
            } else {
                enable = mSampleMissed;
            }
        } catch (Exception e) {
        }

        return enable;
    }

    /**
     * Reports download errors for a task, optionally tied to one slice of a huge file.
     */
    private void dispatchSliceInfo(DownloadTask2 task, FileHolderType[] all, FileHolderType[] skipResource
            , DownloadStateInfo info, HugeFileSliceInfo sliceInfo) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(task, all, skipResource, info, sliceInfo, this, 505831184745004L).isSupported) {
            return;
        }
        // Skipped resources produce no reports at all. info must be non-null because it is
        // dereferenced without a check.
        if (shouldSkipResource(skipResource)) {
            return;
        }
        boolean isFoundUrlStatInfo = false;
        DownloadStatistics statistics = info.getStatistics();
        if (info.getStatistics() != null && info.getStatistics().getHttpStatistics() != null) {
            URLStatInfo[] infos = info.getStatistics().getHttpStatistics().getUrlStatInfos();
            if (infos != null && infos.length > 0) {
                for (URLStatInfo statInfo : infos) {
                    // Every URL record with a nonzero error is reported, not only the one that
                    // matches the overall code.
                    if (statInfo.getErrorCode() != 0) {
                        if (info.getErrorCode() == statInfo.getErrorCode()) {
                            isFoundUrlStatInfo = true;
                        }
                        reportDownloadError(task, all, skipResource, info, statInfo, sliceInfo);
                    }
                }
            }
        }

        // If no per-URL record carried the task's overall error code, one more report goes out
        // without a URL record, so that code is still reported. For example, with overall 404 and
        // URL errors 500 and 404 there are two reports; with only a URL error of 500 there are two
        // reports, the second without a URL record.
        if (!isFoundUrlStatInfo && info.getErrorCode() != 0) {
            reportDownloadError(task, all, skipResource, info, null, sliceInfo);
        }
    }

    private boolean isCdnEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505861249516587L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledCdn == null) {
                int percent = config.getInt(CommonConfigKeys.CDN_ENABLE_PERCENT);
                // A percent of 0 or below is never true, and 100 or above is always true. The
                // result is cached after the first successful draw.
                mEnabledCdn = random.nextInt(100) < percent;
                return (mEnabledCdn);
            } else {
                return mEnabledCdn;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the nearest ancestor of targetPath that exists, and writes through the one-element
     * array whether that ancestor is a directory.
     */
    private String findExistingParentDir(String targetPath, boolean[] dirExists) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(targetPath, dirExists, this, 505839774679598L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            File parent = new PathFile(targetPath).getParentFile();
            // Walks upward until it reaches "/" or an existing entry. For "/sdcard/a/b/c.mp3"
            // where only "/sdcard" exists, the result is "/sdcard".
            while (!"/".equals(parent.getPath()) && !parent.exists()) {
                parent = parent.getParentFile();
            }

            // dirExists must have at least one slot. If the walk fails, an exception is caught,
            // null is returned and dirExists[0] is left unchanged. The entry found may be a file,
            // so this reports whether it is a directory.
            dirExists[0] = parent.isDirectory();
            return parent.getPath();
        } catch (Exception e) {
        }
        return null;
    }

    private void clearRepeatPath() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 506033048210987L).isSupported) {
            return;
        }
        int count = 0;
        String err = null;
        try {
            List<KGFileDownloadInfo> downloadInfos = DownloadInfoDao.queryDuplicateForceTasks();
            if (!CollectionUtils.isEmpty(downloadInfos)) {
                for (KGFileDownloadInfo downloadInfo : downloadInfos) {
                    // Each duplicate forced-task path is deleted from disk and from the cache.
                    String path = downloadInfo.getFilePath();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("isOpenLocalSong", "clearRepeatPath path: " + path);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        FileUtil.deleteFile(file, 11);
                        // The cache entry for the path is dropped along with the file, so the
                        // cache does not keep the deleted path.
                        DownloadTask2.removeCacheEntry(path);
                        // Counts entries with a non-empty path that were passed to delete. It does
                        // not confirm that the file was actually removed.
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            err = e.getLocalizedMessage();
        } finally {
            // Reporting happens only in the gray channel or with debug logging on, and only when
            // something was cleared or an error was caught.
            if ((SystemUtils.isGrayChannel() || DebugLog.anyLogEnabled) && (count > 0 || err != null)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.CLEAR_REPEAT_PATH).setSvar1("clearRepeatPath").setIvar1(count + "").setIvar2(err));
            }
            // The flag is set in finally, so it is written even when the query or a delete throws.
            DownBehaviorUitl.getInstance().putBoolean("hasClearPath", true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, "clearRepeatPath count:" + count);
            }
        }
    }

    private boolean shouldSample() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505852659581993L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = true;
        try {
            if (mSampleHit == null) {
                // When the key is absent the default of 100 makes every draw a hit, and an
                // exception also yields true. Sampling is therefore on unless the config lowers
                // it.
                int percent = config.getIntOrDefault(CommonConfigKeys.SAMPLE_PERCENT, 100);
                result = random.nextInt(100) < percent;
                mSampleHit = result;
            } else {
                result = mSampleHit;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Synchronized so that concurrent pauses do not walk taskMap at the same time. Only tasks in
     * the downloading state are stopped.
     */
    private synchronized void pauseDownloading() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505715220626473L).isSupported) {
            return;
        }
        // Iterating over a copy keeps the loop stable if stopDownload changes taskMap. The set
        // also means a task shared by several jobs is stopped only once.
        Set<DownloadTask2> tasks = new HashSet<>(taskMap.values());
        for (DownloadTask2 task : tasks) {
            if (task.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                task.stopDownload();
            }
        }
    }

    private boolean isViperClearEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505874134418478L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperClear == null) {
                // A plain boolean switch rather than a percentage draw, cached after the first
                // successful read.
                mEnabledViperClear = config.getBoolean(CommonConfigKeys.VIPER_CLEAR_ENABLED);
                return mEnabledViperClear;
            } else {
                return mEnabledViperClear;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private void fillSpeedFromStats(DownloadStatistics stats) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(stats, this, 505474702454313L).isSupported) {
            return;
        }
        if (stats == null) return;
        // P2P figures take precedence when both kinds are present. With neither, the speed and
        // size stay as they were.
        if (stats.getP2PStatistics() != null) {
            P2PStatistics p2p = stats.getP2PStatistics();
            stats.setSpeed(p2p.getSpeed());
            stats.setDownloadSize(p2p.getDownloadSize());
        } else if (stats.getHttpStatistics() != null) {
            HTTPStatistics http = stats.getHttpStatistics();
            stats.setSpeed(http.getSpeed());
            stats.setDownloadSize(http.getDownloadSize());
        }
    }

    private void fillDownloadingInfo(DownloadTask2 task, List<KGDownloadingInfo> allInfos) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, allInfos, this, 505281428922924L).isSupported) {
            return;
        }
        if (task == null) return;
        if (allInfos == null) return;
        HashMap<Long, DownloadJob> subJobs = task.getSubJobs();
        if (subJobs != null) {
            for (DownloadJob subJob : subJobs.values()) {
                allInfos.add(subJob.getDownloadingInfo());
            }
        }
        // A parent summary is added only when the list is still empty after the sub-jobs are
        // appended. A caller that passes a non-empty list never gets it.
        if (allInfos.isEmpty()) {
            KGDownloadingInfo parentInfo = new KGDownloadingInfo();
            parentInfo.setFileId(task.getFileId());
            parentInfo.setFileKey(task.getFileKey());
            parentInfo.setMediaHash(task.getMediaHash());
            parentInfo.setTargetPath(task.getTargetPath());
            parentInfo.setDisplayName(task.getDisplayName());
            parentInfo.setSourceType(task.getFileInfo().getSourceType());
            parentInfo.setBaseSize(task.getBaseSize());
            // The state is stored both as an ordinal and as the enum, so both getters are filled.
            parentInfo.setState(task.getDownloadState().ordinal());
            parentInfo.setDownloadState(task.getDownloadState());
            parentInfo.setPieceStart(task.getPieceStart());
            parentInfo.setPieceEnd(task.getPieceEnd());
            parentInfo.setTotalSize(task.getTotalSize());
            parentInfo.setDownloadedSize(task.getDownloadedSize());
            parentInfo.setRetryCount(task.getRetryCount());
            parentInfo.setPaused(task.isPaused());
            parentInfo.setResumable(task.isResumable());
            parentInfo.setWifiOnly(task.getFileInfo().isWifiOnly());
            parentInfo.setSizeLimit(task.getSizeLimit());
            parentInfo.setSegmentOffsets(task.getSegmentOffsets());
            allInfos.add(parentInfo);
        }
    }

    private boolean isExtraFeatureEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505938558928941L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledExtraFeature == null) {
                int percent = config.getInt(CommonConfigKeys.EXTRA_FEATURE_PERCENT);
                result = random.nextInt(100) < percent;
                mEnabledExtraFeature = result;
            } else {
                result = mEnabledExtraFeature;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isFeatureEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505934263961644L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledFeature == null) {
                int percent = config.getInt(CommonConfigKeys.FEATURE_PERCENT);
                result = random.nextInt(100) < percent;
                mEnabledFeature = result;
            } else {
                result = mEnabledFeature;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Source for all percentage draws below.
     */
    private SecureRandom random = new SecureRandom();
    private ConfigAccessor config = new ConfigAccessor();

    private void onSliceStateChanged(DownloadStateInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 505478997421610L).isSupported) {
            return;
        }
        if (info.getStatistics() == null) {
            return;
        }
        DownloadStatistics p = info.getStatistics();

        // Events that carry neither P2P nor HTTP statistics have nothing to record.
        if (p.getP2PStatistics() == null && p.getHttpStatistics() == null) {
            return;
        }
        // Negative ids are ignored, as are ids that do not resolve to a task with huge-file info.
        long fileId = parseLongSafe(info.getTaskId());
        if (fileId < 0) {
            return;
        }
        DownloadTask2 task = findJobByFileId(fileId);
        if (task != null && task.getFileInfo().getHugeFileInfo() != null) {
            HugeFileInfo hugeFileInfo = task.getFileInfo().getHugeFileInfo();
            // Slice events whose index falls outside the slice list are dropped without any
            // effect.
            if (info.getSliceIndex() >= 0 && info.getSliceIndex() < hugeFileInfo.getSliceInfos().size()) {
                // The statistics are filled with task fields before addUrlJob, so the recorded URL
                // job carries them.
                p.setModuleName(task.getFileInfo().getModuleName());
                p.setTotalBytes(task.getTotalBytes());
                p.setCdnSource(task.getCdnSource());
                p.setDownloadSource(task.getFileInfo().getDownloadSource());
                p.setExtName(task.getExtensionName());

                HugeFileSliceInfo sliceInfo = hugeFileInfo.getSliceInfos().get(info.getSliceIndex());
                String segmentHash = sliceInfo.getHash();
                String segmentFileName = sliceInfo.getFileName();
                // Both success and failure are recorded as URL jobs; only failures continue on to
                // error dispatch.
                if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal() || info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                    addUrlJob(info.getTaskId(), info.getUrl(), fileId, segmentHash, segmentFileName, task.getSlices(), info.getDownloadState(), info.getErrorCode(), p);
                }

                if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
                    List<FileHolderType> dbHolderTypes = FileManager2.queryHoldersByFileId(fileId);
                    FileHolderType[] skipHolder = task.getSlices();
                    FileHolderType[] holderTypes = toHolderTypeArray(dbHolderTypes);
                    dispatchSliceInfo(task, holderTypes, skipHolder, info, sliceInfo);
                }
            }
        }
    }

    private boolean isTcpPreConnectEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505882724353576L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        try {
            if (mEnabledTcpPreConnect == null) {
                // A default of 0 keeps pre-connect off when the key is missing. Unlike the other
                // draws, this one is logged unconditionally.
                int percent = this.config.getIntOrDefault(CommonConfigKeys.TCP_PRE_CONNECT_PERCENT, 0);
                mEnabledTcpPreConnect = random.nextInt(100) < percent;
                DebugLog.logDebug("tcp pre connect: " + String.valueOf(mEnabledTcpPreConnect) + ", config percent: " + percent);
            }
            result = mEnabledTcpPreConnect;
        } catch (Exception e) {
        }
        return result;
    }

    private boolean isViperMasterTapeEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505960033765930L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperMasterTapeP2P == null) {
                int percent = config.getInt(CommonConfigKeys.VIPER_MASTER_TAPE_P2P_PERCENT);
                // Same percentage draw and caching rule as the other P2P switches.
                mEnabledViperMasterTapeP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledViperMasterTapeP2P: " + mEnabledViperMasterTapeP2P);
                }
                return mEnabledViperMasterTapeP2P;
            } else {
                return mEnabledViperMasterTapeP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private int getRetryCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505865544483884L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        try {
            if (mRetryCount == null) {
                // The first successful read is cached. A failed read returns 0 and is retried on
                // the next call.
                return (mRetryCount = config.getInt(CommonConfigKeys.RETRY_COUNT));
            } else {
                return mRetryCount;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    private boolean isPlayViperAudioEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505951443831336L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledPlayViperAudioP2P == null) {
                int percent = config.getInt(CommonConfigKeys.PLAY_VIPER_AUDIO_P2P_PERCENT);
                mEnabledPlayViperAudioP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledPlayViperAudioP2P: " + mEnabledPlayViperAudioP2P);
                }
                return mEnabledPlayViperAudioP2P;
            } else {
                return mEnabledPlayViperAudioP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private boolean isViperP2pEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 505955738798633L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            if (mEnabledViperClearP2P == null) {
                int percent = config.getInt(CommonConfigKeys.VIPER_CLEAR_P2P_PERCENT);
                mEnabledViperClearP2P = random.nextInt(100) < percent;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "mEnabledViperClearP2P: " + mEnabledViperClearP2P);
                }
                return mEnabledViperClearP2P;
            } else {
                return mEnabledViperClearP2P;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private static void logThrowable(Throwable e) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(e, null, 506050228080175L).isSupported;
        }
    }

    class JobCancelRequest {
        long fileId;
        int priority;
        String fileName;
        KGDownloadingInfo downloadInfo;

        JobCancelRequest(long fileId, int priority, String fileName, KGDownloadingInfo downloadInfo) {
            this.fileId = fileId;
            this.priority = priority;
            this.fileName = fileName;
            this.downloadInfo = downloadInfo;
        }
    }

    private Engine.ICheckNatCallback natCheckCallback;
    private DownloadWorkerHost cache;
    private UrlHostHistory hostHistory;
    private ArrayList<IFileEventListener> eventListeners;
    private IFileInteractiveEventListener interactiveListener;
    private DownloadEngine downloadEngine = new DownloadEngine(engineCallback, engineNatCallback, new EngineConfigCallback(), engineEventHandler, keyQueryCallback);
}
