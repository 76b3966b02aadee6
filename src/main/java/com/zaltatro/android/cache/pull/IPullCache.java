package com.zaltatro.android.cache.pull;

/**
 * Asked by CacheManager for a key found in neither memory nor disk, to fetch it from its source.
 */
public interface IPullCache {

    void pull(String key, IPullCacheCallback callback);
}
