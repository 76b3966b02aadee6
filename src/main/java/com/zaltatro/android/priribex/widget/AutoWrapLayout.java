/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * exceed the available width. Each row is centered horizontally and each child vertically within
 * its row. onMeasure adds up row widths and heights, with lineSpacing between rows, to size the
 * container when a dimension is not EXACTLY. onLayout rebuilds the rows from the measured sizes
 * into the shared row lists, then positions each child. Children are cast to MarginLayoutParams,
 * which generateLayoutParams supplies for XML-inflated children.
 */
package com.zaltatro.android.priribex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoWrapLayout extends ViewGroup {

    /**
     * rows, rowWidths and rowHeights are parallel lists indexed by row, and they are rebuilt in
     * every onLayout.
     */
    private List<List<View>> rows = new ArrayList();
    private List<View> currentRow = new ArrayList();
    private List<Integer> rowWidths = new ArrayList();
    private List<Integer> rowHeights = new ArrayList();
    /**
     * Vertical gap between rows: 5dp, converted to pixels when the view is created.
     */
    private int lineSpacing = SystemUtils.dipToPx(5.0F);

    public AutoWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get margin-aware params, which both passes cast to MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass starts from empty lists and recomputes the rows from the current
        // children.
        currentRow.clear();
        rows.clear();
        rowWidths.clear();
        rowHeights.clear();
        int width = getWidth();

        //行宽
        int lineWidth = 0;
        //行高
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // GONE children add nothing to the line width or height. They are still put into a
            // row, and the placement loop skips them.
            boolean isInvisible = child.getVisibility() == GONE;

            //取出该孩子的外边距
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            //得到孩子的宽/高 + 它的外边距
            int childWidth = isInvisible ? 0 : lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int childHeight = isInvisible ? 0 : lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;

            //判断加上该孩子后的行宽是否大于父容器的宽
            //如果大于父容器的宽，就换行
            if (lineWidth + childWidth > width) {
                // Example: container width 300, line at 250, next child 80 wide. Since 330 > 300,
                // the row closes at width 250 and the child starts a new row.
                rowWidths.add(lineWidth);
                rowHeights.add(lineHeight);
                //就将原来的换行之前的记录下来
                rows.add(currentRow);
                //重置一行,增加新的东西上去
                currentRow = new ArrayList<View>();
                //定义行宽
                lineWidth = 0;
                //行高
                lineHeight = 0;
            }

            //当前行高 = 该行的孩子中最高的高度
            lineHeight = Math.max(lineHeight, childHeight);
            //行宽 + 宽度
            lineWidth += childWidth;
            currentRow.add(child);//再加个元素
        }
        //记录最后一行
        rowWidths.add(lineWidth);
        rowHeights.add(lineHeight);
        // The open row is always added, so with no children there is one empty row of width and
        // height 0.
        rows.add(currentRow);

        int len = rows.size();
        int curLeft = 0;
        int curTop = 0;
        //得到拥有的行
        for (int i = 0; i < len; i ++) {
            List<View> row = rows.get(i);
            int rowHeight = rowHeights.get(i);
            //遍历该行的所有孩子
            int lineSize = row.size();

            //居中：该行最左边的起点
            curLeft = (width - rowWidths.get(i)) / 2;
            // curLeft starts at half the unused width: a container 300 wide with a row 250 wide
            // gives a start of 25.
            for (int j = 0; j < lineSize; j++) {
                View child = row.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                //拿到孩子的外边距
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                //计算孩子的位置
                int lc = lp.leftMargin + curLeft;
                // The row height includes margins, but the child's measured height does not; the
                // top margin is added afterwards. Example: row 60, child 40 with topMargin 4,
                // curTop 0 gives tc = 10 + 4 = 14.
                int tc = (rowHeight - child.getMeasuredHeight()) / 2 + curTop + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                //摆放
                child.layout(lc, tc, rc, bc);
                //宽度累计
                curLeft += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            // Rows are stacked by their height plus lineSpacing, which matches how onMeasure adds
            // up totalHeight.
            curTop += rowHeight + lineSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This sets a provisional size that the setMeasuredDimension call at the end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //wrap_content就确定使用这个布局的布局中的子控件的填充值
        //match_parent就确定为matchParent的值
        //确定自己的值（确定测量宽/高 模式）
        //保存布局的宽高
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //实际值
        int widthSpace = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpace = MeasureSpec.getSize(heightMeasureSpec);

        int totalWidth = 0;//该容器宽

        int lineWidth = 0;//行宽

        int height = 0;//行高

        int totalHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            boolean isInvisible = child.getVisibility() == GONE;
            // Only non-GONE children are measured here; onLayout reads these measured sizes.
            if (!isInvisible) {
                //测量子View的宽/高
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                //得到LayoutParams
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                //子View占据的宽度
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                //子View占据的高度
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                //如果加入当前的View的宽度超出父容器的宽
                if (lineWidth + childWidth > widthSpace) {
                    //取最大的宽
                    totalWidth = Math.max(lineWidth, childWidth);
                    //再次累加高度
                    totalHeight = totalHeight + height + lineSpacing;
                    //重置行高
                    height = childHeight;
                    //重置行宽
                    lineWidth = childWidth;
                } else { //否则累加
                    //行宽叠加
                    lineWidth += childWidth;
                    //比较每行最大的高度
                    height = Math.max(height, childHeight);
                }
            }
            // On the last index the open row is closed: its width joins the maximum and its height
            // is added. This happens even when the last child is GONE.
            if (i == cCount - 1) {
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += height;
            }
        }
        // EXACTLY keeps the given size; any other mode uses the content size. Rows 40 and 30 high
        // give a height of 40 + lineSpacing + 30. With no children both totals stay 0.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSpace : totalWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSpace : totalHeight);
    }
}
