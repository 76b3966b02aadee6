package hs0;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of video frame thumbnails keyed by path + timestamp, bounded by the bytes the
 * bitmaps hold (the size the cover adapters give it).
 */
public class BitmapLruCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapLruCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** The cached bitmap, or null when absent. */
    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clearCache() {
        cache.evictAll();
    }
}
