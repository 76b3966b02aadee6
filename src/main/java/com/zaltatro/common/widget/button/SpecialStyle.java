/*
 * Builds a faded outline button. The skin's BASIC_WIDGET colour, passed through replaceAlpha with
 * 0.3, is used for both the border and the text over a transparent fill. Each method returns the
 * proxy's result first when it is supported.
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

import app.skin2.SkinColorUtil;

public final class SpecialStyle extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543231758980144L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // The shape is left at GradientDrawable's default, RECTANGLE.
        GradientDrawable drawable = new GradientDrawable();
        // Stroke and text compute the same colour separately, so a change to the 0.3 factor must
        // be made in both places to keep them equal.
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.BASIC_WIDGET), 0.3f));
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543236053947441L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Repeats the stroke's colour computation, so the text matches the border under every
        // skin.
        return SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.BASIC_WIDGET), 0.3f);
    }
}
