/*
 * Clips a RelativeLayout and its children to a rounded rectangle by drawing them through layered
 * canvas compositing. A RoundViewDelegate holds the radius, the bounds and two paints. onLayout
 * feeds it the view size, and draw asks it to paint the rounded shape and open a masking layer
 * before the children draw into it.
 */
package com.zaltatro.android.app.fanxing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;

public class RoundRelativeLayout extends RelativeLayout {
    private RoundViewDelegate roundViewDelegate;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup is normally flagged to skip its own drawing, which would bypass the
        // overridden draw; clearing the flag makes draw run.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fx_RoundRelativeLayout);
        // A missing attribute yields -1, which the delegate turns into a 3dp radius.
        int radius =
                a.getDimensionPixelSize(R.styleable.fx_RoundRelativeLayout_fx_corner_radius, -1);
        if (null == roundViewDelegate) {
            roundViewDelegate = new RoundViewDelegate(this, getContext(), radius);
        }
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fx_RoundRelativeLayout);
        int radius =
                a.getDimensionPixelSize(R.styleable.fx_RoundRelativeLayout_fx_corner_radius, -1);
        if (null == roundViewDelegate) {
            roundViewDelegate = new RoundViewDelegate(this, getContext(), radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Order matters: the mask layer must be open before the children draw, and restore then
        // composites that top layer with SRC_IN onto the white rounded rect, so only pixels inside
        // the rounded shape survive.
        roundViewDelegate.drawRoundMask(canvas);
        super.draw(canvas);
        canvas.restore();
    }

    public RoundViewDelegate getRoundViewDelegate() {
        return roundViewDelegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // The delegate's rect stays empty until this runs, so the mask area is zero before the
        // first layout.
        roundViewDelegate.setSize(width, height);
    }

    /**
     * Unlike the constructor, this stores zero as is, giving square corners rather than the 3dp
     * fallback.
     */
    public void setRectAdius(@IntRange(from = 0, to = Integer.MAX_VALUE) int radius) {
        if (roundViewDelegate != null) {
            roundViewDelegate.setRadius(radius);
        }
    }

    public class RoundViewDelegate {
        private final RectF rect = new RectF();
        private float radius = 10;
        private final Paint maskPaint = new Paint();
        private final Paint fillPaint = new Paint();

        private Context context;

        private View view;

        public RoundViewDelegate(View view, Context context, int radius) {
            this.view = view;
            this.context = context;
            if (radius <= 0) {
                this.radius = SystemUtils.dip2px(context, 3.0F);
            } else {
                this.radius = radius;
            }
            initPaints();
        }

        private void initPaints() {
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(0xFFFFFFFF);
        }

        public void drawRoundMask(Canvas canvas) {
            // The first layer holds the white rounded rect. The second, opened with the SRC_IN
            // paint, receives the children, so compositing keeps them only where that rect is
            // opaque.
            canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        }

        public void setSize(int width, int height) {
            rect.set(0, 0, width, height);
        }

        public void setRadius(float radius) {
            this.radius = radius;
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
