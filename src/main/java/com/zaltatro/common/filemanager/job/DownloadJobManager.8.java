package com.zaltatro.common.filemanager.job;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.util.AppLog;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import download.DownloadRequest;
import app.download6.DownloadState;
import download.FileHolderType;
import app.realtime.ConfigAccessor;

public class DownloadJobManager {

    private static final String LOG_TAG;

    private InstructionHandler worker;
    private downloadhost.DownloadWorkerHost cache;
    private KGDirectoryManager directoryManager;

    /**
     * Payload for worker instructions 16 and 5. As an inner class it keeps a reference to this
     * manager for as long as the instruction is queued.
     */
    class JobRetryRequest {
        long fileId;
        int priority;
        String fileName;
        KGDownloadingInfo downloadInfo;
        int retryCount;

        JobRetryRequest(long fileId, int i, String str, KGDownloadingInfo kg, int retryCount) {
            this.fileId = fileId;
            this.priority = i;
            this.fileName = str;
            this.downloadInfo = kg;
            this.retryCount = retryCount;
        }
    }

    /**
     * Payload for worker instruction 6. postStartJob fills it with a priority and an empty name;
     * updateDownloadingInfo fills it with priority -1 and a name.
     */
    class JobCancelRequest {
        long fileId;
        int priority;
        String fileName;
        KGDownloadingInfo downloadInfo;

        JobCancelRequest(long fileId, int i, String str, KGDownloadingInfo kg) {
            this.fileId = fileId;
            this.priority = i;
            this.fileName = str;
            this.downloadInfo = kg;
        }
    }

    private ConcurrentHashMap<String, DownloadFileInfo> fileInfoCache = new ConcurrentHashMap<>();
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private SparseArray<DownloadQueue> queues;
    private HashMap<String, DownloadQueue> queuesByKey;
    private int holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
    /**
     * -1 means no active job; releaseBandwidth restores this value.
     */
    private long activeJobId = -1;
    private ArrayList<IFileEventListener> eventListeners;
    private SparseArray<CallbackDispatcher> callbackDispatchers;
    private HashMap<String, PendingTask> historyEntries;
    private IFileInteractiveEventListener interactiveListener;
    private WakeLockManager.KGWakeLocker wakeLock;
    private ConfigAccessor config = new ConfigAccessor();
    private UrlHostHistory hostHistory;
    private boolean flagI0;
    private DownloadEngine downloadEngine = new DownloadEngine(engineCallback, checkNatCallback, new ConfigCallback(),
            downloadEngineListener, kggKeyQueryCallback);

    // Values read lazily from the remote config; cleared by clearConfigCache()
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
    private volatile Boolean cachedFlagB0 = null;
    private volatile Boolean cachedFlagD0 = null;
    private volatile Integer cachedIntE0 = null;
    private volatile Boolean cachedFlagF0 = null;
    private volatile Boolean cachedConfigFlagG0 = null;

