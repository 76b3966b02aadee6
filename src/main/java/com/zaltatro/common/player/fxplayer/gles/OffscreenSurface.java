package com.zaltatro.common.player.fxplayer.gles;

import com.zaltatro.svplayer.media.EglCore;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Creates an EGL surface associated with an offscreen buffer.
 */
public class OffscreenSurface extends EglSurfaceBase {

    /**
     * Creates an offscreen surface.
     *
     * @param eglCore Base EGL context.
     * @param width   Surface width.
     * @param height  Surface height.
     */
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        // The surface is created at construction, so width and height are fixed for its lifetime.
        createOffscreenSurface(width, height);
    }

    /**
     * Releases any resources associated with the surface.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581319529528372L).isSupported) {
            return;
        }
        // Frees only the EGL surface; the EglCore passed in remains owned by the caller.
        releaseEglSurface();
    }
}
