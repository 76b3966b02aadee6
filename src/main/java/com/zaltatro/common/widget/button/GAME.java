/*
 * Builds an outlined button look: a rounded rectangle with a transparent fill, whose border and
 * text share one fixed colour resource, so a skin change leaves it as it is. Each of the two
 * overrides first lets the proxy supply the value and builds its own only when the proxy does not.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class GAME extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        // When the switch object exists and the proxy reports isSupported, its result replaces
        // everything below; otherwise the drawable is built here.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542853801852464L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The stroke colour is taken from initNormalTextColor, so the border always matches the
        // text colour.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), initNormalTextColor());
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542858096819761L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return getResources().getColor(R.color.color_8846FF);
    }
}
