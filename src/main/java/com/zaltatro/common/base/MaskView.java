package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * The shade laid over the content while a side menu slides in (MenuCard's content shadow): the
 * view itself dims by its alpha, and setShadow adds a band of the given colour along its left edge,
 * fading out over size pixels (a transparent colour draws none).
 */
public class MaskView extends View {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowColor = Color.TRANSPARENT;
    private int shadowSize;

    public MaskView(Context context) {
        super(context);
    }

    public void setShadow(int color, int size) {
        if (color == shadowColor && size == shadowSize) {
            return;
        }
        shadowColor = color;
        shadowSize = Math.max(0, size);
        shadowPaint.setShader(shadowSize == 0 ? null
                : new LinearGradient(0, 0, shadowSize, 0, color, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowSize > 0 && Color.alpha(shadowColor) != 0) {
            canvas.drawRect(0, 0, shadowSize, getHeight(), shadowPaint);
        }
    }
}
