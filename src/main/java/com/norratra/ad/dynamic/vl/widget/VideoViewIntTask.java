/*
 * Script-context task carrying one TMEVideoView and one int, both fixed at construction and
 * readable as public fields.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.ScriptContext;

public final class VideoViewIntTask implements ScriptContext.Task {

    public final TMEVideoView videoView;
    public final int value;

    public VideoViewIntTask(TMEVideoView videoView, int value) {
        this.videoView = videoView;
        this.value = value;
    }
}
