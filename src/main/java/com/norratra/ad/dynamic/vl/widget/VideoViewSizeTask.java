/*
 * Script-context task carrying one TMEVideoView with a width and a height, all three fixed at
 * construction as public final fields.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.ScriptContext;

public final class VideoViewSizeTask implements ScriptContext.Task {

    public final TMEVideoView videoView;
    public final int width;
    public final int height;

    public VideoViewSizeTask(TMEVideoView videoView, int width, int height) {
        this.videoView = videoView;
        this.width = width;
        this.height = height;
    }
}
