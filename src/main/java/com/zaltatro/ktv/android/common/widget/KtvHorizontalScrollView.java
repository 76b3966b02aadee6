/*
 * Shows one child wider than itself and slides it sideways with a time-based scroll at steady
 * speed. Layout places the first visible child at the padding origin. It also sets canScroll and
 * mMaxScroll from how far that child overflows the content width, so smoothScroll and fullScroll
 * do nothing until a layout has run. computeScroll moves the scroll on each redraw, and a
 * ScrollListener hears when a scroll starts and when computeScroll finds it finished. Most methods
 * first offer the call to SwordProxy and return at once when its result is supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvHorizontalScrollView extends ViewGroup {
    /**
     * Furthest scrollX in pixels: the child width minus the content width, or 0 when the child
     * fits. smoothScroll clamps its target to it.
     */
    private int mMaxScroll;
    private OverScroller mScroller;
    private ScrollListener mScrollListener;
    /**
     * True from smoothScroll until computeScroll sees the scroller finished or resetScroll clears
     * it; computeScroll does nothing while it is false.
     */
    private boolean isScrolling;
    /**
     * Set in onLayout when the first visible child is wider than the content area; smoothScroll
     * ignores requests while it is false.
     */
    private boolean canScroll;

    public KtvHorizontalScrollView(Context context) {
        this(context, null);
    }


    public KtvHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KtvHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225966819672091L).isSupported) {
            return;
        }
        // The linear interpolator keeps the speed constant, so fullScroll's 14 ms per pixel gives
        // an even pace over the whole range.
        mScroller = new OverScroller(getContext(), new LinearInterpolator());
        isScrolling = false;
        canScroll = false;
        mMaxScroll = 0;
    }

    public boolean canScroll() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225975409606685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canScroll;
    }

    public void setScrollListener(ScrollListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 225992589476377L).isSupported) {
            return;
        }
        this.mScrollListener = listener;
    }

    @Override
    public void computeScroll() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225971114639388L).isSupported) {
            return;
        }
        super.computeScroll();
        if(isScrolling && mScroller != null) {
            // Advances the scroller to the current time, so getCurrX holds this frame's position.
            mScroller.computeScrollOffset();
            // On the final frame the end position is applied before the listener is told the
            // scroll ended.
            if (mScroller.isFinished()) {
                this.setScrollX(mScroller.getCurrX());
                isScrolling = false;
                if(mScrollListener != null) {
                    mScrollListener.onScrollEnd();
                }
            } else {
                this.setScrollX(mScroller.getCurrX());
                // Asks for another draw so computeScroll runs again on the next frame; without it
                // the scroll would stop after one step.
                postInvalidate();
            }
        }
    }

    public void resetScroll() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225988294509080L).isSupported) {
            return;
        }
        // Stopping the scroller first keeps a running scroll from moving the view again after
        // scrollX is set back to 0.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        isScrolling = false;
        // With canScroll false and mMaxScroll 0, smoothScroll does nothing until the next layout
        // recomputes them.
        canScroll = false;
        mMaxScroll = 0;
        setScrollX(0);
    }

    public void smoothScroll(int end, int duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(end, duration, this, 225979704573982L).isSupported) {
            return;
        }
        // Skips when the view is already at the target or when the child fits.
        if (end == getScrollX() || !canScroll) {
            return;
        }
        // Aborting a running scroll makes the new one start from the current scrollX.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Only the upper bound is clamped; for example scrollX 0, mMaxScroll 120 and end 200 give
        // a scroll of dx 120.
        if (end > mMaxScroll) {
            end = mMaxScroll;
        }
        // Vertical start and delta are 0, so only the x position changes; duration is in
        // milliseconds.
        mScroller.startScroll(getScrollX(), 0, end - getScrollX(), 0, duration);
        isScrolling = true;
        if (mScrollListener != null) {
            mScrollListener.onScrollStart();
        }
        postInvalidate();
    }

    public void fullScroll() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225983999541279L).isSupported) {
            return;
        }
        // Scrolls to the far end at 14 ms per pixel of range, so mMaxScroll 120 gives 1680 ms;
        // when the child fits, canScroll is false and nothing happens.
        smoothScroll(mMaxScroll, mMaxScroll * 14);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int curWidth = getPaddingLeft();
        int curHeight = getPaddingTop();

        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // GONE children are skipped, and the loop breaks after the first visible child, so no
            // later child is laid out.
            if (child.getVisibility() == View.GONE) continue;
            child.layout(curWidth, curHeight, curWidth + child.getMeasuredWidth(), curHeight + child.getMeasuredHeight());
            // 获取显示控件的宽度
            int w = r - l - this.getPaddingLeft() - this.getPaddingRight();
            // getWidth now reflects the layout just applied, so a 500 px child against 380 gives
            // canScroll true and mMaxScroll 120.
            if (child.getWidth() > w) {
                canScroll = true;
            } else {
                canScroll = false;
            }
            if (canScroll) {
                mMaxScroll = child.getWidth() - w;
            } else {
                mMaxScroll = 0;
            }
            break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wSpec holds the height size and hSpec the width size, and both are used that way below.
        int wSpec = MeasureSpec.getSize(heightMeasureSpec);
        int hSpec = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        //默认按照视图规则测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWPadding = 0;
        int mHPadding = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE) {
                // The first visible child gets an unbounded width, so it may be wider than this
                // view, and at most the height minus the vertical padding.
                v.measure(MeasureSpec.makeMeasureSpec(hSpec, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(wSpec - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST));
                // These read the child's current laid-out size rather than the size just measured.
                mWPadding = v.getWidth();
                mHPadding = v.getHeight();
                break;
            }
        }
        // Unless the width is EXACTLY, it becomes the smaller of the offered width and the child
        // width: 300 offered and a 500 px child give 300. Unless the height is EXACTLY, it becomes
        // the child height.
        widthMeasureSpec = wMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(Math.min(hSpec, mWPadding), MeasureSpec.EXACTLY) : widthMeasureSpec;
        heightMeasureSpec = hMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(mHPadding, MeasureSpec.EXACTLY) : heightMeasureSpec;
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * smoothScroll calls onScrollStart when it begins a scroll, and computeScroll calls
     * onScrollEnd when it sees the scroller finished.
     */
    public interface ScrollListener {
        void onScrollStart();

        void onScrollEnd();
    }
}
