/*
 * Builds elapsed-time traces for debugging. start begins a run, each logStep appends
 * "->name[sinceLast][sinceStart]" to a growing trace and logs the whole trace, and stop appends a
 * final segment and ends the run. A separate pair, markStepStart followed by logElapsed, times one
 * span independently of any run. Timing is done only when DebugLog reports logging enabled, while
 * logDebug separately gates Logger2 output on MessageConfigHelper's whitelist check.
 */
package com.zaltatro.common.msgcenter.utils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MessageConfigHelper;
import app.logging.Logger2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TimeTakenLogger {

    private String trace;
    private long lastTime;
    private long startTime;
    private boolean running;
    private long stepStart;

    public static void logDebug(String tag, String content) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, content, null, 521958785645623L).isSupported) {
            return;
        }
        if (MessageConfigHelper.isImeiWhitelisted()) {
            Logger2.info(tag, content);
        }
    }

    public TimeTakenLogger() {
        trace = "";
        stepStart = 0;
    }

    /**
     * Does nothing unless a run is active. For example, start at t=1000, step A at 1250 and step B
     * at 1400 gives "...->A[250][250]->B[150][400]". The clock is read twice, so the two numbers
     * can differ by a millisecond.
     */
    public void logStep(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 521941605776435L).isSupported) {
            return;
        }
        if (running) {
            if (DebugLog.getReportLogEnabled()) {
                long totalTime = System.currentTimeMillis() - startTime;
                long time2 = System.currentTimeMillis();
                long stepTime = time2 - lastTime;
                lastTime = time2;
                trace = trace + "->" + str + "[" + stepTime + "]"+"["+totalTime+"]";
                DebugLog.i("TakeUpTimeHelper", trace);
            }
        }
    }

    /**
     * running is cleared even when logging is disabled, so later logStep calls stay silent until
     * the next start.
     */
    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 521945900743732L).isSupported) {
            return;
        }
        if (running) {
            running = false;
            if (DebugLog.getReportLogEnabled()) {
                long totalTime = System.currentTimeMillis() - startTime;
                long time2 = System.currentTimeMillis();
                long stepTime = time2 - lastTime;
                lastTime = time2;
                trace = trace + "->结束[" + stepTime + "]"+"["+totalTime+"]";
                DebugLog.i("TakeUpTimeHelper", trace);
            }
        }
    }

    /**
     * Only when logging is enabled does this set running and reset the trace and both timestamps;
     * calling it again restarts the run from scratch.
     */
    public void start(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 521937310809138L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            running = true;
            lastTime = startTime = System.currentTimeMillis();
            trace = str;
            DebugLog.i("TakeUpTimeHelper", "开始: " + trace);
        }
    }

    /**
     * Measures from the last markStepStart; without one, stepStart is 0 and the printed time is
     * the full current epoch-millisecond value.
     */
    public void logElapsed(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 521954490678326L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.i("TakeUpTimeHelper", str + " time=[" + (System.currentTimeMillis() - stepStart) + "]");
        }
    }

    public void markStepStart() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 521950195711029L).isSupported) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            stepStart = System.currentTimeMillis();
        }
    }
}
