/*
 * Runs a tabbed centre page: it supplies the tab list and, per tab id, the child fragment class
 * and arguments that the base class turns into child pages. onViewCreated applies the UI mode
 * before super, then the optional immerse mode, starts the IntervalDispatcher, reports the show
 * event, attaches the AIK tab and calls refreshRecharge, while initChildDelegates builds four view
 * delegates. Parent lifecycle calls are passed on to the current child page. Immerse state lives
 * in immerseModeEntered and immerseHeight, set by applyImmerseMode. Most methods first offer the
 * call to SwordProxy when SwordSwitches.switches2 is set, and return at once if it reports the
 * call supported.
 */
package com.zaltatro.ktv.android.oblerex.activity;

import app.dynamic.event.BooleanEvent;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.aik.KtvCenterAIKConfig;
import com.zaltatro.ktv.android.oblerex.delegate.KtvCenterFollowsOnlineDelegate;
import com.zaltatro.ktv.android.oblerex.entity.KtvTabEntity;
import com.zaltatro.ktv.android.main.activity.KtvKg12FunUtil;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tab.TabTitleProvider;

import app.ktv.centerfuncs.KtvCenterTabEditDelegate;
import app.ktv.centerfuncs.TopEntrancePresenter;
import app.ktv.centerfuncs.SingTogetherLevelDelegate;
import app.stats.EasyTraceReporter;
import analytics.EventReporter;
import lorderel.KtvCenterTabDelegate;
import ktv.center.ClientInfo;
import ktv.center.IntervalDispatcher;
import ktv.center.KtvCenterTabSequenceUtil;
import ktv.center.KtvUiMode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

/**
 * 歌房首页
 */
@PageInfoAnnotation(id = 751077112)
public class KTVCenterFragment extends AbsKTVCenterFragment implements KtvKg12FunUtil.ImmerseModeAware {
    /**
     * Set in initChildDelegates and null until then, which is why loadFollowsData and the parent
     * pause and resume calls check it before use.
     */
    private KtvCenterFollowsOnlineDelegate followsOnlineDelegate;
    /**
     * Static, so it is shared by every instance of this class; in this class it is only ever
     * cleared, on fragment resume and in onDestroyView.
     */
    public static boolean sImmerseModeActive = false;
    /**
     * Becomes true once applyImmerseMode finds the step-into-immerse argument, the global switch
     * on and the content root view; it gates the immerse event handler and the double-click path,
     * and nothing in this class sets it back to false.
     */
    private boolean immerseModeEntered = false;
    /**
     * Extra pixel height added to the content root in immerse mode; it stays -1 until
     * applyImmerseMode computes it, and getImmerseMode returns it as is.
     */
    private int immerseHeight = -1;

    /**
     * Kept from onViewCreated so onConfigurationChanged can apply immerse mode again; it is null
     * before the view exists.
     */
    private View rootView;

