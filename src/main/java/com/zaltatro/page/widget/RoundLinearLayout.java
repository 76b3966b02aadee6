/*
 * LinearLayout that clips its whole drawing, background and children, to a rounded rectangle. init
 * sets a 7dp radius and two paints, and onLayout sizes contentRect to the view. draw then
 * composites the normal drawing over a white rounded shape, so only pixels inside that shape
 * remain.
 */
package com.zaltatro.page.widget;

import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundLinearLayout extends LinearLayout {

    /**
     * In pixels, truncated from the dp value; zero or less makes draw skip the rounding entirely.
     */
    protected int cornerRadius;

    /**
     * Empty until the first onLayout, so drawing before layout uses a zero-sized layer.
     */
    private final android.graphics.RectF contentRect = new android.graphics.RectF();
    private final android.graphics.Paint maskPaint = new android.graphics.Paint();
    private final android.graphics.Paint fillPaint = new android.graphics.Paint();

    public RoundLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundLinearLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580632334750772L).isSupported) {
            return;
        }
        // For example, at density 2.75 the 7dp radius is 19.25px and the cast stores 19. If dpToPx
        // returns 0, rounding is off.
        cornerRadius = (int) dpToPx(getContext(), 7);

        maskPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the destination, the white rounded shape, is
        // opaque, which is what produces the clipping.
        maskPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public float dpToPx(android.content.Context context, int dp) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, Integer.valueOf(dp), this, 580628039783475L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        // Converts using the display density; a null DisplayMetrics yields 0.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        } else {
            return 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 580636629718069L).isSupported) {
            return;
        }
        try {
            if (cornerRadius > 0) {
                // The first layer receives the opaque rounded rectangle. The second layer, saved
                // with maskPaint, collects the normal drawing and is blended onto it with SRC_IN.
                canvas.saveLayer(contentRect, fillPaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);

                canvas.saveLayer(contentRect, maskPaint, Canvas.ALL_SAVE_FLAG);
                super.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = this.getWidth();
        int height = this.getHeight();
        contentRect.set(0, 0, width, height);
    }
}
