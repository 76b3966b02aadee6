package com.zaltatro.framework.valrenix;

import android.content.Intent;

import app.braleren.ObleVelDaysUtils;
import app.broadcast.BroadcastUtils;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.SourceTag;
import app.network5.ForbiddenTipsHelper;
import app.task2.LoadableHolder;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.framework.FeeTaskInfo;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayBatchSongsParam;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fee check before playing a list of songs. checkAvailable asks the fee server about the songs
 * that are not free, and answers whether the play must stop for payment (interceptFee). With
 * nothing to pay, processNoPaymentSituation hands the playable songs to the player by open type:
 * 0 open the list, 1 insert and play, 2 enqueue, 3 insert. A song the server could not answer
 * for counts as unpaid.
 */
public class MultiSongFeeTask extends CommonListenFeeTask {
    /** How the songs are handed to the player: 0 open list, 1 insert and play, 2 enqueue, 3 insert. */
    protected int openType;
    /** Index in songs of the song to start with; -1 plays the list from its start. */
    protected int playIndex;
    protected boolean playAll;
    /** Start playing when the list is opened (the request-play flag). */
    protected boolean playNow;
    /** The insert-show flag handed on with the list. */
    protected boolean autoStart;
    protected int feeType;
    protected boolean recheckTicket;
    protected ListenTraceModel listenTraceModel;
    protected CmmNorriTiaChannel norriTiaChannel;
    protected ValroVelAlbumCurrentInfo novelInfo;
    protected QueueInfo queueInfo;
    protected PlayBatchSongsParam batchParam;
    protected boolean insertShowForList;
    protected boolean forList;
    protected int sourceType;
    /** 2: no fee popup is shown for this task. */
    protected int listenPartSongMode;
    protected int ringtoneEncryptType;
    /** Made by ListenLocalEncryptFeeTask for local encrypted songs. */
    protected boolean localEncrypt;
    /** 2: started after a login (delayed). */
    protected int triggerType;
    /** 0: the songs are played, not downloaded. */
    protected int autoDownload = 0;
    /** Position in mFeeResourceDatas of the song to play. */
    protected int currentPosition;
    /** The holders of the songs, with the fee goods the server answered. */
    protected List<LoadableHolder<KGTalleRel>> mFeeResourceDatas;
    /** Songs of the list that may still be listened to for free by the daily count. */
    protected int canObleVelByDayCount;

    public MultiSongFeeTask(KGTalleRel[] wrappers) {
        this.songs = wrappers == null ? new KGTalleRel[0] : wrappers;
        init();
    }

    public MultiSongFeeTask(KGTalleRel wrapper) {
        this(wrapper == null ? null : new KGTalleRel[]{wrapper});
    }

    @Override
    public void init() {
        super.init();
        FeeTaskInfo info = new FeeTaskInfo();
        info.setType("Listen");
        info.setDescription("play");
        info.setCount(0);
        setTaskInfo(info);
        if (this.songs.length > 0 && this.songs[0] != null) {
            setName(this.songs[0].getSource());
        }
    }

