/*
 * Throttles and records a live point. collectIfDue lets saveLivePoint run at most once per 10
 * seconds of elapsed realtime, and saveLivePoint stores the current wall-clock time in
 * SettingPrefs. A save happens only when the foreground collector reports the app as exited. While
 * the data-collect resume flag is false, only the first such save goes through, until a save made
 * with the flag true resets pendingSend. Each method first offers the call to SwordProxy when its
 * switches exist and returns early if the proxy handles it.
 */
package com.zaltatro.common.datacollect;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 定时保存存活打点的时间。
 */
public class LivePointScheduler {

    private static volatile LivePointScheduler instance;

    // This Monitor is used to ensure the time interval of the action
    private long lastRunTime = -1;

    /**
     * Set by the first save made while the resume flag is false, so later runs in that state skip
     * saving; cleared only by a save made with the flag true.
     */
    boolean pendingSend = false;

    private LivePointScheduler() {

    }

    /**
     * Returns the proxy's instance when the proxy supports this call, otherwise the shared
     * instance, created on first use.
     */
    public static LivePointScheduler getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 435402309975598L);
            if (proxyResult.isSupported) {
                return (LivePointScheduler) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new LivePointScheduler();
        }
        return instance;
    }

    /**
     * 距上次运行已超过10秒时保存一次打点
     */
    public void collectIfDue(long curTime) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(curTime, this, 435406604942895L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        long curElapsedTime = SystemClock.elapsedRealtime();
        // The first call only sets a baseline, so the earliest save comes 10 s after it.
        if (lastRunTime < 0l) {
            lastRunTime = curElapsedTime;
        }
        // Example: with a baseline of 5000 ms, a call at 14000 gives 9000 and does nothing; a call
        // at 15000 gives 10000, moves lastRunTime to 15000 and saves.
        if (curElapsedTime - lastRunTime >= 10000L) {
            lastRunTime = curElapsedTime;
            saveLivePoint();
        }
    }

    void saveLivePoint() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 435410899910696L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("siganid", "LivePoint run");
        // Continues only when isAppExited() is true; otherwise neither the prefs nor pendingSend
        // change.
        if(!DataCollector.getForegroundCollector().isAppExited()){
            DebugLog.logDebugPair("siganid", "LivePoint not run isLastExitStuteHasSent has not save");
            return;
        }
        if (!SettingPrefs.getInstance().isDataCollectAppResume()) {
            DebugLog.logDebugPair("siganid","LivePoint not run getDataCollectAppIsResume was false");
            // 应用未恢复时只保存一次时间点，直到下次成功打点
            if (!pendingSend) {
                // Stores wall-clock milliseconds, unlike the elapsed-time clock used for
                // throttling.
                SettingPrefs.getInstance().setDataCollectSaveLivePoint(System.currentTimeMillis());
                DebugLog.logDebugPair("siganid", "保存打点 in getDataCollectAppIsResume was false");
                pendingSend = true;
            }
            return;
        }
        // With the resume flag true, every due run saves and clears pendingSend, so a later run
        // with the flag false can again save once.
        SettingPrefs.getInstance().setDataCollectSaveLivePoint(System.currentTimeMillis());
        DebugLog.logDebugPair("siganid", "保存打点");
        pendingSend = false;
    }
}
