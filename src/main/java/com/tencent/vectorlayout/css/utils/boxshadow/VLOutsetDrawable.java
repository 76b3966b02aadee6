/*
 * Base Drawable that splits drawing into a cached preparation step and a per-draw step. draw runs
 * prepare and then doDraw, and prepare calls doPrepare only until invalidateSelf clears the flag.
 * setViewSize stores the view size and invalidates, so the next draw recomputes.
 */
package com.tencent.vectorlayout.css.utils.boxshadow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

//外阴影绘制。
@SdkMark(code = 111)
public abstract class VLOutsetDrawable extends Drawable {
    protected int mViewWidth;
    protected int mViewHeight;
    /**
     * True after doPrepare has run; only invalidateSelf clears it.
     */
    protected boolean mIsCaculated = false;

    static {
        SdkLoadIndicator_111.trigger();
    }

    public abstract void doPrepare();

    public abstract void doDraw(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        prepare();
        doDraw(canvas);
    }

    /**
     * The default content area is the full bounds as a clockwise rectangle, built as a new Path on
     * each call.
     */
    public Path getContentPath() {
        Path path = new Path();
        RectF rectF = new RectF(getBounds());
        path.addRect(rectF, Path.Direction.CW);
        return path;
    }

    @Override
    public void invalidateSelf() {
        mIsCaculated = false;
        super.invalidateSelf();
    }

    public final void prepare() {
        if (!mIsCaculated) {
            // The flag is set before doPrepare runs, so a prepare call made from inside doPrepare
            // does not run it again.
            mIsCaculated = true;
            doPrepare();
        }
    }

    public void setViewSize(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
        invalidateSelf();
    }
}
