/*
 * Cubic easing helpers taking elapsed time, a start value, an amount named end, and a duration. At
 * time equal to duration, each returns start plus end.
 */
package com.zaltatro.android.ucrop;

import androidx.annotation.FloatRange;

public final class CubicEasing {

    /**
     * Eases out. The value t = time/duration - 1 runs from -1 to 0. For example, start 0, end 100,
     * duration 1 and time 0.5 give t = -0.5 and 100 * (-0.125 + 1) = 87.5.
     */
    public static float easeOutCubic(@FloatRange(to = Long.MAX_VALUE) float time,
                                     @FloatRange(to = Long.MAX_VALUE) float start,
                                     @FloatRange(to = Long.MAX_VALUE) float end,
                                     @FloatRange(to = Long.MAX_VALUE) float duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    /**
     * Accelerates over the first half and decelerates over the second. At time = duration/2, t is
     * 1 and takes the second branch, giving start + end/2.
     */
    public static float easeInOutCubic(@FloatRange(to = Long.MAX_VALUE) float time,
                                       @FloatRange(to = Long.MAX_VALUE) float start,
                                       @FloatRange(to = Long.MAX_VALUE) float end,
                                       @FloatRange(to = Long.MAX_VALUE) float duration) {
        float t;
        if ((t = time / (duration / 2)) < 1) {
            return end / 2 * t * t * t + start;
        }
        return end / 2 * ((t -= 2) * t * t + 2) + start;
    }

}
