/*
 * A fluent builder for the EGL context attribute list, holding the requested client version (2
 * unless changed) and a default flag. build() returns a new array of EGL_CONTEXT_CLIENT_VERSION,
 * the version and EGL_NONE; the default flag is not part of it. Each method first offers the call
 * to SwordProxy when SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.player.fxplayer.gles;

import android.opengl.EGL14;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EGLContextAttrs {

    private int version = 2;
    /**
     * Stays false until makeDefault(true) is called.
     */
    private boolean isDefault;

    int[] build() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580928687498801L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, version,
                EGL14.EGL_NONE
        };
    }

    public boolean isDefault() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580924392531504L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isDefault;
    }

    public EGLContextAttrs makeDefault(boolean isDefault) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isDefault, this, 580920097563703L);
            if (result.isSupported) {
                return (EGLContextAttrs) result.result;
            }
        }
        this.isDefault = isDefault;
        return this;
    }

    /**
     * Accepts any int without a check and returns this, so calls can be chained.
     */
    public EGLContextAttrs version(int version) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(version, this, 580915802596406L);
            if (result.isSupported) {
                return (EGLContextAttrs) result.result;
            }
        }
        this.version = version;
        return this;
    }
}
