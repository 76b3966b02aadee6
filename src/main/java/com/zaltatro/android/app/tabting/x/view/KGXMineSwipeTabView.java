/*
 * Builds a horizontally scrolling tab strip in which each tab is an inflated item view holding a
 * KGXMineCornerTextView title. setTabItems turns parallel lists of titles and left-icon resources
 * into TabItems and passes them to initView, and addTab then inflates, labels, lays out and wires
 * each tab. A single click runs itemClickListener, which sets mCurrentSelected, restyles every
 * title through updateTabView and refreshTabSelection, and then notifies tabClickListener. Swipe
 * progress blends the colors of two neighbouring titles, and onDraw paints a rounded highlight
 * that slides from the selected tab toward the next one. Layout, color and click settings are read
 * when tabs are built or refreshed, so they should be set before setTabItems.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import com.zaltatro.android.app.tabting.KGXMineCornerTextView;
import com.zaltatro.android.app.tabting.x.util.SingleOrDoubleClickListener;
import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.swipeTab.SwipeMonitorLayoutTabView;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import network2.NetworkChecker;

import resids.ColorRes2;

import skin.custom.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly every method first asks SwordProxy whether to handle the call in its place, and returns
 * early if so.
 */
public class KGXMineSwipeTabView extends SwipeMonitorLayoutTabView {

    /**
     * 间隔
     */
    private int itemInterval;
    /**
     * 指示器颜色
     */
    private SkinColorKey indicatorSkinColorType;
    /**
     * 指示器颜色透明度
     */
    private float indicatorSkinColorAlpha = 0.15f;

    /**
     * Called with mCurrentSelected when a double-click lands on the tab that is already selected;
     * when null, that double-click does nothing.
     */
    private OnObjCallback<Integer> selectCallback;

