package com.zaltatro.svplayer.media.gles.egl;

/**
 * The EGL operations a player render thread runs on one display/context/surface set, as EglHelper
 * implements them and EglFactory hands them out: start a context (sharing the given one), make it
 * current, attach a window or pbuffer surface, swap, stamp presentation time, and tear down.
 */
public interface EglCore {

    /** Initializes the display and creates a context sharing shareContext's; returns the new one. */
    EglContextHolder start(EglContextHolder shareContext);

    void makeCurrent();

    /** Replaces the current surface with one on nativeWindow (Surface/SurfaceTexture); false on failure. */
    boolean createWindowSurface(Object nativeWindow);

    boolean createPbufferSurface(int width, int height);

    /** eglSwapBuffers; EGL_SUCCESS (12288) when it went through, the EGL error code if not, -1 with no display or surface. */
    int swap();

    void setPresentationTime(long nsecs);

    void destroySurface();

    void finish();
}
