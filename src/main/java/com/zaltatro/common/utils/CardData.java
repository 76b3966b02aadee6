/*
 * Color helpers on packed ARGB ints: scaling alpha, stripping it, parsing strings with a fallback,
 * and rebuilding colors in HSV with set saturation and value, with special values for hues from 50
 * to 130.
 */
package com.zaltatro.common.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

public class CardData {
    // 按比例缩放颜色的透明度
    public static int applyAlpha(@ColorInt @IntRange(from = -2147483648L, to = 2147483647L) int i, @FloatRange(from = -3.4028234663852886E38d, to = 3.4028234663852886E38d) float f) {
        // Alpha is multiplied by f and truncated, so alpha 255 with f 0.5 becomes 127; RGB is
        // unchanged.
        return Color.argb((int) (f * Color.alpha(i)), Color.red(i), Color.green(i), Color.blue(i));
    }

    // 去掉透明度，只保留 RGB
    public static int removeAlpha(int i) {
        // Clears the top byte, so 0xFF112233 becomes 0x112233, which as an ARGB int has alpha 0.
        return i & 0xffffff;
    }

    public static int setSaturationAndValue(@IntRange(from = -2147483648L, to = 2147483647L) int i, @FloatRange(from = 0.0d, to = 1.0d) float f, @FloatRange(from = 0.0d, to = 1.0d) float f2) {
        float[] fArr = new float[3];
        // Hue is kept from the input; saturation and value are replaced outright, not scaled.
        Color.colorToHSV(i, fArr);
        fArr[1] = f;
        fArr[2] = f2;
        return Color.HSVToColor(fArr);
    }

    public static int parseColor(String str) {
        try {
            return Color.parseColor(str);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed string yields 0, which is also fully transparent black, so callers
            // cannot tell the two apart.
            return 0;
        }
    }

    public static int parseColorOrDefault(String str, int i) {
        try {
            return Color.parseColor(str);
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    // 色相在 50~130 之间时明度固定为 0.93
    public static int adjustColor(@IntRange(from = -2147483648L, to = 2147483647L) int i, @FloatRange(from = 0.0d, to = 1.0d) float f, @FloatRange(from = 0.0d, to = 1.0d) float f2) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        // Hue outside 50 to 130 takes both arguments; inside it, e.g. hue 90, f2 is ignored and
        // value becomes 0.93.
        if (fArr[0] < 50.0f || fArr[0] > 130.0f) {
            fArr[1] = f;
            fArr[2] = f2;
        } else {
            fArr[1] = f;
            fArr[2] = 0.93f;
        }
        return Color.HSVToColor(fArr);
    }

    // 色相在 50~130 之间时饱和度固定为 0.6、明度固定为 0.88
    public static int adjustColorMuted(@IntRange(from = -2147483648L, to = 2147483647L) int i, @FloatRange(from = 0.0d, to = 1.0d) float f, @FloatRange(from = 0.0d, to = 1.0d) float f2) {
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        // Here both arguments are ignored for hues 50 to 130 inclusive.
        if (fArr[0] < 50.0f || fArr[0] > 130.0f) {
            fArr[1] = f;
            fArr[2] = f2;
        } else {
            fArr[1] = 0.6f;
            fArr[2] = 0.88f;
        }
        return Color.HSVToColor(fArr);
    }
}
