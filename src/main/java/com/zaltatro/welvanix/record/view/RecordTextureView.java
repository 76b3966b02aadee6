package com.zaltatro.welvanix.record.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.zaltatro.shortvideo.media.api.record.GLTextureView;

/**
 * The camera preview view of the recorder: a GL texture view drawing with the recorder's renderer
 * and telling the listener when its GL environment is ready.
 */
public class RecordTextureView extends GLTextureView {
    private final OnGlInitListener onGlInitListener;
    private final GLSurfaceView.Renderer renderer;

    public RecordTextureView(Context context, OnGlInitListener onGlInitListener, GLSurfaceView.Renderer renderer) {
        super(context);
        this.onGlInitListener = onGlInitListener;
        this.renderer = renderer;
    }

    public OnGlInitListener getOnGlInitListener() {
        return onGlInitListener;
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }
}
