/*
 * Records one tracked page's start time and battery level, and tests whether enough time has
 * passed and whether the level has fallen far enough, and computes how fast it fell. The monitor
 * creates one per page visit. On a battery change it calls hasElapsedAtLeast, then
 * hasDroppedAtLeast, then getDrainRate. Each check first asks SwordProxy when
 * SwordSwitches.switches4 is set, and returns that result if supported.
 */
package app.battery;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PageBatteryEntity {
    /**
     * Fixed at construction from a clock that keeps counting through deep sleep, so later
     * differences give milliseconds since the page started.
     */
    public final long startTime = SystemClock.elapsedRealtime();
    public final String name;
    public final String ownerName;
    private final int startBatteryLevel;

    PageBatteryEntity(String name, String ownerName, int startBatteryLevel) {
        this.ownerName = ownerName;
        this.startBatteryLevel = startBatteryLevel;
        this.name = name;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_monitor", toString());
        }
    }

    @Override
    public String toString() {
        return "PageBatteryEntity{" +
                "name='" + name + '\'' +
                ", startTime=" + startTime +
                ", startBatteryLevel=" + startBatteryLevel +
                '}';
    }

    public boolean hasDroppedAtLeast(int currentPercent, int percent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(currentPercent, percent, this, 387431821067813L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: started at 80, now 77, percent 3 gives 3 >= 3, true; a level that rose gives a
        // negative difference and false.
        return startBatteryLevel - currentPercent >= percent;
    }

    public boolean hasElapsedAtLeast(int interval) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(interval, this, 387427526100516L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SystemClock.elapsedRealtime() - startTime >= interval;
    }

    public float getDrainRate(int currentBatteryLevel, int interval) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(currentBatteryLevel, interval, this, 387436116035110L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        long timeDiff = SystemClock.elapsedRealtime() - startTime;
        if (interval == 0 || timeDiff == 0)
            return 0f;
        // timeDiff / interval is long division, so the denominator counts whole intervals: start
        // 80, now 75, 1,250,000 ms elapsed, interval 600,000 gives 5 / 2 = 2.5 points per
        // interval.
        return ((float) (startBatteryLevel - currentBatteryLevel)) / ((float) (timeDiff / interval));
    }
}
