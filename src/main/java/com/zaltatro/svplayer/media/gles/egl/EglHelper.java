/*
 * Manages one EGL14 display, config, context and current surface, each kept in a field that later
 * calls depend on. start must run first: it initializes the display, picks a config through the
 * config spec, creates a context sharing the caller's holder and returns a new holder for it.
 * createWindowSurface or createPbufferSurface then replace any existing surface and bind it
 * current; swap and setPresentationTime act only while a surface exists. destroySurface drops only
 * the surface, while finish destroys the context and terminates the display. Failures are logged
 * through PlayerLog, and each method except the constructor first offers the call to SwordProxy
 * when SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.svplayer.media.gles.egl;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@TargetApi(18)
public class EglHelper implements EglCore {
    private static final String TAG = "b";
    private EGLDisplay display;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    /**
     * Both null and EGL_NO_SURFACE mean there is no surface; swap, setPresentationTime and
     * releaseSurface test for both.
     */
    private EGLSurface surface;

    /**
     * Set once by the constructor and never reassigned.
     */
    private EglSpecs.EglConfigSpec configChooser;
    private EglSpecs.EglContextSpec contextFactory;
    private EglSpecs.EglSurfaceSpec surfaceFactory;

    @Override
    public EglContextHolder start(EglContextHolder shareContext) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(shareContext, this, 588307441422903L);
            if (proxy.isSupported) {
                return (EglContextHolder) proxy.result;
            }
        }
        PlayerLog.w(TAG, "start() tid=" + Thread.currentThread().getId());
        // Display id 0 is EGL_DEFAULT_DISPLAY.
        this.display = EGL14.eglGetDisplay(0);
        if (this.display == EGL14.EGL_NO_DISPLAY) {
            failOnEglError("eglGetDisplay failed");
        }
        // The offsets passed below put the major version at index 0 and the minor at index 1.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(this.display, version, 0, version, 1)) {
            // With display null, both surface-creation methods refuse and finish skips
            // eglTerminate.
            this.display = null;
            failOnEglError("eglInitialize failed");
        }
        this.eglConfig = this.configChooser.chooseConfig(this.display, false);
        // A context is only attempted when a config was found; otherwise the field keeps its
        // earlier value, null on a first start, and falls into the failure branch below.
        if (this.eglConfig != null) {
            this.eglContext = this.contextFactory.createContext(this.display, this.eglConfig, shareContext.getEglContext());
        }
        // Null and EGL_NO_CONTEXT both count as failure, and resetting to null makes makeCurrent,
        // surface binding and finish skip the context.
        if (this.eglContext == null || this.eglContext == EGL14.EGL_NO_CONTEXT) {
            this.eglContext = null;
            failOnEglError("createContext");
        }
        PlayerLog.w(TAG, "createContext " + this.eglContext + " tid=" + Thread.currentThread().getId());
        // The new context starts with no surface, so makeCurrent and swap do nothing until a
        // surface is created.
        this.surface = null;
        // A fresh holder is used instead of DEFAULT, whose setter keeps EGL_NO_CONTEXT; the
        // returned holder can be passed as shareContext to another helper's start.
        EglContextHolder holder = new EglContextHolder();
        holder.setEglContext(this.eglContext);
        return holder;
    }

    @Override
    public void makeCurrent() {
        // Does nothing unless display, surface and context are all set, so calling it before start
        // and a surface creation has no effect; the one surface serves for both draw and read.
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588324621292595L).isSupported) && this.display != null && this.surface != null && this.eglContext != null) {
            EGL14.eglMakeCurrent(this.display, this.surface, this.surface, this.eglContext);
        }
    }

    public static String getErrorMessage(String function, int error) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(function, error, (Object) null, 588358981031475L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // The error code is not part of the text: getErrorMessage("eglMakeCurrent", anyCode) gives
        // "eglMakeCurrent failed".
        return function + " failed";
    }

    @Override
    public boolean createWindowSurface(Object nativeWindow) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(nativeWindow, this, 588311736390704L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        PlayerLog.w(TAG, "createSurface()  tid=" + Thread.currentThread().getId());
        // Display and config are both set only by a successful start, and are checked in that
        // order.
        if (this.display == null) {
            PlayerLog.e(TAG, "eglDisplay not initialized");
            return false;
        } else if (this.eglConfig == null) {
            PlayerLog.e(TAG, "mEglConfig not initialized");
            return false;
        } else {
            // The old surface is unbound and destroyed first, so calling this again replaces the
            // previous surface.
            releaseSurface();
            this.surface = this.surfaceFactory.createWindowSurface(this.display, this.eglConfig, nativeWindow);
            // Only EGL_BAD_NATIVE_WINDOW is logged here; any other failure returns false with no
            // message.
            if (this.surface == null || this.surface == EGL14.EGL_NO_SURFACE) {
                // 12299 is EGL_BAD_NATIVE_WINDOW
                if (EGL14.eglGetError() == 12299) {
                    PlayerLog.e(TAG, "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                return false;
            } else if (this.eglContext != null && !EGL14.eglMakeCurrent(this.display, this.surface, this.surface,
                    this.eglContext)) {
                logError(TAG, "eglMakeCurrent", EGL14.eglGetError());
                return false;
            } else {
                // Also reached when eglContext is null: the surface exists but nothing was made
                // current.
                return true;
            }
        }
    }

    @Override
    public boolean createPbufferSurface(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(width, height, this, 588316031358001L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        PlayerLog.i(TAG, "createSurface() width:" + width + " height:" + height + " tid=" + Thread.currentThread()
                .getId());
        if (this.display == null) {
            PlayerLog.e(TAG, "eglDisplay not initialized");
            return false;
        } else if (this.eglConfig == null) {
            PlayerLog.e(TAG, "mEglConfig not initialized");
            return false;
        } else {
            // Unlike the window path, the pbuffer is created directly through EGL14, yet
            // releaseSurface later destroys it through surfaceFactory.destroySurface.
            releaseSurface();
            // EGL_WIDTH, width, EGL_HEIGHT, height, EGL_NONE
            this.surface = EGL14.eglCreatePbufferSurface(this.display, this.eglConfig,
                    new int[]{12375, width, 12374, height, 12344}, 0);
            if (this.surface == null || this.surface == EGL14.EGL_NO_SURFACE) {
                if (EGL14.eglGetError() == 12299) {
                    PlayerLog.e(TAG, "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                return false;
            } else if (this.eglContext != null && !EGL14.eglMakeCurrent(this.display, this.surface, this.surface,
                    this.eglContext)) {
                logError(TAG, "eglMakeCurrent", EGL14.eglGetError());
                return false;
            } else {
                PlayerLog.i(TAG, "createSurface() suceess width:" + width + " height:" + height);
                return true;
            }
        }
    }

    @Override
    public int swap() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 588320326325298L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Returns 12288 on success, the eglGetError code when eglSwapBuffers fails, or -1 without
        // a surface or display; after destroySurface the display is still set, so it logs
        // "swap:surface is null" and returns -1.
        if (this.surface != null && this.surface != EGL14.EGL_NO_SURFACE && this.display != null) {
            if (!EGL14.eglSwapBuffers(this.display, this.surface)) {
                PlayerLog.w(TAG, String.format("swap: start get error"));
                return EGL14.eglGetError();
            }
            // 12288 is EGL_SUCCESS
            return 12288;
        }
        PlayerLog.e(TAG, "swap:" + (this.display == null ? "display" : "surface") + " is null");
        return -1;
    }

    @Override
    public void setPresentationTime(long nsecs) {
        // A zero timestamp is skipped, leaving the surface's presentation time unchanged; a
        // nonzero one applies to the next eglSwapBuffers on the current surface.
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(nsecs, this, 588341801161783L).isSupported) && nsecs != 0 && this.display != null && this.surface != null && this.surface != EGL14.EGL_NO_SURFACE) {
            EGLExt.eglPresentationTimeANDROID(this.display, this.surface, nsecs);
        }
    }

    public static void logError(String tag, String errorOperation, int error) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(tag, errorOperation, error, (Object) null, 588346096129584L).isSupported) {
            // Logs at warning level, unlike logEglException, which logs at error level with the
            // thread id.
            PlayerLog.w(tag, getErrorMessage(errorOperation, error));
        }
    }

    private void failOnEglError(String error) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(error, this, 588350391096881L).isSupported) {
            // eglGetError is read here, so this must be called straight after the failing EGL
            // call, before another EGL call replaces the error.
            logEglException(error, EGL14.eglGetError());
        }
    }

    public static void logEglException(String error, int errorCode) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(error, errorCode, (Object) null, 588354686064178L).isSupported) {
            PlayerLog.e(TAG, "throwEglException tid=" + Thread.currentThread().getId() + " " + getErrorMessage(error, errorCode));
        }
    }

    public EglHelper(EglSpecs.EglConfigSpec chooser, EglSpecs.EglContextSpec factory,
            EglSpecs.EglSurfaceSpec surfaceFactory2) {
        // No EGL work happens here; start must be called before any surface can be created.
        this.configChooser = chooser;
        this.contextFactory = factory;
        this.surfaceFactory = surfaceFactory2;
    }

    private void releaseSurface() {
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588333211227189L).isSupported) && this.surface != null && this.surface != EGL14.EGL_NO_SURFACE) {
            // Unbinding first means the surface is no longer current when destroyed; the context
            // is unbound too, so a new surface creation or makeCurrent is needed to bind it again.
            EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            this.surfaceFactory.destroySurface(this.display, this.surface);
            this.surface = null;
        }
    }

    @Override
    public void destroySurface() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588328916259892L).isSupported) {
            PlayerLog.w(TAG, "destroySurface()  tid=" + Thread.currentThread().getId());
            // Context and display stay alive, so a new surface can be created later without
            // calling start.
            releaseSurface();
        }
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588337506194486L).isSupported) {
            PlayerLog.w(TAG, "finish() tid=" + Thread.currentThread().getId());
            // The context is destroyed while the display is still initialized, before
            // eglReleaseThread and eglTerminate; afterwards start must run again before surfaces
            // can be created.
            if (this.eglContext != null) {
                this.contextFactory.destroyContext(this.display, this.eglContext);
                this.eglContext = null;
            }
            if (this.display != null) {
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(this.display);
                this.display = null;
            }
        }
    }
}
