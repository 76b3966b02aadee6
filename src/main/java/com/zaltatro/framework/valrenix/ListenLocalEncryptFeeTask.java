/*
 * Decides, for a batch of local song wrappers, whether playback must pass through a fee check, and
 * hands the songs to the player in one of four ways. The constructor turns a null array into an
 * empty one and calls init, which counts entries whose getCharge2 passes isVipTypeFlag, fills a
 * FeeTaskInfo and sets name and status from the first song. checkAvailable picks one target song
 * from firstOnly, mode and startIndex, runs a fee request for it, and then returns true, sets
 * noPayment, or falls back to the carrier-user check. processNoPaymentSituation then either starts
 * a background job that refreshes file hashes and queues a MultiSongFeeTask, or sends the loaded
 * goods to the player by mode. Every method first offers its call to SwordProxy and skips its own
 * body when the proxy reports the call supported.
 */
package com.zaltatro.framework.valrenix;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.valrenix.framework.FeeTaskManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.VipPopupHelper;
import app.tallerel.TalleRelFactory;
import app.network5.ForbiddenTipsHelper;
import app.stats2.ApmTimerHelper;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ListenLocalEncryptFeeTask extends CommonListenFeeTask {
    /**
     * How the songs are handed to the player: 0 open list, 1 insert and play, 2 enqueue, 3 insert.
     */
    private int mode;
    /**
     * Number of songs whose getCharge2 passes BelriVikUtils.isVipTypeFlag, counted once in init;
     * insertPlay subtracts it from the song count for the allCount extra.
     */
    private int encryptedCount;
    /**
     * Length of songs when init runs; bounds both loops there.
     */
    private int totalCount;
    /**
     * Written only through setStatus; init passes in the first song's source when that song is in
     * music mode.
     */
    private int songSource;
    /**
     * Cleared on each checkAvailable call and set when the target song reaches the fee branch
     * without the early true return; processNoPaymentSituation then takes the background
     * save-and-deliver path instead of dispatching by mode.
     */
    private boolean noPayment;
    private int feeLimit;
    /**
     * Set through setInsertShow; forwarded as setInsertShow to the queued MultiSongFeeTask and as
     * the last flag to openSongList and insertPlay.
     */
    private boolean autoCollect;
    /**
     * Flag handed to enqueueSongs and insertSongs in modes 2 and 3.
     */
    private boolean playNow;
    /**
     * Set through setRequestPlay; forwarded as setRequestPlay to the queued task in mode 0 and as
     * the third argument to openSongList.
     */
    private boolean skipPayment;
    /**
     * Set through setPlayAll; when true, checkAvailable checks songs[0] whatever the mode, and
     * mode 0 forwards the flag as setPlayAll.
     */
    private boolean firstOnly;
    /**
     * Set through setPosition; in mode 0 it picks the song that checkAvailable checks (out of
     * range means no song) and the start position for the queued task and for openSongList.
     */
    private int startIndex;
    private boolean feeRequired;
    private QueueInfo queueInfo;
    /**
     * Last song sent through a fee request by checkAvailable; null until that happens.
     */
    KGTalleRel currentWrapper;
    private List<KGTalleRel> pendingTracks;
    /**
     * Passed through to the queued MultiSongFeeTask and to PlaybackServiceUtil.insertPlay.
     */
    protected ListenTraceModel traceModel;

    /**
     * Mode starts at 0, so a new task opens the list unless setOpenType changes it; the null check
     * runs before init, so init can read songs.length safely.
     */
    public ListenLocalEncryptFeeTask(KGTalleRel[] params) {
        this.mode = 0;
        this.currentWrapper = null;
        this.songs = params;
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("feedebug", "ListenLocalEncryptFeeTask <init>");
        }
        if (this.songs == null) {
            this.songs = new KGTalleRel[0];
        }
        init();
    }

    /**
     * Recomputes the file hash from disk for each file that collectFilesToUpdate returns, sets its
     * music hash from getNormalizedHash, then writes the whole batch in one DAO call; an empty
     * list skips the write. Runs off the main thread, from saveAndDeliver.
     */
    private void updateFileMeta(KGTalleRel[] params) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(params, this, 376982165480996L).isSupported) {
            List<KGFile> staleEntries = collectFilesToUpdate(params);
            if (staleEntries != null && staleEntries.size() >= 1) {
                for (KGFile entry : staleEntries) {
                    entry.setFileHash(FixMusicManager.calcMusicHash(entry.getFilePath()));
                    entry.setMusicHash(entry.getNormalizedHash());
                }
                KGFileDao.batchUpdateFileHashes(staleEntries);
            }
        }
    }

    /**
     * Queues a new MultiSongFeeTask over the converted songs, marked local-encrypt and given the
     * same ValreNix and trace model. Mode 0 copies the list-opening settings (open type 0,
     * position, play-all, request-play); every other mode becomes open type 1 and copies only
     * insert-show. A delayed call sets trigger type 2 in both branches.
     */
    private void submitPlayTask(boolean delayed) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(delayed), this, 377025115154470L).isSupported) {
            MultiSongFeeTask loginTask;
            if (this.mode == 0) {
                loginTask = new MultiSongFeeTask(prepareWrappers(this.songs));
                loginTask.setOpenType(0);
                loginTask.setPosition(this.startIndex);
                loginTask.setPlayAll(this.firstOnly);
                loginTask.setInsertShow(this.autoCollect);
                loginTask.setRequestPlay(this.skipPayment);
                loginTask.setValreNix(getValreNix());
                loginTask.setLocalEncrypt(true);
                if (delayed) {
                    loginTask.setTriggerType(2);
                }
                loginTask.setListenTraceModel(this.traceModel);
                FeeTaskManager.getInstance().addTask(loginTask);
                return;
            }
            loginTask = new MultiSongFeeTask(prepareWrappers(this.songs));
            loginTask.setLocalEncrypt(true);
            if (delayed) {
                loginTask.setTriggerType(2);
            }
            loginTask.setOpenType(1);
            loginTask.setInsertShow(this.autoCollect);
            loginTask.setValreNix(getValreNix());
            loginTask.setListenTraceModel(this.traceModel);
            FeeTaskManager.getInstance().addTask(loginTask);
        }
    }

    /**
     * Converts the wrappers through TalleRelFactory.convertWrappers; used for the queued task and
     * as the last step of buildWrapperArray.
     */
    private KGTalleRel[] prepareWrappers(KGTalleRel[] params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy1Arg(params, this, 377016525219876L);
            if (_proxyResult.isSupported) {
                return (KGTalleRel[]) _proxyResult.result;
            }
        }
        return TalleRelFactory.convertWrappers(params);
    }

    /**
     * With noPayment set, the songs take the background path with delayed false. Otherwise the
     * loaded goods become wrappers and are sent by mode; a mode outside 0 to 3 does nothing.
     */
    @Override
    public void processNoPaymentSituation() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 376913446003236L).isSupported) {
            if (this.noPayment) {
                saveAndDeliver(false);
                return;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ListenLocalEncryptFeeTask", "processNoPaymentSiduation");
            }
            KGTalleRel[] wrappers = buildWrapperArray(this.goods, true);
            switch (this.mode) {
                case 0:
                    // buildWrapperArray drops holders that have no value, so startIndex, which
                    // counts over songs, is mapped into the shorter wrapper array before the list
                    // is opened.
                    openSongList(wrappers, findIndexInList(this.songs, wrappers, this.startIndex), this.skipPayment, this.autoCollect);
                    break;
                case 1:
                    insertPlay(wrappers, this.autoCollect);
                    break;
                case 2:
                    enqueueSongs(wrappers, this.playNow);
                    break;
                case 3:
                    insertSongs(wrappers, this.playNow);
                    break;
            }
        }
    }

    /**
     * Stores the given value in songSource.
     */
    @Override
    public void setStatus(int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 377012230252579L).isSupported) {
            return;
        }
        this.songSource = status;
    }

    /**
     * Sends the forbidden-tips broadcast with code 1001; no field of this task changes.
     */
    @Override
    public void resetPaymentState() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 376891971166247L).isSupported) {
            ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
        }
    }

    @Override
    public int getPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376947805742116L);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        return this.feeLimit;
    }

    /**
     * Called from the constructor, so songs is already non-null here.
     */
    @Override
    public void init() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 376879086264356L).isSupported) {
            super.init();
            this.totalCount = this.songs.length;
            this.encryptedCount = 0;
            // Null entries are skipped, so they never count as encrypted.
            for (int i = 0; i < this.totalCount; i++) {
                if (this.songs[i] != null && BelriVikUtils.isVipTypeFlag(this.songs[i].getCharge2())) {
                    this.encryptedCount++;
                }
            }
            // Cancels any running APM timing, then reports type 1 followed by the local VIP type.
            ApmTimerHelper.cancelTiming();
            ApmTimerHelper.reportMType(1);
            ApmTimerHelper.reportMType(CommonEnvManager.getVipTypeLocal());
            this.pendingTracks = new ArrayList();
            FeeTaskInfo taskObj = new FeeTaskInfo();
            this.pendingIds = new ArrayList();
            taskObj.setType("Listen");
            taskObj.setDescription("play");
            taskObj.setCount(0);

            boolean isFenlaVio;
            // Example: a first song in music mode with getSongSource 2 gives the title collection;
            // the UGC scan below can still overwrite it.
            isFenlaVio = this.songs != null && this.songs.length > 0 && this.songs[0] != null && this.songs[0].getMusic() != null && this.songs[0].getMusic().getSongSource() == 2;

            if (this.songs != null && this.songs.length > 0 && this.songs[0] != null) {
                setName(this.songs[0].getSource());
            }
            taskObj.setTitle(isFenlaVio ? "collection" : "");
            if (CollectionUtils.isNotEmptyArray(this.songs)) {
                // Only the first entry that has music data decides: sources 9 to 11 mark the task
                // as UGC with count 1, and the break ends the scan whether or not the source
                // matched. For example, songs [null, source 10, source 3] give kUgcMusicLib.
                for (int i = 0; i < this.totalCount; i++) {
                    if (this.songs[i] != null && this.songs[i].getMusic() != null) {
                        int songSource = this.songs[i].getMusic().getSongSource();
                        if (songSource >= 9 && songSource <= 11) {
                            taskObj.setTitle("kUgcMusicLib");
                            taskObj.setCount(1);
                        }
                        break;
                    }
                }
            }

            setTaskInfo(taskObj);
            // Runs after setTaskInfo; setName here repeats the earlier call with the same
            // first-song source.
            if (this.songs.length >= 1) {
                if (this.songs[0] != null && this.songs[0].isMusicMode()) {
                    setStatus(this.songs[0].getMusic().getSongSource());
                }
                if (this.songs[0] != null) {
                    setName(this.songs[0].getSource());
                }
            }
        }
    }

    /**
     * Returns the roaming flag from ForbiddenTipsHelper.
     */
    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376887676198950L);
            if (_proxyResult.isSupported) {
                return ((Boolean) _proxyResult.result).booleanValue();
            }
        }
        return ForbiddenTipsHelper.isRoaming();
    }

    /**
     * Looks only at local-file entries. If both getHashValue2 and the file's normalized hash are
     * empty, the file is returned for rehashing; if only getHashValue2 is empty, the normalized
     * hash is copied into the music hash in place and the file is not returned.
     */
    public List<KGFile> collectFilesToUpdate(KGTalleRel[] params) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy1Arg(params, this, 376977870513699L);
            if (_proxyResult.isSupported) {
                return (List) _proxyResult.result;
            }
        }
        List<KGFile> staleEntries = new ArrayList<>();
        for (KGTalleRel param : params) {
            if (param.isKgFileMode()) {
                if (TextUtils.isEmpty(param.getHashValue2()) && TextUtils.isEmpty(param.getKgFile().getNormalizedHash())) {
                    staleEntries.add(param.getKgFile());
                } else if (TextUtils.isEmpty(param.getHashValue2())) {
                    param.getKgFile().setMusicHash(param.getKgFile().getNormalizedHash());
                }
            }
        }
        return staleEntries;
    }

    /**
     * Null or empty input gives an empty array, and holders whose value is null are dropped. When
     * local fee mode is on and the user is not a carrier user, the force-download mask on each
     * music or file object is cleared in place, so the change also shows on the caller's holders.
     */
    public KGTalleRel[] buildWrapperArray(List<LoadableHolder<KGTalleRel>> params, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy2Arg(params, Boolean.valueOf(flag), this, 376969280579105L);
            if (_proxyResult.isSupported) {
                return (KGTalleRel[]) _proxyResult.result;
            }
        }
        if (params == null || params.size() == 0) {
            return new KGTalleRel[0];
        }
        List<KGTalleRel> wrapperList = new ArrayList<>();
        int size = params.size();
        for (int i = 0; i < size; i++) {
            LoadableHolder<KGTalleRel> goodsBean = params.get(i);
            if (goodsBean != null && goodsBean.getValue() != null) {
                if (LocalBelriVikUtils.isFeeModeEnabled() && !CommonEnvManager.isUnicomUser()) {
                    if (goodsBean.getValue().isMusicMode()) {
                        goodsBean.getValue().getMusic().setMaskOfForceDownload(0);
                    } else {
                        goodsBean.getValue().getKgFile().setMaskOfForceDownload(0);
                    }
                }
                wrapperList.add(goodsBean.getValue());
            }
        }
        return prepareWrappers(wrapperList.toArray(new KGTalleRel[0]));
    }

    public QueueInfo getQueueInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376896266134048L);
            if (_proxyResult.isSupported) {
                return (QueueInfo) _proxyResult.result;
            }
        }
        return this.queueInfo;
    }

    /**
     * Marks the wrappers and inserts them only when there is at least one, but always sends the
     * insert-success broadcast. allCount is the song count minus encryptedCount; for example, 10
     * songs with 3 flagged gives allCount 7, even when insertCount is 0.
     */
    public void insertPlay(KGTalleRel[] params, boolean z) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(params, Boolean.valueOf(z), this, 376952100709413L).isSupported) {
            int wrapperLen = params == null ? 0 : params.length;
            int songsLen = this.songs == null ? 0 : this.songs.length;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("ListenLocalEncryptFeeTask", "insertPlay songs count=" + wrapperLen);
            }
            markWrappers(params);
            if (wrapperLen > 0) {
                PlaybackServiceUtil.insertPlay(app.context2.AppState.getContext(), params, false, true, z, null, true, false, this.traceModel);
            }
            Intent intent = new Intent("android.intent.action.ACTION_PLAYER_INSER_SECESS");
            intent.putExtra("playNow", z);
            intent.putExtra("insertCount", wrapperLen);
            intent.putExtra("allCount", songsLen - this.encryptedCount);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * The hash refresh and the task submission run in that order on a TaskExecutor thread, so the
     * rehash is written before the MultiSongFeeTask is queued; the caller returns at once.
     */
    public void saveAndDeliver(final boolean flag) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(flag, this, 377020820187173L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ListenLocalEncryptFeeTask.this.updateFileMeta(ListenLocalEncryptFeeTask.this.songs);
                    ListenLocalEncryptFeeTask.this.submitPlayTask(flag);
                }
            });
        }
    }

    /**
     * Marks the wrappers, asks the playback service to play them from index with both flags, then
     * hands this task's queue info to the service; always returns an empty string.
     */
    public String openSongList(KGTalleRel[] params, int index, boolean flag1, boolean flag2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy4Arg(params, Integer.valueOf(index), Boolean.valueOf(flag1), Boolean.valueOf(flag2), this, 376956395676710L);
            if (_proxyResult.isSupported) {
                return (String) _proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("ListenLocalEncryptFeeTask", "openSongList songs count=" + (params == null ? 0 : params.length));
        }
        markWrappers(params);
        PlaybackServiceUtil.getPlayUrlForWrappers(params, index, flag1, flag2);
        PlaybackServiceUtil.setQueueInfo(getQueueInfo());
        return "";
    }

    public void setRequestPlay(boolean skipPayment) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(skipPayment, this, 376939215807522L).isSupported) {
            this.skipPayment = skipPayment;
        }
    }

    /**
     * Reloads goods and clears noPayment on every call, and a carrier VIP level returns false at
     * once. Choice of target: firstOnly takes songs[0]; otherwise mode 0 takes songs[startIndex]
     * if it is in range; otherwise only a batch of one song has a target. For example, mode 2 with
     * 3 songs has no target and returns the plain carrier check.
     */
    @Override
    public boolean checkAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy0Arg(this, 376904856068642L);
            if (_proxyResult.isSupported) {
                return ((Boolean) _proxyResult.result).booleanValue();
            }
        }
        setGoods(fetchGoods());
        this.noPayment = false;
        if (CommonEnvManager.isUnicomVipLevel()) {
            return false;
        }
        boolean available = !CommonEnvManager.isUnicomUser();
        if (LocalBelriVikUtils.isFeeSwitchEnabled() && this.songs != null && this.songs.length > 0) {
            KGTalleRel target = null;

            if (this.firstOnly) {
                target = this.songs[0];
            } else if (this.mode == 0) {
                int i = this.startIndex;
                if (i < 0 || i >= this.songs.length) {
                    target = null;
                } else
                    target = this.songs[i];
                if (target == null) {
                    target = null;
                }
            } else if (this.songs.length == 1) {
                target = this.songs[0];
            } else {
                target = null;
            }
            if (target != null) {
                this.currentWrapper = target;
                // The fee request for the target is fired before the checks below.
                FeeManager.getInstance().createRequest(target).execute(false, null);
                // getKgFileOrNull(false) is reached only when isKgFileMode is true.
                this.feeRequired = VipPopupHelper.isCopyrightRestricted(target.getMusicTransParam()) || (target.isKgFileMode() && (FilterUtil.isArchiveFile(target.getKgFileOrNull(false).getFilePath()) || target.getKgFileOrNull(false).getCryptType() == 4));
                // Fee branch: a restricted song, an archive or crypt-type-4 file, or, for
                // non-carrier users, a basic-fee song. A restricted song with a mix id of 0 or
                // less returns true; every other fee case sets noPayment and returns false.
                if (this.feeRequired || (!CommonEnvManager.isUnicomUser() && MusicPkgFeeUtilsV3.isFeeBasic(target.getMusicTransParam()))) {
                    if (this.feeRequired && target.getMixId() <= 0L) {
                        return true;
                    }
                    this.noPayment = true;
                    return false;
                }
            }
        }
        // Reached when the fee switch is off, there is no target, or no fee case applied: true
        // only for non-carrier users.
        return available;
    }

    public void setListenTraceModel(ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(traceModel, this, 377029410121767L).isSupported) {
            this.traceModel = traceModel;
        }
    }

    public void setPlayAll(boolean b) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(b), this, 376883381231653L).isSupported) {
            this.firstOnly = b;
        }
    }

    public void setPosition(int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 376930625872928L).isSupported) {
            this.startIndex = i;
        }
    }

    /**
     * Returns this so calls can be chained; openSongList later hands the stored value to the
     * playback service.
     */
    public ListenLocalEncryptFeeTask setQueueInfo(QueueInfo queueInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _proxyResult = SwordProxy.proxy1Arg(queueInfo, this, 376900561101345L);
            if (_proxyResult.isSupported) {
                return (ListenLocalEncryptFeeTask) _proxyResult.result;
            }
        }
        this.queueInfo = queueInfo;
        return this;
    }

    public void setInsertShow(boolean z) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 376909151035939L).isSupported) {
            this.autoCollect = z;
        }
    }

    /**
     * Chooses the branch in processNoPaymentSituation and submitPlayTask, and whether
     * checkAvailable uses startIndex to pick the target.
     */
    public void setOpenType(int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 376922035937830L).isSupported) {
            this.mode = i;
        }
    }
}
