/*
 * Keeps the tab strip and the pager in step through one remembered index, currentItem. Views and
 * tab data may arrive in either order; whichever comes second triggers the binding, which then
 * reapplies the remembered index. Pager moves update the tab and are forwarded to the listener.
 * Tab taps move the pager. The visibility hint is stored and later given to the current page.
 */
package com.zaltatro.common.module.deletate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;

import java.util.ArrayList;

/**
 * Tabbed pages of a module fragment: a SwipeTabView (R.id.tab_view) over a SwipeViewPage
 * (R.id.swipe_viewpage) whose pages are the fragments of a TabData, held in the fragment's child
 * fragment manager. Tab taps select pages, page moves update the tab and go to the listener.
 */
public class ModuleSwipeDelegate extends AbsModuleDelegate implements ViewPager.OnPageChangeListener,
        SwipeViewPage.SwipeCallback, SwipeTabView.OnTabSelectedListener {

    public interface OnSwipeTabSelectedListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageSelectedAfterAnimation(int position);

        void onSwipeTabSelected(int position);
    }

    /** The pages of the delegate: each fragment with its tab title and fragment tag. */
    public static class TabData {
        /**
         * The three lists are filled together by addTab, so the same index refers to one page's
         * fragment, title and tag.
         */
        private final ArrayList<AbsFrameworkFragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();
        private final ArrayList<String> tags = new ArrayList<>();

        public void addTab(AbsFrameworkFragment fragment, String title, String tag) {
            fragments.add(fragment);
            titles.add(title);
            tags.add(tag);
        }

        public ArrayList<AbsFrameworkFragment> getFragments() {
            return fragments;
        }

        public ArrayList<String> getTitles() {
            return titles;
        }

        public ArrayList<String> getTags() {
            return tags;
        }
    }

    private final OnSwipeTabSelectedListener listener;
    private SwipeTabView tabView;
    private SwipeViewPage viewPage;
    private TabData tabData;
    private int currentItem;
    /**
     * Defaults to true, so a page started before any hint arrives is treated as visible.
     */
    private boolean visibleToUser = true;

    public ModuleSwipeDelegate(ModuleDelegateFragment fragment, OnSwipeTabSelectedListener listener) {
        super(fragment);
        this.listener = listener;
    }

    /**
     * Must run after the fragment's view exists, because both views are looked up in it. If
     * setTabData came first, the tabs are bound here instead.
     */
    public void initViews() {
        tabView = (SwipeTabView) findView(R.id.tab_view);
        viewPage = (SwipeViewPage) findView(R.id.swipe_viewpage);
        if (tabView != null) {
            tabView.setOnTabSelectedListener(this);
        }
        if (viewPage != null) {
            viewPage.setOnPageChangeListener(this);
            viewPage.addSwipeCallback(this);
        }
        if (tabData != null) {
            bindTabs();
        }
    }

    /**
     * May be called before initViews; bindTabs then returns early and initViews binds the tabs
     * later.
     */
    public void setTabData(TabData data) {
        this.tabData = data;
        bindTabs();
    }

    private void bindTabs() {
        // Binding needs both views and the data, so it runs only on whichever of initViews or
        // setTabData comes last.
        if (tabView == null || viewPage == null || tabData == null) {
            return;
        }
        tabView.setTabArraysInString(tabData.getTitles());
        final ArrayList<AbsFrameworkFragment> pages = tabData.getFragments();
        // Relies on the fragment constructor; a delegate built with an activity has a null
        // fragment here.
        FragmentManager fm = fragment.getChildFragmentManager();
        viewPage.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // Reads the TabData's own list, so the page order matches the titles given to the
                // tab view above.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Reapplies the index remembered before binding. For example, setCurrentItem(2) called
        // before the views existed is stored, and the pager opens on page 2 once bound.
        setCurrentItem(currentItem, false);
    }

    /**
     * The index is stored even when the views are still null, so bindTabs can apply it later.
     */
    public void setCurrentItem(int index, boolean smoothScroll) {
        currentItem = index;
        if (tabView != null) {
            tabView.setCurrentItem(index);
        }
        if (viewPage != null) {
            viewPage.selectPage(index, smoothScroll);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The current page gets the first start and the visibility hints of the host fragment. */
    public void onFragmentFirstStart() {
        AbsFrameworkFragment page = getCurrentFragment();
        if (page != null) {
            page.setUserVisibleHint(visibleToUser);
        }
    }

    /**
     * The hint is kept for onFragmentFirstStart. It is passed on now only to a page already added,
     * so a page that is not added gets it at its first start instead.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visibleToUser = isVisibleToUser;
        AbsFrameworkFragment page = getCurrentFragment();
        if (page != null && page.isAdded()) {
            page.setUserVisibleHint(isVisibleToUser);
        }
    }

    private AbsFrameworkFragment getCurrentFragment() {
        // Returns null when no data is set or the index is outside the list; with 3 pages,
        // currentItem 3 gives null.
        if (tabData == null || currentItem < 0 || currentItem >= tabData.getFragments().size()) {
            return null;
        }
        return tabData.getFragments().get(currentItem);
    }

    /**
     * Drops the pager's swipe callbacks when the fragment's view goes, so the old pager stops
     * calling this delegate.
     */
    public void onDestroyView() {
        if (viewPage != null) {
            viewPage.clearSwipeCallbacks();
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (viewPage != null) {
            viewPage.selectPage(position, true);
        }
        if (listener != null) {
            listener.onSwipeTabSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabView != null) {
            tabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
        }
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position, boolean smoothScroll) {
        // The pager's selection is the source of currentItem, whether it came from a swipe, a tab
        // tap or setCurrentItem.
        currentItem = position;
        if (tabView != null) {
            tabView.setCurrentItem(position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelectedAfterAnimation(int position) {
        if (listener != null) {
            listener.onPageSelectedAfterAnimation(position);
        }
    }

    /**
     * Blocks a left swipe on the first page.
     */
    @Override
    public boolean canLeftSwipe() {
        return currentItem > 0;
    }

    @Override
    public boolean canRightSwipe() {
        // With 3 pages this is true only for pages 0 and 1. It is false when no tab data is set,
        // so an empty pager cannot be swiped right.
        return tabData != null && currentItem < tabData.getFragments().size() - 1;
    }
}
