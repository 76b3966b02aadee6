/*
 * Lays out children left to right and wraps them onto a new row when the next child, margins
 * included, would pass the width, or when a child carries the String tag "singleLine". onMeasure
 * walks the children to size the view from the rows, counting at most maxLine rows. onLayout walks
 * them again, rebuilds lines and lineHeights, places each child, stores the total row height in
 * maxShowHeight and reports the row count to lineChangedCallback. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply. The setters, getters and
 * layout-params factories first offer the call to SwordProxy when SwordSwitches.switches6 is
 * non-null and use its result if it reports isSupported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应自动换行的layout
 */
public class FlowLayout extends ViewGroup {

    /**
     * Read from the autoMeasureWidth XML attribute. When true and the width spec is not EXACTLY,
     * onMeasure shrinks the view to its widest row; otherwise the view takes the parent's width.
     */
    private boolean autoMeasureWidth = true;
    /**
     * Only onMeasure reads it; onLayout still places every child. A value of zero or less never
     * equals the row counter, which is at least 1 when compared, so then no limit applies.
     */
    private int maxLine = 3;//多个item的情况下限制最大行数
    /**
     * Extra height that onLayout adds to any row holding a singleLine child; onMeasure does not
     * count it.
     */
    private int lineSpace = 0;
    // 每次布局完成后回调行数
    private OnObjCallback<Integer> lineChangedCallback;
    // 每一行布局控件的集合
    protected List<List<View>> lines = new ArrayList<List<View>>();
    // 每一行的行高集合
    private List<Integer> lineHeights = new ArrayList<Integer>();
    private int maxShowHeight;

