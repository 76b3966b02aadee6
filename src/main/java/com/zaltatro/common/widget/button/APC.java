/*
 * Solid button style: a rounded rectangle filled with the common-widget skin color, with white
 * text. AbsButtonState fades both to make the pressed and disabled looks.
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

/**
 * 实心
 */
public final class APC extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543154449567286L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Built anew on each call, so alpha set on one state's copy never touches another.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(obtainSkinColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543158744534583L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // White is fixed, not read from the skin, so only the fill follows the skin color.
        return Color.WHITE;
    }
}
