/*
 * Keeps bitmaps in one process-wide LRU cache keyed by string, with its byte budget taken from the
 * device's per-app memory class. getInstance hands out the shared instance. init must run with a
 * Context before getBitmap, putBitmap or clearCache, because those use the cache that init builds.
 * When SwordSwitches.switches2 is set, each method first offers the call to SwordProxy and returns
 * early when it reports isSupported. Bitmaps the cache drops are recycled, so callers must not
 * keep drawing a bitmap after it leaves the cache.
 */
package app.image5;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BitmapLruCache {

    private LruCache<String, Bitmap> bitmapCache;
    private volatile static BitmapLruCache instance;
    /**
     * Running byte total that is only updated while debug logging is on. It feeds log lines only;
     * eviction is driven by LruCache's own size accounting.
     */
    long cacheSize = 0;

    private BitmapLruCache() {
    }

    public static BitmapLruCache getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 115848153064980L);
            if (result.isSupported) {
                return (BitmapLruCache) result.result;
            }
        }
        // The instance is created lazily on the first call.
        if (instance == null) {
            instance = new BitmapLruCache();
        }
        return instance;
    }

    public void init(Context context) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, this, 115852448032277L).isSupported) {
            return;
        }
        initLruCache(context);
    }

    private void initLruCache(Context context) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, this, 115856742999574L).isSupported) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The division by 8 happens before the multiplication, in whole megabytes. A memory class
        // of 256 gives 32 * 1024 * 1024 = 33,554,432 bytes; a class of 100 gives 12, not 12.5,
        // megabytes.
        int lruCacheMemoryByte = activityManager.getMemoryClass() / 8 * 1024 * 1024;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_b", "initLruCache: lruCacheMemoryByte = " + lruCacheMemoryByte);
        }
        // The max size is in bytes because sizeOf below reports each entry's byte count, so both
        // sides of LruCache's comparison use the same unit.
        bitmapCache = new LruCache<String, Bitmap>(lruCacheMemoryByte) {
            @Override
            public int sizeOf(String url, Bitmap bitmap) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(url, bitmap, this, 115886807771157L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return bitmap.getByteCount();
            }

            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy4Arg(evicted, key, oldValue, newValue, this, 115891102738454L).isSupported) {
                    return;
                }
                // LruCache calls this on eviction, on remove, on evictAll, and when a put replaces
                // an existing key. In every case the displaced bitmap is the one recycled below.
                super.entryRemoved(evicted, key, oldValue, newValue);
                if (DebugLog.anyLogEnabled) {
                    cacheSize -= oldValue.getByteCount();
                    DebugLog.logDebugPair("dev_b", "entryRemoved: key = " + key + " curSize = " + cacheSize);
                }
                // Frees the pixel memory at once rather than waiting for garbage collection, so
                // any view still showing this bitmap would draw a recycled bitmap.
                oldValue.recycle();
            }
        };
    }

    public Bitmap getBitmap(String key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 115865332934672L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return bitmapCache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(key, bitmap, this, 115861037966871L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            // Bytes are only added for a new key. For a replaced key, entryRemoved subtracts the
            // old bitmap's size instead.
            if (getBitmap(key) == null) {
                this.cacheSize += bitmap.getByteCount();
            }
            DebugLog.logDebugPair("dev_b", "putBitmapToLruCache: all size = " + cacheSize);
        }
        bitmapCache.put(key, bitmap);
    }

    public void clearCache() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115869627901969L).isSupported) {
            return;
        }
        // evictAll triggers entryRemoved for every entry, so all cached bitmaps are recycled here.
        bitmapCache.evictAll();
    }
}
