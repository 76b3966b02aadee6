/*
 * Static colour helpers that derive theme and accent colours from ARGB ints or bitmaps.
 * deriveThemeColor is the core: it converts to HSV, maps neutral colours to one of two fixed
 * greys, and otherwise clamps saturation and value into narrow bands. getBitmapThemeColor and
 * applyThemeColor feed it a bitmap's primary colour or a given colour, and applyThemeColor also
 * stores that colour in currentColor. The other methods change brightness through RGB or HSV.
 */
package app.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.PlayingThemeColors;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThemeColors {
    /**
     * Written only by applyThemeColor in this class.
     */
    private static int currentColor = Color.BLACK;
    /**
     * percent is clamped to [-1, 1]. Negative values scale each channel by 1 + percent, and
     * positive values move it toward 255 by that fraction; alpha is kept. Example: red 100 with
     * 0.5 gives 100 + 155 * 0.5 = 177 after truncation, and with -0.25 gives 75.
     */
    public static int adjustBrightness(int color, float percent) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(color, percent, null, 257938556699679L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        float adjustPercent = Math.max(-1f, Math.min(1f, percent));
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (adjustPercent < 0) {
            adjustPercent = 1f + adjustPercent;
            red = (int)((float)red * adjustPercent);
            green = (int)((float)green * adjustPercent);
            blue = (int)((float)blue * adjustPercent);
        } else {
            red = (int)((float)red + (255.0f - (float)red) * adjustPercent);
            green = (int)((float)green + (255.0f - (float)green) * adjustPercent);
            blue = (int)((float)blue + (255.0f - (float)blue) * adjustPercent);
        }
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    private static float clamp(@FloatRange(from = 0.0) float v, @FloatRange(from = 0.0) float min, @FloatRange(from = 0.0) float max) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(v, min, max, null, 257899901993502L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    /**
     * Neutral colours, as judged by PlayingThemeColors.isNeutralHsv, become fixed greys. Other
     * colours with saturation below 0.1 are raised to 0.1, and the rest are clamped to [0.65,
     * 0.75]. Value is always clamped to [0.25, 0.35]. Example: saturation 0.3 and value 0.9 become
     * 0.65 and 0.35.
     */
    public static int deriveThemeColor(@IntRange(from = -2147483648L) int c) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(c, null, 257895607026205L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);

        if (PlayingThemeColors.isNeutralHsv(hsv)) {
            if (hsv[2] < 20f) {
                return Color.parseColor("#333030");
            } else {
                return Color.parseColor("#898f99");
            }
        }
        if (hsv[1] < 0.1f) {
            hsv[1] = 0.1f;
        } else {
            hsv[1] = clamp(hsv[1], 0.65f, 0.75f);
        }
        hsv[2] = clamp(hsv[2], 0.25f, 0.35f);
        return Color.HSVToColor(hsv);
    }

    /**
     * Takes the bitmap's primary colour from ImageUtil and passes it through deriveThemeColor.
     */
    public static int getBitmapThemeColor(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, null, 257891312058908L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int bitmapColor = ImageUtil.getPrimaryColor(bitmap);
        return deriveThemeColor(bitmapColor);
    }

    public static int applyThemeColor(@IntRange(from = -2147483648L) int color) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(color, null, 257917081863194L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Stores the raw input, not the derived colour.
        currentColor = color;
        return deriveThemeColor(currentColor);
    }

    /**
     * Starts from the bitmap's average colour. Colours below 30 percent brightness are returned
     * unchanged. Otherwise saturation goes up by 0.05, and value goes up by 0.15 when saturation
     * is below 40 percent, or by 0.1 when it is not; both are capped at 1. Example: value 0.5 and
     * saturation 0.2 become 0.65 and 0.25.
     */
    public static int getLightenedColor(Bitmap bitmap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bitmap, null, 257887017091611L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int color = ImageUtil.getAverageColor(bitmap);
        float[] hsbvals = new float[3];
        Color.colorToHSV(color, hsbvals);

        float bright = hsbvals[2] * 100.0F;
        // dark colors are left unchanged
        if (!(bright < 30.0F)) {
            float saturation = hsbvals[1] * 100.0F;
            if (saturation < 40.0F) {
                hsbvals[2] = Math.min(1.0F, hsbvals[2] + 0.15F);
                hsbvals[1] = Math.min(1.0F, hsbvals[1] + 0.05F);
            } else {
                hsbvals[2] = Math.min(1.0F, hsbvals[2] + 0.1F);
                hsbvals[1] = Math.min(1.0F, hsbvals[1] + 0.05F);
            }
        }
        return Color.HSVToColor(hsbvals);
    }

    /**
     * Multiplies the HSV value by factor + 1 and clamps it to [0, 1], keeping alpha. A factor of
     * -0.2 scales value 0.5 down to 0.4, and a positive factor brightens instead.
     */
    public static int darkenColor(int color, float factor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(color, factor, null, 257934261732382L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * (factor + 1.0F);
        hsv[2] = Math.max(0.0F, Math.min(1.0F, hsv[2]));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
