// Stand-in for the short-video media engine (native image effect processor, not rebuilt here): renders template effects onto images at given timestamps. No GL thread exists: no listener is called, queued events never run, process() makes no frames; settings are kept only.
package com.zaltatro.shortvideo.media.process.image;

import com.zaltatro.shortvideo.media.effect.imageprocess.IImageProcessListener;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateListener;

public class ImageProcess {
    private int width;
    private int height;
    private IImageProcessListener processListener;
    private ITemplateListener templateListener;
    private long[] timestamps;
    private String[] imagePaths;

    public void init(int width, int height, IImageProcessListener processListener, ITemplateListener templateListener) {
        this.width = width;
        this.height = height;
        this.processListener = processListener;
        this.templateListener = templateListener;
    }

    public ITemplateAdapter getITemplateAdapter() {
        return null;
    }

    public void queueEvent(Runnable runnable) {
    }

    public void setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
    }

    public void setImagePaths(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void process() {
    }

    public void destroy() {
    }
}
