/*
 * Links a tab strip and a swipeable pager inside a host KtvBaseFragment so that each tab shows one
 * child fragment, and lets the page order be rearranged at run time. bindViews must run first: it
 * looks up both views, registers this object as a listener on each, and creates the adapter.
 * setTabList then pushes a TabItemList of fragments, titles, tags and image URLs into the tab view
 * and the adapter. Tapping a tab moves the pager through onTabSelected, while a pager change runs
 * onPageSelected, which moves the tab, records currentIndex and tells the optional listener. The
 * nested adapters keep one entry per page in a shared items list, either a fragment or a
 * placeholder view, and batch fragment attach and detach into one transaction committed in
 * finishUpdate.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.app.tabting.x.KGXMineSwipeTabViewScrollContainer;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.fanxing.widget.SwipeTingTabView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pager's swipe and page callbacks and both tab view listener interfaces, so one
 * instance serves as the listener for the tab strip and the pager alike.
 */
public class KtvSwipeDelegate implements SwipeViewPage.SwipeCallback, SwipeTingTabView.OnTabSelectedListener,
        SwipeTabView.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Owner of the views and of the child fragment manager the adapter uses; when null, bindViews
     * and bindTabContainer return early and createAdapter returns null.
     */
    protected KtvBaseFragment hostFragment;
    protected SwipeTabView tabView;
    protected SwipeViewPage viewPage;
    protected FragmentTabAdapter adapter;
    /**
     * Selected page position, written by onPageSelected; the swipe checks and updateTabState read
     * it, and bindViews uses it as the pager's starting item.
     */
    protected int currentIndex = 0;
    protected int offscreenPageLimit = 1;
    protected boolean leftSwipeEnabled = true;
    protected boolean rightSwipeEnabled = true;
    protected boolean smoothScroll = true;

    /**
     * Optional; every forwarding callback checks it for null first.
     */
    protected OnSwipeTabSelectedListener tabSelectedListener;
    /**
     * Set only by bindTabContainer; while it is null, scrollTabIntoView does nothing.
     */
    protected KGXMineSwipeTabViewScrollContainer tabContainer;

    public KtvSwipeDelegate(KtvBaseFragment fragment, OnSwipeTabSelectedListener listener) {
        hostFragment = fragment;
        tabSelectedListener = listener;
    }

    /**
     * The placeholder settings in this delegate reach the adapter only when setTabList copies
     * them, so they must be set before that call to take effect.
     */
    private int placeholderGravity = Gravity.CENTER;

    /**
     * 设置加载view gravity
     */
    public void setPlaceholderGravity(int gravity) {
        this.placeholderGravity = gravity;
    }

    private int placeholderTopMargin;

    public void setPlaceholderTopMargin(int margin) {
        placeholderTopMargin = margin;
    }

    /**
     * adapter加载白点默认会加载一个子进度条view 这里添加一个配置
     */
    private boolean loadingView = true;

    /**
     * 设置是否要加载子进度条
     */
    public void setLoadingView(boolean loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 设置预先加载的页数.
     *
     * @param limit 要预先加载的页数。
     * @see #offscreenPageLimit
     */
    public void setOffscreenPageLimit(int limit) {
        // Precondition: bindViews has run, because the limit is passed straight to viewPage.
        offscreenPageLimit = limit;
        viewPage.setOffscreenPageLimit(limit);
    }

    /**
     * 设置滚动动画的类型
     *
     * @param enable true:充满效果，false:直接切换的效果
     */
    public void setSmoothScroll(boolean enable) {
        smoothScroll = enable;
    }

    /**
     * 是否需要保持选中条目在垂直布局的纵中轴位置（水平布局的横中轴位置）
     */
    private boolean keepSelectedCentered = false;

    public void setKeepSelectedCentered(boolean enable) {
        this.keepSelectedCentered = enable;
    }

    /**
     * 设置右侧是否启用滑动翻页
     *
     * @param rightSwipeEnable 是否启用。
     */
    public void setRightSwipeEnabled(boolean rightSwipeEnable) {
        rightSwipeEnabled = rightSwipeEnable;
    }

    @Override
    public void onPageSelected(int page, boolean flag) {
        // Stored first so canLeftSwipe and canRightSwipe judge later swipes from the newly
        // selected page; then the tab strip is synced to the pager.
        currentIndex = page;
        tabView.setCurrentItem(page);
        if (tabSelectedListener != null) {
            tabSelectedListener.onPageSelected(page);
        }

        scrollTabIntoView(page);
    }

    @Override
    public boolean canLeftSwipe() {
        // No left swipe from the first page; currentIndex 0 gives false whatever leftSwipeEnabled
        // is.
        return leftSwipeEnabled && currentIndex > 0;
    }

    @Override
    public boolean canRightSwipe() {
        // Right swipe is blocked on the last page only when the host has a menu; e.g. with 3 pages
        // and hasMenu() true, currentIndex 2 gives false while 0 or 1 give rightSwipeEnabled.
        return rightSwipeEnabled && false == (hostFragment.hasMenu() && currentIndex == adapter.getCount() - 1);
    }

    /**
     * Receives the pager events this delegate forwards; onPageSelected arrives after currentIndex
     * and the tab strip have been updated.
     */
    public interface OnSwipeTabSelectedListener {
        void onPageSelected(int position);

        void onPageSelectedAfterAnimation(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Acts only when centring is on and both the container and the tab view are bound; the scroll
     * is posted to the container so it runs later on the UI thread, not inside the current
     * callback, and it always animates.
     */
    public void scrollTabIntoView(int position){
        if (keepSelectedCentered && tabContainer != null && tabView != null) {
            tabContainer.post(new Runnable() {
                @Override
                public void run() {
                    tabContainer.scrollToTab(tabView, position,true);
                }
            });
        }
    }
    /**
     * Uses the host's child fragment manager, so page fragments are children of the host fragment.
     */
    public FragmentTabAdapter createAdapter() {
        if (hostFragment == null) {
            return null;
        }
        return new FragmentTabAdapter(hostFragment.getActivity(), hostFragment.getChildFragmentManager());
    }


    /**
     * Returns null until the host has created its view, so binding has to wait for that.
     */
    public View findView(int id) {
        if (hostFragment != null && hostFragment.getView() != null) {
            return hostFragment.getView().findViewById(id);
        }
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public SwipeTabView getTabView() {
        return tabView;
    }

    public SwipeViewPage getViewPage() {
        return viewPage;
    }

    public int getTabRedTip(int position) {
        return tabView.getTabRedTipVisibility(position);
    }

    public View getTabChildView(int position) {
        return tabView.getChildView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        // Moves the tab indicator along with the drag, after the listener has seen the same
        // offsets.
        tabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelectedAfterAnimation(int position) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onPageSelectedAfterAnimation(position);
        }
    }

    @Override
    public void onTabSelected(final int position) {
        // Uses the smoothScroll setting, so after setSmoothScroll(false) tab taps switch pages
        // without animation.
        viewPage.switchToPage(position, smoothScroll);
    }

    /**
     * Must run after the host's view exists and before setTabList, selectPage or
     * setOffscreenPageLimit, which use the views and the adapter set here; a missing view throws,
     * and a view of another type fails the cast.
     */
    public void bindViews(@IdRes int tabId, @IdRes int vpId) {
        if (hostFragment == null) {
            return;
        }
        //---------------------------------------
        // TAB
        //---------------------------------------
        tabView = (SwipeTabView) findView(tabId);
        if (tabView == null) {
            throw new RuntimeException("Your content must have a SwipeTabView whose id attribute is " +
                    "'R.id.ktv_tab_view'");
        }
        tabView.setOnTabSelectedListener(this);
        adapter = createAdapter();

        viewPage = (SwipeViewPage) findView(vpId);
        if (viewPage == null) {
            throw new RuntimeException("Your content must have a SwipeViewPage whose id attribute is " +
                    "'R.id.ktv_swipe_viewpage'");
        }
        viewPage.setAnimationCacheEnabled(true);

        viewPage.setOnPageChangeListener(this);
        //---------------------------------------
        // 左右滑动回调
        //---------------------------------------
        viewPage.setSwipeCallback(this);
        // The adapter starts empty; pages appear when setTabList fills it and notifies the pager.
        viewPage.setAdapter(adapter);
        // Starts on the last recorded index, which is 0 on a first binding.
        viewPage.setCurrentItem(currentIndex);

    }

    private int placeholderPadding;

    /**
     * Last list given to setTabList; reorderFragments reads it as the current order and does
     * nothing while it is null.
     */
    private TabItemList tabItemList;

    public void setTabList(TabItemList list) {
        tabView.setTabItemList(list.getTabItems());
        // Placeholder settings are copied before the items are set because populateItems, run by
        // setItems, reads them while building placeholder entries.
        adapter.setPlaceholderTopMargin(placeholderTopMargin);
        adapter.setPlaceholderGravity(placeholderGravity);
        adapter.setLoadingView(loadingView);
        adapter.setPlaceholderPadding(placeholderPadding);
        // The tags list becomes the adapter's per-page fragment tags; if its length differs from
        // the fragment count, the adapter ignores the call.
        FragmentTabAdapter.setItems(this.adapter, list.getFragments(), list.getTags());
        tabItemList = list;
    }

    public void bindTabContainer(@IdRes int containerId) {
        if (hostFragment == null) {
            return;
        }
        tabContainer = (KGXMineSwipeTabViewScrollContainer) findView(containerId);
        if (tabContainer == null) {
            throw new RuntimeException("Your content must have a KGXMineSwipeTabViewScrollContainer " +
                    "whose id attribute is " +
                    "'R.id.ktv_tab_view_container'");
        }
        // Centring in the container is switched on here regardless of keepSelectedCentered, which
        // only decides whether scrollTabIntoView posts a scroll.
        tabContainer.setKeepSelectItemMiddle(true);
    }

    /**
     * 过滤并重排Fragment
     */
    public void reorderFragments(@NonNull KtvSwipeFragmentContainer container,
                                 @NonNull List<Integer> fragmentIndexes) {
        // Does nothing before setTabList has run or when the current list has no fragments.
        if (tabItemList == null) {
            return;
        }
        ArrayList<AbsFrameworkFragment> currentFragments = tabItemList.getFragments();
        if (CollectionUtil.isEmpty(currentFragments)) {
            return;
        }
        // The fragment on screen is remembered so its new position can be found after sorting.
        int oldCurrentIndex = getCurrentIndex();
        AbsFrameworkFragment previousFragment = null;
        if (oldCurrentIndex >= 0 && oldCurrentIndex < currentFragments.size()) {
            previousFragment = currentFragments.get(oldCurrentIndex);
        }
        List<AbsFrameworkFragment> newFragments = new ArrayList<>(currentFragments);
        // Sorts a copy by where each fragment's swipe id sits in fragmentIndexes; fragments whose
        // id is absent, or that are not KtvSwipeBaseFragment, get -1 and move to the front, and
        // the stable sort keeps their order. E.g. ids 5, 7, 9 with fragmentIndexes [9, 5] give the
        // order 7, 9, 5.
        Collections.sort(newFragments, new Comparator<AbsFrameworkFragment>() {
            @Override
            public int compare(AbsFrameworkFragment o1, AbsFrameworkFragment o2) {
                return Integer.compare(fragmentIndexes.indexOf(getFragmentIndex(o1)),
                        fragmentIndexes.indexOf(getFragmentIndex(o2)));
            }
        });
        TabItemList newItemList = new TabItemList();
        ArrayList<CharSequence> titles = tabItemList.getTitles();
        ArrayList<String> tabTags = tabItemList.getTags();
        ArrayList<SwipeTabView.TabItem> tabItems = tabItemList.getTabItems();
        int newCurrentIndex = -1;
        Map<Integer, Integer> newIndexPositions = new HashMap<>();
        for (int newFragmentIndex = 0; newFragmentIndex < newFragments.size(); newFragmentIndex++) {
            AbsFrameworkFragment newFragment = newFragments.get(newFragmentIndex);
            // Looks the fragment up in the old list to carry its title, tag and image URL over to
            // the new position.
            int index = currentFragments.indexOf(newFragment);
            if (index != -1) {
                newItemList.add(newFragment, titles.get(index), tabTags.get(index), tabItems.get(index).imgUrl);
                if (newFragment == previousFragment) {
                    newCurrentIndex = newFragmentIndex;
                }
                if (newFragment instanceof KtvSwipeBaseFragment) {
                    KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) newFragment;
                    // Maps each swipe fragment's swipeIndex field to its new page position for the
                    // container.
                    newIndexPositions.put(fragment.swipeIndex, newFragmentIndex);
                }
            }
        }
        // The container gets the mapping first, then the tabs and adapter are rebuilt in the new
        // order.
        container.setIndexMapping(newIndexPositions);
        setTabList(newItemList);
        // Reselects the page that was showing, at its new index and without animation; with no
        // previous fragment, no page is selected here.
        if (newCurrentIndex != -1) {
            selectPage(newCurrentIndex, false);
        }
        if (DebugLog.getLogcatEnabled()) {
            DebugLog.logDebugPair("KtvSwipeDelegate", "Reorder newIndexPositions:" + newIndexPositions);
        }
    }

    /**
     * Reads the id through getSwipeId with -1 as the argument; every other fragment type gets -1.
     */
    private int getFragmentIndex(AbsFrameworkFragment fragment) {
        if (fragment instanceof KtvSwipeBaseFragment) {
            KtvSwipeBaseFragment baseFragment = (KtvSwipeBaseFragment) fragment;
            return baseFragment.getSwipeId(-1);
        }
        return -1;
    }

    /**
     * Holds four lists kept in step, where entry i of each list belongs to page i.
     */
    public static class TabItemList {
        private ArrayList<String> tags = new ArrayList<>();
        private ArrayList<CharSequence> titles = new ArrayList<>();
        private ArrayList<SwipeTabView.TabItem> tabItems = new ArrayList<>();
        private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<>();

        public void add(AbsFrameworkFragment fragment, CharSequence title, String tag, String url) {
            // An entry with a null fragment or an empty title or tag is dropped from all four
            // lists, so they keep the same length.
            if (fragment == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(tag)) {
                return;
            }
            fragments.add(fragment);
            titles.add(title);
            tags.add(tag);
            // The tab item's index is the entry's position; e.g. the third accepted add gets index
            // 2.
            tabItems.add(new SwipeTabView.TabItem(fragments.size() - 1, title, url));

        }

        public ArrayList<AbsFrameworkFragment> getFragments() {
            return fragments;
        }

        public ArrayList<CharSequence> getTitles() {
            return titles;
        }

        public ArrayList<SwipeTabView.TabItem> getTabItems() {
            return tabItems;
        }

        public ArrayList<String> getTags() {
            return tags;
        }
    }

    /**
     * 动态滑动到页面
     */
    public void selectPage(@IntRange(from = Integer.MIN_VALUE) final int index, boolean smoothScroll) {
        // Same as selectPageInternal without the delayed tab update.
        selectPageInternal(index, smoothScroll, false);
    }

    public void selectPageInternal(@IntRange(from = Integer.MIN_VALUE) final int index, boolean smoothScroll,
                                   boolean timer) {
        SwipeTabView tab = this.tabView;
        if (tab == null) {
            return;
        }
        // With timer set, the tab strip update for any index above 0 waits 100 ms while the pager
        // switches at once; index 0 or timer false updates the tab immediately.
        if (timer && index > 0) {
            tab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabView.setCurrentItem(index);
                }
            }, 100);
        } else {
            tab.setCurrentItem(index);
        }
        viewPage.switchToPage(index, smoothScroll);
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof BasePagerAdapter) {
            BasePagerAdapter ba = (BasePagerAdapter) adapter;
            // Setting the position also swaps a placeholder at index for its real fragment; an
            // index at or past the page count skips that.
            if (index < adapter.getCount()) {
                ba.setCurrentPosition(index);
            }
        }
    }

    /** The page fragment at position, null when there is none (yet). */
    public Fragment getPage(int position) {
        // Returns the adapter's fragment instance for the position even if it has not yet been
        // added to the fragment manager.
        return adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
    }

    /** Redraws the tabs for the selected one (colours, indicator). */
    public void updateTabState() {
        if (tabView != null) {
            tabView.updateTabView(currentIndex);
        }
    }

    /**
     * resumePager and pausePager turn swiping on the pager back on or off, and do nothing before
     * bindViews.
     */
    public void resumePager() {
        if (viewPage != null) {
            viewPage.enableSwipe();
        }
    }

    public void pausePager() {
        if (viewPage != null) {
            viewPage.disableSwipe();
        }
    }

    /**
     * 设置adapter当前位置，不替换占位view
     */
    public void setAdapterPosition(int position) {
        // Unlike selectPage, this neither moves the pager nor swaps in a fragment; only the
        // adapter's recorded position changes, which the next populateItems uses to decide which
        // page skips its placeholder.
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof FragmentTabAdapter) {
            FragmentTabAdapter ta = (FragmentTabAdapter) adapter;
            ta.setCurrentPositionSilently(position);
        }
    }

    /**
     * PagerAdapter whose pages are fragments or placeholder views, both kept in items by position.
     * Fragments are found again by tag in the fragment manager and detached, not removed, when
     * they go off screen, and only the primary page gets menu and user-visible hints.
     */
    public abstract static class BasePagerAdapter extends PagerAdapter {
        private final FragmentManager fragmentManager;
        private FragmentTransaction transaction = null;
        /**
         * Page object last passed to setPrimaryItem; activate and deactivate switch its hints or
         * its progress view.
         */
        private Object primaryItem = null;
        /**
         * When true, populateItems puts placeholder views in place of pages that are not current
         * and have no fragment in the manager yet.
         */
        private boolean placeholderEnabled = false;
        /**
         * Page that populateItems keeps as a real fragment instead of a placeholder; updated by
         * setPrimaryItem and setCurrentPosition.
         */
        protected int currentPosition = 0;
        /**
         * One entry per page: a Fragment, a FrameLayout placeholder holding a progress view, or a
         * bare View placeholder.
         */
        ArrayList<Object> items = new ArrayList<Object>(3);
        private Context context;
        private int placeholderGravity = Gravity.CENTER;
        private int placeholderTopMargin;
        private int placeholderPadding;
        /**
         * adapter加载白点默认会加载一个子进度条view 这里添加一个配置
         */
        private boolean loadingView = true;

        /**
         * 设置防白点加载中间view padding
         */
        void setPlaceholderPadding(int padding) {
            this.placeholderPadding = padding;
        }

        void setPlaceholderTopMargin(int margin) {
            placeholderTopMargin = margin;
        }

        void setPlaceholderGravity(int gravity) {
            this.placeholderGravity = gravity;
        }

        void setLoadingView(boolean loadingView) {
            this.loadingView = loadingView;
        }

        public abstract Fragment getItem(int i);

        public abstract String getItemTag(int i);

        public BasePagerAdapter(Context context, FragmentManager fm) {
            fragmentManager = fm;
            this.context = context;
        }

        void setPlaceholderEnabled(boolean placeholderEnabled) {
            this.placeholderEnabled = placeholderEnabled;
        }

        /**
         * Only the progress view inside the placeholder changes visibility; the frame itself is
         * left as it is.
         */
        private void setPlaceholderVisibility(FrameLayout placeholder, int visibility) {
            View progressView = findProgressView(placeholder);
            if (progressView != null) {
                progressView.setVisibility(visibility);
            }
        }

        /**
         * Returns null for placeholders and for positions at or past the end of items.
         */
        Fragment getFragment(int index) {
            if (items != null && index < items.size()) {
                Object o = items.get(index);
                if (o instanceof Fragment) {
                    return (Fragment) o;
                }
            }
            return null;
        }

        View findProgressView(FrameLayout placeholder) {
            if (placeholder == null) {
                return null;
            }
            return placeholder.findViewById(R.id.progress_info);
        }

        /**
         * Marks the page as the one the user sees: a fragment gets its menu and user-visible hints
         * on, a placeholder shows its progress view; null and other objects are ignored.
         */
        void activate(Object item) {
            if (item == null) {
                return;
            }
            if (item instanceof Fragment) {
                Fragment fragment = (Fragment) item;
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            } else if (item instanceof FrameLayout) {
                setPlaceholderVisibility((FrameLayout) item, View.VISIBLE);
            }
        }

        void deactivate(Object item) {
            if (item == null) {
                return;
            }
            if (item instanceof Fragment) {
                Fragment fragment = (Fragment) item;
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            } else if (item instanceof FrameLayout) {
                setPlaceholderVisibility((FrameLayout) item, View.GONE);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Placeholders leave the container but stay in items, so instantiateItem can add the
            // same view again.
            if (object instanceof View) {
                View view = (View) object;
                if (view instanceof FrameLayout) {
                    setPlaceholderVisibility((FrameLayout) view, View.GONE);
                }
                container.removeView(view);
            } else if (object instanceof Fragment) {
                // Detach, unlike remove, keeps the fragment in the manager so findFragmentByTag
                // finds it later; one transaction collects these steps until finishUpdate.
                if (transaction == null) {
                    transaction = fragmentManager.beginTransaction();
                }
                transaction.detach((Fragment) object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Commits every attach, add and detach batched since the last update;
            // commitAllowingStateLoss lets this run even after the host's state has been saved.
            if (transaction != null) {
                transaction.commitAllowingStateLoss();
                transaction = null;
                // Runs the commit at once, so the fragments' views exist when this method returns.
                fragmentManager.executePendingTransactions();
            }
        }

        /**
         * Appends to items without clearing it, so callers clear it first, as replaceItems does.
         */
        void populateItems() {
            final int count = getCount();
            for (int i = 0; i < count; i++) {
                String tag = getItemTag(i);
                // A fragment the manager already holds under this page's tag is reused instead of
                // the list's instance.
                Fragment item = fragmentManager.findFragmentByTag(tag);
                if (item != null) {
                    items.add(item);
                } else if (placeholderEnabled && currentPosition != i) {
                    if (loadingView) {
                        FrameLayout fl = new FrameLayout(context);
                        KG11MessageLoadingView progressBar = new KG11MessageLoadingView(context);
                        progressBar.setId(R.id.progress_info);
                        // The progress view starts hidden; activate shows it when this placeholder
                        // becomes the primary page.
                        progressBar.setVisibility(View.GONE);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = placeholderGravity;
                        params.topMargin = placeholderTopMargin;
                        progressBar.setLayoutParams(params);
                        fl.addView(progressBar);
                        items.add(fl);
                    } else {
                        View view = new View(context);
                        items.add(view);
                    }

                } else {
                    items.add(getItem(i));
                }
            }
        }

        /**
         * Swaps the placeholder at pos for the real fragment; does nothing if pos already holds a
         * fragment or getItem returns null.
         */
        void replacePlaceholder(int pos) {
            Fragment fragment = getFragment(pos);
            if (fragment == null) {
                Fragment item = getItem(pos);
                if (item == null) {
                    return;
                }
                items.remove(pos);
                items.add(pos, item);
                // The old placeholder is no longer in items, so under the PagerAdapter contract
                // getItemPosition reports POSITION_NONE for it and the pager can drop it and
                // instantiate the fragment at pos.
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the object's current index in items, so moved pages report their new
            // position and replaced placeholders report POSITION_NONE.
            int index = items.indexOf(object);
            if (index != -1) {
                return index;
            }
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Used by selectPageInternal; unlike setCurrentPositionSilently, it also swaps in the
         * fragment at pos.
         */
        public void setCurrentPosition(int pos) {
            this.currentPosition = pos;
            replacePlaceholder(pos);
        }

        /**
         * Passes the host's user visibility on to the primary page: its menu and user hint, or
         * the progress view of a placeholder.
         */
        public void setUserVisible(boolean userVisible) {
            if (userVisible) {
                activate(primaryItem);
            } else {
                deactivate(primaryItem);
            }
        }

        public void setCurrentPositionSilently(int pos) {
            this.currentPosition = pos;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page object comes from items, so a placeholder view is shown until
            // replacePlaceholder swaps it out.
            Object item = items.get(position);
            if (item instanceof View) {
                View view = (View) item;
                // A view that is still attached is not added a second time.
                if (view.getParent() == null) {
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                return item;
            }
            if (!(item instanceof Fragment)) {
                return null;
            }
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            String tag = getItemTag(position);
            // Looks up by tag rather than using the items entry, so a fragment the manager already
            // holds is reattached; otherwise getItem's fragment is added to the container under
            // that tag.
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.attach(fragment);
            } else {
                fragment = getItem(position);
                transaction.add(container.getId(), fragment, getItemTag(position));
            }
            // Pages other than the primary one start with their menu and user-visible hints off;
            // setPrimaryItem turns them on later.
            if (fragment != primaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Fragments match through their root view, and placeholders are their own view.
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                return fragment.getView() == view;
            } else {
                return object == view;
            }
        }

        /**
         * No adapter state is saved or restored; pages are matched to existing fragments by tag in
         * populateItems and instantiateItem instead.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The swap runs only when the primary page changes, so repeated calls for the same
            // page do nothing.
            if (object != primaryItem) {
                deactivate(primaryItem);
                activate(object);
                currentPosition = position;
                primaryItem = object;
            }
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }

    }

    /**
     * Tab的Fragment的适配器
     */
    protected static class FragmentTabAdapter extends BasePagerAdapter {
        /**
         * Kept the same length by replaceItems; titles holds the per-page fragment tags.
         */
        private ArrayList<AbsFrameworkFragment> fragments = new ArrayList<>();
        private ArrayList<String> titles = new ArrayList<>();

        private void replaceItems(ArrayList<AbsFrameworkFragment> fragments, ArrayList<String> titles) {
            // Null lists or a length mismatch leave the adapter unchanged.
            if (fragments == null || titles == null || fragments.size() != titles.size()) {
                return;
            }
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.titles.clear();
            this.titles.addAll(titles);
            // Old entries are dropped and rebuilt, each as an existing fragment found by tag, a
            // placeholder, or the given fragment.
            items.clear();
            populateItems();
            notifyDataSetChanged();
        }

        /**
         * Shows or hides the progress view of every FrameLayout placeholder at once, leaving
         * fragment entries alone.
         */
        private void setChildrenVisibility(int visibility) {
            if (items == null) {
                return;
            }
            View progress;
            for (Object item : items) {
                if (item instanceof FrameLayout) {
                    progress = findProgressView((FrameLayout) item);
                    if (progress == null) {
                        continue;
                    }
                    progress.setVisibility(visibility);
                }
            }
        }

        public FragmentTabAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Takes untyped lists, so element types are not checked at compile time before
         * replaceItems copies them.
         */
        static void setItems(FragmentTabAdapter adapter, ArrayList fragments, ArrayList titles) {
            adapter.replaceItems(fragments, titles);
        }

        @Override
        public String getItemTag(int position) {
            // The tag comes from the titles list, which setTabList fills with the TabItemList
            // tags, not its titles.
            return titles.get(position);
        }

        public void hideAll() {
            setChildrenVisibility(View.GONE);
        }

        public void showAll() {
            setChildrenVisibility(View.VISIBLE);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, not items.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end give null, which replacePlaceholder treats as nothing to
            // swap.
            if (position < fragments.size()) {
                return fragments.get(position);
            }
            return null;
        }
    }

}
