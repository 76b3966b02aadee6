/*
 * Keeps a process-wide long-to-long map in an LruCache of up to 2000 entries, evicting the least
 * recently used entry when full. All three methods are static synchronized on the class, so calls
 * from different threads run one at a time.
 */
package com.zaltatro.common.userCenter;

import androidx.collection.LruCache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LongValueCache {
    private static LruCache<Long, Long> cache = new LruCache<>(2000);

    public static synchronized Long getCachedValue(long key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(key), null, 487341350260267L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        Long value = cache.get(Long.valueOf(key));
        // A missing key reads as 0, the same as a stored 0; containsCachedKey tells the two apart.
        if (value == null) {
            return 0L;
        }
        return value;
    }

    public static synchronized void putCachedValue(long key, long value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(key), Long.valueOf(value), null, 487337055292970L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        cache.put(Long.valueOf(key), Long.valueOf(value));
    }

    public static synchronized boolean containsCachedKey(long key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(key), null, 487345645227564L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Uses get, so a hit here also marks the key as recently used.
        return cache.get(Long.valueOf(key)) != null;
    }
}
