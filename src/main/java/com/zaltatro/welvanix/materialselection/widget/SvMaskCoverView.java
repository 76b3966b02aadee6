/*
 * Draws a translucent mask under the view's own drawing, in one of two styles chosen by maskType.
 * Type 1 fades a band down from the top edge and a band up from the bottom edge, each as tall as a
 * fraction of the canvas height. Type 2 fills the whole canvas with fullColor. Each setter swaps
 * the field and posts an invalidate, so the new values show on the next draw.
 */
package com.zaltatro.welvanix.materialselection.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SvMaskCoverView extends View {
    /**
     * 1 selects the two gradient bands and 2 the solid fill; any other value draws no mask at all.
     */
    private int maskType = 1;
    /**
     * Index 0 is the color at the outer edge and index 1 the color at the inner end of the band;
     * each color array needs at least two entries.
     */
    public int[] topColors = new int[]{0x4D000000, 0};
    public int[] bottomColors = new int[]{0x4D000000, 0};
    // top and bottom range
    public float[] range = new float[]{0.3f, 0.3f};
    /**
     * Used only when maskType is 2.
     */
    public int fullColor = 0x66000000;

    public SvMaskCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A plain View skips its draw pass unless willNotDraw is cleared, so the mask would never
        // be painted without this call.
        setupDrawing();
    }

    public SvMaskCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupDrawing();
    }

    private void drawMask(Canvas canvas) {
        switch (maskType) {
            case 1: {
                drawGradientMask(canvas);
                break;
            }
            case 2: {
                drawSolidMask(canvas);
                break;
            }
        }
    }

    private void drawGradientMask(Canvas canvas) {
        Paint paint = new Paint();
        // With a height of 1000 and range[0] of 0.3, top is 300, and the gradient runs from y=0 to
        // y=300.
        int top = (int) (canvas.getHeight() * range[0]);
        paint.setShader(new LinearGradient(canvas.getWidth() / 2, 0, canvas.getWidth() / 2, top, topColors[0], topColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), top), paint
        );

        int bottom = (int) (canvas.getHeight() * range[1]);
        // The gradient starts at the bottom edge and runs upward; with a height of 1000 and
        // range[1] of 0.3, it fills y=700 to y=1000.
        paint.setShader(new LinearGradient(canvas.getWidth() / 2, canvas.getHeight(), canvas.getWidth() / 2, canvas.getHeight() - bottom, bottomColors[0], bottomColors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(new Rect(0, canvas.getHeight() - bottom, canvas.getWidth(), canvas.getHeight()), paint
        );
    }

    private void drawSolidMask(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(fullColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), paint
        );
    }

    public void setupDrawing() {
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask is painted before super.draw, so the background and anything else the view
        // draws lands on top of it.
        drawMask(canvas);

        super.draw(canvas);
    }

    public void setBottomColors(int[] bottomColors) {
        this.bottomColors = bottomColors;
        // postInvalidate may be called from any thread and only schedules a redraw.
        postInvalidate();
    }

    public void setRange(float[] range) {
        this.range = range;
        postInvalidate();
    }

    public void setTopColors(int[] topColors) {
        this.topColors = topColors;
        postInvalidate();
    }

    public void setType(int type) {
        this.maskType = type;
        postInvalidate();
    }
}
