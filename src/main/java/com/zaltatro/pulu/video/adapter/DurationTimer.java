/*
 * Adds up elapsed wall-clock milliseconds across start and pause intervals; a startMillis of zero
 * means no interval is running.
 */
package com.zaltatro.pulu.video.adapter;

public class DurationTimer {
    // 累计毫秒数
    private long totalMillis;
    private long startMillis;

    public void pause() {
        // A pause without a running start, or a second pause, adds nothing.
        if (startMillis == 0) return;
        totalMillis += System.currentTimeMillis() - startMillis;
        startMillis = 0;
    }

    public long getTotalMillis() {
        return totalMillis;
    }

    public void reset() {
        totalMillis = 0;
        startMillis = 0;
    }

    public void start() {
        // Calling start while an interval is running restarts it, and the time since the earlier
        // start is not counted.
        startMillis = System.currentTimeMillis();
    }

}
