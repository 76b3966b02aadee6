/*
 * Detects long main-thread messages from the Looper's message-logging callbacks, which arrive once
 * before and once after each dispatched message. The printer therefore toggles isBlocking. The
 * first call records wall and thread CPU start times and starts the samplers. The second measures
 * the wall duration, reports the event if it exceeds the threshold, and stops the samplers.
 * Reports reach the listener on the writer poster thread through notifyBlockEvent.
 */
package com.zaltatro.common.app.monitor.blockcanary;

import android.os.Debug;
import android.os.SystemClock;
import android.util.Printer;

import app.monitor8.MonitorManager;
import app.monitor8.MonitorUtils;
import com.zaltatro.common.app.monitor.MonitorThreads;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class LooperMonitor {

    /**
     * Overwritten by the constructor; the manager passes getThreshold, 1000 ms by default.
     */
    private long blockThresholdMillis = 3000;
    private long startWallTime = 0;
    private long startCpuTime = 0;
    private BlockListener listener = null;

    /**
     * Pairs each begin callback with the next end callback; both arrive on the main thread that
     * runs the printer.
     */
    private boolean isBlocking = false;
    private boolean ignoreDebugger;

    LooperMonitor(BlockListener listener, long blockThresholdMillis,
                  boolean ignoreDebugger) {
        if (null == listener) {
            throw new IllegalArgumentException("blockListener should not be null.");
        }
        this.listener = listener;
        this.blockThresholdMillis = blockThresholdMillis;
        this.ignoreDebugger = ignoreDebugger;
    }

    final Printer printer = new Printer() {

        @Override
        public void println(String x) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(x, this, 584575114787378L).isSupported) {
                return;
            }
            // While debugging or paused, an event already in progress is dropped and its samplers
            // are stopped, so a message that straddles the pause is never reported.
            if ((ignoreDebugger && MonitorUtils.debugEnabled && Debug.isDebuggerConnected())
                    || MonitorManager.getInstance().getRemoteOpt().isPaused()
                    ) {
                if (isBlocking) {
                    isBlocking = false;
                    stopChecks();
                }
                return;
            }
            if (!isBlocking) {
                startWallTime = System.currentTimeMillis();
                startCpuTime = SystemClock.currentThreadTimeMillis();
                isBlocking = true;
                startChecks();
            } else {
                long endWallTime = System.currentTimeMillis();
                isBlocking = false;
                if (isBlocked(endWallTime)) {
                    notifyBlockEvent(endWallTime);
                }
                stopChecks();
            }
        }
    };

    private boolean isBlocked(long endWallTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(endWallTime, this, 584579409754675L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only durations strictly longer than the threshold count: with 1000 ms, a 1000 ms message
        // is not reported but a 1001 ms one is.
        return (endWallTime - startWallTime) > blockThresholdMillis;
    }

    private void startChecks() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584587999689269L).isSupported) {
            return;
        }

        if(BlockCanaryManager.getInstance().sampler != null){
            BlockCanaryManager.getInstance().sampler.start();
        }

        // The stack sampler starts only while enable() has not been called; the main-thread
        // sampler starts in both cases.
        if (!BlockCanaryHelper.isEnabled2()) {
            if(BlockCanaryManager.getInstance().stackSampler != null){
                BlockCanaryManager.getInstance().stackSampler.start();
            }
        }
    }

    private void stopChecks() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584592294656566L).isSupported) {
            return;
        }

        if(BlockCanaryManager.getInstance().sampler != null){
            BlockCanaryManager.getInstance().sampler.stop();
        }
        if(BlockCanaryManager.getInstance().stackSampler != null){
            BlockCanaryManager.getInstance().stackSampler.stop();
        }
    }

    public void notifyBlockEvent(final long endWallTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(endWallTime, this, 584583704721972L).isSupported) {
            return;
        }
        // The start times are copied into finals before posting because the next message's begin
        // callback overwrites the fields before the listener runs. endCpuTime is read from the
        // calling thread's clock.
        final long startWallTime = LooperMonitor.this.startWallTime;
        final long startCpuTime = LooperMonitor.this.startCpuTime;
        final long endCpuTime = SystemClock.currentThreadTimeMillis();

        MonitorThreads.getWriterPoster().post(new Runnable() {
            @Override
            public void run() {
                listener.onBlockEvent(startWallTime, endWallTime, startCpuTime, endCpuTime);
            }
        });
    }

    public interface BlockListener {

        void onBlockEvent(long realStartWallTime, long realTimeEnd,
                          long threadTimeStart, long threadTimeEnd);
    }

}
