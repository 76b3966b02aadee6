/*
 * Makes a soft filled button with no border. The fill is the skin's GRADIENT_COLOR after
 * replaceAlpha with 0.1, the corners use the common_corner_radius_9_0 resource, and the text uses
 * HEADLINE_TEXT. Both methods return the proxy's result first when it is supported.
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

public final class SGC extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543137269698098L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        // GCB paints GRADIENT_COLOR as it is, while here the same key goes through replaceAlpha
        // with 0.1 for a lighter fill.
        drawable.setColor(SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.GRADIENT_COLOR), 0.1f));
        // No stroke is set, so only the fill is drawn.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543141564665395L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return obtainSkinColor(SkinColorKey.HEADLINE_TEXT);
    }
}
