/*
 * A view that fills a curved triangle: a quadratic curve from bottom-left to bottom-right with its
 * control point at top-center, closed along the bottom edge when filled. The paint is set up once
 * in init with antialiased black fill, and setColor updates it and triggers a redraw. The path is
 * built lazily on the first draw from the view's current size and cached. For example, width 100
 * and height 40 give start (0,40), control (50,0) and end (100,40), so the curve's peak reaches
 * y=20.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundTriangleView extends View {

    private static final int DEFAULT_COLOR = 0xFF000000;
    private Paint mPaint;

    public RoundTriangleView(Context context) {
        this(context, null);
    }

    public RoundTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reused across draws and cleared only in setColor.
     */
    private Path mTrianglePath;

    private Path getTrianglePath() {
        // When the proxy reports the call as supported, its result is used as the path instead of
        // the cached one.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 227233835043354L);
            if (result.isSupported) {
                return (Path) result.result;
            }
        }
        if (mTrianglePath == null) {
            mTrianglePath = new Path();
            int width = getWidth();
            int height = getHeight();
            Point p1 = new Point(0, height);
            // Integer division, so an odd width such as 101 puts the apex at x=50.
            Point p2 = new Point(width / 2, 0);
            Point p3 = new Point(width, height);
            mTrianglePath.moveTo(p1.x, p1.y);
            mTrianglePath.quadTo(p2.x, p2.y, p3.x, p3.y);
        }
        return mTrianglePath;
    }

    private int mColor;

    private void init(AttributeSet attrs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(attrs, this, 227229540076057L).isSupported) {
            return;
        }
        // Starts equal to the paint colour, so setColor with black right after construction
        // changes nothing.
        this.mColor = DEFAULT_COLOR;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(getTrianglePath(), mPaint);
    }

    /**
     * 设置颜色
     */
    public void setColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color) {
        if (this.mColor != color) {
            this.mColor = color;
            if (this.mPaint != null) {
                this.mPaint.setColor(mColor);
            }
            // Dropping the path makes the next draw rebuild it from the current size.
            mTrianglePath = null;
            invalidate();
        }
    }
}
