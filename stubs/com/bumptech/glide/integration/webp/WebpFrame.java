package com.bumptech.glide.integration.webp;

import android.graphics.Bitmap;

/**
 * Stand-in (outside code, not served): one frame of the animated-WebP decoder library's native
 * image. There is no native decoder here, so renderFrame leaves the bitmap as given (WebpDecoder
 * clears it to transparent first); dispose drops nothing.
 */
public class WebpFrame {

    public void renderFrame(int width, int height, Bitmap bitmap) {
    }

    public void dispose() {
    }
}
