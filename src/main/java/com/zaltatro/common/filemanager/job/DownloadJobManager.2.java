package com.zaltatro.common.filemanager.job;

import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntRange;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.HashSource;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.WakeLockManager;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import com.zaltatro.common.filemanager.job.DownloadFileInfo;
import app.download6.DownloadState;
import download.FileHolderType;
import app.download6.MediaTypeChecks;
import app.realtime.ConfigAccessor;
import app.realtime.ConfigManager2;
import stats.StatisticsManager;
import storage.DownloadWorkerHost;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the download jobs in taskMap, one queue per holder type in queues, and a hash-to-fileId
 * binding. It chooses which hash, if any, is handed to the download engine.
 */
public class DownloadJobManager {

    private static final String LOG_TAG;

    private long lastCheckTime = 0L;

    // ========================= 内部工具 =========================

    /**
     * 查找指定 hash 的任务
     */
    private DownloadTask2 findJobByHash(String hash) {
        // Every method starts this way: when the proxy reports the call as supported, its result
        // is returned and the body below does not run.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 505414572911147L);
            if (result.isSupported) {
                return (DownloadTask2) result.result;
            }
        }
        // A null or empty hash returns null without scanning. The match ignores case, and the
        // first task found in map iteration order wins.
        if (TextUtils.isEmpty(hash)) return null;

