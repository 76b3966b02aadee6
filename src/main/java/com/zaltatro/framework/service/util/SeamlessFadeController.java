/*
 * Drives the volume fade between two songs in seamless playlist play, choosing a path from
 * PreDecodePlayUtil.playListSeamMode: mode 1 (dranera) switches songs through tryPlayNextNow and
 * the mix layer, while modes above 1 run a linear ValueAnimator that lowers the DualPlayer main
 * controller from 1 to 0 as it raises the standby controller. handleSeamPlay and the polling task
 * set up by startCheckSmartSeamless decide when a transition is due, then call
 * notifySmartDraneRaAnim or startCrossFade. Both paths broadcast fade_start, set isFading and
 * later send fade_end through notifyFadeEnd, which broadcasts only if isFading is still true.
 * cancelSeamlessFade stops any transition, restores full volume and clears isFading, so a pending
 * fade_end is dropped.
 */
package com.zaltatro.framework.service.util;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 无缝淡变控制器
 */
public class SeamlessFadeController {
    private static SeamlessFadeController sInstance;
    /**
     * Set true by startFade, notifySmartDraneRaAnim and the mix-layer branch of startCrossFade;
     * cleared by the delayed task in notifyFadeEnd and by cancelSeamlessFade, so it also decides
     * whether that delayed fade_end broadcast is sent.
     */
    private boolean isFading; //是否处于无缝淡变中
    /**
     * Null until the first startCrossFade that gets past its checks; each such call replaces it
     * with a new animator.
     */
    private ValueAnimator fadeAnimator;

    private ScheduledExecutorService scheduler;
    /**
     * Copy of the delay passed to startCheckSmartSeamless, read by checkTask when it fires;
     * handleSeamPlay declares a local of the same name that does not touch this field.
     */
    private long delayTime;
    /**
     * Holds the most recently scheduled run of checkTask so that the task can cancel itself once
     * it has fired or once the dranera timing is gone.
     */
    private AtomicReference<ScheduledFuture<?>> futureRef = new AtomicReference<>();
    /**
     * The seamless fade task waiting to run (null = none). KGPlayerManager.seekTo clears it when a seek
     * during a seamless quality switch replays the song.
     */
    public static volatile Runnable pendingTask;
    private SeamlessFadeController() {}

    /**
     * Moves the dranera trigger earlier: the threshold is t0_A - fadeOffset. Refreshed from the
     * player in startCheckSmartSeamless.
     */
    private long fadeOffset = 0L;

    /**
     * Creates the single instance lazily, with a second null check inside the class lock so that
     * two threads racing past the first check do not both construct one.
     */
    public static SeamlessFadeController getInstance() {
        if (sInstance == null) {
            synchronized (SeamlessFadeController.class) {
                if (sInstance == null) {
                    sInstance = new SeamlessFadeController();
                }
            }
        }
        return sInstance;
    }

    /**
     * 停止淡变状态
     */
    private void cancelFade() {
        // Only reached from cancelSeamlessFade after it has seen fadeAnimator non-null and
        // running, so there is no null check here.
        fadeAnimator.cancel();
    }

    /**
     * 启动淡变
     */
    private void startFade() {
        // The flag is raised before the animator starts, so the notifyFadeEnd(0) posted when the
        // volume reaches 0 finds it true and sends the broadcast.
        isFading = true;
        fadeAnimator.start();
    }


