/*
 * Mutable holder for a playback position and duration plus a pair of limit counters, with no
 * checks linking them: position is never clamped to duration. Only the position and duration
 * getters and setPosition consult SwordProxy first. setDuration and the limit accessors read and
 * write the fields directly.
 */
package app.mediastore;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProgressState {
    private int position, duration;
    /**
     * Day and total limits of a limit quota (DayLimitQuota reads them from "limit_quota"); -1 is
     * the unlimited marker.
     */
    private int dayLimit, totalLimit;

    public int getPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532975376924212L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Defaults to 0 until setPosition runs. A supported proxy result in setPosition leaves
        // this field untouched.
        return this.position;
    }

    public int getDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532983966858806L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.duration;
    }

    public void setPosition(int position) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(position), this, 532979671891509L).isSupported) {
            return;
        }
        this.position = position;
    }

    public void setDuration(int duration) {
        // Stored without a proxy check, so any int, zero or negative included, is kept as given.
        this.duration = duration;
    }

    /**
     * The field starts at 0, not -1, so a fresh object reads as a zero limit until setDayLimit is
     * called.
     */
    public int getDayLimit() {
        return this.dayLimit;
    }

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public int getTotalLimit() {
        return this.totalLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }
}
