/*
 * Supplies the normal look for one button style: a rounded rectangle filled with a left-to-right
 * gradient from the skin's GRADIENT_COLOR to its COMMON_WIDGET color, with white text. Each
 * override first lets SwordProxy answer when SwordSwitches.switches6 is non-null and the proxy
 * reports support. StateFactory creates this class for code 20.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import com.zaltatro.common.R;

/**
 * 左右渐变 通用 button
 */
public final class TME extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 543163039502384L);
            if (proxy0Arg.isSupported) {
                return (Drawable) proxy0Arg.result;
            }
        }
        // The array order sets the direction: the first color sits at the left edge and the second
        // at the right edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        this.obtainSkinColor(SkinColorKey.GRADIENT_COLOR),
                        this.obtainSkinColor(SkinColorKey.COMMON_WIDGET)
                });
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radius comes from a dimension resource, so it scales with screen density;
        // getDimensionPixelSize rounds it to whole pixels.
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 543167334469681L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return Color.WHITE;
    }
}
