/*
 * Runs background pre-caching of an upcoming song for network playback, implementing
 * ICacheStrategy so a NetPlayCacheManager can pass it start requests and download callbacks.
 * startCache (or onPlayStart) creates or restores a download job for a KGTalleRel through
 * FileManagerFacade, and records the song and the firstCache and needCacheNext flags in instance
 * fields. The download callbacks read those fields to choose the next step: send a pre-load
 * message, chain caching of the next song through KGPlayerManager.startCache, or clear all jobs
 * and schedule a cache check. The callbacks share the manager's listenFileIds, listenFileKeys,
 * lastCacheProgressRatio and cacheSpeed. The three download callbacks do nothing while the manager
 * reports active playback.
 */
package app.audio.precache;

import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.logger2.LogManager;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.ICacheStrategy;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.P2PBiUtils;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

/**
 * 音源预下载策略实现类
 * 实现ICacheStrategy接口，处理具体的预下载逻辑
 * 负责预下载流程的完整管理，包括启动、进度监控、完成处理等
 */
public class NetPlayCacheStrategy implements ICacheStrategy {
    /**
     * Song of the latest cache job that startCache or onPlayStart recorded. The callbacks use it
     * for logging, flag updates and error keys, and markPreloadCopyright reuses it when its file
     * mix id matches the callback's file id.
     */
    private KGTalleRel currentMusic = null;        // 当前预下载的音乐对象
    /**
     * When true, a finished, stopped or threshold-reached cache chains caching of the following
     * song through KGPlayerManager.startCache. onPlayStart resets it to false.
     */
    private boolean needCacheNext = false; // 是否需要连续缓存下一首歌曲
    /**
     * When true and pre-load is enabled, completion paths send a pre-load message instead of
     * chaining or clearing jobs. Every completion path checks this before needCacheNext.
     */
    private boolean firstCache = false; //是否第一次预缓冲歌曲



    /**
     * Sets the retry count on the song that matches the callback's file id. Flags 0 give 1, flags
     * 11 or 12 give 2, and any other flags leave the count unchanged. onDownloadError calls this
     * for error code 2.
     */
    private void markPreloadCopyright(KGDownloadingInfo kGDownloadingInfo) {
        KGTalleRel kgTalleRel;
        if (kGDownloadingInfo == null || kGDownloadingInfo.getFileId() <= 0) {
            return;
        }
        // Skips the player lookup when currentMusic already is that file. Otherwise the song is
        // looked up by file id, and the lookup may return null.
        if (this.currentMusic == null || this.currentMusic.getFileMixId() != kGDownloadingInfo.getFileId()) {
            kgTalleRel = KGPlayerManager.getInstance().findSongById(kGDownloadingInfo.getFileId());
        } else {
            kgTalleRel = this.currentMusic;
        }
        if (kgTalleRel == null) {
            return;
        }
        int flags = kGDownloadingInfo.getFlags();
        if (flags == 0) {
            kgTalleRel.setRetryCount(1);
        } else if (flags == 12 || flags == 11) {
            kgTalleRel.setRetryCount(2);
        }
        PlayerLogger.logDebug("NetPlayManager", "markPreloadCopyright name:" + kgTalleRel.getSongDisplayName() + ", err:" + flags + ", state:" + kgTalleRel.getRetryCount());
    }

