/*
 * Abstract fragment hosting swipeable tabs: once its view exists, it enables the swipe delegate
 * with itself as the tab listener, initialises delegates and installs the tabs from getDefaultTab.
 * The page callbacks are empty defaults that subclasses override as needed.
 */
package com.zaltatro.android.common.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragmentV2;
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeDelegateBase;

    public abstract class BaseSwipeTabFragment extends DelegateFragmentV2 implements SwipeDelegateBase.OnSwipeTabSelectedListener {

    public abstract FragmentSwipeDelegate.TabBuilder getDefaultTab();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelectedAfterAnimation(int position) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableSwipeDelegate(this);
        initDelegates();
        FragmentSwipeDelegate.TabBuilder tabBuilder = getDefaultTab();
        // A null builder skips tab setup, leaving the delegate enabled but with no tabs set here.
        // Tab content alignment is changed only after tabs are set.
        if (tabBuilder != null) {
            getSwipeDelegate().setTabsWithType(tabBuilder, 0, true);
            getSwipeDelegate().getTabView().setTabContentGravity(Gravity.START | Gravity.CENTER_VERTICAL);


        }
    }


}
