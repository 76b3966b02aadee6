/*
 * Low-key button style: a rounded rectangle filled with the primary-text skin color at 0.04 alpha,
 * with no stroke, and text in the secondary-text skin color.
 */
package com.zaltatro.common.widget.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import app.skin2.SkinColorUtil;

/**
 * 低调
 */
public class ANG extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 542815147145783L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // A new instance per call keeps alpha changes made by AbsButtonState on one state from
        // reaching another.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        gradientDrawable.setColor(SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.PRIMARY_TEXT), 0.04f));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 542819442113584L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // In edit mode or with withSkin off, obtainSkinColor has no case for SECONDARY_TEXT and
        // yields 0, which then goes through replaceAlpha at 1.0.
        return SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.SECONDARY_TEXT), 1.0f);
    }
}
