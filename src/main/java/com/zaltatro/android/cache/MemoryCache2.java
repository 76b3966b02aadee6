/*
 * Keeps encoded byte arrays in an ArrayMap keyed by path and decodes the stored bytes on each get.
 * Entries are never evicted; they leave only through clear.
 */
package com.zaltatro.android.cache;

import android.util.ArrayMap;

import com.zaltatro.android.cache.mapper.IByteMapper;
import com.zaltatro.common.utils.DebugLog;

class MemoryCache2 implements ICache {

    private ArrayMap<String, byte[]> entries;

    public MemoryCache2() {
        entries = new ArrayMap<>();
    }

    @Override
    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    @Override
    public <T> void put(String key, T obj, IByteMapper<T> mapper) {
        // If encoding fails, the error is reported and nothing is stored, so later gets for that
        // path find no memory entry and read from disk.
        try {
            byte[] bytes = mapper.encode(obj);
            entries.put(key, bytes);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    @Override
    public <T> T get(String key, IByteMapper<T> mapper) {
        if (entries.containsKey(key)) {
            return mapper.decode(entries.get(key));
        }
        return null;
    }

    @Override
    public void clear() {
        try {
            entries.clear();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
