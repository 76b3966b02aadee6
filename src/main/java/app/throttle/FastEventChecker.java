package app.throttle;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Refuses repeats of an event: an event is fast when the same key came less than windowMs ago.
 * Every call records the key's time.
 */
public class FastEventChecker {
    private static final HashMap<String, Long> lastTimes = new HashMap<>();

    public static synchronized boolean isFastEvent(String key, long windowMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.put(key, now);
        return last != null && now - last < windowMs;
    }
}
