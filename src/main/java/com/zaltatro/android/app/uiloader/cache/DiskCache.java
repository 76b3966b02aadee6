package com.zaltatro.android.app.uiloader.cache;

import android.graphics.Bitmap;

import com.zaltatro.android.app.uiloader.utils.UILUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache of the image loader: the cached file of a key, and saving a decoded bitmap or a
 * downloaded stream under a key (UILUtils.getCachedFile/saveBitmap/saveStream).
 */
public interface DiskCache {

    /** The cached file of the key, or null when none is cached. */
    File get(String key);

    /** Saves the bitmap under the key; true when it was saved. */
    boolean save(String key, Bitmap bitmap) throws IOException;

    /** Copies the stream into the cache under the key, reporting progress; true when saved whole. */
    boolean save(String key, InputStream inputStream, UILUtils.CopyListener listener) throws IOException;
}
