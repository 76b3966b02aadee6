/*
 * A singleton that plays a locally stored tip voice through the playback service and tracks when
 * that playback may be stopped. playStopAudio passes a chain of gates, starts a download if the
 * file is absent, and otherwise schedules startPlay 300 ms later. startPlay registers a play-state
 * listener, starts the file, and sets disabledStopPlay and stopPending. askStopCheck,
 * checkStopFreeModeVoice and checkStopVoice read those two flags to decide whether a path
 * containing kgFreeModeTipVoice_ may be stopped. A local broadcast receiver clears
 * disabledStopPlay when buffering resumes. Each method first defers to SwordProxy and returns its
 * result when supported.
 */
package app.freemode;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.braleren.ObleVelUtils;
import app.tallerel.SecondPlayerManager;
import app.reward.FreeModeTipVoiceLoader;
import app.stats.EasyTraceReporter;
import app.lormetec.VoiceTipPlayerManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.mymusic.localmusic.staticclass.StaticBroadcastReceiver;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 激励广告免流 提示语相关的一系列操作
 */
public class RewardAdVoiceUtils {
    /**
     * 可以进行停止播放的标准
     */
    private boolean disabledStopPlay;
    /**
     * 自动停止 ，结束时释放资源
     */
    private boolean stopPending;
    //免流状态
    private boolean freeModeActive;

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed object, including its registered receiver.
     */
    private volatile static RewardAdVoiceUtils instance;

