/*
 * A two-slot carousel container that steps its content vertically by one child height, then
 * rebinds its two recycled child views to the new position. setAdapter creates and adds two
 * holders bound to position and position + 1. autoScrollRunnable starts a Scroller animation of
 * one step. computeScroll drives that animation frame by frame; when it ends, it advances
 * position, requests layout and posts the next step after delay. onLayout stacks the children from
 * the current scroll offset and rebinds them once needsRefresh is set. stop cancels the pending
 * step and snaps back to the current position. Most methods first consult a proxy switch and
 * return early when it reports isSupported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.FloatRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class AutoHorizontalScrollView extends ViewGroup {
    /**
     * Holds exactly two holders after setAdapter; holder i is bound to adapter position position +
     * i.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();
    private Adapter adapter;
    private Scroller scroller;
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (AutoHorizontalScrollView.this.viewHeight > 0) {
                // Step size in pixels: with viewHeight 100, direction 0 and heightScale 1.0 the
                // offset is 100, so from position 3 the scroll animates Y from 300 to 400; any
                // non-zero direction makes it -100.
                int offset = (int) ((AutoHorizontalScrollView.this.viewHeight * (AutoHorizontalScrollView.this.direction == 0 ? 1 : -1)) * AutoHorizontalScrollView.this.heightScale);
                AutoHorizontalScrollView.this.scroller.startScroll(0, AutoHorizontalScrollView.this.position * offset, 0, offset, AutoHorizontalScrollView.this.duration);
                AutoHorizontalScrollView.this.invalidate();
            }
        }
    };
    /**
     * A negative value, the default, leaves drawableStateChanged from touching the view's alpha.
     */
    private float pressedAlpha = -1.0f;
    private int viewHeight;
    private int viewWidth;
    /**
     * 0 steps toward positive Y; every other value steps toward negative Y.
     */
    private int direction = 0;
    /**
     * Milliseconds between the end of one step and the start of the next, passed to postDelayed.
     */
    private int delay = 5000;
    /**
     * Animation length in milliseconds handed to Scroller.startScroll.
     */
    private int duration = 800;
    /**
     * Index of the item shown in the first child; only computeScroll increments it, and nothing
     * here wraps or bounds it.
     */
    private int position = 0;
    /**
     * Set when a step finishes so the next onLayout rebinds the holders after the children have
     * moved.
     */
    private boolean needsRefresh;
    private float heightScale = 1.0f;
    private boolean childAlphaEnabled = false;
    private boolean running;
    /**
     * True while the Scroller is still producing offsets, so the frame after it stops can tell
     * that a step has just completed.
     */
    private boolean scrolling;

    /**
     * Supplies the two holders, indexes 0 and 1, and binds each to an item position.
     */
    public interface Adapter<T extends ViewHolder> {
        void bindViewHolder(T t, int i);

        T createViewHolder(ViewGroup viewGroup, int i);
    }

    public static class ViewHolder {
        public View itemView;
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The proxy result is read but ignored, so the Scroller is always created.
     */
    private void init() {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 557345021724726L).isSupported;
        }
        this.scroller = new Scroller(getContext());
    }

    /**
     * Cancels any partial step by jumping the scroll to position times the step offset, then
     * rebinds both holders to match.
     */
    private void scrollToCurrent() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557375086496309L).isSupported) {
            return;
        }
        requestLayout();
        int offset = (int) ((this.viewHeight * (this.direction == 0 ? 1 : -1)) * this.heightScale);
        scrollTo(0, this.position * offset);
        invalidate();
        bindViewHolders();
    }

    /**
     * Posting is the only way another step starts, so each completed scroll queues exactly one
     * more.
     */
    private void scheduleNext() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557379381463606L).isSupported) {
            return;
        }
        postDelayed(this.autoScrollRunnable, this.delay);
    }

    /**
     * Assumes setAdapter has run; when the list is non-empty, adapter is the one that filled it.
     */
    private void bindViewHolders() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557387971398704L).isSupported) {
            return;
        }
        List<ViewHolder> list = this.viewHolders;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.viewHolders.size(); i++) {
                ViewHolder holder = this.viewHolders.get(i);
                this.adapter.bindViewHolder(holder, this.position + i);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557383676430903L).isSupported) {
            return;
        }
        // Returns true while the animation runs; each frame moves the scroll and requests another
        // frame through invalidate.
        if (this.scroller.computeScrollOffset()) {
            this.scrolling = true;
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            if (this.childAlphaEnabled && getChildAt(0) != null && getChildAt(1) != null) {
                // Crossfade the outgoing and incoming child by the remaining scroll fraction
                float percent = (float) (this.scroller.getFinalY() - this.scroller.getCurrY()) / (this.scroller.getFinalY() - this.scroller.getStartY());
                // Alpha is the remaining fraction: with startY 300, finalY 400 and currY 350,
                // child 0 gets 0.5 and child 1 gets 0.5.
                getChildAt(0).setAlpha(percent);
                getChildAt(1).setAlpha(1.0f - percent);
                getChildAt(0).setVisibility(0);
                getChildAt(1).setVisibility(0);
            }
            invalidate();
        } else if (this.scrolling) {
            this.position++;
            requestLayout();
            getParent().requestLayout();
            scheduleNext();
            this.needsRefresh = true;
            this.scrolling = false;
        } else {
            // Reached when computeScroll runs with no animation in progress, so no position change
            // happens.
            this.scrolling = false;
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557430921072178L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Dims the whole view while it is pressed, focused or selected, and restores full alpha
        // otherwise.
        if (this.pressedAlpha >= 0.0f) {
            setAlpha(isPressed() || isFocused() || isSelected() ? this.pressedAlpha : 1.0f);
        }
    }

    public Adapter getAdapter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 557405151267892L);
            if (result.isSupported) {
                return (Adapter) result.result;
            }
        }
        return this.adapter;
    }

    @Deprecated
    public int getCurPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 557418036169783L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.position;
    }

    public int getPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 557422331137584L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.position;
    }

    public List<ViewHolder> getViewHolderList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 557426626104881L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return this.viewHolders;
    }

    /**
     * Clears running and the pending step, and snaps any scroll in progress back to the current
     * position.
     */
    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 557370791529012L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("jdoe", "AutoHorizontalScrollView stop " + this.running);
        }
        ErrorReporter.reportCall();
        Runnable runnable = this.autoScrollRunnable;
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        scrollToCurrent();
        this.running = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the cycle so no step stays posted on a view that is gone.
        stop();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is placed until a height has been measured.
        int i2 = this.viewHeight;
        if (i2 <= 0) {
            return;
        }
        int offset = (int) ((i2 * (this.direction == 0 ? 1 : -1)) * this.heightScale);
        // Child 0 sits at the current scroll offset and child 1 one step further, so the visible
        // child always shows position; with offset 100 and position 3 they occupy Y 300 and 400.
        int top = this.position * offset;
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            View child = getChildAt(i3);
            child.layout(0, top, getWidth(), this.viewHeight + top);
            top += offset;
            // Before a crossfade starts, the first child is fully shown and the second hidden but
            // still laid out.
            if (this.childAlphaEnabled) {
                if (i3 == 0) {
                    child.setAlpha(1.0f);
                    child.setVisibility(0);
                } else {
                    child.setAlpha(0.0f);
                    child.setVisibility(4);
                }
            }
        }
        // Rebinding here, after the children have moved, makes the incoming content replace the
        // finished step without a visible jump.
        if (this.needsRefresh) {
            bindViewHolders();
            this.needsRefresh = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // The mode constants are AT_MOST, UNSPECIFIED and EXACTLY; every mode takes the spec size
        // as the width.
        switch (modeWidth) {
            case Integer.MIN_VALUE:
                this.viewWidth = width;
                break;
            case 0:
                this.viewWidth = width;
                break;
            case 1073741824:
                this.viewWidth = width;
                break;
        }
        switch (modeHeight) {
            // Under AT_MOST the height follows the first child's measured height; with no child,
            // viewHeight keeps its earlier value.
            case Integer.MIN_VALUE:
                if (getChildAt(0) != null) {
                    this.viewHeight = getChildAt(0).getMeasuredHeight();
                    break;
                }
                break;
            case 0:
                this.viewHeight = height;
                break;
            case 1073741824:
                this.viewHeight = height;
                break;
        }
        // The stored viewHeight is what both the step offset and the child layout height use.
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    /**
     * Replaces any earlier children and holders, so calling it again restarts at the current
     * position with new views.
     */
    public void setAdapter(Adapter adapter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 557357906627121L).isSupported) {
            return;
        }
        this.viewHolders.clear();
        removeAllViews();
        this.adapter = adapter;
        this.viewHolders.add(adapter.createViewHolder(this, 0));
        this.viewHolders.add(this.adapter.createViewHolder(this, 1));
        for (int i = 0; i < this.viewHolders.size(); i++) {
            // Children fill the width and wrap their content height, although onLayout later
            // forces each to viewHeight.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
            addView(this.viewHolders.get(i).itemView, params);
        }
        bindViewHolders();
        requestLayout();
    }

    public void setChildAlpha(boolean childAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(childAlpha, this, 557413741202486L).isSupported) {
            return;
        }
        this.childAlphaEnabled = childAlpha;
    }

    public void setDelayed(int delayed) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(delayed, this, 557392266366001L).isSupported) {
            return;
        }
        this.delay = delayed;
    }

    /**
     * Takes effect at the next step or layout, since the offset is recomputed each time.
     */
    public void setDirection(int direction) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(direction, this, 557400856300595L).isSupported) {
            return;
        }
        this.direction = direction;
    }

    public void setDuration(int duration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(duration, this, 557396561333298L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    /**
     * Scales the step: heightScale 0.5 with viewHeight 100 moves 50 pixels per step while children
     * stay 100 tall.
     */
    public void setHeightScale(float heightScale) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(heightScale, this, 557409446235189L).isSupported) {
            return;
        }
        this.heightScale = heightScale;
    }

    public void setPressedAlpha(@FloatRange(from = 0.0d, to = 1.0d) float val) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(val, this, 557435216039475L).isSupported) {
            return;
        }
        this.pressedAlpha = val;
    }
}