    /**
     * Takes attributes, so the view can be built from XML. autoMeasureWidth stays true when the
     * attribute is absent.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        if (array != null) {
            autoMeasureWidth = array.getBoolean(R.styleable.FlowLayout_autoMeasureWidth, true);
            array.recycle();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.ViewGroup#generateLayoutParams(android.view.ViewGroup.LayoutParams
     * )
     */
    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // MarginLayoutParams are required because onMeasure and onLayout cast every child's params
        // to that type.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(p, this, 554411559018035L);
            if (proxy.isSupported) {
                return (LayoutParams) proxy.result;
            }
        }
        return new MarginLayoutParams(p);
    }

    /**
     * 设置间隔
     * @param space
     */
    public void setLineSpace(int space){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(space, this, 554433033855024L)
                .isSupported) {
            return;
        }
       lineSpace = space;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(attrs, this, 554415853985332L);
            if (proxy.isSupported) {
                return (LayoutParams) proxy.result;
            }
        }
        return new MarginLayoutParams(getContext(), attrs);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 554420148952629L);
            if (proxy.isSupported) {
                return (LayoutParams) proxy.result;
            }
        }
        // Children added without params fill the parent in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 父控件传进来的宽度和高度以及对应的测量模式
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // 判断子view的个数
        int count = getChildCount();
        // 记录当前行的宽度
        int lastWidth = 0;
        // 记录当前行的高度
        int lastHeight = 0;
        // 记录所有行的最大宽度
        int flowLayoutWidth = 0;
        // 记录所有行的总高度
        int flowLayoutHeight = 0;
        int line = 0;//行数
        // 遍历里面自组件，测量子控件的宽，高
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                // 测量当前子控件,xml文件里面设置的是属性修改当前子控件的测量规则
                // 一二两个参数：1.既有主控件传递进行的，由xml文件的属性决定.
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                // 获取子组件的测量宽,高
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // A singleLine tag forces a break before this child only. A later untagged child
                // that fits joins the same row.
                boolean singleLine = childView.getTag() instanceof String ? "singleLine".equals(childView.getTag()) : false;
                childWidth += lp.leftMargin + lp.rightMargin;
                childHeight += lp.topMargin + lp.bottomMargin;
                // Worked example with width 300 and three children of width 120 and no margins:
                // 120 and then 240 fit, but the third makes 360 > 300. Row one closes at width
                // 240, and the third child opens row two. The test also fires on an empty row, so
                // a first child wider than the layout, or a tagged first child, counts a
                // zero-height row before its own.
                if (lastWidth + childWidth > selfWidth || singleLine) {
                    ++line;
                    // With the default maxLine of 3, the third break adds the third row's height
                    // and stops. The child that caused that break, and all later ones, are left
                    // out of the size.
                    if (line == maxLine) {
                        flowLayoutWidth = Math.max(flowLayoutWidth, lastWidth);
                        flowLayoutHeight += lastHeight;
                        break;
                    } else {//没有超过最大行数
                        // 换行,记录当前宽度所占的宽度
                        flowLayoutWidth = Math.max(flowLayoutWidth, Math.max(lastWidth, childWidth));
                        flowLayoutHeight += lastHeight;
                        // 把当前宽度赋值给上一次宽度，进行下一轮子组件测量
                        lastWidth = childWidth;
                        lastHeight = childHeight;
                    }
                } else {
                    lastWidth += childWidth;
                    lastHeight = Math.max(lastHeight, childHeight);
                }
            }
            // 如果是最后一个，必须给lastWidth进行赋值（不管够不够一行，没有执行到else语句）
            if (i == count - 1) {
                flowLayoutWidth = flowLayoutWidth > lastWidth ? flowLayoutWidth : lastWidth;
                flowLayoutHeight += lastHeight;
            }
        }
        // 当应用开发者没有明确告诉FlowLayout，自己有多少空间的时候，则使用内部子组件宽和高度来确定模式和空间
        // 当应用开发者明确告诉FlowLayout，自己有多少空间的时候，则使用父控件给出的空间
        int measureWidth;
        if (autoMeasureWidth){
            measureWidth = widthModel == MeasureSpec.EXACTLY ? selfWidth : flowLayoutWidth;
        }else {
            // getDefaultSize returns the spec size for AT_MOST and EXACTLY and selfWidth for
            // UNSPECIFIED, so this branch always yields selfWidth.
            measureWidth = getDefaultSize(selfWidth, widthMeasureSpec);
        }

        // Height is the sum of the counted row heights unless the parent fixed it exactly.
        int measureHeight = heightModel == MeasureSpec.EXACTLY ? selfHeight : flowLayoutHeight;
        // 设置自己的宽度和高度
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Receives a row index and returns that row's starting x. Without a proxy result it is 0 for
     * every row, so rows are left-aligned.
     */
    public int getLineStartX(int x){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(x, this, 554428738887223L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are rebuilt from measured sizes on every layout, so they always describe the
        // latest pass.
        lines.clear();
        lineHeights.clear();
        // 指定FlowLayout的宽度
        int selfWidth = getWidth();
        // 记录每一行的所有控件
        List<View> lineViews = new ArrayList<View>();
        // 记录当前行的宽度
        int lastWidth = 0;
        // 记录行高（换行时不清零）
        int lastHeight = 0;

        // 遍历所有控件
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                boolean singleLine = childView.getTag() instanceof String ? "singleLine".equals(childView.getTag()) : false;
                // Same break rule as onMeasure, but using getWidth and with no maxLine limit, so
                // every visible child is placed in some row.
                if (lastWidth + lp.leftMargin + childWidth + lp.rightMargin > selfWidth || singleLine) {
                    // 需要换行
                    // 1.记录上一行的所有控件-高度
                    lineHeights.add(lastHeight);
                    lines.add(lineViews);
                    // 2.开启新的一行
                    lineViews = new ArrayList<View>();
                    // Because lastHeight is not reset here, each recorded height is the tallest
                    // row so far: rows of 40 then 30 record 40 and 40.
                    lastWidth = 0;
                }
                lastWidth += lp.leftMargin + childWidth + lp.rightMargin;
                // A singleLine child adds lineSpace on top of its margins, which leaves extra
                // space below it before the next row.
                int marginSpace = singleLine?lineSpace:0;
                lastHeight = Math.max(lastHeight, marginSpace+lp.topMargin + childHeight + lp.bottomMargin);
                lineViews.add(childView);
            }
        }
        // 记录最后一行的控件(和高度)
        lineHeights.add(lastHeight);
        lines.add(lineViews);
        // 当前行的起始横坐标
        int mLeftX = getLineStartX(0);
        // 初始化上一行的下边坐标
        int mTopY = 0;
        // 遍历每一行的集合
        int lineCount = lines.size();
        int tempTopY = 0;
        for (int i = 0; i < lineCount; i++) {
            // 获取每一行的View
            lineViews = lines.get(i);
            // 获取每一行的行高
            lastHeight = lineHeights.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View childView = lineViews.get(j);
                if (childView.getVisibility() != View.GONE) {
                    // 获取每一个控件的测量宽和高（不是getWidth和getHeight）
                    int width = childView.getMeasuredWidth();
                    int height = childView.getMeasuredHeight();
                    MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                    // Coordinates are relative to this view's top-left corner; the l, t, r, b
                    // arguments and the padding are not read.
                    int lc = mLeftX + lp.leftMargin;
                    int tc = tempTopY + lp.topMargin;
                    int rc = lc + width;
                    int bc = tc + height;
                    childView.layout(lc, tc, rc, bc);
                    // Advances by the child's full horizontal footprint, so the next child's left
                    // margin begins after this child's right margin.
                    mLeftX += width + lp.leftMargin + lp.rightMargin;
                }
            }
            // 下一行的起始横坐标
            int lineStartX = getLineStartX(i + 1);
            mLeftX = lineStartX;
            mTopY += lastHeight;
            tempTopY = mTopY;
        }
        // Equals the sum of lineHeights, so it counts every laid-out row, including rows beyond
        // maxLine.
        maxShowHeight = mTopY;
        if (lineChangedCallback != null) {
            // Called after every layout pass, not only when the count changes.
            lineChangedCallback.call(lineHeights.size());
        }
    }

    public void setMaxLine(int max){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(max, this, 554424443919926L)
                .isSupported) {
            return;
        }
        // Takes effect at the next measure pass; nothing here requests one.
        maxLine = max;
    }

    public void setOnLineChangedCall(OnObjCallback<Integer> callback){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, this, 554402969083441L)
                .isSupported) {
            return;
        }
        lineChangedCallback = callback;
    }

    public int getMaxShowHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 554407264050738L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return maxShowHeight;
    }

}
