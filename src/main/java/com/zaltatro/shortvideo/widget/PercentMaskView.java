/*
 * Draws a translucent fill over the top part of the view, covering a share of the canvas height
 * set by setShowPercent plus an extra pixel count. The fill is painted in draw before the
 * superclass draws, so the view's own background and content are drawn over the mask.
 * setShowPercent stores both values and invalidates to trigger that redraw.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PercentMaskView extends View {
    /**
     * ARGB color with alpha 0xaa; it is public, so callers can change it, and the change shows on
     * the next draw.
     */
    public int mMaskColor = 0xaa000000;
    private Paint paint = new Paint();
    private float mPercent = 1;
    private int mExtraHeight;

    public PercentMaskView(final Context context) {
        super(context);
    }

    public PercentMaskView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentMaskView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onDrawMask(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310959927223328L).isSupported) {
            return;
        }
        // Height in pixels from the top, for example a 400 px canvas at percent 0.5 with extra 10
        // gives 200 + 10 = 210. The cast truncates the product before the extra height is added,
        // so with percent 1 and any extra height the rectangle reaches past the bottom edge.
        final int maskHeight = (int) (canvas.getHeight() * mPercent) + mExtraHeight;
        //绘制蒙板
        paint.setColor(mMaskColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), maskHeight), paint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 310951337288230L).isSupported) {
            return;
        }
        onDrawMask(canvas);
        super.draw(canvas);
    }

    /**
     * Percent is a fraction of the height, where 1 (the initial value) covers it all, not a 0 to
     * 100 number.
     */
    public void setShowPercent(@FloatRange(from = 0f) final float mPercent, @IntRange(from = 0) final int extraHeightInPx) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(mPercent, extraHeightInPx, this, 310955632255527L).isSupported) {
            return;
        }
        this.mPercent = mPercent;
        this.mExtraHeight = extraHeightInPx;
        invalidate();
    }
}
