/*
 * Draws a border in the skin LINE colour along each of its four edges whose flag equals 1; all
 * four flags start at 1.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/* 指定四条边的rect */
public class SkinLineView extends View implements ISkinViewUpdate {
    public SkinLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinLineView(Context context, AttributeSet attributes, int i) {
        super(context, attributes, i);
    }

    private int leftEdge = 1, topEdge = 1, rightEdge = 1, bottomEdge = 1;
    int color;
    Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int edgeWidth = getWidth(), edgeHeight = getHeight();
        // The colour is read on every draw, so updateSkin only needs to invalidate.
        color = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        paint.setColor(color);
        // The 2-pixel stroke is centred on each edge line, so along every edge only one pixel of
        // it falls inside the view.
        paint.setStrokeWidth(2);
        if (topEdge == 1)
            canvas.drawLine(0, 0, edgeWidth, 0, paint);
        if (bottomEdge == 1)
            canvas.drawLine(0, edgeHeight, edgeWidth, edgeHeight, paint);
        if (leftEdge == 1)
            canvas.drawLine(0, 0, 0, edgeHeight, paint);
        if (rightEdge == 1)
            canvas.drawLine(edgeWidth, 0, edgeWidth, edgeHeight, paint);
    }

    @Override
    public void updateSkin() {
        invalidate();
    }
}
