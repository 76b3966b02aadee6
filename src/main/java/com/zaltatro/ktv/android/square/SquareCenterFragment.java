/*
 * Hosts the square center screen: a tab strip and view pager of SquareFriendFragment children
 * inside a collapsible scrollable header, wrapped by a pull-to-refresh layout. Tabs come from
 * GetSquareCenterTabListProtocol. When that list is empty or the request fails, five fixed tabs
 * are used instead, and each tab's type reaches its child through the "squareTabType" argument. A
 * recommended opus list is fetched separately, cached in opusList and pushed into the currently
 * shown SquareFriendFragment. EventBus main-thread handlers show or hide an auto-play tip, shift
 * the mini play bars' bottom margins and start the match entrance flow, while most methods first
 * let SwordProxy take over the call and return early when it does.
 */
package com.zaltatro.ktv.android.square;

import app.dynamic.event.DynamicHideEvent;
import app.dynamic.event.FlagEvent;
import app.dynamic.event.StringEvent;
import app.filecache.CommentListError;
import app.context2.AppState;
import app.zenvizo.ListenPartEvent;
import app.events.PluginLoadedEvent;
import app.user.CommonEnvManager;
import app.util8.CommonPrefsUtil;
import login.LoginGuard;
import ktv.host.JumpDefiniteMatchDelegate;
import refresh.PullRefreshStyleHelper;
import state.ErrorEntity;
import state.FlagEntity;
import state.PlainHolder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.ktvplayingbar.ObleRexMiniBarView;
import com.zaltatro.common.base.ktvplayingbar.KtvMiniPlayBar;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvTeenagerModeFragment;
import com.zaltatro.ktv.android.common.control.RefreshCallback2;
import com.zaltatro.ktv.android.common.control.RefreshData2;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.entity.SquareCenterTab;
import com.zaltatro.ktv.android.common.entity.SquareCenterTabList;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeCornerTabView;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshBinder;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshNewScrollFrame;
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.common.widget.KG11RefreshResult;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.android.dynamic.IOpusAutoPlayInterface;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.main.activity.IKtvMainHandleChildTab;
import com.zaltatro.ktv.android.main.activity.IKtvXMainTabClick;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.zaltatro.ktv.android.main.help.AutoPlayTipHolder;
import com.zaltatro.ktv.android.protocol.GetSquareCenterTabListProtocol;
import com.zaltatro.ktv.android.protocol.song.SongRecOpusV3Protocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIVerticalPullToRefreshProxy;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshCallback2 so a child page can report its refresh outcome through
 * onRefreshFinished, and the main-page tab interfaces so host tab taps reach onTabClick,
 * onTabHidden and the double-click handling.
 */
@PageInfoAnnotation(id = 979495725)
public class SquareCenterFragment extends KtvSwipeFragmentContainer implements RefreshCallback2, IKtvXMainTabClick, IKtvMainHandleChildTab, ISkinViewUpdate {
    /**
     * Outer pull-to-refresh wrapper whose refreshable view is scrollableLayout; pulling stays
     * disabled until enablePullToRefresh is called.
     */
    private KG11PullToRefreshNewScrollableLayout pullToRefreshLayout;
    private KtvScrollableLayout scrollableLayout;
    private KtvEmptyView emptyView;
    private SwipeViewPage viewPager;
    /**
     * Counts PlainHolder events received while KtvMainFragment.matchRefreshPending is set; kept in
     * memory only, so it starts at zero for each fragment instance.
     */
    private int autoPlayTipCount = 0;
    /**
     * Outcome of the last refresh reported through onRefreshFinished; starts true and picks the
     * message the refresh header shows.
     */
    private boolean hasNewContent = true;
    /**
     * Auto-play tip holder created in onViewCreated; the FlagEvent handler does nothing while it
     * is still null.
     */
    private AutoPlayTipHolder tabHelper;
    /**
     * Set once the recommended opus request finishes, whether it succeeded or failed; onReload
     * clears it.
     */
    private boolean opusLoaded;
    /**
     * Delegate added in onViewCreated that performs the match entrance jump; it is initialised
     * again when a plugin finishes loading.
     */
    private JumpDefiniteMatchDelegate squareHelper;
    /**
     * Receives the tabs from each successful non-empty server response.
     */
    private List<SquareCenterTab> tabs = new ArrayList<>();

