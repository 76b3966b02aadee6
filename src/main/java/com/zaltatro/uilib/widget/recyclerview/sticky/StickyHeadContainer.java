package com.zaltatro.uilib.widget.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view laid over the top of a list that shows the current sticky header. It holds one child,
 * drawn moved up by the offset the decoration reports (while the next sticky row pushes it out),
 * and asks its DataCallback to fill the child whenever the sticky position changes.
 */
public class StickyHeadContainer extends ViewGroup {

    /** Fills the header child with the data row at the sticky position. */
    public interface DataCallback {
        void onDataChange(int pos);
    }

    private int offset;
    private int lastStickyPosition = Integer.MIN_VALUE;
    private DataCallback dataCallback;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View child = getChildAt(0);
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight();
        int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        int top = getPaddingTop() + lp.topMargin + offset;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /** The sticky row is now at pos: the callback refills the header when pos differs from the last one. */
    public void onDataChange(int pos) {
        if (dataCallback != null && lastStickyPosition != pos) {
            dataCallback.onDataChange(pos);
        }
        lastStickyPosition = pos;
    }

    /** Forgets the last sticky position, so the next onDataChange refills the header. */
    public void reset() {
        lastStickyPosition = Integer.MIN_VALUE;
    }

    /** Moves the header child by offset px from its place (negative: up, while being pushed out). */
    public void updateOffset(int offset) {
        if (this.offset == offset) {
            return;
        }
        int delta = offset - this.offset;
        this.offset = offset;
        if (getChildCount() > 0) {
            getChildAt(0).offsetTopAndBottom(delta);
        }
    }

    /** Height of the header child (0 when there is none). */
    public int getChildHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }
}
