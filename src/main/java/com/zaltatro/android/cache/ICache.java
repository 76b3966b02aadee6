/*
 * Contract shared by the disk, memory and manager caches: mapper-based put and get, plus contains
 * and clear.
 */
package com.zaltatro.android.cache;

import com.zaltatro.android.cache.mapper.IByteMapper;

interface ICache {

    boolean contains(String key);

    <T> void put(String key, T obj, IByteMapper<T> mapper);

    <T> T get(String key, IByteMapper<T> mapper);

    void clear();

}
