package com.zaltatro.common.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour helpers on ARGB ints: alpha, parsing, and HSV adjustments for tinted backgrounds.
 */
public class ColorUtils2 {

    /**
     * The colour fraction (0..1) of the way from startColor to endColor, each ARGB channel
     * interpolated linearly: 0 gives startColor, 1 gives endColor.
     */
    public static int interpolateColor(float fraction, int startColor, int endColor) {
        int a = Math.round(Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * fraction);
        int r = Math.round(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * fraction);
        int g = Math.round(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * fraction);
        int b = Math.round(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /**
     * The colour with its alpha set to alpha (0..1).
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int parseColorOrZero(String color) {
        return parseColorOrDefault(color, 0);
    }

    /**
     * The colour's hue with the given HSV saturation and value (0..1), alpha kept.
     */
    public static int withHsvSaturationValue(int color, float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = clamp(saturation);
        hsv[2] = clamp(value);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Saturation and value set as in withHsvSaturationValue; a grey source (no hue to keep) is
     * only brought to the value.
     */
    public static int adjustColorOutsideHueRange(int color, float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.05f) {
            hsv[2] = clamp(value);
            return Color.HSVToColor(Color.alpha(color), hsv);
        }
        return withHsvSaturationValue(color, saturation, value);
    }

    /**
     * The colour with its HSV value kept between min and max.
     */
    public static int adjustColorInHueRange(int color, float min, float max) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(clamp(min), Math.min(clamp(max), hsv[2]));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