    /**
     * 延迟发送淡变结束广播（仅在 isFading 时发送）
     *
     * @param delay
     */
    private void notifyFadeEnd(long delay) {
        if (DebugLog.DEBUG) {
            DebugLog.d("SeamlessFadeInOut", "notifyFadeEnd：" + delay);
        }
        // The flag is read when the delayed task runs, not when it is posted, so a
        // cancelSeamlessFade in between clears it and suppresses this broadcast.
        ThreadUtils2.runOnIoAfterDelay(new Runnable() {
            @Override
            public void run() {
                if (isFading) { // 无缝的时候isFading为true，常规的不通知
                    if (DebugLog.DEBUG) {
                        DebugLog.d("SeamlessFadeInOut", "notifyFadeEnd sendBroadcast SEAMLESS_FADE_END3");
                    }
                    Intent intent = new KGIntent("com.zaltatro.android.music.seamless.fade_end");
                    // Only this delayed path adds delay_fade_text; the fade_end broadcasts sent by
                    // cancelSeamlessFade carry no extra.
                    intent.putExtra("delay_fade_text", true);
                    BroadcastUtils.sendBroadcast(intent);
                    isFading = false;
                } else {
                    if (DebugLog.DEBUG) {
                        DebugLog.d("SeamlessFadeInOut", "notifyFadeEnd isFading false not sendBroadcast SEAMLESS_FADE_END3");
                    }
                }
            }
        }, delay);
    }


