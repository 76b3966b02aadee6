/*
 * Contract for a container of inner pages: it switches and reports pages by index, exposes its
 * activity, child fragment manager, fragment classes and view pager, and, through the swipe and
 * key callbacks it extends, receives swipe and key events.
 */
package com.zaltatro.common.base.innerpager;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.zaltatro.common.base.innerpager.widget.InnerViewPager;

/**
 * InnerPage 容器.
 */
public interface InnerPageGroup extends InnerViewPager.SwipeCallback, KeyEvent.Callback {
    void setCurrentPage(int i);


    void onPageShown();

    void onPageHidden();

    Class getPageClass();
    Activity getActivity();
    FragmentManager getChildFragmentManager();

    Class[] getFragmentClasses();

    String getPageTitle(int index);
    BaseInnerPage createPage(int position);
    InnerPage getPage(int position);

    InnerViewPager getViewPager();

    /**
     * AbsInnerFragment 需要在onViewCreated接口中调用
     * @param view
     * @param savedInstanceState
     */
    void onViewCreated(View view, Bundle savedInstanceState);
}
