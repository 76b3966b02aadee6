/*
 * Lazily creates a single shared StringCache and looks values up in its map by key. Each method
 * first asks SwordProxy whether it supports the call, and if so returns the proxy's result instead
 * of running the rest of the method.
 */
package config.store;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class StringCache {
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object; double-checked locking depends on this.
     */
    private static volatile StringCache instance;
    private Map<String, String> cache = new HashMap<>();


    public static StringCache getInstance() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult0 = SwordProxy.proxy0Arg(null, 633658000241214L);
            if (proxyResult0.isSupported) {
                return (StringCache) proxyResult0.result;
            }
        }
        if (instance == null) {
            synchronized (StringCache.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy1Arg(key, this, 633670885143609L);
            if (proxyResult1.isSupported) {
                return (String) proxyResult1.result;
            }
        }
        return cache != null ? cache.get(key) : "";
    }
}
