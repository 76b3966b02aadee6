/*
 * Produces a tinted outline button whose border and faint fill both come from the skin's
 * COMMON_WIDGET colour. The fill is passed through replaceAlpha with 0.08, and the text uses
 * HEADLINE_TEXT. Stroke width and corner radius come from dimension resources, and each method
 * lets the proxy answer first.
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

public final class GTB extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542845211917366L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // getDimensionPixelSize rounds the stroke width dimension to whole pixels.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), obtainSkinColor(SkinColorKey.COMMON_WIDGET));
        // The fill starts from the same skin colour as the stroke and only has its alpha replaced
        // with the 0.08 factor, so a skin change moves border and fill together.
        gradientDrawable.setColor(SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.COMMON_WIDGET), 0.08f));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542849506884663L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The text uses a different key from the border, so the two can diverge under some skins.
        return obtainSkinColor(SkinColorKey.HEADLINE_TEXT);
    }
}
