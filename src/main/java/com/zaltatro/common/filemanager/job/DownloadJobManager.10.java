package com.zaltatro.common.filemanager.job;

import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.HashSourceMapper;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.AppLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.download6.DownloadState;
import download.FileClass;
import download.FileHolderType;
import app.realtime.ConfigAccessor;

/**
 * Central registry of download queues and the jobs in them. Queries and removals run under this
 * object's monitor. The add*Job entry points are not synchronized: they only post a
 * WorkInstruction to the worker.
 */
public class DownloadJobManager {
    private static final String TAG;
    private SparseArray<DownloadQueue> queues;
    private HashMap<String, DownloadQueue> queuesByKey;
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private ArrayList<IFileEventListener> eventListeners;
    private boolean flagI0;
    private InstructionHandler worker;
    private IFileInteractiveEventListener interactiveListener;
    private volatile HashMap<String, Long> fileIdsByHash;
    /**
     * Guarded by its own monitor, not by this, so nextRetryCount never needs the manager lock.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    private static final int MAX_RETRY_COUNT = 3;
    private SecureRandom random = new SecureRandom();
    private ConfigAccessor config = new ConfigAccessor();

    /**
     * Each cached* field is null until first read from config. After that it stays fixed for the
     * life of this instance.
     */
    private volatile Boolean cachedFlagN = null;
    private volatile Integer cachedIntW = null;

    private volatile Boolean cachedFlagB0 = null;

    private Map<Long, FileClass> activeJobsByFileId = new HashMap<>();
    private volatile Boolean cachedFlagD0 = null;
    private volatile Integer cachedIntE0 = null;

    private volatile Boolean cachedFlagF0 = null;

    private volatile Boolean cachedConfigFlagG0 = null;

    private volatile boolean flagK0 = false;


