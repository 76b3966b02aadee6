// Stand-in for the Glide WebP integration's animated drawable (com.bumptech.glide.load.resource.webp.WebpDrawable), which no registry serves for Glide 3.7: there is no WebP frame decoder here, so it draws nothing and never animates.
package com.bumptech.glide.load.resource.webp;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class WebpDrawable extends GlideDrawable {

    private boolean running;
    private WebpCallback webpCallback;

    /** Told when a loop of the animation ends and when a frame is ready; never called here (no frames). */
    public interface WebpCallback {
        void onAnimationEnd();

        void onFrameReady(int index);
    }

    public void setWebpCallback(WebpCallback callback) {
        webpCallback = callback;
    }

    /** No WebP decoder here: no frames. */
    public int getFrameCount() {
        return 0;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * The fork's member under its shrunk name, called for no value by KtvWebpTarget.isRecycled on the
     * drawable it last showed; this stand-in holds no frames, so there is nothing for it to do.
     */
    public void k() {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
