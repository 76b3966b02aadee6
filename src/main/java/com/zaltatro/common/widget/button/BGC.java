/*
 * Gradient button style: a rounded rectangle shaded left to right from the gradient skin color to
 * the common-widget skin color, with white text. Pressed and disabled looks come from
 * AbsButtonState fading a new copy of this drawable.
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
 * 主题渐变按钮状态的实现类
 */
public final class BGC extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543145859632692L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Array order sets the direction: index 0 colors the left edge and index 1 the right. A
        // new drawable per call keeps per-state alpha apart.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{obtainSkinColor(SkinColorKey.GRADIENT_COLOR), obtainSkinColor(SkinColorKey.COMMON_WIDGET)});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543150154599989L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // White is fixed and does not follow the skin; only the gradient does.
        return Color.WHITE;
    }
}
