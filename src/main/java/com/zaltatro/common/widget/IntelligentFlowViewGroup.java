/*
 * A ViewGroup that lays children out left to right and wraps to a new row when the next child
 * would pass the width limit. onMeasure measures every child, takes the first child's height as
 * the shared row height, counts rows and sizes itself to rows times that height. onLayout then
 * repeats the same wrapping walk and centers shorter children vertically within their row. Both
 * passes skip GONE children and share rowHeight, so onLayout depends on onMeasure having run.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class IntelligentFlowViewGroup extends ViewGroup {

    /**
     * Set in onMeasure from child 0's measured height and used for every row.
     */
    int rowHeight;

    public IntelligentFlowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntelligentFlowViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The row argument is ignored locally, so every row gets the same height.
     */
    private int getRowHeight(int row) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(
                    Integer.valueOf(row), IntelligentFlowViewGroup.this, 544421464938549L);
            if (proxyResult.isSupported) {
                return ((Integer) (proxyResult.result));
            }
        }
        return rowHeight;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int row = 0;// 当前第几行  
        int singleWidth = 0; // 累加的cell宽,确定一个cell是否该换行显示  
        int singleHeight = 0;// 累加的行高，作为当前行的顶部位置  
        int cellHeight = 0; // cell的高度  
        final int count = getChildCount(); // 有多少cell  
        for (int index = 0; index < count; ++index) {
            final View cell = getChildAt(index);
            if (cell.getVisibility() != View.GONE) {
                int cellWidth = cell.getMeasuredWidth();
                cellHeight = cell.getMeasuredHeight();
                // 以右边界判断是否换行
                if (singleWidth + cellWidth > r) {
                    // 换行  
                    singleWidth = 0;
                    singleHeight += getRowHeight(row);
                    row++;
                }
                int extraMargin = 0;// 行高差默认为0  
                // row - 1 is passed, but the argument is ignored, so this compares against the
                // shared height. Example: a row height of 60 and a cell of 40 give an offset of
                // 10.
                if (cellHeight < getRowHeight(row - 1))  // 如果当前行的cell高度小于该行的行高  
                {
                    extraMargin = (getRowHeight(row - 1) - cellHeight) / 2; // 下移 间距=(行高-cell高度)/2  
                }
                cell.layout(singleWidth, singleHeight + extraMargin, singleWidth + cellWidth, singleHeight + extraMargin + cellHeight);
                singleWidth += cellWidth;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize;
        // With no width limit, children are not measured and the group reports a width of 0 and a
        // height resolved from 0.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            widthSize = 0;
            setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        } else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Parent has imposed a maximum size on us
            widthSize = 536870911;
        }

        int row = 0;// 当前第几行  
        int singleWidth = 0; // 累加的cell宽,确定一个cell是否该换行显示  

        // Every child, GONE ones included, is measured with the same large AT_MOST bound, so each
        // takes its preferred size whatever this group's width is.
        int measureWidth = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        int measureHeight = measureWidth;
        final int count = getChildCount(); // 有多少cell  
        for (int index = 0; index < count; ++index) {
            final View cell = getChildAt(index);
            cell.measure(measureWidth, measureHeight);
        }
        View cell = getChildAt(0); // 以第一个cell高度作为初始行高  
        // Needs at least one child. The first child's height is used even if that child is GONE.
        rowHeight = cell.getMeasuredHeight();

        for (int index = 0; index < count; ++index) {
            cell = getChildAt(index);
            if (cell.getVisibility() != View.GONE) // 注意处理GONE的情况  
            {
                int cellWidth = cell.getMeasuredWidth();
                if (singleWidth + cellWidth > widthSize) {
                    // 换行  
                    singleWidth = 0;
                    row++;
                }
                singleWidth += cellWidth;
            }
        }
        // Example: five cells of width 100 in an exact width of 250 wrap after cells 2 and 4, so
        // row ends at 2 and the height is 3 row heights.
        setMeasuredDimension(resolveSize(widthSize, widthMeasureSpec), resolveSize((row + 1) * getRowHeight(0), heightMeasureSpec));
    }

}
