/*
 * A row of selectable tabs that lays out KG12DynamicCornerTextView labels with per-item margins.
 * setTabs builds the TabItem list from parallel text and icon lists and passes it to the base
 * class's initView. addTab inflates one item view, binds its title, click handler and
 * accessibility delegate, and applies margins through applyTabLayout and applyMargins. A click
 * stores the tapped index in mCurrentSelected, restyles every item through updateTabView and
 * updateTabSelection, then tells the OnTabClickListener; skin changes follow the same restyling
 * path. Margins read startMargin, endMargin, itemInterval and wrapText at the moment they are
 * applied, so these need setting before tabs are built.
 */
package com.zaltatro.android.app.tabting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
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

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeMonitorLayoutTabView;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes;
import resids.DimenRes2;

import java.util.ArrayList;
import java.util.List;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import network2.NetworkChecker;

public class KG12DynamicSwipeTabView extends SwipeMonitorLayoutTabView {

    /**
     * Called after the tapped tab is already marked selected and restyled, so the receiver sees
     * the new selection.
     */
    public interface OnTabClickListener {
        void onTabClick(SwipeTabView.TabItem tabItem);
    }

    /**
     * Called once for each item view during updateTabSelection, after that item's label has been
     * restyled, so other views in a custom item layout can follow the selection.
     */
    public interface UpdateTabViewUICallBack {
        void onTabViewUpdate(View itemView, boolean isSelected);
    }

    private OnTabClickListener tabClickListener;

    private int itemInterval;//上一个按钮与下一个按钮的间距

    /**
     * A public field that callers set directly; null means no extra per-item styling.
     */
    public UpdateTabViewUICallBack uiCallBack;

    /**
     * When true, applyMargins forces each item's width to WRAP_CONTENT, overriding any width
     * chosen just before.
     */
    private boolean wrapText;

