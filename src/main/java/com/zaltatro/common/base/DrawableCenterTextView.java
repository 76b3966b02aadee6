/*
 * Centers the left compound drawable and the text together horizontally by shifting the canvas
 * before TextView draws and shifting it back afterwards. Example: width 300, text 100, drawable 40
 * and padding 10 give a shift of (300 - 150) / 2 = 75.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图片 + 文字，文字居中
 */

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {

        float translationX = 0;

        final Drawable[] drawables = getCompoundDrawables();

        // Index 0 is the left drawable; without one the text is drawn unshifted.
        if (drawables != null && drawables[0] != null) {

            final float textWidth = getPaint().measureText(getText().toString());
            final float drawablePadding = getCompoundDrawablePadding();
            final float drawableWidth = drawables[0].getIntrinsicWidth();
            final float bodyWidth = textWidth + drawableWidth + drawablePadding;
            final float currentWidth = getWidth();

            translationX = (currentWidth - bodyWidth) / 2f;
            canvas.translate(translationX, 0);
        }

        super.onDraw(canvas);

        if (translationX != 0) {
            canvas.translate(-translationX, 0);
        }
    }
}
