/*
 * Handles playback authorization failures for paid long-form audio on behalf of a KGPlayerManager,
 * choosing among replaying, auto-buying, a partial preview, or stopping with a fee dialog.
 * onAuthorizeFail filters out cases that go straight to a play error, then runs
 * excuteAuthorizeFail on an I/O thread. That method builds a ProgramDorlaVikDelegate for the
 * failing media and picks one branch from the delegate's state. A local broadcast receiver reacts
 * to track changes and to fee-dialog results for the current mix id. Shared state includes the
 * current delegate, the last error pair, a per-media preview retry counter that onStartPlay
 * resets, and the pending subscription that blocks overlapping failure handling.
 */
package com.zaltatro.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.audiobook.ProgramPayParams;
import com.zaltatro.framework.valrenix.audiobook.listenpart.LBookLorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.dorlavik.BookDorlaVikManager;
import app.dorlavik.ProgramDorlaVikDelegate;
import app.broadcast.BroadcastUtils;
import app.album.fee.ValbeNiaDelegate;
import app.lbook.LBookLogger;
import app.freeplay.VipAdFeeUtils;
import playlist.PlaylistMatcher;
import app.account3.SubscriptionUtils;
import app.stats.EasyTraceReporter;
import app.vip.ad.VipAdParamsMgr;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 长语音付费流程处理类
 * 负责处理长语音的付费流程
 */
public class EvbeVikPlayerHandler implements IMainPlayerHandler {
    private static final String TAG = "EvbeVikPlayerHandler";

    /**
     * Owner that this handler reads media, network and loading state from and reports errors back
     * to; it is set once in the constructor.
     */
    @NonNull
    private KGPlayerManager playerManager;
    /**
     * Holds delegates that continueAutoPay has handed to a background purchase;
     * excuteAuthorizeFail looks one up for the failing media and shows its waiting tips instead of
     * starting another purchase, and removeInvalidDelegates prunes it.
     */
    private BookDorlaVikManager taskManager = new BookDorlaVikManager();
    /**
     * Delegate from the latest failure handling; excuteAuthorizeFail sets it, cancelPendingTask
     * pauses and clears it, and playStopAudio reads its free-mode flag.
     */
    private ProgramDorlaVikDelegate curTask;
    private final FeeDialogReceiver feeDialogReceiver;
    /**
     * Error pair from the most recent excuteAuthorizeFail call, passed again to handlePlayError
     * when a fee-dialog failure broadcast arrives for the current mix id.
     */
    private int lastErrorType, lastErrorCode;

