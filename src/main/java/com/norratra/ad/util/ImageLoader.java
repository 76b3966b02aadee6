/*
 * Shares one static ImageLoaderDelegate that forwards GIF and WebP player calls to the
 * GifWebpPlayer in its loader field. Until loader is assigned, each call does nothing. Any
 * Throwable from the forwarded call is caught and logged through SwipeLogger, so it never reaches
 * the caller.
 */
package com.norratra.ad.util;

import android.content.Context;
import android.widget.ImageView;

import com.norratra.ad.image2.GifWebpPlayer;

public final class ImageLoader {
    public static final ImageLoaderDelegate delegate = new ImageLoaderDelegate();

    public static final class ImageLoaderDelegate implements GifWebpPlayer {
        /**
         * Volatile, so a player assigned on one thread is seen by callers on other threads.
         */
        public volatile GifWebpPlayer loader;

        @Override
        public final void init(Context context, GifWebpPlayer.PlayOptions playOptions) {
            try {
                if (this.loader != null) {
                    this.loader.init(context, playOptions);
                }
            } catch (Throwable th) {
                SwipeLogger.logger.e("ImageLoader", "load error", th);
            }
        }

        @Override
        public final void pauseGifOrWebp(ImageView imageView) {
            try {
                if (this.loader != null) {
                    this.loader.pauseGifOrWebp(imageView);
                }
            } catch (Throwable th) {
                SwipeLogger.logger.e("ImageLoader", "pauseGifOrWebp error", th);
            }
        }

        @Override
        public final void startGifOrWebp(ImageView imageView) {
            try {
                if (this.loader != null) {
                    this.loader.startGifOrWebp(imageView);
                }
            } catch (Throwable th) {
                SwipeLogger.logger.e("ImageLoader", "startGifOrWebp error", th);
            }
        }
    }
}