    /**
     * Each non-null PlainHolder event is one step toward the auto-play tip.
     */
    public void onEventMainThread(PlainHolder tokenResult) {
        // When the Sword switches exist and the proxy reports the call as handled, the handler
        // returns without running its body; the same guard opens most methods below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tokenResult, this, 204818401927191L).isSupported) {
            return;
        }
        if (tokenResult != null) {
            showAutoPlayTips();
        }
    }

    public void onEventMainThread(StringEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 204826991862289L).isSupported) {
            return;
        }
        // Only the text "0" triggers this path; any other text is ignored.
        if (event != null && "0".equals(event.text)) {
            // Auto-play of the current child is skipped while this fragment is not resumed, but
            // the tip is hidden in either case.
            if (this.resumed) {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof IOpusAutoPlayInterface) {
                    ((IOpusAutoPlayInterface) fragment).autoPlay();
                }
            }
            // Reuses the FlagEvent handler to hide the tip and drop the mini bars back to the 140
            // dp margin.
            onEventMainThread(new FlagEvent(false));
        }
    }

    public void onEventMainThread(FlagEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 204831286829586L).isSupported) {
            return;
        }
        // Events that arrive before onViewCreated has built tabHelper are dropped.
        if (tabHelper == null || event == null) {
            return;
        }
        // Showing the tip raises both mini bars to a 180 dp bottom margin, and hiding it restores
        // 140 dp.
        tabHelper.setVisible(event.enabled);
        updateBottomMargin(event.enabled);
        // Each show posts its own hide after 5000 ms, so two shows within that window queue two
        // hides and the earlier one hides the tip first.
        if (getHandler() != null && event.enabled) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabHelper.setVisible(false);
                    updateBottomMargin(false);
                }
            }, 5000);
        }
    }

    public void onEventMainThread(DynamicHideEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 204835581796883L).isSupported) {
            return;
        }
        if (event != null) {
            // Clearing this static flag stops showAutoPlayTips from counting further events until
            // the flag is set again.
            KtvMainFragment.matchRefreshPending = false;
        }
    }

    public void onEventMainThread(ListenPartEvent tokenResult) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(tokenResult, this, 204844171731477L).isSupported) {
            return;
        }
        // Moves the mini bars according to the event's listen-part state, but only while the
        // fragment is alive and attached to an activity.
        if (isAlive() && activity != null) {
            updateBottomMargin(tokenResult.isListenPart());
        }
    }

    public void onEventMainThread(PluginLoadedEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 204861351601169L).isSupported) {
            return;
        }
        if (event == null || !isAlive()) {
            return;
        }
        // A plugin can finish loading after onViewCreated created the delegate, so its match
        // delegate is initialised again here.
        if (squareHelper != null)
            squareHelper.initMatchDelegate(this);
    }


    public void onEventMainThread(ErrorEntity error) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(error, this, 204865646568466L).isSupported) {
            return;
        }
        // The checks run in order: liveness, network, login, then the mini bar and teenager-mode
        // gates, and any failing check ends the handler.
        if (!isAlive() || activity == null || error == null) {
            return;
        }
        if (!SystemUtils.checkNetworkState(activity)) {
            return;
        }
        // Without a valid user id, the login check runs with this entrance tag and no follow-up
        // action, so this event does not open the match page.
        if (!GlobalUser.hasValidUserId()) {
            LoginGuard.checkAndRun(activity, "SquareCenterFragment#ktv_douge_entrance", null);
            return;
        }
        // The jump is nested: it waits for the mini bar to close, then passes the teenager-mode
        // check, and only then opens the match page with argument 5.
        ObleRexMiniBarUtil.runAfterMiniBarClosed(new Runnable() {
            @Override
            public void run() {
                KtvTeenagerModeFragment.startTeenagerMode("SquareCenterFragment#ktv_douge_entrance", new Runnable() {
                    @Override
                    public void run() {
                        // squareHelper is read only when this innermost runnable runs, so it needs
                        // its own null check.
                        if (squareHelper != null)
                            squareHelper.jumpDefiniteMatchFragment(5);
                    }
                });
            }
        });
    }

    @Override
    public void handleNewIntent(Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 204693847874066L).isSupported) {
            return;
        }
        // After the base class handles the intent, the recommended opus list is requested again.
        super.handleNewIntent(intent);
        loadRecOpusList();
    }

    @Override
    public void createSwipeDelegate() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204676668004374L).isSupported) {
            return;
        }
        // The delegate gets this fragment as both host and callback, with no loading view,
        // placeholder gravity 1 and a 110 dp placeholder top margin.
        swipeDelegate = new KtvSwipeDelegate2(this, this);
        swipeDelegate.setLoadingView(false);
        swipeDelegate.setPlaceholderGravity(1);
        swipeDelegate.setPlaceholderTopMargin(DeviceInfoUtils.dpToPx(activity, 110));
        // shouldApplyInitialIndex returns true in this class, so keeping the selected tab centered
        // is switched on.
        swipeDelegate.setKeepSelectedCentered(shouldApplyInitialIndex());
    }

    @Override
    public void onRefreshFinished(boolean succeed) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(succeed, this, 204758272384529L).isSupported) {
            return;
        }
        // A callback that arrives after the fragment died is dropped and leaves hasNewContent
        // unchanged.
        if (!isAlive()) {
            return;
        }
        // Stored before the indicator completes, so the header message built by obtainMessage
        // reflects this outcome.
        this.hasNewContent = succeed;
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    private void initView(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 204706732775957L).isSupported) {
            return;
        }
        emptyView = root.findViewById(R.id.ktv_content_empty_view);

        final KG11PullToRefreshNewScrollFrame refreshScrollFrame = root.findViewById(R.id.ktv_ptr_scrollablelayout_wrapper);
        pullToRefreshLayout = root.findViewById(R.id.ktv_ptr_scrollablelayout);
        // scrollableLayout is the pull layout's inner view, so pull gestures and header scrolling
        // act on one view tree.
        scrollableLayout = (KtvScrollableLayout) pullToRefreshLayout.getRefreshableView();

        refreshScrollFrame.initView(pullToRefreshLayout);
        // Pulling stays off until enablePullToRefresh switches the mode to PULL_FROM_START.
        pullToRefreshLayout.setMode(PullMode.DISABLED);
        refreshScrollFrame.setMessageObtainer(new KG11PullToRefreshBinder.MessageObtainer() {
            @Override
            public KG11RefreshResult obtainMessage() {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 205587201084946L);
                    if (result.isSupported) {
                        return (KG11RefreshResult) result.result;
                    }
                }
                // An offline device gets the not-connected message with a false result, whatever
                // hasNewContent holds.
                if (!NetworkUtils.isNetworkConnected()) {
                    return new KG11RefreshResult("网络未连接", false);
                }

                // When online, both the text and the success flag follow hasNewContent: true shows
                // the up-to-date text, false shows the failure text.
                return new KG11RefreshResult(hasNewContent ? "已显示最新内容" : "刷新失败，请稍后再试", hasNewContent);
            }
        });

        pullToRefreshLayout.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshLayout.setScrollVerticalBackMachine(new KGUIVerticalPullToRefreshProxy.ScrollVerticalBackMachine() {
            @Override
            public void onFling(float velocityY) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Float.valueOf(velocityY), this, 205797654485523L).isSupported) {
                    return;
                }
                if (scrollableLayout == null) {
                    return;
                }
                // A negative (upward) velocity dispatches direction 0 and any other velocity
                // dispatches 1; the layout is then flung with the negated velocity.
                scrollableLayout.dispatchDirection(velocityY < 0 ? 0 : 1);
                scrollableLayout.fling(0, -velocityY);
            }

            @Override
            public void onScroll(float scrollValue) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Float.valueOf(scrollValue), this, 205793359518226L).isSupported) {
                    return;
                }
                if (scrollableLayout == null) {
                    return;
                }
                // The scroll is split between the header and the child list. The header takes what
                // fits up to getMaxY and the rest goes to the current child's RecyclerView.
                // Example: curY 100, scrollValue 50 and maxY 120 give i 150, clamped to 120, so
                // realScrollValue is 20 and left is 30, and the child list scrolls 30.
                int curY = scrollableLayout.getScrollY();
                int i = (int) (curY + scrollValue);
                int maxY = scrollableLayout.getMaxY();
                // Only the upper bound is clamped. For curY 100 and scrollValue -30, i is 70,
                // realScrollValue is -30 and left is 0, so nothing reaches the child.
                if (i >= maxY) {
                    i = maxY;
                }

                int realScrollValue = i - curY;

                scrollableLayout.scrollBy(0, realScrollValue);
                // left compares magnitudes, so it is positive only when the clamp at maxY
                // swallowed part of the scroll.
                int left = (int) Math.abs(scrollValue) - Math.abs(realScrollValue);
                if (left > 0) {
                    if (getCurrentFragment() == null) {
                        return;
                    }
                    // Only a child that implements RefreshData2 and whose scrollable view is a
                    // RecyclerView receives the leftover distance.
                    if (getCurrentFragment() instanceof RefreshData2) {
                        ScrollableHelper.ScrollableContainer curFragment =
                                (ScrollableHelper.ScrollableContainer) getCurrentFragment();

                        View scrollableView = curFragment.getScrollableView();
                        if (scrollableView instanceof RecyclerView) {
                            scrollableView.scrollBy(0, left);
                        }
                    }
                }
            }
        });

        // Styling is applied after the scroll callbacks are set, and initRefresh then installs the
        // refresh listener.
        PullRefreshStyleHelper.setup(activity, pullToRefreshLayout);
        initRefresh();
    }

    private void initRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204728207612946L).isSupported) {
            return;
        }
        pullToRefreshLayout.setOnRefreshListener(new KGUIPullToRefreshBase.OnRefreshListener2<KtvScrollableLayout>() {
            @Override
            public boolean onPullUpToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> refreshView) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(refreshView, this, 205789064550929L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Pull-up is not handled and always reports false.
                return false;
            }

            @Override
            public boolean onPullDownToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> refreshView) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(refreshView, this, 205784769583632L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Pull-down hands off to requestRefresh, whose boolean is returned to the pull
                // layout.
                return requestRefresh();
            }
        });
    }

    private void initSwipeTabListener(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 204723912645649L).isSupported) {
            return;
        }
        if (root == null) {
            return;
        }

        final View cornerTabView = root.findViewById(R.id.ktv_square_center_tab);
        if (cornerTabView instanceof SwipeTabView) {
            SwipeTabView cornerTab = (SwipeTabView) cornerTabView;
            // The existing listener is captured before it is replaced, so the wrapper can still
            // forward every selection to it.
            SwipeTabView.OnTabSelectedListener previousListener = cornerTab.getOnTabSelectedListener();

            cornerTab.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(index, this, 204869941535763L).isSupported) {
                        return;
                    }
                    // When this fragment sits inside the main page, any tab selection pauses the
                    // pager first, and then the earlier listener runs.
                    if (isCurrentTab()) {
                        getKtvSwipeDelegate().pausePager();
                    }
                    if (previousListener != null) {
                        previousListener.onTabSelected(index);
                    }
                }
            });
        }
    }

    private void updateBottomMargin(boolean isPlayBarShowing) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isPlayBarShowing, this, 204839876764180L).isSupported) {
            return;
        }
        // The margin is 140 dp by default and 180 dp when the flag is true, and the same value
        // goes to both mini bars.
        int bottomMargin = DeviceInfoUtils.dpToPx(activity, 140);
        if (isPlayBarShowing) {
            bottomMargin = DeviceInfoUtils.dpToPx(activity, 180);
        }

        // 更新 KtvMiniPlayBar 的 bottomMargin
        if (getDelegate() != null) {
            KtvMiniPlayBar miniPlayBar = getDelegate().getKtvPlayingBar();
            if (miniPlayBar != null && miniPlayBar.getContainer() != null) {
                View containerView = miniPlayBar.getContainer();
                // Only the playing bar's container has its translation reset to 0, so the new
                // margin alone sets its offset.
                containerView.setTranslationY(0);
                ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                // The margin is written only when the container's params are FrameLayout params,
                // but requestLayout runs either way.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
                }
                containerView.requestLayout();
            }

            // 更新 ObleRexMiniBarView 的 bottomMargin
            ObleRexMiniBarView roomMiniBarView = getDelegate().getKtvMiniBar();
            if (roomMiniBarView != null && roomMiniBarView.getContainer() != null) {
                View containerView = roomMiniBarView.getContainer();
                ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = bottomMargin;
                }
                containerView.requestLayout();
            }
        }


    }


    /**
     * True while the header is not fully collapsed, meaning curY is below getMaxY; false when
     * there is no layout.
     */
    private boolean canScrollHeader() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204814106959894L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return scrollableLayout != null && scrollableLayout.curY < scrollableLayout.getMaxY();
    }

    private void showAutoPlayTips() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204822696894992L).isSupported) {
            return;
        }
        // Counting happens only while the static matchRefreshPending flag is set.
        if (KtvMainFragment.matchRefreshPending) {
            autoPlayTipCount++;
            // Time of the last shown tip, stored in preferences; a missing key reads as 0.
            long saveTime = CommonPrefsUtil.getLong("keyAutoPlayOpusTipsShowTime", 0);

            // Needs at least three counted events and a saved time that is not today. Example: the
            // third event shows the tip and saves the current time, so a fourth event on the same
            // day is blocked by the date check even though the count is 4.
            if (autoPlayTipCount >= 3 && !DateUtils2.isToday(saveTime)) {
                onEventMainThread(new FlagEvent(true));
                CommonPrefsUtil.putLong("keyAutoPlayOpusTipsShowTime", System.currentTimeMillis());
            }
        }
    }

    @Override
    public boolean shouldEnableSwipeDelegate2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204689552906769L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onTabHidden() {
        if (SwordSwitches.switches2 != null) {
            // Beyond the proxy check, this method does nothing.
            boolean isSupported = SwordProxy.proxy0Arg(this, 204775452253717L).isSupported;
        }
    }

    @Override
    public void onTabClick(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(index, this, 204788337156112L).isSupported) {
            return;
        }
        // A tap on the host tab resumes the pager that tab selection in initSwipeTabListener may
        // have paused.
        if (getKtvSwipeDelegate() != null) {
            getKtvSwipeDelegate().resumePager();
        }
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204753977417232L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载广场中心标签页
        loadSquareCenterTabs();
        View root = getView();
        // The tab strip's title padding is zeroed and the bottom indicator gets no extra width (0
        // dp).
        if (root != null && root.findViewById(R.id.ktv_square_center_tab) instanceof KtvSwipeCornerTabView) {
            KtvSwipeCornerTabView cornerTab = (KtvSwipeCornerTabView) root.findViewById(R.id.ktv_square_center_tab);
            cornerTab.setTitlePadding(0, 0, 0, 0);
            int extraWidth = DeviceInfoUtils.dpToPx(activity, 0);
            cornerTab.setBottomIndicatorWidthExtra(extraWidth);
            cornerTab.requestLayout();
        }
    }

    @Override
    public boolean hasKtvMiniBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204801222058003L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(newConfig, this, 204805517025300L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Only on fold-screen devices are the padding re-applied and the indicator width
        // recomputed after a configuration change.
        if (SystemUtils.isFoldScreen() && getView() != null && getView().findViewById(R.id.ktv_square_center_tab) instanceof KtvSwipeCornerTabView) {
            KtvSwipeCornerTabView cornerTab = (KtvSwipeCornerTabView) getView().findViewById(R.id.ktv_square_center_tab);
            cornerTab.setTitlePadding(0, 0, 0, 0);
            cornerTab.updateIndicatorWidth();
        }
    }

    @Override
    public void onPageChanged(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches2 != null) {
            // Beyond the proxy check, this method does nothing.
            boolean isSupported = SwordProxy.proxy1Arg(index, this, 204784042188311L).isSupported;
        }
    }

    @Override
    public void onReload() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204698142841363L).isSupported) {
            return;
        }
        super.onReload();
        // Reset before the new request, so isOpusLoaded reports false and getCachedOpusList
        // returns an empty list until the request finishes.
        opusLoaded = false;
        opusList.clear();
        loadRecOpusList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 204663783102483L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Posts FlagEntity(false) when the fragment is created; onListPartChanged posts the same
        // event when list-part mode turns on.
        EventBus.getDefault().post(new FlagEntity(false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 204668078069780L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.ktvcom_square_center_fragment, container, false);
    }

    @Override
    public void initContentViews(Bundle savedInstanceState) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 204672373037077L).isSupported) {
            return;
        }
        // Tells the swipe container which views hold the tab strip, the view pager and the tab
        // container, then starts at index 0.
        setViewIdsAndIndex(R.id.ktv_square_center_tab, R.id.ktv_square_center_viewpager, R.id.ktv_tab_view_container);
        this.setCurrentIndex(0);
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204741092514837L).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204685257939472L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getKtvSwipeDelegate()).onViewShowFinish();
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204809811992597L).isSupported) {
            return;
        }
        super.onFragmentPause();
        if (pullToRefreshLayout != null) {
            // Resets the pull-to-refresh indicator whenever the page pauses.
            pullToRefreshLayout.forceOnReset();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204736797547540L).isSupported) {
            return;
        }
        super.onFragmentResume();
        if (!isAlive()) {
            return;
        }
        if (getCurrentFragment() == null) {
            return;
        }
        if (scrollableLayout != null) {
            // Re-binds the header to the current child's scrollable view on every resume, provided
            // a child exists.
            scrollableLayout.getHelper().setCurrentScrollableContainer(
                    ((ScrollableHelper.ScrollableContainer) getCurrentFragment()));
        }
    }

    @Override
    public void onPageSelected(@IntRange(from = 0) int page) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(page, this, 204745387482134L).isSupported) {
            return;
        }
        // The old index is read before super.onPageSelected, which is where currentIndex can
        // change.
        int lastIndex = currentIndex;
        boolean isChanged = lastIndex != page;
        super.onPageSelected(page);

        if (scrollableLayout == null) {
            return;
        }

        // On a real page change, the header follows the new child's scrollable view. If the header
        // is not fully collapsed, onTabDoubleClick is called with currentIndex.
        if (isChanged && getCurrentFragment() != null) {
            if (getCurrentFragment() instanceof ScrollableHelper.ScrollableContainer) {
                if (pullToRefreshLayout != null) {
                    ScrollableHelper.ScrollableContainer curFragment =
                            (ScrollableHelper.ScrollableContainer) getCurrentFragment();
                    scrollableLayout.getHelper().setCurrentScrollableContainer(curFragment);
                    if (canScrollHeader()) {
                        onTabDoubleClick(currentIndex);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateSystemStatusBar();
        // With a valid user id and a non-empty token or name from CommonEnvManager,
        // GlobalUser.login runs with this tag.
        if (GlobalUser.hasValidUserId() && !TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName())) {
            GlobalUser.login(getActivity(), "SquareCenterFragment.onViewCreated");
        }

        // initView must run first because it sets emptyView, pullToRefreshLayout and
        // scrollableLayout, which the later steps and loadSquareCenterTabs use.
        initView(view);
        tabHelper = new AutoPlayTipHolder(activity, view);
        // Starts the mini bars at the 140 dp margin.
        updateBottomMargin(false);
        loadRecOpusList();

        // The delegate is kept in squareHelper so the event handlers can reach it.
        addDelegate(squareHelper = new JumpDefiniteMatchDelegate(this));
    }

    @Override
    public void onListPartChanged(boolean isListPart) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isListPart, this, 204702437808660L).isSupported) {
            return;
        }
        super.onListPartChanged(isListPart);
        if (isListPart) {
            EventBus.getDefault().post(new FlagEntity(false));
        }
    }

    /**
     * 检查广场页是否是当前选中的Tab
     */
    private boolean isCurrentTab() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204796927090706L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return KtvMainUtil.isChildOfMainPage(this);
    }

    @Override
    public void onTabDoubleClick() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204792632123409L).isSupported) {
            return;
        }
        // Ignored while a refresh is already running.
        if (pullToRefreshLayout != null && !pullToRefreshLayout.isRefreshing()) {
            Runnable startRefresh = new Runnable() {
                @Override
                public void run() {
                    // A posted run can happen after the fragment died, so liveness is checked
                    // first.
                    if (!isAlive()) {
                        return;
                    }
                    pullToRefreshLayout.onRefreshing();
                }
            };

            // If the header is scrolled, it jumps to the top and the refresh starts at once;
            // otherwise the start is posted to the pull layout's message queue.
            if (scrollableLayout != null && scrollableLayout.curY != 0) {
                scrollableLayout.scrollTo(0, 0);
                startRefresh.run();
            } else {
                pullToRefreshLayout.post(startRefresh);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204779747221014L).isSupported) {
            return;
        }
        // Scrolls only the header layout, not the child lists.
        if (pullToRefreshLayout != null && scrollableLayout != null) {
            scrollableLayout.scrollTo(0, 0);
        }
    }

    /**
     * 刷新
     */
    private boolean requestRefresh() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204732502580243L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 检查网络
        if (!SystemUtils.checkNetworkState(getContext())) {
            pullToRefreshLayout.onRefreshComplete();
            return false;
        }
        // 执行刷新操作
        Fragment currentFragment = getCurrentFragment();
        // With a RefreshData2 child, this fragment is registered as that child's callback and true
        // is returned. onRefreshFinished later records the outcome and closes the indicator. Any
        // other child gives false.
        if (currentFragment != null && currentFragment instanceof RefreshData2) {
            RefreshData2 refreshData2 = (RefreshData2) currentFragment;
            refreshData2.setRefreshCallback(this);
            return true;
        }
        return false;
    }

    /**
     * Recommended opus cache filled by loadRecOpusList. Each successful non-null response replaces
     * it, and onReload clears it.
     */
    private List<PBOpusInfo> opusList = new ArrayList<>();


    public List<PBOpusInfo> getCachedOpusList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204852761666071L);
            if (result.isSupported) {
                return (List<PBOpusInfo>) result.result;
            }
        }
        // Returns the field itself, not a copy; a fresh empty list is returned only when the field
        // is null.
        return opusList == null ? new ArrayList<PBOpusInfo>() : opusList;
    }

    public boolean isOpusLoaded() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204857056633872L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return opusLoaded;
    }

    private void loadRecOpusList() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204848466698774L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("SquareCenterFragment", "requestRecOpusDynamic 开始获取推荐的作品动态列表");
        // The protocol is built with the application context from AppState rather than the
        // activity.
        SongRecOpusV3Protocol recOpusProtocol = new SongRecOpusV3Protocol(AppState.getContext());
        recOpusProtocol.requestRecOpus(100, 1, true, new SongRecOpusV3Protocol.Callback() {
            @Override
            public void onSuccess(RecOpusList result) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 205604380954134L).isSupported) {
                    return;
                }
                // Set before the liveness check, so isOpusLoaded becomes true even if the fragment
                // died in the meantime.
                opusLoaded = true;
                if (!isAlive()) {
                    return;
                }
                // A null result keeps the previously cached list.
                if (result != null) {
                    opusList = result.getOpusList();
                }
                // 通知 SquareFriendFragment 更新数据
                Fragment currentFragment = getCurrentFragment();
                // The list is pushed only to the currently shown child, and only when that child
                // is a SquareFriendFragment.
                if (currentFragment instanceof SquareFriendFragment) {
                    ((SquareFriendFragment) currentFragment).setParentOpusList(opusList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 205608675921431L).isSupported) {
                    return;
                }
                // A failure still marks the load as done and pushes whatever list is cached, which
                // is empty after onReload.
                opusLoaded = true;
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof SquareFriendFragment) {
                    ((SquareFriendFragment) currentFragment).setParentOpusList(opusList);
                }
            }
        });
    }

    /**
     * 启用下拉刷新功能
     */
    public void enablePullToRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204749682449431L).isSupported) {
            return;
        }
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setMode(PullMode.PULL_FROM_START);
        }
    }

    @Override
    public void updateSkin() {
        // Re-applies the skin, then the tip background; the tip step is skipped before
        // onViewCreated has created tabHelper.
        onSkinAllChanged();
        if (tabHelper != null)
            tabHelper.applyLayoutBackground();
    }


    /**
     * 加载广场中心标签页配置
     */
    private void loadSquareCenterTabs() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204711027743254L).isSupported) {
            return;
        }
        // The loading state stays until tabs are built; the server branch and addDefaultTabs both
        // hide it.
        if (emptyView != null) {
            emptyView.showLoading();
        }
        GetSquareCenterTabListProtocol protocol = new GetSquareCenterTabListProtocol(activity);
        protocol.requestCenterTabList(new GetSquareCenterTabListProtocol.Callback() {
            @Override
            public void onSuccess(SquareCenterTabList result) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(result, this, 205801949452820L).isSupported) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // Only a non-null, non-empty list is used; any entry that is null or has an empty
                // name adds no tab.
                if (result != null && CollectionUtil.isNotEmpty(result.getList())) {
                    tabs.addAll(result.getList());
                    // 使用接口返回的标签页配置
                    for (int i = 0; i < result.getList().size(); i++) {
                        SquareCenterTab tab = (SquareCenterTab) result.getList().get(i);
                        if (tab != null && !TextUtils.isEmpty(tab.getTagName())) {
                            Bundle args = new Bundle();
                            // The tab's type reaches its SquareFriendFragment under
                            // "squareTabType".
                            args.putInt("squareTabType", tab.getTagType());
                            addTabWithArguments(tab.getTagName(), SquareFriendFragment.class, args);
                        }
                    }
                    // 创建Fragment实例
                    createFragments();
                    // 设置SwipeDelegate
                    setupSwipeDelegate();
                    // 初始化标签页
                    initTabs();
                    // Hides the loading view after createFragments, setupSwipeDelegate and
                    // initTabs have run, the same order addDefaultTabs uses.
                    emptyView.hide();
                } else {
                    // 如果返回为空，使用默认标签页
                    addDefaultTabs();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 205806244420117L).isSupported) {
                    return;
                }
                // A failure after the fragment has been detached is dropped; otherwise the default
                // tabs are built.
                if (!isAdded()) {
                    return;
                }
                // 请求失败时，使用默认标签页
                addDefaultTabs();
            }
        });
    }

    /**
     * 添加默认标签页（当接口请求失败或返回为空时使用）
     */
    private void addDefaultTabs() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204715322710551L).isSupported) {
            return;
        }
        // Builds five fixed tabs, all SquareFriendFragment, with squareTabType 0 to 4 in display
        // order.
        emptyView.hide();
        Bundle tab7Args = new Bundle();
        tab7Args.putInt("squareTabType", 0);
        addTabWithArguments("全部", SquareFriendFragment.class, tab7Args);


        // Tab: 通讯录朋友
        Bundle tab8Args = new Bundle();
        tab8Args.putInt("squareTabType", 1);
        addTabWithArguments("通讯录", SquareFriendFragment.class, tab8Args);

        // Tab: QQ朋友
        Bundle tab5Args = new Bundle();
        tab5Args.putInt("squareTabType", 2);
        addTabWithArguments("QQ", SquareFriendFragment.class, tab5Args);

        // Tab: 可能认识的人页面
        Bundle tab6Args = new Bundle();
        tab6Args.putInt("squareTabType", 3);
        addTabWithArguments("可能认识的人", SquareFriendFragment.class, tab6Args);

        // Tab: 关注页面
        Bundle tabArgs = new Bundle();
        tabArgs.putInt("squareTabType", 4);
        addTabWithArguments("关注", SquareFriendFragment.class, tabArgs);


        // 创建Fragment实例
        createFragments();
        // Same sequence as the server branch: create the fragments, set up the swipe delegate,
        // then run initTabs.
        setupSwipeDelegate();
        initTabs();
    }

    /**
     * 初始化标签页（在Fragment创建完成后调用）
     */
    private void initTabs() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204719617678352L).isSupported) {
            return;
        }
        // Resumes the pager and turns off smooth scrolling when switching tabs.
        getKtvSwipeDelegate().resumePager();
        getKtvSwipeDelegate().setSmoothScroll(false);
        if (getKtvSwipeDelegate() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getKtvSwipeDelegate()).onUserVisibleChanged(true);
        }
        // The tab listener is wrapped only now, after the tabs exist.
        initSwipeTabListener(getView());
        View root = getView();
        if (root != null && root.findViewById(R.id.ktv_square_center_viewpager) instanceof SwipeViewPage) {
            viewPager = (SwipeViewPage) root.findViewById(R.id.ktv_square_center_viewpager);
            // Touch-intercept requests from the pager are forwarded to the parent fragment, but
            // only when that parent implements the same callback.
            viewPager.setDisallowInterceptCallback(new SwipeViewPage.DisallowInterceptCallback() {
                @Override
                public void requestDisallowInterceptTouchEvent() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205600085986837L).isSupported) {
                        return;
                    }
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof SwipeViewPage.DisallowInterceptCallback) {
                        ((SwipeViewPage.DisallowInterceptCallback) parentFragment).requestDisallowInterceptTouchEvent();
                    }
                }
            });
        }
        if (getCurrentFragment() != null) {
            // Swipe is turned off on the current child.
            getCurrentFragment().setSwipeEnabled(false);
        }
        // The header is bound to the current child's scrollable view only when no scrollable view
        // is set yet, so an existing binding is kept.
        if (scrollableLayout != null && scrollableLayout.getHelper() != null && !scrollableLayout.getHelper().hasScrollableView()) {
            if (getCurrentFragment() instanceof ScrollableHelper.ScrollableContainer) {
                ScrollableHelper.ScrollableContainer curFragment = (ScrollableHelper.ScrollableContainer) getCurrentFragment();
                scrollableLayout.getHelper().setCurrentScrollableContainer(curFragment);
            }
        }
    }

    @Override
    public boolean shouldApplyInitialIndex() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204680962971671L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning true makes createSwipeDelegate keep the selected tab centered.
        return true;
    }
}
