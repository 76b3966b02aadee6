/*
 * Collects process-wide cache statistics in one lazily created instance: a request counter, a hit
 * counter and a comma-separated list of hit names. The cache manager calls recordRequest,
 * recordHit and addUrl as requests pass through, and reset clears all three together. Every public
 * method first calls SwordProxy with a fixed long constant when SwordSwitches.switches4 is
 * non-null, and if that result isSupported it returns the proxied result, or returns early,
 * instead of running its own body. Counts are handed out as strings.
 */
package app.webcache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 命中统计
 */
public class CacheStats {
    private static volatile CacheStats instance;

    public static synchronized CacheStats getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 400544356418082L);
            if (result.isSupported) {
                return (CacheStats) result.result;
            }
        }
        // Double-checked creation; the method is already synchronized on the class, so the inner
        // block re-takes the same lock reentrantly.
        if (instance == null) {
            synchronized (CacheStats.class) {
                if (instance == null) {
                    instance = new CacheStats();
                }
            }
        }
        return instance;
    }

    private StringBuffer urls = new StringBuffer();

    public void addUrl(String name) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(name, this, 400548651385379L).isSupported) {
            return;
        }
        // Commas go only between names: adding "a.js" then "b.js" gives "a.js,b.js"; a null name
        // appends the text "null".
        if (urls.length() > 0) {
            urls.append(',').append(name);
        } else {
            urls.append(name);
        }
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400552946352676L).isSupported) {
            return;
        }
        // A fresh buffer and zeroed counters, so statistics start over from this point.
        urls = new StringBuffer();
        requestCount = 0;
        hitCount = 0;
    }

    public String getUrls() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400557241319973L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return urls.toString();
    }

    /**
     * Plain ints counting since construction or the last reset; only recordRequest and recordHit
     * increment them.
     */
    private int requestCount = 0;
    private int hitCount = 0;

    public String getHitCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400574421189665L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return String.valueOf(hitCount);
    }

    public String getRequestCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400570126222368L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return String.valueOf(requestCount);
    }

    public void recordHit() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400565831254567L).isSupported) {
            return;
        }
        hitCount++;
    }

    public void recordRequest() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400561536287270L).isSupported) {
            return;
        }
        requestCount++;
    }

    private CacheStats() {
    }
}
