/*
 * Times the stages of a "play all" action from the click to the first play or error event and
 * records them to APM under PLAY_ALL. onPlayAllClick and the check-fee methods mark milestones.
 * Player callbacks, registered in the constructor when isPreloadBuffer is on, mark load start,
 * prepare, play, error and finish; every time comes from SystemClock.elapsedRealtime. reportApm
 * turns the times into costs, records them and clears every field, so a positive playClickTime
 * means a measurement is open. A delayed Rx task can close an open measurement with the timeout
 * code.
 */
package com.zaltatro.framework.service.util;

import android.os.RemoteException;
import android.os.SystemClock;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import rx.Observable;
import rx.schedulers.Schedulers;

public class PlayAllApmReporter extends PlayStateListenerAdapter {
    /**
     * Multiplied by 10 and used as seconds, so the default schedules the timeout 600 s after the
     * click.
     */
    public static int playAllTimeout = 60;
    private static volatile PlayAllApmReporter instance;
    private long playClickTime;
    private long checkFeeStartTime;
    private long checkFeeEndTime;
    private long loadDataStartTime;
    private long prepareTime;
    private long playEventTime;
    private long playFinishTime;
    private int errorWhat;
    private int errorExtra;
    /**
     * Written into errorExtra on timeout; being nonzero, it makes the report count as a failure.
     */
    private static int timeoutCode = -100;
    private boolean localAuth = false;

    private PlayAllApmReporter() {
        if (PlayConfigUtil.instance.isPreloadBuffer()) {
            PlaybackServiceUtil.setPlayerCallback(this);
        }
    }

