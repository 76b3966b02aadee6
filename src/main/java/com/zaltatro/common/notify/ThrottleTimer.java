/*
 * Suppresses repeat alerts. Within interval milliseconds of the last build that was let through,
 * it masks the chosen default sound and vibration bits out of a builder's defaults. The mask
 * starts with all bits set, and the constructor clears only the requested bits. isIntervalElapsed
 * both tests the window and, once it has passed, restarts it.
 */
package com.zaltatro.common.notify;

import android.app.Notification;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 间隔时间内重复构建的通知去掉默认的声音/振动
 * */
public class ThrottleTimer {
    /**
     * Starts with all bits set (-1). With both flags cleared, it keeps every default except
     * DEFAULT_SOUND and DEFAULT_VIBRATE.
     */
    private int defaultFlag = -1;
    /**
     * Starts at 0, so the first check finds the interval elapsed.
     */
    private long lastBuildTime;
    private long interval;

    public ThrottleTimer(long interval, boolean clearSound, boolean clearVibrate) {
        this.interval = interval;
        if (clearVibrate) {
            defaultFlag = defaultFlag & ~Notification.DEFAULT_VIBRATE;
        }

        if (clearSound) {
            defaultFlag = defaultFlag & ~Notification.DEFAULT_SOUND;
        }
    }

    public void applyRateControl(NotifyBuilder notificationBuilder) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(notificationBuilder, this, 408047664395813L).isSupported) {
            return;
        }
        if (!isIntervalElapsed()) {
            // Writes through setDefaults, so mDefaultFlag holds the reduced value afterwards. For
            // example, DEFAULT_SOUND|DEFAULT_LIGHTS (5) becomes DEFAULT_LIGHTS (4).
            notificationBuilder.setDefaults(
                    notificationBuilder.mDefaultFlag & defaultFlag);
        }
    }

    public boolean isIntervalElapsed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408043369428516L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long curTime = System.currentTimeMillis();
        // A gap exactly equal to interval still counts as inside the window. lastBuildTime moves
        // only on passing builds, so with a 2000 ms interval, builds at 0, 1500 and 2500 ms pass,
        // get throttled, then pass again.
        if (curTime - lastBuildTime <= interval) {
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("vz-NotifyRateControl",
                        "onBuild1 mDefaultFlag "
                                + defaultFlag);
            }
            return false;
        }
        if (DebugLog.isDebug) {
            DebugLog.logErrorPair("vz-NotifyRateControl",
                    "onBuild2");
        }
        lastBuildTime = curTime;
        return true;
    }

}
