/*
 * A linear layout that clips its children to a rounded rectangle. init reads the radius from the
 * ktv_rxy attribute, onLayout rebuilds mPath to the view's current size, and dispatchDraw clips
 * the canvas to that path before drawing the children. The path therefore has to be rebuilt
 * whenever the size or the radius changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 *
 * 自定义带圆角的布局
 *
 */
public class KtvRoundLayout extends LinearLayout {

    private Path mPath;
    private RectF mRectF;
    private float mRoundRadius;
    private float roundRadiusX;

    public KtvRoundLayout(Context context) {
        this(context, null, 0);
    }

    public KtvRoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public KtvRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, attrs, this, 226177273072668L).isSupported) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ktv_PloodView);
        roundRadiusX = array.getDimension(R.styleable.ktv_PloodView_ktv_rxy, 0);

        array.recycle();
        // A zero or missing attribute falls back to 6dp; on a screen with density 3 that is 18 px.
        mRoundRadius = roundRadiusX == 0 ? getResources().getDisplayMetrics().density * 6 : roundRadiusX;
        mPath = new Path();
        mRectF = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 226185863007262L).isSupported) {
            return;
        }
        // Saving and restoring around the clip limits it to the children, so the background, drawn
        // earlier, keeps square corners.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The path is rebuilt on every layout, not only when changed is true, so it always matches
        // the current width and height.
        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRectF, mRoundRadius, mRoundRadius, Path.Direction.CCW);
    }

    public void setRoundRadios(float radios) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(radios, this, 226181568039965L).isSupported) {
            return;
        }
        // The path is rebuilt at once from the current size, and because nothing here invalidates
        // the view, the new corners appear on the next draw.
        this.mRoundRadius = radios;
        mPath.reset();
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRectF, mRoundRadius, mRoundRadius, Path.Direction.CCW);
    }
}
