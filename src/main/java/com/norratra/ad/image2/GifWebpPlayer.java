/*
 * Contract for animating GIF or WebP images in an ImageView: it is set up through init with
 * per-URL play options, then paused or started per view.
 */
package com.norratra.ad.image2;

import android.content.Context;
import android.widget.ImageView;

public interface GifWebpPlayer {

    final class PlayOptions {
        public final String url;
        public boolean isPlaying = false;
        public boolean isPaused = false;
        public boolean autoStart = true;
        public ImageView imageView = null;
        public boolean isCircle = false;

        public PlayOptions(String url) {
            this.url = url;
        }
    }

    void init(Context context, PlayOptions playOptions);

    void pauseGifOrWebp(ImageView imageView);

    void startGifOrWebp(ImageView imageView);
}
