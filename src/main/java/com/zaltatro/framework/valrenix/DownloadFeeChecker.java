/*
 * Runs fee checks and bookkeeping for a batch download on behalf of an AbstractSongFeeTask, which
 * supplies the song holders, the key-to-holder map, coupon resolution and the running flag. The
 * two collect methods walk the holders and fill maps and sets that the caller owns, keyed by song
 * hash. buildDownloadFiles later reads such maps to mark each KGFile as offline, encrypted or
 * all-quality free. toMusicArray converts songs and bulk-inserts them, onDownloadFinished records
 * a finished download and broadcasts it, and broadcastNetSongAdd announces added songs. Each
 * public method first offers the call to SwordProxy.
 */
package com.zaltatro.framework.valrenix;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.download.DownloadManagerProgressListener;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.recommend.special.SpecialRecommendUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.statistics.easytrace.DownloadedBehaviorUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.download.DownloadStartUtil;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import download.prompt.DownFeeSongPromptMgr;
import app.download.manager.FileManagerFacade;
import app.freeplay.VipAdFeeUtils;
import app.task2.LoadableHolder;
import app.mediastore.FeeGoods;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.VipPopupHelper;
import rallatia.RallaTiaEntrance;
import app.sands2.SandManager;

import java.util.HashMap;
import java.util.HashSet;

public class DownloadFeeChecker {

    private AbstractSongFeeTask context;

    public DownloadFeeChecker(AbstractSongFeeTask context) {
        this.context = context;
    }

