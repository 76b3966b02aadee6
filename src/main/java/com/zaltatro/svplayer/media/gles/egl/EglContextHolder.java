/*
 * Holds an EGL14 context handle (plus an EGL10 one in the default subclass) that EglHelper.start
 * reads as its share context and returns for the context it creates. Each accessor first hands the
 * call to SwordProxy when SwordSwitches.switches6 is non-null and the result reports it supported;
 * otherwise it reads or writes the field.
 */
package com.zaltatro.svplayer.media.gles.egl;

import android.opengl.EGL14;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class EglContextHolder {
    /**
     * Passing DEFAULT to EglHelper.start hands EGL_NO_CONTEXT to the context spec as the share
     * context.
     */
    public static EglContextHolder DEFAULT = new DefaultEglContextHolder();

    /**
     * Only DefaultEglContextHolder sets this; a plain holder leaves it null.
     */
    protected EGLContext egl10Context;

    protected android.opengl.EGLContext eglContext;

    public android.opengl.EGLContext getEglContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 588397635737652L);
            if (proxy.isSupported) {
                return (android.opengl.EGLContext) proxy.result;
            }
        }
        return this.eglContext;
    }

    public void setEglContext(android.opengl.EGLContext context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 588401930704949L).isSupported) {
            return;
        }
        this.eglContext = context;
    }

    public static class DefaultEglContextHolder extends EglContextHolder {
        public DefaultEglContextHolder() {
            this.egl10Context = EGL10.EGL_NO_CONTEXT;
            this.eglContext = EGL14.EGL_NO_CONTEXT;
        }

        // The shared default holder always keeps EGL_NO_CONTEXT.
        @Override
        public void setEglContext(android.opengl.EGLContext context) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(context, this, 588371865933366L).isSupported) {
            }
        }
    }
}
