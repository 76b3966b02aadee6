package svutil;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of video frames by key, bounded by the frames' byte size (ClipFrameViewModel gives
 * it a share of the heap).
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSizeBytes) {
        super(maxSizeBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    /** Drops every cached frame. */
    public void clear() {
        evictAll();
    }
}
