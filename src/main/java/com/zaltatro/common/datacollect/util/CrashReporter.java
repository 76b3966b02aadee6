/*
 * Sends debug logs and error reports to BugTree only when debug mode is on and config allows it.
 * isDebugEnabled computes that gate once and caches it. error keeps one ThresholdCounter per tag
 * in the shared counters map, so repeated errors under a tag are reported at doubling intervals.
 * reportOnce sends only for a tag with no entry in that map. log always writes to DebugLog. Every
 * method first asks SwordProxy and returns early when it reports the call supported.
 */
package com.zaltatro.common.datacollect.util;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.degrade.PlayConfigUtil;

import java.util.HashMap;

/**
 * 负责 debug/异常 打点
 */

public class CrashReporter {
    /**
     * Per-tag counters shared by error and reportOnce; entries are never removed.
     */
    private static final HashMap<String, ThresholdCounter> counters = new HashMap<>();

    private static ThresholdCounter getCounter(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(key, null, 430553291826221L);
            if (swordProxyResult.isSupported) {
                return (ThresholdCounter) swordProxyResult.result;
            }
        }
        // Checks the map without the lock first, then re-checks under the class lock so that two
        // callers for a new tag end up sharing one counter.
        ThresholdCounter counter = counters.get(key);
        if (counter == null) {
            synchronized (CrashReporter.class) {
                counter = counters.get(key);
                if (counter == null) {
                    counter = new ThresholdCounter();
                    counters.put(key, counter);
                }
            }
        }
        return counter;
    }
    /**
     * Counts calls for one tag and approves a report only when the count reaches threshold, which
     * then doubles.
     */
    private static class ThresholdCounter {
        public int count;
        public int threshold = 1; // 下一次发送阈值

        public synchronized boolean shouldReport() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430750860324907L);
                if (swordProxyResult.isSupported) {
                    return (Boolean) swordProxyResult.result;
                }
            }
            // Trace from count 0 and threshold 1: calls 1, 2, 4 and 8 return true, while calls 3,
            // 5, 6 and 7 return false.
            count++;
            if (count == threshold) {
                threshold = threshold * 2;
                return true;
            }
            return false;
        }
    }

    private static Boolean cachedDebugFlag;
    
    public static boolean isDebugEnabled() {
       if (SwordSwitches.switches5 != null) {
        SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 430548996858924L);
        if (swordProxyResult.isSupported) {
            return (Boolean) swordProxyResult.result;
          }
        }
        // Computed on the first call and then kept, so later config changes have no effect for the
        // rest of the process.
        if (cachedDebugFlag == null) {
            // All three checks must pass: debug mode is on, BiDisableChecker does not list key
            // biNoSendDebug, and PlayConfigUtil allows it.
            cachedDebugFlag = SystemUtils.isDebugMode()
                    && !com.zaltatro.common.datacollect.util.BiDisableChecker.isBiDisabled("biNoSendDebug")
                    && PlayConfigUtil.instance.isSafeAllowed("biNoSendDebug");
        }
        return cachedDebugFlag;
    }

    public static void  debug(String msg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(msg, null, 430527522021935L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Unlike log, this writes through PlayerLogger only when the debug gate is open.
        if(isDebugEnabled()){
            PlayerLogger.logSimple("siganid222", msg);
         }
    }
    public static void  log(String msg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(msg, null, 430523227054638L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
         DebugLog.logDebugPair("siganid222", msg);
    }

    public static void error(String tag, Throwable throwable, String msg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(tag, throwable, msg, null, 430540406924330L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (!isDebugEnabled()) {
            return; // 未启用debug时，不使用BugTree
        }

        // Creates the tag's counter on first use, so the first error for a tag is sent.
        ThresholdCounter counter = getCounter(tag);
        if (counter.shouldReport()) {
            KGUncaughtHandler.sendCrashToBugTree(throwable, msg);
        }
    }

    public static void reportOnce(String tag, Throwable error, String msg) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(tag, error, msg, null, 430544701891627L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (!isDebugEnabled()) {
            return; // 未启用debug时，不使用BugTree
        }

        boolean shouldReport = false;
        synchronized (CrashReporter.class) {
            // Sends only when the tag has no entry in counters; once error has run for a tag,
            // reportOnce never sends for it.
            if (!counters.containsKey(tag)) {
                counters.get(tag);
                shouldReport = true;
            }
        }
        // 在同步块以外做IO动作
        if (shouldReport) {
            KGUncaughtHandler.sendCrashToBugTree(error, msg);
        }
    }
}