    // 下载费用验证：判断是否下载付费音乐
    public void promptFeeSong(long delay, final DownloadTask task) {
        // When SwordSwitches.switches4 is set and the proxy reports the call as supported, the
        // proxy's outcome replaces the whole body. Every method here opens with this same guard
        // and returns the proxy result where the method has one.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(delay, task, this, 376595618418722L).isSupported) {
            return;
        }
        // Holders are looked up by the task's key. A task with no holder, or whose holder has no
        // entity from getObserver() yet, gets no prompt and no log line.
        LoadableHolder<KGSong> holder = (LoadableHolder) context.getSongHashMap().get(task.getKey());
        if (holder == null || holder.getObserver() == null) {
            return;
        }
        FeeGoods commonEntity = context.resolveCoupon(holder.getObserver());
        // feeSong is true only when isNotFlag8 is false for the privilege and isFreeOrVipEntity is
        // false for the resolved entity. Either test alone passing makes the song free for
        // prompting.
        boolean feeSong = !BelriVikUtils.isNotFlag8(commonEntity.getPrivilege())
                && !BelriVikUtils.isFreeOrVipEntity(commonEntity);
        if (feeSong) {
            DownFeeSongPromptMgr.getInstance().addSong(delay);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("DownFeeSongPromptMgr", "name = " + commonEntity.getName() + ", isfee = " + feeSong);
        }
    }

    public boolean isSingleSongFee() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 376569848614436L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only batch mode with exactly one holder can count as a single paid song. Single-song
        // mode, a null list, or zero or several holders all give false.
        if (!context.isSingleSong() && context.getGoods() != null && context.getGoods().size() == 1) {
            LoadableHolder<KGSong> holder = (LoadableHolder) context.getGoods().get(0);
            // Since && binds tighter than ||, this is true when the position is not -1 and payItem
            // accepts the holder, or when the entity is loaded and its coupon is neither free nor
            // VIP. For example, position -1 with a paid loaded entity still returns true.
            if (holder.getPosition() != -1 && context.payItem(holder)
                    || holder.getObserver() != null && !BelriVikUtils.isFreeOrVipEntity(context.resolveCoupon(holder.getObserver()))) {
                return true;
            }
        }

        return false;
    }

    public void startFeeDownload(long[] keysFee, KGFile[] needPayFileArr, DownloadTask[] needDownloadTasks) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(keysFee, needPayFileArr, needDownloadTasks, this, 376591323451425L).isSupported) {
            return;
        }

        // Useless tasks are pruned from needPayFileArr only when keysFee is non-null and
        // non-empty.
        if (keysFee != null && keysFee.length > 0) {
            DownloadStartUtil.removeUselessTasks(needPayFileArr);
        }
    }

    /**
     * 广播下载的歌曲给推荐调用
     */
    public void broadcastNetSongAdd(KGSong[] songs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songs, this, 376574143581733L).isSupported) {
            return;
        }
        // The intent is broadcast on every call, with or without the per-song extras added below.
        Intent collectionNetSong = new KGIntent("com.zaltatro.android.netsong_read_to_add");
        SpecialRecommendUtil.reportSongs(songs);
        boolean isFmSong = false;
        // Only the first song's source type is checked. A value of 18 sets isFmSong, and an empty
        // array leaves it false.
        if (songs.length > 0) {
            KGSong kgSong = songs[0];
            if (kgSong != null && 18 == kgSong.getSourceType()) {
                isFmSong = true;
            }
        }
        // Extras go on the intent only for a one-song array, and only when the guess channel is
        // active or that song has source type 18. A two-song array or a null first song gets none.
        if ((DradeRexHelper.isGuessChannelActive() || isFmSong) && songs.length == 1) {
            KGSong song = songs[0];
            if (song != null) {
                collectionNetSong.putExtra("songHash", song.getHashValue());
                collectionNetSong.putExtra("songIsLocal", ScanUtil.isSongLocal(songs[0]));
                collectionNetSong.putExtra("isFromPersonFM", true);
                collectionNetSong.putExtra("song", (Parcelable) songs[0]);
            }
        }

        RallaTiaEntrance.getInstance().onSongsAdded(songs);

        BroadcastUtils.sendBroadcast(collectionNetSong);
    }

    public boolean isDownloadAllowed(DownloadTask task, AudioQuality audioQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(task, audioQuality, this, 376599913386019L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Fee statuses 4 through 9 refuse the download for any quality.
        if (task.getFeeStatus() == 5 || task.getFeeStatus() == 4 || task.getFeeStatus() == 6 || task.getFeeStatus() == 7 || task.getFeeStatus() == 8 || task.getFeeStatus() == 9) {
            return false;
        }
        // Super quality with fee status 1 is refused only when every exemption fails: the task is
        // not running, it is not the user's own asset, it is not all-quality free, and the user
        // lacks the privilege for audioQuality. Any single exemption lets it through.
        if (task.getQualityType() == AudioQuality.QUALITY_SUPER.getType()
                && task.getFeeStatus() == 1
                && !context.isRunning()
                && !BelriVikUtils.isMyAssetDownload(task)
                && !BelriVikUtils.isAllQualityFreeDownload(task)
                && !QualityFeeUtils.hasDownloadQualityPrivilege(audioQuality.getType())) {
            return false;
        }
        return true;
    }

    public boolean onDownloadFinished(long jobId, DownloadTask task, KGFile kGFile, KGMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(jobId, task, kGFile, music, this, 376587028484128L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns true for a positive jobId, or for jobId 0 with a non-null task. A negative
        // jobId, or 0 with a null task, returns false with nothing recorded.
        boolean emptyResult = true;
        if (jobId > 0L) {
            // With a positive jobId only the file-manager job is queried, and none of the finish
            // bookkeeping below runs.
            FileManagerFacade.hasRunningJob(jobId);
        } else if (jobId >= 0L && task != null) {
            // Finish bookkeeping runs in this order: remove matching local copies, mark the task
            // row finished, insert into the scan service, then broadcast. kGFile and music must be
            // non-null on this path.
            DownloadManagerProgressListener.deleteLocalSameMusic(music, kGFile.getFileId(), kGFile.getMixId(), 2, true);
            DownloadTaskDao.markFinishedBySongId(task.getSongId(), task.getQualityType(), task.getFileType(), task.getMixId());
            long id;
            // When music has sid -1, the row stored under the task's song id is inserted in its
            // place. In both cases the file is reloaded by the task's file id.
            if (music.getSid() != -1) {
                id = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(task.getFileId()), music);
            } else {
                id = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(task.getFileId()),
                        KugouSongsDao.findById(task.getSongId()));
            }
            if (id > 0) {
                SandManager.getInstance().addId(id);
            }
            BroadcastUtils.sendBroadcast(DownloadManagerProgressListener.newIntentOfDownloadFinishBroadcast(kGFile));
        } else {
            emptyResult = false;
        }
        return emptyResult;
    }

    public void collectFeeSongs(HashMap<String, Boolean> resultStrMap,
                                HashMap<String, Boolean> mapObserverFee,
                                HashMap<String, Boolean> resultlMap,
                                HashMap<KGSong, Boolean> resultSongMap, HashSet<String> copyRightSet) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(resultStrMap, mapObserverFee, resultlMap, resultSongMap, copyRightSet, this, 376561258679842L).isSupported) {
            return;
        }

        for (LoadableHolder<KGSong> loadableHolder : context.getGoods()) {
            if (loadableHolder != null && loadableHolder.getObserver() != null) {
                if (VipPopupHelper.hasCopyrightFlag(loadableHolder.getObserver().getCopyrightFlag())) {
                    copyRightSet.add(loadableHolder.getValue().getHashValue());
                }
                // Songs that are neither free nor VIP and whose position is not 1 are keyed by the
                // KGSong object itself, not by hash.
                if (!BelriVikUtils.isFreeOrVipEntity(loadableHolder.getObserver()) && loadableHolder.getPosition() != 1) {
                    resultSongMap.put(loadableHolder.getValue(), true);
                }

                // The two coupon tests are independent, so one hash can land in both resultStrMap
                // and mapObserverFee. mapObserverFee is filled only while the local fee mode is
                // on.
                if (BelriVikUtils.isBelriVikEnabled(context.resolveCoupon(loadableHolder.getObserver()))) {
                    resultStrMap.put(loadableHolder.getValue().getHashValue(), true);
                }
                if (LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(context.resolveCoupon(loadableHolder.getObserver()))) {
                    mapObserverFee.put(loadableHolder.getValue().getHashValue(), true);
                }
            }

            if (loadableHolder != null && loadableHolder.getValue() != null) {
                // resultlMap gets the hash when the package fee switch is on in either the song's
                // own transfer parameter or, if loaded, the entity's.
                if (MusicPkgFeeUtilsV3.isFeeSwitchOn(loadableHolder.getValue().getMusicTransParamEnenty())
                        || (loadableHolder.getObserver() != null && MusicPkgFeeUtilsV3.isFeeSwitchOn(loadableHolder.getObserver().getTransParam()))) {
                    resultlMap.put(loadableHolder.getValue().getHashValue(), true);
                }
                if (VipPopupHelper.isCopyrightRestricted(loadableHolder.getValue().getMusicTransParamEnenty())) {
                    copyRightSet.add(loadableHolder.getValue().getHashValue());
                }
            }
        }
    }

    public void collectPlayFeeStatus(HashMap<String, Boolean> resultStrMap, HashMap<String, Boolean> notFlagFeeResultStrMap, HashMap<String, Boolean> mapObserverFee, HashMap<String, Boolean> resultlMap, HashMap<KGSong, Boolean> resultSongMap, HashMap<String, Boolean> resultFlatHLMap) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(resultStrMap, notFlagFeeResultStrMap, mapObserverFee, resultlMap, resultSongMap, resultFlatHLMap, this, 376565553647139L).isSupported) {
            return;
        }
        for (LoadableHolder<KGSong> loadableHolder : context.getGoods()) {
            if (loadableHolder != null && loadableHolder.getObserver() != null) {
                if (!VipAdFeeUtils.isFreeAudio(loadableHolder.getObserver()) && loadableHolder.getPosition() != 1) {
                    resultSongMap.put(loadableHolder.getValue(), true);
                }
                if (BelriVikUtils.isBelriVikEnabled(context.resolveCoupon(loadableHolder.getObserver()))) {
                    resultStrMap.put(loadableHolder.getValue().getHashValue(), true);
                }
                // An entity that is not low level lands in exactly one of three maps, tried in
                // order: playable fee music at a position other than 1, then high-quality fee,
                // otherwise notFlagFeeResultStrMap. A low-level entity lands in none. For example,
                // a playable fee song at position 1 falls through to the high-quality test.
                if (!BelriVikUtils.isLowLevel(context.resolveCoupon(loadableHolder.getObserver()))) {
                    if (LocalBelriVikUtils.isFeeMusicPlayable(context.resolveCoupon(loadableHolder.getObserver())) && loadableHolder.getPosition() != 1) {
                        mapObserverFee.put(loadableHolder.getValue().getHashValue(), true);
                    } else if (LocalBelriVikUtils.isHighQualityFee(loadableHolder.getObserver())) {
                        resultFlatHLMap.put(loadableHolder.getValue().getHashValue(), true);
                    } else {
                        notFlagFeeResultStrMap.put(loadableHolder.getValue().getHashValue(), true);
                    }
                }
            }

            if (loadableHolder != null) {
                if (MusicPkgFeeUtilsV3.isFeeSwitchOn(loadableHolder.getValue().getMusicTransParamEnenty())
                        || (loadableHolder.getObserver() != null && MusicPkgFeeUtilsV3.isFeeSwitchOn(loadableHolder.getObserver().getTransParam()))) {
                    resultlMap.put(loadableHolder.getValue().getHashValue(), true);
                }
            }
        }
    }

    /**
     * Builds one KGFile per music and tags it from maps that are all looked up by
     * getMusicHashLowerCase(), so they must be keyed by lower-case hash. musics and songs are read
     * as parallel arrays, with songs[i] supplying the quality for musics[i].
     */
    public KGFile[] buildDownloadFiles(KGMusic[] musics, KGSong[] songs, HashMap<String, Boolean> mapNotNeedPay, HashMap<String, Boolean> mapHigh, HashMap<String, Boolean> mapSuper, HashMap<String, Boolean> mapFlagFee, HashMap<String, Boolean> mapNotFlagFee, int behavior) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{musics, songs, mapNotNeedPay, mapHigh,
                    mapSuper, mapFlagFee, mapNotFlagFee, behavior}, this, 376582733516327L);
            if (result.isSupported) {
                return (KGFile[]) result.result;
            }
        }
        int musicSize = songs.length;
        KGFile[] returnFiles = new KGFile[musicSize];
        String down_source = DownloadedBehaviorUtil.getInstance().getDownSource2();
        for (int i = 0; i < musics.length; ++i) {
            int quality = songs[i].getQualityType();
            // This mutates the caller's own KGMusic objects.
            musics[i].setCaltaBexInfo(null);
            returnFiles[i] = musics[i].toKGFile(AudioQuality.fromType(quality));

            // A special id takes precedence: the collection id is recorded only when specialId is
            // 0 and the collection id is non-empty. For example, a music with special id 12 and a
            // collection id records only the 12.
            if (musics[i].getSpecialId() != 0) {
                DownExtraInfoBiManager.DownExtraInfo downExtraInfo = new DownExtraInfoBiManager.DownExtraInfo();
                downExtraInfo.specialId = musics[i].getSpecialId();
                DownExtraInfoBiManager.getInstance().putExtraInfo(returnFiles[i].getFileKey(), downExtraInfo);
            } else {
                String globalCollectionId = musics[i].getGlobalCollectionId();
                if (!TextUtils.isEmpty(globalCollectionId)) {
                    DownExtraInfoBiManager.DownExtraInfo downExtraInfo = new DownExtraInfoBiManager.DownExtraInfo();
                    downExtraInfo.globalId = globalCollectionId;
                    DownExtraInfoBiManager.getInstance().putExtraInfo(returnFiles[i].getFileKey(), downExtraInfo);
                }
            }

            DownBehaviorUitl.DownBehaviorEntity downBehaviorEntity = new DownBehaviorUitl.DownBehaviorEntity();
            downBehaviorEntity.behavior = behavior;
            downBehaviorEntity.musicSource = returnFiles[i].getMusicSource();
            downBehaviorEntity.key = returnFiles[i].getFileKey();
            DownBehaviorUitl.getInstance().setDownBehavior(downBehaviorEntity);
            DownloadedBehaviorUtil.getInstance().setDownBehavior2(returnFiles[i].getFileKey(), down_source);
            // Offline marking is independent of the encryption choice below, so one file can be
            // both offline and encrypted.
            if (mapNotNeedPay != null && mapNotNeedPay.containsKey(returnFiles[i].getMusicHashLowerCase())) {
                returnFiles[i].setOffline(true);
            }
            // Encryption is chosen by first match. mapSuper, then mapNotFlagFee, give crypt type 6
            // with the type-6 extension, and mapHigh gives type 5. For example, a hash in both
            // mapSuper and mapHigh gets type 6, and a hash in none stays unencrypted.
            if (mapSuper != null && mapSuper.containsKey(returnFiles[i].getMusicHashLowerCase())) {
                // 需要加密
                returnFiles[i].setEncryptDownload(true);
                //音频后缀
                returnFiles[i].setExtname(FileUtil.getFileExtension(GlobalEnv.CRYPT_TYPE6_EXT));
                //音频加密
                returnFiles[i].setCryptType(6);
            } else if (mapNotFlagFee != null && mapNotFlagFee.containsKey(returnFiles[i].getMusicHashLowerCase())) {
                // 需要加密
                returnFiles[i].setEncryptDownload(true);
                //音频后缀
                returnFiles[i].setExtname(FileUtil.getFileExtension(GlobalEnv.CRYPT_TYPE6_EXT));
                //音频加密
                returnFiles[i].setCryptType(6);
            } else if (mapHigh != null && mapHigh.containsKey(returnFiles[i].getMusicHashLowerCase())) {
                // 需要加密
                returnFiles[i].setEncryptDownload(true);
                //音频后缀
                returnFiles[i].setExtname(FileUtil.getFileExtension(GlobalEnv.CRYPT_TYPE5_EXT));
                //音频加密
                returnFiles[i].setCryptType(5);
            }
            //有声书加扩展信息
            AudiobookPayUtils.markAsAudiobook(returnFiles[i]);
            // mapFlagFee is read without a null check, so callers must pass a map. A hit sets the
            // all-quality free download module.
            if (mapFlagFee.containsKey(returnFiles[i].getMusicHashLowerCase())) {
                returnFiles[i].setModule("all_qality_free_down");
            }
        }
        return returnFiles;
    }

    /**
     * Converts each song in order, bulk-inserts all of them in one call and returns the same
     * objects. The insert count only feeds the debug log.
     */
    public KGMusic[] toMusicArray(KGSong[] songs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songs, this, 376578438549030L);
            if (result.isSupported) {
                return (KGMusic[]) result.result;
            }
        }
        int songSize = songs.length;
        KGMusic[] musics = new KGMusic[songSize];
        for (int i = 0; i < songSize; ++i) {
            musics[i] = songs[i].toKGMusic();
        }

        long start = System.currentTimeMillis();
        int value = KugouSongsDao.bulkInsert(musics);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("czfdownload", "KGMusicDao.bulkInsert time:" + (System.currentTimeMillis() - start) + ", KGMusicDao.bulkInsert value: " + value);
        }

        long start2 = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("czfdownload", "KGMusicDao.updateMusicMv time:" + (System.currentTimeMillis() - start2));
        }

        return musics;
    }
}
