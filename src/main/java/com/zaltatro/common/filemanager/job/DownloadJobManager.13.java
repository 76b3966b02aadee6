package com.zaltatro.common.filemanager.job;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.CallbackErrorReporter;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.audio.precache.NetPlayCacheManager;
import app.realtime.ConfigAccessor;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import app.download6.DownloadState;
import app.download6.FileHolderType;

/**
 * Coordinates download jobs. Engine events and internal requests arrive as numbered
 * WorkInstruction codes on JobHandler and are routed to the notify and queue methods from there.
 */
public class DownloadJobManager {
    private static final String LOG_TAG;
    private volatile Boolean cachedFlag = null;
    private volatile Integer cachedValue = null;
    private boolean stateFlag;
    private volatile Boolean cachedSecondFlag = null;
    private volatile Integer cachedSecondValue = null;
    private static volatile DownloadJobManager instance;
    private ConcurrentHashMap<String, DownloadFileInfo> fileInfoCache = new ConcurrentHashMap<>();
    private ArrayList<IFileEventListener> eventListeners;
    private volatile HashMap<String, Long> fileIdsByHash;
    private long lastCheckTime = 0L;
    private long lastNotifyTime = 0L;
    private UrlMakerListener urlMakerCallback = new UrlMakerListener();
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private SparseArray<DownloadQueue> queues;
    private SparseArray<CallbackDispatcher> callbackDispatchers;
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    private IFileInteractiveEventListener interactiveListener;
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private DownloadEventListener downloadCallback = new DownloadEventListener();
    private SecureRandom random = new SecureRandom();
    private long activeJobId = -1L;
    private sv.DownloadWorkerHost cache;
    private ConfigAccessor config = new ConfigAccessor();
    private HashMap<String, DownloadQueue> queuesByKey;
    private FileManager.IDownloadRecordErrorCallback recordErrorCallback;
    private KGDirectoryManager directoryManager;
    private volatile boolean pendingFlag = false;
    boolean enabled = true;
    private QueueSwitchListener queueSwitch = new QueueSwitchListener();
    private boolean autoResume = true;
    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, natCheckCallback, new EngineConfigCallback(), engineCallback, keyQueryCallback);
    private JobHandler worker;

    /**
     * Turns instruction codes into calls on the outer manager. Each code expects one payload
     * class, and a payload of another type throws ClassCastException at its cast.
     */
    private class JobHandler extends com.zaltatro.framework.common.utils.stacktrace.InstructionHandler {
        public JobHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction cmd) {
            // If the SwordProxy switch table is set and the proxy reports the call as supported,
            // the proxy has handled it and the body is skipped. The same guard opens every method
            // below.
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cmd, this, 506127537493033L).isSupported) {
                return;
            }
            switch (cmd.code) {
                case 1:
                    DownloadStateInfo stateInfo = (DownloadStateInfo) cmd.payload;
                    // Failure 115: the state is dropped when isSameTask holds, otherwise tasks are cleared first
                    if (stateInfo.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal() && stateInfo.getErrorCode() == 115) {
                        if (DownloadJobManager.isSameTask(DownloadJobManager.this, stateInfo.getKey())) {
                            return;
                        }
                        sendEmptyInstruction(9);
                    }
                    DownloadJobManager.dispatchStateFor(DownloadJobManager.this, stateInfo.getKey(), stateInfo);
                    return;
                case 2:
                    DownloadStatusInfo statusInfo = (DownloadStatusInfo) cmd.payload;
                    DownloadJobManager.dispatchStatusFor(DownloadJobManager.this, statusInfo.getKey(), statusInfo);
                    return;
                case 3:
                    DownloadJobManager.this.onHolderTypeChanged(cmd.arg);
                    return;
                case 4:
                    DownloadJobManager.this.updateQueueState(cmd.arg);
                    return;
                case 5:
                    JobRetryRequest request = (JobRetryRequest) cmd.payload;
                    // A priority above -1 routes by priority; -1 or lower routes through the
                    // fileName-based queue variant.
                    if (request.priority > -1) {
                        DownloadJobManager.this.notifyJobStateChanged(request.fileId, request.priority, request.downloadInfo, request.retryCount);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueState(request.fileId, request.fileName, request.downloadInfo, request.retryCount);
                        return;
                    }
                case 6:
                    JobCancelRequest cancelRequest = (JobCancelRequest) cmd.payload;
                    // Same routing rule as code 5: priority above -1 uses the priority path,
                    // otherwise the fileName path.
                    if (cancelRequest.priority > -1) {
                        DownloadJobManager.this.notifyJobFinished(cancelRequest.fileId, cancelRequest.priority, cancelRequest.downloadInfo);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueJobCompleted(cancelRequest.fileId, cancelRequest.fileName, cancelRequest.downloadInfo);
                        return;
                    }
                case 7:
                    // The payload must be a two-element array holding a Long job id followed by a
                    // Boolean flag.
                    Object[] flagParams = (Object[]) cmd.payload;
                    DownloadJobManager.invokeSetTaskFlag(DownloadJobManager.this, ((Long) flagParams[0]).longValue(), ((Boolean) flagParams[1]).booleanValue());
                    return;
                case 10:
                    DownloadJobManager.flushTasks(DownloadJobManager.this);
                    return;
                case 11:
                    DownloadJobManager.this.flushDownloadQueue();
                    return;
                case 12:
                    DownloadJobManager.getEngine(DownloadJobManager.this).start();
                    return;
                case 17:
                    // Initialisation failures are reported and swallowed so that the handler keeps
                    // serving later instructions.
                    try {
                        DownloadJobManager.initOnWorker(DownloadJobManager.this);
                        return;
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logException(DownloadJobManager.getDefaultName(), e);
                            return;
                        }
                        return;
                    }
                case 100:
                    DownloadParams params = (DownloadParams) cmd.payload;
                    // The task map entry is dropped before listeners hear of the finish. An empty
                    // or null key skips only the removal, not the notification.
                    if (!TextUtils.isEmpty(params.key)) {
                        DownloadJobManager.getTaskMap(DownloadJobManager.this).remove(params.key);
                    }
                    DownloadJobManager.this.notifyDownloadFinish(params.key, params.fileId, params.jobType, params.holders, params.flags, params.statistics);
                    return;
                case 101:
                    CacheJob cacheJob = (CacheJob) cmd.payload;
                    DownloadJobManager.this.notifyConvert(cacheJob.path, cacheJob.size, cacheJob.holders, cacheJob.holder, cacheJob.success, cacheJob.statistics);
                    return;
                case 102:
                    BatchParams batchParams = (BatchParams) cmd.payload;
                    DownloadJobManager.this.notifyListenersStatus(batchParams.code, batchParams.names, batchParams.keys);
                    return;
                case 103:
                    ReadyJob readyJob = (ReadyJob) cmd.payload;
                    if (!TextUtils.isEmpty(readyJob.path)) {
                        DownloadJobManager.getTaskMap(DownloadJobManager.this).remove(readyJob.path);
                    }
                    // Only a finished failure updates the state flag, and it does so from the
                    // error code before listeners are notified.
                    if (readyJob.finished) {
                        DownloadJobManager.setStateFlagFrom(DownloadJobManager.this, readyJob.errorCode);
                    }
                    DownloadJobManager.this.notifyDownloadFailed(readyJob.path, readyJob.size, readyJob.jobType, readyJob.holders, readyJob.errorCode, readyJob.retryCount, readyJob.statistics);
                    return;
                case 104:
                    RangeJob rangeJob = (RangeJob) cmd.payload;
                    DownloadJobManager.this.notifyFileUpdate(rangeJob.path, rangeJob.size, rangeJob.type, rangeJob.ranges);
                    return;
                case 105:
                    DownloadParams params2 = (DownloadParams) cmd.payload;
                    DownloadJobManager.this.notifyCacheNextFinish(params2.key, params2.fileId, params2.jobType, params2.holders, params2.flags, params2.statistics);
                    return;
                case 106:
                    TaskDetailInfo detail = (TaskDetailInfo) cmd.payload;
                    DownloadJobManager.this.notifyDownloadStarted(detail.path, detail.url, detail.size, detail.md5, detail.sha1, detail.holders, detail.state, detail.errorCode, detail.statistics);
                    return;
                case 107:
                    DownloadParams stopParams = (DownloadParams) cmd.payload;
                    DownloadJobManager.this.notifyMusicStop(stopParams.key, stopParams.fileId, stopParams.jobType, stopParams.flags, stopParams.statistics);
                    return;
                case 108:
                    DownloadParams transferParams = (DownloadParams) cmd.payload;
                    DownloadJobManager.this.notifyFileTransfer(transferParams.key, transferParams.fileId, transferParams.jobType, transferParams.holders, transferParams.flags, transferParams.statistics);
                    return;
                case 109:
                    // The URL history can be null here, in which case there is nothing to save.
                    if (DownloadJobManager.getUrlHistory(DownloadJobManager.this) != null) {
                        DownloadJobManager.getUrlHistory(DownloadJobManager.this).saveHistory();
                    }
                    return;
                case 110:
                    DownloadJobManager.this.initHostHistory();
                    return;
                case 111:
                    Object hostObj = cmd.payload;
                    // Any payload that is not a String is ignored.
                    if (hostObj != null && (hostObj instanceof String)) {
                        DownloadJobManager.reportUrlHostStat(DownloadJobManager.this, (String) hostObj);
                        return;
                    }
                    return;
                case 112:
                    DownloadJobManager.runPendingWork(DownloadJobManager.this);
                    return;
                case 13:
                    DownloadJobManager.this.setHostConfig((ErrorReport) cmd.payload);
                    return;
                case 14:
                    DownloadJobManager.notifyStateChangeFrom(DownloadJobManager.this, cmd.arg, cmd.payload);
                    return;
                case 15:
                    DownloadJobManager.resetStateFrom(DownloadJobManager.this);
                    return;
                case 16:
                    JobRetryRequest retryRequest = (JobRetryRequest) cmd.payload;
                    // Same priority routing as codes 5 and 6.
                    if (retryRequest.priority > -1) {
                        DownloadJobManager.this.notifyJobState(retryRequest.fileId, retryRequest.priority, retryRequest.downloadInfo, retryRequest.retryCount);
                        return;
                    } else {
                        DownloadJobManager.this.notifyQueueJobState(retryRequest.fileId, retryRequest.fileName, retryRequest.downloadInfo, retryRequest.retryCount);
                        return;
                    }
                case 18:
                    // Any non-zero arg means true.
                    DownloadJobManager.this.setEngineTaskStatus(cmd.payload, cmd.arg != 0);
                    return;
                case 9:
                    DownloadJobManager.clearTasks(DownloadJobManager.this);
                    return;
                case 8:
                    int queueType = cmd.arg;
                    DownloadJobManager.invokeSetQueueType(DownloadJobManager.this, queueType);
                    return;
                // Unknown codes are ignored.
                default:
                    return;
            }
        }
    }

    /**
     * Payload for instructions 5 and 16. The handler reads priority to choose between
     * fileId/priority and fileId/fileName delivery.
     */
    class JobRetryRequest {
        int priority;
        int retryCount;
        KGDownloadingInfo downloadInfo;
        String fileName;
        long fileId;

        JobRetryRequest(long fileId2, int priority2, String fileName2, KGDownloadingInfo downloadInfo2, int retryCount2) {
            this.fileId = fileId2;
            this.priority = priority2;
            this.fileName = fileName2;
            this.downloadInfo = downloadInfo2;
            this.retryCount = retryCount2;
        }
    }

    /**
     * Payload for instruction 6, routed by priority in the same way as JobRetryRequest.
     */
    class JobCancelRequest {
        int priority;
        KGDownloadingInfo downloadInfo;
        String fileName;
        long fileId;

        JobCancelRequest(long fileId2, int priority2, String fileName2, KGDownloadingInfo downloadInfo2) {
            this.fileId = fileId2;
            this.priority = priority2;
            this.fileName = fileName2;
            this.downloadInfo = downloadInfo2;
        }
    }

    /**
     * Shared payload for instructions 100, 105, 107 and 108. The key also indexes the task map for
     * 100.
     */
    class DownloadParams {
        FileHolderType[] holders;
        String key;
        int flags;
        DownloadStatistics statistics;
        int jobType;
        long fileId;

        DownloadParams(String key2, long fileId2, int jobType2, FileHolderType[] holders2, int flags2, DownloadStatistics statistics2) {
            this.key = key2;
            this.fileId = fileId2;
            this.jobType = jobType2;
            this.holders = holders2;
            this.flags = flags2;
            this.statistics = statistics2;
        }
    }

    /**
     * Payload for instruction 101.
     */
    class CacheJob {
        boolean success;
        FileHolderType[] holders;
        FileHolderType holder;
        String path;
        DownloadStatistics statistics;
        long size;

        CacheJob(String path2, long size2, FileHolderType[] holders2, FileHolderType holder2, boolean success2, DownloadStatistics statistics2) {
            this.path = path2;
            this.size = size2;
            this.holders = holders2;
            this.holder = holder2;
            this.success = success2;
            this.statistics = statistics2;
        }
    }

    /**
     * Payload for instruction 102. It carries parallel arrays of names and keys.
     */
    class BatchParams {
        int code;
        String[] keys;
        String[] names;

        BatchParams(int code2, String[] names2, String[] keys2) {
            this.code = code2;
            this.names = names2;
            this.keys = keys2;
        }
    }

    /**
     * Payload for instruction 103. The path doubles as the task map key, and finished decides
     * whether errorCode updates the state flag.
     */
    class ReadyJob {
        FileHolderType[] holders;
        int errorCode;
        boolean finished;
        int jobType;
        String path;
        int retryCount;
        DownloadStatistics statistics;
        long size;

        ReadyJob(String path2, long size2, int jobType2, FileHolderType[] holders2, int errorCode2, int retryCount2, DownloadStatistics statistics2, boolean finished2) {
            this.path = path2;
            this.size = size2;
            this.jobType = jobType2;
            this.holders = holders2;
            this.errorCode = errorCode2;
            this.retryCount = retryCount2;
            this.statistics = statistics2;
            this.finished = finished2;
        }
    }

    /**
     * Payload for instruction 104.
     */
    class RangeJob {
        int[] ranges;
        int type;
        String path;
        long size;

        RangeJob(String path2, long size2, int type2, int[] ranges2) {
            this.path = path2;
            this.size = size2;
            this.type = type2;
            this.ranges = ranges2;
        }
    }

    /**
     * Payload for instruction 106.
     */
    class TaskDetailInfo {
        FileHolderType[] holders;
        String md5;
        String path;
        String sha1;
        DownloadState state;
        DownloadStatistics statistics;
        long size;
        String url;
        int errorCode;

        TaskDetailInfo(String path2, String url2, long size2, String md5, String sha1, FileHolderType[] holders2, DownloadState state2, int errorCode2, DownloadStatistics statistics2) {
            this.path = path2;
            this.url = url2;
            this.size = size2;
            this.md5 = md5;
            this.sha1 = sha1;
            this.holders = holders2;
            this.state = state2;
            this.errorCode = errorCode2;
            this.statistics = statistics2;
        }
    }

    /**
     * Payload for instruction 13.
     */
    private static class ErrorReport {
        boolean cancelled;
        int bizCode;
        String key;
        int errorCode;
        int type;
    }

    /**
     * Fans one event out to every registered IDownloadListener. Entries are keyed by the
     * listener's binder, so a listener registered twice is stored once. errorCode is the code sent
     * with sampled callback failures.
     */
    private static class CallbackDispatcher {
        private static SecureRandom random = new SecureRandom();
        private static volatile boolean firstCall = true;
        private Map<IBinder, ListenerEntry> listeners;
        private int errorCode;

        public CallbackDispatcher(int code) {
            this.errorCode = code;
            this.listeners = new HashMap<>();
        }

        /**
         * A ListenerEntry is only built with a non-null listener, because getBinder dereferences
         * it.
         */
        private static class ListenerEntry {
            boolean forceNotify;
            IDownloadListener listener;
            String tag;

            ListenerEntry(IDownloadListener listener2, String tag2) {
                this.listener = listener2;
                this.tag = tag2;
            }

            String getTag() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 506286451285038L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.tag;
            }

            IBinder getBinder() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 506282156317741L);
                    if (result.isSupported) {
                        return (IBinder) result.result;
                    }
                }
                return this.listener.asBinder();
            }
        }

        static boolean shouldSample(boolean frequent) {
            return checkSample(frequent);
        }

        static void reportError(int code, String tag, Throwable e) {
            logError(code, tag, e);
        }

        /**
         * Sends the failure to ERM, the network log line and, when logging is on, the debug log.
         */
        private static void logError(@IntRange(from = 0) int code, String tag, Throwable e) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(code), tag, e, null, 507136854822444L).isSupported) {
                return;
            }
            String msg = CallbackErrorReporter.buildErrorMessage(tag, e);
            ERM.getInstance().report(11703825, code, msg);
            String line = "CallbackException: " + code + " " + msg;
            DebugLog.writeNetworkLine(line);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), line);
            }
        }

        // Decides whether a callback error gets reported: the first frequent one always, the rest by random sampling.
        private static boolean checkSample(boolean frequent) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(frequent), null, 507132559855147L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // Worked rates: after the first frequent error, about 1 in 100 frequent errors are
            // reported and about 1 in 1000 infrequent ones. firstCall is static, so the
            // always-report slot is shared by every dispatcher and every QueueCallback.
            float threshold;
            if (frequent) {
                if (firstCall) {
                    firstCall = false;
                    return true;
                }
                threshold = 0.010000001F;
            } else {
                threshold = 0.001F;
            }
            return random.nextFloat() < threshold;
        }

        /**
         * A null listener is ignored. If the binder is already present, the first registration
         * keeps its tag and forceNotify, and this call changes nothing.
         */
        public void addListener(IDownloadListener listener, boolean filtered, String tag) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(listener, Boolean.valueOf(filtered), tag, this, 507106790050861L).isSupported) {
                return;
            }
            if (listener != null) {
                ListenerEntry entry = new ListenerEntry(listener, tag);
                IBinder binder = entry.getBinder();
                synchronized (this.listeners) {
                    if (!this.listeners.containsKey(binder)) {
                        entry.forceNotify = filtered;
                        this.listeners.put(binder, entry);
                    }
                }
            }
        }

        public void removeListener(IDownloadListener listener) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 507111085018158L).isSupported) {
                if (listener != null) {
                    // The temporary entry exists only to look up the binder key; the tag is never
                    // used.
                    IBinder binder = new ListenerEntry(listener, "").getBinder();
                    synchronized (this.listeners) {
                        this.listeners.remove(binder);
                    }
                }
            }
        }

        /**
         * Only PlayDownloadListener and CacheDownloadListener receive info events, and other
         * listener types are skipped. A play listener is served and then skips the cache check.
         */
        public void onInfo(@IntRange(from = -9223372036854775808L) long jobID, KGDownloadingInfo info, @IntRange(from = 0) int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 507123969920553L).isSupported) {
                return;
            }
            try {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallback.onInfo jobID = " + jobID + ", type = " + type);
                }
                // Callbacks run while the listener lock is held, so add and remove calls from
                // other threads wait until the fan-out ends.
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        try {
                            if (entry != null) {
                                IDownloadListener listener = entry.listener;
                                if (listener != null && listener instanceof NetPlayCacheManager.PlayDownloadListener) {
                                    ((NetPlayCacheManager.PlayDownloadListener) listener).onDownloadEvent(jobID, info, type);
                                    continue;
                                }
                            }
                            if (entry != null) {
                                IDownloadListener listener = entry.listener;
                                if (listener != null && listener instanceof NetPlayCacheManager.CacheDownloadListener) {
                                    ((NetPlayCacheManager.CacheDownloadListener) listener).onDownloadEvent(jobID, info, type);
                                }
                            }
                        } catch (Exception e) {
                            // Unlike the other callbacks, any Exception here marks the listener
                            // for removal, not just DeadObjectException.
                            e.printStackTrace();
                            invalid = entry;
                        } catch (Throwable th) {
                            // Non-Exception throwables keep the listener and are only reported
                            // when sampled.
                            try {
                                if (checkSample(true)) {
                                    logError(this.errorCode, entry.getTag(), th);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Removal is deferred until the loop ends, since removing from the HashMap
                    // during iteration would break the iterator. Only the last failing entry is
                    // removed per event.
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        /**
         * Progress reaches a listener only when the event is filtered or the listener registered
         * with forceNotify.
         */
        public void onProgress(long jobID, KGDownloadingInfo info, boolean filtered) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Boolean.valueOf(filtered), this, 507119674953256L).isSupported) {
                return;
            }
            try {
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        if (filtered || entry.forceNotify) {
                            try {
                                entry.listener.onProgressChanged(jobID, info);
                            } catch (DeadObjectException e) {
                                e.printStackTrace();
                                invalid = entry;
                            } catch (Throwable th) {
                                try {
                                    // Progress fires often, so failures use the sparser infrequent
                                    // sampling rate.
                                    if (checkSample(false)) {
                                        logError(this.errorCode, entry.getTag(), th);
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        public void onStateChanged(long jobID, KGDownloadingInfo info, int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 507128264887850L).isSupported) {
                return;
            }
            try {
                synchronized (this.listeners) {
                    Iterator<ListenerEntry> iterator2 = this.listeners.values().iterator();
                    ListenerEntry invalid = null;
                    while (iterator2.hasNext()) {
                        ListenerEntry entry = iterator2.next();
                        try {
                            // Every listener type receives state changes, unlike onInfo.
                            entry.listener.onStateChanged(jobID, info, type);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                            invalid = entry;
                        } catch (Throwable th) {
                            try {
                                if (checkSample(true)) {
                                    logError(this.errorCode, entry.getTag(), th);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    if (invalid != null) {
                        this.listeners.remove(invalid.getBinder());
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Wraps a single listener. After a DeadObjectException the listener is nulled out, so all
     * later calls do nothing.
     */
    public static class QueueCallback {
        private String tag;
        private boolean progressEnabled;
        private IDownloadListener listener;

        public QueueCallback(String tag2, IDownloadListener listener2, boolean progressEnabled2) {
            this.tag = tag2;
            this.listener = listener2;
            this.progressEnabled = progressEnabled2;
        }

        public void onInfo(@IntRange(from = -9223372036854775808L) long jobID, KGDownloadingInfo info, @IntRange(from = 0) int type) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 506187667035695L).isSupported) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallbackByQueueType.onInfo jobID = " + jobID + ", listener = " + this.listener + ", type = " + type);
                    }
                    IDownloadListener current = this.listener;
                    // Only PlayDownloadListener receives info events here.
                    if (current != null && (current instanceof NetPlayCacheManager.PlayDownloadListener)) {
                        ((NetPlayCacheManager.PlayDownloadListener) current).onDownloadEvent(jobID, info, type);
                    }
                } catch (Exception e) {
                    if (CallbackDispatcher.shouldSample(true)) {
                        // Failures are reported with code 0 and the wrapper's tag.
                        CallbackDispatcher.reportError(0, this.tag, e);
                    }
                }
            }
        }

        public void onProgressChanged(long jobID, KGDownloadingInfo info) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Long.valueOf(jobID), info, this, 506174782133804L).isSupported) {
                try {
                    IDownloadListener current = this.listener;
                    if (current != null) {
                        current.onProgressChanged(jobID, info);
                    }
                } catch (DeadObjectException e) {
                    this.listener = null;
                } catch (Exception e2) {
                    if (CallbackDispatcher.shouldSample(false)) {
                        CallbackDispatcher.reportError(0, this.tag, e2);
                    }
                }
            }
        }

        public void notifyProgress(long jobID, KGDownloadingInfo info, boolean filtered) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Boolean.valueOf(filtered), this, 506179077101101L).isSupported) {
                // Progress is delivered when the wrapper enabled progress or the event itself is
                // filtered.
                if (this.progressEnabled || filtered) {
                    onProgressChanged(jobID, info);
                }
            }
        }

        public void onStateChanged(long jobID, KGDownloadingInfo info, int type) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobID), info, Integer.valueOf(type), this, 506183372068398L).isSupported) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(DownloadJobManager.getDefaultName(), "DownloadCallbackByQueueType.onStateChanged jobID = " + jobID + ", listener = " + this.listener);
                    }
                    IDownloadListener current = this.listener;
                    if (current != null) {
                        current.onStateChanged(jobID, info, type);
                    }
                } catch (DeadObjectException e) {
                    this.listener = null;
                } catch (Exception e2) {
                    if (CallbackDispatcher.shouldSample(true)) {
                        CallbackDispatcher.reportError(0, this.tag, e2);
                    }
                }
            }
        }
    }

    /**
     * Pairs a file with its download info as stored in fileInfoCache.
     */
    public static class DownloadFileInfo {
        private KGFile file;
        private KGFileDownloadInfo downloadInfo;

        public DownloadFileInfo(KGFile file2, KGFileDownloadInfo downloadInfo2) {
            this.file = file2;
            this.downloadInfo = downloadInfo2;
        }

        public KGFileDownloadInfo getDownloadInfo() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507046660507695L);
                if (result.isSupported) {
                    return (KGFileDownloadInfo) result.result;
                }
            }
            return this.downloadInfo;
        }

        public KGFile getFile() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 507042365540398L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            return this.file;
        }
    }
}
