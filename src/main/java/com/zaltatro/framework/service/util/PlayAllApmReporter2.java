/*
 * Times a "play all" action from the click through fee checking, data loading, preparation and
 * playback, and reports the gaps to the APM delegate under PLAY_ALL. onPlayAllClick starts a
 * measurement by stamping clickTime, and the fee-check and player callbacks stamp the later
 * stages. One of onPlay, onError, setMuted or the delayed timeout then calls reportApm, which
 * records the values and clears every timestamp. Because clickTime goes back to zero after a
 * report, the callbacks that check it do nothing until the next click. Each method except the
 * constructor first runs the SwordProxy check and returns early, or returns its result, when that
 * check reports support.
 */
package com.zaltatro.framework.service.util;

import android.os.RemoteException;
import android.os.SystemClock;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * 全部播放 apm上报
 */
public class PlayAllApmReporter2 extends PlayStateListenerAdapter {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile PlayAllApmReporter2 sInstance;


    /**
     * Registers itself as the player callback only when preload buffering is enabled at
     * construction time; with it off, no callback is registered here.
     */
    private PlayAllApmReporter2() {
        if (PlayConfigUtil.INSTANCE.isPreloadBuffer()) {
            PlaybackServiceUtil.setPlayerCallback(this);
        }
    }