    /**
     * Plays the stop audio: playStopAudio gives it secondPlayerListener and a play request, and
     * notifyMetaChanged forwards each prepared track to it.
     */
    private ValbeNiaDelegate playStateTracker = new ValbeNiaDelegate();
    /**
     * Listener handed to playStateTracker; apart from the base adapter behaviour, its callbacks
     * only log completion, pause and prepare of the second player.
     */
    private PlayStateListenerAdapter secondPlayerListener = new PlayStateListenerAdapter() {
        @Override
        public void onCompletion() throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 351465764395047L).isSupported) {
                return;
            }
            super.onCompletion();
            if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "KGSecondPlayer onCompletion:");

        }

        @Override
        public void onPause() throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 351461469427750L).isSupported) {
                return;
            }
            super.onPause();
            if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "KGSecondPlayer onPause:");
        }

        @Override
        public void onPrepared() throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 351470059362848L).isSupported) {
                return;
            }
            super.onPrepared();
            if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "KGSecondPlayer onPrepared");
        }
    };


    /**
     * Construction registers this handler with PlaylistMatcher and registers the receiver; the
     * receiver stays registered until releaseReceiver is called.
     */
    EvbeVikPlayerHandler(@NonNull KGPlayerManager playerManager) {
        this.playerManager = playerManager;
        PlaylistMatcher.register(this);
        feeDialogReceiver = new FeeDialogReceiver();
        feeDialogReceiver.registerFilters();
    }

    /**
     * Receives local broadcasts: the track-change action goes at once to notifyMetaChanged, while
     * the two fee-dialog result actions are handled on a scheduler thread.
     */
    private class FeeDialogReceiver extends BroadcastReceiver {

        public void registerFilters() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335089053851682L).isSupported) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.action.show.fee.program.dialog_faild");
            filter.addAction("com.zaltatro.android.action.show.fee.program.dialog_succ");
            filter.addAction("com.zaltatro.android.music.metachanged");
            BroadcastUtils.registerLocalReceiver(this, filter);
        }

        public void unregisterFilters() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335093348818979L).isSupported) {
                return;
            }
            // Any exception from unregistering is printed and reported instead of reaching the
            // caller of releaseReceiver.
            try {
                BroadcastUtils.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 335097643786276L).isSupported) {
                return;
            }
            if (playerManager == null) {
                return;
            }
            final String action = intent.getAction();
            if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("alex.feedialog", "onReceive:action:" + action);
            final KGTalleRel currentMedia = playerManager.getCurrentMedia();
            if ("com.zaltatro.android.music.metachanged".equalsIgnoreCase(action)) {
                notifyMetaChanged(currentMedia);
                return;
            }
            // Fee-dialog results are acted on only while the player reports no network, and any
            // other broadcast is dropped here. handleFeeDialogBroadcast checks this again on the
            // worker thread, where the state may have changed.
            final boolean networkAvailable = playerManager.isNetworkAvailable();
            if (networkAvailable) {
                return;
            }
            ThreadUtils2.executeOnScheduler(new Runnable() {
                @Override
                public void run() {
                    handleFeeDialogBroadcast(context, intent);
                }
            });
        }

    }

    /**
     * Counts consecutive preview replays of retryWrapper. With maxRetryCount 3, one media can be
     * replayed as a preview at most three times before checkCanListenPart falls through to the fee
     * dialog; onStartPlay clears both fields.
     */
    private int errRetryCount = 0, maxRetryCount = 3;
    private KGTalleRel retryWrapper;

    /**
     * Compares by reference: the same media object increments the count, while any other object
     * restarts the count at 1 and becomes the tracked media.
     */
    private void updateRetryCount(KGTalleRel retryWrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(retryWrapper, this, 348407747634727L).isSupported) {
            return;
        }
        if (this.retryWrapper == retryWrapper) errRetryCount++;
        else errRetryCount = 1;
        this.retryWrapper = retryWrapper;
        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "errRetryCount:" + errRetryCount + ",retryTalleRel:" + LBookUtils.getWrapperLabel(retryWrapper));
    }

    /**
     * True when no media is tracked yet or fewer than maxRetryCount replays were made. Trace for
     * one media: the first check sees retryWrapper null, the next two see counts 1 and 2 and pass;
     * after the third update the count is 3, and 3 < 3 fails.
     */
    private boolean canRetry() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 348412042602528L);
            if (_result.isSupported) return (Boolean) _result.result;
        }
        return this.retryWrapper == null || errRetryCount < maxRetryCount;
    }

    /**
     * Tries a partial-preview replay of the current media, and canRetry is consulted only when
     * tryUseListenPart returns true. On success the count is updated and the media marked before
     * replayCurrentMedia reloads it; otherwise failToForeground reports the error, stops audio and
     * shows the fee dialog.
     */
    private void checkCanListenPart(ProgramDorlaVikDelegate task, final int errorType, final int errorCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(task, errorType, errorCode, this, 348416337569825L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "checkCanListenPart:" + LBookUtils.getWrapperLabel(task.getCurrentMedia()));
        if (task.tryUseListenPart() && canRetry()) {
            updateRetryCount(this.playerManager.getCurrentMedia());
            LBookLorreRelPartUtils.markListenPart(this.playerManager.getCurrentMedia());
            replayCurrentMedia();
        } else failToForeground(task, errorType, errorCode);
    }

    /**
     * Runs on a scheduler thread for the two fee-dialog actions. The fee JSON in the intent is
     * parsed to learn which mix id the dialog was about. The result is ignored unless that id
     * matches a positive current mix id, so a late result for an earlier track leaves the current
     * one alone.
     */
    private void handleFeeDialogBroadcast(Context context, Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 348446402341408L).isSupported) {
            return;
        }
        if (playerManager == null) {
            return;
        }
        final boolean networkAvailable = playerManager.isNetworkAvailable();
        if (networkAvailable) {
            return;
        }
        String action = intent.getAction();
        KGTalleRel currentMedia = playerManager.getCurrentMedia();
        String feeJson = intent.getStringExtra("key.fee.info.json");
        ProgramPayParams audioBookInfo = ProgramPayParams.create().parseFromJson(feeJson);
        long currentMixId = LBookUtils.getWrapperMixId(currentMedia);
        if (currentMixId <= 0 || currentMixId != audioBookInfo.getCurrentMixId()) // 针对当前mediId
            return;
        if ("com.zaltatro.android.action.show.fee.program.dialog_faild".equals(action)) {
            if (currentMixId <= 0 || currentMixId != audioBookInfo.getCurrentMixId()) // 针对当前mediId
                return;
            // A failed dialog reports the error saved by the last excuteAuthorizeFail, with the
            // third argument true where the other handlePlayError calls here pass false.
            playerManager.handlePlayError(lastErrorType, lastErrorCode, true);
        } else if ("com.zaltatro.android.action.show.fee.program.dialog_succ".equals(action)) {
            // A successful dialog plays the stop audio through the isSucc path, which skips the
            // network check in playStopAudio.
            playStopAudio(true);
        }
    }

    /**
     * The play error is reported first, then stopAudio runs, then the delegate shows its fee
     * dialog.
     */
    private void failToForeground(ProgramDorlaVikDelegate curTask, int errorType, int errorCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(curTask, errorType, errorCode, this, 348420632537122L).isSupported) {
            return;
        }
        playerManager.handlePlayError(errorType, errorCode, false);
        if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "excuteLBookFail2Foreground err:send broadcast");
        stopAudio();
        curTask.showFeeDialog();
    }

    /**
     * True only for error codes 21, 18 and 120; onAuthorizeFail uses this while offline, and there
     * any other code is passed to the main handler.
     */
    private boolean isNoFeePrivilege(@IntRange(from = Integer.MIN_VALUE) int errorCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(errorCode, this, 348381977830945L);
            if (_result.isSupported) return (Boolean) _result.result;
        }
        return errorCode == 21 || errorCode == 18
                || errorCode == 120;
    }

    private void stopAudio() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348373387895847L).isSupported) {
            return;
        }
        playStopAudio(false);
    }

    /**
     * isSucc true bypasses the network guard; stopAudio passes false, so it does nothing while
     * offline. The tracker gets the listener before the play request, and canUseFreeMode falls
     * back to false when no delegate is current. A trace event with the mix id and source is
     * reported only for non-null media.
     */
    private void playStopAudio(boolean isSucc) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isSucc, this, 348377682863648L).isSupported) {
            return;
        }
        if (!isSucc && !playerManager.isNetworkAvailable())
            return;
        final KGTalleRel currentMedia = playerManager.getCurrentMedia();
        playStateTracker.setPlayerManager(secondPlayerListener);
        boolean canUseFreeMode = curTask != null ? curTask.canUseFreeMode() : false;
        playStateTracker.onPlayVoiceRequest(currentMedia, canUseFreeMode);
        if (currentMedia != null) {
            long mixId = currentMedia.getMixId();
            String source = currentMedia.getSource();
            if (DebugLog.anyLogEnabled) DebugLog.logErrorPair(TAG, "=======playStopAudio:::mixId--" + mixId + "====source:::" + source);
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.PLAY_STOP_AUDIO)
                    .setSvar1(String.valueOf(mixId)).setFo(source));
        }
    }

    /**
     * 重播当前的音频
     */
    private void replayCurrentMedia() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348369092928550L).isSupported) {
            return;
        }
        // The load reason is set ahead of loadDataSource, which reloads the current media with its
        // second argument true.
        playerManager.setLoadReason(409);
        playerManager.loadDataSource(playerManager.getCurrentMedia(), true);
    }

    /**
     * Entry point for an authorization failure. Cheap recoveries come first: error 36 replays
     * after a hash update, and a successful quality reduction ends handling. Each other early exit
     * reports through handlePlayError or the main handler, and only the final path starts
     * excuteAuthorizeFail.
     */
    @Override
    public void onAuthorizeFail(final int errorType, final int errorCode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(errorType, errorCode, this, 348386272798242L).isSupported) {
            return;
        }
        if (36 == errorCode) {
            playerManager.replayOnHashUpdateFail(playerManager.getCurrentMixId2());
            return;
        }
        if (playerManager.tryReduceQuality()) {
            return;
        }
        if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "real=onAuthorizeFail:errorCode:" + errorCode + "/media:" + playerManager.getCurrentMediaTitle());

        if (playerManager != null && playerManager.isAudioBook()) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.lbook_audio_play_fail"));
        }

        // While offline, a failure is passed to the main player handler when the app is not in the
        // foreground or when the code is not one of the three isNoFeePrivilege codes. With a
        // network, both checks are skipped.
        if (!playerManager.isNetworkAvailable()) {
            if (!KGSystemUtil.isAppOnForegroundDeFaultFalse()) {

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack(TAG, " onAuthorizeFail !isAppOnForegroundDeFaultFalse return");
                playerManager.getMainPlayerHandler().onAuthorizeFail(errorType, errorCode);
                return;
            }

            if (!isNoFeePrivilege(errorCode)) {
                playerManager.getMainPlayerHandler().onAuthorizeFail(errorType, errorCode);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack(TAG, " onAuthorizeFail !isNoFeePrivilege return");
                return;
            }

        }


        if (playerManager.isLoading()) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, " cur IsPreload.");
            // 当有预加载的情况下，走播放错误，而不是去弹任务
            playerManager.handlePlayError(errorType, errorCode, false);
            return;
        }

        // A live pendingSubscription means an earlier excuteAuthorizeFail may still be running, so
        // the new failure becomes a play error instead of starting a second run.
        if (SubscriptionUtils.isActive(pendingSubscription)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack(TAG, " cur Rx Subscription is valid. waiting.");
            playerManager.handlePlayError(errorType, errorCode, false);
            return;
        }

        // A shared current song is reported as a play error without any fee handling.
        if (playerManager.isCurrentSongShared()) {
            if (DebugLog.anyLogEnabled)
                LBookLogger.logPartListen(TAG, "ListenPart fail return.");
            playerManager.handlePlayError(errorType, errorCode, false);
            return;
        }

        // The media is captured now, on the caller's thread, so the background run handles the
        // media that failed even if the current media changes before that run starts.
        final KGTalleRel currentMedia = playerManager.getCurrentMedia();
        // Stored in the volatile field so a later onAuthorizeFail on another thread sees it. The
        // work runs on the I/O scheduler and emits one null item before completing.
        pendingSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subscriber, this, 350941778377253L).isSupported) {
                    return;
                }
                excuteAuthorizeFail(errorType, errorCode, currentMedia);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * @return true 取消成功
     * false 不成功
     */
    public boolean cancelAutoPay(ProgramDorlaVikDelegate delegate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(delegate, this, 348424927504419L);
            if (_result.isSupported) return (Boolean) _result.result;
        }
        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "cancelAutoPay:" + LBookUtils.getWrapperLabel(delegate.getCurrentMedia()));
        // Same preview retry as checkCanListenPart: returns true when a replay was started, and
        // otherwise false without showing a fee dialog.
        if (delegate.tryUseListenPart() && canRetry()) {
            updateRetryCount(this.playerManager.getCurrentMedia());
            LBookLorreRelPartUtils.markListenPart(this.playerManager.getCurrentMedia());
            replayCurrentMedia();
            return true;
        }
        return false;
    }

    public void cancelPendingTask() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348442107373607L).isSupported) {
            return;
        }
        // The older delegate is marked auto-pay paused before being dropped; each new failure
        // handling starts here before building its own delegate.
        if (curTask != null) {
            curTask.setAutoPayPaused(true);
            curTask = null;
        }
        taskManager.removeInvalidDelegates();
    }

    /**
     * @return true 已在后台继续自动购买
     * false 任务不属于当前音频
     */
    public boolean continueAutoPay(final ProgramDorlaVikDelegate delegate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(delegate, this, 348429222471716L);
            if (_result.isSupported) return (Boolean) _result.result;
        }
        // Works only for a delegate of the current media, and returns true as soon as the
        // background job is scheduled, before the purchase completes.
        if (delegate != null && delegate.isCurrentMedia(playerManager.getCurrentMedia())) {
            if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "continueAutoPay:" + LBookUtils.getWrapperLabel(delegate.getCurrentMedia()));
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(subscriber, this, 348180114364962L).isSupported) {
                        return;
                    }
                    // While autoBuying is set the delegate sits in taskManager, where
                    // excuteAuthorizeFail finds it and shows waiting tips instead of starting a
                    // new purchase.
                    delegate.setAutoBuying(true);
                    taskManager.addDelegate(delegate);
                    // A successful auto-buy replays only if the delegate still matches the current
                    // media, since the track may change during the purchase; a failure stops audio
                    // unless the delegate is in preview mode.
                    if (delegate.isFeeTypeOne() && delegate.doAutoBuy()) {
                        if (delegate.isCurrentMedia(playerManager.getCurrentMedia())) {
                            replayCurrentMedia();
                        }
                    } else if (!delegate.isListenPart()) {
                        stopAudio();
                    }
                    // The flag is cleared and the manager pruned on both paths.
                    delegate.setAutoBuying(false);
                    taskManager.removeInvalidDelegates();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
            return true;
        }
        return false;
    }

    public void releaseReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348364797961253L).isSupported) {
            return;
        }
        if (feeDialogReceiver != null) {
            feeDialogReceiver.unregisterFilters();
        }
    }

    /**
     * Runs on the I/O thread when started from onAuthorizeFail. It saves the error pair, pauses
     * any older delegate, and builds a fresh delegate, calling onMediaChanged before any query on
     * it. Branches are tried in order and the first match acts, so reordering them changes which
     * case wins.
     */
    public void excuteAuthorizeFail(final int errorType, final int errorCode, KGTalleRel temp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(errorType, errorCode, temp, this, 348394862732836L).isSupported) {
            return;
        }
        lastErrorType = errorType;
        lastErrorCode = errorCode;
        cancelPendingTask();

        ProgramDorlaVikDelegate task = new ProgramDorlaVikDelegate(playerManager, this);
        task.onMediaChanged();

        curTask = task;
        boolean isAudioBook = task.isNeedUnlock();
        // Defaults to 0 when there is no media.
        int freeForAd = temp != null ? temp.getFreeForAd() : 0;
        // Media that needs no unlock is handed to the main handler's generic failure path.
        if (!isAudioBook) {
            playerManager.getMainPlayerHandler().onAuthorizeFail(errorType, errorCode);
            if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "play fail audio is not EvbeVik .");
        } else {
            task.ensureFreeModeChecked();
            // Logged-out users get a preview if the delegate offers one. Otherwise a login request
            // and a buffering cancel are broadcast, and the stop audio plays whatever the network
            // state.
            if (!CommonEnvManager.isLoggedIn()
                    && task.isListenPart()) {
                checkCanListenPart(task, errorType, errorCode);
            } else if (!CommonEnvManager.isLoggedIn()) {
                BroadcastUtils.sendBroadcast(new KGIntent("android.intent.action.player.manager.call.login.action"));
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cancel_buffering"));
                playerManager.handlePlayError(errorType, errorCode, false);
                playStopAudio(true); // 播放一句录音
            } else if (task.isMediaEmpty()) {
                playerManager.handlePlayError(errorType, errorCode, false);
                task.showNetworkErrorToast();
                return;
            } else if (task.isNeedBuy()) {
                playerManager.handlePlayError(errorType, errorCode, false);
                if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack(TAG, "This EvbeVik is free.");
            } else if (task.isReceivedLBookVip()) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "FreeFor SSVip auto receive lbook vip complete, replay:" + temp.getSongDisplayName() + "," + temp.getFreeForAd());
                replayCurrentMedia();
                task.showFeeDialogReceiveVip();
            } else if (task.isAutoReceivedFreeMode()) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "isReceiveLBookFreeModeVip complete, replay:" + temp.getSongDisplayName() + "," + temp.getFreeForAd());
                replayCurrentMedia();
                task.sendFreeModeAutoReceive();
            } else if (VipAdFeeUtils.canFreePlayWrapper(temp) && task.isCurrentMedia(playerManager.getCurrentMedia())
                    && !VipAdFeeUtils.hasAdFlag(freeForAd)) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "FreeForAd complete, replay:" + temp.getSongDisplayName() + "," + temp.getFreeForAd());
                replayCurrentMedia();
            } else if (!VipAdParamsMgr.getInstance().isAdParamsReady()) {
                boolean isFeeRequired = task.isFeeRequired();
                if (isFeeRequired && task.doAutoBuy()) {
                    if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "auto buy suc, replay:" + temp.getSongDisplayName());
                    if (task.isCurrentMedia(playerManager.getCurrentMedia())) {
                        replayCurrentMedia();
                    }
                } else if (!isFeeRequired || !task.isListenPart()) { // 自动购买失败，去试听
                    checkCanListenPart(task, errorType, errorCode);
                }
            } else if (VipAdParamsMgr.getInstance().isAdParamsReady() && task.updateFeeType()) {
                ProgramDorlaVikDelegate existBuyingTask = taskManager.findDelegate(temp);
                if (existBuyingTask != null) { // 显示自动购买等待状态
                    playerManager.handlePlayError(errorType, errorCode, false);
                    existBuyingTask.showDorlaVikProgramTips();
                    curTask = existBuyingTask;
                    if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "info:existBuyingDelegate");
                    return;
                }
                playerManager.handlePlayError(errorType, errorCode, false);
                if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "info:send auto buy tips broadcast");
                task.showDorlaVikTips();
            } else {
                // Any remaining case tries a preview first, then falls back to the fee dialog.
                checkCanListenPart(task, errorType, errorCode);
            }
        }
        if (DebugLog.anyLogEnabled) LBookLogger.logAutoBuy(TAG, "excuteAuthorizeFail end :" + (temp != null ? temp.getSongDisplayName() : null));
    }

    public ProgramDorlaVikDelegate getCurrentTask() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 348390567765539L);
            if (_result.isSupported) return (ProgramDorlaVikDelegate) _result.result;
        }
        return curTask;
    }

    public void onTaskChanged(ProgramDorlaVikDelegate task) {
        if (SwordSwitches.switches4 != null) {
            boolean _result = SwordProxy.proxy1Arg(task, this, 348437812406310L).isSupported;
        }
    }

    public void listenPartAfterBuyFail(ProgramDorlaVikDelegate task) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(task, this, 348433517439013L).isSupported) {
            return;
        }
        // Same preview retry after a failed purchase, with no fallback when a retry is not
        // allowed.
        if (task.tryUseListenPart() && canRetry()) {
            updateRetryCount(this.playerManager.getCurrentMedia());
            LBookLorreRelPartUtils.markListenPart(this.playerManager.getCurrentMedia());
            replayCurrentMedia();
        }
        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "listenPartAfterBuyFail");
    }

    public void onLBookPartCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 348399157700133L).isSupported) {
            return;
        }
        // Runs 50 ms later on the scheduler thread. It follows excuteAuthorizeFail with fewer
        // branches, replays even in the isNeedBuy case, and otherwise ends with stop audio and the
        // fee dialog. The new delegate here is not stored in curTask.
        ThreadUtils2.scheduleOnScheduler(new Runnable() {
            @Override
            public void run() {
                cancelPendingTask();
                KGTalleRel currentMedia = playerManager.getCurrentMedia();
                if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "onLBookPartCompletion start:" + LBookUtils.getWrapperLabel(currentMedia));
                ProgramDorlaVikDelegate task = new ProgramDorlaVikDelegate(playerManager, EvbeVikPlayerHandler.this);
                task.onMediaChanged();
                boolean isAudioBook = task.isNeedUnlock();
                int freeForAd = currentMedia != null ? currentMedia.getFreeForAd() : 0;
                if (!isAudioBook) {
                    if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "play fail audio is not EvbeVik .");
                } else if (!CommonEnvManager.isLoggedIn()) {

                    BroadcastUtils.sendBroadcast(new KGIntent("android.intent.action.player.manager.call.login.action"));
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.cancel_buffering"));
                    playStopAudio(true); // 播放一句录音
                } else {
                    task.ensureFreeModeChecked();
                    if (task.isNeedBuy()) {
                        replayCurrentMedia();
                        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "This EvbeVik is free.");
                    } else if (task.isReceivedLBookVip()) {
                        replayCurrentMedia();
                        task.showFeeDialogReceiveVip();
                        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "SSVip auto receive lbook vip");
                    } else if (VipAdFeeUtils.canFreePlayWrapper(currentMedia) && task.isCurrentMedia(playerManager.getCurrentMedia())
                            && !VipAdFeeUtils.hasAdFlag(freeForAd)) {
                        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "FreeForAd complete, replay:" + currentMedia.getSongDisplayName() + "," + currentMedia.getFreeForAd());
                        replayCurrentMedia();
                    } else {
                        stopAudio();
                        task.showFeeDialog();
                    }
                }
                if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "onLBookPartCompletion end:" + LBookUtils.getWrapperLabel(currentMedia));
            }
        }, 50l, TimeUnit.MILLISECONDS);
    }

    public void notifyMetaChanged(KGTalleRel currentMedia) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(currentMedia, this, 348450697308705L).isSupported) {
            return;
        }
        // Called from the meta-changed broadcast with the media current at that moment.
        if (playStateTracker != null) playStateTracker.onTrackPrepared(currentMedia);
    }

    public void onStartPlay(KGTalleRel currentTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(currentTalleRel, this, 348403452667430L).isSupported) {
            return;
        }
        // A track that starts playing clears the retry state, so its later failures get
        // maxRetryCount preview replays again.
        this.retryWrapper = null;
        this.errRetryCount = 0;
        if (DebugLog.anyLogEnabled) LBookLogger.logPartListen(TAG, "onStartPlay:" + LBookUtils.getWrapperLabel(currentTalleRel));
    }

    /**
     * Written in onAuthorizeFail and read by its later calls, possibly on other threads; volatile
     * makes each new subscription visible to them.
     */
    private volatile Subscription pendingSubscription = null;
}
