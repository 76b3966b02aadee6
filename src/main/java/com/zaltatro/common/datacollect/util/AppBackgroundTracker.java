/*
 * Tracks whether the app is in the background. setBackground is the entry point: it first passes
 * the flag to updateBackgroundTime, which times each background stretch and posts its length on
 * the default EventBus. It then reports AppPause or AppResume to the legacy foreground collector
 * when the state changes. Both methods first ask SwordProxy, and they return early when it reports
 * the call supported.
 */
package com.zaltatro.common.datacollect.util;

import android.os.SystemClock;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.playback3.LongPair;
import de.greenrobot.event.EventBus;

public class AppBackgroundTracker {
    /**
     * Starts true, so a first setBackground(true) sends no AppPause. The field is package-private,
     * so code in this package can read it.
     */
    static boolean isBackground = true;

    /**
     * Uptime at which the current background stretch began; zero means no stretch is open.
     */
    private static long backgroundStartTime;

    private static void updateBackgroundTime(boolean isForegroundTemp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isForegroundTemp, null, 430725090520621L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("lxj-countTime", "countTimeBackground isBackground :" + isForegroundTemp);
        // A true flag opens a stretch. Calling again with true restamps the start, so the stretch
        // is counted from the last call.
        if (isForegroundTemp) {
            backgroundStartTime = SystemClock.uptimeMillis();
            return;
        }
        // A false flag closes an open stretch. Leaving at uptime 10000 and returning at 15000
        // posts LongPair(5000, 10000) and resets the start to zero. If no stretch is open, nothing
        // is posted. Time spent in deep sleep is not counted, because uptimeMillis does not
        // advance then.
        if (backgroundStartTime != 0) {
            long onTime = SystemClock.uptimeMillis() - backgroundStartTime;
            DebugLog.logDebugPair("lxj-countTime", "countTimeBackground isBackground :" + isForegroundTemp + " onBgtTime " + onTime);
            EventBus.getDefault().post(new LongPair(onTime, backgroundStartTime));
            backgroundStartTime = 0L;
        }
    }

    public static void setBackground(boolean isBackgroundTemp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isBackgroundTemp, null, 430720795553324L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Runs before the duplicate check, so even a repeated true call restamps the start time.
        updateBackgroundTime(isBackgroundTemp);
        DebugLog.logDebugPair("siganid", "设置setBackground isBackground :" + isBackgroundTemp);
        // Only a repeated true is dropped; a repeated false still posts AppResume again.
        if (isBackground == isBackgroundTemp && isBackgroundTemp) {
            return;
        }
        isBackground = isBackgroundTemp;
        if (isBackground) {
            DataCollector.getLegacyForegroundCollector().onAppState(BaseEvent2.EventType.AppPause);
        } else {
            DataCollector.getLegacyForegroundCollector().onAppState(BaseEvent2.EventType.AppResume);
        }
    }
}
