package com.example.animatedlyrics.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import egl.CollectSpecialPlayUris;

/**
 * Makes GLTextureView's EGL helper (EGL14) from its three set-up pieces.
 */
public class EglHelperFactory {

    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser,
                                    GLBuilder.EGLContextFactory contextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
        return new Egl14Helper(configChooser, contextFactory, surfaceFactory);
    }

    private static class Egl14Helper implements IEglHelper {
        private final GLBuilder.EGLConfigChooser configChooser;
        private final GLBuilder.EGLContextFactory contextFactory;
        private final GLBuilder.EGLWindowSurfaceFactory surfaceFactory;
        private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        private EGLConfig config;
        private EGLContext context = EGL14.EGL_NO_CONTEXT;
        private EGLSurface surface = EGL14.EGL_NO_SURFACE;

        Egl14Helper(GLBuilder.EGLConfigChooser configChooser,
                    GLBuilder.EGLContextFactory contextFactory,
                    GLBuilder.EGLWindowSurfaceFactory surfaceFactory) {
            this.configChooser = configChooser;
            this.contextFactory = contextFactory;
            this.surfaceFactory = surfaceFactory;
        }

        /**
         * Opens the default display, chooses the configuration and makes the context. Any step that
         * fails leaves the state UNINITIALIZED; an INITIALIZED state is kept as it is.
         */
        @Override
        public CollectSpecialPlayUris initDisplay(CollectSpecialPlayUris state) {
            if (state == CollectSpecialPlayUris.INITIALIZED && context != EGL14.EGL_NO_CONTEXT) {
                return state;
            }
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (display == null || display == EGL14.EGL_NO_DISPLAY) {
                display = EGL14.EGL_NO_DISPLAY;
                return CollectSpecialPlayUris.UNINITIALIZED;
            }
            int[] version = new int[2];
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                display = EGL14.EGL_NO_DISPLAY;
                return CollectSpecialPlayUris.UNINITIALIZED;
            }
            config = configChooser.chooseConfig(display);
            if (config == null) {
                return CollectSpecialPlayUris.UNINITIALIZED;
            }
            context = contextFactory.createContext(display, config);
            if (context == null || context == EGL14.EGL_NO_CONTEXT) {
                context = EGL14.EGL_NO_CONTEXT;
                return CollectSpecialPlayUris.UNINITIALIZED;
            }
            return CollectSpecialPlayUris.INITIALIZED;
        }

        /** Replaces the window surface with one for holder; false when none could be made. */
        @Override
        public boolean createSurface(Object holder) {
            if (display == EGL14.EGL_NO_DISPLAY || config == null) {
                return false;
            }
            destroySurface();
            EGLSurface created = surfaceFactory.createWindowSurface(display, config, holder);
            if (created == null || created == EGL14.EGL_NO_SURFACE) {
                surface = EGL14.EGL_NO_SURFACE;
                return false;
            }
            surface = created;
            return EGL14.eglMakeCurrent(display, surface, surface, context);
        }

        @Override
        public void makeCurrent() {
            if (display != EGL14.EGL_NO_DISPLAY && surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(display, surface, surface, context);
            }
        }

        @Override
        public void makeNoSurface() {
            if (display != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            }
        }

        /** Shows the frame; EGL_SUCCESS, or the EGL error (EGL_CONTEXT_LOST when the context is gone). */
        @Override
        public int swap() {
            if (display == EGL14.EGL_NO_DISPLAY || surface == EGL14.EGL_NO_SURFACE) {
                return EGL14.EGL_BAD_SURFACE;
            }
            if (!EGL14.eglSwapBuffers(display, surface)) {
                return EGL14.eglGetError();
            }
            return EGL14.EGL_SUCCESS;
        }

        @Override
        public void destroySurface() {
            if (display != EGL14.EGL_NO_DISPLAY && surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                surfaceFactory.destroySurface(display, surface);
            }
            surface = EGL14.EGL_NO_SURFACE;
        }

        /** Releases the context and the display. */
        @Override
        public void finish() {
            if (display != EGL14.EGL_NO_DISPLAY) {
                if (context != EGL14.EGL_NO_CONTEXT) {
                    contextFactory.destroyContext(display, context);
                }
                EGL14.eglTerminate(display);
            }
            context = EGL14.EGL_NO_CONTEXT;
            display = EGL14.EGL_NO_DISPLAY;
            config = null;
        }
    }
}