    @Override
    public void onPlayStart(NetPlayCacheManager cacheManager, KGTalleRel curMixId, int quality) {

        // If the song's mix id equals the player's current mix id, the song is already being
        // listened to and no job is made. A mix id of 0 never matches.
        long fileMixId = curMixId.getKgFile().getMixId();
        if (fileMixId != 0 && fileMixId == KGPlayerManager.getInstance().getCurrentMixId2()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("NetPlayManager", "\u5f53\u524d\u6b4c\u66f2\u5df2\u7ecf\u5728\u8bd5\u542c return preTrackerMusic: " + curMixId.getSongDisplayName());
            }
            return;
        }
        // Quality NONE or LOW is not cached here. Only a cache check is scheduled before
        // returning.
        if (quality == AudioQuality.QUALITY_NONE.getType() || quality == AudioQuality.QUALITY_LOW.getType()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("NetPlayManager", quality + "-quality inValid return preTrackerMusic: " + curMixId.getSongDisplayName());
            }
            KGPlayerManager.getInstance().scheduleCacheCheck();
            return;
        }

        // 获取缓存文件句柄
        FileHolder cacheFileHolder = FileHolderFactory.cacheHolder;
        // cacheHolder is the same holder object that startCache passes for its jobs, so the
        // initiator set here stays on it.
        cacheFileHolder.setInitiator(curMixId.getInitiator());

        // The preTrackerFull switch picks the last createJob argument: 2 when allowed, 0
        // otherwise.
        final boolean isDurFeeByPkg = PlayConfigUtil.instance.isSafeAllowed("preTrackerFull");
        KGDownloadJob job = FileManagerFacade.createJob(curMixId.getKgFile(),
                cacheFileHolder, false, isDurFeeByPkg ? 2 : 0);

        // A null job is reported as a deferred trace with the song name and file key, then a cache
        // check is scheduled.
        if (job == null) {
            EasyTraceReporter.reportDeferred(new FunctionTraceTask(
                            AppState.getContext(),
                            EasyTraceKeys2.PRE_TRACKER_FULL_FAIL
                    ).setSvar1("preTrackerFull")
                            .setSvar2(curMixId.getSongDisplayName() + "," + curMixId.getFileKey()));
            KGPlayerManager.getInstance().scheduleCacheCheck();
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("NetPlayManager", "preTrackerMusic ->" + curMixId.getSongDisplayName() + ", jobId: " + job.getJobId());
        }
        // State changes only once a job exists, and the new job is then stopped by id. Both flags
        // are cleared, so a later success for this song clears all jobs and schedules a cache
        // check instead of pre-loading or chaining.
        currentMusic = curMixId;
        needCacheNext = false ;
        firstCache = false;
        DownloadJobManager.getInstance().stopJob(job.getJobId());
    }




    /**
     * Starts or resumes the cache download of curMixId. With the new cache mode on, a song that is
     * already playing is skipped and its pre-cache context removed. On a first cache the P2P
     * timeout comes from the time left in the current song. A job already running for the file is
     * restored rather than recreated, and only the fresh-start path updates currentMusic and both
     * flags.
     */
    @Override
    public void startCache(NetPlayCacheManager cacheManager, KGTalleRel curMixId, int quality, boolean firstCache, boolean needCacheNext, int curPosition, int duration
    ) {

        // The cache-start event is reported before any check, so it is sent even when the song is
        // skipped below.
        String songInfo = curMixId.getHashValue2();
        // 上报缓存开始
        P2PBiUtils.reportDownloadEvent(0, "", songInfo, null);

        // 获取文件ID用于播放状态判断
        long mixId = curMixId.getKgFile().getMixId();
        {
            // The playing-song skip and the P2P setup run only in the new cache mode. The restore
            // or start below runs in either mode.
            if (PlayerCacheUtil.isNewCacheOpen()) {
                if (mixId != 0 && mixId == KGPlayerManager.getInstance().getCurrentMixId2()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("NetPlayManager", "\u5f53\u524d\u6b4c\u66f2\u5df2\u7ecf\u5728\u8bd5\u542c\u4e0d\u9700\u8981\u7f13\u5b58\u4e86!!!" + curMixId.getMixId());
                    }

                    // 移除预缓存上下文（任务被跳过）
                    cacheManager.removePreCacheContext(curMixId, "CURRENT_LISTENING");
                    return;
                }

                // 配置P2P下载参数
                if (firstCache) {
                    // Only the first cache sets the CDN time and a P2P timeout and marks the file
                    // as not resumed. Later calls mark it as resumed.
                    curMixId.getKgFile().setCdnTime(PlayerCacheUtil.getCdnTime());
                    int p2pTimeout = PlayerCacheUtil.getP2pTimeoutMs();

                    // 根据P2P功能状态和播放进度设置缓存超时
                    if (TsdkHelper.isP2pEnabled() && curPosition > 0 && curPosition < duration) {
                        // Leaves 5000 ms of margin before the current song ends. Example: duration
                        // 200000 and position 60000 give leftTime 135000, which becomes the
                        // timeout. Position 196000 gives -1000, so the timeout drops to 100 ms.
                        int leftTime = duration - curPosition - 5000;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("NetPlayManager", "startPreCache: cur " + curPosition + ", dur: " + duration + ", def: " + p2pTimeout + ", left: " + leftTime);
                        }

                        p2pTimeout = leftTime > 5000 ? leftTime : 100;
                    }
                    curMixId.getKgFile().setP2pTimeoutMs(p2pTimeout);
                    // 标记非续传操作
                    curMixId.getKgFile().setResumeDownload(false);
                } else {
                    // 标记续传操作
                    curMixId.getKgFile().setResumeDownload(true);
                }
            }

            // 检查文件是否已在下载
            if (FileManagerFacade.restoreJob(curMixId.getFileMixId(), FileHolderFactory.cacheHolder)) {
                // restoreJob returned true, so the job for this file mix id continues. The
                // pre-cache context is recorded, but currentMusic and the flags keep their earlier
                // values.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("NetPlayManager", "isFileDownloading \u7ee7\u7eed\u7f13\u51b2\u6b4c\u66f2cacheMusic->song:" + curMixId.getSongDisplayName());
                }

                // 记录预缓存上下文
                cacheManager.recordPreCacheContext(curMixId);

                if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                    PreDecodePlayUtil.sendPreLoadMsg();
                }
            } else {
                LogManager.log("cachenext", "cacheMusic->song:" + curMixId.getSongDisplayName());

                // 创建并启动缓存下载任务
                KGDownloadJob job = cacheManager.startDownloadJob(curMixId, FileHolderFactory.cacheHolder, quality);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("NetPlayManager", "\u7f13\u51b2\u6b4c\u66f2cacheMusic->song:" + curMixId.getSongDisplayName() + ",getJobID: " + (job == null ? 0L : job.getJobId()));
                }

                // A missing job and a job id of 0 are both treated as a failed start.
                long jobId = (job == null ? 0 : job.getJobId());
                if (job == null || jobId == 0) {
                    // 任务创建失败，移除预缓存上下文
                    cacheManager.removePreCacheContext(curMixId, "CACHE_JOB_INVALID");

                    // After a failed start the chain still moves on. A first cache sends the
                    // pre-load message; otherwise, if needed, the next cache is retried after 1000
                    // ms.
                    if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                        PreDecodePlayUtil.sendPreLoadMsg();
                    } else if (needCacheNext) {
                        KGPlayerManager.getInstance().startCache(false, 1000L);
                    }
                } else {
                    // 记录预缓存上下文
                    cacheManager.recordPreCacheContext(curMixId);
                }

                // 保存缓存状态
                currentMusic = curMixId;
                // The fields are set even when the job failed to start, so later callbacks read
                // these flags.
                this.needCacheNext = needCacheNext;
                this.firstCache = firstCache;
            }
        }
    }


    /**
     * Handles download state changes for the cache job. Nothing runs when the info is null or
     * playback is active. Otherwise the state selects the reaction, and for the four handled
     * states the download error code is then copied onto currentMusic.
     */
    @Override
    public void onDownloadProgress(NetPlayCacheManager cacheManager, long jobId, KGDownloadingInfo kGDownloadingInfo, int code) {


        if (kGDownloadingInfo != null && !cacheManager.isPlaybackActive()) {

            // Reports event 5 with "jobId:code" as the detail; for example, job 42 with code 0
            // gives "42:0".
            P2PBiUtils.reportDownloadEvent(5, jobId + ":" + code, kGDownloadingInfo.getFileHash(), kGDownloadingInfo);
            if (DebugLog.anyLogEnabled) {
                StringBuilder logOnInfoProgressBuilder = new StringBuilder();
                logOnInfoProgressBuilder.append("\u7f13\u5b58\u4e0b\u8f7d\u72b6\u6001 fileId:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getFileId());
                logOnInfoProgressBuilder.append(", state: ");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getDownloadState2().name());
                logOnInfoProgressBuilder.append(",fileKey: ");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getFileKey());
                logOnInfoProgressBuilder.append(", \u7f13\u5b58\u4e0b\u8f7d\u5927\u5c0f:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getDownloadSize());
                logOnInfoProgressBuilder.append(", \u7f13\u5b58\u8fdb\u5ea6:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getDownloadProgress());
                logOnInfoProgressBuilder.append(", \u7f13\u5b58\u901f\u5ea6:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getPieceEnd());
                logOnInfoProgressBuilder.append(",\u5bf9\u5e94url:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getUrl());
                logOnInfoProgressBuilder.append("info.getFileID:");
                logOnInfoProgressBuilder.append(kGDownloadingInfo.getFileId());
                logOnInfoProgressBuilder.append(" kgMusic name:");
                logOnInfoProgressBuilder.append(currentMusic != null ? currentMusic.getSongDisplayName() : "");
                logOnInfoProgressBuilder.append(" id:");
                logOnInfoProgressBuilder.append(currentMusic != null ? (Object) Long.valueOf(currentMusic.getFileMixId()) : "");

                DebugLog.logDebugPair("NetPlayManager", logOnInfoProgressBuilder.toString());
            }

            // 处理不同的下载状态
            if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                // Only a running download refreshes the manager's cache speed.
                cacheManager.updateCacheSpeed();
            }

            else if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                // 缓存完成
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.cache_complete"));
                P2PBiUtils.logCacheOverFromListener(kGDownloadingInfo, currentMusic, "onProgressChanged");
                PreDownloadUtil.logCacheOverState(kGDownloadingInfo, currentMusic, "onProgressChanged", needCacheNext);

                // With the new cache mode off, a success only broadcasts and logs. With it on, the
                // file id is marked as listened and the next step follows the usual order:
                // pre-load message, then chaining after 3000 ms, else clearing all jobs and
                // scheduling a cache check.
                if (PlayerCacheUtil.isNewCacheOpen()) {
                    cacheManager.listenFileIds.add(kGDownloadingInfo.getFileId());
                    if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                        PreDecodePlayUtil.sendPreLoadMsg();
                    } else if (needCacheNext) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("NetPlayManager", "FILE_DOWNLOAD_STATE_SUCCEEDED \u5f00\u59cb\u7f13\u5b58\u4e0b\u4e0b\u4e00\u9996\u6b4c...");
                        }
                        KGPlayerManager.getInstance().startCache(false, 3000L);
                    } else {
                        FileManagerFacade.clearAllJobs();
                        DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>\u9884\u7f13\u51b2\u5b8c\u6210\uff0c\u6ca1\u6709\u4e0b\u4e00\u9996");
                        KGPlayerManager.getInstance().scheduleCacheCheck();
                    }
                }
            } else if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                // 缓存停止
                P2PBiUtils.logCacheOverFromListener(kGDownloadingInfo, currentMusic, "onProgressChanged");
                // A stop follows the same order as a success with three differences. The file id
                // is added to listenFileIds only when the next song is chained. The new-cache
                // check guards only that branch. With the new cache mode off, the jobs are
                // cleared.
                PreDownloadUtil.logCacheOverState(kGDownloadingInfo, currentMusic, "onProgressChanged", needCacheNext);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "CacheProgressListener FILE_DOWNLOAD_STATE_STOP " + "isFirstCache\uff1a" + firstCache + ", isNeedCacheNext:" + needCacheNext);
                }
                if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                    PreDecodePlayUtil.sendPreLoadMsg();
                }

                else if (PlayerCacheUtil.isNewCacheOpen() && needCacheNext) {
                    cacheManager.listenFileIds.add(kGDownloadingInfo.getFileId());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("NetPlayManager", "FILE_DOWNLOAD_STATE_STOP \u5f00\u59cb\u7f13\u5b58\u4e0b\u4e0b\u4e00\u9996\u6b4c...");
                    }
                    KGPlayerManager.getInstance().startCache(false, 3000L);
                } else {
                    FileManagerFacade.clearAllJobs();
                    DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>\u9884\u7f13\u51b2\u505c\u6b62");
                    KGPlayerManager.getInstance().scheduleCacheCheck();
                }
            } else if (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                // 缓存失败处理
                FileManagerFacade.clearAllJobs();
                DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>FILE_DOWNLOAD_STATE_FAILED");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("NetPlayManager", "!!!preTrackerMusic FILE_DOWNLOAD_STATE_FAILED  errorCode\uff1a" + code);
                }
                // All jobs are already cleared at this point. Error code 18 alone can lead to
                // part-listen marking; every other code adds a key and restarts caching after 1000
                // ms.
                final int errorCode = code;

                // 处理不同类型的错误
                if (errorCode == 18) {
                    // Marking happens only when the SSvip config allows it, MusicPkgFeeUtilsV3
                    // rates the song's fee as basic, and the song has no hash offset.
                    if (errorCode == 18 && VipIdentityUtils.isAllowSSvipConfig()) {
                        FileManagerFacade.clearAllJobs();
                        DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>\u9884\u7f13\u51b2\u5931\u8d25");
                        if (currentMusic != null && MusicPkgFeeUtilsV3.isFeeBasic(currentMusic.getMusicTransParam()) && currentMusic.getHashOffset() == null) {
                            int crc;
                            boolean isUnicomUser = CommonEnvManager.isUnicomUser();
                            // The environment user check selects one of two paths. crc 2 sets both
                            // part flags; crc 1 sets hasListenPart and sets the part flag value
                            // only when the VIP switch is off. The crc is then passed to
                            // reportPlayAuthError.
                            if (isUnicomUser) {
                                crc = 2;
                                currentMusic.setPartFlagValue(true);
                                currentMusic.setPartFlag(true);
                            } else {
                                crc = 1;
                                if (!VipIdentityUtils.isVipSwitchEnabled()) {
                                    currentMusic.setPartFlagValue(true);
                                }
                                currentMusic.setHasListenPart(true);
                            }
                            PlayerLogger.logSimple("NetPlayManager", "CacheProgressListener crc: " + crc + ",name:" + currentMusic.getSongDisplayName());
                            LorreRelPartUtils.reportPlayAuthError(currentMusic, crc);
                        }
                    }
                } else {
                    // Records the current song in listenFileKeys, then asks the player to cache
                    // again after 1000 ms.
                    cacheManager.listenFileKeys.add(String.valueOf(currentMusic.getMixId() + currentMusic.getFileQuality()));
                    KGPlayerManager.getInstance().startCache(false, 1000L);
                }
            }

            // Copies the download error code into the play-again count for these four states only.
            // Other states leave it alone.
            if (currentMusic != null && (kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || kGDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED)) {
                currentMusic.setPlayAgainCount(kGDownloadingInfo.getErrorCode());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "CacheProgressListener setDownloadType: " + currentMusic.getPlayAgainCount());
                }
            }
        }

    }


    // 下载进度回调
    @Override
    public void onDownloadFinish(NetPlayCacheManager cacheManager, long jobId, KGDownloadingInfo kGDownloadingInfo) {

        // Handles download progress. It computes the downloaded fraction, and once that fraction
        // passes PlayerCacheUtil.getPercent(), it stops the job and moves the cache chain on.
        if (kGDownloadingInfo == null) {
            return;
        }
        long curSize = kGDownloadingInfo.getDownloadSize();
        long totalSize = kGDownloadingInfo.getFileSize();
        // Example: 3000000 of 10000000 bytes gives 0.3. A ratio equal to the one from the previous
        // call returns early, so repeated callbacks at the same size do no work.
        float speedRatio = curSize / ((float) totalSize);

        // 检查速率是否变化，避免重复处理
        if (cacheManager.lastCacheProgressRatio == speedRatio) {
            return ;
        }

        // 检查播放状态，播放中不执行缓存逻辑
        if (cacheManager.isPlaybackActive()) {
            return ;
        }

        // 记录缓存进度日志
        if (DebugLog.anyLogEnabled) {
            float progressPercent = speedRatio * 100;
            int percentInt = (int) progressPercent;

            // Logs only when the whole percent is even; for example, 30.4% logs and 31.9% does
            // not.
            if (percentInt % 2 == 0) {
                String logOnProcessesBuilder = "\u7f13\u5b58\u4e0b\u8f7d\u8fdb\u5ea6 " + (currentMusic != null ? currentMusic.getSongDisplayName() : "null") +
                        "fileId:" +
                        kGDownloadingInfo.getFileId() +
                        ",fileKey:" +
                        kGDownloadingInfo.getFileKey() +
                        ",fileHash:" +
                        kGDownloadingInfo.getFileHash() +
                        ", " +
                        kGDownloadingInfo.getDownloadSize() +
                        "/" +
                        kGDownloadingInfo.getFileSize() +
                        ", downProcess = " +
                        progressPercent + "%" +
                        ", \u4e0b\u8f7d\u901f\u5ea6:" +
                        kGDownloadingInfo.getPieceEnd() +
                        ", \u5373\u65f6\u901f\u5ea6:" +
                        kGDownloadingInfo.getPieceStart() +
                        ", CDN\u4e0b\u8f7d\u901f\u5ea6:" +
                        kGDownloadingInfo.getDownloadedSize() +
                        ", CDN\u5373\u65f6\u901f\u5ea6:" +
                        kGDownloadingInfo.getTotalSize();
                DebugLog.logDebugPair("log.test.cylevel", logOnProcessesBuilder);
            }
        }

        // 更新下载速率
        cacheManager.lastCacheProgressRatio = speedRatio;

        // 更新缓存速度信息
        NetPlayCacheManager.SpeedSample cacheSpeedInfo = cacheManager.cacheSpeed;
        // The manager's speed sample is replaced only when both getPieceEnd and getPieceStart are
        // positive. Otherwise it keeps its earlier values.
        if (cacheSpeedInfo != null && kGDownloadingInfo.getPieceEnd() > 0 && kGDownloadingInfo.getPieceStart() > 0) {
            cacheSpeedInfo.speedAvg = kGDownloadingInfo.getPieceEnd();
            cacheSpeedInfo.speedNow = kGDownloadingInfo.getPieceStart();
        }

        // 检查下载进度是否达到阈值
        int downloadPercent = PlayerCacheUtil.getPercent();
        // With a threshold of 100 or more, this method never stops the job.
        if (downloadPercent >= 100) {
            return ;
        }

        // Example: ratio 0.3 gives 30, which passes a threshold of 25, so the file id is marked
        // and the job is stopped.
        if (speedRatio * 100 > PlayerCacheUtil.getPercent()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("NetPlayManager", "\u7f13\u51b2\u6b4c\u66f2 OK : " + kGDownloadingInfo.getFileId() + " kgMusic name:" + currentMusic.getSongDisplayName() + " id:" + currentMusic.getFileMixId());
            }

            // 记录听歌文件ID
            cacheManager.listenFileIds.add(kGDownloadingInfo.getFileId());

            // 停止下载任务
            if (FileManagerFacade.stopDownload(jobId)) {
                // 移除预缓存上下文
                cacheManager.removePreCacheContext(currentMusic, "CACHE_THRESHOLD_REACHED");
            } else {
                // If the stop fails, the pre-cache context is kept. The logging and the next step
                // below still run.
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("NetPlayManager", "\u7f13\u5b58\u505c\u6b62\u5931\u8d25\uff0c\u4fdd\u7559\u9884\u7f13\u5b58\u6269\u5c55\u4fe1\u606f\u4e0a\u4e0b\u6587, jobId:" + jobId);
                }
            }

            // 记录缓存完成日志
            P2PBiUtils.logCacheOverFromListener(kGDownloadingInfo, currentMusic, "onProgressChanged");
            PreDownloadUtil.logCacheOverState(kGDownloadingInfo, currentMusic, "onProgressChanged", needCacheNext);

            // 根据缓存类型触发下一步操作
            if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                // Same order as the other completions: the pre-load message first, then clearing
                // all jobs when no next song is needed, else chaining the next cache after 3000
                // ms.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "onProgressChanged getCachePercent OK sendPreLoadMsg: " + needCacheNext);
                }
                PreDecodePlayUtil.sendPreLoadMsg();
            } else if (!needCacheNext) {
                FileManagerFacade.clearAllJobs();
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "onProgressChanged getCachePercent OK \u5f00\u59cb\u7f13\u5b58\u4e0b\u4e00\u9996\u6b4c...");
                }
                KGPlayerManager.getInstance().startCache(false, 3000L);
            }
        }
    }




    /**
     * Handles a download error report. It returns on null info or active playback, then logs the
     * state. Only error code 2 gets a reaction; other codes are only logged.
     */
    @Override
    public void onDownloadError(NetPlayCacheManager cacheManager, long jobId, KGDownloadingInfo kGDownloadingInfo, int errorCode) {
        // 检查播放状态，播放中不执行错误处理
        if (kGDownloadingInfo == null || cacheManager.isPlaybackActive()) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            StringBuilder reportStatus = new StringBuilder();
            reportStatus.append("CacheProgressListener onInfo:");
            reportStatus.append(kGDownloadingInfo.getDownloadState2().name());
            reportStatus.append(" jobid:");
            reportStatus.append(jobId);
            reportStatus.append(" type:");
            reportStatus.append(errorCode);
            reportStatus.append(" getFilekey:");
            reportStatus.append(kGDownloadingInfo.getFileKey());
            reportStatus.append(",fileId:");
            reportStatus.append(kGDownloadingInfo.getFileId());

            DebugLog.logDebugPair("NetPlayManager", reportStatus.toString());
        }


        if (errorCode == 2) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("NetPlayManager", "CacheProgressListener DOWN_CRITICAL_RECEIVE_TRACKER..." + currentMusic.getSongDisplayName());
            }

            // 标记预加载版权信息
            markPreloadCopyright(kGDownloadingInfo);

            // 检查当前音乐是否匹配
            if (kGDownloadingInfo.getFileId() > 0 && currentMusic.getFileMixId() == kGDownloadingInfo.getFileId()) {
                // The song's file mix id matched the reported file id, so a key of file id and
                // quality joined by an underscore is added; for example, file 123 at quality 3
                // gives "123_3".
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "mPreTrackerList add:" + currentMusic.getSongDisplayName() + currentMusic.getFileMixId());
                }
                cacheManager.listenFileKeys.add(kGDownloadingInfo.getFileId() + "_" + currentMusic.getFileQuality());
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("NetPlayManager", "!!! mPreTrackerList not add:" + currentMusic.getSongDisplayName() + currentMusic.getFileMixId());
                }
            }

            // A cache check is scheduled whether or not the key was added.
            KGPlayerManager.getInstance().scheduleCacheCheck();
        }
    }
}
