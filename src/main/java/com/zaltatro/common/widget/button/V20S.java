/*
 * Supplies the normal look for a solid button style: a rectangle filled with the skin's
 * COMMON_WIDGET color, with 2dp corners and white text. Both overrides defer to SwordProxy first
 * when SwordSwitches.switches6 is non-null and the proxy reports support. StateFactory creates
 * this class for code 5.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

/**
 * 圆角实心 button
 */
public final class V20S extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 543223169045046L);
            if (proxy0Arg.isSupported) {
                return (Drawable) proxy0Arg.result;
            }
        }
        // A new drawable is created on each call, so each caller gets its own instance.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(obtainSkinColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Converting from dp keeps the 2dp corner the same physical size across screen densities.
        gradientDrawable.setCornerRadius(SystemUtils.dipToPx(2.0f));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 543227464012343L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        return Color.WHITE;
    }
}
