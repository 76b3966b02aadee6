/*
 * Base for samplers that run a check on the loop poster thread between start and stop. start
 * schedules the first check after the manager's sampling delay. Each run then reposts itself every
 * delayMillis while shouldRepeat and the started flag both hold.
 */
package com.zaltatro.common.app.monitor.blockcanary;

import app.monitor.MonitorConfig;
import com.zaltatro.common.app.monitor.MonitorThreads;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class BlockChecker {

    long delayMillis;

    BlockChecker(long delayMillis) {
        // A zero delay falls back to the FPS sample interval from MonitorConfig.
        this.delayMillis = 0 == delayMillis ? MonitorConfig.getInstance().getFpsSampleInterval() : delayMillis;
    }

    private final AtomicBoolean started = new AtomicBoolean(false);

    abstract boolean shouldRepeat();


    public void start() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584420495962166L).isSupported) {
            return;
        }
        // Repeated start calls return early, and removing callbacks before posting keeps just one
        // check pending from this path.
        if (started.get()) {
            return;
        }
        started.set(true);
        MonitorThreads.getLoopPoster().removeCallbacks(checkTask);
        MonitorThreads.getLoopPoster().postDelayed(checkTask, BlockCanaryManager.getInstance().getSamplingDelay());
    }

    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584424790929463L).isSupported) {
            return;
        }
        if (!started.get()) {
            return;
        }
        started.set(false);
        // Removing the pending task ends the chain; a run already executing sees started is false
        // and does not repost.
        MonitorThreads.getLoopPoster().removeCallbacks(checkTask);
    }

    // Reschedules itself while started; a main thread sampler that stops repeating ends the current event.
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (shouldRepeat()) {
                if (started.get()) {
                    MonitorThreads.getLoopPoster().postDelayed(checkTask, delayMillis);
                }
            } else {
                if (BlockChecker.this instanceof MainThreadSampler) {
                    BlockCanaryManager.getInstance().markEventEnd();
                }
            }
        }
    };
}
