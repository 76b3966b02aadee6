/*
 * Shifts a background colour toward theme overlay colours according to elevation. apply blends
 * only when the theme enables the effect and the colour, ignoring alpha, equals the theme's opaque
 * colour, and passes every other colour through. blend turns elevation into a mixing fraction with
 * alphaFor, mixes overlayColor into the opaque base, optionally layers a faint tint, then restores
 * the original alpha. Theme values are read once at construction into final fields, and when
 * SwordSwitches.switches7 is non-null each method first offers the call to SwordProxy and returns
 * its result if supported.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import attrs.AttrIds;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.ui.theme.ThemeColors;
import pullToRefreshLayout.ThemeAttrResolver;

/**
 * 按高度为背景色混合叠加色的工具。
 */
public class ScrimBlender {
    /**
     * Math.round gives 5, so the tint layer is drawn at alpha 5 of 255, about 2% opacity.
     */
    private static final int OVERLAY_ALPHA =
            (int) Math.round(5.1000000000000005);
    private final boolean enabled;
    private final int overlayColor;
    private final int tintColor;
    private final int opaqueColor;
    private final float density;

    /**
     * Reads the enabled flag and three colours from the theme with fallbacks false and 0, plus the
     * display density used to turn pixels into dp.
     */
    public ScrimBlender(@NonNull Context context) {
        this(
                ThemeAttrResolver.resolveBoolean(
                        context,
                        AttrIds.enabled,
                        false
                ),
                ThemeColors.resolveThemeColor(
                        context,
                        AttrIds.overlay,
                        0
                ),
                ThemeColors.resolveThemeColor(
                        context,
                        AttrIds.tint,
                        0
                ),
                ThemeColors.resolveThemeColor(
                        context,
                        AttrIds.opaque,
                        0
                ),
                context.getResources().getDisplayMetrics().density
        );
    }

    public ScrimBlender(
            boolean enabled,
            @ColorInt int overlayColor,
            @ColorInt int tintColor,
            @ColorInt int opaqueColor,
            float density
    ) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.tintColor = tintColor;
        this.opaqueColor = opaqueColor;
        this.density = density;
    }

    private boolean matchesOpaque(@ColorInt int color) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(color, this, 641238617631803L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only RGB has to match: with opaqueColor 0xFFFFFFFF, both 0xFFFFFFFF and 0x80FFFFFF
        // match. opaqueColor is compared as stored, so it needs full alpha to match anything.
        return ColorUtils.setAlphaComponent(color, 255) == opaqueColor;
    }

    public float alphaFor(float elevationPx) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(elevationPx, this, 641217142794814L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Zero or negative density or elevation gives 0, which also stops blend from adding the
        // tint.
        if (density <= 0.0F || elevationPx <= 0.0F) {
            return 0.0F;
        }
        // Grows logarithmically with elevation in dp: density 2 and 8 px give 4 dp, ln(5)*4.5+2 ≈
        // 9.24, so the result is about 0.092; reaching the cap of 1 needs an enormous elevation,
        // so results stay small.
        float value = ((float) Math.log1p(elevationPx / density) * 4.5F + 2.0F);
        return Math.min(value / 100.0F, 1.0F);
    }

    @ColorInt
    public int blend(@ColorInt int backgroundColor, float elevationPx) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(backgroundColor, elevationPx, this, 641208552860220L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        float alpha = alphaFor(elevationPx);
        // Alpha is removed before mixing and put back at the end, so a translucent background
        // keeps its transparency while only its colour channels change.
        int baseAlpha = Color.alpha(backgroundColor);
        int base = ColorUtils.setAlphaComponent(
                backgroundColor,
                255
        );
        int blended = ThemeColors.applyAlphaFactor(
                base,
                overlayColor,
                alpha
        );
        // A tintColor of 0, the theme fallback, turns off the tint layer, and so does zero
        // elevation.
        if (alpha > 0.0F && tintColor != 0) {
            blended = ThemeColors.compositeColors(
                    blended,
                    ColorUtils.setAlphaComponent(
                            tintColor,
                            OVERLAY_ALPHA
                    )
            );
        }
        return ColorUtils.setAlphaComponent(
                blended,
                baseAlpha
        );
    }

    @ColorInt
    public int apply(@ColorInt int color, float elevationPx) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(color, elevationPx, this, 641199962925626L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Disabled instances and non-matching colours are returned unchanged, so callers can pass
        // any colour.
        if (enabled && matchesOpaque(color)) {
            return blend(
                    color,
                    elevationPx
            );
        }
        return color;
    }
}
