/*
 * Light fill button style: a rounded rectangle filled with the common-widget skin color at 0.1
 * alpha, with text in the full common-widget color, so the label reads strongly on its own faint
 * tint.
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
 * 浅色填充按钮状态的实现类
 */
public final class ATC extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543201694208561L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Built anew per call, because AbsButtonState sets alpha on the pressed and disabled
        // copies it asks for.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.COMMON_WIDGET), 0.1f));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543205989175858L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Same key as the fill, but without the alpha change.
        return obtainSkinColor(SkinColorKey.COMMON_WIDGET);
    }
}
