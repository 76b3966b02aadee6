/*
 * Hosts a swipeable page of tab fragments under a title bar with back and profile buttons,
 * normally with two tabs and with one when the feature check in resetTabsIfUnavailable fails.
 * onCreate picks the starting tab from the arguments and may shrink the tab set. onViewReady then
 * builds the pager through initViews and colours the title bar. createTabFragment and loadFragment
 * fill and swap entries of the tabFragments array, and currentTab is kept in step with the pager
 * by the delegate callbacks and read by the mini-bar, exposure and current-fragment queries. Most
 * methods first call SwordProxy and, when it reports isSupported, return early or return its
 * result instead of running their own body.
 */
package com.zaltatro.ktv.android.main.activity;

import event.MainPageEvent;
import app.ktv.exposure.FragmentExposureObserver;
import app.ktv.home.ZoneHomeNavigator;
import analytics.EventReporter;
import app.stats.EasyTraceReporter;
import valrinia.PriribexFrameworkDelegate;
import login.LoginGuard;
import nightmode.NightModeUtils;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.FragmentSwipeDelegate;
import com.zaltatro.android.priribex.main.IPriribexMergeUtilsDel;
import com.zaltatro.android.mymusic.playlist.FollowMainKCircleFragment;
import com.zaltatro.android.mymusic.playlist.ILoadFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragmentContainer;
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterListFragment;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@com.zaltatro.common.base.page.PageInfoAnnotation(id = 731227753)
public class KtvXMainIndependentFragment extends KtvAbsMainFragment implements SwipeViewPage.DisallowInterceptCallback, ILoadFragment {

    /**
     * Static, so it is shared by every instance: the constructor sizes tabFragments from it and
     * createTabFragment uses it as the upper index bound.
     */
    public static int tabCount = 2;
    public static String[] tabTitles;

    static {
        // Computed once, when the class is loaded, so later changes to what resolveChatTabTitle
        // returns do not reach tabTitles.
        String chatTabTitle = KtvXMainFragment.resolveChatTabTitle();
        tabTitles = new String[]{"歌房", chatTabTitle};
    }

    private SwipeTabView tabView;
    private SwipeViewPage viewPager;
    private FragmentSwipeDelegate.FragmentTabAdapter pageAdapter;
    private View backButtonLayout;

    private FragmentTabPagerDelegate mainPagerAdapter;

    private boolean isNeedLoad = true;

    public KtvXMainIndependentFragment() {
        // The fragment array is sized from tabCount as it is at construction time, while tabTags
        // always starts with two base tags that loadFragment later extends.
        tabFragments = new KtvSwipeBaseFragment[tabCount];
        tabTags = new String[]{"KtvXSingTab",
                "KtvXYushengTab"
        };
    }

    private int currentTab = 0;

    // Accessors used by the anonymous callbacks below.
    static int getCurrentTab(KtvXMainIndependentFragment currentTab) {
        return currentTab.currentTab;
    }

    static void setCurrentTab(KtvXMainIndependentFragment fragment, int position) {
        fragment.currentTab = position;
    }

    /**
     * Static bridge called from the pager delegate's onTabSwitched, so a tab switch re-evaluates
     * the mini bar.
     */
    static void onPageChanged(KtvXMainIndependentFragment fragment) {
        fragment.updateMiniBarState();
    }

