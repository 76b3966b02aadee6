/*
 * Runs background pre-caching of upcoming tracks for network playback, as the cache strategy that
 * NetPlayCacheManager calls into. onPlayStart and startCache create or restore a download job on
 * the shared cache holder, and record the song and two flags in this object's fields. The three
 * download callbacks later read those fields to decide what to do when a download succeeds, stops,
 * fails or passes the configured cache percentage: send the predecode message, chain the next
 * cache through KGPlayerManager.startCache, or clear all jobs and schedule a cache check. File ids
 * and keys are collected in the manager's listenFileIds and listenFileKeys. Each method first
 * returns if the SwordProxy hook reports the call as supported, and the download callbacks do
 * nothing while the manager reports active playback.
 */
package app.audio.precache;

import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.logger2.LogManager;
import app.user.CommonEnvManager;
import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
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
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PreCacheStrategy implements ICacheStrategy {

    /**
     * Song of the last job created here, used by the callbacks for logging, failure keys and auth
     * reporting; it stays null until onPlayStart or startCache creates a job.
     */
    private KGTalleRel currentMusic = null;
    /**
     * Whether a finished or stopped cache should go on to cache the next song; onPlayStart resets
     * it to false, while startCache copies the caller's flag.
     */
    private boolean needCacheNext = false;
    /**
     * When true and preload is enabled, success, stop and threshold events send the predecode
     * message.
     */
    private boolean firstCache = false;

    @Override
    public void onPlayStart(NetPlayCacheManager manager, KGTalleRel music, int quality) {
        // When the hook reports this call as supported, it takes the place of the whole method.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(manager, music, quality, this, 349558798887459L).isSupported) {
            return;
        }

        // A non-zero mix id that matches the player's current one means this song is already being
        // listened to, so no job is made; a zero id never matches and always goes on.
        long playingMixId = music.getKgFile().getMixId();
        if(playingMixId != 0 && playingMixId == KGPlayerManager.getInstance().getCurrentMixId()){
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", "当前歌曲已经在试听 return preTrackerMusic: " + music.getSongDisplayName());
            return;
        }
        // With no quality or low quality no pre-tracker job is made, and only a cache check is
        // scheduled.
        if (quality == AudioQuality.QUALITY_NONE.getType() || quality == AudioQuality.QUALITY_LOW.getType()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", quality + "-quality inValid return preTrackerMusic: " + music.getSongDisplayName());
            KGPlayerManager.getInstance().scheduleCacheCheck();
        } else {
            // The holder is a shared factory instance, so setting the initiator here changes it
            // for every later user of cacheHolder.
            FileHolder holder = FileHolderFactory.cacheHolder;
            holder.setInitiator(music.getInitiator());
            int flag = 0;
            // flag stays 0 unless the play config allows this key, in which case 2 is passed to
            // createJob.
            if (PlayConfigUtil.instance.isSafeAllowed("preTrackerFull")) {
                flag = 2;
            }

            KGDownloadJob job = FileManagerFacade.createJob(music.getKgFile(), holder, false, flag);
            // With no job there is nothing to track, so the method falls back to a cache check, as
            // it does for an invalid quality.
            if (job == null) {
                KGPlayerManager.getInstance().scheduleCacheCheck();
            } else {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("NetPlayManager_EvbeVik", "preTrackerMusic ->" + music.getSongDisplayName() + ", jobId: " + job.getJobId());
                // Both flags are cleared for this song, so if a STOP event then arrives for it,
                // onDownloadProgress neither predecodes nor chains; it clears jobs and schedules a
                // check.
                currentMusic = music;
                needCacheNext = false;
                firstCache = false;
                DownloadJobManager.getInstance().stopJob(job.getJobId());
            }
        }
    }

    @Override
    public void startCache(NetPlayCacheManager manager, KGTalleRel music, int duration, boolean isFirstCache, boolean isNeedCacheNext, int cur, int dur) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(manager, music, duration, isFirstCache, isNeedCacheNext, cur, dur, this, 349554503920162L).isSupported) {
            return;
        }

        // Reports event 0 with the song hash before any check, so it is logged even when the
        // method returns early below.
        P2PBiUtils.reportDownloadEvent(0, "", music.getHashValue2(), null);
        long playingMixId = music.getKgFile().getMixId();
        // Only under the new cache mode does the method skip a song that is already playing and
        // set the CDN time, the P2P timeout and the priority.
        if (PlayerCacheUtil.isNewCacheOpen()) {
            if(playingMixId != 0 && playingMixId == KGPlayerManager.getInstance().getCurrentMixId()){
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("NetPlayManager_EvbeVik", "当前歌曲已经在试听不需要缓存了!!!" + music.getMixId());
                }
                return;
            }
            if (isFirstCache) {
                music.getKgFile().setCdnTime(PlayerCacheUtil.getCdnTime());
                int downP2PTime = PlayerCacheUtil.getP2pTimeoutMs();
                // The timeout is stretched only when P2P is on and the position lies strictly
                // inside the track. For example, cur 60000 and dur 240000 give left 175000, which
                // becomes the timeout; cur 236000 gives left −1000, which is not above 5000, so
                // the timeout is 100.
                if (TsdkHelper.isP2pEnabled() && cur > 0 && cur < dur) {
                    int left = dur - cur - 5000;
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("NetPlayManager_EvbeVik", "startPreCache: cur " + cur + ", dur: " + dur + ", def: " + downP2PTime + ", left: " + left);
                    if (left > 5000) {
                        downP2PTime = left;
                    } else {
                        downP2PTime = 100;
                    }
                }

                music.getKgFile().setP2pTimeoutMs(downP2PTime);
                music.getKgFile().setLowPriority(false);
            } else {
                // Caches that are not the first run at low priority.
                music.getKgFile().setLowPriority(true);
            }
        }


        // If an existing job is restored, the fields are left unchanged, so the callbacks keep the
        // earlier song and flags.
        if (!FileManagerFacade.restoreJob(music.getFileMixId(), FileHolderFactory.cacheHolder)) {
            LogManager.log("cachenext", "cacheMusic->song:" + music.getSongDisplayName());
            KGDownloadJob job = manager.startDownloadJob(music, FileHolderFactory.cacheHolder, duration);
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", "缓冲歌曲cacheMusic->song:" + music.getSongDisplayName() + ",getJobID: " + job.getJobId());

            // These values let the later callbacks know which song is being cached and whether to
            // predecode or chain.
            currentMusic = music;
            needCacheNext = isNeedCacheNext;
            firstCache = isFirstCache;
        } else {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", "isFileDownloading 继续缓冲歌曲cacheMusic->song:" + music.getSongDisplayName());
        }
    }

    @Override
    public void onDownloadProgress(NetPlayCacheManager manager, long jobId, KGDownloadingInfo info, int cdnFailTimes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(manager, jobId, info, cdnFailTimes, this, 349567388822053L).isSupported) {
            return;
        }

        // A null info is ignored before the playback check or any reporting.
        if (info == null)
            return;
        if (manager.isPlaybackActive()) {
            return;
        }
        // Reports event 5 with a "jobId:cdnFailTimes" string; for example, job 42 with 3 failures
        // gives "42:3".
        P2PBiUtils.reportDownloadEvent(5, jobId + ":" + cdnFailTimes, info.getFileHash(), info);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("NetPlayManager_EvbeVik", "缓存下载状态 fileId:" + info.getFileId() + ", state: " + info.getDownloadState2().name() + ",fileKey: " + info.getFileKey() + ", 缓存下载大小:" + info.getDownloadSize() + ", 缓存进度:" + info.getDownloadProgress() + ", 缓存速度:" + info.getPieceEnd() + ",对应url:" + info.getUrl() + "info.getFileID:" + info.getFileId() + " kgMusic name:" + (currentMusic != null ? currentMusic.getSongDisplayName() : "") + " id:" + (currentMusic != null ? currentMusic.getFileMixId() : ""));
        }
        // Only the downloading state refreshes the manager's cache speed.
        if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            manager.updateCacheSpeed();
        }


        // On success the broadcast and logs always happen, but the next step is decided only in
        // the new cache mode. Predecode takes precedence: if it fires, needCacheNext is not acted
        // on in this branch.
        if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.cache_complete"));
            P2PBiUtils.logCacheOverFromListener(info, this.currentMusic, "onProgressChanged");
            PreDownloadUtil.logCacheOverState(info, this.currentMusic, "onProgressChanged", this.needCacheNext);
            if (PlayerCacheUtil.isNewCacheOpen()) {
                manager.listenFileIds.add(info.getFileId());
                if (this.firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                    PreDecodePlayUtil.sendPreLoadMsg();
                } else if (this.needCacheNext) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("NetPlayManager_EvbeVik", "FILE_DOWNLOAD_STATE_SUCCEEDED 开始缓存下下一首歌...");

                    // Chains caching of the following song, passing 3000L to startCache.
                    KGPlayerManager.getInstance().startCache(false, 3000L);
                } else {
                    FileManagerFacade.clearAllJobs();
                    DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>预缓冲完成，没有下一首");
                    KGPlayerManager.getInstance().scheduleCacheCheck();
                }
            }
        } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
            // Unlike success, on stop predecode and chaining are independent: the predecode
            // message may be sent and the method still chains or clears.
            P2PBiUtils.logCacheOverFromListener(info, this.currentMusic, "onProgressChanged");
            PreDownloadUtil.logCacheOverState(info, this.currentMusic, "onProgressChanged", this.needCacheNext);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("NetPlayManager_EvbeVik", "CacheProgressListener FILE_DOWNLOAD_STATE_STOP isFirstCache：" + this.firstCache + ", isNeedCacheNext:" + this.needCacheNext);
            if (this.firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                PreDecodePlayUtil.sendPreLoadMsg();
            }

            // Chaining here also needs the new cache mode; otherwise all jobs are cleared and a
            // cache check is scheduled.
            if (PlayerCacheUtil.isNewCacheOpen() && this.needCacheNext) {
                manager.listenFileIds.add(info.getFileId());
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("NetPlayManager_EvbeVik", "FILE_DOWNLOAD_STATE_STOP 开始缓存下下一首歌...");
                KGPlayerManager.getInstance().startCache(false, 3000L);
            } else {
                FileManagerFacade.clearAllJobs();
                DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>预缓冲停止");
                KGPlayerManager.getInstance().scheduleCacheCheck();
            }
        } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            // All jobs are cleared on failure before the failure code is examined.
            FileManagerFacade.clearAllJobs();
            DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>FILE_DOWNLOAD_STATE_FAILED");
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", "!!!preTrackerMusic FILE_DOWNLOAD_STATE_FAILED  errorCode：" + cdnFailTimes);
            // Any code other than 18 records a key for the current song and restarts caching after
            // 1000L.
            if (cdnFailTimes != 18) {
                manager.listenFileKeys.add(String.valueOf(currentMusic.getMixId() + currentMusic.getFileQuality()));
                KGPlayerManager.getInstance().startCache(false, 1000L);
            } else if (cdnFailTimes == 18) {
                // For code 18, further action happens only when isAllowSSvip allows it.
                if (VipIdentityUtils.isAllowSSvip()) {
                    FileManagerFacade.clearAllJobs();
                    DebugLog.logDebugPair("lgh_grab", "releaseBandwidth: >>预缓冲失败");

                    KGTalleRel music = currentMusic;
                    // Only fee-basic songs with no hash offset are marked and reported. A Unicom
                    // user gets both part flags and crc 2; anyone else gets crc 1 and the
                    // listen-part flag, plus the part-flag value only when the VIP switch is
                    // disabled.
                    if (music != null && MusicPkgFeeUtilsV3.isFeeBasic(music.getMusicTransParam()) && music.getHashOffset() == null) {
                        int crc;
                        if (CommonEnvManager.isUnicomUser()) {
                            music.setPartFlagValue(true);
                            music.setPartFlag(true);
                            crc = 2;
                        } else {
                            crc = 1;
                            if (!VipIdentityUtils.isVipSwitchEnabled()) {
                                music.setPartFlagValue(true);
                            }
                            music.setHasListenPart(true);
                        }

                        PlayerLogger.logSimple("NetPlayManager", "CacheProgressListener crc: " + crc + ",name:" + music.getSongDisplayName());
                        LorreRelPartUtils.reportPlayAuthError(music, crc);
                    }
                }
            }
        }

        // Runs after the state branches, for any of the four states, and copies the info's error
        // code into the current song's play-again count.
        if (currentMusic != null && (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED)) {
            currentMusic.setPlayAgainCount(info.getErrorCode());
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("NetPlayManager_EvbeVik", "CacheProgressListener setDownloadType: " + currentMusic.getPlayAgainCount());
        }
    }

    @Override
    public void onDownloadFinish(NetPlayCacheManager manager, long jobId, KGDownloadingInfo downloadInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(manager, jobId, downloadInfo, this, 349563093854756L).isSupported) {
            return;
        }

        if (downloadInfo == null) {
            return;
        }
        // Float ratio of bytes fetched to file size; for example, 3,000,000 of 6,000,000 gives
        // 0.5. A zero file size yields NaN or Infinity instead of throwing, and a NaN never equals
        // the stored ratio.
        float d = (float) downloadInfo.getDownloadSize() / (float) downloadInfo.getFileSize();
        // An event with the same ratio as the last one is dropped, so repeated progress reports do
        // no work.
        if (manager.lastCacheProgressRatio == d) {
            return;
        }
        // This check comes after the ratio comparison, so events during active playback leave
        // lastCacheProgressRatio unchanged.
        if (manager.isPlaybackActive()) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            float v = 100.0f * d;
            // Logs only on even whole percents, about halving the output; for example, 50.7
            // truncates to 50 and is logged.
            if ((int) v % 2 == 0) {
                DebugLog.logDebugPair("NetPlayManager_EvbeVik", "缓存下载进度 " + (currentMusic != null ? currentMusic.getSongDisplayName() : "null") + "fileId:" + downloadInfo.getFileId() + ",fileKey:" + downloadInfo.getFileKey() + ",fileHash:" + downloadInfo.getFileHash() + ", " + downloadInfo.getDownloadSize() + "/" + downloadInfo.getFileSize() + ", downProcess = " + v + "%, " + "下载速度:" + downloadInfo.getPieceEnd() + ", " + "即时速度:" + downloadInfo.getPieceStart() + ", CDN下载速度:" + downloadInfo.getDownloadedSize() + ", CDN即时速度:" + downloadInfo.getTotalSize());
            }
        }
        // Stored before the threshold test, so the next event with the same ratio is dropped by
        // the check above.
        manager.lastCacheProgressRatio = d;
        // Speeds are copied only when the manager holds a speed object and both values are
        // positive.
        if (manager.cacheSpeed != null && downloadInfo.getPieceEnd() > 0 && downloadInfo.getPieceStart() > 0) {
            manager.cacheSpeed.speedAvg = downloadInfo.getPieceEnd();
            manager.cacheSpeed.speedNow = downloadInfo.getPieceStart();
        }

        // A percent of 100 or more turns off early stopping, so the job runs until
        // onDownloadProgress sees its final state.
        if (PlayerCacheUtil.getPercent() >= 100) {
            return;
        }
        //缓存进度 >  约定百分比
        if (d * 100 > (float) PlayerCacheUtil.getPercent()) {
            // For example, with percent 30 a ratio of 0.31 gives 31 > 30, so the file id is
            // recorded and the job is stopped early.
            manager.listenFileIds.add(downloadInfo.getFileId());
            FileManagerFacade.stopDownload(jobId);
            P2PBiUtils.logCacheOverFromListener(downloadInfo, currentMusic, "onProgressChanged");
            PreDownloadUtil.logCacheOverState(downloadInfo, currentMusic, "onProgressChanged", needCacheNext);
            // As on stop, predecode here does not prevent chaining.
            if (firstCache && KGPlayerCacheUtil.getInstance().isPreloadEnabled()) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("NetPlayManager_EvbeVik", "onProgressChanged getCachePercent OK sendPreLoadMsg: " + needCacheNext);
                PreDecodePlayUtil.sendPreLoadMsg();
            }
            if (needCacheNext) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("NetPlayManager_EvbeVik", "onProgressChanged getCachePercent OK 开始缓存下一首歌...");
                KGPlayerManager.getInstance().startCache(false, 3000L);
            } else {
                // With nothing to chain, all jobs are cleared, and unlike the other branches no
                // cache check is scheduled here.
                FileManagerFacade.clearAllJobs();
            }
        }

    }

    @Override
    public void onDownloadError(NetPlayCacheManager manager, long jobId, KGDownloadingInfo info, int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(manager, jobId, info, type, this, 349571683789350L).isSupported) {
            return;
        }

        // A null info is ignored, as in onDownloadProgress.
        if (info == null)
            return;
        if (manager.isPlaybackActive()) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("NetPlayManager_EvbeVik", "CacheProgressListener onInfo:" + info.getDownloadState2().name() + " jobid:" + jobId + " type:" + type + " getFilekey:" + info.getFileKey() + ",fileId:" + info.getFileId());
        // Only type 2 leads to any action; other types are just logged.
        if (type == 2) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("NetPlayManager_EvbeVik", "CacheProgressListener DOWN_CRITICAL_RECEIVE_TRACKER..." + currentMusic.getSongDisplayName());
            // The key is added only when the reported file id is positive and equals the current
            // song's file mix id; for example, id 123 with quality 2 gives "123_2".
            if (info.getFileId() > 0 && currentMusic.getFileMixId() == info.getFileId()) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("NetPlayManager_EvbeVik", "mPreTrackerList add:" + currentMusic.getSongDisplayName() + currentMusic.getFileMixId());
                manager.listenFileKeys.add(info.getFileId() + "_" + currentMusic.getFileQuality());
            } else if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("NetPlayManager_EvbeVik", "!!! mPreTrackerList not add:" + currentMusic.getSongDisplayName() + currentMusic.getFileMixId());
            // A cache check is scheduled whether or not the key was added.
            KGPlayerManager.getInstance().scheduleCacheCheck();
        }
    }
}
