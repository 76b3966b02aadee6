/*
 * Script-context task carrying only a TMEVideoView, fixed at construction as a public final field.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.ScriptContext;

public final class VideoViewTask implements ScriptContext.Task {

    public final TMEVideoView videoView;

    public VideoViewTask(TMEVideoView videoView) {
        this.videoView = videoView;
    }
}
