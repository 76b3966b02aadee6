/*
 * Maps a progress value t to a gain factor between 0 and 1 along one of several easing curves.
 * Every public method first clamps t through clamp, so input outside 0 to 1 is treated as its
 * nearest end. It then applies a quadratic or exponential shape. Each method first offers the call
 * to SwordProxy when SwordSwitches.switches5 is set, and returns the proxy's result when it
 * reports support.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GainInterpolator {

    /**
     * Limits v to the range 0 to 1, so -0.3 gives 0 and 1.7 gives 1.
     */
    private static float clamp(float v) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(v), null, 446659419426347L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        return Math.max(0.0F, Math.min(1.0F, v));
    }

    /**
     * Slow start, fast middle and slow end. The two halves meet at t = 0.5: 2*0.25 = 0.5 and
     * -1+(4-1)*0.5 = 0.5.
     */
    public static float easeInOutQuad(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446650829491753L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        t = clamp(t);
        if (t < 0.5f) {
            return 2 * t * t;
        }
        // Second half, for example t = 0.75 gives -1+2.5*0.75 = 0.875.
        return -1 + (4 - 2 * t) * t;
    }

    public static float easeInQuad(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446637944589358L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        t = clamp(t);
        return t * t;
    }

    /**
     * Rises quickly and flattens out, for example t = 0.1 gives 1-2^-1 = 0.5.
     */
    public static float easeOutExpo(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446646534524456L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        t = clamp(t);
        // 1-2^(-10t) only reaches about 0.999 at t = 1, so t = 1 is special-cased to return
        // exactly 1.
        if (t != 1.0f) {
            return 1.0f - (float) Math.pow(2.0, -10.0f * t);
        }
        return 1.0f;
    }

    /**
     * Fast, then slow, then fast. The first half is an ease-out on t rescaled to 0 to 1 and
     * compressed into 0 to 0.5. The second half is an ease-in shifted into 0.5 to 1. For example t
     * = 0.25 becomes 0.5 and gives -0.5*(-1.5)*0.5 = 0.375.
     */
    public static float easeOutInQuad(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446655124459050L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        t = clamp(t);
        if (t < 0.5f) {
            t = 2.0f * t;
            return -t * (t - 2) * 0.5f;
        } else {
            t = 2.0f * (t - 0.5f);
            return t * t * 0.5f + 0.5f;
        }
    }

    /**
     * Decelerating curve, for example t = 0.5 gives 0.5*1.5 = 0.75.
     */
    public static float easeOutQuad(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446642239556655L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        t = clamp(t);
        return t * (2 - t);
    }

    public static float linear(float t) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Float.valueOf(t), null, 446633649622061L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        return clamp(t);
    }
}
