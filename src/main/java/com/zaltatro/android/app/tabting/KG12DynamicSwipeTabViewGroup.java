/*
 * A frame that holds a KG12DynamicSwipeTabView inside a KGXMineSwipeTabViewScrollContainer and
 * turns tab clicks into index callbacks. initView inflates the layout, finds both children by id
 * and registers this frame as the tab view's click listener. A click therefore runs the tab view's
 * handler, then onTabClick, then notifyTabSelected, which passes the tab's index to the
 * OnTabSelectedListener. The text setters all lead into setTabItems, which keeps its own TabItem
 * list and forwards the same lists to the tab view. Skin updates and the UI callback go straight
 * to the tab view.
 */
package com.zaltatro.android.app.tabting;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.tabting.x.KGXMineSwipeTabViewScrollContainer;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class KG12DynamicSwipeTabViewGroup extends FrameLayout implements KG12DynamicSwipeTabView.OnTabClickListener, ISkinViewUpdate {

    protected KG12DynamicSwipeTabView tabView;
    protected KGXMineSwipeTabViewScrollContainer scrollContainer;

    private List<SwipeTabView.TabItem> tabItems;

    private SwipeTabView.OnTabSelectedListener tabSelectedListener;

    protected boolean pending = false;

    /**
     * Set when the tabs are replaced or the frame's size changes.
     */
    private boolean sizeChanged = false;

    public KG12DynamicSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KG12DynamicSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263277201128474L).isSupported) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.kg12_dynamic_tab_view_group_layout, this);
        scrollContainer = findViewById(R.id.tab_view_container);
        scrollContainer.setKeepSelectItemMiddle(true);
        tabView = findViewById(R.id.tab_view);
        // With wrapText off, applyMargins does not force WRAP_CONTENT widths on this group's
        // items.
        tabView.setWrapTextFlag(false);
        tabView.setWrapWidth(false);
        // With this registration, every accepted tab click reaches onTabClick after the tab view
        // has restyled its items.
        tabView.setOnTabClickListener(this);
    }

    @Override
    public void onTabClick(SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabItem, this, 263307265900057L).isSupported) {
            return;
        }
        notifyTabSelected(tabItem);
    }

    public void notifyTabSelected(SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabItem, this, 263302970932760L).isSupported) {
            return;
        }
        // A null item is dropped; with no listener set, clicks still restyle the tabs but nothing
        // is reported.
        if (tabItem == null) return;
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(tabItem.index);
        }
    }

    public void setTabItems(List<? extends CharSequence> textList, List<Integer> iconList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(textList, iconList, this, 263251431324188L).isSupported) {
            return;
        }
        // The same check as in setTabs, so the local list and the tab view's list are built from
        // identical input or not at all.
        if (CollectionUtil.isEmpty(textList) || CollectionUtil.isEmpty(iconList) || textList.size() != iconList.size())
            return;

        // A new list on each call, indexed 0 to n-1 like the tab view's own items.
        tabItems = new ArrayList<>();
        for (int i = 0; i < textList.size(); i++) {
            tabItems.add(new SwipeTabView.TabItem(i, textList.get(i), iconList.get(i)));
        }
        tabView.setTabs(textList, iconList);

        sizeChanged = true;
    }

    public KG12DynamicSwipeTabView getTabView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263311560867354L);
            if (result.isSupported)
                return (KG12DynamicSwipeTabView) result.result;
        }
        return tabView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newConfig, this, 263315855834651L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Only on foldable screens are the tabs rebuilt through the base class's initView and laid
        // out again.
        if (tabView != null && SystemUtils.isFoldScreen()) {
            tabView.initView();
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeChanged = true;
    }

    public void setCustomHeight(@IntRange(from = 0) int height) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(height, this, 263285791063068L).isSupported) {
            return;
        }
        // The loop reaches only item views that exist now and contain a tab_container; tabs built
        // after this call are not touched by it.
        if (tabView != null) {
            tabView.setCustomHeight(height);
            if (tabView.getTabContent() != null) {
                for (int i = 0; i < tabView.getTabContent().getChildCount(); i++) {
                    View container = tabView.getTabContent().getChildAt(i).findViewById(R.id.tab_container);
                    if (container != null) {
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        // The params are written back through setLayoutParams so the new height
                        // triggers a layout pass.
                        params.height = height;
                        container.setLayoutParams(params);
                    }
                }
            }
        }
    }

    public void setTabArray(List<? extends CharSequence> textList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(textList, this, 263247136356891L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(textList)) return;

        // One 0 icon per title keeps both lists the same length, which setTabItems requires. For
        // three titles the icons are [0, 0, 0], meaning no drawable.
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < textList.size(); i++) {
            icons.add(0);
        }

        setTabItems(textList, icons);

    }

    public void setTabArrays(List<Integer> textResIds) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(textResIds, this, 263242841389594L).isSupported) {
            return;
        }
        // A null or empty id list changes nothing.
        if (textResIds == null || textResIds.size() == 0) {
            return;
        }

        List<String> titles = new ArrayList<>();
        for (int resId : textResIds) {
            // Each id must name a string resource; getString throws Resources.NotFoundException
            // for an unknown id.
            titles.add(getContext().getString(resId));
        }

        setTabArray(titles);
    }

    public void setTabSelectedListener(SwipeTabView.OnTabSelectedListener selectedListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedListener, this, 263268611193880L).isSupported) {
            return;
        }
        this.tabSelectedListener = selectedListener;
    }

    public void setUpdateTabViewUICallBack(KG12DynamicSwipeTabView.UpdateTabViewUICallBack callBack) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callBack, this, 263272906161177L).isSupported) {
            return;
        }
        // Writes the tab view's public field directly; the callback runs for each item on every
        // selection update.
        tabView.uiCallBack = callBack;
    }

    @Override
    public void updateSkin() {
        if (tabView != null) {
            tabView.updateSkin();
        }
    }
}
