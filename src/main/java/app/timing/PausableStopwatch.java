/*
 * Measures elapsed time with SystemClock.elapsedRealtime, counting only the intervals between
 * start and pause. Time is banked into elapsedMillis at each pause or read, and startTime marks
 * the beginning of the running segment. For example, start at 1000 and read at 1500 gives 500;
 * pause at 1800 gives 800 in total, and reads while paused keep returning 800.
 */
package app.timing;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PausableStopwatch {
    private long elapsedMillis = 0;
    private long startTime = 0;
    /**
     * Starts paused, so reads return 0 until start is called.
     */
    private boolean paused = true;

    public long getElapsedTime(boolean isReset) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isReset, this, 586598044414001L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        long result;
        // 暂停期间不计入耗时
        if (startTime != 0 && !paused) {
            elapsedMillis += SystemClock.elapsedRealtime() - startTime;
            // Moves the segment start to now, so the banked time is not added again on the next
            // read or pause.
            startTime = SystemClock.elapsedRealtime();
            result = elapsedMillis;
        }
        else {
            result = elapsedMillis;
        }

        // The value is captured before resetting, so the caller gets the total while the stopwatch
        // returns to zero and paused.
        if (isReset) {
            reset();
        }

        return result;
    }

    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586585159511606L).isSupported) {
            return;
        }
        paused = true;
        startTime = 0;
        elapsedMillis = 0;
    }

    public void start() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586576569577012L).isSupported) {
            return;
        }
        // Calling start while already running overwrites startTime without banking, so the time
        // since the last checkpoint is not counted.
        paused = false;
        startTime = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 586580864544309L).isSupported) {
            return;
        }
        // A second pause adds nothing and returns here.
        if (paused) {
            return;
        }
        paused = true;
        elapsedMillis += SystemClock.elapsedRealtime() - startTime;
        startTime = SystemClock.elapsedRealtime();
    }

}
