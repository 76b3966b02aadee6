package com.zaltatro.common.utils;

/**
 * Colour int helpers.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour's red, green and blue bytes with the alpha dropped (0xFF3366CC gives 0x3366CC). */
    public static int toRgb(int color) {
        return color & 0xFFFFFF;
    }
}
