/*
 * Wraps an incoming event as a CacheRecord stamped with the fixed type "5", the event id, the
 * "data" parameter (null when absent) and the current wall-clock time in milliseconds.
 */
package com.zaltatro.datacollect.starlink;

import com.zaltatro.datacollect.base.CacheAdapter;
import com.zaltatro.datacollect.base.cache.CacheRecord;

import java.util.Map;

public class StarlinkCacheAdapter implements CacheAdapter {
    @Override
    public CacheRecord toCacheEntry(String eventid, Map<String, String> param) {
        String eventType = "5";
        String data = param.get("data");
        long time = System.currentTimeMillis();
        return new CacheRecord(eventType, eventid, data, time);
    }
}
