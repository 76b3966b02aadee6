/*
 * Row layout that, after normal LinearLayout measurement, lets the first child shrink so the other
 * six keep their natural widths. This happens only with exactly seven children, at least one of
 * children 1 to 6 visible, and a bounded width. The layout then adds up the space everything
 * wants, and if that exceeds the content width, child 0 is remeasured to exactly what is left. Any
 * other child count, or all six trailing children hidden, keeps the plain measurement.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KGImageFollowTextLinearlayout extends LinearLayout {
    //七个子view依次为封面、播放按钮、标题、自定义3、时长、歌名后文字、标签
    public KGImageFollowTextLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGImageFollowTextLinearlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds nothing to the LinearLayout layout pass, which places children by the measured widths
     * left by onMeasure.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass runs first so every child already has a measured width to read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount != 7)
            return;

        if ((getChildAt(1).getVisibility() == VISIBLE ||
                getChildAt(2).getVisibility() == VISIBLE ||
                getChildAt(3).getVisibility() == VISIBLE ||
                getChildAt(4).getVisibility() == VISIBLE ||
                getChildAt(5).getVisibility() == VISIBLE ||
                getChildAt(6).getVisibility() == VISIBLE) &&
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            View child0 = getChildAt(0);
            View child1 = getChildAt(1);
            View child2 = getChildAt(2);
            View child3 = getChildAt(3);
            View child4 = getChildAt(4);
            View child5 = getChildAt(5);
            View child6 = getChildAt(6);

            // Child 1 is remeasured with a very large AT_MOST bound so its width is its natural
            // width, not what the first pass allowed.
            int childWidth1 = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
            int childHeight1 = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
            child1.measure(childWidth1, childHeight1);

            int childOriginalWidth1 = child1.getMeasuredWidth();
            int childOriginalWidth2 = child2.getMeasuredWidth();
            int childOriginalWidth3 = child3.getMeasuredWidth();
            int childOriginalWidth4 = child4.getMeasuredWidth();
            int childOriginalWidth5 = child5.getMeasuredWidth();
            int childOriginalWidth6 = child6.getMeasuredWidth();

            LayoutParams lp0 = (LayoutParams) child0.getLayoutParams();
            LayoutParams lp1 = (LayoutParams) child1.getLayoutParams();
            LayoutParams lp2 = (LayoutParams) child2.getLayoutParams();
            LayoutParams lp3 = (LayoutParams) child3.getLayoutParams();
            LayoutParams lp4 = (LayoutParams) child4.getLayoutParams();
            LayoutParams lp5 = (LayoutParams) child5.getLayoutParams();
            LayoutParams lp6 = (LayoutParams) child6.getLayoutParams();

            // temp bundles child 0's horizontal margins with child 1's width and margins, so those
            // margins are counted only when child 1 is visible.
            int temp = lp0.leftMargin + lp0.rightMargin + childOriginalWidth1 + lp1.leftMargin + lp1.rightMargin;
            // Starts from child 0's width from the first pass; each visible trailing child then
            // adds its width plus its left and right margins.
            int allChildWidth = child0.getMeasuredWidth();

            if (getChildAt(1).getVisibility() == VISIBLE)
                allChildWidth += temp;

            if (getChildAt(2).getVisibility() == VISIBLE)
                allChildWidth += (childOriginalWidth2 + lp2.leftMargin + lp2.rightMargin);

            if (getChildAt(3).getVisibility() == VISIBLE)
                allChildWidth += (childOriginalWidth3 + lp3.leftMargin + lp3.rightMargin);

            if (getChildAt(4).getVisibility() == VISIBLE)
                allChildWidth += (childOriginalWidth4 + lp4.leftMargin + lp4.rightMargin);

            if (getChildAt(5).getVisibility() == VISIBLE)
                allChildWidth += (childOriginalWidth5 + lp5.leftMargin + lp5.rightMargin);

            if (getChildAt(6).getVisibility() == VISIBLE)
                allChildWidth += (childOriginalWidth6 + lp6.leftMargin + lp6.rightMargin);

            // Example: content width 300, child 0 at 250, child 1 visible at 40 with no margins,
            // and child 2 visible at 60 with 5 on each side. The sum of 360 is too wide, so child
            // 0 gets 300 - 40 - 70 = 190.
            if (allChildWidth > getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) {
                allChildWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (getChildAt(1).getVisibility() == VISIBLE)
                    allChildWidth -= temp;

                if (getChildAt(2).getVisibility() == VISIBLE)
                    allChildWidth -= (childOriginalWidth2 + lp2.leftMargin + lp2.rightMargin);

                if (getChildAt(3).getVisibility() == VISIBLE)
                    allChildWidth -= (childOriginalWidth3 + lp3.leftMargin + lp3.rightMargin);

                if (getChildAt(4).getVisibility() == VISIBLE)
                    allChildWidth -= (childOriginalWidth4 + lp4.leftMargin + lp4.rightMargin);

                if (getChildAt(5).getVisibility() == VISIBLE)
                    allChildWidth -= (childOriginalWidth5 + lp5.leftMargin + lp5.rightMargin);

                if (getChildAt(6).getVisibility() == VISIBLE)
                    allChildWidth -= (childOriginalWidth6 + lp6.leftMargin + lp6.rightMargin);

                allChildWidth = MeasureSpec.makeMeasureSpec(allChildWidth, MeasureSpec.EXACTLY);
                // The height spec uses the layout's own measured height as the child's size, after
                // removing padding and child 0's vertical margins.
                int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingBottom() + getPaddingTop() + lp0.bottomMargin + lp0.topMargin,
                        getMeasuredHeight());
                child0.measure(allChildWidth, childHeightMeasureSpec);

                // Child 1 is measured again with the layout's own specs, replacing the unbounded
                // measurement taken above.
                if (getChildAt(1).getVisibility() == VISIBLE)
                    child1.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
