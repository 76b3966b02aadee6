/*
 * Colour helpers for themes: one resolves a theme attribute to a colour with a fallback, and two
 * blend a foreground colour over a background. applyAlphaFactor scales the foreground's alpha and
 * then goes through compositeColors, so each of its calls also passes through that method's
 * SwordProxy check. Each method returns the proxy result instead when SwordSwitches.switches7 is
 * set and the result is marked supported.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import pullToRefreshLayout.ThemeAttrResolver;

public class ThemeColors {

    @ColorInt
    public static int resolveThemeColor(
            @NonNull Context context, @AttrRes int attrResId, @ColorInt int fallback) {

        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, attrResId, fallback, null, 641157013252152L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // When the resolver returns null, the fallback is used; otherwise the raw data word of the
        // TypedValue is returned as the colour without checking its type.
        TypedValue value = ThemeAttrResolver.resolveAttribute(context, attrResId);
        if (value == null) {
            return fallback;
        }
        return value.data;
    }

    @ColorInt
    public static int compositeColors(@ColorInt int colorBack, @ColorInt int colorFore) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(colorBack, colorFore, null, 641174193121340L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // ColorUtils takes the foreground first, so the arguments are swapped to match this
        // method's background-first order; a fully opaque foreground comes back unchanged.
        return ColorUtils.compositeColors(colorFore, colorBack);
    }


    @ColorInt
    public static int applyAlphaFactor(@ColorInt int colorBack, @ColorInt int colorFore,
                                       @FloatRange(from = 0.0, to = 1.0f) float alphaFactor) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(colorBack, colorFore, alphaFactor, null, 641169898154043L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        int alpha = Color.alpha(colorFore);
        // Example: a foreground alpha of 255 with factor 0.3 gives 76.5, which rounds to 77;
        // factor 0 makes the foreground fully transparent before compositing.
        int newAlpha = Math.round(alpha * alphaFactor);
        int colorWithAlphaFactor = ColorUtils.setAlphaComponent(colorFore, newAlpha);
        return compositeColors(colorBack, colorWithAlphaFactor);
    }

}
