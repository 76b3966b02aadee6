/*
 * Tab group that uses its own item layout, turns tabSelectable on and computes the spacing between
 * tabs from how many tabs fit in the container. computeItemInterval fixes the text size and then
 * subtracts measured tab widths from the free width in order. It derives a spacing from the tab
 * that is cut off, or spreads the remainder over all fitting tabs, and caps the result at the base
 * value. selectTab runs the base selection and then follows the same listener and scroll-to-top
 * protocol as the single-strip view.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class KGXRecSwipeTabViewGroup extends KGXFlexiblePopupSwipeTabViewGroup {

    private ScrollTopCallback scrollTopCallback;
    private OnXTabSelectedListener onXTabSelectedListener;

    public KGXRecSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Enables the cut-off-tab branch in computeItemInterval.
        tabSelectable = true;
    }

    public KGXRecSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabSelectable = true;
    }

    @Override
    public int getEndMargin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264140489567771L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The end margin reuses the start-margin dimension.
        return getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
    }

    @Override
    public int getTabViewItemViewResId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264119014730782L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return R.layout.kg_x_rec_swipe_tabview_item_new;
    }

    /**
     * Width is icon intrinsic width (when the icon id is non-zero and loads), plus the text width
     * from tabTextPaint, plus tabItemPadding; the caller sets the text size first.
     */
    private int measureTabWidth(List<SwipeTabView.TabItem> tabItems, int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tabItems, index, this, 264131899633177L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int width = 0;
        Drawable drawable = null;
        if (tabItems.get(index).icon != 0) {
            drawable = getResources().getDrawable(tabItems.get(index).icon);
            if (drawable != null) {
                width = drawable.getIntrinsicWidth();
            }
        }
        if (tabItems.get(index).text != null) {
            width += (int) tabTextPaint.measureText(tabItems.get(index).text.toString());
        }
        width += tabItemPadding;
        return width;
    }

    @Override
    public int computeItemInterval(List<SwipeTabView.TabItem> tabItems) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabItems, this, 264127604665880L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (tabItems == null || tabItems.isEmpty()) {
            return super.computeItemInterval(tabItems);
        }
        // 依次扣除能完整显示的tab宽度
        int leftSpace = tabContainer.getMeasuredWidth() - startMargin;
        openAdapter.setTabItems(tabItems);
        tabTextPaint.setTextSize(tabTextSize);
        int index = 0;
        // Stops at the first tab that no longer fits or once index passes 5, so at most six tabs
        // count; index ends as the number of fully fitting tabs.
        while (index < tabItems.size() && index <= 5.0F) {
            int tabWidth = measureTabWidth(tabItems, index);
            if (leftSpace < tabWidth) break;
            leftSpace -= tabWidth;
            index++;
        }
        int result;
        // A tab at index exists, e.g. itemWidth 100, leftSpace 70: difference 30 is within 50, so
        // with index 3 the result is (50 - 30) / 3 = 6.
        if (tabSelectable && index <= tabItems.size() - 1) {// 按被截断的tab露出的宽度计算间距
            int itemWidth = measureTabWidth(tabItems, index);
            int widthDiffrence = Math.abs(itemWidth - leftSpace);
            if (widthDiffrence <= itemWidth / 2) {
                result = (int) (((itemWidth / 2 - widthDiffrence) * 1f) / (index));
            } else {
                // Larger difference, e.g. leftSpace 10 with itemWidth 100: uses leftSpace plus
                // half the previous tab's width, divided by index - 1.
                result = (int) (((leftSpace + measureTabWidth(tabItems, index - 1) / 2) * 1f) / (index - 1));
            }
        } else {
            // Every counted tab fit, so the leftover width is spread over them.
            result = leftSpace / index;
        }
        if (index != 0) {
            // The result is capped at the base interval; with no fitting tab the base value is
            // used as is.
            return Math.min(result, super.computeItemInterval(tabItems));
        }
        return super.computeItemInterval(tabItems);
    }

    @Override
    public void selectTab(SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabItem, this, 264123309698079L).isSupported) {
            return;
        }
        // Base selection runs before the listener is told.
        super.selectTab(tabItem);

        boolean consume = false;
        if (onXTabSelectedListener != null) {
            consume = onXTabSelectedListener.onTabSelected(tabItem.index);
            onXTabSelectedListener.onTabSelectionChanged(tabItem.index, !consume);
        }

        if (scrollTopCallback != null && !consume) {
            scrollTopCallback.onScrollToTop();
        }
    }

    public void setKeepSelectedItemMiddle(boolean keepSelectedItemMiddle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keepSelectedItemMiddle, this, 264136194600474L).isSupported) {
            return;
        }
        // Does nothing until tabContainer exists.
        if (tabContainer != null) {
            tabContainer.setKeepSelectItemMiddle(keepSelectedItemMiddle);
        }
    }

    public void setScrollTopCallback(ScrollTopCallback scrollTopCallback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(scrollTopCallback, this, 264110424796188L).isSupported) {
            return;
        }
        this.scrollTopCallback = scrollTopCallback;
    }

    public void setTabSelectedListener(OnXTabSelectedListener onTabSelectedListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onTabSelectedListener, this, 264114719763485L).isSupported) {
            return;
        }
        this.onXTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Same contract as the single-strip view: returning true from onTabSelected suppresses
     * scroll-to-top.
     */
    public interface OnXTabSelectedListener {
        boolean onTabSelected(int position);

        void onTabSelectionChanged(int position, boolean fromUser);
    }

    public interface ScrollTopCallback {
        void onScrollToTop();
    }
}
