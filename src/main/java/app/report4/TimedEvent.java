/*
 * Wraps one APM tracker event. start records the monotonic start time and asks the tracker for an
 * event name tied to it. report writes the extras plus a state field and an fs field, then sends.
 * A flag flips on the first report call, so every later call returns false, even if the first one
 * failed or had no tracker. If the event string is null or empty, or tracker setup throws, the
 * instance has no target: it still measures elapsed time but never sends.
 */
package app.report4;

import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import apm.ApmTracker;

// Timed APM event that can be reported only once
public final class TimedEvent {
    /**
     * Static, so name lookups on the shared tracker are serialized across all instances.
     */
    private static final Object lock = new Object();

    private final ApmTracker stats;
    private final String eventName;
    private final long startElapsed;
    private final AtomicBoolean reported = new AtomicBoolean(false);

    private TimedEvent(ApmTracker stats, String eventName, long startElapsed) {
        this.stats = stats;
        this.eventName = eventName;
        this.startElapsed = startElapsed;
    }

    public static TimedEvent start(String event) {
        // If the proxy switch is set and the proxy handles the call, its result is returned and
        // the body below is skipped.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, null, 530419871345201L);
            if (result.isSupported) {
                return (TimedEvent) result.result;
            }
        }
        ApmTracker stats = null;
        String eventName = null;
        // elapsedRealtime is monotonic and includes deep sleep, so wall-clock changes do not
        // affect durations.
        long startElapsed = SystemClock.elapsedRealtime();
        try {
            if (event != null && event.length() > 0) {
                ApmTracker tracker = ApmTracker.getInstance();
                synchronized (lock) {
                    eventName = tracker.getStringForTime(event, startElapsed);
                    // stats is set only after the name lookup returns, so a throw leaves both
                    // stats and eventName null.
                    stats = tracker;
                }
            }
        } catch (Throwable ignore) {
        }
        return new TimedEvent(stats, eventName, startElapsed);
    }

    public long elapsedMillis() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530428461279795L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Example: started at 10,000 and now 10,450 gives 450. Values are clamped so they never go
        // below zero.
        return Math.max(0L, SystemClock.elapsedRealtime() - startElapsed);
    }

    public boolean report(boolean success, String code, Map<String, String> extras) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(success, code, extras, this, 530432756247092L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The flag is claimed before the target check, so a call on an event with no target still
        // uses up the single report.
        if (!reported.compareAndSet(false, true)) return false;
        if (!hasValidTarget()) return false;
        try {
            Map<String, String> map = extras == null ? Collections.<String, String>emptyMap() : extras;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with a null key or value are skipped rather than passed to the tracker.
                if (entry.getKey() == null || entry.getValue() == null) continue;
                stats.put(eventName, entry.getKey(), entry.getValue());
            }
            // state is 1 for success and 0 otherwise. fs carries the code, or an empty string when
            // the code is null.
            stats.put(eventName, "state", success ? "1" : "0");
            stats.put(eventName, "fs", code == null ? "" : code);
            stats.send(eventName);
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    public boolean canReport() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530424166312498L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a pre-check: another thread can still report between this call and a later report.
        return !reported.get() && hasValidTarget();
    }

    private boolean hasValidTarget() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 530437051214389L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A target needs a tracker and a non-empty event name.
        return stats != null && eventName != null && eventName.length() > 0;
    }
}
