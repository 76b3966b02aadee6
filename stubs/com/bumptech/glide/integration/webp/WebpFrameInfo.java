package com.bumptech.glide.integration.webp;

/**
 * Stand-in (outside code, not served): the animated-WebP decoder library's per-frame header, as
 * com.bumptech.glide.webpdecoder.WebpDecoder reads it: position and size in the canvas, display
 * time, and whether the frame blends onto the previous one and clears its area afterwards.
 */
public class WebpFrameInfo {
    public final int frameNumber;
    public final int xOffset;
    public final int yOffset;
    public final int width;
    public final int height;
    public final int duration;
    public final boolean blendPreviousFrame;
    public final boolean disposeBackgroundColor;

    public WebpFrameInfo(int frameNumber, int xOffset, int yOffset, int width, int height, int duration,
                         boolean blendPreviousFrame, boolean disposeBackgroundColor) {
        this.frameNumber = frameNumber;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.blendPreviousFrame = blendPreviousFrame;
        this.disposeBackgroundColor = disposeBackgroundColor;
    }
}
