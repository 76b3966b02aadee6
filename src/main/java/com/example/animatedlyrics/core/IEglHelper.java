package com.example.animatedlyrics.core;

import egl.CollectSpecialPlayUris;

/**
 * GLTextureView calls initDisplay, createSurface, then makeCurrent, swaps per frame, and ends with
 * destroySurface and finish.
 */
public interface IEglHelper {
    /**
     * Initializes the EGL display.
     *
     * @param state the current EGL state
     * @return the resulting EGL state
     */
    CollectSpecialPlayUris initDisplay(CollectSpecialPlayUris state);

    /**
     * Creates the EGL surface for the given native window.
     *
     * @param holder the window, e.g. a Surface
     * @return whether the surface was created
     */
    boolean createSurface(Object holder);

    void makeCurrent();

    void makeNoSurface();

    /**
     * Swaps the buffers.
     *
     * @return EGL error code
     */
    int swap();

    void destroySurface();

    void finish();
}
