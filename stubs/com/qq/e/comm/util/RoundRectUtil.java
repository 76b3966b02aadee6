// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// RoundRectUtil: the SDK's rounded-rectangle background: a GradientDrawable of the colour, corner radius and alpha.
package com.qq.e.comm.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class RoundRectUtil {
    private RoundRectUtil() {
    }

    public static Drawable createRoundRectDrawable(float radius, int color, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
