package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;
import android.util.SparseArray;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download6.DownloadState;
import download.FileDownloadJob;
import download.FileHolderType;
import app.download6.FileTypeChecks;
import app.download6.RuntimeFileInfo;
import app.realtime.ConfigAccessor;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import albedor.PageKey;

/**
 * Keeps the download jobs and the tasks behind them. Several jobs can share one DownloadTask2:
 * they are matched by file id and told apart by template name or holder type. Every method below
 * starts with the same guard. When switches5 is set and the proxy reports the call as supported,
 * the method returns straight away (with the proxy's result where it has one) and none of its own
 * code runs.
 */
public class DownloadJobManager {


    private static final String LOG_TAG;
    /**
     * Queues indexed by holder type; clearAllTasks looks up the download queue here by
     * FILE_HOLDER_TYPE_DOWNLOAD.
     */
    private SparseArray<DownloadQueue> queues;
    /**
     * Job to owning task. Several keys may map to the same task, so removing one entry does not
     * drop the task from the map.
     */
    private HashMap<DownloadJob, DownloadTask2> taskMap;
    private IFileInteractiveEventListener interactiveListener;
    private UrlMakerListener urlMakerCallback = new UrlMakerListener();
    private DownloadCallbackImpl downloadCallback = new DownloadCallbackImpl();
    private InstructionHandler worker;
    /**
     * Used only by isAllowedDownload; the other samplers create their own SecureRandom.
     */
    private SecureRandom random = new SecureRandom();
    private ConfigAccessor config = new ConfigAccessor();

    private DownloadEngine downloadEngine = new DownloadEngine(downloadCallback,
            natCheckCallback, new DownloadConfigCallback(), engineCallback, keyQueryCallback);

    /**
     * Payload of worker instruction 102.
     */
    class BatchParams {
        int code;
        String[] names;
        String[] keys;

        BatchParams(int code, String[] names, String[] keys) {
            this.code = code;
            this.names = names;
            this.keys = keys;
        }
    }

    /**
     * Payload of worker instructions 100 and 105.
     */
    class DownloadParams {
        String key;
        long fileId;
        int jobType;
        FileHolderType[] holders;
        int flags;
        DownloadStatistics statistics;

        DownloadParams(String downloadKey, long id, int code, FileHolderType[] holderTypes, int flags, DownloadStatistics stats) {
            this.key = downloadKey;
            this.fileId = id;
            this.jobType = code;
            this.holders = holderTypes;
            this.flags = flags;
            this.statistics = stats;
        }
    }




    /**
     * Config-derived values, computed once and then kept for the life of this instance; null means
     * not computed yet. Each sampler draws nextInt(100) < rate once. With rate 0 it is always
     * false, with 100 always true, and with 30 about 30 in 100 instances get true. If reading
     * throws, the cache stays null, the call returns false or 0, and the next call tries again.
     */
    private volatile Boolean cachedRandomSampled = null;
    private volatile Boolean cachedPassiveModeSampled = null;
    private volatile Boolean cachedDownloadAllowed = null;
    private volatile Boolean cachedToggle = null;
    private volatile Boolean cachedOption = null;
    private volatile Integer cachedMaxConcurrentDownloads = null;
    private volatile Integer cachedRetryLimit = null;
    private volatile Integer cachedMaxRetry = null;
    private volatile Boolean cachedEnabledFlag = null;
    private volatile Boolean cachedSwitch = null;

