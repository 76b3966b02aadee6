package com.zaltatro.svplayer.videocache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the requests the video cache served per cache key (increase on each request), so the
 * cache logs can show how often a video was asked for.
 */
public class RequestCountCheck {

    private static final RequestCountCheck INSTANCE = new RequestCountCheck();

    private final ConcurrentHashMap<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public static RequestCountCheck getInstance() {
        return INSTANCE;
    }

    public int increase(String cacheKey) {
        if (cacheKey == null) {
            return 0;
        }
        AtomicInteger count = counts.get(cacheKey);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            count = counts.putIfAbsent(cacheKey, created);
            if (count == null) {
                count = created;
            }
        }
        return count.incrementAndGet();
    }

    /** The requests counted for the key so far (0 for none or null). */
    public int getRequestCount(String cacheKey) {
        AtomicInteger count = cacheKey == null ? null : counts.get(cacheKey);
        return count == null ? 0 : count.get();
    }
}