    public void setSongs(KGTalleRel[] wrappers) {
        this.songs = wrappers == null ? new KGTalleRel[0] : wrappers;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setPosition(int position) {
        this.playIndex = position;
    }

    @Override
    public int getPosition() {
        return this.playIndex;
    }

    public void setPlayAll(boolean playAll) {
        this.playAll = playAll;
    }

    public void setRequestPlay(boolean playNow) {
        this.playNow = playNow;
    }

    public void setInsertShow(boolean insertShow) {
        this.autoStart = insertShow;
    }

    public void setInsertShowForList(boolean insertShowForList) {
        this.insertShowForList = insertShowForList;
    }

    public void setForList(boolean forList) {
        this.forList = forList;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setRecheckTicket(boolean recheckTicket) {
        this.recheckTicket = recheckTicket;
    }

    public void setListenTraceModel(ListenTraceModel listenTraceModel) {
        this.listenTraceModel = listenTraceModel;
    }

    public void setNorriTiaChannel(CmmNorriTiaChannel channel) {
        this.norriTiaChannel = channel;
    }

    public void setNovelInfo(ValroVelAlbumCurrentInfo novelInfo) {
        this.novelInfo = novelInfo;
    }

    public void setQueueInfo(QueueInfo queueInfo) {
        this.queueInfo = queueInfo;
    }

    public void setBatchParam(PlayBatchSongsParam batchParam) {
        this.batchParam = batchParam;
    }

    public void setListenPartSongMode(int mode) {
        this.listenPartSongMode = mode;
    }

    public void setRingtoneEncryptType(int ringtoneEncryptType) {
        this.ringtoneEncryptType = ringtoneEncryptType;
    }

    public void setLocalEncrypt(boolean localEncrypt) {
        this.localEncrypt = localEncrypt;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /** The holders the fee check runs over: one a song. */
    public List<LoadableHolder<KGTalleRel>> getHolders() {
        return loadGoods();
    }

    /** The holders of the songs, built once; the song to play is at currentPosition. */
    public List<LoadableHolder<KGTalleRel>> getFeeResourceDatas() {
        if (this.mFeeResourceDatas == null) {
            this.mFeeResourceDatas = getHolders();
            this.currentPosition = Math.max(this.playIndex, 0);
        }
        return this.mFeeResourceDatas;
    }

    /** No songs: nothing to check. */
    public boolean isFeeSkipped() {
        return this.songs == null || this.songs.length == 0;
    }

    /**
     * Before the fee data: free by the song's own privilege flags. After: free when the server
     * answered free goods for it. No answer is not free.
     */
    public boolean isMusicFree(KGTalleRel wrapper, boolean isBeforeGetFeeDatas) {
        if (wrapper == null) {
            return false;
        }
        if (isBeforeGetFeeDatas) {
            return BelriVikUtils.isFreeByParam(wrapper.getMusicTransParam());
        }
        FeeGoods goods = getPart(wrapper.getHashValueOrSq());
        return goods != null && BelriVikUtils.isFreeEntity(goods);
    }

    /** A holder with a song that is not free before the fee data is asked for. */
    public boolean needsPayment(LoadableHolder<KGTalleRel> holder) {
        return holder != null && holder.getValue() != null && !isMusicFree(holder.getValue(), true);
    }

    /** The goods a fee request is rebuilt from. */
    public FeeGoods toFeeEntity(FeeGoods goods) {
        return goods;
    }

    public FeeGoodsItem buildGoodsItem(KGTalleRel wrapper) {
        if (wrapper == null) {
            return null;
        }
        if (wrapper.isMusicMode()) {
            return BelriVikUtils.buildBelriVikParam(wrapper.getMusic());
        } else if (wrapper.isKgFileMode()) {
            return BelriVikUtils.buildFileFeeParamDefault(wrapper.getKgFile());
        }
        return null;
    }

    /** Whether the goods of a holder may be confirmed without asking the user. */
    public boolean isAutoConfirm(LoadableHolder<KGTalleRel> holder) {
        return false;
    }

    /** Only the VIP-free songs are checked for the song to play when true. */
    public boolean isVipFreeEnabled() {
        return false;
    }

    /** Whether free listening (by the daily count) may stand in for payment. */
    public boolean canUseObleVel() {
        return this.listenPartSongMode != 2;
    }

    public boolean canShowFreeModeDialog() {
        return this.partFlag;
    }

    public boolean checkCanShowAutoDialog(KGTalleRel wrapper, FeeGoods goods) {
        return this.listenPartSongMode != 2 && wrapper != null && goods != null && canShowFreeModeDialog();
    }

    public void checkCanObleVelByDayCount() {
        this.canObleVelByDayCount = canUseObleVel()
                ? ObleVelDaysUtils.getCanObleVelByDayCount(getFeeResourceDatas(), this.currentPosition, this.openType, this.listenTraceModel)
                : 0;
    }

    /** True while a song of the list still needs payment (no answer counts as unpaid). */
    public boolean hasPayment() {
        List<LoadableHolder<KGTalleRel>> datas = getFeeResourceDatas();
        if (datas == null) {
            return false;
        }
        if (isVipFreeEnabled()) {
            LoadableHolder<KGTalleRel> current = this.currentPosition < datas.size() ? datas.get(this.currentPosition) : null;
            return current != null && current.getValue() != null && !isMusicFree(current.getValue(), false)
                    && !isMusicFree(current.getValue(), true);
        }
        for (LoadableHolder<KGTalleRel> holder : datas) {
            if (needsPayment(holder) && !isMusicFree(holder.getValue(), false)) {
                return true;
            }
        }
        return false;
    }

    /** True stops the play for payment. */
    public boolean interceptFee() {
        if (!hasPayment()) {
            return false;
        }
        checkCanObleVelByDayCount();
        return this.canObleVelByDayCount <= 0;
    }

    /** Asks the fee server about the songs that are not free; their holders keep the answer. */
    private void queryFeeDatas(List<LoadableHolder<KGTalleRel>> datas) {
        List<LoadableHolder<KGTalleRel>> asked = new ArrayList<>();
        List<FeeGoodsItem> requests = new ArrayList<>();
        for (LoadableHolder<KGTalleRel> holder : datas) {
            if (!needsPayment(holder)) {
                continue;
            }
            FeeGoodsItem item = holder.getObserver() != null ? BelriVikUtils.buildEntityFeeParam(toFeeEntity(holder.getObserver()))
                    : holder.getFetcher();
            if (item == null) {
                item = buildGoodsItem(holder.getValue());
                holder.setFetcher(item);
            }
            if (item != null) {
                requests.add(item);
                asked.add(holder);
            }
        }
        if (requests.isEmpty()) {
            return;
        }
        MediaStoreResult result = new FeeQueryProtocol().query(new SourceTag(), "play", 0, requests, com.zaltatro.common.utils.ShareNetworkConfig.getNetworkType(), ParamsBuilder.create());
        // Answers are paired by index; an answer of another size is dropped (the songs stay unpaid).
        if (result != null && result.getItems() != null && result.getItems().size() == asked.size()) {
            for (int i = 0; i < asked.size(); i++) {
                asked.get(i).setObserver((FeeGoods) result.getItems().get(i));
            }
            registerParts(asked);
        }
    }

    @Override
    public boolean checkAvailable() {
        prepareSongs(this.songs, this.playIndex);
        setGoods(fetchGoods());
        this.mFeeResourceDatas = null;
        if (isFeeSkipped()) {
            return false;
        }
        List<LoadableHolder<KGTalleRel>> datas = getFeeResourceDatas();
        if (datas == null || datas.isEmpty()) {
            return false;
        }
        queryFeeDatas(datas);
        return interceptFee();
    }

    /** Records the song to start with as the first wrapper. */
    public void prepareSongs(KGTalleRel[] wrappers, int position) {
        if (wrappers != null && position >= 0 && position < wrappers.length) {
            setFirstWrapper(wrappers[position]);
        }
    }

    /**
     * The songs of the holders that may be played: without dropUnpaid every song with a value,
     * with it only the free ones. clearForceDownload clears the force-download mask as the list
     * goes to the player; convert turns the wrappers into the player's form.
     */
    public KGTalleRel[] filterSongs(List<LoadableHolder<KGTalleRel>> holders, boolean dropUnpaid, boolean clearForceDownload, boolean convert) {
        if (holders == null || holders.isEmpty()) {
            return new KGTalleRel[0];
        }
        List<KGTalleRel> list = new ArrayList<>();
        for (LoadableHolder<KGTalleRel> holder : holders) {
            if (holder == null || holder.getValue() == null) {
                continue;
            }
            KGTalleRel wrapper = holder.getValue();
            if (dropUnpaid && needsPayment(holder) && !isMusicFree(wrapper, false)) {
                continue;
            }
            if (clearForceDownload) {
                if (wrapper.isMusicMode()) {
                    wrapper.getMusic().setMaskOfForceDownload(0);
                } else if (wrapper.isKgFileMode()) {
                    wrapper.getKgFile().setMaskOfForceDownload(0);
                }
            }
            list.add(wrapper);
        }
        KGTalleRel[] wrappers = list.toArray(new KGTalleRel[0]);
        return convert ? app.tallerel.TalleRelFactory.convertWrappers(wrappers) : wrappers;
    }

    /** Index in filtered of the song at index of songs (0 when it was filtered out). */
    public int findPlayIndex(KGTalleRel[] songs, KGTalleRel[] filtered, int index) {
        return findIndexInList(songs, filtered, index);
    }

    /** An index inside wrappers; out of range gives -1 when allowNone, else 0. */
    public int resolvePlayIndex(KGTalleRel[] wrappers, int index, boolean allowNone) {
        if (wrappers != null && index >= 0 && index < wrappers.length) {
            return index;
        }
        return allowNone ? -1 : 0;
    }

    @Override
    public void processNoPaymentSituation() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MultiSongFeeTask", "processNoPaymentSituation openType=" + this.openType);
        }
        // Songs still unpaid stay out, unless the daily free-listen count let the play through.
        KGTalleRel[] wrappers = filterSongs(this.goods, this.canObleVelByDayCount <= 0, true, true);
        if (wrappers.length == 0) {
            return;
        }
        handleSongs(wrappers, this.playNow);
    }

    /** Hands the songs to the player by open type. */
    public void handleSongs(KGTalleRel[] wrappers, boolean autoPlay) {
        switch (this.openType) {
            case 0:
                openSongList(wrappers, resolvePlayIndex(wrappers, findPlayIndex(this.songs, wrappers, this.playIndex), false), autoPlay, this.autoStart);
                break;
            case 1:
                insertPlay(wrappers, this.autoStart);
                break;
            case 2:
                enqueueSongs(wrappers, this.forList ? this.insertShowForList : autoPlay);
                break;
            case 3:
                insertSongs(wrappers, this.insertShowForList);
                break;
            default:
                break;
        }
    }

    /** Marks the wrappers and opens them at position with this task's queue, novel and batch info. */
    public String openSongList(KGTalleRel[] wrappers, int position, boolean playNow, boolean autoStart) {
        markWrappers(wrappers);
        return PlaybackServiceUtil.getPlayUrlsWithQueue(wrappers, position, playNow, autoStart, false, this.novelInfo, false, this.queueInfo, this.batchParam);
    }

    /** Inserts the wrappers into the queue and plays them; the insert broadcast follows. */
    public void insertPlay(KGTalleRel[] wrappers, boolean autoPlay) {
        int count = wrappers == null ? 0 : wrappers.length;
        markWrappers(wrappers);
        if (count > 0) {
            PlaybackServiceUtil.insertPlay(app.context2.AppState.getContext(), wrappers, false, true, autoPlay, getValreNix(), true, false, this.listenTraceModel);
        }
        Intent intent = new Intent("android.intent.action.ACTION_PLAYER_INSER_SECESS");
        intent.putExtra("playNow", autoPlay);
        intent.putExtra("insertCount", count);
        intent.putExtra("allCount", this.songs == null ? 0 : this.songs.length);
        BroadcastUtils.sendBroadcast(intent);
    }

    /** The tip of a song that is limited (free for a time); the base shows none. */
    public void showLimitedTip(KGTalleRel wrapper) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MultiSongFeeTask", "showLimitedTip");
        }
    }

    /** The play is refused: the forbidden broadcast. */
    public void onForbidden() {
        ForbiddenTipsHelper.sendForbiddenBroadcast(1001);
    }

    /** The user cancelled the payment. */
    public void onFeeCancel() {
        resetPaymentState();
    }

    /** Drops the fee data and wakes the dispatcher. */
    public void release() {
        this.mFeeResourceDatas = null;
        releaseLock();
    }
}
