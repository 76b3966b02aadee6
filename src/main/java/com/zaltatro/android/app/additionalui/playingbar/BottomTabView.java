/*
 * Hosts the main bottom tab bar above the playing bar. It builds one item view per entry from
 * BottomTabManager, keeps the selected tab type in currentType, and keeps that value in step with
 * taps, EventBus events and the main fragment container. Taps and PlayConfig2 events switch the
 * container, then notify a VmBottomTabDynamicController, which is created lazily once an inspire,
 * message or mine item exists. A static weak reference to the latest attached view lets the static
 * post methods, run on an IO thread, reach the live instance. Attach and detach register and
 * release EventBus, a login broadcast receiver and a menu color listener, and a tip bubble over
 * the mine item appears while resumed.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.config7.PlayConfig2;
import app.config7.SizeConfig;
import app.mix.LabeledFlag;
import mix.TabRebuildEvent;
import mix.TabRefreshEvent;
import app.model7.StateHolder;
import app.promo.TrafficInspireDialogManager;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.base.MenuBackgroundColorDelegate;
import com.zaltatro.android.app.clipboardcmd.VmAteDialogManager;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.elder.BottomTabClickChangeListener;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ActionRecorder;
import com.zaltatro.common.base.Label;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.bar.BottomTabItemView;
import com.zaltatro.common.base.bar.TingBottomTabItemView;
import com.zaltatro.common.base.entity.BottomTabEntity;
import com.zaltatro.common.base.manager.BottomTabManager;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SongPage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.lordaren.tuned.entry.tab.HomeTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import prediction.PredictionMonitor2;

import follow.DefaultFollowChange;

import vipprice.VipPriceConfigUpdateEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nightmode.NightModeUtils;

public class BottomTabView extends FrameLayout implements ISkinViewUpdate, VmBottomTabDynamicController.Callback, MenuBackgroundColorDelegate.Listener {
    /**
     * Static, so setEnableSkin changes it for every instance and for every item created
     * afterwards; createTabItem and obtainTabItem copy it into each new item.
     */
    public static boolean enableSkin = true;
    /**
     * Points at the most recently constructed or attached view so the static request methods can
     * find it; onDetachedFromWindow clears it only when it still refers to the detaching view.
     */
    private static WeakReference<BottomTabView> instanceRef;
    private VmBottomTabDynamicController dynamicController;
    /**
     * Holds the jump posted by onTabJump so that a tap, another jump or release can remove it
     * before it runs; executeJump sets it back to null when it runs.
     */
    @Nullable
    private Runnable pendingJump;
    private Context context;
    private BottomMainTabLayout tabLayout;
    private View playingBarView;
    private PlayingBar playingBar;
    private BubbleTipView bubbleView;
    /**
     * Starts as "ting" and is replaced from the container in rebuildTabs and onMainPageChanged,
     * from taps, and from level 1 or 2 PlayConfig2 events; isCurrentType and executeJump compare
     * against it.
     */
    private String currentType = "ting";
    private final List<BottomTabItemView> tabItems = new ArrayList<>();
    private boolean initialized;
    private boolean tabClickEnabled = true;
    private boolean onResume = false;
    /**
     * Becomes true on the first setIsOnResume call, so the very first resume does not count as a
     * return to the foreground.
     */
    private boolean resumeSeen = false;
    private boolean loginFlag = false;
    /**
     * Elapsed-realtime stamp of the last reclick that was handled, used by onTabReclicked for its
     * two second window.
     */
    private long lastClickTime;
    private int tabGravity = Gravity.BOTTOM;
    private boolean animTab;
    private BottomTabClickChangeListener tabClickChangeListener;

    /**
     * Removes the tip bubble; showTipIfNeeded schedules it 15 seconds after showing, and removeTip
     * cancels it so a stale dismiss cannot fire later.
     */
    private final Runnable tipDismisser = () -> removeTip();
    private boolean tipShowing = false;

    /**
     * Starts as gray, which differs from both colors setDarkMode can pick, so the first
     * setDarkMode call always applies its color.
     */
    private int mainColor = Color.GRAY;
    /**
     * barHeight includes the navigation bar inset on translucent navigation bars; baseHeight keeps
     * the height without that inset.
     */
    private int barHeight;
    private int baseHeight;
    private View.OnClickListener tabClickListener;
    /**
     * Installed on every tab item by createTabItem. It maps the item's tag to a tab, switches the
     * main container when the tab changes or treats a tap on the selected tab as a reclick, then
     * tells the dynamic controller whether the selection moved.
     */
    private final View.OnClickListener tabClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any jump posted for the previous tab is dropped first, so a tap always beats a
            // delayed jump.
            cancelPendingJump();
            // The external listener runs before the animation check, so it still sees taps that
            // are ignored while the bar animates.
            if (tabClickListener != null)
                tabClickListener.onClick(view);

            if (isAnimating()) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("BottomTabView", "底部导航正在执行动画，本次点击无效");
                }
                return;
            }
            // Items without a String tag yield an empty type and the tap is ignored.
            String type = getTabType(view);
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Tapping mine drops any pending sync bubble and removes the visible tip, so it does
            // not come back once the user has opened that tab.
            if ("mine".equals(type)) {
                PlaylistSyncNotice.clearPendingBubble(context);
                removeTip();
            }
            BottomTabTracker.reportTabClick(currentType, type);
            ActionRecorder.record(7);

            // Saved before the branches so the checks at the end can tell whether this tap changed
            // the selection.
            String oldType = currentType;
            if ("mine".equals(type)) {
                if (!isCurrentType("mine")) {
                    MainFragmentContainer.switchToTab("mine", 1, true);
                    currentType = "mine";
                    TrafficInspireDialogManager.show();
                    VmAteDialogManager.onMineTabShown(context, null);
                } else {
                    onTabReclicked();
                }

                // The login guide opens on every mine tap while logged out, whether or not the tab
                // changed.
                if (!CommonEnvManager.isLoggedIn()) {
                    SystemUtils.startLoginGuide((AbsBaseActivity) context);
                }
            } else if ("ting".equals(type)) {
                if (!isCurrentType("ting")) {
                    MainFragmentContainer.switchToTab("ting", 1, true);
                    currentType = "ting";
                    VmAteDialogManager.onTingTabShown(context, null);
                } else {
                    onTabReclicked();
                }
            } else if ("inspire".equals(type)) {
                if (!isCurrentType("inspire")) {
                    MainFragmentContainer.switchToTab("inspire", 1, true);
                    currentType = "inspire";
                } else {
                    onTabReclicked();
                }
            } else if ("message".equals(type)) {
                // 登录判断
                if (!CommonEnvManager.isLoggedIn()) {
                    // The login callback is registered only when ensureLoggedIn returns true.
                    // Success and failure both reset the handler and select the message tab, while
                    // cancel only resets it.
                    if (context instanceof AbsBaseActivity && ensureLoggedIn((AbsBaseActivity) context)) {
                        // 未登录：启动登录流程
                        CommonLoginHandler.getInstance().startLogin(new CommonLoginHandler.LoginCallback() {
                            @Override
                            public void onLoginSuccess(AbsBaseActivity activity) {
                                CommonLoginHandler.getInstance().reset();
                                selectMessageTab();
                            }

                            @Override
                            public void onLoginFailed(AbsBaseActivity activity) {
                                CommonLoginHandler.getInstance().reset();
                                selectMessageTab();
                            }

                            @Override
                            public void onLoginCanceled(AbsBaseActivity activity) {
                                CommonLoginHandler.getInstance().reset();
                            }
                        });
                    }
                    // A logged-out tap always returns here, so the controller update below is
                    // skipped; selectMessageTab repeats that update once the login callback fires.
                    return;
                }
                // 已登录：正常切换
                if (!isCurrentType("message")) {
                    MainFragmentContainer.switchToTab("message", 1, true);
                    currentType = "message";
                } else {
                    onTabReclicked();
                }
            } else if ("make_song".equals(type)) {
                // make_song opens a page instead of switching tabs, so currentType stays as it was
                // and selectionChanged below is false.
                MainFragmentContainer.openTab("make_song", 1);
            }

            // The controller always hears which type was tapped; refreshSelection runs only when
            // currentType actually changed, for example ting to inspire but not inspire to
            // inspire.
            if (dynamicController != null) {
                boolean selectionChanged = !TextUtils.equals(oldType, currentType);
                dynamicController.onTabClicked(type, selectionChanged);
                if (selectionChanged) {
                    dynamicController.refreshSelection();
                }
            }
            // Entering or leaving the message tab stops the red dot polling through
            // refreshDynamicTab.
            if (isMessageTabInvolved(oldType, currentType)) {
                refreshDynamicTab();
            }
        }
    };
    /**
     * Set as each item's click target together with the playing bar view; it forwards the click to
     * the playing bar's own listener, and does nothing when that bar has no listener.
     */
    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playingBar != null && playingBar.getPlayBarView() != null && playingBar.getPlayBarView().hasOnClickListeners()) {
                playingBar.getPlayBarView().callOnClick();
            }
        }
    };

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
        // Clipping is off so children placed with negative margins, such as the tip bubble above
        // the mine item, can draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        instanceRef = new WeakReference<>(this);
        // Registered from construction on; onAttachedToWindow registers again only when a detach
        // has unregistered it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayingBarPlaceholder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabRefreshEvent event) {
        if (event == null) return;
        rebuildTabsWithSkin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabRebuildEvent event) {
        if (event == null) return;
        rebuildTabsWithSkin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeConfig event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabeledFlag event) {
        if (event == null) return;
        rebuildTabsWithSkin();
    }

    /**
     * Applies a selection request. The type comes from getUrl, or from the manager's tab at the
     * getType index when getUrl is null. Auto-play events stop before anything is selected. Levels
     * 1 and 2 also set currentType and switch the container; other levels, such as the level 3
     * event posted by rebuildTabs, only repaint the items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayConfig2 event) {
        if (event == null) return;
        int level = event.getType();
        String index = event.getUrl();
        if (index == null) {
            index = BottomTabManager.getTypeAt(level);
        }
        if (TextUtils.isEmpty(index)) {
            return;
        }
        // Auto-play requests return before any item, currentType or controller state changes.
        if (event.isAutoPlay()) {
            return;
        }
        boolean isHome = event.isLoop();
        // Each item is repainted, so exactly the items whose tag equals the requested type end up
        // selected.
        for (BottomTabItemView tabItem : tabItems) {
            tabItem.setSelectedWithSkin(index.equals(getTabType(tabItem)), isHome);
        }

        String old = currentType;
        if (event.getLevel() == 2) {
            currentType = index;
        } else if (event.getLevel() == 1) {
            currentType = index;
        }
        // A level 1 or 2 event asks for that tab (back to the home tab, a page's request, a tab
        // gone from the bar): the main page shows it too, as a tap does.
        if (event.getLevel() == 1 || event.getLevel() == 2) {
            MainFragmentContainer.switchToTab(index, event.getLevel(), isHome);
        }

        // A real change rebuilds the controller's selection; an unchanged one only updates it.
        if (dynamicController != null) {
            boolean selectionChanged = !TextUtils.equals(old, currentType);
            if (selectionChanged) {
                dynamicController.refreshSelection();
            } else {
                dynamicController.updateSelection();
            }
        }

        refreshPlayPauseEntry();
        if (isMessageTabInvolved(old, currentType)) {
            refreshDynamicTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipPriceConfigUpdateEvent event) {
        onMainPageChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateHolder stateHolder) {
        // An active holder hides the tip; otherwise showing is posted so it runs after the current
        // layout pass, and showTipIfNeeded makes the remaining checks.
        if (stateHolder == null) return;
        if (stateHolder.isActive()) {
            removeTip();
        } else {
            post(() -> showTipIfNeeded());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayingBarConstants event) {
        // While not resumed the pending bubble is thrown away instead of being kept for later.
        if (!onResume) {
            PlaylistSyncNotice.clearPendingBubble(context);
            removeTip();
            return;
        }
        showTipIfNeeded();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefaultFollowChange event) {
        // Removing the sticky event stops EventBus from delivering it again to later subscribers,
        // including this view after it registers again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void addTabLayout() {
        rebuildTabs(false);
        // rebuildTabs needs tabLayout to exist, so initTabLayout must run first; adding the layout
        // afterwards puts it into this frame.
        addView(tabLayout);
    }

    /**
     * The play/pause entry on the ting item is enabled only while isPlayingOnHome holds; the
     * controller gets the same flag so both stay in step.
     */
    private void refreshPlayPauseEntry() {
        BottomTabItemView tabItem = findTabItem("ting");
        if (tabItem instanceof TingBottomTabItemView) {
            TingBottomTabItemView tingTabItem = (TingBottomTabItemView) tabItem;
            boolean isHome = isPlayingOnHome();
            tingTabItem.setPlayPauseEntryEnabled(isHome);
            tingTabItem.refreshPlayPause();
            if (dynamicController != null) {
                dynamicController.setTingEnabled(isHome);
            }
        }
    }

    /**
     * Unlike refreshPlayPauseEntry, the play/pause icon is updated with the toggle flag only when
     * playing on home; in every other case only the enabled flag changes.
     */
    private void refreshPlayPauseState(boolean shouldToggle) {
        BottomTabItemView tabItem = findTabItem("ting");
        if (tabItem instanceof TingBottomTabItemView) {
            TingBottomTabItemView tingTabItem = (TingBottomTabItemView) tabItem;
            boolean isHome = isPlayingOnHome();
            tingTabItem.setPlayPauseEntryEnabled(isHome);
            if (isHome) {
                tingTabItem.updatePlayPause(shouldToggle);
            }
            if (dynamicController != null) {
                dynamicController.setTingEnabled(isHome);
            }
        }
    }

    private void cancelPendingJump() {
        if (pendingJump != null) {
            removeCallbacks(pendingJump);
            pendingJump = null;
        }
    }

    /**
     * Runs only when the tip flag is set and the page is being hidden; it clears the flag and
     * rebuilds the tabs 300 ms later through TaskExecutor.
     */
    private void resetTipAfterHide(boolean show) {
        if (tipShowing && !show) {
            tipShowing = false;
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rebuildTabsWithSkin();
                }
            }, 300L);
        }
    }

    /**
     * ting gets the play/pause-capable item, inspire, message and mine get VmBottomTabItemView,
     * and every other type gets the base item. The type is stored as the view tag, which is what
     * findTabItem and getTabType read back.
     */
    private BottomTabItemView createTabItem(BottomTabEntity entity) {
        BottomTabItemView tabItem;
        if ("ting".equals(entity.getType())) {
            tabItem = new TingBottomTabItemView(context, VmBottomTabDynamicController.getTabTitle(context, entity.getType()), entity.getDefaultIcon(), entity.getDefaultSelectIcon(), entity.getThemeType().getNormalColor(), entity.getThemeType().getSelectedColor(), "", entity.getAnimationResPath());
        } else if ("inspire".equals(entity.getType())
                    || "message".equals(entity.getType())
                    || "mine".equals(entity.getType())) {
            tabItem = new VmBottomTabItemView(context, VmBottomTabDynamicController.getTabTitle(context, entity.getType()), entity.getDefaultIcon(), entity.getDefaultSelectIcon(), entity.getThemeType().getNormalColor(), entity.getThemeType().getSelectedColor(), entity.getAnimationResPath());
        } else {
            // Only make_song gets a fixed 45 by 32 dp icon; other base items pass a null size.
            BottomTabItemView.IconSize iconSize = "make_song".equals(entity.getType()) ? createIconConfig(SystemUtils.dipToPx(45.0f), SystemUtils.dipToPx(32.0f)) : null;
            tabItem = new BottomTabItemView(context, entity.getName(), entity.getDefaultIcon(), entity.getDefaultSelectIcon(), entity.getThemeType().getNormalColor(), entity.getThemeType().getSelectedColor(), entity.getAnimationResPath(), iconSize);
        }
        tabItem.setTag(entity.getType());
        tabItem.setId(entity.getId());
        tabItem.setClickTarget(playingBarView, itemClickHandler);
        tabItem.setOnClickListener(tabClickHandler);
        tabItem.setEnableSkin(enableSkin);

        PredictionMonitor2.tagView(tabItem, "additional_layout", entity.getType());

        // An item created for the type that is already current starts selected, so a rebuild keeps
        // the highlight.
        if (isCurrentType(entity.getType())) {
            tabItem.setSelectedWithSkin(true, false);
        }
        return tabItem;
    }

    private BottomTabItemView.IconSize createIconConfig(int width, int height) {
        BottomTabItemView.IconSize iconSize = new BottomTabItemView.IconSize();
        iconSize.width = width;
        iconSize.height = height;
        return iconSize;
    }

    private void removeTip() {
        removeCallbacks(tipDismisser);
        if (bubbleView != null) {
            removeView(bubbleView);
            bubbleView = null;
        }
    }

    /**
     * Reuses the existing item with the same type so its state survives a rebuild, detaching it
     * from its old parent first, because Android does not allow a view to be added while it still
     * has a parent. Only types that are not yet known create a new item, which is stored in
     * tabItems.
     */
    private BottomTabItemView obtainTabItem(BottomTabEntity entity, boolean canUpdateSkin) {
        BottomTabItemView result = null;
        for (BottomTabItemView item : tabItems) {
            if (getTabType(item).equals(entity.getType())) {
                result = item;
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                break;
            }
        }
        if (result == null) {
            result = createTabItem(entity);
            result.setEnableSkin(enableSkin);
            if (canUpdateSkin)
                result.updateSkin();
            tabItems.add(result);
        }
        return result;
    }

    private void onTabReclicked() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Reclicks within 2000 ms of the last handled one are ignored: one at 10000 ms after one
        // at 8500 ms does nothing, while one at 10600 ms is handled.
        if (elapsedRealtime - lastClickTime > 2000) {
            BottomTabItemView item = findTabItem(currentType);
            if (item != null) {
                refreshPlayPauseEntry();
                // When the ting item consumes the reselect, the method returns before
                // lastClickTime is stored, so the next reclick is not throttled by this one.
                if (item instanceof TingBottomTabItemView
                        && ((TingBottomTabItemView) item).handleReselect()) {
                    return;
                }
                // Posting a Label with the current type tells listeners that the selected tab was
                // tapped again.
                Label label = new Label(currentType);
                EventBus.getDefault().post(label);
            }
            lastClickTime = elapsedRealtime;
            if (item != null) {
                findTabItem(currentType).refreshSelectedSkin();
            }
        }
    }

    /**
     * Listens for logout and login-success broadcasts; each attach creates a new receiver, and
     * release unregisters whichever one is stored at that moment.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.user_login_success");
        broadCastReceiver = new BottomTabBroadCast(this);
        BroadcastUtils.registerLocalReceiver(broadCastReceiver, filter);
    }

    private BottomTabBroadCast broadCastReceiver;

    /**
     * Example: a 150 px bar with a 63 px bottom inset on a translucent navigation bar gives
     * barHeight 213 and baseHeight 150; SongPage receives 213.
     */
    private void initBarHeight() {
        barHeight = getResources().getDimensionPixelSize(R.dimen.common_main_bottom_bar_debug_height);
        baseHeight = barHeight;
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            barHeight = barHeight + NavigationBarCompat.getWindowBottomInset();
        }

        SongPage.setBottomBarHeight(barHeight);
    }

    private void registerTabManagerListener() {
        BottomTabManager.INSTANCE.setOnFunTabChangeListener(new BottomTabViewListener(this));
    }

    /**
     * updateLayoutParams reads barHeight, so initBarHeight must already have run. The tab layout
     * fills this view, and on a translucent navigation bar only half the inset is used as bottom
     * padding, 31 px for a 63 px inset after integer division.
     */
    private void initTabLayout(Context context) {
        updateLayoutParams();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        tabLayout = new BottomMainTabLayout(context);
        tabLayout.setId(R.id.bottom_tab_layout);
        tabLayout.setClickable(true);
        tabLayout.setLayoutParams(layoutParams);
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            int windowBottomInset = NavigationBarCompat.getWindowBottomInset();
            tabLayout.setPadding(0, 0, 0, windowBottomInset / 2);
        } else {
            tabLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * True only when ting is the current tab, the top delegate has a main container, its current
     * fragment is HomeTabFragment and that fragment's pager is on its first page; any missing link
     * returns false.
     */
    private boolean isPlayingOnHome() {
        if (!"ting".equals(currentType)) {
            return false;
        }
        ViewPagerFrameworkDelegate vpDelegate = TopFragmentProvider.getCurrentDelegate();
        if (vpDelegate == null) {
            return false;
        }
        MainFragmentContainer container = vpDelegate.getMainContainer();
        if (container == null) {
            return false;
        }
        AbsFrameworkFragment parentFragment = container.getCurrentTabFragment();
        if (!(parentFragment instanceof HomeTabFragment)) {
            return false;
        }
        return ((HomeTabFragment) parentFragment).isPagerAtFirst();
    }

    private static void onColdStartRequest() {
        // The view may be gone by the time this runs on the main thread. The request is then only
        // logged.
        BottomTabView view = instanceRef != null ? instanceRef.get() : null;
        if (view == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab cold start request, view unavailable");
            }
            return;
        }
        // The controller may not exist yet if tabs were built after the last attempt, so creation
        // is tried again before fetching.
        view.ensureDynamicController();
        if (view.dynamicController != null) {
            view.dynamicController.startFetching();
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab cold start request, controller unavailable");
        }
    }

    private static void onForegroundRequest() {
        BottomTabView view = instanceRef != null ? instanceRef.get() : null;
        if (view == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab foreground request, view unavailable");
            }
            return;
        }
        view.ensureDynamicController();
        if (view.dynamicController != null) {
            view.dynamicController.requestOnForeground();
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab foreground request, controller unavailable");
        }
    }

    private void executeJump(String type, String item) {
        pendingJump = null;
        // The jump runs only if the view is still attached and the same tab is still selected; a
        // tab change between posting and running drops it.
        if (!isAttachedToWindow() || !TextUtils.equals(type, currentType)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_bottom_tab", "cancel bottom tab jump before execute, type=" + type + ", currentType=" + currentType);
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev_bottom_tab", "execute bottom tab jump, type=" + type);
        }
        NavigationUtils.openByJsonString(item);
    }

    /**
     * Looks up the live view through the weak reference and does nothing when it has been
     * collected or cleared on detach.
     */
    private static void requestPlayPauseRefresh() {
        BottomTabView view = instanceRef != null ? instanceRef.get() : null;
        if (view == null) {
            return;
        }
        view.refreshPlayPauseEntry();
    }

    private static void requestPlayPauseStateRefresh(boolean request) {
        BottomTabView view = instanceRef != null ? instanceRef.get() : null;
        if (view == null) {
            return;
        }
        view.refreshPlayPauseState(request);
    }

    /**
     * Does nothing if a controller already exists. Otherwise a controller is created only when at
     * least one of inspire, message or mine is a VmBottomTabItemView; before tabs are built none
     * is found and the call does nothing, so it is retried from rebuild, attach, resume and the
     * static requests.
     */
    private void ensureDynamicController() {
        if (dynamicController != null) {
            return;
        }
        BottomTabItemView inspireTab = findTabItem("inspire");
        BottomTabItemView messageTab = findTabItem("message");
        BottomTabItemView mineTab = findTabItem("mine");
        BottomTabItemView tingTab = findTabItem("ting");

        boolean inspireEmpty = inspireTab instanceof VmBottomTabItemView;
        boolean messageEmpty = messageTab instanceof VmBottomTabItemView;
        boolean mineEmpty = mineTab instanceof VmBottomTabItemView;
        if (inspireEmpty || messageEmpty || mineEmpty) {
            dynamicController = new VmBottomTabDynamicController(context, tingTab, inspireEmpty ? (VmBottomTabItemView) inspireTab : null, messageEmpty ? (VmBottomTabItemView) messageTab : null, mineEmpty ? (VmBottomTabItemView) mineTab : null, this);
            // The initial item color is white unless setDarkMode has set black; since mainColor
            // starts gray, a bar never set to dark starts white.
            dynamicController.applyInitialItemColor(mainColor != Color.BLACK ? Color.WHITE : Color.BLACK);
            dynamicController.setTingEnabled(isPlayingOnHome());
        }
    }

    private boolean isMessageTabInvolved(String oldType, String newType) {
        return "message".equals(oldType) || "message".equals(newType);
    }

    /**
     * The static entry points hop to an IO thread and reach the view only through instanceRef, so
     * they can be called without holding a view.
     */
    public static void postColdStart() {
        ThreadUtils2.runOnIoThread(BottomTabView::onColdStartRequest);
    }

    public static void postForeground() {
        ThreadUtils2.runOnIoThread(BottomTabView::onForegroundRequest);
    }

    /**
     * Returns null unless the context is MediaActivity, so getMainColor then returns null and no
     * color listener is registered.
     */
    @Nullable
    private MenuBackgroundColorDelegate getMenuBackgroundColorDelegate() {
        if (getContext() instanceof MediaActivity) {
            return ((MediaActivity) getContext()).getMainController().getMenuColorDelegate();
        }
        return null;
    }

    private void refreshDynamicTab() {
        if (dynamicController != null) {
            dynamicController.stopRedDotPolling();
        }
    }

    private void rebuildTabsWithSkin() {
        rebuildTabs(true);
    }

    /**
     * Clears the layout and refills it in manager order, reusing items by type. currentType is
     * first read from the main container when a delegate is attached with a non-empty stack.
     */
    private void rebuildTabs(boolean useSkin) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.clearTabs();
        ViewPagerFrameworkDelegate vpDelegate = TopFragmentProvider.getCurrentDelegate();
        if (vpDelegate != null && vpDelegate.isAttached() && vpDelegate.getStackSize() > 0) {
            MainFragmentContainer container = vpDelegate.getMainContainer();
            if (container != null) {
                currentType = container.getCurrentTabType();
            }
        }
        // The manager's list is refreshed, then copied, and the copy is what gets iterated.
        BottomTabManager.refreshTabs(initialized);
        List<BottomTabEntity> entries = BottomTabManager.copyTabs();
        for (BottomTabEntity entry : entries) {
            addEntry(entry, useSkin);
        }
        // When the current type survives the rebuild, a level 3 event only repaints the selection.
        // When it is gone, a level 1 event for ting at index 0 makes the PlayConfig2 handler
        // switch the container back to ting.
        if (BottomTabManager.containsType(currentType)) {
            PlayConfig2 config = new PlayConfig2()
                    .setType(BottomTabManager.indexOfType(currentType))
                    .setUrl(currentType)
                    .setLevel(3)
                    .setLoop(false);
            EventBus.getDefault().post(config);
        } else {
            PlayConfig2 config = new PlayConfig2()
                    .setType(0)
                    .setUrl("ting")
                    .setLevel(1)
                    .setLoop(true);
            EventBus.getDefault().post(config);
        }
        tabLayout.setVisibility(View.VISIBLE);
        // Both run on a background thread after the rebuild, so the new ting item and the new Vm
        // items are present when they look them up.
        ThreadUtils2.runOnBackgroundThread(this::refreshPlayPauseEntry);
        ThreadUtils2.runOnBackgroundThread(this::ensureDynamicController);
    }

    public static void postPlayPauseRefresh() {
        ThreadUtils2.runOnIoThread(BottomTabView::requestPlayPauseRefresh);
    }

    /**
     * Shows at most one bubble, only after initialization, while resumed, when
     * StateHolder.globalEnabled is false, and when the mine item is attached. The pending text is
     * consumed, so each text is shown once.
     */
    private void showTipIfNeeded() {
        if (!initialized || !onResume || StateHolder.globalEnabled || bubbleView != null) {
            return;
        }
        View mineItem = findTabItem("mine");
        if (mineItem == null || !mineItem.isAttachedToWindow()) {
            return;
        }

        String tipText = PlaylistSyncNotice.consumePendingText(context);
        if (TextUtils.isEmpty(tipText)) {
            return;
        }

        BubbleTipView newView = new BubbleTipView(context);
        newView.setText(tipText);

        // Measuring with unspecified specs gives the bubble's natural size, which is needed to
        // place it before it is added.
        newView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int tipWidth = newView.getMeasuredWidth();
        int tipHeight = newView.getMeasuredHeight();

        int[] mineLoc = new int[2];
        mineItem.getLocationInWindow(mineLoc);

        int[] selfLoc = new int[2];
        getLocationInWindow(selfLoc);

        // The mine item's center, converted from window coordinates into this view's coordinates.
        int mineCenterX = mineLoc[0] - selfLoc[0] + mineItem.getWidth() / 2;
        int gap = SystemUtils.dipToPx(6);
        int leftMaxX = getWidth() - gap - tipWidth;
        // The bubble is pinned 6 dp from the right edge and clamped at 0: at density 3, a 1080 px
        // bar and a 300 px bubble give leftMaxX 1080 - 18 - 300 = 762.
        int tipLeftX = Math.max(0, leftMaxX);
        // The bubble sits above the mine item and overlaps it by 4 dp: an item at y 0 with a 120
        // px bubble at density 3 gives top -108, drawn above the bar because clipping is off.
        int top = mineLoc[1] - selfLoc[1] - tipHeight + SystemUtils.dipToPx(4);
        // The arrow is placed relative to the bubble's left edge: a mine center of 945 px with the
        // bubble at 762 gives arrowX 183.
        int arrowX = mineCenterX - tipLeftX;
        newView.setArrowX(arrowX);

        LayoutParams p = new LayoutParams(tipWidth, tipHeight);
        p.leftMargin = tipLeftX;
        p.topMargin = top;
        bubbleView = newView;
        addView(newView, p);
        newView.bringToFront();
        removeCallbacks(tipDismisser);
        // Any earlier dismiss timer is replaced, so the bubble lives 15 seconds from this show.
        postDelayed(tipDismisser, 15000);
    }

    /**
     * Returns true only when the user is logged out, a login intent can be created, and the user
     * is already logged in right after the login guide returns; in every other case it returns
     * false.
     */
    private boolean ensureLoggedIn(AbsBaseActivity activity) {
        if (activity != null && !CommonEnvManager.isLoggedIn()) {
            if (com.zaltatro.common.useraccount.LoginRegLauncher.createLoginIntent(activity) != null) {
                SystemUtils.startLoginGuide(activity);
                return CommonEnvManager.isLoggedIn();
            }
            return false;
        }
        return false;
    }

    private void setChildTabGravity(int tabGrivaty) {
        for (BottomTabItemView item : tabItems) {
            item.setTabGravity(tabGrivaty);
        }
    }

    /**
     * Used by the login callback; it does the same switch and controller update as a message tap
     * by a logged-in user, except that tapping an already-selected message tab does not count as a
     * reclick.
     */
    private void selectMessageTab() {
        String oldType = currentType;
        if (!isCurrentType("message")) {
            MainFragmentContainer.switchToTab("message", 1, true);
            currentType = "message";
        }
        if (dynamicController != null) {
            boolean selectionChanged = !TextUtils.equals(oldType, currentType);
            dynamicController.onTabClicked("message", selectionChanged);
            if (selectionChanged) {
                dynamicController.refreshSelection();
            }
        }
        if (isMessageTabInvolved(oldType, currentType)) {
            refreshDynamicTab();
        }
    }

    public static void postPlayPauseState(boolean request) {
        ThreadUtils2.runOnIoThread(() -> requestPlayPauseStateRefresh(request));
    }

    /**
     * Null entries are skipped; tabLayout must be non-null, which rebuildTabs checks before
     * calling.
     */
    private void addEntry(BottomTabEntity entry, boolean canUpdateSkin) {
        if (entry == null) {
            return;
        }
        tabLayout.addTab(obtainTabItem(entry, canUpdateSkin));
    }

    /**
     * Dark mode means black and light means white. The layout and controller are repainted only
     * when the color actually changes.
     */
    public void setDarkMode(boolean dark) {
        int color = dark ? Color.BLACK : Color.WHITE;
        if (mainColor != color) {
            tabLayout.applySkinColor(color);
            mainColor = color;
            if (dynamicController != null) {
                dynamicController.applyItemColor(color);
            }
        }
    }

    @Override
    public void onColorChanged(Integer menuColor) {
        if (dynamicController != null) {
            dynamicController.updateMainColor(menuColor);
        }
    }

    public void setSkinDisabled(boolean disabled) {
        setEnableSkin(!disabled);
    }

    /**
     * Linear search by tag; returns null when no item has that type. The argument must not be
     * null.
     */
    public BottomTabItemView findTabItem(String type) {
        for (BottomTabItemView item : tabItems) {
            if (type.equals((String) item.getTag())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns "" instead of null for views that are not tab items or have no String tag, so
     * callers can call equals on the result directly.
     */
    public String getTabType(View view) {
        if (view instanceof BottomTabItemView && view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        return "";
    }

    /**
     * The playing bar references are updated on every call, but the bar is built only once.
     * initBarHeight must come before initTabLayout, and initTabLayout before addTabLayout.
     */
    public void attachPlayingBar(Context context, PlayingBar playingBar) {
        playingBarView = playingBar.getPlayBarView();
        this.playingBar = playingBar;
        if (initialized) {
            return;
        }
        this.context = context;
        initBarHeight();
        initTabLayout(context);
        addTabLayout();
        registerTabManagerListener();
        initialized = true;
        post(() -> showTipIfNeeded());
    }

    public boolean isAnimating() {
        return animTab;
    }

    public boolean isCurrentType(String type) {
        return currentType.equals(type);
    }

    @Override
    public void onTabJump(String type, String item) {
        cancelPendingJump();
        if (TextUtils.isEmpty(item) || !TextUtils.equals(type, currentType)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab jump, type=" + type + ", currentType=" + currentType);
            }
            return;
        }
        pendingJump = () -> executeJump(type, item);
        post(pendingJump);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch that reaches this view asks the parent not to intercept, so an enclosing
        // scrolling container cannot take over a gesture that starts on the bar.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getCurrentType() {
        return currentType;
    }

    @Override
    public Integer getMainColor() {
        MenuBackgroundColorDelegate delegate = getMenuBackgroundColorDelegate();
        return delegate == null ? null : delegate.getCurrentColor();
    }

    public BottomMainTabLayout getTabLayout() {
        return tabLayout;
    }

    public void syncCurrentTab() {
        onMainPageChanged(null);
    }

    /**
     * Reads the selected tab from the main container and repaints every item to match; it does
     * nothing without an attached delegate that has a non-empty stack. The event argument is not
     * used, so syncCurrentTab can pass null.
     */
    public void onMainPageChanged(VipPriceConfigUpdateEvent event) {
        ViewPagerFrameworkDelegate vpDelegate = TopFragmentProvider.getCurrentDelegate();
        if (vpDelegate == null || !vpDelegate.isAttached() || vpDelegate.getStackSize() == 0) {
            return;
        }

        MainFragmentContainer container = vpDelegate.getMainContainer();
        if (container == null) return;
        String newType = container.getCurrentTabType();
        String oldType = currentType;
        currentType = newType;
        for (BottomTabItemView item : tabItems) {
            item.setSelectedWithSkin(newType.equals(getTabType(item)), false);
        }
        if (dynamicController != null) {
            dynamicController.updateSelection();
        }
        refreshPlayPauseEntry();
        if (isMessageTabInvolved(oldType, currentType)) {
            refreshDynamicTab();
        }
    }

    public void unbind() {
        release(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching makes this view the target of the static requests again.
        instanceRef = new WeakReference<>(this);
        syncCurrentTab();
        registerBroadcast();
        // The constructor registers already; a view re-attached after onDetachedFromWindow registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tabs may exist already when attach happens, so controller creation is retried on a
        // background thread.
        ThreadUtils2.runOnBackgroundThread(this::ensureDynamicController);

        MenuBackgroundColorDelegate delegate = getMenuBackgroundColorDelegate();
        if (delegate != null) {
            delegate.addListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        MenuBackgroundColorDelegate delegate = getMenuBackgroundColorDelegate();
        if (delegate != null) {
            delegate.removeListener(this);
        }
        // The bubble is removed before the view leaves the window, which also cancels its dismiss
        // timer.
        removeTip();
        super.onDetachedFromWindow();
        if (instanceRef != null) {
            BottomTabView view = instanceRef.get();
            if (view == this) {
                instanceRef = null;
            }
        }
        // Detaching releases with forSkin false, so EventBus and the receiver are unregistered
        // while the dynamic controller and its state are kept for a later attach.
        unbind();
    }

    /**
     * Cancels any pending jump and unregisters both EventBus and the broadcast receiver. Only a
     * call with forSkin true also releases the controller and sets it to null, so the next
     * ensureDynamicController builds a new one.
     */
    public void release(boolean forSkin) {
        cancelPendingJump();
        EventBus.getDefault().unregister(this);
        BroadcastUtils.unregisterReceiver(broadCastReceiver);
        if (dynamicController != null && forSkin) {
            dynamicController.release();
            dynamicController = null;
        }
    }

    /**
     * Reuses the current margin params when present, otherwise creates full-width params of
     * barHeight, then sets the height, top margin and the height reported to SongPage.
     */
    public void updateLayoutParams() {
        ViewGroup.MarginLayoutParams params = null;
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        }
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(-1, barHeight);
        }
        // With an online skin in night mode the bar grows by the skin space and shifts up by the
        // same amount: 150 px plus 30 px gives height 180 with topMargin -30.
        if (NightModeUtils.isNightMode() && NightModeUtils.isOnlineSkinUsing()) {
            int onlineSkinSpace = getResources().getDimensionPixelSize(R.dimen.common_main_bottom_bar_online_skin_space);
            params.height = barHeight + onlineSkinSpace;
            params.topMargin = -onlineSkinSpace;
        } else {
            params.height = barHeight;
            params.topMargin = 0;
        }
        // With left gravity the bar fills the parent's height and reports 0 as the bottom bar
        // height; otherwise it reports barHeight.
        if (tabGravity == Gravity.LEFT) {
            params.height = -1;
            params.topMargin = 0;
            SongPage.setBottomBarHeight(0);
        } else {
            SongPage.setBottomBarHeight(barHeight);
        }

        setLayoutParams(params);
    }

    public void setAnimTab(boolean animing) {
        animTab = animing;
    }

    public void setEnableSkin(boolean enableSkin) {
        // Nothing is done when the value is unchanged; otherwise the shared static flag is changed
        // and pushed to every existing item.
        if (this.enableSkin == enableSkin)
            return;

        this.enableSkin = enableSkin;
        for (BottomTabItemView item : tabItems) {
            item.setEnableSkin(this.enableSkin);
        }
    }

    public void setIsOnResume(boolean resume) {
        // A request is made only when the page comes back after a pause: true, then false, then
        // true requests on the third call, but the very first true call does not.
        boolean shouldRequest = resumeSeen && !onResume && resume;
        onResume = resume;
        resumeSeen = true;
        if (shouldRequest) {
            ensureDynamicController();
            if (dynamicController != null) {
                dynamicController.requestTabs();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("dev_bottom_tab", "skip bottom tab main page request, controller unavailable");
            }
        }

        // Resuming posts the tip check; pausing discards the pending bubble and removes the
        // visible tip.
        if (resume) {
            post(() -> showTipIfNeeded());
        } else {
            PlaylistSyncNotice.clearPendingBubble(context);
            removeTip();
        }
        resetTipAfterHide(resume);
    }

    public void setOnTabClickListener(View.OnClickListener defaultTabClickListener) {
        this.tabClickListener = defaultTabClickListener;
    }

    public void setTabClickChangeListener(BottomTabClickChangeListener listener) {
        this.tabClickChangeListener = listener;
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
    }

    @Override
    public void updateSkin() {
        updateLayoutParams();
        for (BottomTabItemView item : tabItems) {
            item.updateSkin();
        }
    }

    public void disableTabClick() {
        tabClickEnabled = false;
    }

    public void enableTabClick() {
        tabClickEnabled = true;
    }

    public void refreshAllItems() {
        for (BottomTabItemView item : tabItems) {
            item.prepareSkin();
        }
    }

    /**
     * Holds the view weakly so a registered receiver does not keep a detached bar alive;
     * broadcasts that arrive after the view is collected are ignored.
     */
    public static class BottomTabBroadCast extends BroadcastReceiver {
        private WeakReference<BottomTabView> viewRef;

        public BottomTabBroadCast(BottomTabView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BottomTabView view = viewRef.get();
            if (view == null)
                return;
            // Logout resets the controller, clears all pending bubbles and removes the tip.
            if ("com.zaltatro.android.user_logout".equals(action)) {
                view.loginFlag = false;
                if (view.dynamicController != null) {
                    view.dynamicController.reset();
                }
                PlaylistSyncNotice.clearBubbles(context);
                view.removeTip();
            } else if ("com.zaltatro.android.user_login_success".equals(action) && view.dynamicController != null) {
                view.dynamicController.stopRedDotPolling();
                view.dynamicController.handleLoginRequest(intent.getExtras());
            }
        }
    }
}
