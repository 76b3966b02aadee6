package com.zaltatro.android.app.uiloader.cache;

import android.graphics.Bitmap;

/**
 * The image loader's in-memory bitmap cache by key (app.cache3.WeakBitmapCache is the host's):
 * put answers whether the bitmap was taken, get answers null for a key it doesn't hold.
 */
public interface MemoryCache {
    boolean put(String key, Bitmap bitmap);

    Bitmap get(String key);
}