    public static RewardAdVoiceUtils getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 382084586704928L);
            if (result.isSupported) {
                return (RewardAdVoiceUtils) result.result;
            }
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance, and so from each registering a broadcast receiver.
        if (instance == null) {
            synchronized (RewardAdVoiceUtils.class) {
                if (instance == null) {
                    instance = new RewardAdVoiceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this constructor body, so receiver is already assigned when it
     * is wrapped in a StaticBroadcastReceiver and registered for the single buffering-resume
     * action.
     */
    private RewardAdVoiceUtils() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.buffering_resume_play");
        BroadcastUtils.registerLocalReceiver(new StaticBroadcastReceiver(receiver), filter);
    }

    /**
     * 缓冲恢复播放时重置 disabledStopPlay
     */
    private StaticBroadcastReceiver.StaticBroadcastReceiverCall receiver = new StaticBroadcastReceiver.StaticBroadcastReceiverCall() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 380259225576487L).isSupported) {
                return;
            }
            // Only the buffering-resume action clears disabledStopPlay, which lets
            // checkStopFreeModeVoice approve stopping the tip voice again. Other actions leave the
            // flag untouched.
            if ("com.zaltatro.android.buffering_resume_play".equals(intent.getAction())) {
                disabledStopPlay = false;
            }
        }
    };


    /**
     * Called from the timer in playStopAudio, so it runs on RxJava's default computation scheduler
     * rather than the caller's thread. wrapper must be non-null, because its mix id is read for
     * the trace report before playback starts.
     */
    private void startPlay(String filePath, boolean autoStart, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(filePath, autoStart, wrapper, this, 382093176639522L).isSupported) {
            return;
        }
        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay");
        }
        final FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.FREE_MODE_VOICE_PLAY)
                .setIvar1("1").setCustom("scid_albumid", String.valueOf(wrapper.getMixId()));
        EasyTraceReporter.reportDefault(traceTask);

        // A new listener is registered on every call. onCompletion and onError stop playback only
        // while stopPending is still true, and askStopCheck can clear that flag first so the tip
        // voice is not stopped by the listener.
        PlaybackServiceUtil.registerCallback(new PlayStateListenerAdapter() {
            @Override
            public void onCompletion() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 380615707867682L).isSupported) {
                    return;
                }
                if (DebugLog.allLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay onCompletion");
                }
                if (stopPending) {
                    PlaybackServiceUtil.stopPlayback4();
                }
            }

            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(what, extra, this, 380624297802276L).isSupported) {
                    return;
                }
                if (DebugLog.allLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay onError what:" + what + ",extra:" + extra);
                }
                if (stopPending) {
                    PlaybackServiceUtil.stopPlayback4();
                }
            }

            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(what, extra, this, 380602822965287L).isSupported) {
                    return;
                }
                if (DebugLog.allLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay onInfo what:" + what + ",extra:" + extra);
                }
            }

            @Override
            public void onPlay() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 380620002834979L).isSupported) {
                    return;
                }
                super.onPlay();
            }

            @Override
            public void onPrepared() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 380611412900385L).isSupported) {
                    return;
                }
                if (DebugLog.allLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay onPrepared");
                }
            }

            @Override
            public void onExtraEvent(int what, int extra, String msg) throws RemoteException {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy3Arg(what, extra, msg, this, 380607117933088L).isSupported) {
                    return;
                }
                if (DebugLog.allLogEnabled) {
                    DebugLog.logInfoWithStack("RewardAdVoiceUtils", "startPlay onInfo2 what:" + what + ",extra:" + extra);
                }
            }
        });

        // The flags below are written only after playPath and clearPlayback return, so until then
        // stopPending still holds the value left by the previous call.
        PlaybackServiceUtil.playPath(filePath);
        PlaybackServiceUtil.clearPlayback();
        // 禁止播放器停止 直到免流提示语播放
        disabledStopPlay = true;
        // stopPending mirrors autoStart. With autoStart true, the listener calls stopPlayback4
        // when the voice completes or fails; with autoStart false it leaves playback running.
        stopPending = autoStart;
        VoiceTipPlayerManager.getInstance().clearPlayState();
    }

    /**
     * 停止播放
     */
    public boolean askStopCheck(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, this, 382101766574116L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.allLogEnabled && !TextUtils.isEmpty(filePath) && filePath.contains("kgFreeModeTipVoice_")) {
            DebugLog.logInfoWithStack("RewardAdVoiceUtils", "askStopCheck filePath:" + filePath
                    + ",playerOwner:" + PlayControlHelper.getState() + ",e:" + android.util.Log.getStackTraceString(new RuntimeException()));
        }
        // Only paths containing the tip-voice marker are considered. For those, player states 1
        // through 9 clear stopPending and return true; state 0, 10 or any other value returns
        // false and leaves stopPending as it was. A null or empty path returns false.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("kgFreeModeTipVoice_")) {
            switch (PlayControlHelper.getState()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    stopPending = false;
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 是否需要停止免流提示音
     */
    public boolean checkStopFreeModeVoice(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, this, 382106061541413L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DebugLog.allLogEnabled && !TextUtils.isEmpty(filePath) && filePath.contains("kgFreeModeTipVoice_")) {
            DebugLog.logInfoWithStack("RewardAdVoiceUtils", "checkStopFreeModeVoice filePath:" + filePath
                    + ",disabledStopPlay:" + disabledStopPlay + ", e:" + android.util.Log.getStackTraceString(new RuntimeException()));
        }
        // True only when stopping is not blocked and the path is the tip voice. Right after
        // startPlay, disabledStopPlay is true, so this returns false until the buffering-resume
        // broadcast clears it.
        return !disabledStopPlay && !TextUtils.isEmpty(filePath) && filePath.contains("kgFreeModeTipVoice_");
    }

    /**
     * 当前播放的是免流提示音且允许停止时，停止播放
     */
    public void checkStopVoice() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382097471606819L).isSupported) {
            return;
        }
        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdVoiceUtils", "checkStopVoice disabledStopPlay:" + disabledStopPlay);
        }
        // Checks the path currently held by SecondPlayerManager. When it is the tip voice and
        // stopping is allowed, the playback service saves its queue state. Any other non-empty
        // path is only logged, and an empty path does nothing.
        final String filePath = SecondPlayerManager.getInstance().getDataPath();
        if (checkStopFreeModeVoice(filePath)) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "checkStopVoice filePath:" + filePath);
            }
            PlaybackServiceUtil.saveQueueState();
        } else if (!TextUtils.isEmpty(filePath)) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "checkStopVoice no play free mode voice filePath:" + filePath);
            }
        }
    }

    public boolean isFreeModeActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 382110356508710L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return freeModeActive;
    }

    /**
     * 播放免流提示音
     */
    public boolean playStopAudio(boolean autoStart, final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(autoStart, wrapper, this, 382088881672225L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The gates run in this order and each returns false with no side effect. The missing-file
        // case below is the only one that does extra work.
        if (!FreeModeTipVoiceLoader.isFreeModeEnabled()) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio allFreeModeVoice false");
            }
            return false;
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio isSVipOrMusicPackage");
            }
            return false;
        }

        if (PlaybackServiceUtil.isLegacyMode()) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio isPlayAD");
            }
            return false;
        }
        if (KGSystemUtil.isAppOnForegroundDeFaultFalse()) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio isAppOnForeground");
            }
            return false;
        }

        // The local path is derived from the current voice URL. If no file exists there, a
        // download is started and false is returned, so the voice can only play on a later call,
        // after the file has been stored.
        final String filePath = FreeModeTipVoiceLoader.getDownloadedVoicePath(FreeModeTipVoiceLoader.getVoiceUrl());
        // 没下载成功, 先下载后播放
        if (!FileUtil.isFileExist(filePath)) {
            if (DebugLog.allLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio no download");
            }
            FreeModeTipVoiceLoader.downloadVoiceFile();
            return false;
        }

        if (DebugLog.allLogEnabled) {
            DebugLog.logInfoWithStack("RewardAdVoiceUtils", "playStopAudio start, song autoStart:" + autoStart + ",filePath:" + filePath
                    + ",e:" + android.util.Log.getStackTraceString(new RuntimeException()));
        }

        // startPlay runs 300 ms later, so true here means playback was scheduled, not that it
        // started. An error from the timer reaches the empty handler and is dropped. autoStart and
        // wrapper are captured as they were at this call.
        Observable.timer(300, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy1Arg(aLong, this, 382007277292070L).isSupported) {
                    return;
                }
                startPlay(filePath, autoStart, wrapper);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        return true;
    }
}
