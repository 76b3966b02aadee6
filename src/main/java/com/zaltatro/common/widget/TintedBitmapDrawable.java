/*
 * A BitmapDrawable that tints its bitmap by multiplying each color channel by a stored tint color.
 * setTint keeps the color and its alpha, and draw installs a matching LightingColorFilter on the
 * paint the first time it finds none.
 */
package com.zaltatro.common.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class TintedBitmapDrawable extends BitmapDrawable {
    private int tintColor;
    private int tintAlpha;

    @Override
    public void setTint(int i) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(i, this, 557615604668469L).isSupported) {
            return;
        }
        // Only stores the values; they take effect at the next draw that finds no color filter on
        // the paint.
        this.tintColor = i;
        this.tintAlpha = Color.alpha(i);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 557619899635766L).isSupported) {
            return;
        }
        Paint paint = getPaint();
        // An existing filter is kept, so the tint is installed once. For example, tint 0xFF808080
        // roughly halves each RGB channel and sets alpha to 255.
        if (paint.getColorFilter() == null) {
            paint.setColorFilter(new LightingColorFilter(this.tintColor, 0));
            paint.setAlpha(this.tintAlpha);
        }
        super.draw(canvas);
    }
}