    private void reportApm() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335930867453990L).isSupported) {
            return;
        }
        // A zero or negative clickTime means no click is being measured, or a report already ran
        // and reset it, so nothing is recorded.
        if (clickTime <= 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("TAG", "reportAPM return:" + clickTime);
            }
            return;
        }
        // Stage gaps come from elapsedRealtime stamps; e.g. clickTime 1000, checkFeeTime 1100,
        // localAuthTime 1250, loadDataStartTime 1300 and playStartTime 1900 give loadDataTime 300,
        // checkfeeTime 150, authToPlayTime 650 and playTotalTime 900.
        long loadDataTime = loadDataStartTime - clickTime;
        long checkfeeTime = localAuthTime - checkFeeTime;
        // Stays 0 when playback has not started, so no gap is computed from an unset
        // playStartTime.
        long authToPlayTime = 0;
        if (playStartTime > 0) {
            authToPlayTime = playStartTime - localAuthTime;
        }
        long playTotalTime = playStartTime - clickTime;
        // The reported duration runs from the click to the onPrepared stamp rather than to
        // playback start.
        long totalTime = PlayAllApmReporter2.this.prepareTime - clickTime;

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "PlayAllApm reportAPM totalTime: " + totalTime + ", playTotalTime: " + playTotalTime);
        }
        // offline1 carries the four gaps and offline2 the seven raw stamps, each as one
        // comma-separated string in this fixed order.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline1", "" + loadDataTime + "," + checkfeeTime + "," + authToPlayTime + "," + playTotalTime);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline2",
                "" + clickTime + "," + checkFeeTime + "," + localAuthTime + "," + loadDataStartTime + "," + prepareTime + "," + playStartTime + "," + playFinishTime);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline3", SystemUtils.isSpecialDevice() ? "1" : "0");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline4",
                SystemUtils.isProcessRunningOr(AppState.getContext(), "com.norratra.venus.support", false) ? "1" : "0");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline5", "" + PlaybackServiceUtil.getCurrentIndex2());
        //上报耗时
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "datetime", "" + totalTime);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "fs", "" + errorExtra);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "state_1", "" + errorWhat);
        // Success is judged by errorExtra alone: 0 after a normal onPlay, the player's extra code
        // after onError, and DEFAULT_STATE after a timeout.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "state", errorExtra == 0 ? "1" : "0");
        if (isLocalAuth) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "realtime6", "1");
        }
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_ALL, errorExtra == 0 ? true : false);
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.PLAY_ALL, totalTime);
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PLAY_ALL, -2L);
        // Clearing here makes this a one-shot report per click, because later callbacks see
        // clickTime 0 and return.
        resetTimestamps();
    }

    /**
     * Zeroes every stage stamp and error code and clears isLocalAuth, returning the reporter to
     * its idle state.
     */
    private void resetTimestamps() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335935162421287L).isSupported) {
            return;
        }
        clickTime = 0;
        checkFeeTime = 0;
        localAuthTime = 0;
        loadDataStartTime = 0;
        prepareTime = 0;
        playStartTime = 0;
        errorWhat = 0;
        errorExtra = 0;
        isLocalAuth = false;
        playFinishTime = 0;
    }

    /**
     * Builds the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static PlayAllApmReporter2 getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 335892212747813L);
            if (proxyResult.isSupported) {
                return (PlayAllApmReporter2) proxyResult.result;
            }
        }
        if (sInstance == null) {
            synchronized (PlayAllApmReporter2.class) {
                if (sInstance == null) {
                    sInstance = new PlayAllApmReporter2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set by endCheckFee; when true, reportApm adds realtime6 = 1.
     */
    private boolean isLocalAuth = false;

    /**
     * Stage stamps from SystemClock.elapsedRealtime; 0 means the stage has not been reached since
     * the last reset.
     */
    private long clickTime;
    private long checkFeeTime;
    private long localAuthTime;
    private long loadDataStartTime;
    private long prepareTime;
    private long playStartTime;
    private long playFinishTime;
    /**
     * Error codes from onError; both stay 0 for a successful start.
     */
    private int errorWhat;
    private int errorExtra;

    /**
     * Written into errorExtra when the timeout fires, so the report counts as failed and fs shows
     * -100.
     */
    private static int DEFAULT_STATE = -100;

    /**
     * Public and mutable; onPlayAllClick reads it each time it schedules the timeout.
     */
    public static int timeoutSeconds = 60;

    /**
     * Runs on an io scheduler thread after the delay and reports only if clickTime is still set,
     * that is, no earlier report has reset it.
     */
    private void onPlayAllTimeout(Integer second) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(second, this, 335943752356385L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("TAG", "`delay` timeout clickTime:" + clickTime);
        }
        if (clickTime > 0) {
            errorExtra = DEFAULT_STATE;
            // Stamping playStartTime at the timeout gives reportApm an end point for
            // authToPlayTime and playTotalTime.
            playStartTime = SystemClock.elapsedRealtime();
            reportApm();
        }
    }

    /**
     * Errors from the timeout chain go to DebugLog.reportException.
     */
    private static void handleRxError(Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, null, 335939457389088L).isSupported) {
            return;
        }
        DebugLog.reportException(e);
    }

    /**
     * Starts a new measurement unless preload buffering is off, in which case nothing is stamped
     * and no report follows.
     */
    public void onPlayAllClick() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335896507715110L).isSupported) {
            return;
        }
        PlayConfigUtil config = PlayConfigUtil.INSTANCE;
        if (!config.isPreloadBuffer()) {
            return;
        }
        // Clearing first discards stamps left over from an earlier click that was never reported.
        resetTimestamps();
        clickTime = SystemClock.elapsedRealtime();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "onPlayAllClick..." + timeoutSeconds);
        }
        // The APM delegate gets the same click stamp as its start time and its cost base.
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.PLAY_ALL, clickTime);
        ApmMgrDelegate.getInstance().recordCost(ApmDataEnum.PLAY_ALL, clickTime);
        final PlayAllApmReporter2 self = this;
        // The timeout is scheduled only when the "playAllTimeOut" check is not allowed; the delay
        // is timeoutSeconds * 10 seconds, so 600 seconds with the default of 60.
        if (!config.isSafeAllowed("playAllTimeOut")) {
            Observable.just(0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .delay(timeoutSeconds * 10, TimeUnit.SECONDS)
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer second) {
                            self.onPlayAllTimeout(second);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            handleRxError(e);
                        }
                    });
        }

    }

    /**
     * Stamps the start of fee checking without checking clickTime; a stamp set between
     * measurements is cleared by the next onPlayAllClick.
     */
    public void startCheckFee() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335900802682407L).isSupported) {
            return;
        }
        checkFeeTime = SystemClock.elapsedRealtime();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "startCheckFee...");
        }
    }

    /**
     * Treats a player error as the end of the measurement and stores what and extra, which
     * reportApm sends as state_1 and fs.
     */
    @Override
    public void onError(int what, int extra) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 335922277519396L).isSupported) {
            return;
        }
        if (clickTime <= 0) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugFormat("TAG", "onError what: %s , extra: %s", what, extra);
        }
        playStartTime = SystemClock.elapsedRealtime();
        errorWhat = what;
        errorExtra = extra;
        reportApm();
    }

    /**
     * Playback start ends a successful measurement; errorExtra is still 0 from the reset, so state
     * is reported as 1.
     */
    @Override
    public void onPlay() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335917982552099L).isSupported) {
            return;
        }
        if (clickTime <= 0) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "onPlay...");
        }
        playStartTime = SystemClock.elapsedRealtime();
        reportApm();
    }

    /**
     * Stamps prepareTime, the end point of the datetime duration, without reporting.
     */
    @Override
    public void onPrepared() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335913687584802L).isSupported) {
            return;
        }
        if (clickTime <= 0) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "onPrepared...");
        }
        prepareTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stamps playFinishTime whatever clickTime is, and reports at once unless SystemUtils flags a
     * special device; reportApm itself returns when no click is being measured.
     */
    @Override
    public void setMuted(boolean muted) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(muted, this, 335926572486693L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "onPlayFinishedTraceBI...loadDataStartTime：" + loadDataStartTime + ",prepareTime:" + prepareTime);
        }
        playFinishTime = SystemClock.elapsedRealtime();
        if (!SystemUtils.isSpecialDevice()) {
            reportApm();
        }
    }

    /**
     * Stamps loadDataStartTime, from which reportApm subtracts clickTime to get loadDataTime.
     */
    @Override
    public void onReleased() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335909392617505L).isSupported) {
            return;
        }
        if (clickTime <= 0) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "onLoadDataSourceStart...");
        }
        loadDataStartTime = SystemClock.elapsedRealtime();
    }


    /**
     * Stamps the end of fee checking and stores whether the auth was local; localAuthTime is both
     * the end of checkfeeTime and the start of authToPlayTime.
     */
    public void endCheckFee(boolean isLocalAuth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isLocalAuth, this, 335905097650208L).isSupported) {
            return;
        }
        localAuthTime = SystemClock.elapsedRealtime();
        this.isLocalAuth = isLocalAuth;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("TAG", "endCheckFee..." + "isLocalAuth: " + isLocalAuth);
        }
    }
}
