package com.zaltatro.pulu.video.adapter;

import android.os.SystemClock;

/**
 * Counts how long a video was actually watched: time runs between start() and pause(), reset() clears it.
 */
class WatchDurationTimer {

    private long accumulatedMs;
    private long runningSinceMs = -1L;

    void start() {
        if (runningSinceMs < 0L) {
            runningSinceMs = SystemClock.elapsedRealtime();
        }
    }

    void pause() {
        if (runningSinceMs >= 0L) {
            accumulatedMs += SystemClock.elapsedRealtime() - runningSinceMs;
            runningSinceMs = -1L;
        }
    }

    void reset() {
        accumulatedMs = 0L;
        runningSinceMs = -1L;
    }

    long getDurationMs() {
        long running = runningSinceMs >= 0L ? SystemClock.elapsedRealtime() - runningSinceMs : 0L;
        return accumulatedMs + running;
    }
}