    private void applyTitleBarBackground() {
        // When the proxy handles the call, the title bar is left untouched.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209310936249885L).isSupported) {
            return;
        }
        View rootView = getView();
        // getView is null before onCreateView or after the view is destroyed, for example when a
        // skin change arrives at that time.
        if (rootView == null) {
            return;
        }
        View titleBar = rootView.findViewById(R.id.ktv_common_title_bar);
        // The checks are tried in order and the first that holds wins; if none hold, the plain
        // title colour from the current skin is used.
        if (NightModeUtils.useTransparentTitle()) {
            titleBar.setBackgroundColor(Color.TRANSPARENT);
        } else if (NightModeUtils.useCustomSkinTitle()) {
            titleBar.setBackgroundDrawable(SkinManager.getInstance().getTitleDrawable());
        } else if (NightModeUtils.useDefaultSkinTitle()) {
            titleBar.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.skin_title));
        } else {
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE));
        }
    }

    private void updateMiniBarState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209358180891160L).isSupported) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.e("torahlogh", "checkPriribexMiniBar --- getCurrentFragment:" + getCurrentFragment());
        }
        // If the bar should show, it is refreshed only while this fragment is the host's current
        // fragment; otherwise any attached chat is detached from the mini bar.
        if (hasPriribexMiniBar()) {
            if (getCurrentFragment() instanceof KtvXMainIndependentFragment) {
                ViewPagerFrameworkDelegate delegate = getDelegate();
                if (delegate != null && delegate.getPriribexMiniBar() != null) {
                    delegate.getPriribexMiniBar().updateMiniBar(true);
                }
            }
        } else {
            ViewPagerFrameworkDelegate delegate = getDelegate();
            if (delegate != null && delegate.getPriribexMiniBar() != null) {
                delegate.getPriribexMiniBar().detachChat();
            }
        }
    }

    private void resetTabsIfUnavailable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209371065793051L).isSupported) {
            return;
        }
        // On failure, the page collapses to the first tab alone. tabTitles and tabCount are
        // static, so these single-tab values also hold for instances created later in the process.
        if (!KtvXMainFragment.isFeatureEnabled(true)) {
            tabTitles = new String[]{"歌房"};
            tabTags = new String[]{"KtvXSingTab"};
            tabCount = 1;
            tabFragments = new KtvSwipeBaseFragment[1];
            // Forces the first tab, so a default of 1 read from the arguments cannot index past
            // the one-element array.
            currentTab = 0;
        }
    }

    private void hideTabIndicator(SwipeTabView tab) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tab, this, 209366770825754L).isSupported) {
            return;
        }
        if (tab == null) {
            return;
        }
        tab.setHideIndicator(true);
    }

    private boolean isCurrentFragmentMergeable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209362475858457L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The range check guards against a tab count that has shrunk: with currentTab 1 and a
        // one-element array, it returns false rather than throwing.
        if (currentTab >= 0 && currentTab < tabFragments.length) {
            return tabFragments[currentTab] instanceof IPriribexMergeUtilsDel;
        }
        return false;
    }

    public static boolean isLiveEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 209341001021468L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result, the live branch is always taken.
        return true;
    }

    private void initViews() {
        // Anonymous delegate subclass that adds page callbacks on top of FragmentTabPagerDelegate;
        // it is registered before setupViewPager runs.
        mainPagerAdapter = new FragmentTabPagerDelegate(this) {
            @Override
            public void onTabSwitched(int lastPosition, boolean currentCheckStatus) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(lastPosition, currentCheckStatus, this, 208829899905565L).isSupported) {
                    return;
                }
                super.onTabSwitched(lastPosition, currentCheckStatus);
                // Runs after the base switch, so updateMiniBarState sees the new tab.
                onPageChanged(KtvXMainIndependentFragment.this);
            }

            @Override
            public void setCurrentIndex(int position) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 208825604938268L).isSupported) {
                    return;
                }
                super.setCurrentIndex(position);
                // Keeps currentTab in step with the pager, so getCurrentFragment2, hasPriribexMiniBar
                // and the exposure report see the shown tab.
                setCurrentTab(KtvXMainIndependentFragment.this, position);
            }

            @Override
            public void onPageSelected(int position) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 208834194872862L).isSupported) {
                    return;
                }
                super.onPageSelected(position);
                // Each position reports its own click event: position 1 reports the live or the
                // song-pick event depending on isLiveEnabled, and position 0 sends an extra "1"
                // value.
                if (position == 1) {
                    if (isLiveEnabled()) {
                        EventReporter.onEvent(getActivity(), "ktv_ksing_top_live_click");
                    } else {
                        EventReporter.onEvent(getActivity(), "ktv_ksing_top_picksong_click");
                    }
                } else if (position == 0) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_oblerex_click", "1");
                } else if (position == 3) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_myinfo_click");
                }
            }
        };
        registerPagerDelegate(mainPagerAdapter);

        tabView = (SwipeTabView) findViewById(R.id.ktv_swipe_tab);
        backButtonLayout = findViewById(R.id.ktv_title_btn_back_layout);
        View myLayout = findViewById(R.id.ktv_maintab_my_layout);
        // The back button closes this page through the framework's finish.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KtvXMainIndependentFragment.this.finish();
            }
        });
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A throttled tap or a missing network silently ignores the click, and only then
                // is the click event reported.
                if (CommonUtil.isThrottled()) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    return;
                }
                EventReporter.onEvent(getContext(), "ktv_ksing_top_myinfo_click");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Navigation happens only while the fragment is still alive.
                        if (isAlive()) {
                            ZoneHomeNavigator.navigateToHomeWithJumpType(KtvXMainIndependentFragment.this, 5);
                        }
                    }
                };
                // Without a valid user id, the login page opens instead, and this runnable is not
                // run, so navigation does not resume after login from here.
                if (GlobalUser.hasValidUserId()) {
                    runnable.run();
                } else {
                    LoginGuard.openLoginPage(getContext());
                }
            }
        });
        viewPager = (SwipeViewPage) findViewById(R.id.ktv_view_pager);

        // Order matters: titles are bound to the tab view before the pager is set up with
        // currentTab as its first page, and pageAdapter can only be read after setupViewPager has
        // created it.
        hideTabIndicator(tabView);
        mainPagerAdapter.bindTabView(tabView, tabTitles);
        mainPagerAdapter.setupViewPager(getChildFragmentManager(), viewPager, tabFragments, tabTags, currentTab);
        pageAdapter = mainPagerAdapter.pagerAdapter;
    }

    @Override
    public void loadFragment(KtvSwipeBaseFragment fragment, final int page, boolean toResume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(fragment, page, toResume, this, 209332411086874L).isSupported) {
            return;
        }
        // Replaces the tab's fragment in place; page must be within tabFragments, and pageAdapter
        // must already exist, so this needs initViews to have run.
        tabFragments[page] = fragment;
        // The tag becomes the previous tag followed by the new fragment's simple class name,
        // giving the swapped fragment a different tag in the adapter.
        tabTags[page] += fragment.getClass().getSimpleName();
        pageAdapter.updateFragmentByIndex(page, fragment, tabTags[page]);
        if (toResume) {
            // Posting to the view pager defers onFragmentResume until after the adapter change has
            // been handled on the main thread.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    fragment.onFragmentResume();
                }
            });
        }
        // Swapping a tab's fragment can change whether the current fragment implements
        // IPriribexMergeUtilsDel, so the mini bar is re-evaluated.
        updateMiniBarState();
    }

    @Override
    public boolean hasPriribexMiniBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209336706054171L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With the priribex framework on, the base class decides. Otherwise the bar is shown only
        // when the current tab's fragment implements IPriribexMergeUtilsDel.
        if (PriribexFrameworkDelegate.isPriribexEnabled()) {
            return super.hasPriribexMiniBar();
        }
        return isCurrentFragmentMergeable();
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209315231217182L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209375360760348L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(activity, this, 209289461413400L).isSupported) {
            return;
        }
        super.onAttach(activity);
        // The exposure observer follows this fragment's lifecycle through bindLifecycle; on each
        // exposure it reports the title of the tab that is showing at that moment.
        new FragmentExposureObserver(null) {
            @Override
            public void onExpose() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209280871478302L).isSupported) {
                    return;
                }
                // Skips the report when currentTab lies beyond the titles, for example a tab index
                // of 1 after the titles were cut to one entry.
                if (getCurrentTab(KtvXMainIndependentFragment.this) < tabTitles.length) {
                    EasyTraceReporter.reportDefault(new com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(Function2Part1.INDEPENDENT_TAB_EXPOSURE).setSvar1(tabTitles[getCurrentTab(KtvXMainIndependentFragment.this)]));
                }
            }
        }.bindLifecycle(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 209293756380697L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The default tab is read from "extras_default_tab", and 0 is used when that key is
        // absent.
        if (getArguments() != null) {
            currentTab = getArguments().getInt("extras_default_tab", 0);
        }
        // The tab set is reduced before restoreTabFragments runs, so the restore works against the
        // final array size.
        resetTabsIfUnavailable();
        restoreTabFragments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 209298051347994L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ktv_x_main_independent_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209379655727645L).isSupported) {
            return;
        }
        super.onDestroyView();
        // The chat is detached only when the priribex framework is off, the same case in which
        // hasPriribexMiniBar ignores the base class.
        PriribexFrameworkDelegate delegate = getDelegate().getPriribexMiniBar();
        // The chat is detached only when the priribex framework is off, the same case in which
        // hasPriribexMiniBar ignores the base class.
        if (delegate != null && !PriribexFrameworkDelegate.isPriribexEnabled()) {
            delegate.detachChat();
        }
    }

    public void onEventMainThread(MainPageEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(event, this, 209345295988765L);
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209323821152280L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        applyTitleBarBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delegates are initialised before the page-show event is reported and the title delegate
        // is enabled.
        initDelegates();
        EventReporter.onEvent(getActivity(), "ktv_changliao_independent_page_show");
        enableTitleDelegate();
    }

    @Override
    public void requestDisallowInterceptTouchEvent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 209319526184479L).isSupported) {
            return;
        }
        // Stops the pager's parent from intercepting the rest of the current touch gesture, so the
        // swipe stays with the inner page.
        if (viewPager != null && viewPager.getParent() != null) {
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Nullable
    @Override
    public AbsFrameworkFragment getCurrentFragment2() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209306641282588L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // Returns null when currentTab is out of range; an in-range slot can itself still be null
        // if that tab has not been created yet.
        if (currentTab >= 0 && currentTab < tabFragments.length) {
            return tabFragments[currentTab];
        }
        return null;
    }

    @Override
    public void onViewReady(View rootView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rootView, this, 209302346315291L).isSupported) {
            return;
        }
        super.onViewReady(rootView);
        // initViews runs before the title bar is coloured, once the base class has handled the
        // ready root view.
        initViews();
        applyTitleBarBackground();
    }

    @Override
    public boolean hasTitleBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209285166445599L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public KtvSwipeBaseFragment createTabFragment(@IntRange(from = Long.MIN_VALUE) int index, boolean noCache) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(index, noCache, this, 209353885923359L);
            if (result.isSupported) {
                return (KtvSwipeBaseFragment) result.result;
            }
        }
        // Indexes outside 0 to tabCount minus 1 return null; with two tabs, an index of 2 gives
        // null.
        if (0 <= index && index < tabCount) {
            Bundle b = new Bundle();
            switch (index) {
                case 0: {
                    // An existing fragment is reused unless noCache forces a new one, while the
                    // arguments bundle below is rebuilt on every call.
                    if (tabFragments[index] == null || noCache) {
                        tabFragments[index] = new KTVCenterFragmentContainer();
                    }
                    // The first tab gets fixed arguments: index 1, the live source code from
                    // KtvCenterListFragment, source "9", and flags that mark this page and hide
                    // the title navigation.
                    b.putInt("index", 1);
                    b.putInt("flag_live_come_from", KtvCenterListFragment.liveComeFromCode);
                    b.putBoolean("flag_is_from_changliao_independent_page", true);
                    b.putString("CENTER_SOURCE", "9");
                    b.putBoolean("noTitleNavView", true);
                    break;
                }
                case 1: {
                    if (tabFragments[index] == null || noCache) {
                        // A new second tab is either a LiveMainXTabFragment or a
                        // FollowMainKCircleFragment, depending on isLiveEnabled, and either one
                        // gets this fragment as its loader and container id 1.
                        if (isLiveEnabled()) {
                            LiveMainXTabFragment f = new LiveMainXTabFragment();
                            f.setLoadFragment(this);
                            f.setContainerId(1);
                            tabFragments[index] = f;
                            // Only the live variant gets source code 3 and the flag that cancels
                            // the player bar's bottom margin.
                            b.putInt("flag_live_come_from", 3);
                            b.putBoolean("flag_cancel_changliao_page_player_bar_bottom_margin", true);
                        } else {
                            LiveMainXTabFragment f = new FollowMainKCircleFragment();
                            f.setLoadFragment(this);
                            f.setContainerId(1);
                            tabFragments[index] = f;
                        }
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (tabFragments[index] == null || noCache) {
                        LiveMainXTabFragment f = new MineMainXTabFragment();
                        f.setLoadFragment(this);
                        f.setContainerId(3);
                        tabFragments[index] = f;
                    }
                    // The current global user id is passed to this tab under "zone_player_id".
                    b.putLong("zone_player_id", GlobalUser.getUserId());
                    break;
                }
            }
            // Arguments and the host activity are set on each call, so the returned fragment
            // always carries the bundle built on this call.
            tabFragments[index].setArguments(b);
            tabFragments[index].setActivity((AbsFrameworkActivity) getActivity());
            return tabFragments[index];
        }
        return null;
    }
}
