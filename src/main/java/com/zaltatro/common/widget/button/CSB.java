/*
 * Accent outline style: a transparent rounded rectangle stroked at common_button_stroke_width in
 * the common-widget skin color, with text in that same color, so border and label always match.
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
 * 描边按钮状态的实现类
 */
public final class CSB extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result replaces the whole body.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543120089828406L);
            if (proxyResult.isSupported) {
                return (Drawable) proxyResult.result;
            }
        }
        // Built anew on each call, because the base class sets alpha on the pressed and disabled
        // copies it requests.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), obtainSkinColor(SkinColorKey.COMMON_WIDGET));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The transparent fill leaves only the stroke visible, so whatever is behind the button
        // shows inside the border.
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 543124384795703L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Same key as the stroke; the base class fades it for the pressed and disabled text.
        return obtainSkinColor(SkinColorKey.COMMON_WIDGET);
    }
}
