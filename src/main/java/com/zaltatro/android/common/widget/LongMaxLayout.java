/*
 * A vertical LinearLayout whose measured height is the sum of its VISIBLE children's heights plus
 * their top and bottom margins. Children are measured at the parent's width spec with an
 * unspecified height. The incoming height spec is ignored, so the result can exceed the space the
 * parent offers, and the width is simply the spec size.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LongMaxLayout extends LinearLayout {

    public LongMaxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVerticalOrientation();
    }

    public LongMaxLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVerticalOrientation();
    }

    private void initVerticalOrientation() {
        setOrientation(VERTICAL);
    }


    @Override
    protected void onMeasure(@IntRange(from = -2147483648L) int widthMeasureSpec,
            @IntRange(from = -2147483648L) int heightMeasureSpec) {
        int itemWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int Y = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == VISIBLE) {
                // An UNSPECIFIED height lets each child take its full wanted height. INVISIBLE and
                // GONE children are both skipped and add nothing.
                measureChild(childView, widthMeasureSpec
                        ,
                        MeasureSpec.makeMeasureSpec(0
                                , MeasureSpec.UNSPECIFIED));
            }
            if (childView.getVisibility() == VISIBLE) {
                // The cast relies on LinearLayout.LayoutParams, which extends MarginLayoutParams.
                // For example, heights 40 and 60, each with a 5 px top margin, sum to 110.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                Y += childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            }

        }
        // The layout's own padding is not added to either dimension.
        setMeasuredDimension(itemWidth, Y);

    }
}