    public void addCacheJob(String key, long fileId, FileHolderType[] availableHolderTypes,
                            FileHolderType holderType, boolean hasError, DownloadStatistics statistics) {
        // While switches5 is set and the proxy reports isSupported, the rest of the method is
        // skipped. Every public method here starts with this same guard.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, availableHolderTypes, holderType, hasError, statistics,
                this, 505607846442536L).isSupported) {
            return;
        }
        // No lock is taken. The job is built later on the worker thread from this payload, and
        // each add*Job entry point uses its own instruction type.
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 101;
        instruction.payload = new CacheJob(key, fileId, availableHolderTypes, holderType,
                hasError, statistics);
        worker.sendInstruction(instruction);
    }

    public synchronized void attachHolder(long fileId, FileHolder filter) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(fileId, filter, this, 505169759771690L).isSupported) {
            return;
        }
        // Stop the job before removing it, so it is no longer running once it leaves the queue.
        DownloadJob job = findJobByFileIdAndType(fileId, filter);
        if (job != null) {
            job.stopByDelete();
            removeJobAndCheckFile(job);
        }

    }

    /**
     * Returns null, never an empty list, both when the queue type is unknown and when it has no
     * jobs. Callers must null-check.
     */
    public synchronized List<KGDownloadingInfo> getDownloadingInfosByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505775350169135L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        DownloadQueue queue = queues.get(queueType);
        if (queue == null) {
            return null;
        }
        ArrayList<DownloadJob> jobs = queue.getAllJobs();
        if ((jobs != null) && jobs.size() > 0) {
            List<KGDownloadingInfo> infos = new ArrayList<>();
            for (DownloadJob job : jobs) {
                infos.add(job.toDownloadingInfo());
            }
            return infos;
        }
        return null;
    }

    public void addPlayJob(String key, long fileId, int hashSource, FileHolderType[] availableHolderTypes, int bitrate, int downloadAction, DownloadStatistics statistics, boolean isPlaying) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{key, fileId, hashSource,
                availableHolderTypes, bitrate, downloadAction, statistics, isPlaying}, this, 505616436377130L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 103;
        instruction.payload = new ReadyJob(key, fileId, hashSource, availableHolderTypes, bitrate, downloadAction, statistics, isPlaying);
        worker.sendInstruction(instruction);
    }


    public synchronized void cancelJob(long fileId, FileHolder filter) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(fileId, filter, this, 505174054738987L).isSupported) {
            return;
        }
        // The lookup matches on the holder itself. attachHolder above matches on fileId and holder
        // type instead.
        DownloadJob job = findJobByFileIdAndHolder(fileId, filter);
        if (job != null) {
            job.stopByDelete();
            removeJobAndCheckFile(job);
        }
    }

    public synchronized List<KGDownloadingInfo> getDownloadingInfosByKey(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 505779645136936L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        DownloadQueue queue = queuesByKey.get(key);
        if (queue == null) {
            return null;
        }
        ArrayList<DownloadJob> jobs = queue.getAllJobs();
        if ((jobs != null) && jobs.size() > 0) {
            List<KGDownloadingInfo> infos = new ArrayList<>();
            for (DownloadJob job : jobs) {
                infos.add(job.toDownloadingInfo());
            }
            return infos;
        }
        return null;
    }

    public void addUrlJob(String key, String url, long size, String hash, String accessCode,
                          FileHolderType[] availableHolderTypes, DownloadState holderType,
                          int availability, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{key, url, size, hash,
                accessCode, availableHolderTypes, holderType, availability, statistics}, this,
                505625026311724L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 106;
        instruction.payload = new TaskDetailInfo(key, url, size, hash, accessCode,
                availableHolderTypes, holderType, availability, statistics);
        worker.sendInstruction(instruction);
    }

    boolean isMc0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505929968994347L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Sampled once: enabled for the configured percentage of instances
            if (this.cachedFlagN == null) {
                int percentage = this.config.getIntOrDefault(CommonConfigKeys.p2pMvUseMixSrcSpl, 0);
                // The percentage is read as 0..100 against nextInt(100), which yields 0..99. With
                // 30, draws 0..29 enable it, about 30% of instances. With 0 it is never enabled;
                // with 100 or more, always.
                this.cachedFlagN = (new SecureRandom().nextInt(100) < percentage);
            }
            return this.cachedFlagN;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean hasHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, this, 505217004412461L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Despite the query-like name, this stops and removes every job for the holder. It returns
        // true only if at least one was removed.
        List<DownloadJob> jobs = getJobsByHolder(holder);
        if ((jobs != null) && (jobs.size() != 0)) {
            for (DownloadJob job : jobs) {
                // Before removal, a job whose buy-VIP error code is 8 has its FileClass recorded
                // under its fileId in activeJobsByFileId.
                if (job.getFileClass().getBuyVipErrorCode() == 8) {
                    activeJobsByFileId.put(job.getFileId(), job.getFileClass());
                }
                job.stopByDelete();
                removeJobAndCheckFile(job);
            }
            return true;
        }
        return false;
    }

    public synchronized int getJobCountByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505771055201838L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Missing queue counts as 0. This reports getJobCount; getActiveCountByType reports
        // getTotalSize.
        DownloadQueue queue = queues.get(queueType);
        if (queue == null) {
            return 0;
        }
        return queue.getJobCount();
    }

    public void addRangeJob(String key, long fileId, int hashSource, int[] holderTypeIds) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(key, fileId, hashSource, holderTypeIds, this, 505620731344427L).isSupported) {
            return;
        }
        // Null or empty holder type lists are dropped here and never reach the worker.
        if ((holderTypeIds == null) || (holderTypeIds.length == 0)) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 104;
        instruction.payload = new RangeJob(key, fileId, hashSource, holderTypeIds);
        worker.sendInstruction(instruction);
    }

    public synchronized boolean isQueueType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505221299379758L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Removes every job of this holder type and returns true if any existed. It uses
        // removeAndStop rather than stopByDelete.
        List<DownloadJob> jobs = getJobsByHolderType(queueType);
        if ((jobs != null) && (jobs.size() != 0)) {
            for (DownloadJob job : jobs) {
                job.removeAndStop();
                removeJobAndCheckFile(job);
            }
            return true;
        }
        return false;
    }

    public void addDownloadJob(String key, long fileId, int holderTypeId, int extraId,
                               DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(key, fileId, holderTypeId, extraId, statistics, this,
                505599256507438L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 107;
        instruction.payload = new DownloadParams(key, fileId, holderTypeId, null,
                extraId, statistics);
        worker.sendInstruction(instruction);
    }

    public void onTaskProgress(String key, long taskId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(key, taskId, this, 505749580365353L).isSupported) {
            return;
        }
        if ((fileIdsByHash != null) && (
                fileIdsByHash.size() > 0)) {
            if (fileIdsByHash.containsKey(key)) {
                fileIdsByHash.remove(key);
            }
        }
    }

    public synchronized int getActiveCountByType(int queueType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueType, this, 505672270952495L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        DownloadQueue queue = queues.get(queueType);

        // An unknown queue type yields 0 rather than null.
        return queue != null ? queue.getTotalSize() : 0;
    }

    public synchronized void deleteJobByFileId(long fileId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(fileId, this, 505165464804393L).isSupported) {
            return;
        }
        if (taskMap == null) {
            return;
        }
        // Every job with a matching fileId is removed, not just the first one. The removal goes
        // through the iterator so the loop over taskMap stays valid.
        Iterator<DownloadJob> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if ((job != null) && (job.getFileId() == fileId)) {
                job.stopByDelete();
                if (job.getHost() != null) {
                    // Tell the owning host before dropping the mapping, while the job is still
                    // reachable.
                    job.getHost().onJobRemoved("deleteJobByFileId");
                }
                iterator.remove();

                AppLog.logSimple(TAG, "deleteJobByFileId:" + fileId + ",jobId:" + job.getJobId());
            }
        }
    }

    public void notifyJobsWithTag(String tag) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(tag, this, 505358738335278L).isSupported) {
            return;
        }
        // Tasks are gathered under the lock and notified after it is released, so notifyTag runs
        // without holding this monitor. The set makes sure a task shared by several jobs is
        // notified once.
        HashSet<DownloadTask2> tasks = new HashSet<>();
        synchronized (this) {
            int i;
            int size;
            if (queues != null) {
                for (i = 0; i < queues.size(); i++) {
                    size = queues.keyAt(i);
                    DownloadQueue queue = queues.get(size);
                    ArrayList<DownloadJob> jobs = queue.getDownloadingJobs();
                    if (jobs != null) {
                        for (DownloadJob job : jobs) {
                            DownloadTask2 task = taskMap.get(job);
                            if (task != null) {
                                tasks.add(task);
                            }
                        }
                    }
                }
            }
            // Keyed queues are scanned as well as typed queues. The set removes any overlap.
            if (queuesByKey != null) {
                for (DownloadQueue queue : queuesByKey.values()) {
                    ArrayList<DownloadJob> jobs = queue.getDownloadingJobs();
                    if (jobs == null) {
                        continue;
                    }
                    for (DownloadJob job : jobs) {
                        DownloadTask2 task = taskMap.get(job);
                        if (task != null) {
                            tasks.add(task);
                        }
                    }
                }
            }
        }
        for (DownloadTask2 task : tasks) {
            task.notifyTag(tag);
        }
    }

    public void sendJobInfo(String key, @IntRange(from = 0L) int bizCode, boolean isSuccessful,
                            @IntRange(from = 0L) int retryCount, @IntRange(from = 0L) int delay) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(key, bizCode, isSuccessful, retryCount, delay, this,
                505513357160490L).isSupported) {
            return;
        }

        try {
            WorkInstruction instruction = new WorkInstruction();
            instruction.type = 13;
            ErrorReport report = new ErrorReport();
            report.key = key;
            report.type = bizCode;
            report.cancelled = isSuccessful;
            report.bizCode = retryCount;
            report.errorCode = delay;
            instruction.payload = report;
            worker.sendInstruction(instruction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isKd0Enabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505985803570216L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Sampled once: enabled for the configured percentage of instances
            if (this.cachedFlagB0 == null) {
                int percentage = this.config.getIntOrDefault(CommonConfigKeys.enablePcdn, 0);
                // Unlike isMc0Enabled, a percentage of 0 skips the random draw entirely. With 25,
                // draws 0..24 of nextInt(100) enable it.
                this.cachedFlagB0 = ((percentage > 0) && (this.random.nextInt(100) < percentage));
            }
            return this.cachedFlagB0;
        } catch (Exception e) {
            return false;
        }
    }

    void notifyCacheNextFinish(String key, long fileId, int quality, FileHolderType[] availableHolderTypes,
                               int durationSeconds, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, quality, availableHolderTypes, durationSeconds, statistics,
                this, 505629321279021L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int[] typeIds = null;
        // typeIds stays null when availableHolderTypes is null. Listeners receive null, not an
        // empty array.
        if (availableHolderTypes != null) {
            int length = availableHolderTypes.length;
            typeIds = new int[length];
            for (int i = 0; i < length; i++) {
                typeIds[i] = availableHolderTypes[i].getType();
                // Names are appended only when logging is on, so the builder stays empty
                // otherwise.
                if (DebugLog.anyLogEnabled) {
                    builder.append(" ");
                    builder.append(availableHolderTypes[i].getName());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("filemanager", key + "cache next music finish [" + builder + "]");
        }

        KGFile kgFile = FileManager2.getFileByFileId(fileId);
        if (kgFile != null && statistics != null) {
            // The hash source is set before listeners run, so every listener sees the normalized
            // value.
            kgFile.setHashSource(HashSourceMapper.normalizeSource(statistics.getSource()));
        }
        // Listeners are guarded by the list's own monitor, not by this. Callers need not hold the
        // manager lock.
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onCacheNextFinish(key, kgFile, quality, typeIds, durationSeconds,
                            statistics);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                }
            }
        }
    }

    /**
     * Groups the offline queue's downloading jobs by holder path. Returns null only when there is
     * no offline queue; otherwise the map may be empty.
     */
    public synchronized Map getOfflineInfosByKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505766760234541L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        DownloadQueue queue = queues.get(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType());
        if (queue == null) {
            return null;
        }
        HashMap<String, List<KGDownloadingInfo>> infosMap = new HashMap<>();
        List<DownloadJob> jobs = queue.getDownloadingJobs();
        for (DownloadJob job : jobs) {
            String key = job.getFileHolder().getPath();
            if (!infosMap.containsKey(key)) {
                ArrayList<KGDownloadingInfo> infos = new ArrayList<>();
                infos.add(job.toDownloadingInfo());
                infosMap.put(key, infos);
            } else {
                ArrayList<KGDownloadingInfo> infos = (ArrayList<KGDownloadingInfo>) infosMap.get(key);
                infos.add(job.toDownloadingInfo());
                infosMap.put(key, infos);
            }
        }
        return infosMap;
    }

    public void addListenJob(String key, long fileId, int hashSource,
                             FileHolderType[] availableHolderTypes, int bitrate,
                             DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, hashSource, availableHolderTypes, bitrate, statistics,
                this, 505594961540141L).isSupported) {
            return;
        }
        WorkInstruction instruction = new WorkInstruction();
        instruction.type = 108;
        instruction.payload = new DownloadParams(key, fileId, hashSource, availableHolderTypes,
                bitrate, statistics);
        worker.sendInstruction(instruction);
    }

    public synchronized void stopAllJobs() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505732400495661L).isSupported) {
            return;
        }
        // Stops a snapshot of the tasks. Each task is stopped once even if several jobs map to it,
        // and the loop does not iterate taskMap directly.
        HashSet<DownloadTask2> values = new HashSet<>(taskMap.values());
        for (DownloadTask2 task : values) {
            task.stop();
        }
    }

    void notifyListenersStatus(int status, String[] extra, String[] error) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy3Arg(status, extra, error, this, 505650796116010L).isSupported) {
            return;
        }
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onListenersStatus(status, extra, error);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                }
            }
        }
    }

    int getNc0Value() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505968623700524L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Read once and kept. On an exception 0 is returned and nothing is cached, so the next
            // call re-reads.
            if (this.cachedIntW == null) {
                this.cachedIntW = this.config.getIntOrDefault(CommonConfigKeys.p2pMvUseMobileSrcPct, 0);
            }
            return this.cachedIntW;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The argument is compared against holder type values, not file ids.
     */
    synchronized void updateQueueState(int fileId) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(fileId, this, 505702335724078L).isSupported) {
            return;
        }
        // Offline downloads may proceed only once download, listen and cache queues are empty
        if (((fileId == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()) ||
                (fileId == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType())
                || (fileId == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType())) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()).getTotalSize() == 0) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()).getTotalSize() == 0) &&
                (getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()).getTotalSize() == 0)) {
            // This releases only the offline queue. It happens only when the changed queue is
            // download, listen or cache and all three have a total size of 0.
            getOrCreateQueue(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType()).allowDownloading();
        }
        // Totals across every queue decide the next step: 0 releases the wake lock, anything else
        // calls pauseDownloading.
        int size = 0;
        for (int i = 0; i < queues.size(); i++) {
            DownloadQueue queue = queues.valueAt(i);
            size += queue.getTotalSize();
        }
        if (size == 0) {
            releaseWakeLock();
        } else {
            pauseDownloading();
        }
    }


    public synchronized void startQueue(DownloadQueue queue) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(queue, this, 505405982976553L).isSupported) {
            return;
        }
        queue.schedule();
    }

    void notifyDownloadFinish(String key, long fileId, int quality, FileHolderType[] availableHolderTypes,
                              int durationSeconds, DownloadStatistics statistics) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(key, fileId, quality, availableHolderTypes, durationSeconds, statistics,
                this, 505642206181416L).isSupported) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int[] typeIds = null;
        if (availableHolderTypes != null) {
            int length = availableHolderTypes.length;
            typeIds = new int[length];
            for (int i = 0; i < length; i++) {
                typeIds[i] = availableHolderTypes[i].getType();
                if (DebugLog.anyLogEnabled) {
                    builder.append(" ");
                    builder.append(availableHolderTypes[i].getName());
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("filemanager", key + "download finish [" + builder + "]");
        }

        KGFile kgFile = FileManager2.getFileByFileId(fileId);
        if (kgFile != null && statistics != null) {
            kgFile.setHashSource(HashSourceMapper.normalizeSource(statistics.getSource()));
        }
        synchronized (this.eventListeners) {
            Iterator<IFileEventListener> iterator = this.eventListeners.iterator();
            while (iterator.hasNext()) {
                IFileEventListener listener = iterator.next();
                try {
                    listener.onDownloadFinish(key, kgFile, quality, typeIds, durationSeconds,
                            statistics);
                } catch (RemoteException ex) {
                    DebugLog.reportException(ex);
                } catch (Exception ex) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logThrowable(ex);
                    }
                    KGUncaughtHandler.reflectCrashHandlerSaveAnException(ex, "remote exception", true);
                }
            }
        }
    }

    /**
     * An unknown key starts at 2, and forceRetry raises the count by one, capped at
     * MAX_RETRY_COUNT. Absent and forced gives 3. Stored 3 and forced stays 3. Stored 1 and not
     * forced gives 1. The result is not written back to retryCounts.
     */
    @DownloadSpeedPriority
    int nextRetryCount(String key, boolean forceRetry) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, forceRetry, this, 505693745789484L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (this.retryCounts) {
            int currentCount = 2;
            if (this.retryCounts.containsKey(key)) {
                currentCount = this.retryCounts.get(key).intValue();
            }
            if (forceRetry && (currentCount < MAX_RETRY_COUNT)) {
                currentCount++;
            }
            return currentCount;
        }
    }

    /**
     * Payload for instruction type 13, filled by sendJobInfo.
     */
    private static class ErrorReport {
        String key;
        int type;
        boolean cancelled;
        int bizCode;
        int errorCode;
    }

    /**
     * Payload for instruction types 107 (addDownloadJob, holders null) and 108 (addListenJob).
     */
    class DownloadParams {
        String key;
        long fileId;
        int jobType;
        FileHolderType[] holders;
        int flags;
        DownloadStatistics statistics;

        DownloadParams(String key, long fileId, int jobType, FileHolderType[] holders, int flags, DownloadStatistics statistics) {
            this.key = key;
            this.fileId = fileId;
            this.jobType = jobType;
            this.holders = holders;
            this.flags = flags;
            this.statistics = statistics;
        }
    }

    /**
     * Payload for instruction type 101, built by addCacheJob.
     */
    class CacheJob {
        String path;
        long size;
        FileHolderType[] holders;
        FileHolderType holder;
        boolean success;
        DownloadStatistics statistics;

        CacheJob(String path, long size, FileHolderType[] holders, FileHolderType holder, boolean success, DownloadStatistics statistics) {
            this.path = path;
            this.size = size;
            this.holders = holders;
            this.holder = holder;
            this.success = success;
            this.statistics = statistics;
        }
    }

    /**
     * Payload for instruction type 103, built by addPlayJob.
     */
    class ReadyJob {
        String path;
        long size;
        int jobType;
        FileHolderType[] holders;
        int errorCode;
        int retryCount;
        DownloadStatistics statistics;
        boolean finished;

        ReadyJob(String path, long size, int jobType, FileHolderType[] holders, int errorCode, int retryCount, DownloadStatistics statistics, boolean finished) {
            this.path = path;
            this.size = size;
            this.jobType = jobType;
            this.holders = holders;
            this.errorCode = errorCode;
            this.retryCount = retryCount;
            this.statistics = statistics;
            this.finished = finished;
        }
    }

    /**
     * Payload for instruction type 104. The id array is never null or empty here, because
     * addRangeJob filters those out.
     */
    class RangeJob {
        String path;
        long size;
        int type;
        int[] ranges;

        RangeJob(String path, long size, int type, int[] ranges) {
            this.path = path;
            this.size = size;
            this.type = type;
            this.ranges = ranges;
        }
    }

    /**
     * Payload for instruction type 106, built by addUrlJob.
     */
    class TaskDetailInfo {
        String path;
        String url;
        long size;
        String md5;
        String sha1;
        FileHolderType[] holders;
        DownloadState state;
        int errorCode;
        DownloadStatistics statistics;

        TaskDetailInfo(String path, String url, long size, String md5, String sha1, FileHolderType[] holders, DownloadState state, int errorCode, DownloadStatistics statistics) {
            this.path = path;
            this.url = url;
            this.size = size;
            this.md5 = md5;
            this.sha1 = sha1;
            this.holders = holders;
            this.state = state;
            this.errorCode = errorCode;
            this.statistics = statistics;
        }
    }
}
