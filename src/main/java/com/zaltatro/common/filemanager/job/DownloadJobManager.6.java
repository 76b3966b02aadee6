package com.zaltatro.common.filemanager.job;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.download.db.DownloadInfoDao;
import downloadcore.CryptMode;
import app.download6.DownloadState;
import downloadcore.EngineTaskInfo;
import downloadcore.FileHolderType;
import app.download6.FileTypeChecks;
import app.realtime.ConfigAccessor;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.DownloadDirManager;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadMode;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.network.TrafficMonitor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import stats2.DownloadEventReporter;
import worker.DownloadWorkerHost;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadJobManager {
    private static final String LOG_TAG;
    private SparseArray<DownloadQueue> queues;
    private HashMap<String, DownloadQueue> queuesByKey;
    private IFileInteractiveEventListener interactiveListener;
    private JobScheduler jobScheduler;
    private KGDirectoryManager directoryManager;
    private FileManager.IDownloadRecordErrorCallback recordErrorCallback;
    private Engine.ICheckNatCallback natCallback;
    private ConcurrentHashMap<String, DownloadFileInfo> fileInfoCache = new ConcurrentHashMap<>();
    private long lastCheckTime = 0L;
    private long lastNotifyTime = 0L;
    private JobRegistry jobRegistry = new JobRegistry();
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private DownloadCallbackImpl downloadCallback = new DownloadCallbackImpl();
    private SecureRandom random = new SecureRandom();
    private long activeJobId = -1L;
    private ConfigAccessor config = new ConfigAccessor();
    private volatile Boolean cachedFlagA = null;
    private volatile Boolean cachedFlagC = null;
    private volatile Integer cachedIntD = null;
    private volatile Boolean cachedFlagG = null;
    private volatile Boolean cachedFlagH = null;
    private volatile Boolean cachedFlagI = null;
    private volatile Boolean cachedFlagJ = null;
    private volatile Integer cachedIntK = null;
    private volatile Boolean cachedFlagL = null;
    private volatile Integer cachedIntM = null;
    private volatile Boolean cachedFlagN = null;
    private volatile Boolean cachedFlagO = null;
    private volatile Boolean cachedFlagP = null;
    private volatile Boolean cachedFlagS = null;
    private volatile Boolean cachedFlagT = null;
    private volatile Boolean cachedFlagU = null;
    private volatile Integer cachedIntV = null;
    private volatile Integer cachedIntW = null;
    private volatile Boolean cachedFlagX = null;
    private volatile Integer cachedIntY = null;
    private volatile Boolean cachedFlagA0 = null;
    private volatile Boolean cachedFlagB0 = null;
    private Map<Long, EngineTaskInfo> activeJobsByFileId = new HashMap<>();
    private volatile Boolean cachedFlagD0 = null;
    private volatile Integer cachedIntE0 = null;
    private volatile Boolean cachedFlagF0 = null;
    private volatile Boolean cachedConfigFlagG0 = null;
    private volatile boolean flagK0 = false;
    boolean schedulingEnabled = true;
    private EventDispatcher eventDispatcher = new EventDispatcher();
    private CallbackDispatcher callbackDispatcher = new CallbackDispatcher();
    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, urlMakerCallback, new EngineCallback(), callbackDispatcher, keyQueryCallback);
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private SparseArray<QueueConfig> queueConfigs;
    private ArrayList<IFileEventListener> eventListeners;
    private WakeLockManager.KGWakeLocker wakeLock;
    private DownloadWorkerHost cache;

    // Reacts to a state change reported by the engine: updates the task, statistics and
    // database, moves the finished file and reschedules the download queues.
    private synchronized void onDownloadStateChanged(String key, DownloadStateInfo info) {
        // The method holds the manager lock for the whole event. When a proxy result is marked
        // supported, it replaces the body entirely.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505470407487016L).isSupported) {
            return;
        }
        // Slice events carry their own key and are handled apart from whole-file state. They
        // return before the file id is parsed, so they never reschedule the queues below.
        if (!TextUtils.isEmpty(info.getSliceKey())) {
            onSliceStateChanged(info);
            return;
        }
        // The key must parse to a non-negative file id. Otherwise the event is logged and dropped,
        // and the queues are not rescheduled.
        long fileId = parseLongSafe(key);
        if (fileId < 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "onDownloadStateChanged  return key: " + key);
            }
            return;
        }
        DebugLog.logInfoWithStack("testdonwload", info.getKey()+" donwload type"+info.getDownloadState());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "download state changed :" + info.getDownloadState() + " fileId = " + fileId + ", key = " + key);
        }
        DownloadState state = info.getDownloadState();
        DownloadTask2 task = findJobByFileId(fileId);
        DebugLog.logInfoWithStack("testdonwload", info.getKey()+" donwload TYPE_MUSIC "+(task!=null&&task.getFile()!=null?task.getFile().getJobType()==1:null));
        // Only these five states send the float broadcast with the state name. STOP sends a
        // removal broadcast instead. Other states send nothing.
        if(info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FIRST_SLICE_FINISHED
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_P2P_INFO
                || info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED ){
            Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
            intent.putExtra("state", info.getDownloadState().toString());
            intent.putExtra("key", info.getKey());
            BroadcastUtils.sendBroadcast(intent);
            DebugLog.logInfoWithStack("testdonwload", "donwload sendBroadcast ");
        }else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_STOP){
            Intent intent = new KGIntent("com.zaltatro.android.KUGOUDOWNLOADFLOAT");
            intent.putExtra("isRemove", true);
            intent.putExtra("key", info.getKey());
            BroadcastUtils.sendBroadcast(intent);
        }
        if (task != null) {
            String taskKey = task.getKey();
            DownloadTask2.traceLog(taskKey, "state changed: state " + info.getState() + ", error " + info.getError());
            FileHolderType[] holders = task.getHolders();
            int errorCode = info.getError();
            boolean notifiedFlag = state == DownloadState.FILE_DOWNLOAD_STATE_FAILED;
            if (notifiedFlag) {
                boolean lastDone = false;
                boolean asyncMove = false;
                boolean actionTaken = false;
                // For errors 104 and 115, DownloadDirManager may pick a new download path. A
                // restart follows only if it handled the error and the task is not already moving.
                if (errorCode == 104
                        || errorCode == 115) {
                    boolean handled = DownloadDirManager.getInstance().processError(this.downloadEngine, task, info);
                    DownloadTask2.traceLog(taskKey, "process to new path: " + handled + ", path:" + task.getTempPath());
                    if (handled && !task.isMoving()) {
                        actionTaken = true;
                    }
                } else if (isRetryableError(info)) {
                    DownloadTask2.traceLog(taskKey, "invalid last done");
                    task.deleteTempFile();
                    lastDone = true;
                } else if (errorCode == 130) {
                    asyncMove = task.needAsyncMove();
                } else if (errorCode == 133) {
                    if (task.getFile().getJobType() == 1 && task.isPlaying()) {
                        sendWakeupInstruction();
                    }
                } else if (errorCode == 137) {
                    task.deleteTempFile();
                } else if (errorCode == 138) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ENGINE_UNSUPPORT_CRYPTED_FILE 比较可能是缓存完整的新版加密文件，仅对缓存文件进行清理 fileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                    // Only cache files are deleted for an unsupported crypted file. Other files at
                    // the temp path are kept.
                    if (FileUtil.isCacheFile(task.getTempPath())) {
                        task.deleteTempFile();
                    }
                } else if (errorCode == 136) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ENGINE_CANT_DECRYPT_FILE 可以尝试获取 ekey fileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                    PlayTraceReporter.INSTANCE.reportMggFail("decryptFileFail", task.getFile().getSongId() + "," + task.getQuality(), task.getFileHash(), false);
                    if (task.getFile() != null) {
                        // A file that cannot be decrypted is reported, and a key query is started
                        // for its song, hash and quality.
                        MggKeyManager.INSTANCE.queryMggKey(task.getFile().getSongId(), task.getFileHash(), task.getQuality() + "");
                    }
                } else if (errorCode == 141 || errorCode == 113) {
                    task.deleteTempFile();
                } else if (errorCode == 144) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "ViperMaster transformFile fail");
                    }
                    task.deleteTempFile();
                } else if (errorCode == 36) {
                    task.deleteTempFile();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("UrlRequestor", "TRACK_HASH_UPDATE getFileHash: " + task.getFileHash() + ",fileId:" + task.getFileId());
                    }
                } else if (errorCode == 125) {
                    String errorInfo = info.getErrorMessage();
                    // Only this exact create-task failure message saves the current TSDK version.
                    if (!TextUtils.isEmpty(errorInfo) && errorInfo.startsWith("create tp2p task type=") && errorInfo.endsWith("failed, code -1")) {
                        TsdkHelper.saveCurrentVersion();
                    }
                }
                // Only one recovery path is taken, in this order: restart on a new path, then
                // async move, then drop last-done and stop. If the new-path restart fails, it
                // falls through to restart = false rather than trying the other two.
                boolean restart;
                if (actionTaken && task.restart()) {
                    DownloadTask2.traceLog(taskKey, "change to new path and restart");
                    restart = true;
                } else if (asyncMove) {
                    DownloadTask2.traceLog(taskKey, "async move file");
                    restart = task.moveFileAsync(info.getStatistics());
                } else if (lastDone) {
                    DownloadTask2.traceLog(taskKey, "handle last done");
                    task.setState(DownloadState.FILE_DOWNLOAD_STATE_STOP);
                    task.setLastDone(null);
                    restart = true;
                } else {
                    restart = false;
                }
                // A recovered failure is only reported as an error. The early return skips the
                // task state update, the job cleanup and the queue rescheduling at the end of the
                // method.
                if (restart) {
                    reportDownloadError(task, toHolderTypeArray(FileManager2.getHolderTypes(fileId)), holders, info, null, null);
                    return;
                }
                // A checksum failure always discards the temp file. The file error is recorded
                // first, and only when the file still exists, the task has a key with cached file
                // info, and the task is not a local file on an external path.
                if (errorCode == 117) {
                    DownloadTask2.traceLog(taskKey, "check sum error，md5校验不通过");
                    String curPath = task.getTempPath();
                    PlayerLogger.logPlayerEvent(LOG_TAG, "md5校验不通过 fileHash:" + task.getFileHash() + ",fileKey:" + task.getKey() + ",fileID:" + task.getFileId() + ",path:" + curPath);
                    if (!TextUtils.isEmpty(curPath)) {
                        PathFile pathFile = new PathFile(curPath);
                        if (KGLogger.getInstance().isTracked(pathFile)) {
                            String info1 = "holderTypes:" + FileManager2.getHolderTypes(fileId).toString();
                            KGLogger.getInstance().record(pathFile, info1, false, false);
                        }
                        if ((!task.getFile().isLocal() || !FileUtil.isExternalPath(curPath)) && FileUtil.isFile(curPath) && !TextUtils.isEmpty(taskKey)) {
                            DownloadFileInfo tmpDownloadFileInfo = this.fileInfoCache.get(taskKey);
                            if (tmpDownloadFileInfo != null) {
                                this.recordErrorCallback.onFileError(1201005, tmpDownloadFileInfo.getFile(), null, curPath, false, tmpDownloadFileInfo.getDownloadInfo());
                            }
                        }
                    }
                    task.deleteTempFile();
                }
            }
            // This is true exactly when the state is SUCCEEDED. It chooses the finish time over
            // the stop time and lets the statistics be stored on the task.
            boolean previouslyRetried = state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
            if (previouslyRetried || notifiedFlag || state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                    DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 222 ");
                }
                DownloadStatistics statistics = info.getStatistics();
                if (statistics != null) {
                    statistics.setUserInfo(task.getFile().getUserInfo());
                    if (statistics.getUsedTime() == 0) {
                        statistics.setUsedTime(task.getUsedTime());
                    }
                    statistics.setTaskTime(previouslyRetried
                            ? task.getFinishTime()
                            : task.getStopTime());
                    statistics.setPreload(task.isPreload());
                    statistics.setPlaying(task.isPlaying());
                    statistics.setNetType(task.getNetType());
                    statistics.setSource(task.getSource());
                    statistics.setTag(task.getTag());
                    statistics.setSourcePage(task.getFile().getSourcePage());
                    statistics.setExtName(task.getExtName());
                }
                // The statistics are enriched for pre-cache events too, but they are stored on the
                // task only for success or failure.
                if (previouslyRetried || notifiedFlag) {
                    task.setStatistics(statistics);
                }
                if (info.isRepeated()) {
                    task.handleRepeat(info);
                }
            }
            DownloadStatistics statistics;
            // A pre-cache statistics event files a listen job only when P2P statistics are
            // present.
            if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 33333 ");
                statistics = info.getStatistics();
                if (statistics != null && statistics.getP2PStatistics() != null) {
                    DebugLog.logDebug("pre cache stat: " + statistics.getP2PStatistics().toString());
                    addListenJob(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), statistics);
                }
            }
            boolean unmodified = info.isUnmodified();
            // A success counts only if its output file exists. A streaming or unmodified task
            // skips this check. When the engine gave a target path, that path is checked.
            // Otherwise the temp path is checked, unless the engine marks the path as virtual.
            if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                    && errorCode == 0
                    && !task.isStreaming()
                    && !unmodified) {
                boolean errorPresent = false;
                String errorDetail = "";
                if (!TextUtils.isEmpty(info.getTargetPath())) {
                    if (!FileUtil.exists(info.getTargetPath())) {
                        DownloadTask2.traceLog(taskKey, "miss target path");
                        errorDetail = "miss target path: " + info.getTargetPath();
                        errorPresent = true;
                    }
                } else if (!info.isPathVirtual()
                        && !FileUtil.exists(task.getTempPath())) {
                    DownloadTask2.traceLog(taskKey, "miss temp path");
                    errorDetail = "miss temp path: " + task.getTempPath();
                    errorPresent = true;
                }
                // An existing transform path cancels the missing-file result, because the
                // transform path later replaces the target path.
                boolean missingPath = !FileUtil.exists(info.getTransformPath()) && errorPresent;
                if (missingPath) {
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logPlayerEvent("RunTimeManger", "missFile true " + task.getTempPath());
                    }
                    // The success is downgraded to FAILED with error 12. The error is also written
                    // into info, so later reads of info.getError() and the switch below see the
                    // failure and not the success.
                    state = DownloadState.FILE_DOWNLOAD_STATE_FAILED;
                    errorCode = 12;
                    info.setError(12);
                    if (this.cache != null) {
                        this.cache.onFileMissing(String.valueOf(task.getFileId()), errorDetail, true);
                    }
                }
            }
            // For a P2P download whose error is supported and whose P2P state is 1, the task is
            // retried over HTTP when a backup URL exists. errorCode is re-read from info
            // afterwards so that updateState gets the value left there.
            boolean p2pRetry = state == DownloadState.FILE_DOWNLOAD_STATE_FAILED && isFileHolderTypeSupported(errorCode, task.getFile().getJobType());
            if (p2pRetry) {
                statistics = info.getStatistics();
                if (statistics != null
                        && statistics.getP2PStatistics() != null
                        && statistics.getDownloadMode() == DownloadMode.DOWNLOAD_MODE_P2P.ordinal()
                        && 1 == statistics.getP2PStatistics().getP2pState()
                        && task.getBackupUrl() != null) {
                    task.retryWithHttp(info);
                    errorCode = info.getError();
                }
            }
            task.updateState(state, errorCode, info);
            if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED || state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    // downloading tells addPlayJob whether any holder of the failed file is the
                    // download holder.
                    boolean downloading = false;
                    for (FileHolderType holder : holders) {
                        if (FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() == holder.getType()) {
                            downloading = true;
                            break;
                        }
                    }
                    this.addPlayJob(task.getKey(), task.getFileId(), task.getQuality(), holders, errorCode, task.getFlags(), info.getStatistics(), downloading);
                }
                // Error 200 suppresses the state dispatch for both success and failure.
                if (info.getError() != 200) {
                    dispatchDownloadState(task, toHolderTypeArray(FileManager2.getHolderTypes(fileId)), holders, info);
                }
            } else if (state == DownloadState.FILE_DOWNLOAD_STATE_PRE_CACHE_STAT) {
                DebugLog.logDebugPair("lgh_grab", "FILE_DOWNLOAD_STATE_PRE_CACHE_STAT 555 ");
                return;
            }
            switch (state) {
                case FILE_DOWNLOAD_STATE_SUCCEEDED:
                    // Download completed successfully
                    DownloadTask2.onFileCompleted(task.getTempPath());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat(LOG_TAG, "FILE_DOWNLOAD_STATE_SUCCEEDED targetPath:%s, tempPath:%s, transformPath:%s",
                                info.getTargetPath(), task.getTempPath(), info.getTransformPath());
                    }
                    TrafficMonitor.INSTANCE.report(task, info, 1);
                    // isMove is true when the target path differs from the temp path. A transform
                    // path replaces both the comparison and the target path, and it clears the
                    // transform flags on the file so they are not applied again.
                    boolean isMove = !TextUtils.isEmpty(info.getTargetPath()) && !info.getTargetPath().equals(task.getTempPath());
                    boolean changed = false;
                    if (!TextUtils.isEmpty(info.getTransformPath())) {
                        task.getFile().setTransformPath(null);
                        task.getFile().setNeedTransform(false);
                        isMove = !TextUtils.isEmpty(info.getTransformPath()) && !info.getTransformPath().equals(task.getTempPath());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "isMove: " + isMove);
                        }
                        info.setTargetPath(info.getTransformPath());
                        changed = true;
                    }
                    if (!TextUtils.isEmpty(info.getTargetPath())) {
                        // recordErrorCallback.onError receives the final target path, either after
                        // a transform or when the engine asks for a record.
                        if (changed || info.isRecordNeeded()) {
                            if (this.recordErrorCallback != null) {
                                this.recordErrorCallback.onError(info.getTargetPath());
                            }
                        }
                        DownloadTask2.traceLog(taskKey, "save target path");
                        task.setTempPath(info.getTargetPath());
                        if (info.isRepeated()) {
                            this.broadcastFileMove(task.getFileId(), info.getTargetPath());
                        }
                        statistics = info.getStatistics();
                        if (statistics != null && statistics.getId3Result() > 0 && DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "format id3 result: " + statistics.getId3Result() + ", used time: " + statistics.getId3UsedTime() + "ms/" + statistics.getId3TotalTime() + "ms, message: " + statistics.getId3Message());
                        }
                    }
                    // With crypt info present, the stored path becomes the fake path from
                    // FileUtil.makeFakePath. A null result keeps the real path. The crypt info is
                    // stored in the database next to that path.
                    String cryptInfo = info.getCryptInfo();
                    if (!TextUtils.isEmpty(cryptInfo)) {
                        String fakePath = FileUtil.makeFakePath(task.getTempPath());
                        if (fakePath != null) {
                            task.setTempPath(fakePath);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair(LOG_TAG, "make tsdk fake path: " + fakePath);
                            }
                        }
                    }
                    DownloadInfoDao.updateDownloadState(fileId, 1, task.getTempPath(), cryptInfo);
                    task.setCryptInfo(cryptInfo);
                    String absPath = FileUtil.getAbsolutePath(task.getTempPath());
                    // Viper mastertape, and viper HiFi with download type 1, also write a file
                    // size to the file table. That size is read from disk only when there is no
                    // crypt info; otherwise the size on the KGFile is used. All other qualities
                    // update the path only when it is non-empty.
                    if (task.getQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()
                            && (task.getQuality() != AudioQuality.QUALITY_VIPER_HIFI.getType()
                            || task.getFile().getDownloadType() != 1)) {
                        DownloadInfoDao.updateSizes(fileId, task.getDownloadSize(), task.getFile().getFileSize());
                        KGFileDao.updateFilePathIfNotEmpty(fileId, absPath);
                    } else {
                        long totalSizeFromFile = 0L;
                        if (TextUtils.isEmpty(cryptInfo)) {
                            totalSizeFromFile = FileUtil.getFileSize(absPath);
                        } else {
                            totalSizeFromFile = task.getFile().getFileSize();
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "ViperMasterDownload update db fileSize: " + totalSizeFromFile + ", f.getDownloadSize:" + task.getDownloadSize() + ", getTargetPath: " + task.getTargetPath() + ", getTempPath: " + task.getTempPath() + ", transformPath: " + info.getTransformPath() + ", getDownloadAbsolutePath:" + absPath);
                        }
                        DownloadInfoDao.updateSizes(fileId, task.getDownloadSize(), task.getFile().getFileSize());
                        KGFileDao.updatePathAndSize(fileId, absPath, totalSizeFromFile);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "蝰蛇HiFi/母带 下载成功, 更新本地边听边存...");
                        }
                    }
                    // Jobs that are downloading, waiting, succeeded or failed add their holder
                    // type bits to holderFlags. For example, holder types 2 and 8 give holderFlags
                    // 10. Active jobs are also collected, and they are taken out of the copy of
                    // the database holders.
                    HashMap<Long, DownloadJob> jobs = task.getJobs();
                    if (jobs != null) {
                        List<FileHolderType> dbHolders = FileManager2.getHolderTypes(fileId);
                        // The database holder list is copied so removing active holders does not
                        // change the list FileManager2 returned. The copy ends up holding only
                        // inactive holders, which are passed to addCacheJob.
                        ArrayList dbHolders2 = new ArrayList();
                        dbHolders2.addAll(dbHolders);
                        ArrayList activeHolders = new ArrayList();
                        int holderFlags = 0;
                        for (DownloadJob j : jobs.values()) {
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                                    || j.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                                holderFlags |= j.getFileHolder().getHolderType();
                                if (j.isActive()) {
                                    FileHolderType ht = FileHolderType.fromType(j.getFileHolder().getHolderType());
                                    activeHolders.add(ht);
                                    dbHolders2.remove(ht);
                                }
                            }
                        }
                        boolean playerNewFlag = FileTypeChecks.isDownloadFlagged(holderFlags);
                        String extension = task.getFileExt();
                        if (TextUtils.isEmpty(extension)) {
                            KGFile kgFile = FileManager2.getFile(fileId);
                            if (kgFile != null) {
                                extension = kgFile.getExtName();
                            }
                        }
                        String newTargetPath = this.directoryManager.buildBetterHolderPath(
                                task.getTempPath(), task.getTargetPath(),
                                task.getFileName(), task.getCategory(),
                                extension, task.getQuality(),
                                holderFlags,
                                task.isEncrypted(), task.getSaveMode(), task.getCryptVersion(), null);
                        DownloadTask2.traceLog(taskKey, "build new target path: " + newTargetPath + ", holders: " + holderFlags);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugFormat(LOG_TAG, "FILE_DOWNLOAD_STATE_SUCCEEDED 下载完成 buildBetterHolderPath： targetPath: %s, tempPath:%s, extName:%s， holders：%d", newTargetPath, task.getTempPath(), extension, holderFlags);
                        }
                        CryptMode cryptMode = null;
                        // The file is moved only when the better holder path differs from where
                        // the file sits now. Streaming and unmodified downloads always stay in
                        // place.
                        if (!task.isStreaming() && !unmodified && !TextUtils.isEmpty(newTargetPath) && !newTargetPath.equals(task.getTempPath())) {
                            // When the holder flags pass FileTypeChecks.isDownloadFlagged, the
                            // crypt mode follows the task: encrypted with crypt version 4 gives
                            // ENCRYPT_SSVIP, other encrypted gives ENCRYPT, and plain gives
                            // DECRYPT. Otherwise the file keeps its current form.
                            if (playerNewFlag) {
                                if (task.isEncrypted() && task.getCryptVersion() == 4) {
                                    cryptMode = CryptMode.ENCRYPT_SSVIP;
                                } else if (task.isEncrypted()) {
                                    cryptMode = CryptMode.ENCRYPT;
                                } else {
                                    cryptMode = CryptMode.DECRYPT;
                                }
                            } else {
                                cryptMode = CryptMode.KEEP;
                            }
                            // After a synchronous move, the new path becomes the task path and the
                            // target path, and the move is broadcast. The database row is saved
                            // with empty crypt info, matching the cleared cache key.
                            if (this.downloadEngine.moveFile(task.getTempPath(), newTargetPath, cryptMode, cryptInfo)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(LOG_TAG, "success move to target path: " + newTargetPath);
                                }
                                DownloadTask2.traceLog(taskKey, "success move to target path: " + newTargetPath);
                                if (info.isRecordNeeded() && this.recordErrorCallback != null) {
                                    this.recordErrorCallback.onError(newTargetPath);
                                }
                                task.setTempPath(newTargetPath);
                                info.setTargetPath(newTargetPath);
                                this.broadcastFileMove(task.getFileId(), newTargetPath);
                                info.getStatistics().setCacheKey("");
                                DownloadInfoDao.updateDownloadState(fileId, 1, task.getTempPath(), "");
                                KGFileDao.updateFilePathIfNotEmpty(fileId, task.getTempPath());
                            } else {
                                // When the synchronous move fails, the engine task is dropped and
                                // an async move is started. If that cannot start, a synthetic
                                // FAILED event with error 133 is fed back through the download
                                // callback. Either way the method returns before the jobs are
                                // notified and before the queues are rescheduled.
                                DownloadTask2.traceLog(taskKey, "async move to target path: " + newTargetPath);
                                this.downloadEngine.removeTask(fileId);
                                if (!task.moveFileAsync(info.getStatistics())) {
                                    DownloadStateInfo fakeStateInfo = new DownloadStateInfo();
                                    fakeStateInfo.setKey(info.getKey());
                                    fakeStateInfo.setState(DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal());
                                    fakeStateInfo.setError(133);
                                    fakeStateInfo.setStatistics(info.getStatistics());
                                    this.downloadCallback.onStateChanged(task.getKey(), fakeStateInfo);
                                    return;
                                }
                                return;
                            }
                        }
                        if (!task.isEncrypted() && FileUtil.isFreeExtName(extension) && PlayConfigUtil.instance.isSafeAllowed("fixFreeExtName")) {
                            if (DebugLog.anyLogEnabled) {
                                PlayerLogger.logDebug(LOG_TAG, "updateFileExtNameByFileId： " + FileUtil.getExtName(task.getTempPath()));
                            }
                            KGFileDao.updateExtName(fileId, FileUtil.getExtName(task.getTempPath()));
                        }
                        DownloadEventReporter.DownloadReportParams params = new DownloadEventReporter.DownloadReportParams();
                        params.code = errorCode;
                        params.repeated = info.isRepeated();
                        params.fromCache = task.isFromCache();
                        params.category = task.getCategory();
                        params.action = info.getTargetPath();
                        // A clean first download (code 0, not repeated) files an add-file request
                        // and disables the event report flag.
                        if (errorCode == 0 && !info.isRepeated()) {
                            params.enabled = false;
                            requestAddFile(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), info.getStatistics());
                        }
                        // Error 200, or a repeated download not served from cache, adds one cache
                        // job per active holder. Each job is passed the inactive database holders.
                        if (errorCode == 200 || (info.isRepeated() && !task.isFromCache())) {
                            for (Object ht : activeHolders) {
                                params.enabled = false;
                                addCacheJob(task.getKey(), task.getFileId(), toHolderTypeArray(dbHolders2), (FileHolderType) ht, isMove, info.getStatistics());
                            }
                        }
                        // Only succeeded jobs are told idle and state 0, removed from taskMap and
                        // released. Jobs in other states stay attached to the task.
                        for (DownloadJob j : jobs.values()) {
                            DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                                params.addDownloadId(j.getFileHolder().getHolderType(), j.getUniqueId());
                                j.notifyIdle();
                                j.notifyState(0);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "1983 mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                }
                                this.taskMap.remove(j);
                                j.releaseActive();
                            }
                        }
                        DownloadEventReporter.reportDownloadEvent(params);
                    }
                    // After success the engine task, the cache entry and the active-job entry for
                    // this file are all released.
                    this.downloadEngine.removeTask(fileId);
                    if (this.cache != null) {
                        this.cache.onTaskRemoved(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    break;
                case FILE_DOWNLOAD_STATE_FAILED:
                    // Download failed, remove from active jobs map
                    this.downloadEngine.removeTask(fileId);
                    if (this.cache != null) {
                        this.cache.onTaskFailed(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    // Failed jobs leave taskMap only when the "failDelJob" switch allows it.
                    // Otherwise they stay mapped after the engine task is gone.
                    if (PlayConfigUtil.instance.isSafeAllowed("failDelJob")) {
                        List<DownloadJob> jobList = new ArrayList(task.getJobs().values());
                        Iterator iterator = jobList.iterator();
                        while (iterator.hasNext()) {
                            DownloadJob j = (DownloadJob) iterator.next();
                            DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                            if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair(LOG_TAG, "FILE_DOWNLOAD_STATE_FAILED mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                }
                                this.taskMap.remove(j);
                                j.releaseActive();
                            }
                        }
                    }
                    TrafficMonitor.INSTANCE.report(task, info, 2);
                    break;
                case FILE_DOWNLOAD_STATE_STOP:
                    // Download stopped, remove from active jobs map
                    statistics = info.getStatistics();
                    if (statistics != null) {
                        statistics.setPreload(task.isPreload());
                        statistics.setPlaying(task.isPlaying());
                        task.setStatistics(statistics);
                    }
                    TrafficMonitor.INSTANCE.report(task, info, 3);
                    P2PStatistics P2Pstatistics = statistics != null ? statistics.getP2PStatistics() : null;
                    // A stopped cache task that is neither preloading nor playing is counted as an
                    // interrupted cache. It is filed again through requestDownloadFile only if P2P
                    // or HTTP had downloaded bytes.
                    boolean inMotion = task.isCacheTask() && !task.isPreload() && !task.isPlaying();
                    String materialTag = "";
                    if (P2Pstatistics != null) {
                        String[] attags = task.getTags();
                        // A task whose first tag is ":ShortVideo" and that has P2P statistics is
                        // tagged "material:ShortVideo". It is filed again even if nothing was
                        // downloaded.
                        if (attags != null && attags.length > 0 && !TextUtils.isEmpty(attags[0]) && ":ShortVideo".equals(attags[0])) {
                            materialTag = "material" + attags[0];
                        }
                    }
                    if (inMotion || !TextUtils.isEmpty(materialTag)) {
                        HTTPStatistics httpStatistics = statistics.getHTTPStatistics();
                        boolean asActive = (P2Pstatistics != null && P2Pstatistics.getDownloadedBytes() > 0) || (httpStatistics != null && httpStatistics.getDownloadedBytes() > 0);
                        if (asActive || !TextUtils.isEmpty(materialTag)) {
                            statistics.setUserInfo(task.getFile().getUserInfo());
                            if (statistics.getUsedTime() == 0) {
                                statistics.setUsedTime(task.getUsedTime());
                            }
                            statistics.setTaskTime(task.getFinishTime());
                            statistics.setNetType(task.getNetType());
                            statistics.setSource(task.getSource());
                            if (!TextUtils.isEmpty(materialTag)) {
                                statistics.setTag(materialTag);
                            } else {
                                statistics.setTag(task.getTag());
                            }
                            statistics.setSourcePage(task.getFile().getSourcePage());
                            statistics.setExtName(task.getExtName());
                            requestDownloadFile(task.getKey(), task.getFileId(), task.getQuality(), holders, task.getFlags(), statistics);
                        }
                    }
                    boolean playerCacheFlag = task.getFile().isPlayCache() || task.getFile().isListenCache();
                    // Job type 8, and job type 1 with a play or listen cache, are queued again as
                    // download jobs after a stop.
                    if (task.getFile().getJobType() == 8 || (task.getFile().getJobType() == 1 && playerCacheFlag)) {
                        addDownloadJob(task.getKey(), task.getFileId(), task.getQuality(), task.getFlags(), statistics);
                    }
                    if (inMotion) {
                        try {
                            // The jobs are copied first because task.removeJob changes the task's
                            // job map during the loop. Stopped jobs are released and marked
                            // queued. Any exception is reported and swallowed, so the cache notice
                            // and map removal below still run.
                            List<DownloadJob> jobList = new ArrayList(task.getJobs().values());
                            for (DownloadJob j : jobList) {
                                DebugLog.logDebugPair(LOG_TAG, j.getJobId() + "/" + fileId + " onDownloadStateChanged:" + j.getState().name());
                                if (j.getState() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                                    j.notifyIdle();
                                    j.notifyState(0);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorPair(LOG_TAG, "下载引擎底层主动STOP移除缓存任务 mJobFileMap.remove jobId: " + j.getJobId() + ", fileId: " + j.getFileId());
                                    }
                                    task.removeJob(j);
                                    j.releaseActive();
                                    j.setQueued(true);
                                }
                            }
                            this.downloadEngine.removeTask(fileId);
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                    if (this.cache != null) {
                        this.cache.onTaskStopped(String.valueOf(fileId));
                    }
                    activeJobsByFileId.remove(fileId);
                    break;
                default:
                    break;
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "FileMgr 下载引擎对于file不匹配、删除此下载任务");
            }
            this.downloadEngine.removeTask(fileId);
            if (this.cache != null) {
                this.cache.onTaskRemoved(String.valueOf(fileId));
            }
            if (activeJobsByFileId.containsKey(fileId)) {
                EngineTaskInfo job = activeJobsByFileId.get(fileId);
                if (job != null && state == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    fillSpeedFromStats(info.getStatistics());
                    if (job.getPriority() == 8) {
                        addDownloadJob(job.getSourceId(), fileId, job.getPieceCount(), job.getThreadCount(), info.getStatistics());
                    }
                }
                activeJobsByFileId.remove(fileId);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(LOG_TAG, "onDownloadStateChanged setAutoNext scheduleQueue... error: " + info.getError() + ", state: " + info.getState());
        }
        // Every handled event ends by restarting all queues, both those indexed by number and
        // those indexed by key.
        for(int index = 0; index < queues.size(); index++) {
            DownloadQueue queue = queues.valueAt(index);
            startQueue(queue);
        }
        for(DownloadQueue queue : queuesByKey.values()) {
            startQueue(queue);
        }
    }

    /**
     * Pairs a file with its download info. Entries are looked up in fileInfoCache by task key to
     * report checksum failures.
     */
    public static class DownloadFileInfo {
        private KGFile file;
        private KGFileDownloadInfo downloadInfo;

        public DownloadFileInfo(KGFile file, KGFileDownloadInfo fileDownloadInfo) {
            this.file = file;
            this.downloadInfo = fileDownloadInfo;
        }

        public KGFileDownloadInfo getDownloadInfo() {
            // When a proxy result is marked supported, its value is returned in place of the
            // stored field.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507046660507695L);
                if (result.isSupported) {
                    return (KGFileDownloadInfo) result.result;
                }
            }
            return downloadInfo;
        }

        public KGFile getFile() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507042365540398L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            return file;
        }
    }

}