    private void reportApm() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342480692678179L).isSupported) {
            return;
        }
        // No open measurement (never started or already reported) means nothing is recorded.
        if (playClickTime <= 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "reportAPM return:" + playClickTime);
            }
            return;
        }
        // Example: click 1000, fee 1100–1250, load 1300, prepare 1800, play 2000 gives data 300,
        // fee 150, play 750, total play 1000 and datetime 800; a milestone never reached stays 0,
        // so its difference goes negative.
        long dataRequestCost = loadDataStartTime - playClickTime;
        long checkFeeCost = checkFeeEndTime - checkFeeStartTime;

        long playCost = playEventTime - checkFeeEndTime;
        if (playEventTime <= 0) {
            playCost = 0;
        }
        long playAllCost = playEventTime - playClickTime;
        long totalTime = prepareTime - playClickTime;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "PlayAllApm reportAPM totalTime: " + totalTime + ", playTotalTime: " + playAllCost);
        }
        // Comma-separated costs in the order data request, fee check, play, whole play-all;
        // offline2 below carries the raw times.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline1", dataRequestCost + "," + checkFeeCost + "," + playCost + "," + playAllCost);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline2", playClickTime + "," + checkFeeStartTime + "," + checkFeeEndTime + "," + loadDataStartTime + "," + prepareTime + "," + playEventTime + "," + playFinishTime);
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline3", SystemUtils.isSpecialDevice() ? "1" : "0");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline4", SystemUtils.isProcessRunningOr(AppState.getContext(), "com.norratra.venus.support", false) ? "1" : "0");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "offline5", PlaybackServiceUtil.getCurrentIndex2() + "");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "datetime", totalTime + "");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "fs", errorExtra + "");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "state_1", errorWhat + "");
        // Success means errorExtra is 0, so an onError with extra 0 still counts as success, and
        // the timeout code counts as failure.
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "state", errorExtra == 0 ? "1" : "0");
        if (localAuth) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_ALL, "realtime6", "1");
        }
        ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_ALL, errorExtra == 0);
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.PLAY_ALL, totalTime);
        ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.PLAY_ALL, -2L);
        // Clearing playClickTime closes the measurement, so later callbacks and the timeout do
        // nothing until the next click.
        resetState();
    }

    private void resetState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342484987645476L).isSupported) {
            return;
        }
        playFinishTime = 0L;
        errorWhat = 0;
        errorExtra = 0;
        playClickTime = 0L;
        checkFeeStartTime = 0L;
        checkFeeEndTime = 0L;
        loadDataStartTime = 0L;
        prepareTime = 0L;
        playEventTime = 0L;
        localAuth = false;
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only after
     * construction completes.
     */
    public static PlayAllApmReporter getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 342442037972002L);
            if (result.isSupported) {
                return (PlayAllApmReporter) result.result;
            }
        }
        if (instance == null) {
            synchronized (PlayAllApmReporter.class) {
                if (instance == null) {
                    instance = new PlayAllApmReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Reports only if the measurement is still open, using the current time as the play event and
     * the timeout code as the error.
     */
    private void onPlayAllTimeout(Integer num) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(num, this, 342493577580070L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPairWithMethodInfo("PlayAllApm", "delay timeout clickTime:" + playClickTime);
        }
        if (playClickTime > 0) {
            errorExtra = timeoutCode;
            playEventTime = SystemClock.elapsedRealtime();
            reportApm();
        }
    }

    private static void logPlayAllError(Throwable th) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(th, null, 342489282612773L).isSupported) {
            return;
        }
        DebugLog.reportException(th);
    }

    public void onPlayAllClick() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342446332939299L).isSupported) {
            return;
        }
        PlayConfigUtil playConfig = PlayConfigUtil.instance;
        if (!playConfig.isPreloadBuffer()) {
            return;
        }
        // Any unfinished earlier measurement is dropped without a report before the new click time
        // is set.
        resetState();
        playClickTime = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "onPlayAllClick..." + playAllTimeout);
        }
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.PLAY_ALL, playClickTime);
        ApmMgrDelegate.getInstance().recordCost(ApmDataEnum.PLAY_ALL, playClickTime);
        // The timeout is scheduled only when the "playAllTimeOut" switch is not allowed.
        if (!playConfig.isSafeAllowed("playAllTimeOut")) {
            // reports a timeout if no play or error event arrives before the delay ends
            Observable.just(0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).delay(playAllTimeout * 10, TimeUnit.SECONDS).subscribe(o -> {
                onPlayAllTimeout(o);
            }, throwable -> {
                logPlayAllError(throwable);
            });
        }
    }

    /**
     * No open-measurement check here, so the time stays until the next reset.
     */
    public void startCheckFee() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342450627906596L).isSupported) {
            return;
        }
        checkFeeStartTime = SystemClock.elapsedRealtime();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "startCheckFee...");
        }
    }

    @Override
    public void onError(int what, int extra) throws RemoteException {
        if ((SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 342472102743585L).isSupported) || playClickTime <= 0) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormatWithMethodInfo("PlayAllApm", "onError what: %s , extra: %s", what, extra);
        }
        // An error ends the measurement: its time is the play event and what/extra become the
        // reported error codes.
        playEventTime = SystemClock.elapsedRealtime();
        errorWhat = what;
        errorExtra = extra;
        reportApm();
    }

    @Override
    public void onPlay() throws RemoteException {
        if ((SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342467807776288L).isSupported) || playClickTime <= 0) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "onPlay...");
        }
        // First play after the click ends the measurement with errorExtra still 0, which records
        // success.
        playEventTime = SystemClock.elapsedRealtime();
        reportApm();
    }

    @Override
    public void onPrepared() throws RemoteException {
        if ((SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342463512808487L).isSupported) || playClickTime <= 0) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "onPrepared...");
        }
        // Only recorded; the report comes from play, error, finish or timeout.
        prepareTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setMuted(boolean isBuffering) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isBuffering, this, 342476397710882L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "onPlayFinishedTraceBI...loadDataStartTime：" + loadDataStartTime + ",prepareTime:" + prepareTime);
        }
        // Unlike the other callbacks, this does not check playClickTime, but reportApm returns
        // early when no measurement is open; special devices never report from here.
        playFinishTime = SystemClock.elapsedRealtime();
        if (!SystemUtils.isSpecialDevice()) {
            reportApm();
        }
    }

    @Override
    public void onReleased() throws RemoteException {
        if ((SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342459217841190L).isSupported) || playClickTime <= 0) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "onLoadDataSourceStart...");
        }
        // Marks the start of data loading, the end point of dataRequestCost.
        loadDataStartTime = SystemClock.elapsedRealtime();
    }

    public void endCheckFee(boolean isLocalAuth) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isLocalAuth, this, 342454922873893L).isSupported) {
            return;
        }
        checkFeeEndTime = SystemClock.elapsedRealtime();
        // When true, the report adds the "realtime6" marker.
        this.localAuth = isLocalAuth;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPairWithMethodInfo("PlayAllApm", "endCheckFee...isLocalAuth: " + isLocalAuth);
        }
    }
}
