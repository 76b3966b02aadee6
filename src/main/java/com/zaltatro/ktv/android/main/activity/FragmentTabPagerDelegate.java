/*
 * Keeps a row of swipe tabs and a pager of child fragments in step for a host fragment.
 * bindTabView sends tab taps to the adapter and pager, and setupViewPager builds the adapter and
 * listens for page changes. Both routes meet in the shared currentIndex, which the swipe limits
 * and the duplicate-selection check read. On each real page change the listener updates
 * currentIndex, tells every child whether it is selected, then runs the onTabSwitched and
 * onPageSelected hooks and moves the tab highlight. Most methods first ask SwordProxy and return
 * early when it reports isSupported.
 */
package com.zaltatro.ktv.android.main.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentManager;

import app.ktv.homestat.KtvModuleInitializer;

import com.zaltatro.android.common.delegate.FragmentSwipeDelegate.FragmentTabAdapter;
import com.zaltatro.common.base.MainFragmentViewPage;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.sub.ViewPagerLifecycleManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FragmentTabPagerDelegate extends KtvBaseDelegate {

    /**
     * Stored only at the end of setupViewPager, so it is null before then and tab taps cannot move
     * the pager.
     */
    protected ViewPager viewPager;
    protected SwipeTabView tabView;
    protected FragmentTabAdapter pagerAdapter;
    /**
     * Index of the selected page, written in this class only through setCurrentIndex; the swipe
     * callbacks and the duplicate check in onPageSelected read it at call time.
     */
    protected int currentIndex;
    /**
     * resumeCurrentFragment acts only while this is true and clears it at once, so each time it is
     * set yields at most one resume.
     */
    private boolean resumePending = false;

    public FragmentTabPagerDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void bindTabView(SwipeTabView tabView, String[] titles) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(tabView, titles, this, 210105505211422L).isSupported) {
            return;
        }
        // A null tab view is neither wired nor stored, so selectTab and the scroll indicator skip
        // it; titles must be non-null, since Arrays.asList would throw on a null array.
        if (tabView == null) return;
        tabView.setTabArray(Arrays.asList(titles));
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 210135569983005L).isSupported) {
                    return;
                }
                // The fields are read when the tap happens, not when the listener is built, so
                // binding before setupViewPager works once setup has stored the adapter and pager.
                FragmentTabAdapter adapter = pagerAdapter;
                if (adapter != null) {
                    adapter.setCurrentPosition(index);
                }
                ViewPager viewPager = FragmentTabPagerDelegate.this.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(index, false);
                }
            }
        });
        this.tabView = tabView;
    }

    /**
     * The listeners keep the fragments array and match its slots to pager positions by index, so
     * it must stay in the same order as the pages.
     */
    public void setupViewPager(FragmentManager fm, ViewPager viewPager, final KtvSwipeBaseFragment[] fragments, String[] titles, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(fm, viewPager, fragments, titles, index, this, 210114095146520L).isSupported) {
            return;
        }
        KGFrameworkFragment fragment = getFragment();
        if (fragment == null) return;
        // Returns without changing anything when an input is missing or fragments is empty; titles
        // must be non-null because only its length is checked.
        if (fm == null || viewPager == null || fragments == null || fragments.length == 0 || titles.length == 0) {
            return;
        }
        // Stored first because setData, the lifecycle manager and the final setCurrentItem all
        // read currentIndex rather than index, so an overriding setCurrentIndex decides the start
        // page.
        setCurrentIndex(index);
        final int count = fragments.length;
        // Asks for count - 1 offscreen pages, e.g. 2 for three fragments, which covers every page
        // but the shown one.
        viewPager.setOffscreenPageLimit(count - 1);
        final FragmentTabAdapter adapter = new FragmentTabAdapter(getActivity(), fm);
        adapter.setRemoveOnDestroy(true);
        adapter.setPlaceholderEnabled(true);
        // The arrays are copied into new lists, so later writes to the caller's arrays do not
        // reach the adapter; the listeners below still use the original fragments array.
        adapter.setData(
                new ArrayList<>(Arrays.asList(fragments)),
                new ArrayList<>(Arrays.asList(titles)),
                currentIndex
        );
        fragment.setChildFragmentLifecycleManager(new ViewPagerLifecycleManager(fragment, viewPager, adapter, currentIndex));
        viewPager.setAdapter(adapter);
        // Only these two pager types get swipe limits; any other ViewPager gets none.
        if (viewPager instanceof SwipeViewPage) {
            ((SwipeViewPage) viewPager).setSwipeCallback(new SwipeViewPage.SwipeCallback() {
                @Override
                public boolean canLeftSwipe() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 208756885460508L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // With three pages, index 0 fails 0 > 0 and blocks a left swipe, while index 1
                    // or 2 allows it.
                    return currentIndex > 0;
                }

                @Override
                public boolean canRightSwipe() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 208761180427805L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // count is fixed at setup, so with three pages index 2 fails 2 < 2 and blocks
                    // a right swipe.
                    return currentIndex < (count - 1);
                }
            });
        } else if (viewPager instanceof MainFragmentViewPage) {
            ((MainFragmentViewPage) viewPager).setSwipeCallback(new MainFragmentViewPage.SwipeCallback() {
                @Override
                public void onSwipe() {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 208602266635800L).isSupported) {
                        return;
                    }
                }

                @Override
                public boolean canLeftSwipe() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 208593676700702L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return currentIndex > 0;
                }

                @Override
                public boolean canRightSwipe() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 208597971667999L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return currentIndex < (count - 1);
                }
            });
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 208765475395102L).isSupported) {
                    return;
                }
                if (tabView != null) {
                    tabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
                }
                // Each scroll step calls resumeCurrentFragment, which does work only while
                // resumePending is set.
                resumeCurrentFragment(fragments, position);
            }

            @Override
            public void onPageSelected(int position, boolean byScroll) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(position, byScroll, this, 208769770362399L).isSupported) {
                    return;
                }
                // Drops repeat selections, including the initial setCurrentItem at the end of
                // setup if the pager reports it, because currentIndex already holds that position.
                if (currentIndex == position) {
                    return;
                }
                setCurrentIndex(position);

                // byScroll is passed on as the smooth flag of onTabSwitched.
                onTabSwitched(position, byScroll);

                // Null slots are skipped; alive fragments learn whether they are selected, while
                // the others get swiping turned off in the selected slot and on in every other
                // slot.
                for (int i = 0; i < fragments.length; i++) {
                    KtvSwipeBaseFragment item = fragments[i];
                    if (item == null) {
                        continue;
                    }
                    if (item.isAlive()) {
                        if (position == i) {
                            item.onPageSelected(true);
                            setCurrentIndex(position);
                        } else {
                            item.onPageSelected(false);
                        }
                    } else {
                        if (position == i) {
                            item.setSwipeEnabled(false);
                            setCurrentIndex(position);
                        } else {
                            item.setSwipeEnabled(true);
                        }
                    }
                }

                // Runs on every real page change, after the children are updated and before the
                // outer hook.
                KtvModuleInitializer.init(getActivity());

                // Qualified with the outer class because the listener declares its own
                // onPageSelected, which would hide the one-argument outer method.
                FragmentTabPagerDelegate.this.onPageSelected(position);
                // Keeps the tab highlight in step after the pager moves, whether by swipe or by
                // tap.
                selectTab(position);
            }

            @Override
            public void onPageSelectedAfterAnimation(int position) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 208774065330200L).isSupported) {
                    return;
                }
                // Uses the adapter captured at setup, not the pagerAdapter field.
                adapter.setCurrentPosition(position);
            }
        });
        // Both views start on currentIndex; the fields are stored only after this, so tab taps
        // reach the new pager and adapter only once setup is done.
        selectTab(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);
        this.viewPager = viewPager;
        this.pagerAdapter = adapter;
    }

    /**
     * Sets the index, calls onFragmentResume if that slot is in range and alive, then calls
     * onPageSelected(index) either way.
     */
    public void resumeCurrentFragment(KtvSwipeBaseFragment[] fragments, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(fragments, index, this, 210118390113817L).isSupported) {
            return;
        }
        if (resumePending) {
            resumePending = false;
            setCurrentIndex(index);
            if (fragments.length > index && fragments[currentIndex].isAlive()) {
                fragments[currentIndex].onFragmentResume();
            }
            FragmentTabPagerDelegate.this.onPageSelected(index);
        }
    }

    /**
     * Hook run after currentIndex is updated and before the children are told; it does nothing
     * here beyond the proxy check.
     */
    public void onTabSwitched(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index, boolean smooth) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(index, smooth, this, 210126980048411L).isSupported) {
            return;
        }
    }

    /**
     * Overrides must call super, since the swipe limits, the duplicate check and the resume path
     * all read the field set here.
     */
    @CallSuper
    public void setCurrentIndex(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 210122685081114L).isSupported) {
            return;
        }
        currentIndex = index;
    }

    /**
     * Moves the tab highlight, or does nothing if no tab view was bound.
     */
    public void selectTab(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 210109800178719L).isSupported) {
            return;
        }
        if (tabView != null) {
            tabView.setCurrentItem(index);
        }
    }

    /**
     * Hook for subclasses, run after each real page change and from resumeCurrentFragment; empty
     * here beyond the proxy check.
     */
    public void onPageSelected(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 210131275015708L).isSupported) {
            return;
        }
    }
}
