/*
 * A bitmap drawable that can clip its drawing to a path and then lays a solid tint over the
 * bitmap. SVBlurPalette builds it from a blurred bitmap and sets it as a view background. The tint
 * is the color given at construction, or BLUR_MASK_COLOR when that color is 0.
 */
package com.zaltatro.shortvideo.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.ColorInt;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVBlurBgDrawable extends BitmapDrawable {
    @ColorInt
    public static final int BLUR_MASK_COLOR = Color.parseColor("#4C4B545B");
    private final Path clipPath;
    private int color;

    public SVBlurBgDrawable(final Resources res, final Bitmap bitmap, final Path clipPath) {
        this(res, bitmap, clipPath, 0);
    }

    public SVBlurBgDrawable(final Resources res, final Bitmap bitmap, final Path clipPath, @ColorInt final int maskColor) {
        super(res, bitmap);
        this.clipPath = clipPath;
        color = maskColor;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310315682119202L).isSupported) {
            return;
        }
        // The clip is applied before the bitmap is drawn, so both the bitmap and the tint stay
        // inside the path.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
        // A color of 0 means none was given, so a fully transparent tint cannot be chosen and the
        // default mask color is drawn instead.
        if (color != 0) {
            canvas.drawColor(color);
        } else {
            canvas.drawColor(BLUR_MASK_COLOR);
        }
    }
}
