/*
 * Builds a strip of wrap-content tabs in which the highlighted title is larger, in the primary
 * text colour and 8 dp from the top, with a fixed-width bar sliding under the selected tab.
 * initView rebuilds every tab through bindTabItem, and the overridden setTabLayout adds each view
 * to mTabContent with a 14 dp right gap. setTabItemSize restyles all titles for a chosen position,
 * making the others 14 dp in the secondary colour 10 dp down. onDraw reads mSelectedPosition and
 * mSelectionOffset to place the bar. Most methods return early when SwordProxy reports the call
 * supported.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KtvSwipeMainTabView extends KtvSwipeTabView {

    public KtvSwipeMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSwipeMainTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // A full rebuild: selection returns to the first tab, old views are removed, one view per
        // item is added, then selected states are applied.
        mCurrentSelected = 0;
        mTabContent.removeAllViews();

        int count = mTabItemList.size();
        for (int i = 0; i < count; i++) {
            TabItem item = mTabItemList.get(i);
            bindTabItem(i, item);
        }
        updateTabView(mCurrentSelected);
    }

    public void bindTabItem(int position, TabItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, item, this, 217248035931165L).isSupported) {
            return;
        }
        View tabItem = getItemView();
        TextView title_tv = tabItem.findViewById(R.id.tab_title);
        tabItem.setOnClickListener(mTabClickListener);

        title_tv.setText(item.text);
        tabItem.setTag(item.getIndex());
        // The cast requires the title's layout params to be LinearLayout.LayoutParams, which holds
        // when the title sits directly inside a LinearLayout in the item layout.
        ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) title_tv.getLayoutParams();
        // At bind time only the first tab gets the large primary style; the others keep the
        // layout's text size and margin and only switch to the secondary colour until
        // setTabItemSize restyles them.
        if (position == 0) {
            lp.setMargins(0, DeviceInfoUtils.dpToPx(getContext(), 8), 0, 0);
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title_tv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        } else {
            title_tv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        }
        // Setting the params again makes the margin change take effect.
        title_tv.setLayoutParams(lp);
        // This calls the override below, which adds the tab to the strip.
        setTabLayout(tabItem, title_tv);
    }


    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217243740963868L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.common_ktv_swipe_tabview_item, null);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the indicator is hidden, the strip is empty or the selected child
        // is missing.
        if (!mIndicatorVisible) {
            return;
        }
        int mCount = mTabContent.getChildCount();
        if (mCount <= 0) {
            return;
        }
        View currentTabView = mTabContent.getChildAt(mSelectedPosition);
        if (currentTabView == null) {
            return;
        }
        // The bar has a fixed width converted from INDICATOR_WIDTH_V9 dp and is centered in the
        // current tab by equal padding on each side.
        int indicatorWidth = SystemUtils.dipToPxWith(getContext(), SwipeTabView.INDICATOR_WIDTH_V9);
        int padding = (currentTabView.getWidth() - indicatorWidth) / 2;
        int curLeft = currentTabView.getLeft() + padding;
        int curRight = currentTabView.getRight() - padding;
        // --mCount turns the count into the last index, so the bar slides only between pages and
        // only while a next tab exists; the padding from the current tab is reused for the next.
        // Example: a 100 px tab at left 0 and a 40 px bar give 30 to 70, and with the next tab at
        // left 114 and offset 0.25 the left edge becomes 30*0.75 + 144*0.25 = 58.
        if (mSelectionOffset > 0f && mSelectedPosition < --mCount) {
            View nextTabView = mTabContent.getChildAt(mSelectedPosition + 1);
            if (nextTabView == null) {
                return;
            }
            int nextLeft = nextTabView.getLeft() + padding;
            int nextRight = nextTabView.getRight() - padding;
            curLeft = (int) (curLeft * (1f - mSelectionOffset) + nextLeft * mSelectionOffset);
            curRight = (int) (curRight * (1f - mSelectionOffset) + nextRight * mSelectionOffset);
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        // The bar fills the bottom mIndicatorHeight pixels and both ends are shifted 4 dp to the
        // left.
        mIndicatorRectF.set(curLeft - DeviceInfoUtils.dpToPx(getContext(), 4), getHeight() - mIndicatorHeight, curRight - DeviceInfoUtils.dpToPx(getContext(), 4), getHeight());
        canvas.drawRoundRect(mIndicatorRectF, mIndicatorConerRadius, mIndicatorConerRadius, mIndicatorPaint);
    }


    public void setTabItemSize(int pos) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pos, this, 217239445996571L).isSupported) {
            return;
        }
        // Children are looked up by list index, so mTabContent must hold one view per item in the
        // same order; null items are skipped, and a pos outside the list leaves every tab in the
        // small style.
        int mCount = mTabItemList.size();
        for (int i = 0; i < mCount; i++) {
            TabItem item = mTabItemList.get(i);
            if (i == pos) {
                if (item != null) {
                    TextView title_tv = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                    title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    title_tv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                    ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) title_tv.getLayoutParams();
                    lp.setMargins(0, DeviceInfoUtils.dpToPx(getContext(), 8), 0, 0);
                    title_tv.setLayoutParams(lp);
                }
            } else {
                if (item != null) {
                    TextView title_tv = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                    title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    title_tv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                    ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) title_tv.getLayoutParams();
                    lp.setMargins(0, DeviceInfoUtils.dpToPx(getContext(), 10), 0, 0);
                    title_tv.setLayoutParams(lp);
                }
            }
        }
        invalidate();
    }

    @Override
    public void showSubMainDrawable() {
        // Empty apart from the proxy check, as is updateBackgroundDrawable below, so neither runs
        // its base version.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217235151029274L).isSupported) {
            return;
        }
    }

    @Override
    public void updateBackgroundDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217230856061977L).isSupported) {
            return;
        }
    }

    @Override
    public void setTabLayout(View view, TextView tv) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, tv, this, 217252330898462L).isSupported) {
            return;
        }
        // Tabs wrap their content, fill the strip's height and each gets a 14 dp right margin, the
        // last one included.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, DeviceInfoUtils.dpToPx(getContext(), 14), 0);
        mTabContent.addView(view, lp);
    }

}
