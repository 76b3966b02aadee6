/*
 * Holds one process-wide RecentKeyMap behind a lazily created singleton, and answers whether a key
 * is present, optionally removing it. getInstance returns the holder's instance, getStore exposes
 * the map, and consume checks and deletes keys in that same map.
 */
package app.draderex;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecentPlayCache {
    private recent.RecentKeyMap store = new recent.RecentKeyMap();

    public static RecentPlayCache getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 274358216917022L);
            if (proxy0Arg.isSupported) {
                return (RecentPlayCache) proxy0Arg.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    public recent.RecentKeyMap getStore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 274362511884319L);
            if (proxy0Arg.isSupported) {
                return (recent.RecentKeyMap) proxy0Arg.result;
            }
        }
        recent.RecentKeyMap recentKeyMap = this.store;
        // The field is set at construction. The empty fallback is a new object on each call and is
        // never assigned back to store.
        return recentKeyMap == null ? new recent.RecentKeyMap() : recentKeyMap;
    }

    // Returns 1 if the key is stored (removing it when z is true), otherwise 0.
    public long consume(String str, boolean z) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(str, z, this, 274366806852120L);
            if (proxy2Arg.isSupported) {
                return ((Long) proxy2Arg.result).longValue();
            }
        }
        // Uses this.store directly rather than getStore(). Example: consume("k", false) on a
        // stored "k" returns 1 and keeps the key. A later consume("k", true) also returns 1 but
        // removes it, so every call after that returns 0.
        if (!this.store.getKeyMap().containsKey(str)) {
            return 0;
        }
        if (z) {
            this.store.getKeyMap().remove(str);
        }
        return 1;
    }

    /**
     * The JVM initializes InstanceHolder on the first getInstance call, so the instance is created
     * lazily and exactly once.
     */
    private static class InstanceHolder {
        private static RecentPlayCache instance = new RecentPlayCache();

        static RecentPlayCache getInstance() {
            return instance;
        }
    }
}