    /**
     * One handler is shared by all item views; it identifies the tapped tab from the TabItem that
     * addTab stores as the view's tag.
     */
    private View.OnClickListener tabClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isEnabled()) {
                return;
            }
            // With network checking on, a failed check drops the click, so neither the selection
            // nor the listener is touched.
            if (isCheckNetwork && !NetworkChecker.checkNetworkAndLogin(getContext())) {
                return;
            }
            if (v.getTag() instanceof SwipeTabView.TabItem) {
                SwipeTabView.TabItem tabItem = (SwipeTabView.TabItem) v.getTag();
                // The selection is updated and drawn before the listener runs.
                mCurrentSelected = tabItem.getIndex();
                updateTabView(mCurrentSelected);

                if (tabClickListener != null) {
                    tabClickListener.onTabClick(tabItem);
                }
            }
        }
    };

    /**
     * Zero means the built-in item layout is used. Any other value must be a layout that contains
     * a KG12DynamicCornerTextView with id tab_title, because addTab and the selection loops look
     * that view up by id and type.
     */
    @LayoutRes
    private int itemViewResId = 0;

    private boolean isCheckNetwork = false;

    private int startMargin;

    private int endMargin;

    public KG12DynamicSwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KG12DynamicSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHScrollTab(false);
        setHideIndicator(true);
        setForbiddenSetBackground(true);
        setAutoSetBg(false);

        setBackgroundColor(getResources().getColor(ColorRes.tabBackground));

        // The start and end margins both come from the same dimension. setEndMargin can change
        // only the end side, and only for items whose margins are applied after the call.
        startMargin = getResources().getDimensionPixelSize(DimenRes2.tabEdgeMargin);
        endMargin = getResources().getDimensionPixelSize(DimenRes2.tabEdgeMargin);
    }

    private void applyTabLayout(View tabItemView, TextView tabView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(tabItemView, tabView, index, this, 263418935051291L).isSupported) {
            return;
        }
        super.setTabLayout(tabItemView, tabView);
        applyMargins(tabItemView, index, true);
        // Only the tab at index 0 whose text is exactly three characters long loses its padding;
        // every other tab keeps the padding from its layout.
        if (index == 0) {
            if (tabView.getText().length() == 3) {
                tabView.setPadding(0, 0, 0, 0);
            }
        }
    }

    private int getItemWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263423230018588L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void applyItemInterval(View itemView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(itemView, index, this, 263427524985885L).isSupported) {
            return;
        }
        // Passes canUpdateSize as true, so the width is left alone unless wrapText is set.
        applyMargins(itemView, index, true);
    }

    @Override
    public void addTab(SwipeTabView.TabItem ti) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ti, this, 263414640083994L).isSupported) {
            return;
        }
        View tabItemView = getItemView();
        KG12DynamicCornerTextView tabTitleTextView = tabItemView.findViewById(R.id.tab_title);
        tabItemView.setOnClickListener(tabClickHandler);
        // An icon id of 0 sets no drawable, which is what the text-only setters in
        // KG12DynamicSwipeTabViewGroup pass.
        tabTitleTextView.setCompoundDrawablesWithIntrinsicBounds(ti.icon, 0, 0, 0);
        tabTitleTextView.setText(ti.text);
        // tabClickHandler reads this tag back to find the tapped index.
        tabItemView.setTag(ti);
        applyTabLayout(tabItemView, tabTitleTextView, ti.getIndex());
        tabItemView.setAccessibilityDelegate((new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(host, info, this, 263444704855577L).isSupported) {
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                // The label is looked up each time the node is built, so the reported selected
                // state matches its current flag.
                KG12DynamicCornerTextView textView = (KG12DynamicCornerTextView) tabItemView.findViewById(R.id.tab_title);
                if (textView != null) {
                    info.setSelected(textView.getIsSelected());
                }
            }
        }));
    }

    public void setTabs(List<? extends CharSequence> textList, List<Integer> iconList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(textList, iconList, this, 263380280345114L).isSupported) {
            return;
        }
        // Lists that are empty or of different lengths leave the current tabs as they are.
        if (CollectionUtil.isEmpty(textList) || CollectionUtil.isEmpty(iconList) || textList.size() != iconList.size())
            return;

        mTabItemList = new ArrayList<>();
        for (int i = 0; i < textList.size(); i++) {
            // Each item's index is its position i in the lists.
            mTabItemList.add(new SwipeTabView.TabItem(i, (CharSequence) textList.get(i), iconList.get(i)));
        }
        initView();
    }

    /**
     * 自定义item
     */
    @Override
    @SuppressLint("InflateParams")
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263388870279708L);
            if (result.isSupported)
                return (View) result.result;
        }
        // The layout is inflated with no parent, so this call does not apply the root's layout_
        // attributes.
        if (itemViewResId == 0)
            return LayoutInflater.from(getContext()).inflate(R.layout.kg12_dynamic_swipe_tabview_item, null);
        return LayoutInflater.from(getContext()).inflate(itemViewResId, null);
    }

    public void applyMargins(View itemView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int position, boolean canUpdateSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(itemView, position, canUpdateSize, this, 263431819953182L).isSupported) {
            return;
        }
        // Nothing is changed when the layout params are not MarginLayoutParams, including when
        // they are null.
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Example with three items, start margin S, end margin E and interval 8: item 0 gets
            // left S and right 8; item 1 gets left 0 and right 8; item 2 gets left 0 and right E.
            // A single item gets left S and right E.
            marginLayoutParams.leftMargin = position != 0 ? 0 : startMargin;
            marginLayoutParams.rightMargin = position == getItemCount() - 1 ? endMargin : itemInterval;
            // The width is set to getItemWidth only when canUpdateSize is false; getItemWidth
            // gives WRAP_CONTENT unless the proxy returns a value.
            if (!canUpdateSize)
                marginLayoutParams.width = getItemWidth();
            if (wrapText) { // 宽度只包裹文字
                marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263384575312411L).isSupported) {
            return;
        }
        // Attaches the default item layout to this view itself.
        LayoutInflater.from(getContext()).inflate(R.layout.kg12_dynamic_swipe_tabview_item, this);
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    public void setCheckNetwork(boolean checkNetwork) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checkNetwork, this, 263358805508125L).isSupported) {
            return;
        }
        this.isCheckNetwork = checkNetwork;
    }

    public void setCurrentItemOnly(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 263393165247005L).isSupported) {
            return;
        }
        // Only backgrounds change here: unlike updateTabSelection, text colors are not recomputed
        // and uiCallBack is not called.
        this.mCurrentSelected = index;
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            View itemView = mTabContent.getChildAt(i);
            KG12DynamicCornerTextView tabView = itemView.findViewById(R.id.tab_title);
            tabView.setIsSelectedOnly(i == index);
        }
    }

    public void setEndMargin(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int endMargin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endMargin, this, 263436114920479L).isSupported) {
            return;
        }
        this.endMargin = endMargin;
    }

    public void setItemInterval(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int interval) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(interval, this, 263375985377817L).isSupported) {
            return;
        }
        // An unchanged value returns early and skips the relayout.
        if (itemInterval == interval) {
            return;
        }
        this.itemInterval = interval;
        // Existing items get new margins only when the child count matches the item list, so
        // indexes line up. Otherwise the new interval applies when margins are next applied.
        if (mTabContent.getChildCount() == mTabItemList.size()) { // 刷新后才更新间距
            for (int i = 0; i < mTabContent.getChildCount(); i++) {
                applyItemInterval(mTabContent.getChildAt(i), mTabItemList.get(i).getIndex());
            }
        }
        requestLayout();
    }

    public void setItemViewResId(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int itemViewResId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(itemViewResId, this, 263371690410520L).isSupported) {
            return;
        }
        this.itemViewResId = itemViewResId;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 263367395442719L).isSupported) {
            return;
        }
        this.tabClickListener = listener;
    }

    @Override
    public void setTabRedTip(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index, boolean showRedTip) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(index, showRedTip, this, 263406050149400L).isSupported) {
            return;
        }
        // Indexes outside the current children are ignored.
        if (index < 0 || index >= mTabContent.getChildCount()) {
            return;
        }
        View contentChild = mTabContent.getChildAt(index);
        // The item layout must contain both red-dot views; the wrapper and the icon are shown or
        // hidden together.
        View tab_layout = contentChild.findViewById(R.id.tab_short_video_red_dot_fly);
        ImageView tab_dot = tab_layout.findViewById(R.id.tab_short_video_red_dot_icon_iv);
        if (showRedTip) {
            tab_layout.setVisibility(VISIBLE);
            tab_dot.setVisibility(VISIBLE);
        } else {
            tab_layout.setVisibility(GONE);
            tab_dot.setVisibility(GONE);
        }
    }

    public void setWrapTextFlag(boolean flag) { // 设置是否只包裹文字
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(flag, this, 263440409888280L).isSupported) {
            return;
        }
        this.wrapText = flag;
    }

    @Override
    public void updateAllItemTab(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int currentSel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(currentSel, this, 263410345116697L).isSupported) {
            return;
        }
    }

    @Override
    public void updateSkin() {
        // Restyles from the stored selection, which also rereads the skin colors in
        // updateTabSelection.
        updateTabView(mCurrentSelected);
        invalidate();
    }

    @Override
    public void updateTabView(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 263397460214302L).isSupported) {
            return;
        }
        updateTabSelection(index);
    }

    public void updateTabSelection(@IntRange(from = Integer.MIN_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 263401755181599L).isSupported) {
            return;
        }
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            View itemView = mTabContent.getChildAt(i);
            KG12DynamicCornerTextView tabView = itemView.findViewById(R.id.tab_title);
            // Skin colors are reread for every item on each pass, which is how a skin change
            // reaches the labels; setIsSelected then repaints each label.
            tabView.setSelectTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
            tabView.setNormalTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            // Exactly one child is selected when index is in range. An out-of-range index such as
            // -1 leaves every child in the normal state.
            tabView.setIsSelected(i == index);

            if (uiCallBack != null) {
                uiCallBack.onTabViewUpdate(mTabContent.getChildAt(i), i == index);
            }
        }
    }
}
