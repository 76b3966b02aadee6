/*
 * Plays one shared song and runs its fee and listen-part flow. The constructor turns the ShareSong
 * into a talleRel, registers for player callbacks and EventBus events, and stores the track
 * length. Measure2 events start playback, seek by a ratio, or open a fee flow at a position.
 * restartPlayback pauses the active source; for some charge values it posts message 1 to the
 * handler from initHandler. checkPlaybackState then queries fee data and, 100 ms later, has
 * mainHandler queue the song (arg1 1) or request fees (arg1 2). While this runs, the retrying flag
 * blocks UI commands and repeated error retries.
 */
package app.share.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import app.context2.AppState;
import app.json.util.ValreNixLauncher;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.model11.ItemData;
import app.model11.Measure2;
import app.model11.PlayStateChangedEvent;
import app.tallerel.TalleRelFactory;
import app.playback4.PlaybackControl;
import app.radio.playback.PlaybackFacade;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.ChannelHelper;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.staticclass.StaticHandler;

import de.greenrobot.event.EventBus;

import solrafen.SolraFenManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SolraFenPlayerManager extends PlayStateListenerAdapter {
    /**
     * Listen-part segment bounds as fractions of the song info duration; static, so every instance
     * shares them, and resetProgress and release set both back to 0.
     */
    public static float startRatio = 0;
    public static float endRatio = 0;
    public KGTalleRel talleRel;
    /**
     * Static and shared by all instances; the constructor sets it from the ShareSong and
     * checkPlaybackState replaces it with the duration the fee query reports.
     */
    private static long trackDuration;
    /**
     * Set only by release; after that, showToast and updatePlayback do nothing.
     */
    private boolean released;


    private ShareSong shareSong;


    public SolraFenPlayerManager(ShareSong shareSong) {
        this.shareSong = shareSong;
        KGMusic kgMusic = new KGMusic();
        kgMusic.setHashValue(shareSong.hashValue);
        kgMusic.setFeeAlbumId(shareSong.albumId);
        kgMusic.setMixId(shareSong.mixId);
        kgMusic.setDuration(shareSong.duration);
        kgMusic.setDisplayName(shareSong.artistName + " - "
                + shareSong.trackName);
        kgMusic.setCharge(shareSong.charge);

        // Initiator id 1024 is tagged with the class name; every later fee, queue and listen-part
        // call works on this talleRel.
        talleRel = TalleRelFactory.wrapMusic(kgMusic, Initiator.fromId(1024L).withArg("SolraFenPlayerManager"));

        trackDuration = shareSong.duration;
        // Used as a start position only when positive, and cast to int.
        if (shareSong.mixIdRaw > 0L) {
            talleRel.setCurPositionValue((int) shareSong.mixIdRaw);
        }

        // Both registrations are undone in release, so an instance that is never released keeps
        // getting player callbacks and events.
        PlaybackServiceUtil.registerCallback(this);
        EventBus.getDefault().register(this);

    }

    public void onEventMainThread(ChannelHelper channelHelper) {
        if (channelHelper.shouldReset()) {
            resetProgress();
        }
    }

    /**
     * Kind 1 starts playback, kind 2 seeks, kind 3 opens a fee flow; other kinds are ignored.
     * Returning while retrying keeps UI commands from racing the fee query in flight.
     */
    public void onEventMainThread(Measure2 modelT) {
        synchronized (SolraFenPlayerManager.class) {
            if (retrying) {
                return;
            }
        }
        if (modelT.getKind() == 1) {
            startPlayback();
        } else if (modelT.getKind() == 2) {
            seekToRatio(modelT.getFloatValue());
        } else if (modelT.getKind() == 3) {
            handleFeesTrigger(modelT.getSecondIntValue(), modelT.getFloatValue());
        }
    }

    /**
     * Both are read under the class lock; requestFees prefers currentFeesRef and falls back to
     * feesRef, while handleFeesTrigger uses only currentFeesRef.
     */
    private static WeakReference<ValreNixInterface> feesRef;
    private static WeakReference<ValreNixInterface> currentFeesRef;
    private StaticHandler handler;
    private boolean retrying;
    private FeeGoods currentItem;
    /**
     * Source code 0 to 4 returned by pausePlayback in restartPlayback; executePendingAction acts
     * on it after release.
     */
    private int pendingAction;
    /**
     * Message 0 ends a retry. arg1 1 queues the song and arg1 2 requests fees; arg1 0 (a failed
     * query) only clears retrying.
     */
    private Handler mainHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    synchronized (SolraFenPlayerManager.class) {
                        retrying = false;
                    }
                    if (msg.arg1 == 1) {
                        applyPlayback();
                    } else if (msg.arg1 == 2) {
                        requestFees();
                    }
                    break;
                }
            }
        }
    };
    private StaticHandler.StaticHandlerInterface handlerCallback = new StaticHandler.StaticHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                checkPlaybackState();
            }
        }
    };

    /**
     * Must be called before restartPlayback, or before an error with extra 18 or 19, because both
     * use handler.
     */
    public void initHandler(Looper looper) {
        this.handler = new StaticHandler(looper, handlerCallback);
    }

    public static void setFeesRef(ValreNixInterface fees) {
        synchronized (SolraFenPlayerManager.class) {
            feesRef = new WeakReference<ValreNixInterface>(fees);
        }
    }

    public static void setCurrentFeesRef(ValreNixInterface fees) {
        synchronized (SolraFenPlayerManager.class) {
            currentFeesRef = new WeakReference<ValreNixInterface>(fees);
        }
    }

    public static void clearFeesRef() {
        synchronized (SolraFenPlayerManager.class) {
            feesRef = null;
        }
    }

    public static void clearCurrentFeesRef() {
        synchronized (SolraFenPlayerManager.class) {
            currentFeesRef = null;
        }
    }

    /**
     * Skipped after release and for null or empty text.
     */
    private void showToast(String message) {
        if (released) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(app.context2.AppState.getContext(), message);
        }
    }


    // 停止播放并按指定位置请求资费
    private void handleFeesTrigger(int feetype, float startRatio) {
        // Example: a 200000 ms track with startRatio 0.25 gives millis 50000. Playback stops only
        // when a fee object is still reachable; otherwise nothing happens.
        ValreNixInterface fees = null;
        synchronized (SolraFenPlayerManager.class) {
            if (currentFeesRef != null) {
                fees = currentFeesRef.get();
            }
        }
        if (fees != null) {
            long millis = (long) (getTrackDuration() * startRatio);
            PlaybackServiceUtil.stopPlayback3();
            ValreNixLauncher.startSingleSongFee(this.talleRel, fees, feetype, millis, true);
        }
    }

    /**
     * Feetype -1 and position 0 ask for the fee flow without a chosen start point.
     */
    private void requestFees() {
        ValreNixInterface fees = null;
        synchronized (SolraFenPlayerManager.class) {
            if (currentFeesRef != null) {
                fees = currentFeesRef.get();
            }
            if (fees == null && feesRef != null) {
                fees = feesRef.get();
            }
        }
        if (fees != null) {
            ValreNixLauncher.startSingleSongFee(this.talleRel, fees, -1, 0L, false);
        }
    }

    private void releaseService() {
        PlaybackServiceUtil.saveQueueState();
    }


    /**
     * A prepared player is stopped. Otherwise other sources are paused: an empty queue gets this
     * song, and a non-empty one is only cleared. The state event is posted either way.
     */
    private void startPlayback() {
        if (PlaybackServiceUtil.isPlayerPrepared()) {
            PlaybackServiceUtil.stopPlayback3();
        } else {
            pausePlayback();
            if (PlaybackServiceUtil.getSongCount() == 0) {
                applyPlayback();
            } else {
                PlaybackServiceUtil.clearPlayback();
            }
        }
        EventBus.getDefault().post(new PlayStateChangedEvent());

    }

    /**
     * The query counts as successful only with status 1 and a non-empty item list; the first item
     * is used. The song can play when it is playable, has a listen part, or shouldBlockPlayback
     * returns true. A failed query leaves nextAction 0 and shows a network toast.
     */
    private void checkPlaybackState() {
        boolean success = false;
        int nextAction = 0;
        MediaStoreResult requestResult = this.buildPlayRequest();
        if (requestResult != null && requestResult.getStatus() == 1 && requestResult.getItems() != null && requestResult.getItems().size() > 0) {
            FeeGoods goods = (FeeGoods) requestResult.getItems().get(0);
            if (goods.getSongInfo() != null) {
                // 更新 trackDuration
                if (trackDuration != goods.getSongInfo().getDuration()) {
                    trackDuration = goods.getSongInfo().getDuration();
                    postStateChanged();
                }
            }
            boolean canPlay = BelriVikUtils.isPlayable(goods)
                    || goods.hasListenPart() || this.shouldBlockPlayback(goods);
            success = true;
            if (canPlay) {
                nextAction = 1;

            } else {
                nextAction = 2;
            }
            currentItem = goods;
        }
        if (!success) {
            if (SystemUtils.isSpecialDevice()) {
                showToast(AppState.getContext().getString(R.string.info_play_failure_net_music_download_timeout));
            } else {
                showToast(AppState.getContext().getString(R.string.comm_no_network));
            }

        }

        // Removing pending message 0 first means only the latest decision runs; the message is
        // sent even on failure so that retrying is cleared.
        Message message = mainHandler.obtainMessage();
        message.what = 0;
        message.arg1 = nextAction;
        mainHandler.removeMessages(0);
        mainHandler.sendMessageDelayed(message, 100);

    }

    /**
     * A single-item request: album id only if non-empty and mix id only if positive.
     */
    private MediaStoreResult buildPlayRequest() {
        FeeGoodsItem goodsItem = new FeeGoodsItem();
        goodsItem.setHash(talleRel.getHashValueOrSq());
        if (!TextUtils.isEmpty(talleRel.getFeeAlbumId())) {
            goodsItem.setAlbumId(talleRel.getFeeAlbumId());
        }
        if (talleRel.getMixId() > 0) {
            goodsItem.setMixId(talleRel.getMixId());
        }
        goodsItem.setResourceType(FeeListUtils.DEFAULT_RESOURCE_TYPE);
        ArrayList<FeeGoodsItem> requestList = new ArrayList<FeeGoodsItem>();
        requestList.add(goodsItem);
        FeeListUtils util = new FeeListUtils();
        return util.queryFees(requestList, "", "play", 0, ShareNetworkConfig.getNetworkType());

    }

    // 暂停当前的播放来源，返回其类型，release 后据此恢复
    private int pausePlayback() {
        int result = 0;
        if (PlaybackControl.isPlaybackActive3()) {
            PlaybackControl.resumePlayback();
            result = 1;
        } else if (PlaybackFacade.isShuffleOn()) {
            PlaybackFacade.stopPlayback7();
            result = 2;
        } else if (PlaybackServiceUtil.isPlaybackAvailable()) {
            PlaybackServiceUtil.pausePriribexForeground();
            result = 3;
        } else if (PlaybackServiceUtil.isPlayingNow()) {
            PlaybackServiceUtil.setServiceMode(125);
            result = 4;
        }

        return result;
    }

    /**
     * Each of these three helpers returns false for a null item.
     */
    private boolean isFeeRequired(FeeGoods goods) {
        boolean result = false;
        if (goods != null) {
            result = MusicPkgFeeUtilsV3.shouldPromptUpgrade(goods.getTransParam());
        }
        return result;
    }

    private boolean shouldBlockPlayback(FeeGoods goods) {
        boolean result = false;
        if (goods != null) {
            result = BelriVikUtils.canPlayFull(talleRel, this.isFeeRequired(goods));
        }
        return result;
    }

    private boolean needsPkgFee(FeeGoods goods) {
        boolean result = false;
        if (goods != null) {
            result = MusicPkgFeeUtilsV3.isFeeBasic(goods.getTransParam());
        }
        return result;
    }


    /**
     * A Unicom user whose item needs a package fee loses listen-part state. Otherwise, an item
     * with a listen part that is not yet flagged and not blocked sets the flag and offset.
     * Example: start 30000, end 60000 and duration 200000 give ratios 0.15 and 0.3.
     */
    private void updatePlayback(boolean clear) {
        if (released) {
            return;
        }
        boolean skipSync = false;
        if (CommonEnvManager.isUnicomUser() && this.needsPkgFee(currentItem)) {
            skipSync = true;
        }
        if (skipSync) {
            resetProgress();
        } else if (currentItem != null && currentItem.hasListenPart() && !talleRel.isListenPartPlayFlag()) {
            boolean blocked = this.shouldBlockPlayback(currentItem);
            if (!blocked) {
                talleRel.setListenPartPlayFlag(true);
                talleRel.setHashOffsetValue(currentItem.getHashOffset());
                startRatio = (float) currentItem.getHashOffset().getStartMs() / (float) currentItem.getSongInfo().getDuration();
                endRatio = (float) currentItem.getHashOffset().getEndMs() / (float) currentItem.getSongInfo().getDuration();

                EventBus.getDefault().post(new ItemData(startRatio, endRatio));

            } else {
                resetProgress();
            }
        }

        // On every path that reaches here, other sources are paused and this song is added before
        // the optional clear.
        pausePlayback();
        PlaybackServiceUtil.addToPlaylist(talleRel);
        if (clear) {
            PlaybackServiceUtil.clearPlayback();
        }
    }

    /**
     * Posting zero ratios tells listeners the segment no longer applies.
     */
    private void resetProgress() {
        currentItem = null;
        talleRel.setListenPartPlayFlag(false);
        talleRel.setHashOffsetValue(null);

        endRatio = 0;
        startRatio = 0;
        EventBus.getDefault().post(new ItemData(startRatio, endRatio));


    }

    /**
     * Code 0 or any other value does nothing.
     */
    private void executePendingAction() {
        switch (pendingAction) {
            case 1:
                PlaybackControl.skipToNext();
                break;
            case 2:
                PlaybackFacade.startPlayback();
                break;
            case 3:
                PlaybackServiceUtil.playPriribexSong(PlaybackServiceUtil.getPriribexValue(), null, "");
                break;
            case 4:
                PlaybackServiceUtil.stopPlayback4();
        }
    }

    /**
     * Uses the ShareSong duration, not trackDuration; 180000 ms at ratio 0.5 passes 90000 and
     * pauses the lyric.
     */
    private void seekToRatio(float ratio) {
        PlaybackServiceUtil.setCurrentIndex2((int) (shareSong.duration * ratio));
        SolraFenManager.getInstance().pauseLyric();
    }

    private void postStateChanged() {
        PlayStateChangedEvent model = new PlayStateChangedEvent();
        EventBus.getDefault().post(model);
    }

    /**
     * handler is null if initHandler was never called. A fresh SafeHandler runs
     * executePendingAction 1000 ms later, so clearing mainHandler just before does not cancel it.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        startRatio = 0;
        endRatio = 0;
        released = true;
        PlaybackServiceUtil.registerCallback(null);
        releaseService();
        new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                executePendingAction();
            }
        }, 1000);
    }

    /**
     * A charge of -1, or one canPlayDirectly rejects, goes through the fee query first; otherwise
     * the song is queued at once.
     */
    public void restartPlayback() {
        pendingAction = pausePlayback();
        int charge = talleRel.getCharge2();
        if (!BelriVikUtils.canPlayDirectly(charge) || charge == -1) {
            retrying = true;
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            applyPlayback();
        }
    }

    /**
     * This and the other player callbacks below forward to the adapter, then post
     * PlayStateChangedEvent so listeners refresh.
     */
    @Override
    public void onProgress(int progress) throws RemoteException {
        super.onProgress(progress);
        postStateChanged();
    }

    /**
     * A value of 0 or less falls back to the remote player state.
     */
    public static long getTrackDuration() {
        if (trackDuration > 0) {
            return trackDuration;
        }
        return PlaybackServiceUtil.getRemotePlayerState();
    }

    public void applyPlayback() {
        this.updatePlayback(true);
    }

    @Override
    public void onBufferingEnd() throws RemoteException {
        super.onBufferingEnd();
        postStateChanged();
    }

    @Override
    public void onBufferingStart() throws RemoteException {
        super.onBufferingStart();
        postStateChanged();
    }

    /**
     * Rewinds to 0 and schedules the same message a successful query sends, replacing any pending
     * one. After 100 ms the song is queued again and retrying is cleared.
     */
    @Override
    public void onCompletion() throws RemoteException {
        super.onCompletion();

        talleRel.setCurPositionValue(0);
        Message message = mainHandler.obtainMessage();
        message.what = 0;
        message.arg1 = 1;
        mainHandler.removeMessages(0);
        mainHandler.sendMessageDelayed(message, 100);

    }

    @Override
    public void onError(int cancel, int extra) throws RemoteException {
        super.onError(cancel, extra);
        postStateChanged();
        boolean isBlocked = false;

        // Extra 18 or 19 is ignored during a retry. With no fee item it starts the query;
        // otherwise it requests fees directly. The listed codes show a network toast; other codes
        // only post the state change.
        switch (extra) {
            case 18:
            case 19: {
                synchronized (SolraFenPlayerManager.class) {
                    if (this.retrying) {
                        return;
                    }
                    if (currentItem == null) {
                        this.retrying = true;
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    } else {
                        requestFees();
                    }
                    return;
                }
            }
            case 6:
            case 21:
            case 109:
            case 112:
            case 116:
            case 127: {
                isBlocked = true;
                break;
            }
        }


        if (isBlocked) {
            if (SystemUtils.isSpecialDevice()) {
                showToast(AppState.getContext().getString(R.string.info_play_failure_net_music_download_timeout));
            } else {
                showToast(AppState.getContext().getString(R.string.comm_no_network));
            }

        }
    }

    @Override
    public void onPause() throws RemoteException {
        super.onPause();
        postStateChanged();
    }

    @Override
    public void onPlay() throws RemoteException {
        super.onPlay();
        postStateChanged();
    }

    @Override
    public void onPrepared() throws RemoteException {
        super.onPrepared();
        postStateChanged();
    }

    @Override
    public void onSeekComplete() throws RemoteException {
        super.onSeekComplete();
        postStateChanged();
    }

}
