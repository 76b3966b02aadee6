package com.zaltatro.common.player.fxplayer.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.zaltatro.svplayer.media.EglCore;

/**
 * Common base of the EGL surfaces: one EGLSurface made through an EglCore (which the caller keeps
 * owning).
 */
public class EglSurfaceBase {
    protected final EglCore mEglCore;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    /** Creates an offscreen (pbuffer) surface of the given size; one surface at a time. */
    public void createOffscreenSurface(int width, int height) {
        if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        mEGLSurface = mEglCore.createOffscreenSurface(width, height);
    }

    /** Destroys the surface (the EglCore stays); a new one may be created afterwards. */
    public void releaseEglSurface() {
        mEglCore.destroySurface(mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }
}
