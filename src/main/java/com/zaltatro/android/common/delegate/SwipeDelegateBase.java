/*
 * Base class for a tab strip bound to a swipeable pager. It finds both views, builds the pager
 * adapter through the abstract createPagerAdapter, and keeps the tab indicator, the pager and an
 * optional OnSwipeTabSelectedListener in step. Tab taps reach onTabSelected, which moves the
 * pager; pager scrolls move the indicator and are forwarded to the listener; page selection goes
 * to the subclass's onPageSelected2. bindViews or setupViews must run before most other methods,
 * because these use the tab view, pager or adapter without null checks. For a child-fragment
 * lifecycle manager to be attached, setLifecycleManaged must be called before setup.
 */
package com.zaltatro.android.common.delegate;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.page.sub.IGetItem;
import com.zaltatro.page.sub.ViewPagerLifecycleManager;

public abstract class SwipeDelegateBase extends BaseDelegate implements ViewPager.OnPageChangeListener, SwipeViewPage.SwipeCallback, SwipeTabView.OnTabSelectedListener {
    private SwipeTabView tabView;
    private SwipeViewPage viewPage;
    private PagerAdapter pagerAdapter;
    private OnSwipeTabSelectedListener tabListener;
    /**
     * When true, canLeftSwipe allows swiping whatever the current tab is; rightSwipeAllowed does
     * the same for canRightSwipe.
     */
    private boolean leftSwipeAllowed = false;
    private boolean rightSwipeAllowed = false;
    /**
     * Used only by onTabSelected; selectTab takes its smooth-scroll value from the caller.
     */
    protected boolean smoothScroll = true;
    /**
     * Passed to the pager by both onTabSelected and selectTab.
     */
    protected boolean skipAnimation = false;
    /**
     * Read only in setupViews, so it must be set before the views are bound.
     */
    private boolean lifecycleManaged = false;

    public interface OnSwipeTabSelectedListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageSelectedAfterAnimation(int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public interface OnTabSmoothScrollListener {
        void onSmoothScrollTo(int position);
    }

    public SwipeDelegateBase(DelegateFragment f, OnSwipeTabSelectedListener l) {
        super(f);
        this.tabListener = l;
    }

    public SwipeDelegateBase(DelegateActivity a, OnSwipeTabSelectedListener l) {
        super(a);
        this.tabListener = l;
    }

    public void setScrollEnabled(boolean enable) {
        if (enable) {
            this.viewPage.enableScroll();
        } else {
            this.viewPage.disableScroll();
        }
    }

    /**
     * Places the indicator exactly on the given tab with no scroll offset.
     */
    public void updateIndicator(int position) {
        this.tabView.updateIndicatorByCoordinate(position, 0.0f, 0);
    }

    /**
     * Blocked only at tab 0 or below and only when the tab view exists: tab 0 gives false, tab 1
     * gives true.
     */
    public boolean canLeftSwipe() {
        if (this.leftSwipeAllowed) {
            return true;
        }
        if (this.tabView != null && getCurrentTab() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * A fragment host blocks only on the last page and only if it has a menu, and an activity host
     * blocks on the last page (with 3 pages, tab 2 is last). A page host always allows, and with
     * no host swiping is refused.
     */
    public boolean canRightSwipe() {
        if (this.rightSwipeAllowed) {
            return true;
        }
        if (this.fragment != null) {
            if (this.fragment.hasMenu() && getCurrentTab() == getPageCount() - 1) {
                return false;
            }
            return true;
        } else if (this.activity != null) {
            if (getCurrentTab() == this.pagerAdapter.getCount() - 1) {
                return false;
            }
            return true;
        } else if (this.page != null) {
            return true;
        } else {
            return false;
        }
    }

    protected abstract PagerAdapter createPagerAdapter();

    public int getCurrentTab() {
        return this.tabView.getCurrentItem();
    }

    public int getPageCount() {
        return this.pagerAdapter.getCount();
    }

    public void onPageScrollStateChanged(int state) {
        if (this.tabListener != null) {
            this.tabListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * The listener hears the scroll before the indicator follows the offset.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.tabListener != null) {
            this.tabListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        this.tabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
    }

    /** A page was selected; the pager's smoothScroll flag is passed on as the second argument. */
    public abstract void onPageSelected2(int position, boolean byClick);

    /**
     * Forwarded as is; the tab listener's onPageSelected is not called here.
     */
    public void onPageSelected(int position, boolean smoothScroll) {
        onPageSelected2(position, smoothScroll);
    }

    public void onPageSelectedAfterAnimation(int position) {
        if (this.tabListener != null) {
            this.tabListener.onPageSelectedAfterAnimation(position);
        }
    }

    /**
     * Tab taps move the pager using the smoothScroll and skipAnimation fields.
     */
    public void onTabSelected(int position) {
        this.viewPage.selectPage(position, this.smoothScroll, this.skipAnimation);
    }

    protected SwipeDelegateBase.OnSwipeTabSelectedListener getTabListener() {
        return this.tabListener;
    }

    protected PagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    public SwipeTabView getTabView() {
        return this.tabView;
    }

    public SwipeViewPage getViewPage() {
        return this.viewPage;
    }

    /**
     * Throws if either view is missing, checking the tab view first.
     */
    public void bindViews() {
        this.tabView = (SwipeTabView) this.findViewById2(R.id.tab_view);
        this.viewPage = (SwipeViewPage) this.findViewById2(R.id.swipe_viewpage);
        if (this.tabView == null) {
            throw new RuntimeException("Your content must have a SwipeTabView whose id attribute is 'R.id.tab_view'");
        } else if (this.viewPage == null) {
            throw new RuntimeException("Your content must have a SwipeViewPage whose id attribute is 'R.id.swipe_viewpage'");
        } else {
            this.setupViews(this.tabView, this.viewPage);
        }
    }

    /**
     * The adapter is created and set before the pager is put on page 0. A
     * ViewPagerLifecycleManager starting at page 0 is attached only for a fragment host with
     * lifecycle management on and an IGetItem adapter.
     */
    public void setupViews(SwipeTabView tabView, SwipeViewPage viewPage) {
        this.tabView = tabView;
        this.viewPage = viewPage;
        this.tabView.setOnTabSelectedListener(this);
        this.pagerAdapter = this.createPagerAdapter();
        this.viewPage.setAnimationCacheEnabled(true);
        this.viewPage.setOnPageChangeListener(this);
        this.viewPage.addSwipeCallback(this);
        this.viewPage.setAdapter(this.pagerAdapter);
        this.viewPage.setCurrentItem(0);
        if (this.lifecycleManaged && this.fragment != null && this.pagerAdapter instanceof IGetItem) {
            this.fragment.setChildFragmentLifecycleManager(new ViewPagerLifecycleManager(this.fragment, this.viewPage, (IGetItem) this.pagerAdapter, 0));
        }
    }

    public boolean isLifecycleManaged() {
        return this.lifecycleManaged;
    }

    /**
     * Needs bound views. Pager swipe callbacks and the tab listener stop, while the tab-selection
     * and page-change listeners stay registered.
     */
    public void detachListeners() {
        this.tabListener = null;
        this.viewPage.clearSwipeCallbacks();
    }

    public void setLifecycleManaged(boolean lifecycleManaged) {
        this.lifecycleManaged = lifecycleManaged;
    }

    /**
     * Updates the tab strip and the pager together, then tells a FragmentAdapterBase adapter its
     * new position.
     */
    public void selectTab(int index, boolean smoothScroll) {
        this.tabView.setCurrentItem(index);
        this.viewPage.selectPage(index, smoothScroll, this.skipAnimation);
        PagerAdapter adapter = this.getPagerAdapter();
        if (adapter != null && adapter instanceof FragmentSwipeDelegate.FragmentAdapterBase) {
            ((FragmentSwipeDelegate.FragmentAdapterBase) adapter).setCurrentPosition(index);
        }
    }
}
