/*
 * Holds the settings that one named cache is built from: the storage path, count and byte limits,
 * the memory flag and the pull source used on misses. The constructor sets defaults and derives
 * the path from the app's external files directory plus newCache and the cache name. The setters
 * then adjust these values before CacheManager.init reads them to build its disk and memory
 * caches.
 */
package com.zaltatro.android.cache;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import app.util4.Preconditions;
import com.zaltatro.android.cache.pull.IPullCache;

import java.io.File;

public class CacheConfig {
    /**
     * cacheDir path
     */
    private String path;

    private String folderName;

    private int minSize;

    private int maxBytes;

    /**
     * capacity
     */
    private int maxCount;

    /**
     * Determines whether cache operations also use {@link MemoryCache2}
     */
    private boolean memoryEnabled;

    /**
     * identify
     */
    private String cacheName;

    /**
     * @see IPullCache
     */
    private IPullCache pullCache;

    private Context context;

    /**
     * Defaults are memory off, 100 entries, Integer.MAX_VALUE for maxBytes and 0 for minSize. A
     * null context, name or pull source is rejected before anything is stored.
     */
    public CacheConfig(Context context, String cacheName, IPullCache pullCache) {
        memoryEnabled = false;
        maxCount = 100;
        maxBytes = Integer.MAX_VALUE;
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(cacheName);
        Preconditions.checkNotNull(pullCache);

        this.context = context;
        this.cacheName = cacheName;
        this.pullCache = pullCache;

        DebugLog.logDebug("KGCacheManger",
                "externalFilesDir: " + context.getExternalFilesDir("kugou"));

        path = context.getExternalFilesDir("kugou") + File.separator + "newCache" + File.separator + cacheName;
    }

    public String getPath() {
        return path;
    }

    public String getCacheName() {
        return cacheName;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public IPullCache getPullCache() {
        return pullCache;
    }

    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }


    //--------------------------------------------------------------------------------------------
    // Public API

    public CacheConfig setMemoryEnabled(boolean enabled) {
        memoryEnabled = enabled;
        return this;
    }

    /**
     * Each call appends to the current path instead of replacing the last folder: for cache name
     * user, calling with a and then b gives .../newCache/user/a/b. Call this before
     * CacheManager.init, which hands the current path to DiskCache2 as its root, while
     * convertKeyToPath reads the path again on every call.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
        Preconditions.checkDirPath(folderName, "setFolderName");
        path = path + File.separator + folderName;
    }

    /**
     * The setters other than setFolderName return this so calls can be chained.
     */
    public CacheConfig setMinSize(@IntRange(from = 0) int topLimit) {
        this.minSize = topLimit;
        return this;
    }

    public CacheConfig setMaxBytes(@IntRange(from = 0) int maxBytes) {
        this.maxBytes = maxBytes;
        return this;
    }

    public CacheConfig setMaxCount(@IntRange(from = 0) int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

}
