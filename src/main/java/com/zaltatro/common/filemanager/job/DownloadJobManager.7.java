package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;
import android.util.SparseArray;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;
import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.context2.AppState;
import download.DownloadRequest;
import app.download6.DownloadState;
import download.FileHolderType;
import downloadtrace.DownloadWorkerHost;
import app.realtime.ConfigAccessor;
import app.stats.login.P2PQualityStatTask;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one DownloadQueue per FileHolderType value, plus queues named by a string key, and the
 * tasks, callback dispatchers and trace host behind them. Most methods lock on the manager itself.
 * Every method first checks SwordSwitches.switches5: when it is set and the proxy reports
 * isSupported, the proxy's result is used and the body below is skipped.
 */
public class DownloadJobManager {
    private SparseArray<DownloadQueue> queues;
    private HashMap<String, DownloadQueue> queuesByKey;
    private IFileInteractiveEventListener interactiveListener;
    private InstructionHandler worker;
    private UrlHostHistory hostHistory;
    private KGDirectoryManager directoryManager;
    private FileManager.IDownloadRecordErrorCallback recordErrorCallback;
    private Engine.ICheckNatCallback natCallback;
    private ConcurrentHashMap<String, DownloadFileInfo> fileInfoCache = new ConcurrentHashMap<>();
    private long lastNotifyTime = 0L;
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private DownloadCallbackImpl downloadCallback = new DownloadCallbackImpl();
    private SecureRandom random = new SecureRandom();
    private long activeJobId = -1L;
    private ConfigAccessor config = new ConfigAccessor();
    private volatile Integer cachedIntD = null;
    private volatile Boolean cachedFlagF = null;
    private EngineConfig queueSwitch = new EngineConfig();
    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, checkNatCallbackImpl,
            new DownloadConfigCallback(), engineEventCallback, keyQueryCallback);
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private SparseArray<CallbackDispatcher> callbackDispatchers;
    private HashMap<String, QueueCallback> historyEntries;
    private WakeLockManager.KGWakeLocker wakeLock;
    private DownloadWorkerHost cache;

    /**
     * Pairs a file with its download info. Instances are cached by key in fileInfoCache.
     */
    public static class DownloadFileInfo {
        private KGFile file;
        private KGFileDownloadInfo downloadInfo;

        public DownloadFileInfo(KGFile file, KGFileDownloadInfo downloadInfo) {
            this.file = file;
            this.downloadInfo = downloadInfo;
        }

        public KGFileDownloadInfo getDownloadInfo() {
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

    /**
     * Filled by the caller and read by updatePlayInfo. key is a task key or a numeric task id.
     */
    private static class ErrorReport {
        String key;
        int type;
        boolean cancelled;
        int bizCode;
        int errorCode;
    }

    private synchronized void onDownloadStatus(String key, DownloadStatusInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505496177290798L).isSupported) {
            return;
        }
        // A negative id means the key did not yield a file id. Such statuses, and statuses for ids
        // with no task, are dropped.
        long fileId = parseFileId(key);
        if (fileId < 0L) {
            return;
        }
        DownloadTask2 task = findTask(fileId);
        if (task == null) {
            return;
        }
        task.updateStatus(info);
    }

    private void reportUrlHosts(String hosts) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hosts, this, 506037343178284L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("pre tcp: new stat: " + hosts);
        }
        // The host list is posted as a "urlhosts" quality stat with -1 and the current channel.
        StatisticsDispatcher.post(new P2PQualityStatTask(AppState.getContext(), -1,
                CommonSettingPrefs.getInstance().getChannel(), "urlhosts", 1, hosts, 0, "", "", ""));
    }

    private void recordDownloadTrace(DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(request, this, 506041638145581L).isSupported) {
            return;
        }
        if (cache == null) {
            return;
        }
        int downloadType = request.getDownloadType();
        boolean upload = false;
        int traced;
        // Download types 1, 8, 15, 20 and 21, and any request from the LISTEN holder, are traced.
        // Other requests are traced only when the trace host already holds an entry for this file
        // id.
        if (downloadType != 1 && downloadType != 8 && downloadType != 15 && downloadType != 20 && downloadType != 21
                && request.getFileHolder().getHolderType() != FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()) {
            traced = 0;
        } else {
            traced = 1;
        }
        String fileId = String.valueOf(request.getFileId());
        // An existing entry is appended to rather than reopened, and it turns tracing on for this
        // request whatever its type.
        if (cache.contains(fileId)) {
            cache.append(fileId, "open exists " + request.getFileHolder().getHolderType(), false);
            traced = 1;
        } else if (traced != 0) {
            cache.open(fileId, request.getDownloadType());
        }
        if (traced != 0) {
            request.setRecorded(true);
            String message = request.getFileId() + " key:" + request.getKey() + " fileHash:" + request.getFileHash()
                    + " name:" + request.getFileName() + " musicHash:" + request.getMusicHash()
                    + " mixID:" + request.getMixId() + " q:" + request.getQuality() + " passive:" + request.isPassive()
                    + " queueType:" + request.getQueueType() + " passiveCDN: " + request.isPassiveCdn()
                    + " holderType:" + request.getFileHolder().getHolderType() + " mgg:" + request.getMgg()
                    + " ext:" + request.getExt();
            // Only requests from the DOWNLOAD holder ask for an immediate upload. For every other
            // holder this stays false.
            boolean uploadNow = request.getFileHolder().getHolderType() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()
                    ? true : upload;
            cache.append(fileId, message, uploadNow);
        }
    }

    private synchronized DownloadQueue getQueue(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505723810561067L);
            if (result.isSupported) {
                return (DownloadQueue) result.result;
            }
        }
        // Unknown types get a new queue that is stored and reused. This means the result is never
        // null, and repeated calls return the same instance.
        int indexOfKey = queues.indexOfKey(type);
        if (indexOfKey >= 0) {
            return queues.valueAt(indexOfKey);
        }
        DownloadQueue queue = new DownloadQueue(type, "", queueSwitch);
        queues.put(type, queue);
        return queue;
    }

    private synchronized DownloadQueue getQueueByKey(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 505728105528364L);
            if (result.isSupported) {
                return (DownloadQueue) result.result;
            }
        }
        if (queuesByKey.containsKey(key)) {
            return queuesByKey.get(key);
        }
        // Keyed queues are always created with type 0 and live apart from the type-indexed queues.
        // A key never collides with a holder type.
        DownloadQueue queue = new DownloadQueue(0, key, queueSwitch);
        queuesByKey.put(key, queue);
        return queue;
    }

    private void applyEntrance(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505079565456941L).isSupported) {
            return;
        }
        if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
            ((ListenDownloadStat) task.getPlayStat()).setEntrance(request.getEntrance());
        }
    }

    private void applyRequestInfo(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505101040293930L).isSupported) {
            return;
        }
        DownloadTask2.updateHashes(task, request.getFileHash(), request.getMgg(), request.getKeyInfo());
        // Hashes are updated for every request. The rest applies only when the request or the
        // existing source info has type 20 and the play stat is a ListenDownloadStat. In that case
        // the request's type, quality, name, bitrate and mix id overwrite the task's.
        if (task.getSourceInfo() != null && (request.getDownloadType() == 20 || task.getSourceInfo().type == 20)
                && task.getPlayStat() instanceof ListenDownloadStat) {
            task.getFileInfo().setDownloadType(request.getDownloadType());
            task.getFileInfo().setQuality(request.getQuality());
            task.setQuality(request.getQuality());
            task.setFileName(request.getFileName());
            task.getSourceInfo().setDownloadType(request.getDownloadType());
            task.getSourceInfo().setBitrate(request.getBitrate());
            task.getSourceInfo().setMixId(request.getMixId());
            ListenDownloadStat stat = (ListenDownloadStat) task.getPlayStat();
            stat.setFileName(request.getFileName());
            stat.setExt(request.getExt());
            stat.setQuality(AudioQuality.fromValue(request.getQuality()));
            stat.setFileHash(request.getFileHash());
        }
    }

    private void applyStatIds(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505088155391535L).isSupported) {
            return;
        }
        if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
            ((ListenDownloadStat) task.getPlayStat()).setSourceId(request.getSourceId());
            ((ListenDownloadStat) task.getPlayStat()).setSceneId(request.getSceneId());
            ((ListenDownloadStat) task.getPlayStat()).setModuleId(request.getModuleId());
        }
    }

    private synchronized void initQueues() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505028025848873L).isSupported) {
            return;
        }
        // Replaces both maps, so every queue created earlier is dropped. getQueue and
        // refreshAllQueues dereference these maps, so this must run before them.
        queues = new SparseArray<>();
        for (FileHolderType type : FileHolderType.values()) {
            switch (type) {
                case FILE_HOLDER_TYPE_NONE:
                case FILE_HOLDER_TYPE_LOCAL:
                    break;
                // Every holder type except NONE and LOCAL gets a queue up front. Those two only
                // get one if getQueue is asked for them later.
                default:
                    queues.put(type.getType(), new DownloadQueue(type.getType(), "", queueSwitch));
                    break;
            }
        }
        queuesByKey = new HashMap<>();
    }

    private void applyKtvFlags(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505096745326633L).isSupported) {
            return;
        }
        // The KTVLISTEN holder takes precedence. A type 9 request from that holder only sets the
        // flag and leaves the download types unchanged.
        if (request.getFileHolder().getHolderType() == FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType()) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setKtvFlag(true);
            }
        } else if (request.getDownloadType() == 9) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setKtvFlag(true);
            }
            if (task.getFileInfo() != null) {
                task.getFileInfo().setDownloadType(request.getDownloadType());
            }
            if (task.getSourceInfo() != null) {
                task.getSourceInfo().setDownloadType(request.getDownloadType());
            }
        }
    }

    private void notifyDownloadEvent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505818299843113L).isSupported) {
            return;
        }
        try {
            // Reading the field into a local keeps the null check and the call on the same
            // listener. A listener exception is logged and not passed to the caller.
            IFileInteractiveEventListener listener = this.interactiveListener;
            if (listener != null) {
                listener.onDownloadEvent();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void applyExtraFlag(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505092450359336L).isSupported) {
            return;
        }
        // Only type 21 requests are affected. Each target is updated only if it is present.
        if (request.getDownloadType() == 21) {
            if (task.getPlayStat() != null && task.getPlayStat() instanceof ListenDownloadStat) {
                ((ListenDownloadStat) task.getPlayStat()).setExtraFlag(true);
            }
            if (task.getFileInfo() != null) {
                task.getFileInfo().setDownloadType(request.getDownloadType());
            }
            if (task.getSourceInfo() != null) {
                task.getSourceInfo().setDownloadType(request.getDownloadType());
            }
        }
    }

    // Notifies the listener at most once every 60 seconds.
    private void notifyPeriodicEvent() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505809709908015L).isSupported) {
            return;
        }
        // nanoTime is monotonic, so wall-clock changes do not shift the window. A lastNotifyTime
        // of 0 means no notification has been sent yet, so the first call always passes.
        // 60000000000 ns is 60 s.
        long nanoTime = System.nanoTime();
        long lastTime = lastNotifyTime;
        if (lastTime > 0L && nanoTime - lastTime < 60000000000L) {
            return;
        }
        lastNotifyTime = nanoTime;
        try {
            // Same local copy and exception handling as notifyDownloadEvent. The timestamp is
            // updated before the call, so a throwing listener still starts a new 60 s window.
            IFileInteractiveEventListener listener = this.interactiveListener;
            if (listener != null) {
                listener.onPeriodicEvent();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    private void applyOffsets(DownloadTask2 task, DownloadRequest request) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(task, request, this, 505113925195821L).isSupported) {
            return;
        }
        if (task.getFileInfo() != null) {
            // Offsets are only copied when file info exists. Priority is always set.
            task.getFileInfo().setOffset(request.getOffset());
            task.getFileInfo().setEndOffset(request.getEndOffset());
        }
        task.setPriority(request.getPriority());
    }

    synchronized void scheduleDownloadQueue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505667975985198L).isSupported) {
            return;
        }
        // Only the DOWNLOAD holder's queue is scheduled here. The call does nothing if initQueues
        // has not created it.
        DownloadQueue queue = queues.get(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        if (queue != null) {
            queue.schedule();
        }
    }

    boolean isOtherHolderActive(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505685155854890L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // activeJobId is -1 while no job is active. The result is true only while a job is active
        // and its holder type differs from the one asked about.
        return activeJobId >= 0L && type != holderType;
    }

    public synchronized void pauseJob(long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId, this, 505122515130415L).isSupported) {
            return;
        }
        DownloadJob job = findJobById(fileId);
        if (job != null) {
            job.pause();
        }
    }

    public synchronized void updatePlayInfo(ErrorReport report) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(report, this, 505517652127787L).isSupported) {
            return;
        }
        // When no task matches the key, the key is tried as a numeric id. A non-numeric key, 0 or
        // a negative id leaves task null, and then nothing is reported.
        DownloadTask2 task = findTaskByKey(report.key);
        boolean upload = false;
        if (task == null) {
            int id = 0;
            try {
                id = Integer.parseInt(report.key);
            } catch (NumberFormatException ignored) {}
            if (id > 0) {
                task = findTask(id);
            }
        }
        if (task != null) {
            String taskId = String.valueOf(task.getId());
            downloadEngine.setPlayInfo(taskId, report.type, report.cancelled, report.bizCode, report.errorCode);
            // The max buffer is only taken from bizCode when the report is not cancelled.
            // setPlayInfo is sent either way.
            if (!report.cancelled) {
                task.setMaxBuffer(report.bizCode);
            }
            if (cache != null) {
                // && binds tighter than ||, so an upload is asked for when type is 3, or when the
                // report is not cancelled and bizCode is positive. For example, type 1, not
                // cancelled, bizCode 0 gives false.
                boolean uploadNow = report.type == 3 || !report.cancelled && report.bizCode > 0 ? true : upload;
                // The trace labels cancelled as "enough", bizCode as "maxBuffer" and errorCode as
                // "left". Keep these in line with the fields when renaming.
                String message = "PlayInfo: type:" + report.type + ",enough:" + report.cancelled + ",maxBuffer:"
                        + report.bizCode + ",left:" + report.errorCode;
                cache.append(taskId, message, uploadNow);
            }
        }
    }

    public synchronized boolean isDownloading(long fileId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, holder, this, 505182644673581L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findJob(fileId, holder);
        return job != null && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING;
    }

    public void putFileInfo(String key, DownloadFileInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, info, this, 505367328270376L).isSupported) {
            return;
        }
        // Null and empty keys are ignored. ConcurrentHashMap also rejects a null info with a
        // NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        fileInfoCache.put(key, info);
    }

    public void postWorkerCommand(int value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 505788235071530L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.what = 8;
        instruction.arg1 = value;
        // The instruction carries code 8 with the value in arg1.
        worker.sendInstruction(instruction);
    }

    public synchronized boolean containsFile(KGFile file, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, holder, this, 505178349706284L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null or empty job list gives false.
        List<DownloadJob> list = getJobs(holder);
        if (list != null && list.size() != 0) {
            for (DownloadJob job : list) {
                // When the file has a hash key, only hash key plus quality level decide a match.
                // The source URL is compared only for files without one. In that case only the
                // job's first URL is checked against the file path.
                if (!TextUtils.isEmpty(file.getHashKey())) {
                    if (file.getHashKey().equals(job.getDownloadFile().getFileHashKey())
                            && file.getQualityType() == job.getDownloadFile().getQualityLevel()) {
                        return true;
                    }
                    continue;
                }
                if (job.getDownloadFile().getSourceUrls().hasUrls()
                        && file.getFilePath().equals(job.getDownloadFile().getSourceUrls().getUrls()[0])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean addDownloadListener(int taskId, IDownloadListener listener, boolean forward, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(taskId, listener, forward, key, this, 505298608792616L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean added;
        // This locks on the dispatcher array, not on the manager. The listener is always added.
        // The return value only tells whether a new dispatcher was created for taskId.
        synchronized (callbackDispatchers) {
            CallbackDispatcher dispatcher = callbackDispatchers.get(taskId);
            if (dispatcher == null) {
                dispatcher = new CallbackDispatcher(taskId);
                callbackDispatchers.append(taskId, dispatcher);
                added = true;
            } else {
                added = false;
            }
            dispatcher.addListener(listener, forward, key);
        }
        return added;
    }

    public synchronized void refreshAllQueues() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505783940104233L).isSupported) {
            return;
        }
        for (int i = 0; i < queues.size(); i++) {
            queues.valueAt(i).refresh();
        }
        for (DownloadQueue queue : queuesByKey.values()) {
            queue.refresh();
        }
    }

    void updateUrlHosts(String key, String[] hosts) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, hosts, this, 506024458276393L).isSupported) {
            return;
        }
        UrlHostHistory history = this.hostHistory;
        // Instruction 109 is handled only when the history reports that the hosts for key changed.
        // A null history does nothing.
        if (history != null && history.updateHosts(key, hosts)) {
            WorkInstruction instruction = new WorkInstruction();
            instruction.what = 109;
            handleInstruction(instruction);
        }
    }

    public synchronized boolean isWaiting(long fileId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileId, holder, this, 505191234608175L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findJob(fileId, holder);
        return job != null && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING;
    }

    public boolean addKeyListener(String key, IDownloadListener listener, boolean unique) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, listener, unique, this, 505307198727210L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A second call for the same key replaces the earlier QueueCallback. It returns true only
        // when the key was not present before.
        synchronized (historyEntries) {
            boolean added = !historyEntries.containsKey(key);
            historyEntries.put(key, new QueueCallback(key, listener, unique));
            return added;
        }
    }

    public synchronized boolean stopJobByKey(String key, FileHolder holder, boolean z) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, holder, z, this, 505148284934701L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null holder, or queues not yet initialized, gives false. Otherwise only the first job
        // whose file key equals key is stopped. Its queue is rescheduled before returning the
        // result of stop().
        if (queues != null && holder != null) {
            DownloadQueue queue = getQueue(holder.getHolderType());
            if (queue != null) {
                List list = queue.getJobs();
                for (int i = 0; i < list.size(); i++) {
                    DownloadJob job = (DownloadJob) list.get(i);
                    if (job.getDownloadFile().getFileKey().equals(key)) {
                        boolean stopped = job.stop();
                        queue.schedule();
                        return stopped;
                    }
                }
            }
        }
        return false;
    }

    public void setEnginePriority(Object id, boolean high) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(id, high, this, 505526242062381L).isSupported) {
            return;
        }
        // Only Long ids are passed on, as their decimal string. Any other type, or null, is
        // ignored.
        if (id != null && id instanceof Long) {
            String key = String.valueOf((Long) id);
            downloadEngine.setHighPriority(key, high);
        }
    }

    public boolean hasAnyActiveTask(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileIds, this, 505247069184044L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Every job is compared against every id, so the cost is jobs × ids. A null map or id
        // array gives false.
        HashMap<DownloadJob, DownloadTask2> tasks = taskMap;
        if (tasks != null && fileIds != null) {
            for (DownloadJob job : tasks.keySet()) {
                for (long fileId : fileIds) {
                    if (job != null && fileId == job.getFileId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setDownloadRecordErrorCallback(FileManager.IDownloadRecordErrorCallback recordErrorCallback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recordErrorCallback, this, 505294313824815L).isSupported) {
            return;
        }
        this.recordErrorCallback = recordErrorCallback;
    }

    public synchronized boolean stopJob(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505135400032810L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadJob job = findJobById(fileId);
        if (job != null) {
            boolean stopped = job.stop();
            // getQueue creates the holder's queue when missing, so schedule is never called on
            // null.
            getQueue(job.getFileHolder().getHolderType()).schedule();
            return stopped;
        }
        return false;
    }

    public void appendTrace(String key, String message, boolean upload) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(key, message, upload, this, 506045933112878L).isSupported) {
            return;
        }
        // The local copy keeps the null check and the append on the same host reference.
        DownloadWorkerHost cache = this.cache;
        if (cache != null) {
            cache.append(key, message, upload);
        }
    }
}
