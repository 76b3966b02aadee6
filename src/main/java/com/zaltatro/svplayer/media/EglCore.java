/*
 * Owns one EGL display, config and rendering context for offscreen GL work. The constructor
 * initializes the default display, picks an RGBA8888 config (optionally recordable) and creates a
 * GLES 3 context when asked, falling back to GLES 2. Callers then create pbuffer surfaces with
 * createOffscreenSurface, bind them with makeCurrent and free them with destroySurface; release
 * tears down context and display, and finalize calls it if the caller never did. The display and
 * config set in the constructor are used by every later call, so surfaces must be created and
 * destroyed through the same instance.
 */
package com.zaltatro.svplayer.media;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;

import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Core EGL state (display, context, config).
 * <p>
 * The EGLContext must only be attached to one thread at a time.  This class is not thread-safe.
 */
public final class EglCore {
    private static final String TAG = "a";

    // Configuration bit flags.
    private static final int FLAG_RECORDABLE = 0x01;
    /**
     * Flags combine bitwise: 0x03 asks for both a GLES 3 attempt and a recordable config, while
     * the no-argument constructor passes 0, giving GLES 2 without the recordable attribute.
     */
    private static final int FLAG_TRY_GLES3 = 0x02;

    // Android-specific extension.
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig = null;
    /**
     * Set to 3 or 2 by the constructor, depending on which context creation succeeded.
     */
    private int glVersion = -1;

    /**
     * Prepares EGL without a shared context and with no configuration flags.
     */
    public EglCore() {
        this(null, 0);
    }


    /**
     * Prepares EGL display and context.
     * <p>
     * @param sharedContext The context to share, or null if sharing is not desired.
     * @param flags Configuration bit flags, e.g. FLAG_RECORDABLE.
     */
    public EglCore(EGLContext sharedContext, int flags) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }

        // EGL expects EGL_NO_CONTEXT, not null, to mean an unshared context.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        // The major and minor versions are written into slots 0 and 1 of the same array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display  = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Try to get a GLES 3 context first if requested
        if ((flags & FLAG_TRY_GLES3) != 0) {
            EGLConfig config = chooseEglConfig(flags, 3);
            if (config != null) {
                int[] attributes = {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                        EGL14.EGL_NONE
                };
                EGLContext context = EGL14.eglCreateContext(display, config, sharedContext, attributes, 0);
                // Success is judged by eglGetError; on failure the fields keep EGL_NO_CONTEXT,
                // which sends construction down the GLES 2 path below.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    this.eglConfig = config;
                    this.context = context;
                    glVersion = 3;
                }
            }
        }
        // This reads the field, because the local context declared above is scoped to the GLES 3
        // block.
        if (context == EGL14.EGL_NO_CONTEXT) {  // GLES 2 only, or GLES 3 attempt failed
            EGLConfig config = chooseEglConfig(flags, 2);
            if (config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }
            int[] attributes = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            EGLContext context = EGL14.eglCreateContext(display, config, sharedContext, attributes, 0);
            // checkEglError only logs; construction continues and the returned context is stored
            // either way.
            checkEglError("eglCreateContext");
            this.eglConfig = config;
            this.context = context;
            glVersion = 2;
        }
        // Confirm with query.
        int[] values = new int[1];
        // Queries the context actually stored, so the logged client version confirms which path
        // succeeded.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION,
                values, 0);
        Log.d(TAG, "EGLContext created, client version " + values[0]);
    }

    private EGLConfig chooseEglConfig(int flags, int version) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(flags, version, this, 588277376651824L);
            if (result.isSupported) {
                return (EGLConfig) result.result;
            }
        }
        // For version 3 the config must support both ES3 and ES2 rendering; the ES3 bit comes from
        // EGLExt.
        int renderType = (version >= 3)
                ? (EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT)
                : EGL14.EGL_OPENGL_ES2_BIT;
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderType,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            // The list has 13 entries, so indices 10 and 11 (the placeholder pair) become
            // EGL_RECORDABLE_ANDROID and 1, and index 12 stays the terminating EGL_NONE; without
            // the flag the placeholder EGL_NONE ends the list there.
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is requested, so the first match in EGL's sort order is used.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            Log.w(TAG, "unable to find RGB8888 / "  + version + " EGLConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Discards all resources held by this class, notably the EGL context.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588281671619121L).isSupported) {
            return;
        }
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds any current surface and context first, so the context is not still current
            // when it is destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        // Resetting the fields makes a second release, or a later finalize, skip the teardown.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        eglConfig = null;
    }

    @Override
    public void finalize() throws Throwable {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588285966586418L).isSupported) {
            return;
        }
        try {
            if (display != EGL14.EGL_NO_DISPLAY) {
                // The EGL state was never released explicitly; warn and release it here.
                Log.w(TAG, "WARNING: EglCore was not explicitly released -- state may be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }


    /**
     * Destroys the specified surface.  Note the EGLSurface won't actually be destroyed if it's
     * still current in a context.
     */
    public void destroySurface(EGLSurface eglSurface) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(eglSurface, this, 588290261553715L).isSupported) {
            return;
        }
        // Uses the display stored by the constructor; after release that is EGL_NO_DISPLAY.
        EGL14.eglDestroySurface(display, eglSurface);
    }

    /**
     * Creates an offscreen pbuffer surface of the given size.
     */
    public EGLSurface createOffscreenSurface(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(width, height, this, 588294556521012L);
            if (result.isSupported) {
                return (EGLSurface) result.result;
            }
        }
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };
        // Uses the config chosen in the constructor, so the pbuffer matches the context's RGBA8888
        // format.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, eglConfig, surfaceAttribs, 0);
        // Errors are logged rather than thrown; the caller receives whatever
        // eglCreatePbufferSurface returned.
        checkEglError("eglCreatePbufferSurface");
        if (surface == null) {
            PlayerLog.e(TAG, "createOffscreenSurface error eglSurface is null");
        }
        return surface;
    }

    public void makeCurrent(EGLSurface eglSurface) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(eglSurface, this, 588298851488309L).isSupported) {
            return;
        }
        if (display == EGL14.EGL_NO_DISPLAY) {
            // called makeCurrent() before create?
            Log.d(TAG, "NOTE: makeCurrent w/o display");
        }
        // Binds the same surface for both drawing and reading; unlike surface creation, a failure
        // here throws.
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }


    /**
     * Checks for EGL errors.
     */
    private void checkEglError(String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msg, this, 588303146455606L).isSupported) {
            return;
        }
        int error;
        // eglGetError reports the error of the most recent EGL call on this thread, so this must
        // run right after the call being checked.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            PlayerLog.e(TAG, "checkEglError error=" + Integer.toHexString(error));
        }
    }
}
