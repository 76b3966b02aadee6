package com.zaltatro.common.filemanager.job;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import download.DownloadJobRecord;
import app.download6.DownloadState;
import download.FileHolderType;
import app.download6.MediaTypeChecks;
import app.realtime.ConfigAccessor;
import app.stats.login.P2PQualityStatTask;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.downloadengine.P2PParam;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Coordinates download jobs: it routes engine and queue callbacks onto a worker as WorkInstruction
 * messages, keeps per-file task state, and builds the P2P settings handed to the download engine.
 * Every method first offers the call to SwordProxy; when the proxy reports it handled the call,
 * the body below is skipped and any proxy result is returned as is.
 */
public class DownloadJobManager {
    private static final String LOG_TAG;

    private static volatile DownloadJobManager instance;
    private SparseArray<DownloadQueue> queuesByType;
    private HashMap<String, DownloadQueue> queuesByName;
    private IFileInteractiveEventListener interactiveListener;
    private UrlHostHistory hostHistory;
    private KGDirectoryManager directoryManager;
    private FileManager.IDownloadRecordErrorCallback recordErrorCallback;
    private Engine.ICheckNatCallback natCallback;
    private ConcurrentHashMap<String, TaskRecord> taskRecords = new ConcurrentHashMap<>();
    private long markTime = 0L;
    private long lastMarkTime = 0L;
    private UrlMakerListener urlMakerCallback = new UrlMakerListener();
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    private HashMap<String, Integer> countsByKey = new HashMap<>();
    private DownloadEventListener downloadCallback = new DownloadEventListener();
    private SecureRandom random = new SecureRandom();
    private long activeJobId = -1L;
    private ConfigAccessor config = new ConfigAccessor();
    /**
     * The cached config values below start as null, which means not loaded yet; readers must treat
     * null as unknown rather than false or zero.
     */
    private volatile Boolean cachedFlagA = null;
    private volatile Integer cachedIntB = null;
    private volatile Boolean cachedFlagC = null;
    private volatile Integer cachedIntD = null;
    private volatile Boolean cachedFlagE = null;
    private volatile Boolean cachedFlagF = null;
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
    private volatile Boolean cachedFlagQ = null;
    private volatile Boolean cachedFlagR = null;
    private volatile Boolean cachedFlagS = null;
    private volatile Boolean cachedFlagT = null;
    private volatile Boolean cachedFlagU = null;
    private volatile Integer cachedIntV = null;
    private volatile Integer cachedIntW = null;
    private volatile Boolean cachedFlagX = null;
    private volatile Integer cachedIntY = null;
    private volatile Boolean cachedFlagZ = null;
    private volatile Boolean cachedFlagA0 = null;
    private volatile Boolean cachedB0 = null;
    private Map<Long, DownloadJobRecord> activeJobsByFileId = new HashMap<>();
    private volatile Boolean cachedD0 = null;
    private volatile Integer cachedIntE0 = null;
    private volatile Boolean cachedFlagF0 = null;
    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, checkNatCallback, new EngineConfigCallback(), engineListener, kggKeyQueryCallback);
    private HashMap<DownloadJob, DownloadTask2> tasksByJob;
    private SparseArray<TypeState> typeStates;
    private HashMap<String, QueueCallback> historyEntries;
    private ArrayList<IFileEventListener> fileEventListeners;
    private WakeLockManager.KGWakeLocker wakeLock;

    private static class QueueSetting {
        String name;
        int type;
        boolean enabled;
        int count;
        int limit;
    }

    /**
     * Value holder that carries a job's file id, priority, name and downloading info together.
     */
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

    /**
     * Delivers a state change to the callback registered under the given status key; a key with no
     * callback is a no-op. When logging is enabled, extras is dereferenced, so it must not be null
     * then.
     */
    void notifyJobState(long fileId, String status, KGDownloadingInfo extras, int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(fileId, status, extras, errorCode, this, 505573486703656L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(LOG_TAG, "RuntimeManager.doJobNotifyState queueType = " + status + ", info = " + extras.getDownloadState2() + ", error = " + errorCode);
        }

        // The callback runs while the historyEntries lock is held, so it must not wait on a thread
        // that needs that lock.
        synchronized (historyEntries) {
            QueueCallback cb = historyEntries.get(status);
            if (cb != null) {
                cb.onStateChanged(fileId, extras, errorCode);
            }
        }
    }

    /**
     * Synchronized so that a finish report cannot interleave with cancel, stop or delete on the
     * same task. An unknown file id is ignored.
     */
    public synchronized void onTaskFinished(@IntRange(from = 1) long fileId, boolean success, String localPath) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(fileId, success, localPath, this, 505066680555050L).isSupported) {
            return;
        }
        DownloadTask2 t = findJobByFileId(fileId);
        if (t == null)
            return;
        // A success with no local path and a zero file size is still marked succeeded; it is only
        // recorded as a play statistic.
        if (success && (TextUtils.isEmpty(localPath) && t.getFileInfo().getFileSize() == 0)) {
            logPlayStat(String.valueOf(t.getFileId()), "init cached no size", true);
        }
        if (success) {
            t.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
            t.setLocalPath(localPath);
        } else {
            t.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_STOP);
        }
    }

    boolean isEngineReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 505994393504810L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // False until the cached value has been set, so callers see the engine as not ready before
        // the first load.
        return cachedD0 != null && cachedD0;
    }

    /**
     * Marks each reported file as failed in the task table, tells the downloading list to refresh,
     * then looks the files up by id on a worker thread. A null or empty list does nothing, and
     * null entries are skipped.
     */
    public void reportErrors(List<RuntimeJobAuthError> errors) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errors, this, 505461817551918L).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(errors))
            return;

        final ArrayList<DownloadTask> taskList = new ArrayList<>();
        final List<Long> fileIds = new ArrayList<>();
        final Map<String, String> errMap = new HashMap<>();
        for (RuntimeJobAuthError e : errors) {
            if (e == null)
                continue;

            // Keyed by the file id as a string, for example id 12 with error 403 and biz code 20
            // gives "12" -> "403_20". A repeated file id overwrites the earlier value here but
            // stays duplicated in fileIds.
            errMap.put("" + e.getFileId(), e.getErrorCode() + "_" + e.getBizCode());
            fileIds.add(e.getFileId());

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, "getErrorCode: " + e.getErrorCode() + ", getBizCode:" + e.getBizCode());
            }

            final DownloadTask t = new DownloadTask();
            t.setErrorCode(e.getErrorCode());
            // The extra is set only for positive biz codes: prefix "2:" when the code counts as
            // unavailable, otherwise "1:", so biz code 20 gives "1:20" or "2:20".
            if (e.getBizCode() > 0) {
                t.setErrorExtra((MediaTypeChecks.ErrorCodes.isUnavailableCode(e.getBizCode()) ? "2:" : "1:") + e.getBizCode());
            }
            t.setStatus(5);
            t.setFileId(e.getFileId());
            taskList.add(t);
        }

        // The table update and the broadcast run on the caller's thread, before the worker-side
        // lookup, so the list refresh does not wait for the file query.
        DownloadTaskDao.batchUpdateByFileId(taskList);
        final Intent intent = new KGIntent("com.zaltatro.android.action.downloading_list_refresh");
        intent.putParcelableArrayListExtra("KGIntent.EXTRA_DOWNLOAD_TASK_LIST", taskList);
        BroadcastUtils.sendBroadcast(intent);

        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The boxed ids are copied into a primitive array because the DAO query takes
                // long[].
                long[] arr = new long[fileIds.size()];
                for (int i = 0; i < fileIds.size(); i++) {
                    arr[i] = fileIds.get(i);
                }

                List files = KGFileDao.listHashQueryByIds(arr);
                DownloadJobManager.processFiles(files, errMap);
            }
        });
    }

    /**
     * Returns false when no active job exists for the file. The job is taken out of the manager's
     * bookkeeping before it is cancelled, and the wake lock is taken before the cancel call, so it
     * is already held while the cancel runs.
     */
    public synchronized boolean cancelTask2(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fileId, this, 505105335261227L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        removeJob(job);
        acquireWakeLock();
        job.cancel();
        return true;
    }

    /**
     * Runs once; later calls return while hostHistory exists. Only gray channels get a callback,
     * which forwards host updates to the worker as message 111. Other channels pass null.
     */
    void initHostHistory() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 506028753243690L).isSupported) {
            return;
        }

        if (hostHistory != null)
            return;

        UrlHostHistory.UrlHostCallback cb = SystemUtils.isGrayChannel() ? new UrlHostHistory.UrlHostCallback() {
            @Override
            public void onHostsUpdated(String host, String[] customHosts, String[] ispHosts, String headDate, String tailDate) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(host, customHosts, ispHosts, headDate, tailDate, this, 504993666109993L).isSupported) {
                    return;
                }

                String desc = UrlHostHistory.buildDescription(host, customHosts, ispHosts, headDate, tailDate);
                WorkInstruction m = new WorkInstruction();
                m.what = 111;
                m.obj = desc;
                DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, m);
            }
        } : null;

        hostHistory = new UrlHostHistory(cb);
    }

    /**
     * Same order as cancelTask2, but the job is marked failed with errorCode instead of being
     * removed before it is cancelled.
     */
    public synchronized boolean stopTaskWithCode(long fileId, int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(fileId, errorCode, this, 505118220163118L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        failTask(job, errorCode);
        acquireWakeLock();
        job.cancel();
        return true;
    }

    boolean isCurrentType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(type, this, 505689450822187L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        // A negative activeJobId means no job is active, so no type counts as current then, even
        // one equal to holderType.
        return (activeJobId >= 0) && (type == holderType);
    }

    /**
     * Same order as cancelTask2, ending in delete rather than cancel.
     */
    public synchronized boolean deleteTask(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fileId, this, 505109630228524L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        DownloadJob job = findActiveTask(fileId);
        if (job == null)
            return false;

        removeJob(job);
        acquireWakeLock();
        job.delete();
        return true;
    }

    /**
     * Forwards URL-building results to the manager's task status handling.
     */
    class UrlMakerListener implements KGUrlMaker.IUrlMakerCallback {

        @Override
        public void onUrlMade(long id, boolean success) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(id, success, this, 507033775605804L).isSupported) {
                return;
            }

            DownloadJobManager.notifyTaskStatus(DownloadJobManager.this, id, success);
        }
    }

    /**
     * Engine callbacks for state and status are not handled on the engine's thread; they are
     * queued to the worker as message 1 for state and 2 for status. resolveLocalPath is the
     * exception and answers synchronously.
     */
    private class DownloadEventListener implements Engine.IDownloadCallback {

        @Override
        public void onStatusChanged(String localPath, DownloadStatusInfo status) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(localPath, status, this, 506260681481256L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 2;
            w.obj = status;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
        public void onStateChanged(String localPath, DownloadStateInfo state) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(localPath, state, this, 506256386513455L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 1;
            w.obj = state;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
        public String resolveLocalPath(String key) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(key, this, 506269271415850L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }

            return DownloadJobManager.getTaskPath(DownloadJobManager.this, key);
        }

        @Override
        public void onDebugInfo(String name, String hash, boolean isDownSuccess) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(name, hash, isDownSuccess, this, 506264976448553L).isSupported) {
                return;
            }

            if (DownloadJobManager.getDebugReporter(DownloadJobManager.this) != null) {
                DownloadJobManager.getDebugReporter(DownloadJobManager.this).onDebugInfo(name, hash, isDownSuccess);
            }

            // Only successful reports whose hash starts with "DebugInfo:1" produce a forced
            // stage_timeout statistic.
            if (isDownSuccess && !TextUtils.isEmpty(hash) && hash.startsWith("DebugInfo:1")) {
                P2PQualityStatTask t = new P2PQualityStatTask(AppState.getContext(), -1, CommonSettingPrefs.getInstance().getReportSource(),
                        "stage_timeout", 0, "", 0, hash, "", "");
                t.markForceSend();
                StatisticsDispatcher.dispatchAsync(t);
            }
        }
    }

    /**
     * Queue transitions are handed to the worker as message 3 for start and 4 for empty, with the
     * queue type in arg1.
     */
    class QueueSwitchListener implements DownloadQueue.IQueueSwitch {
        @Override
        public void onQueueEmpty(int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 504929241599530L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 4;
            w.arg1 = type;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }

        @Override
        public void onQueueStart(int type) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(type, this, 504924946632233L).isSupported) {
                return;
            }

            WorkInstruction w = new WorkInstruction();
            w.what = 3;
            w.arg1 = type;
            DownloadJobManager.forwardWorkerMessage(DownloadJobManager.this, w);
        }
    }

    /**
     * Builds a fresh P2PParam from remote config each time the engine asks for one.
     */
    class EngineConfigCallback implements DownloadEngine.IConfigCallback {
        private ConfigAccessor accessor = new ConfigAccessor();

        @Override
        public P2PParam buildP2PParam(boolean ignoreTestConfig) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(ignoreTestConfig, this, 506131832460330L);
                if (proxy.isSupported) {
                    return (P2PParam) proxy.result;
                }
            }

            P2PParam p2pParam = new P2PParam();

            // Positive values are configured in KB and passed on in bytes
            int minSpeed = accessor.getIntOrDefault(CommonConfigKeys.P2P_SONG_MIN_SPEED_KB, -1);
            // For example, 40 KB becomes 40960 bytes, which is the push default. Zero and negative
            // values are passed on unscaled.
            p2pParam.setSongMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.P2P_MV_MIN_SPEED_KB, -1);
            p2pParam.setMvMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.P2P_PUSH_MIN_SPEED_KB, 40);
            p2pParam.setPushMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            minSpeed = accessor.getIntOrDefault(CommonConfigKeys.P2P_BACKGROUND_MIN_SPEED_KB, -1);
            p2pParam.setBackgroundMinSpeed(minSpeed > 0 ? minSpeed * 1024 : minSpeed);
            p2pParam.setPlaySongPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_PLAY_SONG_PEER_LIMIT, -1));
            p2pParam.setPlayMvPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_PLAY_MV_PEER_LIMIT, -1));
            p2pParam.setSongExtraSourceMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_SONG_EXTRA_SOURCE_MODE, 0));
            p2pParam.setCdnAccelerateMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_CDN_ACCELERATE_MODE, 0));
            p2pParam.setMvCdnAccelerateMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_MV_CDN_ACCELERATE_MODE, 0));
            p2pParam.setDownSongPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_DOWN_SONG_PEER_LIMIT, -1));
            p2pParam.setDownMvPeerLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_DOWN_MV_PEER_LIMIT, -1));
            p2pParam.setSliceSize(accessor.getIntOrDefault(CommonConfigKeys.P2P_SLICE_SIZE, -1));
            p2pParam.setAckTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_ACK_TIMEOUT, 200));
            p2pParam.setConnectTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_CONNECT_TIMEOUT, -1));
            p2pParam.setRetryCount(accessor.getIntOrDefault(CommonConfigKeys.P2P_RETRY_COUNT, -1));
            p2pParam.setRetryInterval(accessor.getIntOrDefault(CommonConfigKeys.P2P_RETRY_INTERVAL, -1));
            p2pParam.setUploadMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_UPLOAD_MODE, 0));
            p2pParam.setDownloadMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_DOWNLOAD_MODE, 0));

            // The NAT type and port overrides are applied only when their switches are on;
            // otherwise the setters are never called.
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_NAT_TYPE_OVERRIDE)) {
                p2pParam.setNatTypeOverride(DownloadJobManager.getConfigIntT(DownloadJobManager.this));
            }
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_NAT_PORT_OVERRIDE)) {
                p2pParam.setNatPortOverride(DownloadJobManager.getConfigIntS(DownloadJobManager.this));
            }

            p2pParam.setIpv6Enabled(accessor.getBoolean(CommonConfigKeys.P2P_IPV6_ENABLED));
            p2pParam.setTrackerCount(accessor.getIntOrDefault(CommonConfigKeys.P2P_TRACKER_COUNT, 1));
            p2pParam.setPeerCacheEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_PEER_CACHE_ENABLED));
            p2pParam.setHolePunchMode(accessor.getIntOrDefault(CommonConfigKeys.P2P_HOLE_PUNCH_MODE, 1));
            p2pParam.setUploadLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_UPLOAD_LIMIT, -1));
            p2pParam.setBufferLimit(accessor.getIntOrDefault(CommonConfigKeys.P2P_BUFFER_LIMIT, -1));
            p2pParam.setSongScale(accessor.getIntOrDefault(CommonConfigKeys.P2P_SONG_SCALE, -1));
            p2pParam.setMvBufferSize(accessor.getInt(CommonConfigKeys.P2P_MV_BUFFER_SIZE));
            p2pParam.setMvSuspendEnabled(accessor.getInt(CommonConfigKeys.P2P_MV_SUSPEND) == 1);

            p2pParam.setDownloadAllowed(DownloadJobManager.this.isAllowedDownload());
            p2pParam.setUserSetting(CommonSettingPrefs.getInstance().getP2PSetting());

            boolean b = accessor.getBoolean(CommonConfigKeys.P2P_HTTP_DNS_ENABLED);
            p2pParam.setHttpDnsEnabled(b);
            // The HTTP DNS value given to the engine is also cached, so the manager's cached flag
            // matches what the engine received.
            DownloadJobManager.setCachedFlagC(DownloadJobManager.this, b);

            int max = accessor.getInt(CommonConfigKeys.P2P_MAX_PEER_COUNT);
            int min = accessor.getInt(CommonConfigKeys.P2P_MIN_PEER_COUNT);
            // Peer counts are applied only when both are positive. If either is zero or negative,
            // neither setter is called.
            if (max > 0 && min > 0) {
                p2pParam.setMaxPeerCount(max);
                p2pParam.setMinPeerCount(min);
            }
            p2pParam.setPushEnabled(1 == accessor.getInt(CommonConfigKeys.P2P_PUSH_ENABLED));
            p2pParam.setPushMode(accessor.getInt(CommonConfigKeys.P2P_PUSH_MODE));
            p2pParam.setFakePushEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_FAKE_PUSH_ENABLED));
            p2pParam.setPushInterval(accessor.getIntOrDefault(CommonConfigKeys.P2P_PUSH_INTERVAL, 0));
            p2pParam.setPushCount(accessor.getInt(CommonConfigKeys.P2P_PUSH_COUNT));
            p2pParam.setPushTimeout(accessor.getInt(CommonConfigKeys.P2P_PUSH_TIMEOUT));
            p2pParam.setPushQuota(accessor.getLong(CommonConfigKeys.P2P_PUSH_QUOTA));
            p2pParam.setMasterTapeEnabled(accessor.getIntOrDefault(CommonConfigKeys.P2P_MASTER_TAPE_ENABLED, 1) != 0);
            p2pParam.setPushPeerLimit(accessor.getInt(CommonConfigKeys.P2P_PUSH_PEER_LIMIT));
            p2pParam.setLiveMode(accessor.getInt(CommonConfigKeys.P2P_LIVE_MODE));
            p2pParam.setLiveBuffer(accessor.getInt(CommonConfigKeys.P2P_LIVE_BUFFER));
            p2pParam.setPushSpeedLimit(accessor.getInt(CommonConfigKeys.P2P_PUSH_SPEED_LIMIT));
            p2pParam.setStatEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_STAT_ENABLED));
            p2pParam.setStatInterval(accessor.getInt(CommonConfigKeys.P2P_STAT_INTERVAL));
            p2pParam.setServerList(accessor.getString(CommonConfigKeys.P2P_SERVER_LIST));
            p2pParam.setQueryTimeout(accessor.getIntOrDefault(CommonConfigKeys.P2P_QUERY_TIMEOUT, 10));
            p2pParam.setQueryRetry(accessor.getIntOrDefault(CommonConfigKeys.P2P_QUERY_RETRY, 10));

            // Bit 1 and bit 2 come from two separate switches
            int loginProxy = DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_LOGIN_NAT_PROXY) ? 1 : 0;
            // Login NAT proxy value ranges from 0 to 3: 1 for the first switch, plus 2 for the
            // extra switch, so both on gives 3.
            if (DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_LOGIN_NAT_PROXY_EXTRA)) {
                loginProxy += 2;
            }
            p2pParam.setLoginNatProxy(loginProxy);

            p2pParam.setPCIntranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_PC_INTRANET) ? 1 : 0);
            p2pParam.setMobileIntranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_MOBILE_INTRANET) ? 1 : 0);
            p2pParam.setIPv6Intranet(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_IPV6_INTRANET) ? 1 : 0);
            p2pParam.setPreloadEnabled(DownloadJobManager.readConfigFlagFrom(DownloadJobManager.this, accessor, CommonConfigKeys.P2P_PRELOAD_ENABLED));
            p2pParam.setReportEnabled(accessor.getBooleanOrDefault(CommonConfigKeys.P2P_REPORT_ENABLED, true));
            p2pParam.setExtraConfig(accessor.getString(CommonConfigKeys.P2P_EXTRA_CONFIG));

            // All config reads, including this one, come before accessor.disable(); any new read
            // must be placed above that call.
            TsdkHelper.configure(accessor, ignoreTestConfig);

            accessor.disable();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("kugoup2p-param",
                        p2pParam.getMinMVDownloadSpeed() + ", "
                                + p2pParam.getPlayMVCDNAccelerate() + ", "
                                + p2pParam.getPlaySongScale() + ", "
                                + p2pParam.getBackgroundPlaySongLimitScale() + ", "
                                + p2pParam.getDownSongScale() + ", "
                                + p2pParam.getPlayMVScale() + ", "
                                + p2pParam.getDownMVScale() + ", "
                                + "suspend:" + p2pParam.getMVAutoSuspendBuffer() + ", "
                                + "extrasrc:" + p2pParam.getSongExtraSrc() + ", "
                                + "shareipv6:" + p2pParam.getSharableIPv6() + ", "
                                + "max push speed:" + p2pParam.getMaxPushSpeed() + ", "
                                + "fake hash:" + p2pParam.getFakePushHash() + ","
                                + "setMasterTapePlayTransform:" + p2pParam.getMasterTapePlayTransform() + ", "
                                + "loginNatProxy:" + p2pParam.getLoginNatProxy() + ", "
                                + "intranet:" + p2pParam.getPCIntranet() + "/" + p2pParam.getMobileIntranet() + "/" + p2pParam.getIPv6Intranet()
                );
            }
            return p2pParam;
        }
    }
}
