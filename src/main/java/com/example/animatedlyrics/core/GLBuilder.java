package com.example.animatedlyrics.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The EGL14 set-up pieces of GLTextureView, as GLSurfaceView has them: the chooser of the frame
 * buffer configuration, the context factory and the window surface factory, with the plain
 * implementations that GLTextureView uses when none is given.
 */
public class GLBuilder {

    public interface EGLConfigChooser {
        /** The configuration to render with on the display, or null when the display has none. */
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGLDisplay display, EGLConfig config);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        /** A window surface for the native window (a Surface or SurfaceTexture), or null on failure. */
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }

    /**
     * An RGBA8888 configuration for the given OpenGL ES version (2, or 3 and above), with a 16-bit
     * depth buffer when withDepthBuffer is set.
     */
    public static class SimpleConfigChooser implements EGLConfigChooser {
        private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;
        private final boolean withDepthBuffer;
        private final int glVersion;

        public SimpleConfigChooser(boolean withDepthBuffer, int glVersion) {
            this.withDepthBuffer = withDepthBuffer;
            this.glVersion = glVersion;
        }

        @Override
        public EGLConfig chooseConfig(EGLDisplay display) {
            int[] attribs = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                    EGL14.EGL_RENDERABLE_TYPE, glVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
                return null;
            }
            return configs[0];
        }
    }

    /** A context of the given OpenGL ES client version. */
    public static class ContextFactory implements EGLContextFactory {
        private final int glVersion;

        public ContextFactory(int glVersion) {
            this.glVersion = glVersion;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig config) {
            int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE};
            return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attribs, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            EGL14.eglDestroyContext(display, context);
        }
    }

    public static class WindowSurfaceFactory implements EGLWindowSurfaceFactory {
        @Override
        public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
            try {
                return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
            } catch (IllegalArgumentException e) {
                // The native window is gone (a released Surface, for instance).
                return null;
            }
        }

        @Override
        public void destroySurface(EGLDisplay display, EGLSurface surface) {
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