    /**
     * Retitles the tab whose id is 100 from the event flag through TabTitleProvider, then
     * refreshes one child page: the first live IKRoomRecommendList met while walking the fragments
     * map. Nothing happens when the event, swipe delegate, tab view or that tab item is missing.
     */
    public void onEventMainThread(final BooleanEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 201945068763666L).isSupported) {
            return;
        }
        int index = KtvCenterTabSequenceUtil.indexOfTab(100);
        if (event != null && swipeDelegate != null && swipeDelegate.getTabView() != null &&
                swipeDelegate.getTabView().getIndexTabItem(index) != null) {
            swipeDelegate.getTabView().getIndexTabItem(index).setText(TabTitleProvider.getTitle(event.getFlag()));

            Iterator<Map.Entry<Integer, KtvSwipeBaseFragment>> iterator = fragments.entrySet().iterator();
            while (iterator.hasNext()) {
                KtvSwipeBaseFragment fragment = iterator.next().getValue();
                if (fragment != null
                        && fragment.isAlive()
                        && (fragment instanceof IKRoomRecommendList)) {
                    refreshFragment(fragment);
                    // Stops after the first match, so at most one recommend list is refreshed per
                    // event.
                    break;
                }
            }

        }
    }


    /**
     * Reacts only after applyImmerseMode has entered immerse mode, and lets the current child page
     * update for the new state.
     */
    public void onEventMainThread(KtvKg12FunUtil.ImmerseModeEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 201957953665557L).isSupported) {
            return;
        }
        // center需要对沉浸模式的切换做出反应
        if (immerseModeEntered) {
            updateImmerseState(getCurrentFragment());
        }
    }

    /**
     * Adds the AIK tab view only when KtvCenterAIKConfig allows it; the delegate is attached to
     * the view but, unlike those in initChildDelegates, it is not passed to addDelegate.
     */
    private void attachAIKTab(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 201932183861271L).isSupported) {
            return;
        }
        if (!KtvCenterAIKConfig.checkObleRexShowAIKTab()) return;
        KtvCenterTabDelegate delegate = new KtvCenterTabDelegate(this);
        delegate.attachView(rootView);
    }

    /**
     * Tab id 100 is the same id the BooleanEvent handler looks up for retitling and the one
     * createTabArguments gives the live come-from flag.
     */
    @Override
    public int getRecommendTabId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201970838567952L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 100;
    }

    @Override
    public List<KtvTabEntity> getTabEntities(boolean rebuild) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rebuild, this, 201975133535249L);
            if (result.isSupported) {
                return (List<KtvTabEntity>) result.result;
            }
        }
        // With rebuild true, KtvCenterTabSequenceUtil builds the tab list again; otherwise its
        // current list is returned.
        if (rebuild) {
            return KtvCenterTabSequenceUtil.buildTabs();
        } else {
            return KtvCenterTabSequenceUtil.getTabs();
        }
    }


    /**
     * Refreshes recharge state on each new intent, after the base class has handled the intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 202030968110614L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        refreshRecharge();
    }

    @Override
    public void onTabSelected2(@IntRange(from = -2147483648L) int tabId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tabId, this, 202048147980306L).isSupported) {
            return;
        }
        super.onTabSelected2(tabId);
        // The argument is used as a position into tabEntities and the entity's own id is compared.
        // Selecting tab id 107 turns pull-to-refresh off and reports the AIK tab click with the
        // page name, while other tabs leave the pull mode as onPageSelected set it.
        if (tabEntities.get(tabId).getTabId() == 107) {
            pullToRefreshLayout.setMode(PullMode.DISABLED);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.AIK_TAB_CLICK).setSvar1("歌房"));
        }
    }

    @Override
    public void onPageSelected(@IntRange(from = -2147483648L) int tabId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tabId, this, 202043853013009L).isSupported) {
            return;
        }
        super.onPageSelected(tabId);
        // Pull-to-refresh is off for tab id 107 and pull-from-start for every other tab, so paging
        // away from that tab turns refreshing back on.
        if (tabEntities.get(tabId).getTabId() == 107) {
            pullToRefreshLayout.setMode(PullMode.DISABLED);
        } else {
            pullToRefreshLayout.setMode(PullMode.PULL_FROM_START);
        }
    }

    @Override
    public void onPullDownRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201992313404437L).isSupported) {
            return;
        }
        super.onPullDownRefresh();
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("KTVCenterFragment", "直播-歌房首页 pullDown2Refresh4This");
        // Besides the base refresh, each pull also reloads the follows-online data.
        loadFollowsData();
    }

    @Override
    public void onFragmentSelected(KtvSwipeBaseFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, this, 201940773796369L).isSupported) {
            return;
        }
        super.onFragmentSelected(fragment);
        // 可见的时候才执行action
        if (KtvMainUtil.containsFragment(TopFragmentProvider.getCurrentFragment(), this)) {
            // Leaves immerse mode whenever a child page is selected while this page is among the
            // top fragment's pages.
            KtvKg12FunUtil.exitImmerseMode();
        }
    }

    /**
     * Loads the follows-online data through its delegate; this is a no-op before
     * initChildDelegates has created the delegate.
     */
    private void loadFollowsData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201996608371734L).isSupported) {
            return;
        }
        if (followsOnlineDelegate != null) {
            followsOnlineDelegate.loadData();
        }
    }

    @Override
    public void onReloadData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201983723469843L).isSupported) {
            return;
        }
        super.onReloadData();
        // A reload also refreshes the follows data, the same as a pull-down does.
        loadFollowsData();
    }

    @Override
    public void onUserInvisible() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202035263077911L).isSupported) {
            return;
        }
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202026673143317L).isSupported) {
            return;
        }
        super.onUserVisible();
    }

    @Override
    public void onParentStart() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202013788241426L).isSupported) {
            return;
        }
        super.onParentStart();

        // After the base class handles the start, it is passed on to the current child page if one
        // exists; onParentStop, onParentPause and onParentResume follow the same pattern.
        KtvSwipeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onParentStart();
        }
    }

    @Override
    public void onParentStop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202018083208723L).isSupported) {
            return;
        }
        super.onParentStop();

        KtvSwipeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onParentStop();
        }
    }

    @Override
    public void onParentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202009493274129L).isSupported) {
            return;
        }
        super.onParentPause();

        // Pause goes to the follows delegate before the current child page, and resume keeps the
        // same order.
        if (followsOnlineDelegate != null) followsOnlineDelegate.onParentPause();

        KtvSwipeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onParentPause();
        }
    }

    @Override
    public void onParentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202005198306832L).isSupported) {
            return;
        }
        super.onParentResume();

        if (followsOnlineDelegate != null) followsOnlineDelegate.onParentResume();

        KtvSwipeBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onParentResume();
        }
    }

    @Override
    public int getImmerseMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201949363730963L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the immerse pixel offset, not a mode flag: -1 until applyImmerseMode has
        // computed it.
        return immerseHeight;
    }

    @Override
    public void onTabDoubleClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 201953658698260L).isSupported) {
            return;
        }
        // 双击tab时，退出沉浸模式
        if (immerseModeEntered) {
            // Ignored while a refresh is running or the layout is absent. Otherwise it exits
            // immerse mode, lets the current page update and starts a refresh; without immerse
            // mode the base double-click handling runs.
            if (pullToRefreshLayout == null || pullToRefreshLayout.isRefreshing()) return;
            KtvKg12FunUtil.exitImmerseMode();
            updateImmerseState(getCurrentFragment());
            triggerRefresh();
        } else {
            super.onTabDoubleClick();
        }
    }

    @Override
    public void onContentViewAttached(View rootView) {
        if (SwordSwitches.switches2 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(rootView, this, 201979428502546L).isSupported;
        }
    }

    /**
     * Extends the content root view by immerseHeight when the arguments carry
     * arg_step_into_immerse_mode and immerse mode is enabled globally. It resets the height to
     * MATCH_PARENT, requests layout and, 100 ms later, adds immerseHeight to the measured height,
     * while a measured height of 0 leaves MATCH_PARENT. It is called from onViewCreated and again
     * on each configuration change.
     */
    private void applyImmerseMode(final View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 201936478829072L).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        // 检查intent中，是否有带immerseMode
        if (arguments != null && arguments.getBoolean("arg_step_into_immerse_mode", false)) {
            // 全局禁用则不执行
            if (!KtvKg12FunUtil.isImmerseModeEnabled()) return;
            final View contentView = ViewUtils.findView(rootView, R.id.ktv_oblerex_center_root);
            if (contentView != null) {
                immerseModeEntered = true;
                // 现在本地尝试设置view高度
                // 获取tab高度 + playingBar高度 - navbar
                immerseHeight = SongPage.getBottomBarHeight() - SystemUtils.getNavBarHeight();
                if (KtvKg12FunUtil.hasDiscoveryTab()) {//加上发现频道tab高度
                    immerseHeight += activity.getResources().getDimensionPixelOffset(R.dimen.kg_x_main_discovery_tab_height);
                }
                // The height goes back to MATCH_PARENT first, so the delayed step measures the
                // parent-bound height and not one already enlarged by an earlier call.
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                contentView.requestLayout();
                // The height is read only after 100 ms, once the requested layout has had time to
                // measure the view; while the view is unmeasured its height is 0 and nothing
                // changes.
                contentView.postDelayed(new Runnable() {
                    public void run() {
                        if (contentView.getMeasuredHeight() > 0) {
                            contentView.getLayoutParams().height = contentView.getMeasuredHeight() + immerseHeight;
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("stepIntoImmerseMode", "rootHeight=" + contentView.getLayoutParams().height);
                        }
                    }
                }, 100);

            }
        }
    }

    /**
     * Asks KtvModule for the target manager on the main thread under the tag
     * FragmentStartHelper:refreshReCharge, and load errors go to DexLoadErrorAction. It is called
     * from onViewCreated and onNewIntent.
     */
    public void refreshRecharge() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202039558045712L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("FragmentStartHelper:refreshReCharge").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches2 == null
                        || !SwordProxy.proxy1Arg(iKtvTargetManager, this, 202061032882197L).isSupported) {
                    iKtvTargetManager.getRecommendHelper();
                    throw null;
                }
            }
        },  new DexLoadErrorAction());

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 202052442947603L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // rootView is set only in onViewCreated, so a change before the view exists is ignored;
        // otherwise the immerse height is computed and applied again for the new configuration.
        if (rootView != null) {
            applyImmerseMode(rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 201927888893974L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktv_new_center_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202022378176020L).isSupported) {
            return;
        }
        // 恢复颜色模式
        KtvUiMode.restore(this);
        // Clears the shared static flag after restoring the UI mode and before the base class
        // tears down the view.
        sImmerseModeActive = false;
        super.onDestroyView();
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 202000903339031L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // Each resume clears the shared immerse flag and reports one bottom-tab exposure event.
        sImmerseModeActive = false;
        EventReporter.onEvent(activity, "ktv_ksing_bottom_ktv_tab_exposure");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 先设置颜色模式
        KtvUiMode.apply(this, KtvUiMode.parse(getArguments() != null ? getArguments().getString("key_ktv_center_ui_mode", null) : null));
        super.onViewCreated(view, savedInstanceState);
        // Stored before applyImmerseMode so that onConfigurationChanged can call it again later.
        rootView = view;
        // 接着设置沉浸模式
        applyImmerseMode(view);
        // Starts the shared default IntervalDispatcher with this fragment.
        IntervalDispatcher.getDefaultInstance().start(this);
        //歌房首页面展示
        EventReporter.onEvent(view.getContext(), "ktv_center_homepage_show", "", getSubTabId(), String.valueOf(ClientInfo.getInstance().getState()));

        //注入AIK Assistant 开启按钮
        attachAIKTab(view);

        refreshRecharge();
    }

    /**
     * Adds tab-specific entries to the base arguments by tab id: 101, 102, 103 and 104 get index
     * 2, 3, 5 and 6, and 106 gets ARG_BAND_FROM 1. Tab 100 gets the live come-from code only when
     * this page was opened from a live entrance or the live page, and any other id keeps the base
     * arguments.
     */
    @NonNull
    @Override
    public Bundle createTabArguments(KtvTabEntity tabData) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabData, this, 201966543600151L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        Bundle b = super.createTabArguments(tabData);
        switch (tabData.getTabId()) {
            case 100:
                if (isFromLiveEntrance() || isFromLivePage()) {
                    b.putInt("flag_live_come_from", KtvCenterListFragment.liveComeFromCode);
                }
                break;
            case 101:
                b.putInt("index", 2);
                break;
            case 102:
                b.putInt("index", 3);
                break;
            case 103:
                b.putInt("index", 5);
                break;
            case 104:
                b.putInt("index", 6);
                break;
            case 106:
                b.putInt("ARG_BAND_FROM", 1);
                break;
            default:
                break;
        }
        return b;
    }

    /**
     * Maps a tab id to its child fragment class and defaults to KtvCenterListFragment. Tab 105
     * uses KtvCenterListMineFragment, and tab 107 loads KtvCenterBChildAIKFragment by name,
     * keeping the default when that class is not found.
     */
    @Override
    @NonNull
    public Class<? extends KtvSwipeBaseFragment> getTabFragmentClass(@NonNull KtvTabEntity tabData) {
        Class<? extends KtvSwipeBaseFragment> fragmentClass = KtvCenterListFragment.class;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tabData, this, 201962248632854L);
            if (result.isSupported) {
                return (Class<? extends KtvSwipeBaseFragment>) result.result;
            }
        }
        // Any exception inside the switch is swallowed, which leaves the class already set: the
        // default unless a case has changed it.
        try {
            switch (tabData.getTabId()) {
                case 100:
                    KtvModule.loadManager("KTVCenterFragment#getObleRexRecommendListFragment").getRecommendHelper();
                    throw null;
                case 106:
                    KtvModule.loadManager("KTVCenterFragment#getTabFragment").getRecommendHelper();
                    throw null;
                case 105:
                    fragmentClass = KtvCenterListMineFragment.class;
                    break;
                case 107:
                    try {
                        fragmentClass = (Class<? extends KtvSwipeBaseFragment>)Class.forName("com.zaltatro.ktv.android.main.activity.b.KtvCenterBChildAIKFragment");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return fragmentClass;
    }

    /**
     * After the base delegates, builds the top entrance presenter, the follows-online delegate,
     * the tab-edit delegate and the sing-together presenter. Each one is attached to rootView and
     * then registered with addDelegate; top entrance and sing-together are built with 2 and tagged
     * with the sub tab id.
     */
    @Override
    public void initChildDelegates(View rootView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rootView, this, 201988018437140L).isSupported) {
            return;
        }
        super.initChildDelegates(rootView);
        if (DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("KTVCenterFragment", "直播-歌房首页");

        TopEntrancePresenter topEntrancePresenter = new TopEntrancePresenter(this, 2);
        topEntrancePresenter.setPageTag(getSubTabId());
        topEntrancePresenter.attachView(rootView);
        addDelegate(topEntrancePresenter);

        KtvCenterFollowsOnlineDelegate followsOnlineDelegate = new KtvCenterFollowsOnlineDelegate(this);
        followsOnlineDelegate.setFromType(2);
        followsOnlineDelegate.attachView(rootView);
        addDelegate(followsOnlineDelegate);
        // Kept in the field so that pull-down, reload and parent pause and resume can reach it.
        this.followsOnlineDelegate = followsOnlineDelegate;


        KtvCenterTabEditDelegate mKtvCenterTabEditDelegate = new KtvCenterTabEditDelegate(this);
        mKtvCenterTabEditDelegate.attachView(rootView);
        addDelegate(mKtvCenterTabEditDelegate);

        // singTogetherPresenter is a field from the base class, so it is assigned here and not
        // declared.
        singTogetherPresenter = new SingTogetherLevelDelegate(this, 2, true);
        singTogetherPresenter.setSourcePage(getSubTabId());
        singTogetherPresenter.attachView(rootView);
        addDelegate(singTogetherPresenter);
    }

    /** Lets the given tab page update itself for the immerse mode now in force (a list page resets its main bar state). */
    private void updateImmerseState(KtvSwipeBaseFragment fragment) {
        if (fragment instanceof KtvCenterAbsListFragment) {
            ((KtvCenterAbsListFragment) fragment).updateImmerseMode(false);
        }
    }

    /** The id of the sub tab this centre stands at in its host: the "index" argument the hosts pass (0 when none). */
    private String getSubTabId() {
        Bundle arguments = getArguments();
        // Example: arguments with index 3 give "3".
        return String.valueOf(arguments != null ? arguments.getInt("index", 0) : 0);
    }

    /** Opened from a live entrance: the host passed the live come-from code. */
    private boolean isFromLiveEntrance() {
        Bundle arguments = getArguments();
        // containsKey is checked first because getInt returns 0 for a missing key, which would
        // otherwise match a come-from code of 0.
        return arguments != null && arguments.containsKey("flag_live_come_from")
                && arguments.getInt("flag_live_come_from") == KtvCenterListFragment.liveComeFromCode;
    }

    /** Opened from the live page: the centre source "9" the live hosts pass. */
    private boolean isFromLivePage() {
        return "9".equals(centerSource);
    }
}
