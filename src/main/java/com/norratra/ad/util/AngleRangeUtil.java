/*
 * Tests whether angle d lies on the inclusive arc that starts at num and spans num2 degrees,
 * wrapping past 360 to 0. A null bound gives false.
 */
package com.norratra.ad.util;

public final class AngleRangeUtil {
    public static boolean isAngleInRange(double d, Integer num, Integer num2) {
        if (num == null || num2 == null) {
            return false;
        }
        boolean z = true;
        // For example, with start 300 and span 90 the end is 390 % 360 = 30, so d in [300,360] or
        // [0,30] matches and 100 does not.
        if (num.intValue() + num2.intValue() > 360) {
            double intValue = (num.intValue() + num2.intValue()) % 360;
            if ((!(d >= ((double) num.intValue())) || !(d <= 360.0d)) && (!(d >= 0.0d) || !(d <= intValue))) {
                z = false;
            }
            return z;
        }
        // Without wrap, both ends are inclusive: start 10 and span 20 accept 10 through 30.
        if (!(d >= ((double) num.intValue())) || !(d <= ((double) (num.intValue() + num2.intValue())))) {
            z = false;
        }
        return z;
    }
}