        for (DownloadTask2 task : taskMap.values()) {
            if (hash.equalsIgnoreCase(task.getHash())) {
                return task;
            }
        }
        return null;
    }

    /**
     * 请求监听器释放存储空间（一小时最多一次）；可用空间增加超过剩余下载量两倍且任务仍在下载时，返回任务 retry() 的结果
     */
    private boolean checkSpeedAndNotify(String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, this, 505500472258095L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // The hash argument is parsed as a decimal fileId. Empty, non-numeric or non-positive
            // input returns false.
            long fileId = parseLongSafe(hash);
            if (fileId <= 0) return false;
            IFileInteractiveEventListener listener = interactiveListener;
            if (listener == null) return false;

            // 在锁内只取快照，监听器在锁外调用
            long fileSize, alreadyDownloadSize;
            String savePath;
            synchronized (this) {
                DownloadTask2 task = findJobByFileId(fileId);
                if (task == null) return false;
                fileSize = task.getFile().getFileSize();
                alreadyDownloadSize = task.getDownloadedSize();
                savePath = task.getSavePath();
            }
            // This returns before lastCheckTime is stamped, so a task with zero size or no save
            // path does not use up the hourly allowance.
            if (fileSize == 0 || TextUtils.isEmpty(savePath)) return false;

            // 1. 计算距离上次检查的时间
            long now = System.nanoTime();
            // nanoTime is used, so changing the wall clock does not reset the limit. lastCheckTime
            // of 0 means no check yet, so the first call always passes.
            if (lastCheckTime > 0 && now - lastCheckTime < TimeUnit.HOURS.toNanos(1)) {
                // 1小时检查一次
                return false;
            }
            final long checkTime = now;
            // The stamp is taken before the listener is asked, so a request that frees nothing
            // still blocks further requests for an hour.
            lastCheckTime = checkTime;

            // 2. 检查可用空间
            final long availableBytesBefore = getAvailableBytes(savePath);
            listener.requestFreeSpace(savePath);
            long availableBytesAfter = getAvailableBytes(savePath);

            // 3. 判断条件：可用空间变大了且变大的值要大于预计剩余下载量的两倍
            if (availableBytesAfter - availableBytesBefore > (fileSize - alreadyDownloadSize) * 2) {
                //锁定后再检查一次
                synchronized (this) {
                    // The lock was released around requestFreeSpace, so the task may have been
                    // removed or changed state in the meantime.
                    final DownloadTask2 task = findJobByFileId(fileId);
                    if (task == null || task.getState() != DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                        return false;
                    }
                    return task.retry();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return false;
    }

    private long getAvailableBytes(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 505504767225896L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        final StatFs statFs = new StatFs(path);
        long availableBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // Both counts are held as long before multiplying, so large volumes are not cut to int
        // range.
        return blockSize * availableBlocks;
    }
    // ========================= 队列控制 =========================


    private void checkDownloadAutoNext(@IntRange(from = 0) int holderType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(holderType, this, 505448932650027L).isSupported) {
            return;
        }
        // 批量授权进行中，不自动继续
        if (flagK0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "checkDownloadAutoNext return isDoingBatchAuth true");
            }
            return;
        }
        DownloadQueue queue = null;
        // The queue is always the download holder's, whatever holderType is passed. holderType
        // only picks which branch below applies.
        int indexOfKey = queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        if (indexOfKey >= 0) {
            queue = queues.valueAt(indexOfKey);
        }
        if (queue == null) {
            return;
        }
        PlayConfigUtil instance = PlayConfigUtil.instance;
        // With the "downFailStop" switch allowed and a record type, every job in the download
        // queue is stopped and no later check runs.
        if (instance.isSafeAllowed("downFailStop")) {
            if (MediaTypeChecks.isRecordType(holderType)) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logPlayerEvent("checkDownloadAutoNext", "网络异常暂停全部下载");
                }
                queue.stopAllJobs(107, true);
                return;
            }
        }
        // When the VIP auto-pay switch is off, playable types never reach requestStop.
        if (!FeeFunctionConfigUtils.isVipDownloadAutoPayOpen()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "checkDownloadAutoNext return getVipDownloadAutoPay...");
            }
            return;
        }
        if (MediaTypeChecks.isPlayableType(holderType)) {
            if (!CollectionUtils.isEmpty(queue.getAllJobs())) {
                // This is only called while the download queue still has jobs.
                requestStop();
            }
        }
    }


    // ========================= 工具 =========================


    private void failTaskDefault(DownloadJob job) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(job, this, 505801119973421L).isSupported) {
            return;
        }
        failTask(job, 0);
    }

    private HashMap<DownloadJob, DownloadTask2> taskMap;

    /**
     * 根据hash，根据相关策略返回EngineHash
     */
    private String resolveSourceHash(String groupId, @IntRange(from = -2, to = 100) final int priority, @HashSource final int policy
            , boolean setSelectingNode, final String hash, final FileHolder pool
            , @IntRange(from = 0, to = 1000) int fileType, @IntRange(from = 0) long fileId, boolean isTFAudio, boolean mightSingleLocalArt, boolean isRecord) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{groupId, priority, policy, setSelectingNode, hash, pool, fileType, fileId, isTFAudio, mightSingleLocalArt, isRecord},
                    this, 505736695462958L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The hash is trimmed first. Anything other than exactly 32 characters after trimming
        // yields "", meaning no engine hash.
        String crdHash = hash != null ? hash.trim() : hash;
        if (TextUtils.isEmpty(crdHash) || crdHash.length() != 32) {
            return "";
        }

        // Record files and selecting-node calls skip every gate below and get the trimmed hash.
        if (isRecord || setSelectingNode) {
            return crdHash;
        }

        switch (fileType) {
            // For type 8, TF audio never gets a hash. Otherwise a positive priority and the sample
            // gate are both needed, and mightSingleLocalArt picks the local gate over
            // isSampleHitE.
            case 8: {
                if (isTFAudio) {
                    return "";
                }
                boolean sampleHit = isSampleHitE();
                if ((mightSingleLocalArt ? isSampleHitLocal() : sampleHit) && priority > 0 && !TextUtils.isEmpty(crdHash)) {
                    return crdHash;
                }
                return "";
            }
            // These types return without any pool or groupId check. The only way they get "" is
            // policy 2 with the SQ hash switch off.
            case 12:
            case 14:
            case 15:
            case 17:
            case 20:
            case 26:
                if (policy == 2 && !isSqHashEnabled()) {
                    return "";
                }
                return crdHash;
            // Types 1 and 28 get "" when hash checking is off. Otherwise they fall through to the
            // groupId and pool checks, like unlisted types.
            case 1:
            case 28:
                if (!isHashCheckEnabled()) {
                    return "";
                }
                break;
            default:
                break;
        }
        // Without a groupId, only a resource pool can still get the hash.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(crdHash)) {
            FileHolderType poolType = FileHolderType.fromType(pool.getStatus());

            // HIFI_HIGH and HIFI_SUPER share one gate: listen pools use isQFlagEnabled, and every
            // other pool uses random gate B.
            boolean isSqDownloadSpl = priority == AudioQuality.QUALITY_HIFI_HIGH.getType() || priority == AudioQuality.QUALITY_HIFI_SUPER.getType();
            boolean openSqByListenSpl = isSqDownloadSpl
                    && isQFlagEnabled()
                    && poolType == FileHolderType.FILE_HOLDER_TYPE_LISTEN;
            boolean openSqByDownLoadSpl = isSqDownloadSpl
                    && isRandomGateBOpen()
                    && poolType != FileHolderType.FILE_HOLDER_TYPE_LISTEN;
            boolean openSqByP2p = priority == AudioQuality.QUALITY_VIPER.getType() && isPlayViperAudioEnabled();
            boolean openSqByVipKeyP2p = priority == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() && isViperMasterTapeEnabled();
            boolean openSqByVipNetP2p = priority == AudioQuality.QUALITY_VIPER_CLEAR.getType() && isViperP2pEnabled();
            boolean openSqNode = openSqByListenSpl
                    || openSqByDownLoadSpl
                    || openSqByP2p
                    || openSqByVipKeyP2p
                    || openSqByVipNetP2p;

            // Standard and highest qualities always qualify. Super qualifies only when
            // p2pSqP2pSwitch is non-zero, and the rest only through openSqNode.
            if ((priority == AudioQuality.QUALITY_STANDARD.getType() || priority == AudioQuality.QUALITY_HIGHEST.getType()
                    || (priority == AudioQuality.QUALITY_SUPER.getType() && ConfigManager2.getInstance().getInt(CommonConfigKeys.p2pSqP2pSwitch) != 0)
                    || openSqNode)) {
                switch (poolType) {
                    case FILE_HOLDER_TYPE_DOWNLOAD:
                    case FILE_HOLDER_TYPE_LISTEN:
                    case FILE_HOLDER_TYPE_OFFLINE:
                    case FILE_HOLDER_TYPE_CACHE:
                    case FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN:
                        // This can still give "" when the hash is already bound to a different
                        // fileId.
                        return bindHashToFileId(crdHash, fileId);
                    default:
                        // Pools outside these five fall through to the type 28 and resource
                        // checks.
                        break;
                }
            }

            // Type 28 only reaches here with hash checking on. Listen pools then need
            // isOFlagEnabled, and cache pools need random gate A.
            if (fileType == 28) {
                switch (poolType) {
                    case FILE_HOLDER_TYPE_LISTEN:
                        if (isOFlagEnabled()) {
                            return crdHash;
                        }
                        break;
                    case FILE_HOLDER_TYPE_CACHE:
                        if (isRandomGateAOpen()) {
                            return crdHash;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // A resource pool gets the hash whatever its type, quality or groupId, unless an earlier
        // branch already returned.
        if (pool.getStatus() == FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType()) {
            return crdHash;
        }
        return "";
    }

    private boolean isRandomGateBOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505947148863535L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagR;
            if (cached == null) {
                // The config value is read as a percentage. With 30, nextInt(100) gives 0–99 and
                // 30 of those open the gate. The draw happens once, and later calls reuse the
                // cached result.
                int open = config.getInt(CommonConfigKeys.listenDownloadHifiAudioUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagR = cached;
            }
            // If reading the config throws, the cache stays null and false is returned, so the
            // next call draws again.
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    private boolean isRandomGateAOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 505942853896238L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean openSQ = false;
        try {
            Boolean cached = cachedFlagP;
            if (cached == null) {
                // This works like gate B, with its own config key and its own cached draw in
                // cachedFlagP.
                int open = config.getInt(CommonConfigKeys.listenCacheGaltaRaUseP2pSpl);
                cached = random.nextInt(100) < open;
                cachedFlagP = cached;
            }
            openSQ = cached;
        } catch (Exception e) {
        }
        return openSQ;
    }

    /**
     * 是否在配置的品质
     */
    private boolean isQualityAllowedByConfig(@IntRange(from = -2) int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, this, 505964328733227L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        Integer intV = cachedIntV;
        if (intV == null) {
            try {
                // The value is read once and cached. A missing key counts as 0. If the read
                // throws, the cache stays null and the call returns false.
                intV = config.getIntOrDefault(CommonConfigKeys.listenStreamSizeAccuracy, 0);
                cachedIntV = intV;
            } catch (Exception ignored) {
            }
        }
        // 0 or less allows nothing, 1 allows only VIPER_MASTERTAPE, and 2 allows every quality.
        // Any other value allows nothing.
        if (intV != null && intV > 0) {
            if (intV == 1) {
                if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                    return true;
                }
            } else if (intV == 2) {
                return true;
            }
        }
        return false;
    }

    private IFileInteractiveEventListener interactiveListener;

    private volatile Boolean cachedFlagL = null;

    private volatile Integer cachedIntM = null;

    private volatile Boolean cachedFlagN = null;

    private volatile Boolean cachedFlagO = null;

    private volatile Boolean cachedFlagP = null;

    private volatile Boolean cachedFlagQ = null;

    private volatile Boolean cachedFlagR = null;

    private volatile Boolean cachedFlagS = null;

    private volatile Integer cachedIntV = null;

    private volatile boolean flagK0 = false;

    private long parseLongSafe(String fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileId, this, 505444637682730L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Empty or unparseable input gives -1, which callers treat as no fileId.
        if (TextUtils.isEmpty(fileId)) return -1L;
        try {
            return Long.parseLong(fileId);
        } catch (Exception e) {
            return -1L;
        }
    }

    public static int parseIntSafe(String value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 505023730881576L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Empty or bad input gives 0, the same as a literal "0".
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return 0;
        }
    }

    private void removeJobAndCheckFile(DownloadJob task) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(task, this, 505427457813038L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && task != null) {
            PlayerLogger.logPlayerEvent(LOG_TAG, "removeJobAndCheckFile mJobFileMap.remove jobId: " + task.getJobId() + ", fileId: " + task.getFileId());
        }
        // A job that is not in the map changes nothing.
        DownloadTask2 cur = taskMap.remove(task);
        if (cur == null) return;

        // 文件仍被其他任务使用时保留记录
        if (cur.getJobs() != null && !cur.getJobs().isEmpty()) {
            return;
        }
        // The record and checksum are only dropped once no job refers to the file. The holder and
        // queue types go into the description.
        final String durl = String.valueOf(cur.getFileKey());
        DownloadFileInfo fileClass = task.getFileClass();
        String desc = "remove job";
        if (fileClass != null) {
            desc = "remove job holderType:" + fileClass.getFileHolder().getStatus() + " queueType:" + fileClass.getQueueType();
        }
        cache.removeRecord(durl, desc, false);
        cache.removeChecksum(durl);
    }

    private FileHolderType[] toHolderTypeArray(List<FileHolderType> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, this, 505895609255467L);
            if (result.isSupported) {
                return (FileHolderType[]) result.result;
            }
        }
        // Null and empty input both give a new empty array, never null.
        if (list == null || list.isEmpty())
            return new FileHolderType[]{};

        final int size = list.size();
        FileHolderType[] r = new FileHolderType[size];
        for (int i = 0; i < size; i++) {
            r[i] = list.get(i);
        }

        return r;
    }

    /**
     * 把本地 IP 列表设置给下载引擎；列表中没有同时含 ':' 与 '.' 时延迟重试，最多 5 次
     */
    private void refreshLocalIps(int retryCount, Object lastIps) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(retryCount, lastIps, this, 505530537029678L).isSupported) {
            return;
        }
        List<String> ipList = NetworkUtils.getLocalIps();
        if (ipList != null) {
            StringBuilder builder = new StringBuilder();
            for (String ip : ipList) {
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(ip);
            }
            String ips = builder.toString();
            // The engine is only told when the joined list differs from the one last passed in.
            if (lastIps == null || !ips.equals(lastIps)) {
                downloadEngine.setLocalIps(ips);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("set local ips:" + ips);
                }
                lastIps = ips;
            }
            if (ips.indexOf(':') >= 0 && ips.indexOf('.') > 0) {
                return;
            }
        }
        // Each retry goes through worker instruction 14 after 500 ms, carrying the list last sent.
        // Starting from 0, that is at most six attempts. A null IP list also retries.
        if (retryCount < 5) {
            WorkInstruction instruction = new WorkInstruction();
            WorkScheduler scheduler = this.worker;
            instruction.what = 14;
            instruction.arg1 = retryCount + 1;
            instruction.obj = lastIps;
            scheduler.sendInstructionDelayed(instruction, 500L);
        }
    }


    private static void reportDownloadStatistics(StringBuilder fileId, StringBuilder songLanguage, StringBuilder enHash, StringBuilder bitrate
            , StringBuilder songName, StringBuilder status, Map<String, String> hashMap, List<KGFile> mAddTaskList
    ) {

        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{fileId, songLanguage, enHash, bitrate, songName, status, hashMap, mAddTaskList}, null, 506054523047976L).isSupported) {
            return;
        }
        // The builders are supplied by the caller and cleared first, so nothing from an earlier
        // report carries over.
        fileId.setLength(0);
        songLanguage.setLength(0);
        enHash.setLength(0);
        bitrate.setLength(0);
        songName.setLength(0);
        status.setLength(0);

        int realCount = 0;
        int validTotal = ListUtil.sizeOf(mAddTaskList);
        for (KGFile cur : mAddTaskList) {
            if (cur == null) continue;

            realCount += 1;

            // Status is looked up by the decimal fileId. A missing entry adds an empty field so
            // the columns stay aligned.
            String strStatus = hashMap != null ? hashMap.get(cur.getFileId() + "") : null;
            strStatus = strStatus != null ? strStatus : "";

            fileId.append(cur.getGroupId());
            songLanguage.append(cur.getLanguage());
            enHash.append(cur.getEnHash());
            songName.append(cur.getSongName());
            bitrate.append(cur.getBitrate());
            status.append(strStatus);

            // Commas depend on position within the list size. Example: three files give "a,b,c" in
            // each field.
            if (realCount < validTotal) {
                fileId.append(",");
                songLanguage.append(",");
                enHash.append(",");
                bitrate.append(",");
                songName.append(",");
                status.append(",");
            }
        }

        StatisticsManager.reportDefault(
                new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.BATCH_DOWNLOAD_ADD)
                        .setSvar1(fileId.toString())
                        .setSvar2(songLanguage.toString())
                        .setAbsSvar3(enHash.toString())
                        .setSvar4(bitrate.toString())
                        .setAbsSvar5(songName.toString())
                        .setIvar1(status.toString())
                        .setIvar2(realCount + "")
        );
    }

    private SecureRandom random = new SecureRandom();

    private ConfigAccessor config = new ConfigAccessor();

    //Get or set fileid by hash
    private volatile HashMap<String, Long> fileIdsByHash;

    /**
     * 绑定hash与fileId的关系
     *
     * @return hashKey；该 hash 已绑定其他 fileId 时返回空串
     */
    private String bindHashToFileId(String hashKey, long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashKey, fileId, this, 505745285398056L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (fileIdsByHash == null) {
            fileIdsByHash = new HashMap<>();
        }
        // Example: binding ("h",5) returns "h", and binding ("h",5) again also returns "h". Then
        // ("h",7) returns "" and keeps 5. Nothing here removes a binding.
        if (fileIdsByHash.size() <= 0 ||
                !fileIdsByHash.containsKey(hashKey) ||
                fileIdsByHash.get(hashKey) == fileId) {
            fileIdsByHash.put(hashKey, fileId);
            return hashKey;
        }
        return "";
    }

    private List<DownloadJob> findSlicesByTask(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 505388803106861L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A null map gives null. Otherwise a new list is returned, which may be empty.
        if (taskMap == null) return null;

        ArrayList<DownloadJob> result = new ArrayList<DownloadJob>();
        for (DownloadJob job : taskMap.keySet()) {
            if (job.getFileId() == id) result.add(job);
        }
        return result;
    }

    private DownloadJob findActiveTask(long id) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 505375918204970L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            if (job.getJobId() == id) return job;
        }
        return null;
    }

    private List<DownloadJob> getJobsByHolderType(int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 505397393041455L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (taskMap == null) return null;

        List<DownloadJob> result = new ArrayList<DownloadJob>();

        for (DownloadJob job : taskMap.keySet()) {
            if (job.getFileHolder().getStatus() == type) result.add(job);
        }
        return result;
    }

    private List<DownloadJob> getJobsByHolder(FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pool, this, 505393098074158L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (taskMap == null) return null;

        List<DownloadJob> result = new ArrayList<DownloadJob>();

        for (DownloadJob job : taskMap.keySet()) {
            if (job == null || job.getFileHolder() == null) continue;

            if (job.getFileHolder().getStatus() == pool.getStatus()
                    && pool.getPath().equals(job.getFileHolder().getPath())) {
                result.add(job);
            }
        }
        return result;
    }

    private DownloadJob findJobByFileIdAndType(long id, FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, pool, this, 505380213172267L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            // This matches holder status only, not path. With several matches, which one is
            // returned follows HashMap order.
            if (job.getFileId() == id && job.getFileHolder().getStatus() == pool.getStatus())
                return job;
        }
        return null;
    }

    private DownloadJob findJobByFileIdAndHolder(long id, FileHolder pool) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, pool, this, 505384508139564L);
            if (result.isSupported) {
                return (DownloadJob) result.result;
            }
        }
        if (taskMap == null) return null;

        for (DownloadJob job : taskMap.keySet()) {
            FileHolder curPool = job.getFileHolder();
            // Unlike the lookup above, the paths must also match. TextUtils.equals treats two null
            // paths as equal.
            if (job.getFileId() == id && curPool != null
                    && curPool.getStatus() == pool.getStatus()
                    && TextUtils.equals(curPool.getPath(), pool.getPath()))
                return job;
        }
        return null;
    }

    private WakeLockManager.KGWakeLocker wakeLock;

    private void releaseWakeLock() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505758170299947L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "unlock wake...");
        }
        wakeLock.unlock();
    }


    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback, natCheckCallback
            , new DownloadConfigCallback(), engineCallback, keyQueryCallback);

    private DownloadWorkerHost cache;

    private void resetState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505534831996975L).isSupported) {
            return;
        }
        DownloadWorkerHost cache = this.cache;
        if (cache != null) {
            cache.reset();
            // After the reset, instruction 15 is scheduled 86,400,000 ms later, which is 24 hours.
            // Nothing is scheduled when there is no cache.
            worker.sendEmptyInstructionDelayed(15, 86400000);
        }
    }

    private FileManager.IDownloadRecordErrorCallback recordErrorCallback;

    private InstructionHandler worker;

    private SparseArray<DownloadQueue> queues;
}
