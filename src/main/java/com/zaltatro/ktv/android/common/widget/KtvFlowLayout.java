/*
 * Arranges children in left-to-right rows that wrap when the next child no longer fits the width,
 * and shows at most maxLine rows. onMeasure and onLayout each run the same packing. freeViewInfo
 * empties the shared lists, then every child with a nonzero measured width narrower than the group
 * becomes a ViewInfo. Views are placed greedily into rows, and lookingSuitWidthView can fill a
 * row's leftover space with later, narrower views. onMeasure sizes the group from the row count;
 * onLayout positions the first maxLine rows and reports the total row count to the Callback. Most
 * methods first pass the call to SwordProxy and return early when it reports the call supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class KtvFlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout2";
    private Callback mCallback;
    /**
     * Rows beyond this count are packed but never laid out; the Callback still receives the
     * uncapped count.
     */
    private int maxLine = 2;
    /**
     * When true, a row that cannot take the next view is topped up by lookingSuitWidthView before
     * it closes.
     */
    private boolean needSuitWidth = true;
    /**
     * Rows of the current pass, top to bottom; each inner list holds one row's views left to
     * right, and the whole list is rebuilt by every measure and layout pass.
     */
    public List<List<ViewInfo>> mAllViewsForLayout = new ArrayList();
    /**
     * Height of each row, index-aligned with mAllViewsForLayout; each entry is the tallest
     * margin-inclusive view height in that row.
     */
    public List<Integer> mLineHeight = new ArrayList();
    /**
     * Every child that passed the width filter in the current pass, in child order; the same
     * ViewInfo objects are shared with the row lists.
     */
    public List<ViewInfo> mAllViewInfo = new ArrayList();

    /**
     * Receives the number of rows produced at the end of each layout pass, before the maxLine cap
     * is applied.
     */
    public interface Callback {
        void onLine(int lineCount);
    }

    /**
     * Children must carry MarginLayoutParams because onMeasure and onLayout cast every child's
     * params to that type, so params from other sources are wrapped here.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(layoutParams, this, 226465035885599L);
            if (proxyResult.isSupported) {
                return (ViewGroup.LayoutParams) proxyResult.result;
            }
        }
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }

    /**
     * Inflated children also get MarginLayoutParams, so their margin attributes are read into the
     * params.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(attributeSet, this, 226469330853400L);
            if (proxyResult.isSupported) {
                return (ViewGroup.LayoutParams) proxyResult.result;
            }
        }
        return new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    public KtvFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Scans from indexFrom + 1 up to maxIndex for the first unplaced view strictly narrower than
     * groupWidth - usedWidth. It adds that view, marks it placed and recurses from its index with
     * the larger used width, stopping when a scan finds nothing. Example: groupWidth 300,
     * usedWidth 250, later widths 80, 40, 30 takes only 40, since 30 is not below the remaining
     * 10. Views taken here are skipped when the main loop reaches them.
     */
    public void lookingSuitWidthView(int groupWidth, List<ViewInfo> views, int usedWidth, int indexFrom, int maxIndex) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(Integer.valueOf(groupWidth), views, Integer.valueOf(usedWidth), Integer.valueOf(indexFrom), Integer.valueOf(maxIndex), this, 226499395624479L).isSupported) {
            return;
        }
        int remainWidth = groupWidth - usedWidth;
        for (int i = indexFrom + 1; i < maxIndex; i++) {
            ViewInfo v = this.mAllViewInfo.get(i);
            // The test is strict, so a view exactly filling the remainder is not taken here,
            // whereas the main loop accepts an exact fit with >=.
            if (remainWidth > v.width && !v.isAdded) {
                views.add(v);
                v.isAdded = true;
                lookingSuitWidthView(groupWidth, views, usedWidth + v.width, i, maxIndex);
                return;
            }
        }
    }

    @Override
    public void addView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 226490805689885L).isSupported) {
            return;
        }
        super.addView(view);
    }

    /**
     * Drops each ViewInfo's view reference and empties all three lists, so every pass starts with
     * no rows; called first by both onMeasure and onLayout.
     */
    public void freeViewInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226495100657182L).isSupported) {
            return;
        }
        for (ViewInfo info : this.mAllViewInfo) {
            info.destroy();
        }
        this.mAllViewInfo.clear();
        this.mAllViewsForLayout.clear();
        this.mLineHeight.clear();
    }

    /**
     * -1 is MATCH_PARENT, so default params fill the parent both ways and are still
     * MarginLayoutParams.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 226473625820697L);
            if (proxyResult.isSupported) {
                return (ViewGroup.LayoutParams) proxyResult.result;
            }
        }
        return new ViewGroup.MarginLayoutParams(-1, -1);
    }

    /**
     * Repeats the packing from onMeasure against getWidth(), then places each row's views starting
     * from the group's top-left corner with no padding offset.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        freeViewInfo();
        int width = getWidth();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // Children with zero width, or at least as wide as the group, go into no row and get
            // no layout call here; the check ignores margins, while the stored width includes
            // them.
            if (cWidth != 0 && cWidth < width) {
                ViewInfo v = new ViewInfo();
                v.view = child;
                v.width = cWidth + cParams.leftMargin + cParams.rightMargin;
                v.height = cHeight + cParams.topMargin + cParams.bottomMargin;
                v.isAdded = false;
                this.mAllViewInfo.add(v);
            }
        }
        List<ViewInfo> tempViews = new ArrayList<>();
        int size = this.mAllViewInfo.size();
        int lineWidth = 0;
        int lineHeight = 0;
        int index = 0;
        while (true) {
            if (index >= size) {
                break;
            }
            ViewInfo info = this.mAllViewInfo.get(index);
            // Views already pulled into an earlier row by lookingSuitWidthView are skipped.
            if (!info.isAdded) {
                if (width - lineWidth >= info.width) {
                    tempViews.add(info);
                    info.isAdded = true;
                    lineWidth += info.width;
                    lineHeight = Math.max(lineHeight, info.height);
                } else {
                    if (this.needSuitWidth) {
                        lookingSuitWidthView(width, tempViews, lineWidth, index, size);
                    }
                    // retry the same view on a new line
                    index--;
                    // Ends packing once the row count has reached the number of views, which stops
                    // a view wider than an empty row from being retried forever. Example: width
                    // 100, one view of width 90 with margins of 10 each needs 110. The first miss
                    // adds an empty row of height 0, and the second miss breaks.
                    if (this.mLineHeight.size() > size - 1) {
                        break;
                    }
                    this.mLineHeight.add(Integer.valueOf(lineHeight));
                    this.mAllViewsForLayout.add(tempViews);
                    tempViews = new ArrayList<>();
                    lineWidth = 0;
                    lineHeight = 0;
                }
            }
            index++;
        }
        // Closes the last, partly filled row; with no collected views no row is added and nothing
        // is positioned.
        if (tempViews.size() > 0) {
            this.mLineHeight.add(Integer.valueOf(lineHeight));
            this.mAllViewsForLayout.add(tempViews);
        }
        int lineCount = this.mAllViewsForLayout.size();
        int maxLineCount = this.maxLine;
        // Only the first maxLine rows are positioned.
        if (lineCount > maxLineCount) {
            lineCount = maxLineCount;
        }
        int top = 0;
        for (int nowLine = 0; nowLine < lineCount; nowLine++) {
            List<ViewInfo> nowViews = this.mAllViewsForLayout.get(nowLine);
            int nowLineHeight = this.mLineHeight.get(nowLine).intValue();
            int left = 0;
            for (int nowItem = 0; nowItem < nowViews.size(); nowItem++) {
                ViewInfo ninfo = nowViews.get(nowItem);
                // 8 is View.GONE: gone views get no frame and do not advance left, although they
                // took up width in their row during packing.
                if (ninfo.view.getVisibility() != 8) {
                    ViewGroup.MarginLayoutParams nparam = (ViewGroup.MarginLayoutParams) ninfo.view.getLayoutParams();
                    // left and top advance by margin-inclusive sizes, so the view's own left and
                    // top margins are added to find its frame.
                    int startX = left + nparam.leftMargin;
                    int startTop = nparam.topMargin + top;
                    int startR = ninfo.view.getMeasuredWidth() + startX;
                    int startT = ninfo.view.getMeasuredHeight() + startTop;
                    ninfo.view.layout(startX, startTop, startR, startT);
                    left += ninfo.width;
                }
            }
            // Rows stack by the tallest view of each row, so shorter views sit at their row's top.
            top += nowLineHeight;
        }
        Callback callback = this.mCallback;
        if (callback != null) {
            // Reports the full row count, which may exceed maxLine.
            callback.onLine(this.mAllViewsForLayout.size());
        }
    }

    /**
     * Measures each child against the group's specs with no space used by siblings, packs the
     * collected views into rows against the spec width, and derives the group's size from the
     * capped row count.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        freeViewInfo();
        int lineHeight = 0;
        int c = getChildCount();
        for (int i = 0; i < c; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // With a width spec of size 0, no child passes this test and the group ends up with no
            // rows.
            if (cWidth != 0 && cWidth < sizeWidth) {
                ViewInfo v = new ViewInfo();
                v.view = child;
                v.width = cWidth + cParams.leftMargin + cParams.rightMargin;
                v.height = cHeight + cParams.topMargin + cParams.bottomMargin;
                v.isAdded = false;
                this.mAllViewInfo.add(v);
            }
        }
        List<ViewInfo> tempViews = new ArrayList<>();
        int size = this.mAllViewInfo.size();
        int lineWidth = 0;
        int index = 0;
        while (true) {
            if (index < size) {
                ViewInfo info = this.mAllViewInfo.get(index);
                if (!info.isAdded) {
                    if (sizeWidth - lineWidth >= info.width) {
                        tempViews.add(info);
                        info.isAdded = true;
                        lineWidth += info.width;
                        lineHeight = Math.max(lineHeight, info.height);
                    } else {
                        if (this.needSuitWidth) {
                            lookingSuitWidthView(sizeWidth, tempViews, lineWidth, index, size);
                        }
                        // retry the same view on a new line
                        index--;
                        if (this.mLineHeight.size() > size - 1) {
                            break;
                        }
                        this.mLineHeight.add(Integer.valueOf(lineHeight));
                        this.mAllViewsForLayout.add(tempViews);
                        tempViews = new ArrayList<>();
                        lineWidth = 0;
                        lineHeight = 0;
                    }
                }
                index++;
            } else {
                break;
            }
        }
        if (tempViews.size() > 0) {
            this.mLineHeight.add(Integer.valueOf(lineHeight));
            this.mAllViewsForLayout.add(tempViews);
        }
        // Despite its name, useHeight is the row count capped at maxLine, not a pixel height.
        int useHeight = this.mAllViewsForLayout.size();
        int maxLineCount = this.maxLine;
        if (useHeight > maxLineCount) {
            useHeight = maxLineCount;
        }
        // 1073741824 is MeasureSpec.EXACTLY: an exact spec is used as given; otherwise the spec
        // size plus horizontal padding is reported.
        if (modeWidth == 1073741824) {
            width = sizeWidth;
        } else {
            width = sizeWidth + getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight == 1073741824) {
            height = sizeHeight;
        } else {
            // lineHeight holds the height of the last row packed, and every counted row is sized
            // by it. Example: rows 40 and 50 tall, maxLine 2 and padding 8 top and bottom give 2 *
            // 50 + 16 = 116.
            height = (useHeight * lineHeight) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Stored for the next layout pass; a null callback means no row count is reported.
     */
    public void setCallback(Callback cl) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(cl, this, 226477920787994L).isSupported) {
            this.mCallback = cl;
        }
    }

    /**
     * Takes effect on the next measure and layout; it does not request either itself.
     */
    public void setMaxLine(int maxLine) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Integer.valueOf(maxLine), this, 226482215755291L).isSupported) {
            this.maxLine = maxLine;
        }
    }

    public void setNeedSuitWidth(boolean suitWidth) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(suitWidth), this, 226486510722588L).isSupported) {
            this.needSuitWidth = suitWidth;
        }
    }

    /**
     * Per-child record for one pass: width and height include margins, isAdded marks the view as
     * already placed in a row, and view holds the child until freeViewInfo clears it.
     */
    public final class ViewInfo {
        public int height;
        public boolean isAdded = false;
        public View view;
        public int width;

        public ViewInfo() {
        }

        public void destroy() {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 230347686379039L).isSupported) {
                this.view = null;
            }
        }
    }
}
