/*
 * Horizontal row for a search result's third line that measures its visible children and adds up
 * the width each one takes with margins. For a SearchTagView child, only its margins are counted.
 * The width left over goes to the last visible SearchTagView's hideTagsForWidth, and a
 * non-positive answer hides that view before the normal LinearLayout measure runs.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;

/**
 * @Description:搜索列表第三行内容
 */
public class SearchThirdLineContentLayout extends LinearLayout {

    public SearchThirdLineContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchThirdLineContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int heightMeasureSpec) {
        try {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            // A zero size leaves nothing to share, so the tag view is left as it is.
            if (measureWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            //可见子控件所占宽度，SearchTagView只计算边距
            int controlWidth = 0;
            SearchTagView searchTagView = null;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    LayoutParams childParam = (LayoutParams) child.getLayoutParams();
                    //测量任一子 View 的宽高
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    //需要控件的宽
                    int totalWandH = child.getMeasuredWidth() + childParam.leftMargin + childParam.rightMargin;
                    // A SearchTagView's own width is left out, so the leftover width passed on is
                    // what its tags may use.
                    if (!(child instanceof SearchTagView)) {
                        controlWidth += totalWandH;
                    } else {
                        controlWidth += childParam.leftMargin + childParam.rightMargin;
                        // If several SearchTagView children are visible, only the last one in
                        // child order is kept.
                        searchTagView = (SearchTagView) child;
                    }
                }
            }

            if (searchTagView != null) {
                // Example: with 360px available and the other children taking 200px,
                // hideTagsForWidth gets 160. It returns -1, so the tag view is set to GONE.
                int showWidth = searchTagView.hideTagsForWidth(measureWidth - controlWidth);
                if (showWidth <= 0) {
                    searchTagView.setVisibility(GONE);
                }
            }


        } catch (Exception e) {
            // Failures are reported, and the row is still measured below.
            DebugLog.reportException(e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
