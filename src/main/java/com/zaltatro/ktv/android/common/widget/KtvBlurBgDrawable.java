/*
 * Draws its bitmap clipped to an optional path, then floods the same clipped area with a tint: the
 * color passed in, or BLUR_MASK_COLOR. KtvBlurPalette wraps each blurred bitmap in one and sets it
 * as a view background.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvBlurBgDrawable extends BitmapDrawable {

    public static final int BLUR_MASK_COLOR = Color.parseColor("#4C4B545B");

    private final Path clipPath;
    private int color;

    public KtvBlurBgDrawable(Resources res, Bitmap bitmap, final Path clipPath, int color) {
        super(res, bitmap);
        this.clipPath = clipPath;
        this.color = color;
    }

    public KtvBlurBgDrawable(Resources res, Bitmap bitmap, final Path clipPath) {
        this(res, bitmap, clipPath, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 226533755363359L)
                .isSupported) {
            return;
        }
        final Path canvasPath = this.clipPath;
        if (canvasPath != null) {
            // Clipping before both draws limits the bitmap and the tint fill to the path.
            canvas.clipPath(canvasPath);
        }
        super.draw(canvas);
        // Zero means no tint was given, so fully transparent black cannot be chosen and the
        // default mask is drawn instead.
        if (this.color != 0) {
            canvas.drawColor(this.color);
        } else {
            canvas.drawColor(BLUR_MASK_COLOR);
        }
    }


}
