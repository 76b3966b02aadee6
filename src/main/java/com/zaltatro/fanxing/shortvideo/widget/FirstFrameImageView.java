/*
 * Image view that can force its measured size. After normal measurement, if fixed sizing is on and
 * both frame dimensions are nonzero, it replaces the result with them. At construction it also
 * prepares a paint colored from the fx_black resource, while drawing is left entirely to the
 * parent class.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;

public class FirstFrameImageView extends KGImageView {

    private Paint paint;
    private int frameWidth;
    private int frameHeight;
    /**
     * Defaults to true, so only nonzero frame sizes are needed for fixed sizing to apply.
     */
    private boolean fixedSizeEnabled = true;

    public FirstFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FirstFrameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.fx_black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fixedSizeEnabled) {
            // A zero in either dimension keeps the parent's measurement; for example, 720 by 0 is
            // ignored.
            if (frameWidth != 0 && frameHeight != 0) {
                // These are raw pixel sizes, not measure specs, so the parent's size limits are
                // not applied to them.
                setMeasuredDimension(frameWidth, frameHeight);
            }
        }
    }

}
