/*
 * A frame layout that stacks page views and moves between them with a circular wipe centred on the
 * bottom-right corner. dispatchTouchEvent turns a horizontal drag into radius changes: a rightward
 * drag shrinks outerRadius, a leftward drag grows innerRadius. drawChild uses those radii to clip
 * and fade the children at indices 2, 1 and 0. slideRunnable and settleRunnable each step one
 * radius by slideDistance / animationSteps every frameInterval ms and then reset both radii. At
 * its end, settleRunnable also moves a child view to the other end of the stack, shifts pageIndex
 * and notifies the listener.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;

/**
 * At rest, outerRadius equals slideDistance and innerRadius is 0. onLayout and both reset helpers
 * restore these values.
 */
public class BannerView extends KGUIFrameLayout {
    private int pageIndex;
    private int outerRadius;
    private int innerRadius;
    private int slideDistance;
    private int animationSteps = 15;
    private float touchDownX;
    private boolean touching;
    private boolean scrollLeft;
    private boolean animating;
    private final int frameInterval = 20;
    private Path path;
    private OnPageChangeListener pageChangeListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchDownX = ev.getX();
                // Stops an enclosing parent from intercepting the drag, so the horizontal gesture
                // reaches this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // While a transition runs, drag moves leave the radii unchanged.
                if (animating) {
                    return super.dispatchTouchEvent(ev);
                }
                float dx = touchDownX - ev.getX();
                float sensitivity = getWidth() / 10f; // 超过这个划动规定的距离，这里规定为当前View宽的十分之一，才会触发切换
                if (Math.abs(dx) < sensitivity) {
                    return super.dispatchTouchEvent(ev);
                }
                if (dx < 0) { // 向右划动，往前切
                    resetInnerRadius();
                    outerRadius = slideDistance - (int) Math.abs(((dx + sensitivity) * 2 / getWidth()) * slideDistance);
                } else {
                    resetOuterRadius();
                    innerRadius = (int) Math.abs(((dx - sensitivity) * 2 / getWidth()) * slideDistance);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a release. Only the net displacement from the down point is
            // compared with the same one-tenth-width threshold.
            case MotionEvent.ACTION_UP:
                touching = false;
                float dX = ev.getX() - touchDownX;
                if (Math.abs(dX) > getWidth() / 10f) {
                    switchPage(dX < 0);
                    // Returns without calling super, so the children never receive this UP or
                    // CANCEL event.
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    private void resetOuterRadius() {
        outerRadius = slideDistance;
    }

    private void resetInnerRadius() {
        innerRadius = 0;
    }

    // 以右下角为圆心的圆形区域做裁剪，实现翻页过渡
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // ViewGroup draws children in index order, so index 2 is drawn last. With DIFFERENCE it
        // shows only outside the outer circle, and at rest that circle covers the whole view.
        if (indexOfChild(child) == 2) {
            path.reset();
            path.addCircle(getWidth(), getHeight(), outerRadius, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        // Child 1 is hidden inside the inner circle. Its alpha is outerRadius / slideDistance,
        // which is 1 at rest and fades as the outer circle shrinks.
        if (indexOfChild(child) == 1) {
            path.reset();
            path.addCircle(getWidth(), getHeight(), innerRadius, Path.Direction.CW);
            child.setAlpha((outerRadius * 1f) / slideDistance);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        if (indexOfChild(child) == 0) {
            // Child 0 fades in as innerRadius grows, with alpha 0 at rest and 1 when innerRadius
            // reaches slideDistance.
            child.setAlpha((innerRadius * 1f) / slideDistance);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 创建绘制每一页的View
     *
     * @param position    页的索引
     * @param parentView  复用的View
     */
    private View createPageView(int position, View parentView) {
        throw null;
    }

    /**
     * 切换展示的页
     *
     * @param scrollLeft 是否向左划动
     */
    private void switchPage(boolean scrollLeft) {
        throw new IllegalStateException("请先设置adapter");
    }

    public int getCurIndex() {
        throw null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A circle centred on a corner covers the view once its radius is at least the diagonal,
        // which is at most about 1.414 times the larger side. 1.5 times that side therefore always
        // covers it: for a 1080x600 view, slideDistance is 1620.
        slideDistance = (int) (Math.max(getWidth(), getHeight()) * 1.5f);
        resetOuterRadius();
        resetInnerRadius();
    }

    public void setAdapter(AbstractWidgetBase adapter) {
        removeAllViews();
    }

    public void setAnimationDuration(int duration) {
        // Converts milliseconds into frame steps. For example, 300 ms at 20 ms per frame gives 15
        // steps, which is 100 px per frame when slideDistance is 1500.
        this.animationSteps = duration / frameInterval;
    }

    public void setOnChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollLeft) {
                innerRadius -= slideDistance / animationSteps;
                if (innerRadius < 0) {
                    animating = false;
                }
            } else {
                outerRadius += slideDistance / animationSteps;
                if (outerRadius > slideDistance) {
                    animating = false;
                }
            }
            if (animating) {
                invalidate();
                postDelayed(this, frameInterval);
            } else {
                resetOuterRadius();
                resetInnerRadius();
                invalidate();
            }
        }
    };

    Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Carries the wipe through to completion, with innerRadius going to slideDistance or
            // outerRadius going to 0. Only then are the views rotated and the listener told.
            if (scrollLeft) {
                innerRadius += slideDistance / animationSteps;
                if (innerRadius > slideDistance) {
                    animating = false;
                }
            } else {
                outerRadius -= slideDistance / animationSteps;
                if (outerRadius < 0) {
                    animating = false;
                }
            }
            if (animating) {
                invalidate();
                postDelayed(this, frameInterval);
            } else {
                resetOuterRadius();
                resetInnerRadius();
                // On a left move, the last child is removed and passed to createPageView for page
                // pageIndex + 1 at the bottom, index 0. Alpha 0 matches what drawChild gives index
                // 0 when innerRadius is 0.
                if (scrollLeft) {
                    pageIndex++;
                    View bottom = getChildAt(getChildCount() - 1);
                    removeView(bottom);
                    View pageView = createPageView(pageIndex + 1, bottom);
                    addView(pageView, 0);
                    bottom.setAlpha(0);
                } else {
                    // On a right move, child 0 is removed and passed for page pageIndex - 1 at the
                    // end of the stack. Alpha 1 makes it fully opaque.
                    pageIndex--;
                    View top = getChildAt(0);
                    removeView(top);
                    View pageView = createPageView(pageIndex - 1, top);
                    addView(pageView);
                    top.setAlpha(1);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(getCurIndex());
                }
            }
        }
    };

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
