package com.zaltatro.datacollect.base;

import com.zaltatro.datacollect.base.cache.CacheRecord;

import java.util.Map;

/**
 * Turns one event of a channel into the record the cache keeps.
 */
public interface CacheAdapter {
    CacheRecord toCacheEntry(String eventid, Map<String, String> param);
}
