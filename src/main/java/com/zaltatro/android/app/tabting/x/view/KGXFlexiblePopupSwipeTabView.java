/*
 * Horizontally scrolling tab strip built on SwipeMonitorLayoutTabView with its own main layout and
 * item layout, per-item margins, and a listener for tab picks. setTabItems turns titles and
 * indices into TabItem entries and calls initView. Taps on tagged item views update
 * mCurrentSelected and the tab views, then notify OnTabClickListener. Registering that listener
 * also makes this view a selection listener of the parent, so parent-driven selection reaches
 * onTabSelected. Flags decide whether the parent's match-parent check and all-item updates run,
 * and whether a rounded custom normal background is used.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeMonitorLayoutTabView;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;

public class KGXFlexiblePopupSwipeTabView extends SwipeMonitorLayoutTabView implements SwipeTabView.OnTabSelectedListener {
    /**
     * 外部传进来的的click事件
     */
    private OnTabClickListener tabClickListener;
    private int startMargin;
    private int endMargin;
    private boolean recSingerStyle = false;
    private int itemInterval;
    /**
     * Ignores taps while the view is disabled, and views whose tag is not a TabItem; otherwise it
     * selects the tab's index before notifying the listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isEnabled() == false) {
                return;
            }
            if (v.getTag() instanceof TabItem) {
                TabItem tab = (TabItem) v.getTag();
                mCurrentSelected = tab.getIndex();

                updateTabView(mCurrentSelected);
                if (tabClickListener != null) {
                    tabClickListener.onAdapterTabClick(tab);
                }
            }
        }
    };
    /**
     * Zero means the default popup item layout is inflated.
     */
    @LayoutRes
    private int itemViewResId = 0;
    private boolean checkTabMatchParent = true;
    private boolean showSelectedIndicator = true;
    // 是否交由父类更新所有Item的Tab
    private boolean updateAllItems = false;

    protected int titleHeight;

    public KGXFlexiblePopupSwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end here, so the margin and title-height defaults come from dimension
     * resources on every inflation; setters can override them later.
     */
    public KGXFlexiblePopupSwipeTabView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        setHScrollTab(true);
        setForbiddenSetBackground(true);
        setAutoSetBg(false);

        setBackgroundDrawable(null);

        startMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_start_margin);
        endMargin = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_end_margin);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_x_flexible_popup_swipe_tab_title_height);
    }

    /**
     * The first item gets startMargin on its left and every other item gets none. The last item
     * gets endMargin on its right and the others get itemInterval. For example, 3 items with an
     * interval of 8 get right margins of 8, 8 and endMargin; a single item gets both start and end
     * margins.
     */
    private void applyItemMargin(View itemView, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(itemView, index, this, 263947216036382L).isSupported) {
            return;
        }
        // Views whose layout params carry no margins are left as they are.
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.leftMargin = index == 0 ? startMargin : 0;
            params.rightMargin = index == getItemCount() - 1 ? endMargin : itemInterval;
        }
    }

    /**
     * The parent's match-parent adjustment runs only while checkTabMatchParent is true, which is
     * the default.
     */
    @Override
    public void checkTabsMatchParent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263938626101788L).isSupported) {
            return;
        }
        if (checkTabMatchParent) {
            super.checkTabsMatchParent();
        }
    }

    /**
     * Replaces the tab list, pairing each title with the index at the same position and giving
     * each TabItem its list position as first argument. When either list is empty or their sizes
     * differ, the current tabs stay unchanged and initView is not called.
     */
    public void setTabItems(List<? extends CharSequence> tabTtls, List<Integer> indexArry) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tabTtls, indexArry, this, 263917151264799L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(tabTtls) || CollectionUtil.isEmpty(indexArry) || tabTtls.size() != indexArry.size()) {
            return;
        }

        this.mTabItemList = new ArrayList<>();
        for (int i = 0; i < tabTtls.size(); i++) {
            this.mTabItemList.add(new TabItem(i, tabTtls.get(i), indexArry.get(i)));
        }
        this.initView();
    }

    /**
     * When currentUiType is 2, the parent's item view is used. Otherwise the custom layout set by
     * setItemViewResId is inflated, or the default popup layout when that id is 0. Inflating with
     * a null parent means the root's XML layout attributes are not applied here.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263925741199897L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (currentUiType == 2) {
            return super.getItemView();
        }

        if (itemViewResId == 0) {
            return LayoutInflater.from(getContext()).inflate(R.layout.kg_x_flexible_popup_swipe_tab_item_view, null);
        } else {
            return LayoutInflater.from(getContext()).inflate(itemViewResId, null);
        }

    }

    /**
     * In rec-singer style, each call builds a new drawable with a 12.5 dp corner radius and the
     * current LINE skin colour and stores it in mNormalBgDrawable, so skin changes are picked up
     * on the next call. Without that style, the parent's drawable is returned.
     */
    @Override
    public GradientDrawable getmNormalBgDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263899971395611L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }

        if (!recSingerStyle) {
            return super.getmNormalBgDrawable();
        }

        // 推荐歌手样式：圆角背景
        mNormalBgDrawable = new GradientDrawable();
        mNormalBgDrawable.setCornerRadius(SystemUtils.dipToPx(12.5f));
        mNormalBgDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        return mNormalBgDrawable;
    }

    /**
     * Inflates this strip's own layout into the view and does not call the parent's version.
     */
    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263921446232600L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.kg_x_flexible_popup_swipe_tab_view_layout, this);
    }

    /**
     * Reached through the registration done in setOnTabClickListener; position indexes
     * mTabItemList directly and must be within its size.
     */
    @Override
    public void onTabSelected(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 263964395906074L).isSupported) {
            return;
        }
        tabClickListener.onAdapterTabClick(mTabItemList.get(position));
    }

    /**
     * 点击事件传递
     */
    public interface OnTabClickListener {
        void onAdapterTabClick(TabItem item);
    }

    public void setCheckTabMatchParent(boolean checkTabMatchParent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checkTabMatchParent, this, 263895676428314L).isSupported) {
            return;
        }
        this.checkTabMatchParent = checkTabMatchParent;
    }

    /**
     * Only stores the value; applyItemMargin reads it the next time setItemInterval reapplies
     * margins. The same holds for setStartMargin.
     */
    public void setEndMargin(int endMargin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(endMargin, this, 263955805971480L).isSupported) {
            return;
        }
        this.endMargin = endMargin;
    }

    /**
     * Writes the parent's indicator colour without requesting a redraw.
     */
    public void setIndicatorPaintColor(int indicatorColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(indicatorColor, this, 263891381461017L).isSupported) {
            return;
        }
        this.mIndicatorColor = indicatorColor;
    }

    /**
     * Does nothing when the interval is unchanged. Otherwise it reapplies margins to every
     * existing child, pairing child i with mTabItemList entry i, whose index setTabItems sets to
     * i, then requests layout so the new margins take effect.
     */
    public void setItemInterval(int itemInterval) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(itemInterval, this, 263912856297502L).isSupported) {
            return;
        }
        if (this.itemInterval == itemInterval) {
            return;
        }
        this.itemInterval = itemInterval;
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            applyItemMargin(mTabContent.getChildAt(i), mTabItemList.get(i).getIndex());
        }
        requestLayout();
    }

    public void setItemViewResId(int itemViewResId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(itemViewResId, this, 263908561330205L).isSupported) {
            return;
        }
        this.itemViewResId = itemViewResId;
    }

    /**
     * Besides storing the listener, this adds this view as a tab-selected listener so that
     * selection changes made by the parent also reach the external listener.
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabClickListener, this, 263878496558622L).isSupported) {
            return;
        }
        this.tabClickListener = tabClickListener;
        this.addOnTabSelectedListener(this);

    }

    public void setShowSelectedIndicator(boolean showSelectedIndicator) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(showSelectedIndicator, this, 263904266362908L).isSupported) {
            return;
        }
        this.showSelectedIndicator = showSelectedIndicator;
    }

    public void setStartMargin(int startMargin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(startMargin, this, 263951511003679L).isSupported) {
            return;
        }
        this.startMargin = startMargin;
    }

    public void setTingPreferenceSettingRecSingerStyle(boolean recSingerStyle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(recSingerStyle, this, 263887086493720L).isSupported) {
            return;
        }
        this.recSingerStyle = recSingerStyle;
    }

    public void setUpdateAllItemTab(boolean updateAllItems) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(updateAllItems, this, 263934331134491L).isSupported) {
            return;
        }
        this.updateAllItems = updateAllItems;
    }

    /**
     * The parent's all-item update runs only after setUpdateAllItemTab(true); by default it is
     * skipped.
     */
    @Override
    public void updateAllItemTab(int lastIndex) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lastIndex, this, 263930036167194L).isSupported) {
            return;
        }
        if (updateAllItems) {
            super.updateAllItemTab(lastIndex);
        }
    }
}
