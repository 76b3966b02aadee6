/*
 * Clips a RelativeLayout and its children to a rounded rectangle matching the view's bounds, with
 * a default radius of 5dp converted to pixels. onSizeChanged and setRound rebuild the path, and
 * draw uses it as a clip before drawing normally. setShowRound switches the clip on or off and
 * requests a redraw.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.utils.SystemUtils;

public class RoundRelativeLayout extends RelativeLayout {

    private RectF roundRect;

    private Path roundPath;

    private float cornerRadius;

    private boolean showRound = true;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // Without this flag the ViewGroup would skip draw(), and the clip would never be applied.
        setWillNotDraw(false);
        roundPath = new Path();
        roundRect = new RectF();
        cornerRadius = SystemUtils.dipToPx(5f);
    }

    private void updateRoundPath(){
        roundPath.reset();
        roundPath.addRoundRect(roundRect,cornerRadius,cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is skipped when rounding is off or when the radius is zero or negative.
        if((showRound && cornerRadius > 0)){
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle always starts at 0,0 and spans the new width and height, in this view's
        // own coordinates.
        roundRect.set(0, 0, w,h);
        updateRoundPath();
    }

    public void setRound(int cornerRadius) {
        // The path is rebuilt at once with the last known size; before the first size change the
        // rectangle is still empty.
        this.cornerRadius = cornerRadius;
        updateRoundPath();
    }

    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
        postInvalidate();
    }
}
