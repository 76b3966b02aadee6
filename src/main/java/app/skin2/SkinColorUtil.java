/*
 * Static colour helpers for skins: setting or replacing alpha, blending two ARGB colours, string
 * and hex conversion, and finding which theme colour a bitmap maps to. Each method first asks the
 * SwordProxy hook and returns its result when the hook reports support; otherwise it computes
 * locally or forwards to SyviTiaColorUtil, ImageUtil or the androidx Palette. No state is kept
 * between calls.
 */
package app.skin2;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.IntRange;
import androidx.palette.graphics.Palette;

import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.skinlib.utils.SyviTiaColorUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincommon.SkinColors;

/**
 * 皮肤颜色工具
 */
public class SkinColorUtil {

    public static int setColorAlpha(int color, int alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(color, alpha, null, 537764265530423L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Keeps only the low 24 RGB bits of color and puts alpha in the top byte, so the old alpha
        // is discarded; e.g. color 0xFF336699 with alpha 0x80 gives 0x80336699.
        return Color.argb(alpha, (color >> 16) & 255, (color >> 8) & 255, color & 255);
    }

    public static int replaceAlpha(int color, float alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(color, alpha, null, 537721315856949L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return SyviTiaColorUtil.getReplacedAlphaColor(color, alpha);
    }

    public static int findPaletteIndex(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, null, 537747085661235L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Prefers the vibrant swatch and falls back to the dark vibrant one; each Palette.generate
        // call analyses the bitmap again, so the fallback costs a second pass.
        Palette.Swatch vibrantSwatch = Palette.generate(bitmap).getVibrantSwatch();
        if (vibrantSwatch == null) {
            vibrantSwatch = Palette.generate(bitmap).getDarkVibrantSwatch();
        }
        // With no usable swatch the theme colour is derived from the whole bitmap; otherwise it is
        // derived from the swatch's RGB.
        int matchedColor = vibrantSwatch == null ? ImageUtil.getThemeColor(bitmap, 2) : ImageUtil.toThemeColor(vibrantSwatch.getRgb(), 2);
        int index = 0;
        while (true) {
            int[] colors = SkinColors.THEME_COLORS;
            // Linear search for an exact match in SkinColors.THEME_COLORS; no match returns 0, the
            // same value as a match on the first entry.
            if (index >= colors.length) {
                return 0;
            }
            if (matchedColor == colors[index]) {
                return index;
            }
            index++;
        }
    }

    public static int hybridAlphaColor(int color, float alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(color, alpha, null, 537725610824246L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return SyviTiaColorUtil.getHybridAlphaColor(color, alpha);
    }

    public static int blendColor(float multiplier, int fromColor, int toColor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(multiplier, fromColor, toColor, null, 537755675595829L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Each 8-bit channel is interpolated on its own as from + (int)(multiplier * (to - from)),
        // truncating toward zero; e.g. multiplier 0.5 from 0xFF000000 to 0xFFFF0000 gives red 0 +
        // (int)127.5 = 127, so 0xFF7F0000. Channels stay within 0..255 only while multiplier is
        // between 0 and 1.
        int fromAlpha = (fromColor >> 24) & 255;
        int fromRed = (fromColor >> 16) & 255;
        int fromGreen = (fromColor >> 8) & 255;
        int fromBlue = fromColor & 255;
        return (((fromAlpha + ((int) (multiplier * (((toColor >> 24) & 255) - fromAlpha)))) << 24) | ((fromRed + ((int) (multiplier * (((toColor >> 16) & 255) - fromRed)))) << 16) | ((fromGreen + ((int) (multiplier * (((toColor >> 8) & 255) - fromGreen)))) << 8) | (fromBlue + ((int) (multiplier * ((toColor & 255) - fromBlue)))));
    }

    public static int parseColorOr(String colorString, @IntRange(from = -2147483648L, to = 2147483647L) int defaultColor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(colorString, defaultColor, null, 537712725922355L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            // Any exception from Color.parseColor, such as IllegalArgumentException for
            // unrecognised text, yields defaultColor instead.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static String toHexString(int colorInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(colorInt, null, 537759970563126L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return SyviTiaColorUtil.toHexEncoding(colorInt);
    }
}
