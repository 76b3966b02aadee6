/*
 * Builds an outline button with border and text both in the skin's COMMON_WIDGET colour over a
 * transparent fill. This is GTB's border without GTB's faint fill or headline-coloured text. The
 * proxy may answer each method first.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

public final class SpecialColorStyle extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543343428131378L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // There is no setShape call, since GradientDrawable's default shape is already RECTANGLE.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), obtainSkinColor(SkinColorKey.COMMON_WIDGET));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        // The transparent fill leaves only the border visible.
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543347723098675L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Uses the same key as the stroke, so text and border always match.
        return obtainSkinColor(SkinColorKey.COMMON_WIDGET);
    }
}
