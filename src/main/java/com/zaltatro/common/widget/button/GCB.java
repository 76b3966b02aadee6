/*
 * Builds a filled button with strongly rounded corners: the skin's GRADIENT_COLOR fills a
 * rectangle with a 45 dp corner radius, and the text is plain white. Each method returns the
 * proxy's value when it is supported and otherwise builds its own.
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

public final class GCB extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        // A supported proxy result is returned as it is and skips the drawable built below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 543128679763504L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(obtainSkinColor(SkinColorKey.GRADIENT_COLOR));
        // GradientDrawable caps the radius at half the shorter side. A 40 px tall button therefore
        // gets 20 px corners, and its ends become fully round once 45 dp in pixels exceeds that.
        gradientDrawable.setCornerRadius(SystemUtils.dipToPx(45.0F));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 543132974730801L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The text colour is fixed white and does not follow the skin.
        return Color.WHITE;
    }
}
