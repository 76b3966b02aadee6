/*
 * Holds a per-hash integer count behind a lazily created shared instance. increment seeds a count
 * only once, and decrement lowers it with a floor of zero. increment can also announce a change
 * through an EventBus CounterChangedEvent. Both methods that change counts are synchronized on the
 * instance.
 */
package app.draderex;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PlayCounter {
    private static volatile PlayCounter instance;
    /**
     * Hashes absent from the map count as not tracked, and decrement never adds them.
     */
    private HashMap<String, Integer> counts = new HashMap<>();

    public static PlayCounter getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 274057569202200L);
            if (result.isSupported) {
                return (PlayCounter) result.result;
            }
        }
        if (instance == null) {
            synchronized (PlayCounter.class) {
                if (instance == null) {
                    instance = new PlayCounter();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can build instances with their own counts alongside the shared one.
     */
    public PlayCounter() {
    }

    public synchronized void decrement(String hash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash, this, 274083339005982L).isSupported) {
            return;
        }
        // Unknown hashes are ignored rather than stored as zero.
        if (counts.containsKey(hash)) {
            int remainVal = counts.get(hash) - 1;
            // Clamps at zero: a count of 1 becomes 0, and a count of 0 stays 0 instead of going to
            // -1.
            if (remainVal <= 0) {
                remainVal = 0;
            }
            counts.put(hash, remainVal);
        }
    }

    public synchronized void increment(String hash, int val, boolean isPending) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(hash, Integer.valueOf(val), Boolean.valueOf(isPending), this, 274074749071388L).isSupported) {
            return;
        }
        // Only stores the given value when the key is not counted yet
        if (!counts.containsKey(hash)) {
            counts.put(hash, val);
        }
        // The event is posted whenever isPending is true, even when the hash already had a count
        // and nothing changed.
        if (isPending) {
            EventBus.getDefault().post(new CounterChangedEvent());
        }
    }

    /**
     * Carries no data, so subscribers have to read the counter themselves.
     */
    public static class CounterChangedEvent {
        public CounterChangedEvent() {
        }
    }

}
