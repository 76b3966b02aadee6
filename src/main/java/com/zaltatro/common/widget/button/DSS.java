/*
 * Thin outline style: a transparent rounded rectangle with a thin stroke in the common-widget skin
 * color at 0.6 alpha, and the headline-text skin color for the label. The stroke and the text take
 * their colors from different keys.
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

/**
 * 细描边、透明底的按钮状态
 */
public final class DSS extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543248938849332L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        GradientDrawable ret = new GradientDrawable();
        // Uses the thin stroke dimension, unlike the other outline styles, which use
        // common_button_stroke_width. A new instance per call keeps per-state alpha apart.
        ret.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width_thin), SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.COMMON_WIDGET), 0.6f));
        ret.setShape(GradientDrawable.RECTANGLE);
        ret.setColor(Color.TRANSPARENT);
        ret.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return ret;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543253233816629L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // HEADLINE_TEXT is one of the keys that obtainSkinColor maps to a fixed resource when
        // skinning is off or in edit mode.
        return obtainSkinColor(SkinColorKey.HEADLINE_TEXT);
    }
}
