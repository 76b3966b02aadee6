/*
 * Stores a rotation angle and wraps the normal text drawing in a canvas rotation about the view
 * centre. The default 0 draws unrotated text.
 */
package com.zaltatro.common.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The watermark text over the camera preview, drawn rotated by setDegrees around its centre.
 */
public class WatermarkTextView extends AppCompatTextView {

    private int degrees;

    public WatermarkTextView(Context context) {
        super(context);
    }

    public WatermarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        // Forces a redraw, so the new angle shows at once rather than at the next unrelated
        // redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the rotation from leaking into later drawing on the same canvas.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
