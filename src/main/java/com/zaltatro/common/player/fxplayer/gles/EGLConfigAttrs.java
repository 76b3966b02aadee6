/*
 * A fluent builder for the attribute list used when choosing an EGL config. Each setter stores one
 * value and returns this, so calls can be chained, and build() flattens the values into key/value
 * pairs ended by EGL_NONE. The defaults request 8 bits each of red, green, blue and alpha, an
 * 8-bit depth buffer, ES 2 rendering and window surfaces. makeDefault only stores a flag read back
 * by isDefault. Every method except toString first offers the call to SwordProxy when
 * SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.player.fxplayer.gles;

import android.opengl.EGL14;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public class EGLConfigAttrs {
    private int red = 8;
    private int green = 8;
    private int blue = 8;
    private int alpha = 8;
    private int depth = 8;
    private int renderType = EGL14.EGL_OPENGL_ES2_BIT;
    private int surfaceType = EGL14.EGL_WINDOW_BIT;
    private boolean makeDefault = false;

    /**
     * No range check is made; the value goes into EGL_ALPHA_SIZE exactly as given.
     */
    public EGLConfigAttrs alpha(int alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(alpha, this, 580885737824823L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.alpha = alpha;
        return this;
    }

    public EGLConfigAttrs blue(int blue) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(blue, this, 580881442857526L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.blue = blue;
        return this;
    }

    /**
     * Package-private. Each call returns a new 15-element array of seven key/value pairs plus the
     * EGL_NONE terminator. With the defaults it gives EGL_SURFACE_TYPE, EGL_WINDOW_BIT,
     * EGL_RED_SIZE, 8, … , EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_NONE.
     */
    int[] build() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580911507629109L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{
                EGL14.EGL_SURFACE_TYPE, surfaceType,
                EGL14.EGL_RED_SIZE, this.red,
                EGL14.EGL_GREEN_SIZE, this.green,
                EGL14.EGL_BLUE_SIZE, this.blue,
                EGL14.EGL_ALPHA_SIZE, this.alpha,
                EGL14.EGL_DEPTH_SIZE, this.depth,
                EGL14.EGL_RENDERABLE_TYPE, renderType,
                EGL14.EGL_NONE};
    }

    /**
     * Sets EGL_DEPTH_SIZE. A value of 0 is passed through like any other, because no check is
     * made.
     */
    public EGLConfigAttrs depth(int depth) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(depth, this, 580890032792624L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.depth = depth;
        return this;
    }

    public EGLConfigAttrs green(int green) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(green, this, 580877147890229L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.green = green;
        return this;
    }

    public boolean isDefault() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580907212661812L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return makeDefault;
    }

    /**
     * The flag is not written into build()'s array; it is only reported back by isDefault.
     */
    public EGLConfigAttrs makeDefault(boolean makeDefault) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(makeDefault, this, 580902917694515L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.makeDefault = makeDefault;
        return this;
    }

    public EGLConfigAttrs red(int red) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(red, this, 580872852922932L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.red = red;
        return this;
    }

    /**
     * Expects an EGL renderable-type bit mask such as the default EGL_OPENGL_ES2_BIT, stored
     * without validation.
     */
    public EGLConfigAttrs renderType(int renderType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(renderType, this, 580894327759921L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.renderType = renderType;
        return this;
    }

    /**
     * Expects an EGL surface-type bit mask. It replaces the default EGL_WINDOW_BIT rather than
     * adding to it.
     */
    public EGLConfigAttrs surfaceType(int surfaceType){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(surfaceType, this, 580898622727218L);
            if (result.isSupported) {
                return (EGLConfigAttrs) result.result;
            }
        }
        this.surfaceType = surfaceType;
        return this;
    }

    @Override
    public String toString() {
        // Prints the current list as raw ints and goes through build(), so the proxy hook also
        // applies here.
        return Arrays.toString(build());
    }
}
