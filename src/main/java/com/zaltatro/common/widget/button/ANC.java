/*
 * Outline button style: a transparent rounded rectangle stroked with the primary-text skin color
 * at 0.3 alpha, with text in that same color. AbsButtonState turns these normal values into the
 * pressed and disabled looks.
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
 * 描边
 */
public class ANC extends AbsButtonState {
    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // When the switch holder is set and the proxy reports support, its result is returned
            // and the body below does not run.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543257528783926L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // A fresh drawable is built on every call, because the base class sets alpha on the copies
        // it requests for pressed and disabled states.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.PRIMARY_TEXT), 0.3f));
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        // The transparent fill leaves only the stroke visible.
        gradientDrawable.setColor(Color.TRANSPARENT);
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543261823751223L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return SkinColorUtil.replaceAlpha(obtainSkinColor(SkinColorKey.PRIMARY_TEXT), 0.3f);
    }
}
