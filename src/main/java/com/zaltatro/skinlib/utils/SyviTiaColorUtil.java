package com.zaltatro.skinlib.utils;

import android.graphics.Color;

/**
 * Colour helpers of the skin library: a colour with its alpha replaced or scaled by a fraction
 * (0..1), and a colour as "#AARRGGBB".
 */
public final class SyviTiaColorUtil {
    private SyviTiaColorUtil() {
    }

    /** The colour's RGB with alpha = fraction * 255 (e.g. 0xFFFF0000 and 0.5f give 0x80FF0000). */
    public static int getReplacedAlphaColor(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour with its own alpha multiplied by the fraction (e.g. 0x80FF0000 and 0.5f give 0x40FF0000). */
    public static int getHybridAlphaColor(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** "#AARRGGBB" in upper case. */
    public static String toHexEncoding(int color) {
        return String.format("#%08X", color);
    }
}
