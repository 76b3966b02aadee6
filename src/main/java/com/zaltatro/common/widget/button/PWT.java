/*
 * Draws a thin outline with a transparent fill and white text, using only fixed colours and
 * dimension resources. Nothing here reads the skin, so a skin change leaves this look as it is.
 * The proxy may supply either value before the local build.
 */
package com.zaltatro.common.widget.button;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PWT extends AbsButtonState {

    @Override
    public Drawable initNormalDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542862391787058L);
            if (proxyOneArg.isSupported) {
                return (Drawable) proxyOneArg.result;
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Uses the thin stroke width resource and a fixed ARGB colour parsed from a string.
        // Color.parseColor throws IllegalArgumentException on a malformed string.
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width_thin), Color.parseColor("#33FFFFFF"));
        // The transparent fill leaves only the border visible over whatever lies behind the
        // button.
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return gradientDrawable;
    }

    @Override
    public int initNormalTextColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 542866686754355L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // The text colour is fixed white, independent of any skin key.
        return Color.WHITE;
    }
}
