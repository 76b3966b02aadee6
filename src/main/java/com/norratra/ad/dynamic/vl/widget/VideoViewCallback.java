/*
 * Script callback bound to one TMEVideoView, fixed at construction in a public final field.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.JavaCallback;

public final class VideoViewCallback implements JavaCallback {

    public final TMEVideoView videoView;

    public VideoViewCallback(TMEVideoView videoView) {
        this.videoView = videoView;
    }
}
