/*
 * Lays out and draws a horizontal tab strip whose selected tab sits on a rounded pill painted
 * behind it. initView clears the strip, can run calcTabSpacing to size each tab's side padding
 * from measured title widths, then binds every item through bindTabItem, setupTabItem and
 * applyTabLayoutParams, which share itemPadding, textPaint and the margin fields set by
 * applyIndicatorStyle or resetIndicatorStyle. onViewPagerPageChanged records the scroll offset so
 * onDraw can slide and resize the pill between the current and next tab. Most methods first ask
 * SwordProxy with a fixed id and, when SwordSwitches.switches3 is set and the call is reported
 * supported, return early or return the proxy's result.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KtvSwipeCornerTabView2 extends KtvSwipeTabView {

    /**
     * Read once from the tab_style_type attribute, 0 when absent, and passed to every title's
     * setStyleType in updateTabView.
     */
    private int tabStyleType;
    protected int edgeMarginLeft;
    protected int edgeMarginRight;
    protected int itemInterval;
    protected int itemPadding;
    protected int titleHeight;
    protected int innerPadding;
    /**
     * Used only to measure titles for width calculations; it is 13 dp in corner style and 16 dp
     * after resetIndicatorStyle, and each of those replaces it with a new paint.
     */
    protected TextPaint textPaint;

    /**
     * Any value other than STYLE_PLAIN makes onDraw paint the pill; STYLE_PLAIN also lets
     * updateAllItemTab run the base version.
     */
    private int indicatorStyle = STYLE_CORNER;//底部箭头样式，默认为圆角矩形

    private int lastSelected = 0;

    public KtvSwipeCornerTabView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwipeCornerTabView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read once and the TypedArray is recycled right away, as the framework
        // requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_KtvSwipeCorderTabView);
        tabStyleType = a.getInteger(R.styleable.ktv_KtvSwipeCorderTabView_tab_style_type, 0);
        a.recycle();
        setLastTabShow(false);
        setBottomLineVisible(false);
    }

    public static int STYLE_CORNER = 1;
    public static int STYLE_PLAIN = 2;

    @Override
    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217256625865759L).isSupported) {
            return;
        }
        // applyIndicatorStyle runs after super.init(), so the corner-style values it writes are
        // the last ones set during init.
        super.init();
        applyIndicatorStyle();
    }

    private void applyIndicatorStyle() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217260920833560L).isSupported) {
            return;
        }
        // The pill is as tall as a tab's text view and its corner radius is half that height,
        // which gives fully rounded ends.
        mIndicatorColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        mIndicatorHeight = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height);
        mIndicatorConerRadius = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height) / 2;
        mIndicatorWidthX = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_width);
        // Half the gap between the tab bar height and the text view height; this centers the pill
        // when the view is exactly the bar height, for example 8 px for a 44 px bar and a 28 px
        // text view.
        mIndicatorPaddingBottom = (int) (getResources().getDimension(R.dimen.kg_common_x_rec_swipe_tab_height) - getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height)) / 2;

        edgeMarginLeft = getResources().getDimensionPixelSize(R.dimen.ktv_common_page_horizontal_margins);
        edgeMarginRight = getResources().getDimensionPixelSize(R.dimen.ktv_common_page_horizontal_margins);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_title_height);
        itemInterval = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_item_default_interval);
        // After switching to corner style, calcTabSpacing starts from this fresh paint and the 15
        // dp default padding.
        textPaint = new TextPaint();
        itemPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 15);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));
        innerPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 5);
        setHideIndicator(true);
        setHScrollTab(true);
    }

    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217286690637342L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Message-center style returns its own item layout; otherwise the song-main layout is
        // returned.
        View songMainView = LayoutInflater.from(getContext()).inflate(R.layout.ktv_song_main_swipe_tabview_item, null);
        if (isMsgCenterStyle) {
            return LayoutInflater.from(getContext()).inflate(R.layout.kg_msg_center_swipe_tabview_item, null);
        }
        return songMainView;
    }

    @Override
    public void initView() {
        // A full rebuild from mTabItemList: selection goes back to the first tab and every
        // existing tab view is dropped.
        mCurrentSelected = 0;
        mTabContent.removeAllViews();

        int count = mTabItemList.size();
        if (!isMsgCenterStyle) {
            // 有选择地处理tabview文字过长的情况
            if (!disableScrollCheck) {
                // Spacing has to be computed before the loop below, because each bound tab takes
                // its width from itemPadding through getTabItemWidth.
                calcTabSpacing(count);
            }
        }

        for (int i = 0; i < count; i++) {
            TabItem item = mTabItemList.get(i);
            bindTabItem(i, item);
        }
        updateTabView(mCurrentSelected);
    }

    public void bindTabItem(int position, TabItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, item, this, 217295280572440L).isSupported) {
            return;
        }
        View tabItem = getItemView();

        TextView title_tv = tabItem.findViewById(R.id.tab_title);
        tabItem.setOnClickListener(mTabClickListener);

        title_tv.setText(item.text);
        // The tag holds the item's own index, not its position in the list.
        tabItem.setTag(item.getIndex());
        setupTabItem(tabItem, title_tv, position);
    }

    /**
     * @param count tab个数
     */
    @Deprecated
    public void calcTabSpacing(int count) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 217290985604639L).isSupported) {
            return;
        }
        // After setNeedCalcScroll(false) this returns at once, leaving itemPadding unchanged.
        if (!needCalcScroll) {
            return;
        }
        int totalWidth = 0;
        int screen = DeviceInfoUtils.getScreenWidth(AppState.getContext());

        int widthNoSpacing = 0;
        // widthNoSpacing sums only the measured titles, while totalWidth adds the current
        // itemPadding on both sides of each; null items or titles are skipped, and itemPadding
        // keeps any value left by an earlier call.
        for (int i = 0; i < mTabItemList.size(); i++) {
            TabItem item = mTabItemList.get(i);
            if (item != null && item.getText2() != null) {
                int phase = (int) textPaint.measureText(item.getText2().toString());
                widthNoSpacing = widthNoSpacing + phase;
                totalWidth += (phase + (itemPadding * 2));
            }
        }
        // The strip scrolls when the tabs, both edge margins and count-1 intervals together exceed
        // the screen width.
        isScrollable = totalWidth + (edgeMarginLeft +edgeMarginRight + itemInterval * (count - 1)) > screen;

        if (!isScrollable && count > 0) {
            // When everything fits, itemPadding grows so the tabs fill the screen: a 1080 px
            // screen, 48 px margins, a 24 px interval and titles of 100, 120 and 80 px give (1080
            // - 396 - 48) / 6 = 106, and the whole strip then totals 1080 px.
            itemPadding = (DeviceInfoUtils.getScreenWidth(AppState.getContext()) - (edgeMarginLeft + edgeMarginRight + widthNoSpacing) - itemInterval * (count - 1)) / (count * 2);
        } else if (isScrollable && count > 0) {
            // The walk subtracts each title, innerPadding on both sides and one interval from the
            // space right of the left margin, and stops at the first tab that reaches past the
            // screen; if none does, spaceLeftIndex stays 0 and the check below leaves itemPadding
            // alone.
            int spaceLeft = screen - edgeMarginLeft;
            int spaceLeftIndex = 0;

            for (int i = 0; i < mTabItemList.size(); i++) {
                TabItem item = mTabItemList.get(i);
                if (item != null && item.getText2() != null) {
                    spaceLeft = (int) (spaceLeft - (textPaint.measureText(item.getText2().toString()) + innerPadding * 2) - itemInterval);
                    if (spaceLeft <= 0) {
                        spaceLeftIndex = i;
                        break;
                    }
                }
            }

            TabItem spaceLeftItem = mTabItemList.get(spaceLeftIndex);
            TabItem previousSpaceLeftItem = null;
            if (spaceLeftIndex > 0) {
                previousSpaceLeftItem = mTabItemList.get(spaceLeftIndex - 1);
            }

            if (spaceLeftItem != null && spaceLeftItem.getText2() != null) {
                // Adding back the overflowing tab and half of the tab before it leaves the space
                // that remains up to the middle of that earlier title.
                spaceLeft = (int) (spaceLeft + (textPaint.measureText(spaceLeftItem.getText2().toString()) + innerPadding * 2 + itemInterval));
            }
            if (previousSpaceLeftItem != null && previousSpaceLeftItem.getText2() != null) {
                spaceLeft = (int) (spaceLeft + (textPaint.measureText(previousSpaceLeftItem.getText2().toString()) / 2f + innerPadding + itemInterval));
            }

            if (spaceLeft > 0 && spaceLeftIndex > 1) {
                // That space is spread over 2*(k-1)+1 padding sides, on top of innerPadding.
                // Example: 1080 px screen, 48 px margin, 15 px innerPadding, 24 px interval and
                // 200 px titles: tab 4 overflows, spaceLeft becomes 16 + 139 = 155, and
                // itemPadding = 155 / 7 + 15 = 37.
                itemPadding = spaceLeft / ((spaceLeftIndex - 1) * 2 + 1) + innerPadding;
            }
        }
    }

    /**
     * 计算每个item的宽度
     */
    public int getTabItemWidth(@IntRange(from = 0) int count, @IntRange(from = 0) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(count, index, this, 217303870507034L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int screen = DeviceInfoUtils.getScreenWidth(getContext());
        // index must lie within mTabItemList; the width is the measured title plus itemPadding on
        // both sides, or 0 when the item or its title is null, and count has no effect on it.
        TabItem item = mTabItemList.get(index);
        int width = 0;
        if (item != null && item.getText2() != null) {
            width = (int) (textPaint.measureText(item.getText2().toString()) + (itemPadding * 2));
        }

        return width;
    }


    /**
     * Written in this class only by calcTabSpacing, and stays false until that runs past its early
     * returns.
     */
    protected boolean isScrollable = false;
    /**
     * When true, initView skips calcTabSpacing; needCalcScroll is a separate switch that stops
     * calcTabSpacing itself.
     */
    protected boolean disableScrollCheck = false;

    //初始化view

    private void setupTabItem(View tabItem, TextView title, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(tabItem, title, position, this, 217299575539737L).isSupported) {
            return;
        }
        // Margins and width are applied only for a non-empty item list; applyTabLayoutParams then
        // edits the item's layout params only if they are MarginLayoutParams by that point.
        int mCount = CollectionUtil.getListSize(mTabItemList);
        setTabLayout(tabItem, title);
        if (mCount > 0) {
            applyTabLayoutParams(tabItem, position, mCount);
        }
    }


    @Override
    public void updateSkin() {
        // Refreshes mIndicatorColor from the skin, reapplies selected states, removes the
        // background and redraws.
        mIndicatorColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        updateTabView(mCurrentSelected);
        updateBackgroundDrawable();
        invalidate();
    }

    public void setDisableNeedScrollCheck(boolean disable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(disable, this, 217338230245914L).isSupported) {
            return;
        }
        disableScrollCheck = disable;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plain style paints nothing beyond the base drawing.
        if (indicatorStyle == STYLE_PLAIN) {
            return;
        }
        int mCount = mTabContent.getChildCount();
        if (mCount <= 0) {
            return;
        }
        View currentTabView = mTabContent.getChildAt(mSelectedPosition);
        View nextTabView = null;
        // The last tab has no successor, so it blends toward itself and the pill stays in place.
        if (mSelectedPosition + 1 < mCount) {
            nextTabView = mTabContent.getChildAt(mSelectedPosition + 1);
        }
        int curWidth = currentTabView.getWidth();
        int nextWidth = nextTabView != null ? nextTabView.getWidth() : curWidth;
        // Width and left edge are blended by mSelectionOffset: a 200 px tab at left 48 and a 160
        // px next tab at left 272 give, at offset 0.5, a pill 180 px wide starting at 160.
        int indicatorWidth = (int) (curWidth + (nextWidth - curWidth) * mSelectionOffset);

        int curLeft = currentTabView.getLeft();
        int nextLeft = nextTabView != null ? nextTabView.getLeft() : curLeft;
        int indicatorLeft = (int) (curLeft + (nextLeft - curLeft) * mSelectionOffset);

        // The fill uses the gradient skin colour at a 0.15 ratio through colorType and colorRatio,
        // not mIndicatorColor.
        mIndicatorPaint.setColor(SkinManager.getInstance().getColorWithAlpha(colorType, colorRatio));
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        // The top is measured up from the bottom by mIndicatorPaddingBottom and mIndicatorHeight,
        // while the rectangle's height is titleHeight.
        int top = getHeight() - mIndicatorPaddingBottom - mIndicatorHeight;
        mIndicatorRectF.set(indicatorLeft, top, indicatorLeft + indicatorWidth, top + titleHeight);
        canvas.drawRoundRect(mIndicatorRectF, mIndicatorConerRadius, mIndicatorConerRadius, mIndicatorPaint);
    }

    public void setTitleBgShow(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(show, this, 217325345343519L).isSupported) {
            return;
        }
        // Switches each tab between the title view's own background and a separate background
        // image; the loop stops at the first tab without a tab_title view, and later tabs are left
        // unchanged.
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXRCornerTextView tv = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            if (tv == null) {
                return;
            }
            // 显示背景图时禁止xrcornertextview绘制默认背景
            if (show) {
                tv.setIsShowBg(false);
            } else {
                tv.setIsShowBg(true);
            }
            KGXRCornerImageView backImage = mTabContent.getChildAt(i).findViewById(R.id.tab_title_bg);
            if (backImage != null) {
                if (show) {
                    backImage.setVisibility(View.VISIBLE);
                } else {
                    backImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void applyTabLayoutParams(View tabItem, int position, int count) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(tabItem, position, count, this, 217308165474331L).isSupported) {
            return;
        }
        if (tabItem.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabItem.getLayoutParams();
            // Only the first position gets the left edge margin and only position getItemCount() -
            // 1 gets the right one; every other tab gets itemInterval on its right, so intervals
            // fall between tabs.
            lp.leftMargin = position == 0 ? edgeMarginLeft : 0;
            lp.rightMargin = position == (getItemCount() - 1) ? edgeMarginRight : itemInterval;
            lp.width = getTabItemWidth(count, position);
        }
    }


    @Override
    public void updateTabView(int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 217312460441628L).isSupported) {
            return;
        }
        // Walks the built views, not the item list, and every child must hold a tab_title view;
        // for screen readers the selected title's description is its text with a fixed suffix
        // added.
        int count = mTabContent.getChildCount();
        for (int i = 0; i < count; i++) {
            KGXRCornerTextView titleTv = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            titleTv.setStyleType(tabStyleType);
            titleTv.setContentDescription(i == index ? ((titleTv.getText().toString() + "已选中")) : titleTv.getText().toString());
            titleTv.setIsSelected(i == index);
            KGXRCornerImageView backImage = mTabContent.getChildAt(i).findViewById(R.id.tab_title_bg);
            if (backImage != null) {
                backImage.setIsSelected(i == index);
            }
        }
    }


    @Override
    public void updateAllItemTab(int selectPosition) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectPosition, this, 217316755408925L).isSupported) {
            return;
        }
        // In corner style this does nothing, and the selected look comes from updateTabView and
        // the pill.
        if (indicatorStyle == STYLE_PLAIN) {
            super.updateAllItemTab(selectPosition);
        }
    }

    @Override
    public void onViewPagerPageChanged(int position, float positionOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, positionOffset, this, 217321050376222L).isSupported) {
            return;
        }
        super.onViewPagerPageChanged(position, positionOffset);
        // The base runs first, then the offset is stored for onDraw's interpolation.
        mSelectionOffset = positionOffset;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(indicatorStyle, this, 217278100702748L).isSupported) {
            return;
        }
        this.indicatorStyle = indicatorStyle;
        // Corner style reapplies its resource sizes and 13 dp measuring paint; plain style
        // restores the base indicator settings with a 16 dp paint and no inner padding, then
        // refreshes the items. Any other value is only stored.
        if (this.indicatorStyle == STYLE_CORNER) {
            applyIndicatorStyle();
        } else if (this.indicatorStyle == STYLE_PLAIN) {
            resetIndicatorStyle();
            updateAllItemTab(mSelectedPosition);
        }
    }

    @Override
    public void updateBackgroundDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217269510768154L).isSupported) {
            return;
        }
        // Removes the view's background drawable.
        setBackgroundDrawable(null);
    }

    public void setItemInterval(int itemInterval) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(itemInterval, this, 217265215800857L).isSupported) {
            return;
        }
        // An unchanged value returns early; existing tabs are updated in place only when there is
        // one view per item, and the position passed is the item's own index, which decides its
        // edge margins.
        if (this.itemInterval == itemInterval) {
            return;
        }
        this.itemInterval = itemInterval;
        int mCount = mTabContent.getChildCount();
        if (mCount == mTabItemList.size()) {
            for (int i = 0; i < mCount; i++) {
                View tabItem = mTabContent.getChildAt(i);
                int position = mTabItemList.get(i).getIndex();
                applyTabLayoutParams(tabItem, position, mCount);
            }
        }
        // Changed margins and widths take effect only on the next layout pass.
        requestLayout();
    }

    @Override
    public void showSubMainDrawable() {
        // Empty apart from the proxy check, so the base method is not run.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217273805735451L).isSupported) {
            return;
        }
    }

    @Override
    public void resetIndicatorStyle() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217282395670045L).isSupported) {
            return;
        }
        // After the base reset, measuring uses a 16 dp paint with 15 dp padding and zero inner
        // padding, and calcTabSpacing works from these.
        super.resetIndicatorStyle();
        textPaint = new TextPaint();
        itemPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 15);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        innerPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 0);
    }


    /**
     * Skin colour key and alpha ratio for the pill fill in onDraw; no method here changes them.
     */
    private SkinColorKey colorType = SkinColorKey.GRADIENT_COLOR;
    private float colorRatio = 0.15f;

    public void setNeedCalcScroll(boolean needCalcScroll) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(needCalcScroll, this, 217351115147805L).isSupported) {
            return;
        }
        // With false, calcTabSpacing returns at once even when initView calls it.
        this.needCalcScroll = needCalcScroll;
    }

    private boolean needCalcScroll = true;
}
