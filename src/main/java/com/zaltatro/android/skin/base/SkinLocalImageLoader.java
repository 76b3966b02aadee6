/*
 * Decodes image files from local paths on a fixed thread pool and hands each result to one
 * listener, together with the two views and the path given to loadImage. Each queued task holds
 * its views weakly. The path cache holds bitmaps weakly too, so a view or bitmap can be reclaimed
 * while work is pending. A cached bitmap that was reclaimed or recycled leads to a fresh decode.
 * The listener is read on a pool thread when each task runs, so it is expected to be set before
 * loads are queued. After shutdown the loader takes no new work.
 */
package com.zaltatro.android.skin.base;

import android.graphics.Bitmap;
import android.view.View;

import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkinLocalImageLoader {
    private final int defaultThreadCount = 3;
    private ImageLoaderListener listener;
    /**
     * Path to weakly held bitmap; an entry can outlive its bitmap, so readers must check get() for
     * null.
     */
    private HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap();
    private ExecutorService executor;

    public SkinLocalImageLoader(int threadCount) {
        // A count below 1 falls back to three threads, e.g. 0 or -2 gives a pool of 3.
        this.executor = Executors.newFixedThreadPool(threadCount < 1 ? 3 : threadCount);
    }

    public void clearCache() {
        // Drops only the map entries; the bitmaps are not recycled here and stay alive while
        // anything else references them.
        this.bitmapCache.clear();
    }

    public void loadImage(View view, View secondView, String bitmapPath, boolean useCacheIfExisted) {
        // Returns at once; the listener is later called on a pool thread, not the caller's thread.
        this.executor.execute(new LoadImageTask(view, secondView, bitmapPath, useCacheIfExisted));
    }

    public void shutdown() {
        if (this.executor != null) {
            // shutdownNow interrupts running tasks and discards queued ones; the executor is never
            // recreated, so later loadImage calls are rejected.
            this.executor.shutdownNow();
        }
    }

    public void setListener(ImageLoaderListener l) {
        this.listener = l;
    }

    public interface ImageLoaderListener {
        /**
         * Either view may arrive null once collected, and the bitmap is null when decoding
         * returned nothing.
         */
        void onImageLoaded(View view, View view2, Bitmap bitmap, String str);
    }

    /**
     * Only run() is used: the pool invokes it as a Runnable, and the thread itself is never
     * started.
     */
    class LoadImageTask extends Thread {
        private boolean ifUseCache = true;
        private String imagePath;
        private WeakReference<View> view;
        private WeakReference<View> view2;

        public LoadImageTask(View view, View view22, String bitmapPath, boolean useCache) {
            this.imagePath = bitmapPath;
            this.view = new WeakReference<>(view);
            this.ifUseCache = useCache;
            this.view2 = new WeakReference<>(view22);
        }

        @Override
        public void run() {
            Bitmap bitmap;
            // A cache hit needs all of: caching requested, an entry present, its bitmap not yet
            // collected, not recycled, and a listener set; failing any one falls through to
            // decoding.
            if (this.ifUseCache && SkinLocalImageLoader.this.bitmapCache.get(this.imagePath) != null && (bitmap = (Bitmap) ((WeakReference) SkinLocalImageLoader.this.bitmapCache.get(this.imagePath)).get()) != null && !bitmap.isRecycled() && SkinLocalImageLoader.this.listener != null) {
                SkinLocalImageLoader.this.listener.onImageLoaded((View) this.view.get(), (View) this.view2.get(), bitmap, this.imagePath);
            } else {
                try {
                    Bitmap bmp = null;
                    View v = (View) this.view.get();
                    if (v != null) {
                        // Scales to the view's current size; without a live view the full-size
                        // decode below is used.
                        bmp = BitmapUtil.decodeScaledBitmap(this.imagePath, v.getWidth(), v.getHeight());
                    } else {
                        bmp = BitmapUtil.decodeBitmap(this.imagePath);
                    }
                    WeakReference<Bitmap> wbmp = new WeakReference<>(bmp);
                    // Only non-null results are cached, so a failed path is tried again on the
                    // next request.
                    if (bmp != null) {
                        SkinLocalImageLoader.this.bitmapCache.put(this.imagePath, wbmp);
                    }
                    SkinLocalImageLoader.this.listener.onImageLoaded((View) this.view.get(), (View) this.view2.get(), bmp, this.imagePath);
                } catch (OutOfMemoryError error) {
                    DebugLog.logException((Throwable) error);
                }
            }
        }
    }
}
