/*
 * Keeps process-wide static state for splitting a given width into a cut part and the remainder.
 * configure sets the ratios on its first call only, and setAdaptive switches on the ratio search.
 * computeWidths(width, height) then writes cutWidth and remainingWidth, which the getters return.
 * For the adaptive split to apply, configure and setAdaptive(true) must run before computeWidths.
 * Each method first defers to SwordProxy when SwordSwitches.switches6 is set.
 */
package com.zaltatro.common.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PaneWidthHelper {

    /**
     * Set by the first configure call, so every later configure call is ignored.
     */
    private static boolean initialized;

    /**
     * leftRatio and rightRatio are fractions of the width to try as the cut. minRatio and maxRatio
     * bound that cut divided by the height.
     */
    public static float leftRatio = 0.33f;
    public static float rightRatio = 0.5f;
    public static float minRatio = 0.44f;
    public static float maxRatio = 1.0f;

    /**
     * Only stored and reported by isEnabled; computeWidths does not read it.
     */
    public static boolean enabled;

    private static boolean adaptive;

    /**
     * Both values are 0 until computeWidths runs with positive sizes. After any such call they add
     * up to the width.
     */
    private static int cutWidth;
    private static int remainingWidth;


    public static int getRemainingWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 578025289563189L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }

        return remainingWidth;
    }

    public static int getCutWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 578029584530486L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }

        return cutWidth;
    }

    public static boolean isAdaptive() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 578042469432881L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }

        return adaptive;
    }

    public static boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 578033879497783L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }

        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), null, 578038174465584L).isSupported) {
            return;
        }

        PaneWidthHelper.enabled = enabled;
    }

    public static void setAdaptive(boolean adaptive) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(adaptive), null, 578046764400178L).isSupported) {
            return;
        }

        PaneWidthHelper.adaptive = adaptive;
    }

    public static void configure(float leftRatio, float rightRatio, float minRatio, float maxRatio, boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(Float.valueOf(leftRatio), Float.valueOf(rightRatio), Float.valueOf(minRatio), Float.valueOf(maxRatio), Boolean.valueOf(enabled), null, 578016699628595L).isSupported) {
            return;
        }

        if (!initialized) {
            // Ratios are replaced only when right > left and max > min. enabled and initialized
            // are set regardless, so an invalid call still uses up the one-time configuration
            // while the default ratios stay in place.
            if (rightRatio > leftRatio && maxRatio > minRatio) {
                PaneWidthHelper.leftRatio = leftRatio;
                PaneWidthHelper.rightRatio = rightRatio;
                PaneWidthHelper.minRatio = minRatio;
                PaneWidthHelper.maxRatio = maxRatio;
            }
            PaneWidthHelper.enabled = enabled;
            initialized = true;
        }
    }

    /**
     * 1、根据left,right截取
     * 2、如果截取后比例都不合理则关闭adaptive，不截取
     */
    public static void computeWidths(int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Integer.valueOf(width), Integer.valueOf(height), null, 578020994595892L).isSupported) {
            return;
        }

        // A non-positive size leaves the earlier widths and the adaptive flag untouched.
        if (width <= 0 || height <= 0) {
            return;
        }

        if (adaptive) {
            // Defaults with width 1200 and height 800: 1200 × 0.33 ≈ 396, and 396 / 800 ≈ 0.495
            // lies in [0.44, 1.0], so the cut is 396 (the cast truncates) and the remainder is
            // 804.
            float halfWidth = width * leftRatio;
            float ratio = halfWidth / height;
            if (ratio >= minRatio && ratio <= maxRatio) {
                cutWidth = (int) halfWidth;
                remainingWidth = width - cutWidth;
                return;
            }

            // Width 1000 and height 1000: the left cut gives 0.33, below 0.44. The right cut of
            // 500 gives 0.5, so the result is 500 and 500.
            halfWidth = width * rightRatio;
            ratio = halfWidth / height;
            if (ratio >= minRatio && ratio <= maxRatio) {
                cutWidth = (int)halfWidth;
                remainingWidth = width - cutWidth;
                return;
            }

            // Width 4000 and height 1000: both ratio cuts exceed maxRatio, and 1000 × 1.0 = 1000 <
            // 1320, so the cut is 1000 and the remainder is 3000.
            halfWidth = height * maxRatio;
            if (halfWidth < width * leftRatio) {
                cutWidth = (int)halfWidth;
                remainingWidth = width - cutWidth;
                return;
            }

            // The min-ratio width is taken only when it lies strictly between the left and right
            // cuts.
            halfWidth = minRatio * height;
            if (halfWidth > width * leftRatio && halfWidth < width * rightRatio) {
                cutWidth = (int)halfWidth;
                remainingWidth = width - cutWidth;
                return;
            }
        }

        // Reached when adaptive was already false or all four tries failed. Clearing adaptive
        // makes later calls skip the search until setAdaptive(true) is called; the cut then spans
        // the whole width.
        adaptive = false;
        remainingWidth = width;
        cutWidth = width;
    }

}