    public void addFileEventListener(IFileEventListener iFileEventListener) {
        // When SwordSwitches.switches5 is set and the proxy reports isSupported, the proxy's
        // result replaces the whole method body. Every public and package method here opens with
        // this same guard, each with its own numeric id.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileEventListener, this, 505320083629101L).isSupported) {
            return;
        }
        // Locks the listener list rather than the manager, so adding a listener never waits on the
        // synchronized job methods. A listener that is already registered is not added twice.
        synchronized(eventListeners) {
            if(!eventListeners.contains(iFileEventListener)) {
                eventListeners.add(iFileEventListener);
            }
        }
    }

    public synchronized boolean cancelDownload(String fileKey, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileKey, holder, this, 505139695000107L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return cancelByFilePath(fileKey, holder, false);
    }

    public synchronized boolean hasActiveJob(String fileKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, this, 505186939640878L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An unknown key, a missing job list or an empty job list all give false.
        DownloadQueue queue = queuesByKey.get(fileKey);
        if (queue != null) {
            ArrayList<DownloadJob> allJobs = queue.getAllJobs();
            if (allJobs != null && allJobs.size() > 0) {
                for (DownloadJob job : allJobs) {
                    if (job != null) {
                        // Both waiting and downloading jobs count here, unlike isJobActiveFor,
                        // which accepts only downloading ones.
                        if (job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || job.getState() == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setInteractiveListener(IFileInteractiveEventListener iFileInteractiveEventListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileInteractiveEventListener, this, 505328673563695L).isSupported) {
            return;
        }
        this.interactiveListener = iFileInteractiveEventListener;
    }

    public synchronized boolean stopJobsInQueue(String str, String str2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(str, str2, this, 505143989967404L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (queues != null) {
            // A missing queue type or an empty file key returns false without touching any queue.
            if (!TextUtils.isEmpty(str2)) {
                if (!TextUtils.isEmpty(str)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "Stop jobs in queueType = " + str2 + " by filekey = " + str);
                    }
                    DownloadQueue orCreateNamedQueue = getOrCreateNamedQueue(str2);
                    if (orCreateNamedQueue != null) {
                        List<DownloadJob> allJobs = orCreateNamedQueue.getAllJobs();
                        if (allJobs.size() == 0 && DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "found 0 jobs with queueType = " + str2);
                        }
                        // Only the first job with a matching file key is stopped; any later
                        // matches stay in the queue.
                        for (int i = 0; i < allJobs.size(); i++) {
                            DownloadJob downloadJob = allJobs.get(i);
                            if (str.equals(downloadJob.getDownloadFile().getFileKey())) {
                                boolean ret = downloadJob.removeAndStop();
                                // Reschedules right after the removal so the queue can move on to
                                // its next job. The value returned is removeAndStop's result, not
                                // the scheduler's.
                                orCreateNamedQueue.schedule();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair(LOG_TAG, "job " + downloadJob.getJobId() + " stopped filekey = " + str);
                                }
                                return ret;
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public void releaseResources() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505431752780335L).isSupported) {
            return;
        }
        // The worker is created only here, and only on the first call; later calls do nothing. The
        // post methods below dereference it, so this must run before any of them.
        if(worker == null) {
            worker = new InstructionHandler("filemanager");
            worker.sendEmptyInstruction(110);
            if(cache != null) {
                // The delayed instruction goes out 15 000 ms (15 s) later, and only when cache is
                // non-null.
                worker.sendEmptyInstructionDelayed(15, 15000L);
            }
            // Instruction 112 keeps being sent on each first start until the "hasClearPath"
            // preference is true.
            if(!DownBehaviorUitl.getPreferences().getBoolean("hasClearPath", false)) {
                worker.sendEmptyInstruction(112);
            }
        }

    }

    public void releaseBandwidth() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505234184282153L).isSupported) {
            return;
        }
        if (DebugLog.getNetworkLogEnabled()) {
            AppLog.logSimple("lgh_grab", "releaseBandwidth isGrab:" + flagI0);
        }
        // Clears the manager's active job id and the engine's copy before pausing, so the two
        // never disagree once downloading pauses.
        this.flagI0 = false;
        this.holderType = FileHolderType.FILE_HOLDER_TYPE_NONE.getType();
        this.activeJobId = -1L;
        this.downloadEngine.setActiveJobId(-1L);
        pauseDownloading();
    }

    public synchronized boolean setHolderPaused(FileHolder holder, boolean z) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, z, this, 505204119510570L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadQueue orCreateQueue;
        boolean stopAllJobs;
        if (this.queues != null && holder != null) {
            orCreateQueue = getOrCreateQueue(holder.getStatus());
            // Returns whatever stopAllJobs reports. A null holder or missing queues return false
            // before any queue is touched.
            stopAllJobs = orCreateQueue.stopAllJobs(107, z);
            // Only when z is false are the worker's pending callbacks and instructions removed.
            if (!z) {
                WorkScheduler scheduler = this.worker;
                if (scheduler != null) {
                    scheduler.removeCallbacksAndInstructions(null);
                }
            }
        } else {
            return false;
        }
        return stopAllJobs;
    }

    public synchronized boolean isHolderDownloading(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 505255659118638L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isJobActiveFor(holder, 0L, null);
    }

    public void removeDownloadListenerByType(int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(i, this, 505311493694507L).isSupported) {
            return;
        }
        synchronized(callbackDispatchers) {
            callbackDispatchers.remove(i);
        }
    }

    public synchronized boolean isQueueStopped(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 505208414477867L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null name or missing queues give false without looking up or creating a queue.
        if (queues == null || str == null) {
            return false;
        }
        return getOrCreateNamedQueue(str).stopAll();
    }

    String buildDownloadUrl(String rootPath, String str2, String str3, String str4, String str5, int i, int i2, boolean enabled, boolean flag, int type, String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(
                    new Object[]{rootPath, str2, str3, str4, str5, i, i2, enabled, flag, type, url},
                    this, 505848364614696L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return directoryManager.buildBetterHolderPath(rootPath, str2, str3, str4, str5, i, i2, enabled, flag, type, url);
    }

    public DownloadTask2 findTaskByKey(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, this, 505410277943850L);
            if (result.isSupported) {
                return (DownloadTask2) result.result;
            }
        }
        // A null or empty key returns null. Keys are otherwise compared ignoring case.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (DownloadTask2 findTaskByKey : this.taskMap.values()) {
            if (str.equalsIgnoreCase(findTaskByKey.getFileKey())) {
                return findTaskByKey;
            }
        }
        return null;
    }

    public synchronized boolean isJobActiveFor(FileHolder holder, long j, String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(holder, j, str, this, 505259954085935L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(taskMap != null) {
            Iterator iterator = taskMap.keySet().iterator();
            while(iterator.hasNext() ) {
                DownloadJob job = (DownloadJob)iterator.next();
                // holder is dereferenced only once a job with a non-null holder is found, so a
                // null holder fails only when such a job exists. Matching needs the same holder
                // status, an equal path and the downloading state.
                if(job != null && job.getFileHolder() != null && job.getFileHolder().getStatus() == holder.getStatus() && holder.getPath().equals(job.getFileHolder().getPath()) && job.getState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                    // cmp is the sign of j: 1, 0 or -1.
                    int cmp = (j > 0L ? 1 : (j == 0L ? 0 : -1));
                    boolean foundMatch = false;
                    // A positive j must equal the job's request id; the extra key is then ignored.
                    if(cmp > 0) {
                        if(job.getRequest() != null) {
                            foundMatch = j == job.getRequest().getRequestId();
                        }
                    } else if(!StringUtil.isNotEmpty(str)) {
                        foundMatch = true;
                    } else if(job.getDownloadFile() != null) {
                        foundMatch = str.equals(job.getDownloadFile().getExtraKey());
                    }

                    if(foundMatch) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    public void removePendingTask(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 505315788661804L).isSupported) {
            return;
        }
        synchronized(historyEntries) {
            historyEntries.remove(str);
        }
    }

    public synchronized void stopQueuesWithPrefix(String prefix) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(prefix, this, 505212709445164L).isSupported) {
            return;
        }
        // Every key starting with prefix is stopped. An empty prefix matches every key.
        Iterator iterator = queuesByKey.keySet().iterator();
        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if(key.startsWith(prefix)) {
                DownloadQueue queue = queuesByKey.get(key);
                if(queue != null) {
                    if(DebugLog.getReportLogEnabled()) {
                        ArrayList jobs = queue.getAllJobs();
                        if(jobs != null) {
                            Iterator iterator2 = jobs.iterator();
                            while(iterator2.hasNext()) {
                                DownloadJob job = (DownloadJob)iterator2.next();
                                if(job != null) {
                                    DebugLog.logError((new StringBuilder()).append("rocooli stopVirtualQueue RuntimeJob").append(job.getJobId()).append(" fileid:").append(job.getFileId()).append(" name:").append(job.getDownloadFile().getFileName()).toString());
                                }
                            }
                        }
                    }
                    queue.stopAll();
                }
            }
        }
    }

    /**
     * The lower bound on both ids is the minimum long, so the annotation allows any value there.
     * Only the retry count must be 0 or more.
     */
    void postJobRequest(@IntRange(from = -9223372036854775808L) long jArr, @IntRange(from = -9223372036854775808L) int i, String str, KGDownloadingInfo downloadingInfo, @IntRange(from = 0L) int i2) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(jArr, i, str, downloadingInfo, i2, this, 505577781670953L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 16;
        workInstruction.obj = new JobRetryRequest(jArr, i, str, downloadingInfo, i2);
        // Queued on the worker thread, so the request runs after this call returns.
        worker.sendInstruction(workInstruction);
    }

    public void removeFileEventListener(IFileEventListener iFileEventListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(iFileEventListener, this, 505324378596398L).isSupported) {
            return;
        }
        synchronized (eventListeners) {
            eventListeners.remove(iFileEventListener);
        }
    }

    boolean isConfigFlagG0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 506007278406701L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            // The value is read once and kept until clearConfigCache. If the read throws, the
            // cache stays null, this call returns false and the next call reads again.
            if (cachedConfigFlagG0 == null) {
                // Only a config value of exactly 1 enables the flag; 0, 2 or a missing key disable
                // it.
                cachedConfigFlagG0 = config.getIntOrDefault(CommonConfigKeys.downloadFlagG0, 0) == 1;
            }
            result = cachedConfigFlagG0;
        } catch (Exception e) {
        }
        return result;
    }

    void postStartJob(long j, int i, KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(j, i, downloadingInfo, this, 505543421932073L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 6;
        workInstruction.obj = new JobCancelRequest(j, i, "", downloadingInfo);
        worker.sendInstruction(workInstruction);
    }

    public void clearInteractiveListener() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505332968531496L).isSupported) {
            return;
        }
        this.interactiveListener = null;
    }

    void updateDownloadingInfo(long j, String str, KGDownloadingInfo downloadingInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(j, str, downloadingInfo, this, 505552011866667L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 6;
        // Same instruction as postStartJob, but identified by name with priority -1 instead of by
        // priority with an empty name.
        workInstruction.obj = new JobCancelRequest(j, -1, str, downloadingInfo);
        worker.sendInstruction(workInstruction);
    }

    void postJobUpdate(long j, int i, KGDownloadingInfo downloadingInfo, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(j, i, downloadingInfo, i2, this, 505560601801261L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 5;
        // Sends the same instruction 5 as postJobUpdateByName, here with a priority and an empty
        // name.
        workInstruction.obj = new JobRetryRequest(j, i, "", downloadingInfo, i2);
        worker.sendInstruction(workInstruction);
    }

    void postJobUpdateByName(long j, String str, KGDownloadingInfo downloadingInfo, int i) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(j, str, downloadingInfo, i, this, 505569191735855L).isSupported) {
            return;
        }
        WorkInstruction workInstruction = new WorkInstruction();
        workInstruction.what = 5;
        // Priority -1 together with a name, as in updateDownloadingInfo.
        workInstruction.obj = new JobRetryRequest(j, -1, str, downloadingInfo, i);
        worker.sendInstruction(workInstruction);
    }

    // Percentage sampling, decided once until the config cache is cleared
    boolean isSampledByConfigJ() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505912789124655L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if(cachedFlagJ == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateJ, 0);
                // nextInt(100) yields 0..99, so a rate of 5 samples about 5 in 100 devices, 0 or
                // below never samples, and 100 or above always does. Two threads calling at once
                // may both roll, and the write that lands last is kept.
                cachedFlagJ = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagJ;
        } catch (Exception e) {
        }
        return result;
    }

    // Sampling per ten thousand; the rate is multiplied by ten on some devices
    boolean isSampledByConfigZ() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505977213635118L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if(cachedFlagZ == null) {
                // The default of 10 out of 10000 samples 0.1% of devices.
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateZ, 10);
                boolean huawei = SystemUtils.isHuawei();
                if(huawei) {
                    // After scaling, the default 10 becomes 100, that is 1%. On these devices a
                    // configured rate of 1000 or more already samples every call.
                    i = i * 10;
                }
                // nextInt(10000) yields 0..9999, so any rate of 10000 or more always samples.
                cachedFlagZ = new SecureRandom().nextInt(10000) < i;
            }
            result = cachedFlagZ;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean preconnectHost(String fileKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, this, 506020163309096L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false unless history exists, TCP pre-connect is enabled, the key passes
        // isCloudTrackerTag and a non-empty best host is known.
        if (hostHistory == null) {
            return false;
        }
        if (!isTcpPreConnectEnabled() || !isCloudTrackerTag(fileKey)) {
            return false;
        }

        String bestHost = hostHistory.getBestHost(fileKey);
        if (TextUtils.isEmpty(bestHost)) {
            return false;
        }

        // Runs off the caller's thread, so true means the pre-connect was queued, not that a
        // connection exists.
        TaskExecutor.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("pre tcp pre connect " + bestHost);
                }
                DownloadJobManager.this.downloadEngine.preConnect(bestHost, "", true);
            }
        });
        return true;
    }

    boolean isSampledByConfigL() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505921379059753L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if (cachedFlagL == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateL, 0);
                // Same percentage rule as isSampledByConfigJ: a rate of 5 samples about 5% of
                // devices.
                cachedFlagL = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagL;
        } catch (Exception e) {
        }
        return result;
    }

    public void addDownloadListener(int i, IDownloadListener iDownloadListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, iDownloadListener, this, 505302903759913L).isSupported) {
            return;
        }
        synchronized(callbackDispatchers) {
            if(i >= 0) {
                CallbackDispatcher dispatcher = callbackDispatchers.get(i);
                if(dispatcher != null) {
                    dispatcher.removeListener(iDownloadListener);
                }
            } else {
                // A negative type applies to every dispatcher
                int size = callbackDispatchers.size();
                for(int j = 0; j < size; j++) {
                    CallbackDispatcher dispatcher = callbackDispatchers.valueAt(j);
                    if(dispatcher != null) {
                        dispatcher.removeListener(iDownloadListener);
                    }
                }

            }
        }
    }

    public synchronized DownloadJob getJobById(long j) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(j, this, 505371623237673L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        return findActiveTask(j);
    }

    boolean isSampledByConfigX() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505972918667821L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean result = false;
        try {
            if (cachedFlagX == null) {
                int i = config.getIntOrDefault(CommonConfigKeys.downloadSampleRateX, 0);
                // Same percentage rule as isSampledByConfigJ. The roll is held until
                // clearConfigCache.
                cachedFlagX = new SecureRandom().nextInt(100) < i;
            }
            result = cachedFlagX;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Every cached config field must be reset here. Sampling flags are rolled again on their next
     * read, so a clear can move a device into or out of a sample.
     */
    public void clearConfigCache() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505509062193193L).isSupported) {
            return;
        }
        cachedFlagA = null;
        cachedIntB = null;
        cachedFlagC = null;
        cachedIntD = null;
        cachedFlagE = null;
        cachedFlagF = null;
        cachedFlagG = null;
        cachedFlagH = null;
        cachedFlagI = null;
        cachedFlagJ = null;
        cachedIntK = null;
        cachedFlagL = null;
        cachedIntM = null;
        cachedFlagN = null;
        cachedFlagO = null;
        cachedFlagP = null;
        cachedFlagQ = null;
        cachedFlagR = null;
        cachedFlagS = null;
        cachedFlagT = null;
        cachedFlagU = null;
        cachedIntV = null;
        cachedIntW = null;
        cachedFlagX = null;
        cachedIntY = null;
        cachedFlagZ = null;
        cachedFlagA0 = null;
        cachedFlagB0 = null;
        cachedFlagD0 = null;
        cachedIntE0 = null;
        cachedFlagF0 = null;
        cachedConfigFlagG0 = null;
    }

    public synchronized boolean updateJobStatus(long fileId, boolean flag, int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fileId, flag, errorCode, this, 505131105065513L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true only when an active job exists for fileId. The job is failed with
        // errorCode, the wake lock is taken, and only then is its queue updated.
        DownloadJob findActiveTask = findActiveTask(fileId);
        if (findActiveTask != null) {
            failTask(findActiveTask, errorCode);
            acquireWakeLock();
            findActiveTask.updateQueue(flag);
            return true;
        }
        return false;
    }

    public synchronized long getTaskSize(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505354443367981L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 0 is returned both when no task exists and when the task's size is 0, so callers cannot
        // tell these apart.
        DownloadTask2 findTaskByKey = findTaskById(fileId);
        if (findTaskByKey != null) {
            return findTaskByKey.getFileSize();
        }
        return 0L;
    }

    public synchronized void setTaskEnabled(String fileKey, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileKey, enabled, this, 505345853433387L).isSupported) {
            return;
        }
        DownloadTask2 findTaskByKey = findTaskByKey(fileKey);
        if (findTaskByKey != null) {
            findTaskByKey.setEnabled(enabled);
        }
    }

    public synchronized long submitJob(DownloadRequest downloadJob) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(downloadJob, this, 505070975522347L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Passes null as the second argument of generateJobForFile and returns its result.
        return generateJobForFile(downloadJob, null);
    }

    public synchronized String getTaskPath(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505792530038827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // null when no task exists for fileId.
        DownloadTask2 findTaskByKey = findTaskById(fileId);
        if (findTaskByKey != null) {
            return findTaskByKey.getFilePath();
        }
        return null;
    }
}
