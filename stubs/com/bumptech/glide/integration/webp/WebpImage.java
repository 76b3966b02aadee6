package com.bumptech.glide.integration.webp;

/**
 * Stand-in (outside code, not served): the animated-WebP decoder library's native image, with the
 * members com.bumptech.glide.webpdecoder.WebpDecoder calls. It holds the canvas size, loop count
 * and frame headers it was made with; frames render nothing (see WebpFrame).
 */
public class WebpImage {
    private final int width;
    private final int height;
    private final int loopCount;
    private final WebpFrameInfo[] frameInfos;
    private final int sizeInBytes;

    public WebpImage(int width, int height, int loopCount, WebpFrameInfo[] frameInfos, int sizeInBytes) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.frameInfos = frameInfos;
        this.sizeInBytes = sizeInBytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frameInfos.length;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int[] getFrameDurations() {
        int[] durations = new int[frameInfos.length];
        for (int i = 0; i < frameInfos.length; i++) {
            durations[i] = frameInfos[i].duration;
        }
        return durations;
    }

    public WebpFrameInfo getFrameInfo(int index) {
        return frameInfos[index];
    }

    public WebpFrame getFrame(int index) {
        return new WebpFrame();
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public void dispose() {
    }
}
