/*
 * Builds the home header: it inflates a tab strip layout into itself, fills the
 * KtvKG11MainSwipeTabView with KtvXMainFragment.tabTitles, and wires two click targets. Callers
 * drive it from outside: onPageScrolled moves the indicator as the pager scrolls, setCurrentItem
 * selects a tab, and the listener setters pass straight through to the swipe tab view. A click on
 * the menu layout posts a PageConfig2 event on the default EventBus, and a click on the my-tab
 * layout goes to the listener given to setOperateClickListener. Each method guarded by SwordProxy
 * returns at once, or returns the proxy's result, when the proxy reports the call supported, and
 * then its own body is skipped.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.base.PageConfig2;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.pressedLayout.KGPressedAlphaRelativeLayout;
import com.zaltatro.ktv.android.main.activity.KtvXMainFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class KtvHeaderSwipeTabView extends RelativeLayout implements View.OnClickListener, ISkinViewUpdate {
    private View rootView;
    private View myTabLayout;
    private int lastTabIndex = 0;

    private RelativeLayout tabViewContainer;
    private FrameLayout tabLayoutFrame;
    private KtvKG11MainSwipeTabView swipeTabView;
    private KGPressedAlphaRelativeLayout menuLayout;

    private int currentItem;
    /**
     * Receives clicks on the my-tab layout; it may stay null, and then those clicks do nothing.
     */
    private  View.OnClickListener operateClickListener;

    public KtvHeaderSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KtvHeaderSwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Runs from both constructors, so every field the other methods use is set before any of them
     * can be called.
     */
    private void initViews(){
        // Because this view is passed as root, inflate attaches the layout and returns this view,
        // so rootView is the header itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ktv_x_header_layout, this);
        tabViewContainer = (RelativeLayout) rootView.findViewById(R.id.kg_x_tab_view_container);
        SystemUtils.adjustViewHeight(tabViewContainer, getResources().getDimensionPixelSize(R.dimen.kg_x_main_discovery_tab_height));

        tabLayoutFrame = (FrameLayout) rootView.findViewById(R.id.kg_x_tab_view_framelayout);
        swipeTabView = (KtvKG11MainSwipeTabView) rootView.findViewById(R.id.kg_x_tab_view);
        // Arrays.asList gives a fixed-size list, so it is copied into a new ArrayList before being
        // handed to the strip. The titles are set before notifyDataSetChanged below so the strip
        // builds its tabs from them.
        swipeTabView.setTabArray(new ArrayList<>(Arrays.asList(KtvXMainFragment.tabTitles)));
        swipeTabView.setAutoSetBg(true);
        myTabLayout = rootView.findViewById(R.id.ktv_maintab_my_layout);
        myTabLayout.setOnClickListener(this);

        menuLayout = (KGPressedAlphaRelativeLayout) rootView.findViewById(R.id.kg_x_menu_layout);
        menuLayout.setOnClickListener(this);
        swipeTabView.notifyDataSetChanged();
        refreshTabStyle();
    }

    public void onStart(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211071872867359L).isSupported) {
            return;
        }
    }

    /**
     * When getChildView returns null for the position, nothing is hidden or shown. Hiding uses
     * GONE so the tab takes no space, and the strip is told to refresh only when a tab is made
     * visible.
     */
    public void setTabVisibility(int position, boolean visible) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, visible, this, 211041808096280L).isSupported) {
            return;
        }
        View tabView = swipeTabView.getChildView(position);
        if (tabView != null) {
            tabView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            swipeTabView.notifyDataSetChanged();
        }
    }

    public void refreshTabStyle(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211054692998171L).isSupported) {
            return;
        }
    }

    /**
     * Passes the pager's scroll values unchanged to the strip so its indicator follows the scroll.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 211046103063577L).isSupported) {
            return;
        }
        swipeTabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Returns the frame that holds the swipe tab view, unless the proxy supplies another view.
     */
    public View getTabLayout(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211011743324697L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return tabLayoutFrame;
    }

    /**
     * Returns the outer container whose height was adjusted in initViews.
     */
    public View getTabViewLayout(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 211016038291994L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return tabViewContainer;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, since this object listens to both the menu and my-tab layouts;
        // any other id is ignored.
        if (v.getId() == R.id.kg_x_menu_layout) {
            EventBus.getDefault().post(new PageConfig2(1, true, true));
        } else if(v.getId() == R.id.ktv_maintab_my_layout){
            if(operateClickListener != null){
                operateClickListener.onClick(v);
            }
        }
   }

    public void setCurrentItem(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 211037513128479L).isSupported) {
            return;
        }
        this.currentItem = position;
        swipeTabView.setCurrentItem(position);
    }

    public void setOnTabDoubleClickListener(SwipeTabView.OnTabDoubleClickListener listener){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 211028923193885L).isSupported) {
            return;
        }
        swipeTabView.setOnTabDoubleClickListener(listener);
    }

    public void setOnTabSelectedListener(SwipeTabView.OnTabSelectedListener listener){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 211024628226588L).isSupported) {
            return;
        }
        swipeTabView.setOnTabSelectedListener(listener);
    }

    public void setOperateClickListener(OnClickListener operateClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(operateClickListener, this, 211033218161182L).isSupported) {
            return;
        }
        this.operateClickListener = operateClickListener;
    }


    public void setSwipeTabViewTag(Object tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 211020333259291L).isSupported) {
            return;
        }
        swipeTabView.setTag(tag);
    }

    public void setTabItemSizeAndMargin(int marginInDip) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(marginInDip, this, 211050398030874L).isSupported) {
            return;
        }
        swipeTabView.setTabItemSizeAndMargin(marginInDip);
    }

    /**
     * Lets the strip recolor itself first, then reapplies the header's tab style on top.
     */
    @Override
    public void updateSkin() {
        swipeTabView.updateSkin();
        refreshTabStyle();
    }
}
