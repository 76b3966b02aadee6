/*
 * Counts down whole seconds on its own thread, which starts in the constructor. startCountdown,
 * pause and cancel set flags and interrupt the sleeping loop so it reacts at once. Each tick
 * passes the remaining seconds to the listener. After 0 the value drops to -1 and the thread idles
 * in 5-second sleeps.
 */
package com.zaltatro.android.setting.bootsound.util;

import com.zaltatro.common.utils.DebugLog;

public class BootSoundRecordTimer extends Thread {
    /**
     * -1 means idle. cancel sets -2.
     */
    private int remainingSeconds = -1;
    private boolean paused = true;
    private boolean cancelled = false;// 为true时线程退出
    private TimerListener listener;

    public BootSoundRecordTimer(TimerListener listener) {
        super("BootSoundRecordTimer");
        this.listener = listener;
        start();
    }

    /**
     * Example: with 5, the interrupt wakes the idle sleep, and the loop ticks 5 through 0 one
     * second apart.
     */
    public void startCountdown(int maxTime/* 最大录音时间 */) {
        if (maxTime <= 0) {
            throw new IllegalArgumentException("maxTime must > 0");
        }
        this.remainingSeconds = maxTime;
        paused = false;
        interrupt();
    }

    // 线程退出
    public void cancel() {
        // Clearing paused wakes the loop out of idle, and cancelled ends it at the next check.
        cancelled = true;
        remainingSeconds = -2;
        paused = false;
        listener = null;
        interrupt();
    }

    public void pause() {
        remainingSeconds = -1;
        paused = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!cancelled) {
            if (paused || remainingSeconds == -1) {// 停在此处并不做事情并不使用锁，所以timer的pause方法和startCountdown的调用应该做到同步
                try {
                    sleep(5000);
                    continue;
                } catch (InterruptedException e) {
                    DebugLog.reportException(e);
                }
            }
            // After an interrupted idle sleep, the -1 or -2 values skip the tick.
            if (remainingSeconds < 0) {
                continue;
            }
            try {
                // The current value is passed first and then decremented. An interrupt cuts the
                // 1-second wait short.
                listener.onTick(remainingSeconds--);
                sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public interface TimerListener {
        public void onTick(int leftSeconds);
    }
}
