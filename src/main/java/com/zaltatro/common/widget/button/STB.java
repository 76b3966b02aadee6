/*
 * Builds an outline button whose border and text both use the skin's SECONDARY_TEXT colour. It
 * sits on a transparent fill and uses the common stroke width and corner radius resources. The
 * proxy gets the first chance to supply each value.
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

public final class STB extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543240348914738L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        // Stroke and text read the same key, and each is resolved again on every call, so they
        // stay matched after a skin change.
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), obtainSkinColor(SkinColorKey.SECONDARY_TEXT));
        drawable.setShape(GradientDrawable.RECTANGLE);
        // With a transparent fill, only the outline is painted.
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543244643882035L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return obtainSkinColor(SkinColorKey.SECONDARY_TEXT);
    }
}
