/*
 * Paints a flat translucent mask under the view's own drawing. Type 1 covers the whole canvas with
 * fullColor. Type 2 splits the canvas vertically at a fraction of its width, with one color on
 * each side. The setters store their value and post an invalidate.
 */
package com.zaltatro.welvanix.materialselection.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SvMaskCoverView2 extends View {
    /**
     * 1 is the full mask and 2 the split mask; other values draw nothing.
     */
    private int maskType = 1;
    /**
     * colors[0] fills the left part and colors[1] the right part; the array needs at least two
     * entries.
     */
    public int[] colors = new int[]{0x00000000, 0xB3191919};
    /**
     * Fraction of the canvas width taken by the left part.
     */
    public float division = 0.25F;
    public int fullColor = 0xB3191919;

    public SvMaskCoverView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupDrawing();
    }

    public SvMaskCoverView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupDrawing();
    }

    private void drawMask(Canvas canvas) {
        switch (maskType) {
            case 1: {
                drawFullMask(canvas);
                break;
            }
            case 2: {
                drawSplitMask(canvas);
                break;
            }
        }
    }

    private void drawFullMask(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(fullColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint
        );
    }

    private void drawSplitMask(Canvas canvas) {
        Paint paint = new Paint();
        // With a width of 800 and a division of 0.25, left is 200: x 0–200 gets colors[0]
        // (transparent by default) and x 200–800 gets colors[1].
        int left = (int) (canvas.getWidth() * division);
        paint.setColor(colors[0]);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, left, canvas.getHeight()), paint
        );
        paint.setColor(colors[1]);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(left, 0, canvas.getWidth(), canvas.getHeight()), paint
        );
    }

    public void setupDrawing() {
        // Needed so that a plain View runs its draw pass at all.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask is drawn first, so whatever super.draw paints covers it.
        drawMask(canvas);

        super.draw(canvas);
    }

    public void setColors(int[] color) {
        this.colors = color;
        postInvalidate();
    }

    public void setDivision(float division) {
        this.division = division;
        postInvalidate();
    }

    public void setFullColor(int color) {
        this.fullColor = color;
        postInvalidate();
    }

    public void setType(int type) {
        this.maskType = type;
        postInvalidate();
    }
}
