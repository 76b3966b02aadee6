/*
 * Keeps at most one pending report session in a static slot guarded by a lock, and sends it once
 * both its start and its end are known. startReport replaces the slot and reports any previous
 * session as a failure with code -1. beginTimed and endSession match a start time against an end
 * time, and whichever arrives second sends the report. flushPending and discardStale empty the
 * slot early. A session is always taken out of the slot under the lock and reported outside it, so
 * only the caller that removed it sends it.
 */
package app.report4;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

// 管理当前待上报的会话，并在结束时上报耗时与状态
public final class StatReporter {
    private static final Object lock = new Object();
    /**
     * Read and written only while holding lock.
     */
    private static ReportSession pending;

    public static void flushPending() {
        // If the proxy switch is set and the proxy handles the call, the body below is skipped.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 530462821018675L).isSupported) {
            return;
        }
        try {
            ReportSession local;
            synchronized (lock) {
                local = pending;
                pending = null;
            }
            // reportSession returns at once for a null session, so an empty slot sends nothing.
            reportSession(local, false, -1);
        } catch (Throwable ignore) {
        }
    }

    public static void startReport() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 530441346181686L).isSupported) {
            return;
        }
        try {
            TimedEvent timer = TimedEvent.start("114030");
            // A session is created only if the timer can still report. Otherwise the slot becomes
            // null, and later calls do nothing until the next startReport.
            ReportSession session = timer.canReport() ? new ReportSession(timer) : null;
            ReportSession old;
            synchronized (lock) {
                old = pending;
                pending = session;
            }
            reportSession(old, false, -1);
        } catch (Throwable ignore) {
        }
    }

    public static void updateState(int state, boolean realtime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(state, realtime, null, 530449936116784L).isSupported) {
            return;
        }
        try {
            synchronized (lock) {
                // Only the first capture counts, because startSession ignores a session that is
                // already active.
                startSession(pending, state, realtime);
            }
        } catch (Throwable ignore) {
        }
    }

    public static void beginTimed(long base, int state, boolean realtime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(base, state, realtime, null, 530445641148983L).isSupported) {
            return;
        }
        // Non-positive bases are ignored, so startTime > 0 reliably marks a session whose start
        // has been recorded.
        if (base <= 0L) {
            return;
        }
        try {
            ReportSession local = null;
            synchronized (lock) {
                if (pending == null) return;
                // Only the first start is kept, so a later beginTimed cannot retarget the session.
                if (pending.startTime > 0L) {
                    return;
                }
                pending.startTime = base;
                startSession(pending, state, realtime);
                // If endSession already arrived with the same time, the session is complete. It is
                // taken out here and reported with the stored end details. If the times differ,
                // the session stays pending.
                if (pending.pendingFlag && pending.eventTime == base) {
                    local = pending;
                    pending = null;
                }
            }
            reportWithState(local);
        } catch (Throwable ignore) {
        }
    }

    public static void endSession(long eventTime, boolean realtime, int errorCode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(eventTime, realtime, errorCode, null, 530458526051378L).isSupported) {
            return;
        }
        if (eventTime <= 0L) return;
        try {
            ReportSession toReport = null;
            int state = 0;
            synchronized (lock) {
                if (pending == null) return;
                if (pending.startTime <= 0L) {
                    // With no start yet, only the first end is remembered, so that beginTimed can
                    // finish the session later. Further ends are dropped.
                    if (!pending.pendingFlag) {
                        pending.pendingFlag = true;
                        pending.eventTime = eventTime;
                        pending.realtime = realtime;
                        pending.errorCode = errorCode;
                    }
                    return;
                }
                // A mismatched time leaves toReport null, so the report call below does nothing
                // and the session stays pending.
                if (pending.startTime == eventTime) {
                    toReport = pending;
                    pending = null;
                }
                // A realtime end reports success with code 0. Any other end reports failure with
                // the given errorCode.
                state = realtime ? 0 : errorCode;
            }
            reportSession(toReport, realtime, state);
        } catch (Throwable ignore) {
        }
    }

    public static void discardStale() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 530454231084081L).isSupported) {
            return;
        }
        try {
            ReportSession local = null;
            synchronized (lock) {
                // Drops only a session that has neither a start time nor captured state. A session
                // touched by beginTimed or updateState stays in the slot.
                if (pending != null && pending.startTime <= 0L && !pending.active) {
                    local = pending;
                    pending = null;
                }
            }
            reportSession(local, false, -1);
        } catch (Throwable ignore) {
        }
    }

    // ======================== 内部工具方法 ========================

    private static final class ReportSession {
        private final TimedEvent timer;
        private long startTime;
        /**
         * Elapsed milliseconds captured by startSession. It stays 0 if the session is never
         * captured or if the reset flag was set.
         */
        private long duration;
        private boolean active;
        private int state = 0;
        private boolean realtime;
        private int errorCode;
        /**
         * Set when endSession arrives before beginTimed. eventTime, realtime and errorCode then
         * hold that end's details.
         */
        private boolean pendingFlag;
        private long eventTime;

        private ReportSession(TimedEvent timer) {
            this.timer = timer;
        }
    }

    private static void startSession(ReportSession session, int state, boolean resetDuration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(session, state, resetDuration, null, 530471410953269L).isSupported) {
            return;
        }
        if (session == null) return;
        if (session.active) return;
        session.active = true;
        session.state = normalizeState(state);
        // Example: with reset true it records 0. With reset false it records the time since
        // startReport, such as 350 ms.
        session.duration = resetDuration ? 0L : session.timer.elapsedMillis();
    }

    private static int normalizeState(int state) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, null, 530467115985972L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Only 1 and 2 pass through. Any other value, including a negative one, becomes 0.
        return (state == 1 || state == 2) ? state : 0;
    }

    private static void reportWithState(ReportSession session) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(session, null, 530480000887863L).isSupported) {
            return;
        }
        if (session == null) return;
        boolean r = session.realtime;
        int state = r ? 0 : session.errorCode;
        reportSession(session, r, state);
    }

    private static void reportSession(ReportSession session, boolean searchError, int state) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(session, searchError, state, null, 530475705920566L).isSupported) {
            return;
        }
        if (session == null) return;
        try {
            long startTime = session.timer.elapsedMillis();
            // realtime1 is capped at the total elapsed time, and datetime carries that total in
            // milliseconds, not a clock time.
            long duration = Math.min(session.duration, startTime);
            Map<String, String> ext = new LinkedHashMap<>();
            ext.put("realtime1", String.valueOf(duration));
            ext.put("datetime", String.valueOf(startTime));
            ext.put("state_1", String.valueOf(session.state));
            // TimedEvent reports at most once, so a second call for the same session sends
            // nothing.
            session.timer.report(searchError, String.valueOf(state), ext);
        } catch (Throwable ignore) {
        }
    }
}