    /**
     * Ends any seamless transition and leaves both players at full volume; both branches that run
     * when a transition is in progress send fade_end straight away instead of waiting for
     * notifyFadeEnd.
     */
    public void cancelSeamlessFade() {
        final KGPlayer player = KGPlayerManager.getInstance().getPlayer();
        // Three cases: a running animator, a transition without an animator (dranera or mix
        // layer), or nothing in progress.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            // Cancelling is posted to another thread, while the broadcast and the volume reset
            // below are posted separately, so the two may run in either order.
            ThreadUtils2.runOnIoThread(() -> cancelFade()); //主动停止进行中的淡变
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    PlayerLogger.logSimple("SeamlessFadeInOut", "cancelSeamlessVolumeFade sendBroadcast SEAMLESS_FADE_END1");
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.seamless.fade_end"));
                    // Both controllers go back to 1.0 because the cancelled animator can leave
                    // main and standby at any split such as 0.4 and 0.6.
                    if (player instanceof DualPlayer) {
                        PlayerLogger.logSimple("SeamlessFadeInOut", "cancelSeamlessVolumeFade setVolume(1.0f)");
                        ((DualPlayer) player).getMainController().setVolume(1.0f);
                        ((DualPlayer) player).getStandbyController().setVolume(1.0f);
                    }
                    if (DebugLog.DEBUG) {
                        PlayerLogger.logSimple("SeamlessFadeInOut", "cancelSeamlessVolumeFade finish mainVolume: " + KGPlayerManager.getInstance().getPlaySpeed2());
                    }
                }
            });

        } else if (isFading) {
            PlayerLogger.logSimple("SeamlessFadeInOut", "cancelSeamlessVolumeFade isFading true sendBroadcast SEAMLESS_FADE_END2");
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.seamless.fade_end"));
        } else {
            // Only when the fixVolume switch allows it, seamless play is on and getPlaySpeed2
            // reads below 0.1 is the volume forced back to 1.0, so a normal volume is left
            // untouched.
            if (PlayConfigUtil.instance.isSafeAllowed("fixVolume") && PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()
                    && KGPlayerManager.getInstance().getPlaySpeed2() < 0.1f) {//判断音量是否异常后再处理
                PlayerLogger.logSimple("SeamlessFadeInOut", "cancelSeamlessVolumeFade notRunning setVolume(1.0f)"
                        + " getVolume: " + KGPlayerManager.getInstance().getPlaySpeed2());
                if (DebugLog.DEBUG && DebugLog.reportLogEnabled) {
                    KGPlayerManager.getInstance().showMessage("cancelSeamlessVolume:" + KGPlayerManager.getInstance().getPlaySpeed2());
                }
                KGPlayerManager.getInstance().setVolume(1.0f);//恢复正常音量
            }
        }
        // Cleared in every branch, so a notifyFadeEnd task still waiting will skip its broadcast.
        isFading = false;

        // Runs only when the config does not allow fixStandByPauseCancel; it then pauses the
        // standby controller if the manager reports stopped and the standby status equals 5.
        if (!PlayConfigUtil.instance.isSafeAllowed("fixStandByPauseCancel")) {//暂停停止后仍在运行的待机播放器
            if (player instanceof DualPlayer) {
                PlayController standbyPlayer = ((DualPlayer) player).getStandbyController();
                if (DebugLog.DEBUG) {
                    DebugLog.d("SeamlessFadeInOut", "fixStandByPauseCancel "
                            + " getStandbyStatus: " + standbyPlayer.getStatus() + ", getMainPlayerStatus:" + player.getStatus());
                }
                if (KGPlayerManager.getInstance().isStopped() && standbyPlayer != null && standbyPlayer.getStatus() == 5) { //当播放器停止且待机播放器状态为 5 时执行暂停
                    PlayTraceReporter.INSTANCE.tracePlayInfo("fixStandByPauseCancel", player.getStatus() + "-" + standbyPlayer.getStatus(), "", "");
                    standbyPlayer.pause();
                }
            }
        }
    }


    /**
     * Decides from the current position whether a transition is already due, for example when
     * playback is already inside the fade window, and starts it at once.
     */
    public void handleSeamPlay() {
        KGPlayerManager playerManager = KGPlayerManager.getInstance();
        // sCurPlayListSeamMode 1 means dranera and values above 1 mean cross-fade. Zero or below
        // does nothing.
        if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled() && PreDecodePlayUtil.playListSeamMode > 0) {
            if (PreDecodePlayUtil.playListSeamMode == 1) {//自动混音
                // Example: t0_A 180000 and fadeOffset 2000 give a trigger at 178000; at position
                // 178500 with t0_B 186000 the delay is 186000 - 178500 + 2000 = 9500.
                if (PreDecodePlayUtil.draneraTiming != null && playerManager.getCurrentPosition() > PreDecodePlayUtil.draneraTiming.t0_A - fadeOffset) {
                    //发送淡变动画
                    long delayTime = PreDecodePlayUtil.draneraTiming.t0_B - playerManager.getCurrentPosition() + fadeOffset;
                    if (DebugLog.DEBUG) {
                        PlayerLogger.logSimple("SeamlessFadeInOut", "handleSeamPlay" + ""
                                + " delayTime" + ":" + delayTime);
                    }
                    // A delay of zero or less means t0_B plus the offset has already passed, and
                    // nothing is started.
                    if (delayTime > 0) notifySmartDraneRaAnim(delayTime);
                }
            } else {
                // Example: duration 240000 and fade 8000 give 232000, so a position of 233000
                // starts a cross-fade, as does a mix layer state of 5 at any position.
                long playRealRemain = playerManager.getDuration() - SeamlessConfig.getFadeMs();//去掉淡变时间剩余时间
                if (playerManager.getCurrentPosition() > playRealRemain || MixLayerStateManager.getInstance().getCurrentState() == 5) { //已进入淡变区间
                    // 其他模式 生成淡变 动画
                    if (DebugLog.DEBUG) {
                        PlayerLogger.logSimple("SeamlessFadeInOut", "handleSeamPlay startCrossFade");
                    }
                    startCrossFade(SeamlessConfig.getFadeMs());
                }
            }


        }
    }

    /**
     * Dranera path: if the next song can be started now, it enters the cross state, broadcasts
     * fade_start, marks the media and schedules fade_end after delayTime.
     */
    public void notifySmartDraneRaAnim(long delayTime) {
        if (DebugLog.DEBUG) {
            PlayerLogger.logSimple("SeamlessFadeInOut", "notifySmartDraneRaAnim: " + delayTime);
        }
        // Cross-fade modes go through startCrossFade instead; returning here leaves isFading and
        // all broadcasts untouched.
        if (PreDecodePlayUtil.playListSeamMode != 1) {
            if (DebugLog.DEBUG) {
                DebugLog.d("SeamlessFadeInOut", "notifySmartDraneRaAnim return sCurPlayListSeamMode: " + PreDecodePlayUtil.playListSeamMode);
            }
            return;
        }
        // Called before the debug logging so the logged positions show the state after the
        // attempt.
        boolean canChange = PreDecodePlayUtil.tryPlayNextNow();
        if (DebugLog.DEBUG && PreDecodePlayUtil.draneraTiming != null) {
            KGPlayer player = KGPlayerManager.getInstance().getPlayer();
            if (player instanceof DualPlayer) {
                DualPlayer mainPlayer = (DualPlayer) player;
                long posMain = mainPlayer.getMainController().getCurrentPosition();
                long posStandBy = mainPlayer.getStandbyController().getCurrentPosition();
                PlayerLogger.logSimple("SeamlessFadeInOut", "notifySmartDraneRaAnim "
                        + " mainPos" + ": " + posMain + ", t0_A:" + PreDecodePlayUtil.draneraTiming.t0_A
                        + ", standByPos" + ":" + posStandBy + ", t1_A:" + PreDecodePlayUtil.draneraTiming.t1_A);
            }
        }

        if (canChange) {
            MixLayerStateManager.getInstance().onCross("startSmartAuto");//进入交叉转场状态
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.seamless.fade_start"));
            KGTalleRel wrapper = KGPlayerManager.getInstance().getCurrentMedia();
            if (wrapper != null) {
                // Flag 1 marks an dranera transition. The cross-fade path stores the playlist mode
                // instead.
                wrapper.setExtraFlag(1);
            }
            isFading = true;
            notifyFadeEnd(delayTime);
        } else {
            // On failure nothing is broadcast and isFading keeps its earlier value.
            PlayerLogger.logSimple("SeamlessFadeInOut", "tryPlayNextNow fail not startSmartAuto");
        }
    }

    /**
     * The reference is nulled even if shutdown throws, so the next startCheckSmartSeamless builds
     * a fresh executor; under the default ScheduledThreadPoolExecutor policy, periodic tasks do
     * not run again after shutdown.
     */
    public void shutdownScheduler() {
        if (scheduler != null) {
            try {
                scheduler.shutdown();
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                scheduler = null;
            }
        }
    }

    // 任务
    private Runnable checkTask = new Runnable() {

        // Fires when the position reaches t0_A - fadeOffset, or, while the mix layer is open and
        // playing the main track, when it reaches the transition start computed from t0_B cast to
        // int; otherwise it keeps polling.
        @Override
        public void run() {
            // 执行任务,如果达到条件则退出任务
            if (PreDecodePlayUtil.draneraTiming != null && (KGPlayerManager.getInstance().getCurrentPosition() >= (PreDecodePlayUtil.draneraTiming.t0_A - fadeOffset) || (MixLayerStateManager.getInstance().isMixLayerOpen() && MixLayerStateManager.getInstance().isPlayingMain() && KGPlayerManager.getInstance().getCurrentPosition() >= MixTransitionManager.getInstance().getTransitionStartTime((int) PreDecodePlayUtil.draneraTiming.t0_B)))) { // 达到条件
                if (DebugLog.DEBUG) {
                    DebugLog.d("SeamlessFadeInOut", "startCheckSmartSeamless exeC task：" + delayTime);
                }
                // Runs before the cancel, so the task stops even when notifySmartDraneRaAnim
                // returns early because the mode is not 1.
                notifySmartDraneRaAnim(delayTime);
                if (futureRef.get() != null) {
                    futureRef.get().cancel(false);
                }
            } else if (PreDecodePlayUtil.draneraTiming == null && futureRef.get() != null) {
                if (DebugLog.DEBUG) {
                    DebugLog.d("SeamlessFadeInOut", "startCheckSmartSeamless 取消任务");
                }
                // Dranera timing has been cleared, so there is nothing left to wait for; without
                // this the task would poll forever.
                futureRef.get().cancel(false);
            }
        }

    };

    // 轮询检查是否到达自动混音时间点
    public void startCheckSmartSeamless(long delayTimeMs) {

        // fadeOffset is refreshed before any check, so both checkTask and handleSeamPlay use the
        // current player's offset.
        if (KGPlayerManager.getInstance().getPlayer() != null) {
            fadeOffset = KGPlayerManager.getInstance().getPlayer().getFadeOffset();
        }

        if (SeamlessConfig.getConfig().draneRaMinTime <= 0) { //未配置最小时间时直接通知
            notifySmartDraneRaAnim(delayTimeMs);
        } else {

            // If the timing is null, polling still starts, and checkTask cancels itself on its
            // first run.
            if (PreDecodePlayUtil.draneraTiming != null && PreDecodePlayUtil.draneraTiming.t0_A <= 0) return; //t0_A 无效时不轮询

            // Stored for checkTask, which passes it to notifySmartDraneRaAnim when the trigger
            // point is reached.
            this.delayTime = delayTimeMs;
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
                if (DebugLog.DEBUG) {
                    DebugLog.d("SeamlessFadeInOut", "startCheckSmartSeamless futureRef.set1,delayTime:" + delayTimeMs);
                }
                // Runs checkTask with no initial delay and then repeats it at the fixed period
                // given here.
                futureRef.set(scheduler.scheduleAtFixedRate(checkTask, 0
                        , 100, TimeUnit.MICROSECONDS));
            } else {
                if (DebugLog.DEBUG) {
                    DebugLog.d("SeamlessFadeInOut", "startCheckSmartSeamless futureRef.set2,delayTime:" + delayTimeMs);
                }
                // Same schedule as above on the existing executor; futureRef now points only at
                // this newest task.
                futureRef.set(scheduler.scheduleAtFixedRate(checkTask, 0
                        , 100, TimeUnit.MICROSECONDS));
            }
        }
    }


    /**
     * 交叉淡变（非自动混音模式）
     *
     * @param fadeMs 淡变时长
     */
    public void startCrossFade(long fadeMs) {
        // Cross-fade is only for modes above 1; dranera uses notifySmartDraneRaAnim.
        if (PreDecodePlayUtil.playListSeamMode <= 1) {
            if (DebugLog.DEBUG) {
                PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade return sCurPlayListSeamMode: " + PreDecodePlayUtil.playListSeamMode);
            }
            return;
        }
        // Starts at the requested length and may be shortened below when less of the song remains.
        long crossFadeTime = fadeMs;
        KGPlayerManager playerManager = KGPlayerManager.getInstance();
        if (playerManager == null) {
            PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade playerManager is null");
            return;
        }
        // Remaining play time, e.g. duration 240000 at position 233000 leaves 7000.
        long interval = playerManager.getDuration() - playerManager.getCurrentPosition();
        // Logged even in release builds when nothing remains, to record why the fade is skipped.
        if (DebugLog.DEBUG || interval <= 0) {
            PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade interval：" + interval + ",getCurrentPosition:" + playerManager.getCurrentPosition() + ", crossFadeTime:" + crossFadeTime);
        }

        // Example: with 7000 left and fadeMs 8000 the fade is shortened to 7000 so it ends with
        // the song.
        if (interval < crossFadeTime) {
            if (DebugLog.DEBUG) {
                DebugLog.d("SeamlessFadeInOut", "startCrossFade reset crossFadeTime old: " + crossFadeTime + ", to:" + interval);
            }
            crossFadeTime = interval;
        }
        if (crossFadeTime <= 0) {
            PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade crossFadeTime <=0 return " + crossFadeTime);
            return;
        }
        // The song switch is attempted before any volume work; when it fails, no animator,
        // broadcast or flag change happens.
        boolean canChange = PreDecodePlayUtil.tryPlayNextNow();
        if (canChange) {
            MixLayerStateManager.getInstance().onCross("startCrossFade"); //进入交叉转场状态
            KGPlayer player = playerManager.getPlayer();
            // onCross has already been called when this check returns, so the mix layer stays in
            // the cross state without a fade.
            if (!(player instanceof DualPlayer)) {
                PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade tryPlayNextNow fail not startCrossFade");
                return;
            }
            DualPlayer dualPlayer = (DualPlayer) player;
            final PlayController mainPlayer = dualPlayer.getMainController();
            final PlayController standbyPlayer = dualPlayer.getStandbyController();
            if (mainPlayer == null || standbyPlayer == null) {
                PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade mainPlayer:" + mainPlayer + ",standbyPlayer=" + standbyPlayer);
                return;
            }

            // Linear from 1 to 0 over crossFadeTime; at a value of 0.25 the main controller plays
            // at 0.25 and the standby at 0.75.
            fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            fadeAnimator.setDuration(crossFadeTime);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float ratio = ((Float) animation.getAnimatedValue()).floatValue();
                    // Clamps the value to 0..1 before it is used as a volume for both controllers.
                    float rVolume = Math.max(0, Math.min(1.0f, ratio));

                    if (mainPlayer != null)
                        mainPlayer.setVolume(rVolume);
                    if (standbyPlayer != null)
                        standbyPlayer.setVolume((1.0f - rVolume));

                    // The exact 0 comes from the final animation frame, so fade_end is requested
                    // only once the animator has run to its end.
                    if (rVolume == 0f) { // 动画结束 关闭标记控制
                        PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade end volume: " + rVolume);
                        notifyFadeEnd(0L);
                    }
                }
            });
            PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade start...");
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.seamless.fade_start"));
            KGTalleRel wrapper = playerManager.getCurrentMedia();
            if (wrapper != null) {
                int mode = PlaylistSeamlessPrefs.instance.getPlaylistSeamlessPlayMode();
                if (DebugLog.DEBUG) {
                    DebugLog.d("startCrossFade LiuMX-trace", "line : a=4  getPlayListSeamlessMode：" + mode);
                }

                // Playlist mode 1 (dranera) is recorded as 2 when reached through cross-fade.
                if (mode == 1) mode = 2;
                if (DebugLog.DEBUG) {
                    DebugLog.d("startCrossFade LiuMX-trace", "line : a=4  finally mode：" + mode);
                }
                // The media extra flag records how the switch happened: 1 for dranera in
                // notifySmartDraneRaAnim, the mapped playlist mode here.
                wrapper.setExtraFlag(mode);
            }

            // While the mix layer entrance is open and playing the main track, its transition
            // timing decides when fade_end is sent, and the animator built above is not started.
            if (!MixLayerStateManager.getInstance().isEntranceRealTimeClose("startCrossFade") && MixLayerStateManager.getInstance().isPlayingMain()) {
                long mixCurrentTransitionTime = MixTransitionManager.getInstance().fetMixCurrentTransitionTime();
                long transitionOffset = MixTransitionManager.getInstance().fetTransitionOffsetTime();
                PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade start... mixCurrentTransitionTime:" + (mixCurrentTransitionTime + transitionOffset));
                isFading = true;
                // fade_end is sent after the sum of the current mix transition time and its
                // offset, e.g. 6000 + 500 gives 6500.
                notifyFadeEnd(mixCurrentTransitionTime + transitionOffset); //交叉转场结束
            } else {
                // Started on the main thread, the same thread cancelFade posts to.
                ThreadUtils2.runOnIoThread(() -> startFade()); //在主线程启动淡变动画
            }
        } else { // 无法立即切到下一首
            PlayerLogger.logSimple("SeamlessFadeInOut", "startCrossFade tryPlayNextNow fail not startCrossFade");
        }
    }
}
