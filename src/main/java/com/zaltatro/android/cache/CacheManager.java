/*
 * Keeps one CacheManager per cache name, each layering an optional in-memory cache over a disk
 * cache. init looks up or registers the manager for the config's name and rebuilds its disk cache.
 * After that, put writes to disk and then to memory on a background task. get reads memory, then
 * disk, and asks the config's pull source on a full miss. Keys become file paths under the config
 * path, and the typed helpers pair each value type with its byte mapper.
 */
package com.zaltatro.android.cache;

import android.graphics.Bitmap;

import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import app.util4.Preconditions;
import serial.BitmapMapper;
import serial.ByteArrayMapper;
import serial.SerializableMapper;
import com.zaltatro.android.cache.mapper.IByteMapper;
import com.zaltatro.android.cache.pull.IPullCacheCallback;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CacheManager implements ICache {

    /**
     * Registry keyed by cache name; calling init with a name already present reuses that manager
     * instead of creating another.
     */
    private static final Map<String, CacheManager> instances = new ConcurrentHashMap<>();

    private ICache diskCache;
    private ICache memoryCache;
    private CacheConfig config;

    private CacheManager() {
    }

    private static CacheManager getOrCreate(CacheConfig config) {
        CacheManager instance = instances.get(config.getCacheName());
        if (instance == null) {
            instance = new CacheManager();
            instances.put(config.getCacheName(), instance);
        }
        return instance;
    }

    /**
     * 硬盘缓存初始化
     *
     * @param config
     */
    public static CacheManager init(CacheConfig config) {
        // A null config yields a new manager that is not placed in the registry, so reset never
        // reaches it.
        if (config == null) {
            return new CacheManager();
        }
        Preconditions.checkNotNull(config);
        CacheManager manager = getOrCreate(config);

        manager.config = config;
        // The disk cache is rebuilt on every init from the config's current path and limits.
        manager.diskCache = new DiskCache2(config.getPath(), config.getMaxCount(), config.getMinSize(), config.getMaxBytes());

        // An existing memory cache is emptied and kept; a new one is made only when none exists
        // and the config enables memory.
        if (manager.memoryCache != null) {
            //记得释放内存空间
            manager.memoryCache.clear();
        } else if (config.isMemoryEnabled()) {
            manager.memoryCache = new MemoryCache2();
        }
        DebugLog.logDebug("KGCacheManger", "init end...");
        return manager;
    }

    @Override
    public boolean contains(String key) {
        // Both layers are keyed by the converted path, not by the raw key.
        final String path = convertKeyToPath(key);
        return (memoryCache != null && memoryCache.contains(path))
                || diskCache.contains(path);
    }

    @Override
    public <T> void put(String key, T obj, IByteMapper<T> mapper) {
        Preconditions.checkNotNullWithMessage(key, "key is null !!!");
        Preconditions.checkNotNullWithMessage(obj, "obj is null !!!");
        // The null checks run on the caller's thread, while encoding and writing run inside the
        // Runnable handed to BackgroundExecutor, disk first and then memory.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = convertKeyToPath(key);
                diskCache.put(path, obj, mapper);
                if (memoryCache != null) {
                    memoryCache.put(path, obj, mapper);
                }
            }
        });
    }

    @Override
    public <T> T get(String key,
                     IByteMapper<T> mapper) {

        String path = convertKeyToPath(key);
        // Without a memory layer, the disk result is returned directly, and a miss still requests
        // a pull.
        if (memoryCache == null) {
            T obj = diskCache.get(path, mapper);
            if (obj == null) {
                pullFromServer(key, mapper);
            }
            return obj;
        }
        T obj = memoryCache.get(path, mapper);
        if (obj == null) {
            obj = diskCache.get(path, mapper);
            // On a full miss, null is returned at once; the pull is only requested, not awaited.
            if (obj == null) {
                pullFromServer(key, mapper);
                return obj;
            }
            // A disk hit is copied into memory so the next get for this key is served from there.
            memoryCache.put(path, obj, mapper);
        }
        return obj;
    }

    /**
     * Empties every cache made through init (called when the user logs out).
     */
    public static void reset() {
        // Clears the disk and memory layers of each registered manager; the managers stay
        // registered and keep their config.
        for (CacheManager manager : instances.values()) {
            manager.clear();
        }
    }

    @Override
    public synchronized void clear() {
        diskCache.clear();
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    /**
     * The pull source receives the original key rather than the file path.
     */
    private <T> void pullFromServer(final String key, IByteMapper<T> mapper) {
        Preconditions.checkNotNull(config.getPullCache());
        config.getPullCache().pull(key, new IPullCacheCallback<T>() {
        });
    }

    ////////////////////////////////
    public Bitmap getBitmap(String key) {
        return get(key, new BitmapMapper());
    }

    public byte[] getBytes(String key) {
        return get(key, new ByteArrayMapper());
    }

    /**
     * Pairs with putJson, which stores the JSON text as a Serializable string; any failure in the
     * lookup, cast or parse is printed and null is returned.
     */
    public JSONObject getJson(String key) {
        try {
            return new JSONObject((String) getSerializable(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T extends Serializable> T getSerializable(String key) {
        return (T) get(key, new SerializableMapper());
    }

    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap, new BitmapMapper());
    }

    public void putBytes(String key, byte[] bytes) {
        put(key, bytes, new ByteArrayMapper());
    }

    public void putJson(String key, JSONObject json) {
        putSerializable(key, json.toString());
    }

    public <T extends Serializable> void putSerializable(String key, T serializable) {
        put(key, serializable, new SerializableMapper());
    }

    /**
     * convert key to path.
     *
     * @param key
     * @return
     */
    public String convertKeyToPath(String key) {
        DebugLog.logDebug("KGCacheManger", "convertKeyToPath key:" + key);
        // The key must pass checkDirPath and is appended to the config path, so key avatar under
        // path .../newCache/user maps to .../newCache/user/avatar.
        Preconditions.checkDirPath(key, "convertKeyToPath");
        return this.config.getPath() + File.separator + key;
    }
}
