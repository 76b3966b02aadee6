package com.zaltatro.svplayer.media.gles.egl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The three pluggable EGL14 steps EglHelper delegates to (as GLSurfaceView's chooser and factories
 * do for EGL10): picking a config, creating/destroying the context, creating/destroying the window
 * surface.
 */
public final class EglSpecs {

    private EglSpecs() {
    }

    public interface EglConfigSpec {
        /** The config to use on display; recordable asks for one usable with a MediaCodec input surface. */
        EGLConfig chooseConfig(EGLDisplay display, boolean recordable);
    }

    public interface EglContextSpec {
        EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EglSurfaceSpec {
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }
}