    @Override
    public void updateTabView(int tabIdx) {
        // When the switch table is present and SwordProxy reports the call as supported, the
        // method returns without running its own body; the same guard opens most methods below.
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(tabIdx, this, 263676633092639L).isSupported) {
            return;
        }
        // All restyling happens in refreshTabSelection; this override is the entry point used by
        // the click handler and by updateSkin.
        refreshTabSelection(tabIdx);
    }

    @Override
    public void updateAllItemTab(int i) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(i, this, 263698107929628L).isSupported) {
            return;
        }
    }

    @Override
    public void updateSkin() {
        // Titles are recolored from the current skin first, then the indicator key is reset to the
        // gradient color; invalidate makes onDraw repaint with the new color, so a key set with
        // setIndicatorSkinColorType does not outlive a skin change.
        updateTabView(mCurrentSelected);
        resetIndicatorColorType();
        invalidate();
    }

    @Override
    public void updateIndicatorByCoordinate(int position, float positionOffset, int positionOffsetPixels) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 263723877733914L).isSupported) {
            return;
        }
        // The base class does its own indicator tracking first; the rest of this method only
        // blends the title colors.
        super.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
        // An offset of 0 means no swipe is in progress between two pages, so no blending is
        // needed.
        if (positionOffset <= 0){
            return;
        }
        // Both the tab at position and its right neighbour must exist. With 3 tabs and position 2,
        // position + 1 is 3, which is not below the child count, so the method returns.
        if (position >= getTabContent().getChildCount() || position < 0 || position + 1 >= getTabContent().getChildCount() || position + 1 < 0) {
            return;
        }
        View tabItemView = getTabContent().getChildAt(position);
        View nextTabItemView = getTabContent().getChildAt(position + 1);
        KGXMineCornerTextView textView = tabItemView.findViewById(R.id.tab_title);
        KGXMineCornerTextView nextTextView = nextTabItemView.findViewById(R.id.tab_title);
        // The two progress values always add up to 1. With an offset of 0.25, the current title
        // gets 0.75 and the next title gets 0.25.
        textView.setProgressColor(1 - positionOffset);
        nextTextView.setProgressColor(positionOffset);
    }

    public void setIndicatorSkinColorType(SkinColorKey indicatorSkinColorType) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(indicatorSkinColorType, this, 263642273353759L).isSupported) {
            return;
        }
        // Read on every onDraw through getColorWithAlpha, together with indicatorSkinColorAlpha.
        this.indicatorSkinColorType = indicatorSkinColorType;
    }

    /**
     * Invoked once per tab on each refreshTabSelection, with whether that tab is the selected one.
     */
    public interface UpdateTabViewUICallBack {
        void onTabUpdated(View tabView, boolean isSelect);
    }

    /**
     * item点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A disabled strip ignores clicks completely; nothing is selected and no listener is
            // called.
            if (!isEnabled()) {
                return;
            }

            // The network and login check runs only when checkNetwork is set; if it fails, the
            // click ends before the selection changes.
            if (checkNetwork && !NetworkChecker.checkNetworkAndLogin(getContext())) {
                return;
            }

            // addTab stores each tab's TabItem as its view tag, so views without one are ignored.
            if (!(view.getTag() instanceof SwipeTabView.TabItem)) {
                return;
            }

            SwipeTabView.TabItem tabItem = (SwipeTabView.TabItem) view.getTag();
            // The selection is stored before updateTabView so the restyle and any later updateSkin
            // use the new index; the listener hears about the click only after the UI has been
            // updated.
            mCurrentSelected = tabItem.getIndex();

            updateTabView(mCurrentSelected);

            if (tabClickListener != null) {
                tabClickListener.onTabClick(tabItem);
            }
        }
    };

    /**
     * Passed to each SingleOrDoubleClickListener when addTab creates it, so a later change affects
     * only tabs added afterwards.
     */
    private boolean enableDoubleClick;
    /**
     * 是否检测网络
     */
    private boolean checkNetwork = false;

    private final float tabScale = 5.6f;
    /**
     * 自定义布局
     */
    @LayoutRes
    private int itemLayoutRes = 0;
    /**
     * 指示器高度
     */
    private int titleHeight;

    /**
     * Left margin of the first tab only, in pixels; the other tabs get a left margin of 0.
     */
    private int startMargin;
    /**
     * 最后一项的右间隔
     */
    private int endMargin;

    public interface OnTabClickListener {
        void onTabClick(SwipeTabView.TabItem item);
    }

    /**
     * Receives the clicked TabItem after the selection and the title styles have been updated.
     */
    private OnTabClickListener tabClickListener;

    /**
     * Delegates to the three-argument constructor with a default style of 0.
     */
    public KGXMineSwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KGXMineSwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Turns on horizontal scrolling, hides the base indicator and turns off automatic
        // background handling before painting a fixed background color.
        super(context, attrs, defStyleAttr);
        setHScrollTab(true);
        setHideIndicator(true);
        setForbiddenSetBackground(true);
        setAutoSetBg(false);
        setBackgroundColor(getResources().getColor(ColorRes2.colorRes08));
        resetIndicatorColorType();
        // Margins and the title height are read once, in pixels; titleHeight sets the vertical
        // extent of the highlight in onDraw.
        startMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
        endMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_title_height);
    }

    private int getItemWidth() {
        // Unless the proxy supplies a width, tabs use WRAP_CONTENT; this width is applied only
        // when applyLayoutParams runs with isPadingLayout false.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 263710992831519L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void setupTabView(View item, TextView title, int index) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy3Arg(item, title, index, this, 263706697864222L).isSupported) {
            return;
        }
        // The base-class tab layout is applied before the margins. Only the first tab, and only
        // when its title is exactly 3 characters long, has its title padding cleared.
        super.setTabLayout(item, title);
        applyLayoutParams(item, index, true);
        if (index == 0 && title.getText().length() == 3) {
            title.setPadding(0, 0, 0, 0);
        }
    }

    private void applyItemInterval(View item, int index) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy2Arg(item, index, this, 263715287799320L).isSupported) {
            return;
        }
        // Re-runs only the margin step of setupTabView; setItemInterval uses it on tabs that
        // already exist.
        applyLayoutParams(item, index, true);
    }

    @Override
    public void addTab(final SwipeTabView.TabItem item) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(item, this, 263702402896925L).isSupported) {
            return;
        }
        // Custom item layouts must also contain a tab_title view of type KGXMineCornerTextView,
        // because of the cast here.
        View tab = getItemView();
        KGXMineCornerTextView title = (KGXMineCornerTextView) tab.findViewById(R.id.tab_title);
        // SingleOrDoubleClickListener gets enableDoubleClick as it stands at this moment.
        tab.setOnClickListener(new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleClickCallback() {
            @Override
            public void onSingleClick(View v) {
                if (SwordSwitches.switches3 != null
                        &&
                        SwordProxy.proxy1Arg(v, this, 264153374469662L).isSupported) {
                    return;
                }
                // A single click reuses itemClickListener, so it passes through the same enabled,
                // network and tag checks.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }

            @Override
            public void onDoubleClick(View v) {
                if (SwordSwitches.switches3 != null
                        &&
                        SwordProxy.proxy1Arg(v, this, 264157669436959L).isSupported) {
                    return;
                }
                // A double-click does not go through itemClickListener, so it repeats those same
                // checks here.
                if (!isEnabled()) {
                    return;
                }
                if (checkNetwork && !NetworkChecker.checkNetworkAndLogin(getContext())) {
                    return;
                }

                if (!(v.getTag() instanceof SwipeTabView.TabItem)) {
                    return;
                }

                SwipeTabView.TabItem tabItem = (SwipeTabView.TabItem) v.getTag();
                // A double-click on another tab acts as a single click and selects it. For
                // example, with tab 1 selected, a double-click on tab 2 selects tab 2; a second
                // double-click on tab 2 then calls selectCallback with 2.
                if (mCurrentSelected != tabItem.getIndex()) {
                    onSingleClick(v);
                } else {
                    if (selectCallback != null) {
                        selectCallback.call(mCurrentSelected);
                    }
                }
            }
        }, enableDoubleClick));

        // item.icon is drawn left of the title; setTabItems fills it from its second list.
        title.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        title.setText(item.text);
        // Skin colors are set first and replaced by the custom pair when customColorEnabled is
        // set, the same order refreshTabSelection uses.
        title.setSelectTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        title.setNormalTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        if (customColorEnabled) {
            title.setSelectTextColor(selectTextColor);
            title.setNormalTextColor(normalTextColor);
        }
        // The click handlers and itemClickListener read this tag, so it must be set before the
        // view can be clicked.
        tab.setTag(item);

        // The item index drives the margin choice: index 0 gets startMargin, and the index equal
        // to getItemCount() - 1 gets endMargin.
        setupTabView(tab, title, item.getIndex());
        tab.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (SwordSwitches.switches3 != null
                        &&
                        SwordProxy.proxy2Arg(host, info, this, 264449727217691L).isSupported) {
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reports the tab to accessibility services as a button, with its selected state
                // taken from the title view.
                info.setClassName(Button.class.getName());
                KGXMineCornerTextView primaryView = (KGXMineCornerTextView) tab.findViewById(R.id.tab_title);
                if (primaryView != null) {
                    info.setSelected(primaryView.getIsSelected());
                }
            }
        });
    }


    @Override
    @SuppressLint("InflateParams")
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 263668043158045L);
            if (swordProxyResult.isSupported) {
                return (View) swordProxyResult.result;
            }
        }
        View item = null;
        // An itemLayoutRes of 0 means the default layout is used; setItemViewResId affects only
        // tabs inflated after it is called.
        if (itemLayoutRes == 0) {
            item = LayoutInflater.from(getContext()).inflate(R.layout.kg_x_mine_swipe_tabview_item, null);
        } else {
            item = LayoutInflater.from(getContext()).inflate(itemLayoutRes, null);
        }


        return item;
    }


    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy0Arg(this, 263663748190748L).isSupported) {
            return;
        }
        // Inflates the default item layout straight into this view as its main layout.
        LayoutInflater.from(getContext()).inflate(R.layout.kg_x_mine_swipe_tabview_item, this);
    }


    public void resetIndicatorColorType() {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy0Arg(this, 263732467668508L).isSupported) {
            return;
        }
        // The gradient color is the default indicator key; both the constructor and updateSkin set
        // it here.
        indicatorSkinColorType = SkinColorKey.GRADIENT_COLOR;
    }

    /**
     * 设置tab项目
     *
     * @param texts  标题
     * @param colors 每项标题左侧的图标资源，数量需与标题一致
     */
    public void setTabItems(List<? extends CharSequence> texts, List<Integer> colors) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(texts, colors, this, 263659453223451L).isSupported) {
            return;
        }
        // Both lists must be non-empty and the same size, or nothing changes and the existing tabs
        // stay. For example, 3 titles with 2 icons returns here.
        if (CollectionUtil.isEmpty(texts) || CollectionUtil.isEmpty(colors) || texts.size() != colors.size()) {
            return;
        }

        // Each TabItem's index is its position in the lists, and addTab, applyLayoutParams and the
        // click handlers rely on that index.
        mTabItemList = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            mTabItemList.add(new SwipeTabView.TabItem(i, texts.get(i), colors.get(i).intValue()));
        }
        initView();
    }

    //添加自定义Text的颜色
    private boolean customColorEnabled;
    /**
     * Used in place of the skin's secondary text color only while customColorEnabled is true.
     */
    private int normalTextColor;
    private int selectTextColor;

    public void setCustomTextColors(boolean customColorEnabled, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int normalTextColor, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int selectTextColor) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy3Arg(customColorEnabled, normalTextColor, selectTextColor, this, 263689517995034L).isSupported) {
            return;
        }
        // The colors are only stored here; they reach the titles in addTab or on the next
        // refreshTabSelection.
        this.customColorEnabled = customColorEnabled;
        this.normalTextColor = normalTextColor;
        this.selectTextColor = selectTextColor;
    }

    /**
     * 设置左右间距
     */
    public void applyLayoutParams(View item, int index, boolean isPadingLayout) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy3Arg(item, index, isPadingLayout, this, 263719582766617L).isSupported) {
            return;
        }
        // Only MarginLayoutParams are adjusted; any other layout params are left untouched.
        if (item.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            // With 4 tabs and an interval of 8, tab 0 gets startMargin on the left and 8 on the
            // right, tabs 1 and 2 get 0 and 8, and tab 3 gets 0 and endMargin. A single tab gets
            // both startMargin and endMargin.
            layoutParams.leftMargin = index == 0 ? startMargin : 0;
            layoutParams.rightMargin = index == getItemCount() - 1 ? endMargin : itemInterval;

            // The width is set only in non-padding mode, and wrapText is checked afterwards, so
            // WRAP_CONTENT wins whenever it is on.
            if (!isPadingLayout) {
                layoutParams.width = getItemWidth();
            }
            if (wrapText) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // With no tabs there is nothing to highlight, so nothing is drawn.
        final int childCount = mTabContent.getChildCount();
        if (childCount <= 0) {
            return;
        }

        // The highlight moves from the selected tab toward its right neighbour. The last tab uses
        // itself as the target, so mSelectionOffset has no effect there.
        View currentTabView = mTabContent.getChildAt(mSelectedPosition);
        View indicatorTabView;
        if (mSelectedPosition + 1 < childCount) {
            indicatorTabView = mTabContent.getChildAt(mSelectedPosition + 1);
        } else {
            indicatorTabView = currentTabView;
        }
        int left, right;
        int indicatorWidth = currentTabView.getWidth();
        // The compound assignments truncate the float results to int. For example, current width
        // 100 at left 0, next width 140 at left 110, and offset 0.5 give a width of 120 and a left
        // of 55.
        indicatorWidth += (indicatorTabView.getWidth() - currentTabView.getWidth()) * mSelectionOffset;
        left = currentTabView.getLeft();
        left += (indicatorTabView.getLeft() - currentTabView.getLeft()) * mSelectionOffset;

        mIndicatorPaint.setColor(SkinManager.getInstance().getColorWithAlpha(indicatorSkinColorType, indicatorSkinColorAlpha));
        mIndicatorPaint.setStyle(Paint.Style.FILL);


        // Centres a band of titleHeight pixels vertically; a height of 60 with titleHeight 40
        // gives a top of 10 and a bottom of 50.
        int top = (getHeight() - titleHeight) / 2;
        int bottom = top + titleHeight;
        right = left + indicatorWidth;
        mIndicatorRectF.set(left, top, right, bottom);
        View titleView = currentTabView.findViewById(R.id.tab_title);
        // Half the title height turns the corners into a pill shape; two fixed title texts use the
        // full height instead.
        int radius = titleView.getHeight() / 2;
        if (titleView instanceof TextView) {
            TextView titleText = (TextView) titleView;
            if ("达人".contentEquals(titleText.getText()) || "歌单".contentEquals(titleText.getText())) {
                radius = titleView.getHeight();

            }
            // For text titles the centred band is replaced by one running from 0 to radius. A
            // title 40 pixels high gives 0 to 20, or 0 to 40 for the two fixed labels.
            mIndicatorRectF.set(mIndicatorRectF.left, 0, mIndicatorRectF.right, radius);

        }

        //是否画默认的指示器
        if (!isV20Type()) {
            canvas.drawRoundRect(mIndicatorRectF, radius, radius, mIndicatorPaint);
        }
    }

    /**
     * 刷新tab显示状态(背景和字体颜色)
     *
     * @param tabIdx 选中tab的位置
     */
    public void refreshTabSelection(@IntRange(from = Integer.MIN_VALUE) int tabIdx) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(tabIdx, this, 263680928060440L).isSupported) {
            return;
        }
        // Every tab gets its colors reapplied and its selected flag reset. A tabIdx outside the
        // tab range leaves no tab selected, though the callback still runs for each tab.
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXMineCornerTextView titleView = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            titleView.setSelectTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            titleView.setNormalTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            if (customColorEnabled) {
                titleView.setSelectTextColor(selectTextColor);
                titleView.setNormalTextColor(normalTextColor);
            }
            titleView.setIsSelected(i == tabIdx);
            if (tabViewUiCallback != null) {
                tabViewUiCallback.onTabUpdated(mTabContent.getChildAt(i), i == tabIdx);
            }
        }
    }

    /**
     * 是否检测网络,默认不检测
     *
     * @param checkNetwork 是否检测网络
     */
    public void setCheckNetwork(boolean checkNetwork) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(checkNetwork, this, 263633683419165L).isSupported) {
            return;
        }
        this.checkNetwork = checkNetwork;
    }

    /**
     * 只选中选项不刷新一级页面
     */
    public void setCurrentItemOnly(int currentItem) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(currentItem, this, 263672338125342L).isSupported) {
            return;
        }
        // Changes the selection and the title state only; it does not recolor the titles and calls
        // neither tabViewUiCallback nor tabClickListener.
        mCurrentSelected = currentItem;
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXMineCornerTextView titleView = mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            titleView.setIsSelectedOnly(i == currentItem);
        }
    }


    public void setEndMargin(int endMargin) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(endMargin, this, 263728172701211L).isSupported) {
            return;
        }
        // Stored only; it takes effect the next time applyLayoutParams runs for the last tab.
        this.endMargin = endMargin;
    }

    public void setIndicatorSkinColorAlpha(float indicatorSkinColorAlpha) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(indicatorSkinColorAlpha, this, 263736762635805L).isSupported) {
            return;
        }
        // Only read in onDraw, so the new alpha appears at the next draw.
        this.indicatorSkinColorAlpha = indicatorSkinColorAlpha;
    }


    public void setItemInterval(int itemInterval) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(itemInterval, this, 263655158256154L).isSupported) {
            return;
        }
        // An unchanged interval returns early and skips the relayout.
        if (this.itemInterval == itemInterval) {
            return;
        }
        this.itemInterval = itemInterval;

        // Margins are reapplied only when every TabItem has a matching child view, so the indices
        // line up; otherwise only a layout is requested.
        if (mTabContent.getChildCount() == mTabItemList.size()) {
            for (int i = 0; i < mTabContent.getChildCount(); i++) {
                applyItemInterval(mTabContent.getChildAt(i), mTabItemList.get(i).getIndex());
            }
        }
        requestLayout();
    }

    public void setItemViewResId(int itemLayoutRes) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(itemLayoutRes, this, 263650863288857L).isSupported) {
            return;
        }
        // Read by getItemView, so only tabs created after this call use the new layout.
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(tabClickListener, this, 263646568321560L).isSupported) {
            return;
        }
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void setTabRedTip(int index, boolean isShow) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy2Arg(index, isShow, this, 263693812962331L).isSupported) {
            return;
        }
        // Indices outside the current tabs are ignored.
        if (index < 0 || index >= mTabContent.getChildCount()) {
            return;
        }
        View tabView = mTabContent.getChildAt(index);
        // Relies on the item layout containing both red-dot views.
        View tabRed = tabView.findViewById(R.id.tab_short_video_red_dot_fly);
        ImageView icon = (ImageView) tabRed.findViewById(R.id.tab_short_video_red_dot_icon_iv);
        // The container and its icon are shown or hidden together, and GONE frees their space in
        // the layout.
        if (isShow) {
            tabRed.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        } else {
            tabRed.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Public, and called from refreshTabSelection for each tab whenever it is non-null.
     */
    public UpdateTabViewUICallBack tabViewUiCallback;

    /**
     * 是否自适应文字宽度
     */
    private boolean wrapText;

    public void setWrapTextFlag(boolean wrapText) {
        if (SwordSwitches.switches3 != null
                &&
                SwordProxy.proxy1Arg(wrapText, this, 263741057603102L).isSupported) {
            return;
        }
        // Read in applyLayoutParams, so existing tabs change only when that method runs for them
        // again.
        this.wrapText = wrapText;
    }

}
