/*
 * Clips a FrameLayout and all of its children to a rounded rectangle that covers the view's
 * bounds. The corner path is rebuilt in onSizeChanged and in setRound, and draw applies it as a
 * clip before normal drawing, unless rounding is switched off or the radius is not positive. The
 * default radius comes from a dimension resource. A RuntimeException thrown while drawing is
 * caught and reported with the page id and the class names of this view and its View ancestors.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.context2.AppState;
import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.crash.KGUncaughtHandler;

public class RoundFrameLayout extends FrameLayout {

    private RectF roundRect;

    private Path roundPath;

    private float cornerRadius;

    private boolean showRound = true;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // ViewGroups skip draw() by default and draw only their children; clearing the flag makes
        // the clipping override below run.
        setWillNotDraw(false);
        roundPath = new Path();
        roundRect = new RectF();
        cornerRadius = AppState.getContext().getResources().getDimension(R.dimen.dialog8_background_radius);
    }

    private void updateRoundPath(){
        roundPath.reset();
        roundPath.addRoundRect(roundRect,cornerRadius,cornerRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // If showRound is false or the radius is 0, the content draws with square corners and no
        // draw filter.
        if((showRound && cornerRadius > 0)){
            // The filter adds anti-aliasing and bitmap filtering so the clipped edges and scaled
            // bitmaps look smoother.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipPath(roundPath);
        }
        try {
            super.draw(canvas);
        } catch (RuntimeException e) {
            ViewParent currentView = this;
            int pageId = ActivityUtils.getPageId(this);
            StringBuilder sb = new StringBuilder("page: " + pageId);
            // The walk stops at the first parent that is not a View, such as the window root, so
            // each report line names one View class from this layout upward.
            while (currentView instanceof View) {
                sb.append("\n");
                sb.append(currentView.getClass().getName());
                currentView = currentView.getParent();
            }
            KGUncaughtHandler.sendCrashToBugTree(e, sb.toString());
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 200x100 view with a 16px radius gets a clip from 0,0 to 200,100 with 16px corners.
        roundRect.set(0, 0, w,h);
        updateRoundPath();
    }

    public void setRound(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateRoundPath();
    }

    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
        postInvalidate();
    }
}