    public synchronized void setTaskOption(String key, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, enabled, this, 505341558466090L).isSupported) {
            return;
        }
        // No task for this key means the call does nothing.
        DownloadTask2 task = findTaskByKey(key);
        if (task != null) {
            task.setOption(enabled);
        }
    }

    /**
     * 按流程添加文件记录
     */
    public synchronized long generateJobForFile(FileDownloadJob fileDownloadJob, KGFileDownloadInfo downloadJob) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(fileDownloadJob, downloadJob, this, 505075270489644L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        Object urlMaker = null;
        // A non-empty template switches matching and queueing from holder type to the template
        // name; the lookup below and the job creation further down must use the same rule.
        boolean isCaseClass = TextUtils.isEmpty(fileDownloadJob.getFileNameTemplate()) ^ true;
        DownloadJob existJob1 = null;
        DownloadTask2 existFile = null;
        String ip = null;
        // existFile ends as the task of the matched job, or, without a match, of the last job seen
        // whose file id equals the request's getStartTime(). existJob1 is set only for a job that
        // is not queued and has the same template (or the same holder type when there is no
        // template).
        Iterator<DownloadJob> it = this.taskMap.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DownloadJob existJob = it.next();
            if (existJob.getFileId() == fileDownloadJob.getStartTime()) {
                existFile = this.taskMap.get(existJob);
            }
            if (existJob.isQueued() && DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "!!! isRemoved job generateJobForFile " + fileDownloadJob.getStartTime());
            }
            if (existJob.getFileId() == fileDownloadJob.getStartTime() && !existJob.isQueued() && ((isCaseClass && fileDownloadJob.getFileNameTemplate().equals(existJob.getQueueType())) || (!isCaseClass && existJob.getFileHolder().getType() == fileDownloadJob.getFileHolder().getType()))) {
                existJob1 = existJob;
                break;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(LOG_TAG, "generateJobForFile existFile:%s , existJob:%s", existFile, existJob1);
        }
        // Priority 31 retags the current job of an existing task even when this call goes on to
        // add another job.
        if (fileDownloadJob.getPriority() == 31 && existFile != null && existFile.getCurrentJob() != null) {
            existFile.getCurrentJob().queueType = 31;
        }
        // A flagged request for a task that exists but is not alive creates nothing and returns 0
        // in place of a job id.
        if (fileDownloadJob.isFlagged() && existFile != null && !existFile.isAlive()) {
            return 0;
        }
        int type = fileDownloadJob.getFileHolder().getType();
        // Decides whether the keep-partial, thread count, key and user agent settings below are
        // applied.
        boolean needDownload = FileTypeChecks.isDownloadFlagged(type);
        // Three paths. With no job and no task, a task is built. With no job but a task for the
        // same file, that task is reused under a new job. With a matching job, it is kept and only
        // re-sorted when the request is encrypted.
        if (existJob1 == null) {
            if (existFile == null) {
                String p2pHash = this.resolveSourceHash(fileDownloadJob.getMd5(), fileDownloadJob.getPieceCount(), fileDownloadJob.getHashSource(), fileDownloadJob.isOverwrite(), fileDownloadJob.getHashValue(), fileDownloadJob.getFileHolder(), fileDownloadJob.getPriority(), fileDownloadJob.getMixId(), fileDownloadJob.isCompleted(), fileDownloadJob.isAborted(), fileDownloadJob.isFlagged());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "generateJobForFile" + ", forceUseCDN:" + fileDownloadJob.isCompleted() + ",p2pHash:" + p2pHash + ", isPassiveMode: " + fileDownloadJob.isLocal());
                }
                // States from 1000 up are kept as given; lower ones restart at 0.
                if (fileDownloadJob.getState() < 1000) {
                    fileDownloadJob.setState(0);
                }
                if (!needDownload) {
                    fileDownloadJob.setKeepPartial(false);
                }
                // Seed resource type is 1 only for priority 26 with a non-empty hash and a
                // positive sample; otherwise 0.
                boolean isShuffledAcc = !TextUtils.isEmpty(p2pHash) && fileDownloadJob.getPriority() == 26 && isSampledByConfigG();
                fileDownloadJob.setTempName(p2pHash);
                fileDownloadJob.setSeedResourceType(isShuffledAcc ? 1 : 0);
                existFile = DownloadTask2.create(this, fileDownloadJob, downloadJob);
                if (existFile != null) {
                    if (fileDownloadJob.getFileHolder() != null) {
                        existFile.getRuntimeInfo().setSourceUrl(fileDownloadJob.getFileHolder().getHolderName());
                    }
                    existFile.setWaiting(fileDownloadJob.isWaiting());
                    if (isQualityAllowedByConfig(fileDownloadJob.getPieceCount())) {
                        existFile.setForceCdn(true);
                    }
                }
                // A URL maker is chosen only when the request brings no URLs. Priorities 8 and 10
                // get a FileUrlMaker; 26, 30, 17 and 18 get none, so setUrlMaker receives null;
                // all others get a SongUrlMaker.
                if (fileDownloadJob.getUrls() == null || fileDownloadJob.getUrls().length == 0) {
                    PlayInfo2 feeOption = PlayInfo2.create(fileDownloadJob.getCacheDir(), fileDownloadJob.getFileId(), fileDownloadJob.isRangeAllowed(), fileDownloadJob.getAppId(), fileDownloadJob.getMixId(), fileDownloadJob.getFileSize(), fileDownloadJob.getPriority(), fileDownloadJob.getStartTime(), fileDownloadJob.getEndTime());
                    int priorityType = fileDownloadJob.getPriority();
                    if (priorityType == 8 || priorityType == 10) {
                        urlMaker = new FileUrlMaker(fileDownloadJob.getStartTime(), fileDownloadJob.getHashValue(), fileDownloadJob.isAllowMobile(), this.urlMakerCallback);
                    } else if (priorityType == 26 || priorityType == 30 || priorityType == 17 || priorityType == 18) {
                        // 这几类任务不创建 URL 生成器
                    } else {
                        int typeName = fileDownloadJob.getFileHolder().getType();
                        boolean wifiOnly = fileDownloadJob.isWifiOnly();
                        // Example: a KTV holder with cache dir "kAcSingNew" and priority 9 takes
                        // the first branch, so isKtvFlag is true but isKtvAccompanyFlag stays
                        // false. isPriority29 is only checked when neither earlier branch matched.
                        boolean isKtvFlag = typeName == FileHolderType.FILE_HOLDER_TYPE_KTVLISTEN.getType() || typeName == FileHolderType.FILE_HOLDER_TYPE_KTV_TRACKER_DOWN.getType() || fileDownloadJob.getPriority() == 9;
                        boolean isKtvAccompanyFlag = false;
                        boolean isPriority29 = false;
                        if (FileHolderType.FILE_HOLDER_TYPE_KTV.getType() == typeName && fileDownloadJob.getCacheDir().equals("kAcSingNew")) {
                            isKtvFlag = true;
                        } else if (fileDownloadJob.getPriority() == 9) {
                            isKtvFlag = true;
                            isKtvAccompanyFlag = true;
                        } else {
                            isPriority29 = fileDownloadJob.getPriority() == 29;
                        }
                        boolean isShortVideoFlag = FileHolderType.FILE_HOLDER_TYPE_SHORTVIDEO.getType() == typeName;
                        boolean isKtvConfig = isKtvConfigEnabled(fileDownloadJob.getFileHolder().getType(), fileDownloadJob.getPriority());
                        boolean isRingFlag = 13 == fileDownloadJob.getPriority();
                        // The page key is put on the protocol before the SongUrlMaker is built
                        // with that protocol.
                        if (fileDownloadJob.getFileHolder() != null && fileDownloadJob.getFileHolder().getInitiator() != null && fileDownloadJob.getProtocol() != null) {
                            Initiator mInitiator = fileDownloadJob.getFileHolder().getInitiator();
                            fileDownloadJob.getProtocol().pageKey = PageKey.create(mInitiator.detail, (int) mInitiator.id, mInitiator.source);
                        }

                        // Without download info the maker gets a null ip.
                        if (downloadJob != null) {
                            ip = downloadJob.getDownloadUrl();
                        }
                        urlMaker = new SongUrlMaker(fileDownloadJob.getStartTime(), fileDownloadJob.getMd5(), fileDownloadJob.getMimeType(), fileDownloadJob.getSourceId(), AudioQuality.fromValue(fileDownloadJob.getPieceCount()), fileDownloadJob.getHashValue(), isKtvFlag, isShortVideoFlag, this.urlMakerCallback, feeOption, wifiOnly, isRingFlag, isKtvConfig, existFile.getTaskInfo(), isKtvAccompanyFlag, fileDownloadJob.getProtocol(), fileDownloadJob.getExtra(), fileDownloadJob.isWaiting(), fileDownloadJob.getRetryCount(), fileDownloadJob.isVerified(), fileDownloadJob.getFailCount(), isPriority29, fileDownloadJob.getSignature(), ip);
                        if (isLocalHolderType(typeName)) {
                            ((SongUrlMaker) urlMaker).setNeedsRefresh(true);
                        }
                    }
                    existFile.setUrlMaker((KGUrlMaker) urlMaker);
                    existFile.setPlayInfo(feeOption);
                }
                existFile.setEngine(this.downloadEngine);
                existFile.setCallback(this.downloadCallback);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(LOG_TAG, "generateJobForFile setPassiveMode false  " + existFile.getRuntimeInfo());
                }
                if (existFile.getRuntimeInfo() != null) {
                    existFile.getRuntimeInfo().setLive(false);
                }
            }
            // For priority 9, a task with the same md5 (ignoring case) takes the request's mime
            // type.
            if (fileDownloadJob.getPriority() == 9 && !TextUtils.isEmpty(existFile.getMd5()) && existFile.getMd5().equalsIgnoreCase(fileDownloadJob.getMd5())) {
                existFile.setMimeType(fileDownloadJob.getMimeType());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("xutaici_chang_startDown7", "纠正唱作品下载命名错误");
                }
            }
            logTaskStart(fileDownloadJob);
            // A cancelled request still gets a job registered; only its task is cancelled.
            if (fileDownloadJob.isCancelled()) {
                existFile.cancel();
            }
            // New jobs start stopped and go into the named queue or the holder-type queue by the
            // same rule as the lookup above. The second argument is the inverse of isEncrypted.
            existJob1 = new DownloadJob(fileDownloadJob.getStartTime(), !fileDownloadJob.isEncrypted(), DownloadState.FILE_DOWNLOAD_STATE_STOP, fileDownloadJob.getFileHolder(), fileDownloadJob.isReady(), existFile, isCaseClass ? this.getOrCreateNamedQueue(fileDownloadJob.getFileNameTemplate()) : this.getOrCreateQueue(fileDownloadJob.getFileHolder().getType()), this);
            existJob1.setFileNameTemplate(fileDownloadJob.getFileNameTemplate());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(LOG_TAG, existJob1.getJobId() + "/" + fileDownloadJob.getStartTime() + " created " + fileDownloadJob.getMimeType());
            }
            // From here later calls for the same file and template or holder type find this job
            // and reuse it.
            this.taskMap.put(existJob1, existFile);
        } else if (fileDownloadJob.isEncrypted()) {
            DownloadQueue downloadQueue1;
            if (!isCaseClass) {
                downloadQueue1 = this.getOrCreateQueue(fileDownloadJob.getFileHolder().getType());
            } else {
                downloadQueue1 = this.getOrCreateNamedQueue(fileDownloadJob.getFileNameTemplate());
            }
            if (downloadQueue1 != null) {
                existJob1.refreshSequence();
                downloadQueue1.sortWaitingJobs();
            }
        }
        // Applied on all three paths, including reuse.
        existJob1.setFileClass(fileDownloadJob);
        if (existFile != null) {
            RuntimeFileInfo fileInfo = existFile.getRuntimeInfo();
            if (fileInfo != null) {
                // Total bytes come from getMixId, the same value later written to the fee option's
                // offset.
                fileInfo.setTotalBytes(fileDownloadJob.getMixId());
                fileInfo.setLive(fileDownloadJob.isLocal());
                fileInfo.setOffline(fileDownloadJob.isPaused());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "ThirdPlay  kgDownloadKey.setPassiveMode: " + fileDownloadJob.isLocal());
                }
                fileInfo.setOffline(fileDownloadJob.isPaused());

                // On reuse the SongUrlMaker is handed the request's protocol again, with a fresh
                // page key when an initiator is present.
                if (existFile.getUrlMaker() != null && existFile.getUrlMaker() instanceof SongUrlMaker) {
                    SongUrlMaker songUrlMaker = (SongUrlMaker) existFile.getUrlMaker();
                    DebugLog.logDebugPair("siganid-pagekey", "jff.getHolder().getInitiator() is null  " + (fileDownloadJob.getFileHolder().getInitiator() == null));
                    if (fileDownloadJob.getProtocol() != null && fileDownloadJob.getFileHolder() != null && fileDownloadJob.getFileHolder().getInitiator() != null) {
                        Initiator mInitiator = fileDownloadJob.getFileHolder().getInitiator();
                        PageKey pageKey = PageKey.create(mInitiator.detail, (int) mInitiator.id, mInitiator.source);
                        fileDownloadJob.getProtocol().pageKey = pageKey;
                    }
                    songUrlMaker.setRequestConfig(fileDownloadJob.getProtocol());
                    PlayInfo2 feeOption = songUrlMaker.getFeeOption();
                    if (feeOption != null) {
                        feeOption.offset = fileDownloadJob.getMixId();
                    }
                }
            }
            existFile.setGroupAndChannel(fileDownloadJob.getGroupTag(), fileDownloadJob.getChannel());
            existFile.setRemoteUrl(fileDownloadJob.getRemoteUrl(), fileDownloadJob.isDeleteOnFail());
            existFile.setBackground(fileDownloadJob.isBackground());
            // Without the download flag only priority 30 still takes the encrypt key here.
            if (needDownload) {
                existFile.setKeepPartial(fileDownloadJob.isKeepPartial());
                existFile.setThreadCount(fileDownloadJob.getThreadCount());
                existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
                if (FileUtil.exists(fileDownloadJob.getUserAgent())) {
                    existFile.setUserAgent(fileDownloadJob.getUserAgent());
                }
            } else {
                if (fileDownloadJob.getPriority() == 30) {
                    existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
                }
            }
            existFile.setTimeoutSec(fileDownloadJob.getTimeoutSec());
            // Resource holders always take the encrypt key, whatever the download flag.
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType()) {
                existFile.setEncryptKey(fileDownloadJob.getEncryptKey());
            }
            // MV downloads replace their URLs only when the request brings a non-empty list.
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType() && fileDownloadJob.getUrls() != null && fileDownloadJob.getUrls().length > 0) {
                existFile.setUrls(fileDownloadJob.getUrls());
            }

            // Backup is allowed for KTV only when the cache dir is "kAcSingNew".
            if (fileDownloadJob.getFileHolder().getType() == FileHolderType.FILE_HOLDER_TYPE_KTV.getType() && existFile.getUrlMaker() != null && existFile.getUrlMaker() instanceof SongUrlMaker) {
                ((SongUrlMaker) existFile.getUrlMaker()).setAllowBackup(fileDownloadJob.getCacheDir().equals("kAcSingNew"));
            }
            applyTaskFlags(existFile, fileDownloadJob);
            handleTerminalState(existFile, fileDownloadJob);
            applyTaskProgress(existFile, fileDownloadJob);
            applyStopState(existFile, fileDownloadJob);
            applyListenState(existFile, fileDownloadJob);
            applyTaskInfo(existFile, fileDownloadJob);
            applyTaskPosition(existFile, fileDownloadJob);
        }
        // The id of the matched or newly created job.
        return existJob1.getJobId();
    }




    /**
     * 向工作线程发送指令 17
     */
    void requestStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505453227617324L).isSupported) {
            return;
        }
        // Only queued to the worker; this returns before the worker handles it.
        WorkInstruction message = new WorkInstruction();
        message.code = 17;
        this.worker.sendInstruction(message);
    }

    boolean isPassiveModeSampled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505908494157358L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean isLocalFlag = false;
        try {
            if (cachedPassiveModeSampled == null) {
                // Sampled with rate p2pMobileSrcBakPct, default 0 (always false).
                int rate = config.getIntOrDefault(CommonConfigKeys.p2pMobileSrcBakPct, 0);
                SecureRandom r = new SecureRandom();
                cachedPassiveModeSampled = r.nextInt(100) < rate;
            }
            isLocalFlag = cachedPassiveModeSampled;
        } catch (Exception e) {
        }
        return isLocalFlag;
    }

    /**
     * 设置下载优先级
     *
     * @param fileId   返回记录id
     * @param priority 优先级
     */
    public synchronized void setFilePriority(String fileId, int priority) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fileId, priority, this, 505337263498793L).isSupported) {
            return;
        }
        DownloadTask2 task = findTaskByKey(fileId);
        if (task != null) {
            task.setPriority(priority);
        }
    }

    int getMaxConcurrentDownloads() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505917084092456L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int queueSize = 0;
        try {
            if (cachedMaxConcurrentDownloads == null) {
                // Read from p2pCacheUseMobileSrcPct, default 0, and never re-read once cached.
                cachedMaxConcurrentDownloads = config.getIntOrDefault(CommonConfigKeys.p2pCacheUseMobileSrcPct, 0);
            }
            queueSize = cachedMaxConcurrentDownloads;
        } catch (Exception e) {
        }
        return queueSize;
    }

    public void sendWakeupInstruction() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505814004875816L).isSupported) {
            return;
        }
        // Wakes the worker with an empty instruction of code 10.
        this.worker.sendEmptyInstruction(10);
    }




    public synchronized void deleteJobsById(long fileId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fileId, this, 505225594347055L).isSupported) {
            return;
        }
        // An id with no jobs does nothing. Each job is stopped before it is taken out of the maps.
        List<DownloadJob> jobList = findSlicesByTask(fileId);
        for (DownloadJob job : jobList) {
            job.removeAndStop();
            this.removeJobAndCheckFile(job);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(DownloadJobManager.LOG_TAG, job.getJobId() + "/" + fileId + " deleted " + job.getHost().getUserKey());
            }
        }
    }

    int getRetryLimit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505925674027050L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int retryValue = 0;
        try {
            if (cachedRetryLimit == null) {
                // Read from p2pDownUseMobileSrcPct, default 0, never re-read once cached.
                cachedRetryLimit = config.getIntOrDefault(CommonConfigKeys.p2pDownUseMobileSrcPct, 0);
            }
            retryValue = cachedRetryLimit;
        } catch (Exception e) {
        }
        return retryValue;
    }

    public void requestDownloadFile(String id, long fileId, int retryCount, FileHolderType[] type, int holderType, DownloadStatistics otherParams) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(id, fileId, retryCount, type, holderType, otherParams, this, 505590666572844L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        message.code = 105;
        // Field order differs from the parameter names: retryCount fills jobType and holderType
        // fills flags.
        message.payload = new DownloadParams(id, fileId, retryCount, type, holderType, otherParams);
        this.worker.sendInstruction(message);
    }

    public boolean isAllowedDownload() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505878429385775L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean downloadFlag = false;
        try {
            if (cachedDownloadAllowed == null) {
                // Unlike the other samplers this uses getInt with no default; if it throws, the
                // result is false and the cache stays empty.
                int result = this.config.getInt(CommonConfigKeys.enableP2pPush);
                downloadFlag = this.random.nextInt(100) < result;
                cachedDownloadAllowed = downloadFlag;
            } else {
                downloadFlag = cachedDownloadAllowed;
            }
        } catch (Exception e) {

        }
        return downloadFlag;
    }

    public synchronized void resetQueue(int code) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(code, this, 505710925659176L).isSupported) {
            return;
        }
        // Calls start() on the host task of every downloading job; a task shared by two such jobs
        // is started twice.
        DownloadQueue queue = getOrCreateQueue(code);
        List<DownloadJob> jobs = queue.getDownloadingJobs();
        Iterator<DownloadJob> it = jobs.iterator();
        while (it.hasNext()) {
            DownloadJob nextJob = it.next();
            nextJob.getHost().start();
        }
    }

    public synchronized void clearAllTasks() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 505152579901998L).isSupported) {
            return;
        }
        // Entries are dropped through the iterator, because removing them from the map directly
        // while iterating would throw.
        if (this.taskMap != null && this.taskMap.size() > 0) {
            Iterator<Map.Entry<DownloadJob, DownloadTask2>> it = this.taskMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<DownloadJob, DownloadTask2> next = it.next();
                int type = next.getKey().getFileHolder().getType();
                if (type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() || type == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG, "deleteAllMusicDownload remove: " + next.getKey() + " -> " + next.getValue() + ", holderName: " + next.getKey().getFileHolder().getHolderName());
                    }
                    it.remove();
                }
            }
        }
        // Only the download queue's jobs are stopped here; cache-type jobs lose their map entries
        // above but stay in their queue. With no download queue, indexOfKey is negative and this
        // part is skipped.
        int index = this.queues.indexOfKey(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());
        DownloadQueue downloadQueue = null;
        if (index >= 0) {
            downloadQueue = this.queues.valueAt(index);
        }
        if (downloadQueue != null) {
            Iterator<DownloadJob> it2 = downloadQueue.getAllJobs().iterator();
            while (it2.hasNext()) {
                DownloadJob job = it2.next();
                job.removeAndStop();
                job.setSongUrlInfo(null);
                this.removeJobAndCheckFile(job);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(LOG_TAG, "deleteAllMusicDownload fileId:" + job.getFileId());
                }
            }
        }
    }

    public DownloadEngine getDownloadEngine() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505036615783467L);
            if (swordProxyResult.isSupported) {
                return (DownloadEngine) swordProxyResult.result;
            }
        }
        return this.downloadEngine;
    }

    public void requestUpdateTags(int id, String[] files, String[] holders) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(id, files, holders, this, 505612141409833L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        // Queues a tag update as instruction 102.
        message.code = 102;
        message.payload = new BatchParams(id, files, holders);
        this.worker.sendInstruction(message);
    }

    boolean isRandomSampled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505981508602415L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean sampleFlag = false;
        try {
            if (this.cachedRandomSampled == null) {
                int rate = this.config.getIntOrDefault(CommonConfigKeys.enablePartlyListenP2p, 0);
                SecureRandom r = new SecureRandom();
                this.cachedRandomSampled = r.nextInt(100) < rate;
            }
            sampleFlag = this.cachedRandomSampled;
        } catch (Exception e) {
        }
        return sampleFlag;
    }

    public synchronized boolean setFilePassive(String fileId, boolean flag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(fileId, flag, this, 505706630691375L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Sets the VIP flag on the task and restarts it; returns false when no task matches.
        DownloadTask2 task = findTaskByKey(fileId);
        if (task != null) {
            task.getRuntimeInfo().setVip(flag);
            task.start();
            return true;
        }
        return false;
    }

    public synchronized boolean hasTask(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fileId, this, 505156874869295L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Despite the name, this stops and removes the active job for the id; true means one was
        // removed.
        DownloadJob job = findActiveTask(fileId);
        if (job != null) {
            job.removeAndStop();
            removeJobAndCheckFile(job);
            return true;
        }
        return false;
    }

    int getMaxRetry() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 505990098537513L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        int result = 0;
        try {
            if (cachedMaxRetry == null) {
                // Read from p2pMvDownUseMobileSrcPct, default 0, never re-read once cached.
                cachedMaxRetry = config.getIntOrDefault(CommonConfigKeys.p2pMvDownUseMobileSrcPct, 0);
            }
            result = cachedMaxRetry;
        } catch (Exception e) {
        }
        return result;
    }

    public void requestAddFile(String id, long fileId, int retryCount, FileHolderType[] type, int holderType, DownloadStatistics otherParams) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(id, fileId, retryCount, type, holderType, otherParams, this, 505603551474735L).isSupported) {
            return;
        }
        WorkInstruction message = new WorkInstruction();
        // Same payload layout as requestDownloadFile, sent as instruction 100.
        message.code = 100;
        message.payload = new DownloadParams(id, fileId, retryCount, type, holderType, otherParams);
        this.worker.sendInstruction(message);
    }

    public synchronized boolean deleteJobByUserKey(String key, String userKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(key, userKey, this, 505161169837096L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        DownloadTask2 existFile = findTaskByKey(key);
        if (existFile != null) {
            HashMap<Long, DownloadJob> jobMap = existFile.getJobMap();
            if (jobMap != null) {
                Collection<DownloadJob> jobValues = jobMap.values();
                for (DownloadJob next : jobValues) {
                    // An empty or null userKey removes nothing. At most one job is removed per
                    // call, because the method returns at the first match.
                    if (next != null && !TextUtils.isEmpty(userKey) && userKey.equals(next.getQueueType())) {
                        next.removeAndStop();
                        removeJobAndCheckFile(next);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "job " + next.getJobId() + " deleted " + "userkey = " + next.getHost().getUserKey());
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
