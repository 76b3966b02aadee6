package com.zaltatro.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose header stretches when the list is pulled down at its top, and springs back to its
 * default height when the finger lifts. Subclasses say which view is the header, how tall it is
 * and how a new height is applied (FakeKgPullListView drives an outside header view through its
 * layout params).
 */
public abstract class KGPullListView extends ListView {
    /** Share of the finger's travel that goes into the header height. */
    private static final float PULL_RATIO = 0.5f;
    private static final long RESTORE_DURATION = 200L;

    /** The stretchable header. */
    protected View slideHeaderView;
    /** Set once the list has been measured. */
    protected boolean hasMeasured;
    /** True while the header is taller than its default. */
    protected boolean headerPulledDown;

    private float lastY = -1;
    private boolean pulling;
    private ValueAnimator restoreAnimator;

    public KGPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean isPullDownEnabled();

    /** True when the list content has scrolled past its top. */
    protected abstract boolean isListScrolledDown();

    /** True when the list and its header sit at their top, where a pull starts stretching. */
    protected abstract boolean isAtTop();

    public abstract void setSlideHeaderView(View view);

    protected abstract int getCurSlideHeaderViewHeight();

    protected abstract int getDefaultHeaderHeight();

    protected abstract View getFirstItem();

    protected abstract View getHeaderView();

    public abstract void setDefaultSlideHeaderViewHeight(int defaultHeight);

    protected abstract void setHeaderHeight(int height);

    private boolean canPull() {
        return isPullDownEnabled() && getHeaderView() != null && getChildCount() > 0
                && !isListScrolledDown() && isAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                if (restoreAnimator != null) {
                    restoreAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (lastY < 0) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                int current = getCurSlideHeaderViewHeight();
                // Pulling down at the top, or pushing back a header that is still stretched.
                if ((dy > 0 && canPull()) || (pulling && current > getDefaultHeaderHeight())) {
                    pulling = true;
                    setHeaderHeight(Math.max(getDefaultHeaderHeight(), (int) (current + dy * PULL_RATIO)));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    restoreHeader();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Animates a stretched header back to its default height. */
    private void restoreHeader() {
        int from = getCurSlideHeaderViewHeight();
        int to = getDefaultHeaderHeight();
        if (to < 0 || from <= to) {
            return;
        }
        restoreAnimator = ValueAnimator.ofInt(from, to);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }
}
