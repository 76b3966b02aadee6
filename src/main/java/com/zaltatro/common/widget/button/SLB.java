/*
 * Builds an outline button in muted colours: a transparent fill, a border from the skin's
 * BASIC_WIDGET_DISABLE key and text from SECONDARY_TEXT. Each value comes from the proxy first
 * when it supports the call.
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

public final class SLB extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543102909959218L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        // The border key differs from the text key here, unlike STB, where both use
        // SECONDARY_TEXT.
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), obtainSkinColor(SkinColorKey.BASIC_WIDGET_DISABLE));
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The transparent fill leaves only the border stroke drawn.
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543107204926515L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The text colour is resolved from the skin on each call, so it follows skin changes.
        return obtainSkinColor(SkinColorKey.SECONDARY_TEXT);
    }
}
