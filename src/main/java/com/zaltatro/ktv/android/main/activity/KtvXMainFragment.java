/*
 * Hosts the KTV main page: a swipe tab strip over a view pager whose pages are
 * KtvSwipeBaseFragment sub-fragments, one or two of them once initSubTabs has sized the static tab
 * arrays from realtime config. onCreate fixes the tab set, and onViewCreated builds or restores
 * the sub-fragments before initViews wires the adapter, strip and listeners. Page selection runs
 * through onPageSelected, which moves the static currentSubTab, closes the stay-duration report
 * for the old page and opens an exposure report for the new one. Main-container tab changes arrive
 * through onTabChanged, and several checks compare that id with 101 to gate exposure reporting,
 * the merged mini bar and opening the user's own page. Tab titles, tags, count, selected index and
 * the visibility flags are static, so every instance of the class shares them.
 */
package com.zaltatro.ktv.android.main.activity;

import app.dynamic.event.DynamicCommentEvent;
import app.dynamic.event.DynamicDeleteEvent;
import dynamic.DynamicEvent;
import app.dynamic.event.DynamicLikeEvent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.context2.AppState;
import app.config8.AppPaths;
import app.filecache.StorageUtils;
import app.ktv.home.KtvMineGuideDelegate;
import app.ktv.home.ZoneHomeNavigator;
import analytics.EventReporter;
import app.ktv.homestat.KtvModuleInitializer;
import app.playback3.FlagHolder;
import app.plugin.PluginUtil;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.remark.UserRemarkCache;
import app.util8.CommonPrefsUtil;
import app.util8.KtvSecondPluginUtil;
import app.util8.StringUtils2;

import com.zaltatro.android.app.MainFragment;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate;
import com.zaltatro.android.priribex.main.IPriribexMergeUtilsDel;
import com.zaltatro.android.mymusic.playlist.FollowMainKCircleFragment;
import com.zaltatro.android.mymusic.playlist.ILoadFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.Label;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.MainFragmentViewPage;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.manager.BottomTabManager;
import com.zaltatro.common.base.onMainTabChangedListener;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.GlobalStorageManager;
import com.zaltatro.common.player.kugouplayer.Lencryption;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeCounter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.KtvEnterHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.oblerex.activity.KTVCenterFragmentContainer;
import com.zaltatro.ktv.android.oblerex.activity.KtvCenterListFragment;
import com.zaltatro.ktv.android.main.help.BirthdayCardCache;
import com.zaltatro.ktv.android.main.help.KtvTabMsgIconDelegate;
import com.zaltatro.ktv.android.main.help.MiniConfigPreference;
import com.zaltatro.ktv.android.main.widget.KtvHeaderSwipeTabView;
import com.zaltatro.ktv.android.square.SquareCenterFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.sub.ViewPagerLifecycleManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import valrinia.PriribexFrameworkDelegate;

import login.LoginGuard;

import state.FlagEntity;

import subscription.SubscriptionTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Tab host fragment that also acts as the ILoadFragment target its sub-fragments call back into,
 * the listener for main-container tab changes, and the MainFragment that answers the framework's
 * mini-bar and menu questions.
 */
@PageInfoAnnotation(id = 422941767)
public class KtvXMainFragment extends KtvBaseTitleFragment implements onMainTabChangedListener, SwipeViewPage.DisallowInterceptCallback, ILoadFragment, MainFragment {

    private FrameLayout headerLayout;
    /**
     * Tab strip bound in initViews; it stays null until then, which is why the event handlers and
     * red-dot code test it before use.
     */
    private KtvHeaderSwipeTabView swipeTabView;
    /**
     * Pager whose adapter is filled in initViews; loadFragment and the tab listeners dereference
     * it without a null check, so they must not run before initViews.
     */
    private MainFragmentViewPage viewPager;

    /**
     * Default of 3 applies only until onCreate calls initSubTabs, which lowers it to 2 or 1; it
     * bounds createSubFragment, the right-swipe check and the pager's offscreen limit.
     */
    public static int tabCount = 3;
    /**
     * Evaluated once when the class is initialised, so this first title set reads config at that
     * moment; initSubTabs later rebuilds the array from fresh config on each onCreate. Index i
     * titles page i, names it in trace events, and is the tag initChildFragments searches for when
     * restoring state.
     */
    public static String[] tabTitles = new String[]{"唱歌", isGameTabEnabled() ? getSquareTabTitle() : "广场",
            resolveChatTabTitle()};
    /**
     * Tags handed to the pager adapter, one per page in the same order as tabTitles; loadFragment
     * appends the replacing fragment's class name to the slot's tag.
     */
    public static String[] tabTags = {"KtvXSingTab", "KtvXSquareTab", "KtvXYushengTab"};

    /**
     * The initializer runs before onCreate, so this array is replaced by initSubTabs to match the
     * final tabCount. A slot may be null until initChildFragments or createSubFragment fills it.
     */
    private KtvSwipeBaseFragment[] subFragments = new KtvSwipeBaseFragment[tabCount];
    private FragmentManager childFragmentManager;
    private FragmentSwipeDelegate.FragmentTabAdapter pagerAdapter;
    /**
     * Lets onSwipePositionChanged act only on the first scroll callback this instance receives.
     */
    private boolean firstSelect = true;
    /**
     * Set only by markSubPageFlag and read by isSubPageFlagSet; nothing in this class clears it.
     */
    private boolean subPageFlag = false;
    /**
     * Id of the main-container tab last passed to onTabChanged; starts at 0, so the checks against
     * 101 fail until the first tab change arrives.
     */
    public int currentTab = 0;
    private String currentTabTag = "KtvXSingTab";
    /**
     * Created in initViews; it requests message info for a logged-in user, hides the flower icon
     * otherwise, and is released in onDestroyView.
     */
    private KtvTabMsgIconDelegate miniBarHelper;
    private IKtvTargetManager targetManager;
    /**
     * Both must be true before reportPageExposure records an exposure: pageVisible follows
     * onResume/onPause and fragmentResumed follows onFragmentResume/onFragmentPause.
     */
    public static boolean pageVisible, fragmentResumed;
    /**
     * Assigned in onCreate from config, true when the value is at least 1 or the key is absent
     * (default 1).
     */
    public static boolean configFlag = false;
    /**
     * Last value seen by refreshTimeBasedState; starts at 0, so the first call clears the remark
     * cache unless the compared value is also 0.
     */
    private long lastSyncTime;

    /**
     * Selected page index. Being static, it outlives a destroyed view, and initViews reopens the
     * pager on this index.
     */
    private static int currentSubTab = 0;
    private View footView;
    /**
     * Cleared by onTabChanged when the main tab moves away from 101.
     */
    private static boolean pendingTabFlag = false;
    private static boolean sTabFlag = false;

    /**
     * Created at the end of onViewCreated; onNewIntent and onActivityCreated hand it to
     * BirthdayCardCache, and onDestroyView unsubscribes everything it holds.
     */
    private SubscriptionTracker exposureHelper;

    /**
     * Time of the last recorded exposure, or 0 when no stay period is open; reportStayDuration
     * consumes and zeroes it, so each exposure yields at most one duration report.
     */
    private long pageEnterTime;

    /** mini-bar 是否已初始化 */
    private boolean miniBarInited = false;

    public void onEventMainThread(DynamicEvent event) {
        // SwordProxy preamble found at the top of most methods in this class: when
        // SwordSwitches.switches3 is non-null and the proxy reports isSupported, the method
        // returns before its own body runs, passing back the proxy's result when the method has
        // one.
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(event, this, 208963043893788L).isSupported) {
            return;
        }

    }

    public void onEventMainThread(DynamicLikeEvent event) {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(event, this, 209212152000542L).isSupported) {
            return;
        }

    }

    public void onEventMainThread(DynamicDeleteEvent event) {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(event, this, 209203562065948L).isSupported) {
            return;
        }

    }

    /**
     * EventBus main-thread handler for labels. A label of "chang" is treated like a double tap on
     * the strip: after the 500 ms throttle it is forwarded to the current sub-fragment when that
     * fragment is alive and implements IKtvXMainTabClick.
     */
    public void onEventMainThread(Label label) {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(label, this, 208967338861085L).isSupported) {
            return;
        }

        if (label != null && "chang".equals(label.label)) {
            // 500ms内不处理，避免频繁点击
            if (CommonUtil.isWithinInterval(500)) {
                return;
            }
            // The liveness check also bounds-checks currentSubTab, so the array read below cannot
            // go out of range.
            if (isSubFragmentAlive(currentSubTab)) {
                KtvSwipeBaseFragment fragment = subFragments[currentSubTab];
                if (fragment instanceof IKtvXMainTabClick) {
                    ((IKtvXMainTabClick) fragment).onTabDoubleClick();
                }
            }
        }
    }

    /**
     * Drives the red dot on page 1 from a FlagEntity event. Both branches of the condition require
     * swipeTabView to be non-null. The dot follows flagEntity.enabled when the game tab is off, or
     * when the "isKtvGameTabRedDot" preference is true (the default). Example: game tab on and
     * preference false means no change.
     */
    public void onEventMainThread(FlagEntity flagEntity) {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(flagEntity, this, 209104777816605L).isSupported) {
            return;
        }

        if (flagEntity != null && (swipeTabView != null && !isGameTabEnabled() || (swipeTabView != null && CommonPrefsUtil.getBoolean("isKtvGameTabRedDot", true)))) {
            swipeTabView.setTabVisibility(1, flagEntity.enabled);
        }
    }

    /**
     * A comment event opens the user's own page through the same login-gated path as the strip's
     * "my" button.
     */
    public void onEventMainThread(DynamicCommentEvent event) {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy1Arg(event, this, 209216446967839L).isSupported) {
            return;
        }

        checkLoginThenOpenMyInfo();
    }

    /**
     * Loads the encryption native libraries on the TaskExecutor so onCreate does not wait for
     * them.
     */
    private void loadNativeLibs() {
        if (SwordSwitches.switches3 != null) if (SwordProxy.proxy0Arg(this, 209014583502360L).isSupported) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Lencryption.loadLibs();
            }
        });
    }

    /**
     * 埋点
     */
    private void reportExposure() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209066123110428L).isSupported) {
                return;
            }

        // Exposure is reported only while the main container sits on tab 101, using the title from
        // getCurrentTabName; before the first onTabChanged currentTab is 0, so nothing is sent.
        if (currentTab == 101) {
            EasyTraceReporter.reportDefault(WidgetTraceTask.create(getApplicationContext(), EasyTraceKeys.KTV_MAIN_TAB_EXPOSE, getCurrentTabName()));
            if (DebugLog.getReportLogEnabled())
                DebugLog.logErrorPair("lxw", "KtvXExposed...mCurrentSubTab=" + currentTab + ",mCurrentSubTab=" + currentSubTab);
        }
    }

    /**
     * Answers false for a negative index, an index past the array, an empty slot or a fragment
     * that is not alive. Example: with tabCount 2, index 2 gives false without touching the array.
     */
    private boolean isSubFragmentAlive(int subTabId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(subTabId, this, 209117662719000L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (subFragments == null || subTabId >= subFragments.length || subTabId < 0) return false;
        return subFragments[subTabId] != null && subFragments[subTabId].isAlive();
    }

    /**
     * 处理主框架的kugroupminibar
     */
    private void updatePriribexMiniBar() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209164907359771L).isSupported) {
                return;
            }

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair("torahlogh", "checkPriribexMiniBar --- getCurrentFragment:" + getCurrentFragment());

        // When the bar is wanted, it is shown only if the current fragment is a
        // MainFragmentContainer; otherwise it is left as it is. It is hidden whenever
        // hasPriribexMiniBar is false.
        if (hasPriribexMiniBar()) {
            // Asked only when the bar is wanted, so a MainFragmentContainer check here keeps other
            // current fragments from forcing the bar on.
            if (getCurrentFragment() instanceof MainFragmentContainer) {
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

    private void checkTabState() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209061828143131L).isSupported) {
                return;
            }
    }

    /**
     * Rebuilds the static tab arrays from config. Two-tab mode keeps the sing and square/game
     * titles, otherwise only the sing tab remains, and the chat title built in the static
     * initializer drops out either way. subFragments is reallocated to the new count, so this must
     * run before initChildFragments. Example: homepageShowSquareTabSwitch absent gives default 1,
     * which means two tabs.
     */
    private void initSubTabs() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 208988813698074L).isSupported) {
                return;
            }

        if (isTwoTabMode()) {
            tabTitles = new String[]{"唱歌", isGameTabEnabled() ? getSquareTabTitle() : "广场",};
            tabTags = new String[]{"KtvXSingTab", "KtvXSquareTab",};
            tabCount = 2;
        } else {
            tabTitles = new String[]{"唱歌",};
            tabTags = new String[]{"KtvXSingTab",};
            tabCount = 1;
        }
        subFragments = new KtvSwipeBaseFragment[tabCount];
    }

    private void clearProtocolCache() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209018878469657L).isSupported) {
                return;
            }

        // Start time for the duration log written at the end of the worker task.
        final long startTime = System.currentTimeMillis();
        final int savedClearTag = CommonPrefsUtil.getInt("keyClearCacheTag", 0);
        final int currentTag = ConfigManager2.getInstance().getInt(KtvConfigKeys.clearCacheTag);

        // The protocol cache is wiped once per change of the configured tag. Example: saved 0,
        // config 3 deletes the directory and saves 3, so the next launch sees equal values and
        // skips the wipe.
        if (savedClearTag != currentTag) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File cacheFile = StorageUtils.getCacheFile(activity, "kugou_ktv_protocol", "");
                        // Returning here leaves the saved tag unchanged, so the comparison differs
                        // again and the wipe is attempted on the next call.
                        if (cacheFile == null) return;
                        if (cacheFile.exists()) {
                            FileUtil.deleteDirectory(cacheFile.getPath());// 清理缓存
                        }
                        // Written after the deletion and also when the directory did not exist; an
                        // exception before this line skips it, keeping the wipe pending.
                        CommonPrefsUtil.putInt("keyClearCacheTag", currentTag);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    DebugLog.logErrorBoth("KtvXMainFragment", "clearCache cost time :"
                            + (System.currentTimeMillis() - startTime));
                }
            });
        }
    }

    /**
     * Fed from onPageScrolled on every scroll frame, but firstSelect lets only the first call
     * through. That call records the position, resumes the page if it is alive and sends the same
     * click events as onPageSelected, except that position 0 carries "2" instead of "1".
     */
    private void onSwipePositionChanged(int position) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(position, this, 209113367751199L).isSupported) {
                return;
            }

        if (firstSelect) {
            firstSelect = false;
            currentSubTab = position;
            if (isSubFragmentAlive(position)) {
                subFragments[currentSubTab].onFragmentResume();
            }
            if (position == 1) {
                EventReporter.onEvent(getActivity(), "ktv_ksing_top_recommend_click");
            } else if (position == 2) {
                if (isLiveTabEnabled()) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_live_click");
                } else {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_picksong_click");
                }
            } else if (position == 0) {
                EventReporter.onEvent(getActivity(), "ktv_ksing_top_oblerex_click", "2");
            } else if (position == 3) {
                EventReporter.onEvent(getActivity(), "ktv_ksing_top_myinfo_click");
            }
        }
    }

    /**
     * Reads the chat-tab config array as [label, enable, range]. Fewer than two entries, or a
     * blank label or enable value, gives the fixed default title. enable "1" shows the label to
     * everyone. enable "0" with exactly three entries shows it only to a logged-in user inside the
     * range. Example: ["X","0","0,49"] with user id 1234 gives 34, which is in range, so "X".
     */
    public static String resolveChatTabTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 209001698599965L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String[] tabInfo = tabInfo();
        if (tabInfo == null || tabInfo.length < 2) {
            return "聊天";
        }
        String label = tabInfo[0];
        String enable = tabInfo[1];
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(enable)) {
            return "聊天";
        }
        if ("1".equals(enable)) {
            return label;
        }
        if ("0".equals(enable) && tabInfo.length == 3) {
            String num = tabInfo[2];
            if (TextUtils.isEmpty(num)) {
                return "聊天";
            }
            if (CommonEnvManager.isLoggedIn() && isInGrayRange(num)) return label;
        }
        return "聊天";
    }

    /**
     * May return null or a short array; resolveChatTabTitle handles both by falling back to the
     * default title.
     */
    private static String[] tabInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 209005993567262L);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return ConfigManager2.getInstance().getStringArray(KGConfigKeysBase.kugroup2KtabChatName);
    }

    /**
     * 获取广场tab标题，支持实时配置
     */
    public static String getSquareTabTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 208954453959194L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty or absent config string falls back to the fixed title.
        String title = ConfigManager2.getInstance().getString(KGConfigKeys.KTVGAME_TABNAME);
        return TextUtils.isEmpty(title) ? "玩游戏" : title;
    }

    public static boolean isFeatureEnabled(boolean clientSide) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(clientSide, null, 208993108665371L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // True only when the caller passes true and the config value, defaulting to 1 when absent,
        // equals 1. Example: clientSide true with the key missing yields true.
        return clientSide && ConfigManager2.getInstance().getIntOrDefault(KGConfigKeysBase.kugroup2KtabChat, 1) == 1;
    }

    /**
     * 初始化 KTV mini-bar（迷你播放条），只初始化一次
     */
    private void initMiniBarOnce() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209036058338845L).isSupported) {
                return;
            }

        // Called both from the idle handler and from a 1500 ms post in onActivityCreated; setting
        // the flag before the work means whichever runs first does it and the other returns here.
        if (miniBarInited) {
            return;
        }
        miniBarInited = true;
        // 初始化 mini-bar 的显示状态
        initKtvMiniBar();
    }

    /**
     * 初始化/恢复子 Fragment 列表
     */
    private void initChildFragments(boolean hasState) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(hasState, this, 209134842588188L).isSupported) {
                return;
            }

        childFragmentManager = getChildFragmentManager();
        for (int i = 0; i < subFragments.length; i++) {
            try {
                if (hasState) {
                    subFragments[i] = (KtvSwipeBaseFragment) childFragmentManager.findFragmentByTag(tabTitles[i]);
                }
                if (subFragments[i] == null) {
                    subFragments[i] = createSubFragment(i, false);
                }
            } catch (Exception e) {
                DebugLog.logException("KtvXMainFragment", e);
            }
        }
    }

    private void initKtvMiniBar() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209040353306142L).isSupported) {
                return;
            }

        AbsFrameworkFragment mainFragmentContainer = getMainFragmentContainer();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("KtvMainFragment", "KtvMainFragment initKtvMiniBar");
        // Nothing is scheduled without a container delegate or a handler, or when a KTV playing
        // bar already exists, so repeated calls from onTabChanged stop here once the bar is up.
        if (mainFragmentContainer == null
                || mainFragmentContainer.getDelegate() == null
                || mainFragmentContainer.getDelegate().getKtvPlayingBar() != null
                || getHandler() == null) {
            return;
        }
        // After 2 s the bar state is broadcast as a FlagHolder carrying hasKtvMiniBar(); the
        // isAlive check drops the post if the fragment is gone by then.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("KtvMainFragment", "KtvMainFragment initKtvMiniBar run");
                EventBus.getDefault().post(new FlagHolder(hasKtvMiniBar()));
            }
        }, 2000);
    }

    /**
     * Binds the views and wires the pager. The adapter receives a copy of subFragments, so later
     * slot changes must be pushed through updateFragmentByIndex or updateAllViewByIndex, as
     * loadFragment and onTabChanged do.
     */
    private void initViews(View view) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(view, this, 209087597947417L).isSupported) {
                return;
            }

        footView = findViewById(R.id.ktv_conver_default_foot);
        footView.setVisibility(View.GONE);

        headerLayout = (FrameLayout) findViewById(R.id.header_layout);

        swipeTabView = (KtvHeaderSwipeTabView) findViewById(R.id.swipe_tabview);
        // The cast assumes the tab layout's parent is a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) swipeTabView.getTabLayout().getLayoutParams();
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.kg_x_main_mine_tab_margin_right);

        viewPager = (MainFragmentViewPage) findViewById(R.id.viewpager);
        // Keeps every other page alive off screen. Example: tabCount 2 gives a limit of 1, so both
        // pages stay created.
        viewPager.setOffscreenPageLimit(tabCount - 1);

        miniBarHelper = new KtvTabMsgIconDelegate(this);
        miniBarHelper.bindViews(view);

        pagerAdapter = new FragmentSwipeDelegate.FragmentTabAdapter(getActivity(), childFragmentManager);
        pagerAdapter.setRemoveOnDestroy(true);
        pagerAdapter.setPlaceholderEnabled(true);

        // The initial position is the static currentSubTab, so a recreated view opens on the page
        // last selected.
        pagerAdapter.setData(new ArrayList<>(Arrays.asList(subFragments)), new ArrayList<String>(
                        Arrays.asList(tabTags)),
                currentSubTab);
        ViewPagerLifecycleManager lifecycleManager = new ViewPagerLifecycleManager(this, viewPager,
                pagerAdapter, 0);
        // Registered before the adapter is set, so the lifecycle manager is in place when the
        // pager first creates its pages.
        setChildFragmentLifecycleManager(lifecycleManager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setSwipeCallback(new MainFragmentViewPage.SwipeCallback() {

            @Override
            public boolean canLeftSwipe() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 210144159917599L);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                }
                // Left swipes stop at the first page and right swipes at the last. Example: with
                // tabCount 2, page 0 allows only right and page 1 only left.
                return currentSubTab > 0;
            }

            @Override
            public boolean canRightSwipe() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 210148454885400L);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                }
                return currentSubTab < tabCount - 1;
            }

            @Override
            public void onSwipe() {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy0Arg(this, 210152749852697L).isSupported) {
                        return;
                    }

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position, boolean processed) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy2Arg(position, processed, this, 208211424605725L).isSupported) {
                        return;
                    }

                // The tab listener and initViews both call setCurrentItem, so a selection of the
                // already current page is ignored here rather than re-reported.
                if (currentSubTab == position) return;

                // Runs before currentSubTab changes, so the stay duration is filed under the title
                // of the page being left.
                reportStayDuration();
                currentSubTab = position;
                currentTabTag = tabTags[position];
                reportExposure();
                // Follows the index update because hasPriribexMiniBar inspects the fragment at the
                // new currentSubTab.
                updatePriribexMiniBar();
                // Alive pages get onPageSelected with true only for the new index. Pages that are
                // not alive get swipe disabled on the selected slot and enabled elsewhere.
                for (int i = 0; i < subFragments.length; i++) {
                    KtvSwipeBaseFragment fragment = subFragments[i];
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment.isAlive()) {
                        if (position == i) {
                            fragment.onPageSelected(true);
                            currentSubTab = position;
                        } else {
                            fragment.onPageSelected(false);
                        }
                    } else {
                        if (position == i) {
                            fragment.setSwipeEnabled(false);
                            currentSubTab = position;
                        } else {
                            fragment.setSwipeEnabled(true);
                        }
                    }
                }

                KtvModuleInitializer.init(getActivity());

                if (position == 1) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_recommend_click");
                } else if (position == 2) {
                    if (isLiveTabEnabled()) {
                        EventReporter.onEvent(getActivity(), "ktv_ksing_top_live_click");
                    } else {
                        EventReporter.onEvent(getActivity(), "ktv_ksing_top_picksong_click");
                    }
                } else if (position == 0) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_oblerex_click", "1");
                } else if (position == 3) {
                    EventReporter.onEvent(getActivity(), "ktv_ksing_top_myinfo_click");
                }


                // Keeps the strip in step when the change came from a swipe rather than a tap.
                swipeTabView.setCurrentItem(position);
                // Opens the exposure period for the newly selected page; pageEnterTime is reset
                // here only while both visibility flags are set.
                reportPageExposure();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 208207129638428L).isSupported) {
                        return;
                    }

                // Drives the strip's indicator from the pager offset before the one-shot
                // first-selection check.
                swipeTabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
                onSwipePositionChanged(position);
            }

            @Override
            public void onPageSelectedAfterAnimation(int position) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy1Arg(position, this, 208215719573022L).isSupported) {
                        return;
                    }

                // The adapter's current position is only moved once the settle animation ends; the
                // tab listener sets it immediately instead.
                pagerAdapter.setCurrentPosition(position);
            }
        });

        swipeTabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy1Arg(position, this, 208542137092634L).isSupported) {
                        return;
                    }

                // A tap on another tab tags the strip as user-selected and tells every alive
                // IKtvXMainTabClick page which index was chosen, before the pager moves.
                if (position != currentSubTab) {
                    swipeTabView.setSwipeTabViewTag("isSelectedByUser");
                    for (int i = 0; subFragments != null && i < subFragments.length; i++) {
                        KGFrameworkFragment fragment = subFragments[i];
                        if (fragment != null && fragment.isAlive() && fragment instanceof IKtvXMainTabClick) {
                            IKtvXMainTabClick tab = (IKtvXMainTabClick) fragment;
                            tab.onTabClick(position);
                        }
                    }
                }
                pagerAdapter.setCurrentPosition(position);
                // Jumps without animation; onPageSelected then performs the reporting and page
                // notifications.
                viewPager.setCurrentItem(position, false);
            }
        });
        swipeTabView.setOnTabDoubleClickListener(new SwipeTabView.OnTabDoubleClickListener() {
            @Override
            public void onTabDoubleClick(int position) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy1Arg(position, this, 208941569056799L).isSupported) {
                        return;
                    }

                // 500ms内不处理，避免频繁点击
                if (CommonUtil.isWithinInterval(500)) {
                    return;
                }
                // Same forwarding as the "chang" label handler: a double tap reaches only the
                // current, alive page implementing IKtvXMainTabClick.
                if (isSubFragmentAlive(currentSubTab)) {
                    KtvSwipeBaseFragment fragment = subFragments[currentSubTab];
                    if (fragment instanceof IKtvXMainTabClick) {
                        ((IKtvXMainTabClick) fragment).onTabDoubleClick();
                    }
                }
            }
        });
        swipeTabView.setOperateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "my" button is handled, and it is ignored while throttled or without
                // network before the event is sent and the login-gated navigation runs.
                if (v.getId() == R.id.ktv_maintab_my_layout) {
                    if (CommonUtil.isThrottled()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    EventReporter.onEvent(getContext(), "ktv_ksing_top_myinfo_click");
                    checkLoginThenOpenMyInfo();
                }
            }
        });
        // Restores strip and pager to the static index and reports the initial exposure, which is
        // sent only when currentTab is already 101.
        swipeTabView.setCurrentItem(currentSubTab);
        viewPager.setCurrentItem(currentSubTab, false);
        reportExposure();
    }

    private boolean isCurrentFragmentPriribexMerge() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209152022457880L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // Null-safe chain: a missing delegate or main container gives false rather than an
        // exception.
        return getDelegate() != null && getDelegate().getMainContainer() != null && getDelegate().getMainContainer().getCurrentTabId() == 101;

    }

    public static boolean isGameTabEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 208950158991897L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        // The game tab is off unless config explicitly sets the key to 1.
        return ConfigManager2.getInstance().getIntOrDefault(KGConfigKeys.KTVGAME_TAB, 0) == 1;
    }

    private void migrateLocalRecordFiles() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209259396641817L).isSupported) {
                return;
            }

        // Single source-to-target pair: the legacy record directory under GlobalEnv.legacyRootPath
        // mapped to the directory GlobalStorageManager reports for the same relative path.
        Map<File, File> needFixMap = new HashMap<File, File>();
        String toDir = GlobalStorageManager.getStorageDir("/kugou/ktv/record/");
        // Without a target storage directory there is nothing to migrate and no preference is
        // written.
        if (StringUtils2.isBlankOrNull(toDir)) {
            return;
        }
        String fromDir = GlobalEnv.legacyRootPath + "/kugou/ktv/record/";
        needFixMap.put(new File(fromDir), new File(toDir));
        GlobalStorageManager.migrate(needFixMap, new GlobalStorageManager.ProgressListener() {
            @Override
            public void onStart() {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy0Arg(this, 210234354232348L).isSupported) {
                        return;
                    }

            }

            @Override
            public void onProgress(long progress) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy1Arg(progress, this, 210238649199645L).isSupported) {
                        return;
                    }

            }

            @Override
            public void onFinish(boolean success, String msg) {
                if (SwordSwitches.switches3 != null)
                    if (SwordProxy.proxy2Arg(success, msg, this, 210242944166942L).isSupported) {
                        return;
                    }

                // Stores the outcome either way, so a failed run leaves false and a later success
                // overwrites it.
                CommonPrefsUtil.putBoolean("key_has_migrate_local_song_complete", success);
            }
        });
    }

    /**
     * Range text is "min,max", inclusive, tested against the user id modulo 100. Anything other
     * than exactly two comma parts gives false, and an unparsable bound becomes -1. Example:
     * "10,19" with user 1015 gives 15, so true; "a,50" becomes -1..50.
     */
    private static boolean isInGrayRange(@NonNull String range) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(range, null, 209010288534559L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(range)) return false;
        if (range.split(",").length != 2) return false;
        String[] arr = range.split(",");
        int min = CmtUtils.parseIntWithRadixDefault(arr[0], 10, -1);
        int max = CmtUtils.parseIntWithRadixDefault(arr[1], 10, -1);
        int userId = (int) (CommonEnvManager.getUserId() % 100);
        return userId >= min && userId <= max;
    }

    private boolean isLiveTabEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209027468404251L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Without the proxy this is true, so position 2 resolves to the live tab.
        return true;
    }

    static boolean isTwoTabMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 208997403632668L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Two-tab mode is on unless config sets the key to something other than 1.
        return ConfigManager2.getInstance().getIntOrDefault(KtvConfigKeys.homepageShowSquareTabSwitch, 1) == 1;
    }

    /**
     * Builds or reuses the fragment for one page slot and always gives it a fresh argument Bundle
     * and the host activity. An existing slot is kept unless isForce is set, which onTabChanged
     * uses to swap in new instances.
     */
    private KtvSwipeBaseFragment createSubFragment(int position, boolean isForce) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(position, isForce, this, 209139137555485L);
            if (result.isSupported) {
                return (KtvSwipeBaseFragment) result.result;
            }
        }
        // Positions outside the current tab set yield null. Example: tabCount 2 and position 2
        // gives null before the array is read.
        if (position < 0 || position >= tabCount) {
            return null;
        }
        Bundle arg = new Bundle();
        if (position == 0) {
            if (subFragments[position] == null || isForce) {
                subFragments[position] = new KTVCenterFragmentContainer();
            }
            arg.putInt("index", 1);
            arg.putInt("flag_live_come_from", KtvCenterListFragment.liveComeFromCode);
            arg.putString("CENTER_SOURCE", "9");
        } else if (position == 1) {
            if (subFragments[position] == null || isForce) {
                try {
                    // The game page is created by reflection from its class name; when the game
                    // tab is off the square page is used instead.
                    if (isGameTabEnabled()) {
                        KtvSwipeBaseFragment fragment = (KtvSwipeBaseFragment) Class.forName("com.zaltatro.android.app.ktv.game.KtvIndexFragment").newInstance();
                        subFragments[position] = fragment;
                    } else {
                        subFragments[position] = new SquareCenterFragment();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        } else if (position == 2) {
            if (subFragments[position] == null || isForce) {
                if (isLiveTabEnabled()) {
                    // Pages 2 and 3 receive this fragment as their ILoadFragment and a container
                    // id equal to their slot index.
                    LiveMainXTabFragment fragment = new LiveMainXTabFragment();
                    fragment.setLoadFragment(this);
                    fragment.setContainerId(2);
                    subFragments[position] = fragment;
                    arg.putInt("flag_live_come_from", 3);
                } else {
                    FollowMainKCircleFragment fragment = new FollowMainKCircleFragment();
                    fragment.setLoadFragment(this);
                    fragment.setContainerId(2);
                    subFragments[position] = fragment;
                }
            }
        } else if (position == 3) {
            if (subFragments[position] == null || isForce) {
                LiveMainXTabFragment fragment = new MineMainXTabFragment();
                fragment.setLoadFragment(this);
                fragment.setContainerId(3);
                subFragments[position] = fragment;
            }
            arg.putLong("zone_player_id", GlobalUser.getUserId());
        }
        subFragments[position].setArguments(arg);
        subFragments[position].setActivity(((AbsFrameworkActivity) getActivity()));
        return subFragments[position];
    }

    private void refreshTimeBasedState() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209057533175834L).isSupported) {
                return;
            }
        // The cached user remarks are dropped whenever the value from
        // StringUtils2.getCurrentUserId differs from the one stored on the previous call.
        long todayCode = StringUtils2.getCurrentUserId();
        if (todayCode != lastSyncTime) {
            lastSyncTime = todayCode;
            UserRemarkCache.INSTANCE.clearRemarks();
        }
    }

    private void refreshTabRedDot() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209100482849308L).isSupported) {
                return;
            }

        // Off page 1, the dot is shown when the square red-dot flag is set and the game tab is
        // off, or when the "isKtvGameTabRedDot" preference is true; && binds before ||. On page 1
        // a FlagEntity(false) is posted, which onEventMainThread(FlagEntity) turns into hiding the
        // dot.
        if (currentSubTab != 1) {
            if (AppPaths.showSquareTabRedDot && !isGameTabEnabled() || (swipeTabView != null && CommonPrefsUtil.getBoolean("isKtvGameTabRedDot", true))) {
                if (swipeTabView != null) {
                    swipeTabView.setTabVisibility(1, true);
                }
            }
        } else {
            EventBus.getDefault().post(new FlagEntity(false));
        }
    }

    private void checkLoginThenOpenMyInfo() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209220741935640L).isSupported) {
                return;
            }

        // Navigation happens only while the main container is on tab 101; the jump type 5 is
        // passed to ZoneHomeNavigator as given.
        Runnable openPage = new Runnable() {
            @Override
            public void run() {
                if (currentTab == 101) {
                    ZoneHomeNavigator.navigateToHomeWithJumpType(KtvXMainFragment.this, 5);
                }
            }
        };
        // A user without a valid id gets the login page, and the navigation is not retried after
        // login within this method.
        if (GlobalUser.hasValidUserId()) {
            openPage.run();
        } else {
            LoginGuard.openLoginPage(getContext());
        }
    }

    private void reportPageExposure() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209242216772125L).isSupported) {
                return;
            }

        // Only reports while the page is both visible and resumed. Whichever of onResume or
        // onFragmentResume sets the second flag is the call that sends the event and opens the
        // stay period.
        if (pageVisible && fragmentResumed) {
            try {
                EasyTraceEvent page = new EasyTraceEvent(
                        19318, "K歌-" + tabTitles[currentSubTab], "曝光",
                        "访问各个页面");
                FunctionTraceTask task = new FunctionTraceTask(getContext(), page);
                task.setSvar2(BottomTabManager.describeSwitchMode("chang"));
                EasyTraceReporter.reportDefault(task);
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            pageEnterTime = System.currentTimeMillis();
        }
    }

    /**
     * 上报页面停留时长
     */
    private void reportStayDuration() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209246511739422L).isSupported) {
                return;
            }

        // Nothing is reported when no exposure is open (pageEnterTime 0) or the clock has not
        // advanced. Example: entered at 10000, now 13500 sends "3500" ms and zeroes pageEnterTime,
        // so the following onPause after onFragmentPause sends nothing.
        long time = System.currentTimeMillis();
        if (pageEnterTime > 0 && time - pageEnterTime > 0) {
            try {
                EasyTraceEvent page = new EasyTraceEvent(
                        19317, "K歌-" + tabTitles[currentSubTab], "点击", "页面停留时长");
                FunctionTraceTask task = new FunctionTraceTask(getContext(), page);
                task.setIvar1(String.valueOf(time - pageEnterTime));
                task.setSvar2(BottomTabManager.describeSwitchMode("chang"));
                EasyTraceReporter.reportDefault(task);
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
            pageEnterTime = 0;
        }
    }

    /**
     * 每次可见/新 intent 时更新 mini-bar
     */
    private void updateMiniBarState() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209079008012319L).isSupported) {
                return;
            }

        // Null until initViews creates the helper, so calls from lifecycle callbacks before then
        // do nothing.
        if (miniBarHelper != null) {
            if (GlobalUser.hasValidUserId()) {
                miniBarHelper.requestMsgInfo();
            } else {
                miniBarHelper.hideFlowerIcon();
            }
        }
    }

    // ======================== Lifecycle ========================

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(intent, this, 209048943241240L).isSupported) {
                return;
            }

        super.onNewIntent(intent);
        // Rebinds the birthday-card subscription to the tracker and refreshes the message icon for
        // the new intent.
        BirthdayCardCache.attachSubscription(exposureHelper);
        updateMiniBarState();
    }

    @Override
    public void onTabChanged(int position) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(position, this, 209160612392474L).isSupported) {
                return;
            }

        // Stored first because reportExposure, the mini-bar check and checkLoginThenOpenMyInfo all
        // read currentTab.
        currentTab = position;
        if (pendingTabFlag && position != 101) {
            pendingTabFlag = false;
        }
        reportExposure();
        updatePriribexMiniBar();

        // Not guarded by initMiniBarOnce; initKtvMiniBar itself returns early once a playing bar
        // exists.
        initKtvMiniBar();
        // Alive pages implementing IKtvMainHandleChildTab are told the new main-container tab id.
        for (int i = 0; i < subFragments.length; i++) {
            if (isSubFragmentAlive(i) && subFragments[i] instanceof IKtvMainHandleChildTab) {
                ((IKtvMainHandleChildTab) subFragments[i]).onPageChanged(position);
            }
        }
        // When leaving tab 101 after initViews, every alive page except the current one is rebuilt
        // with isForce, and the whole list goes to the adapter with the kept index. Example:
        // current 0 with slot 1 alive replaces slot 1 with a new instance.
        if (pagerAdapter != null && position != 101) {
            for (int i = 0; i < subFragments.length; i++) {
                if (currentSubTab == i) continue;
                if (isSubFragmentAlive(i)) {
                    subFragments[i] = createSubFragment(i, true);
                }
            }
            pagerAdapter.updateAllViewByIndex(currentSubTab, new ArrayList<>(Arrays.asList(subFragments)));
        }
        checkTabState();

        if (currentTab == 101) {
            updateMiniBarState();
        }
    }

    @Override
    public void onUserInvisible() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209044648273439L).isSupported) {
                return;
            }

        super.onUserInvisible();
        // Re-checks the remark cache each time the page becomes invisible to the user.
        refreshTimeBasedState();
        checkTabState();
    }

    @Override
    public void onResumeFragment() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209053238208537L).isSupported) {
                return;
            }

        super.onResumeFragment();
        // Passes null to BirthdayCardCache.updateCachedCard on each resume.
        BirthdayCardCache.updateCachedCard(null);
        updateMiniBarState();
        // Same condition as the FlagEntity handler, but here the page-1 red dot is hidden
        // unconditionally.
        if ((swipeTabView != null && !isGameTabEnabled()) || (swipeTabView != null && CommonPrefsUtil.getBoolean("isKtvGameTabRedDot", true))) {
            swipeTabView.setTabVisibility(1, false);
        }

    }

    @Override
    public void onTabSelected3(int position) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(position, this, 209173497294365L).isSupported) {
                return;
            }

    }

    /**
     * 封装原Fragment中的回调到loadFragment中 回调fragment
     */
    @Override
    public void loadFragment(final KtvSwipeBaseFragment fragment, int type, boolean isNeedNotify) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy3Arg(fragment, type, isNeedNotify, this, 209199267098651L).isSupported) {
                return;
            }

        subFragments[type] = fragment;
        tabTags[type] = tabTags[type] + fragment.getClass().getSimpleName();
        pagerAdapter.updateFragmentByIndex(type, fragment, tabTags[type]);
        if (isNeedNotify) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    fragment.onFragmentResume();
                }
            });
        }
    }

    @NonNull
    public String getCurrentTabName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209237921804828L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Falls back to the first title when the index lies outside the current titles.
        return (currentSubTab >= 0 && currentSubTab < tabTitles.length) ? tabTitles[currentSubTab]
            : tabTitles[0];
    }

    public String getCurrentTabTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209091892914714L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Copied from tabTags in onPageSelected, so it includes any suffix loadFragment added;
        // before the first selection it keeps the initial sing tag.
        return currentTabTag;
    }

    /** Position of the selected sub page. */
    protected static int getCurrentSubTab() {
        return currentSubTab;
    }

    public AbsFrameworkFragment getCurrentSubFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209096187882011L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        // Null for an out-of-range index or an empty slot.
        return (currentSubTab >= 0 && currentSubTab < subFragments.length) ? subFragments[currentSubTab]
            : null;
    }

    public View getTabLayoutView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209250806706719L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return swipeTabView != null ? swipeTabView.getTabViewLayout() : null;
    }

    public boolean isCurrentFragmentPriribexMergeShown() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209229331870234L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // True only when the current page implements IPriribexMergeUtilsDel; hasPriribexMiniBar
        // relies on this.
        return (currentSubTab >= 0 && currentSubTab < subFragments.length) ? subFragments[currentSubTab] instanceof IPriribexMergeUtilsDel
            : false;
    }

    @Override
    public boolean hasKtvMiniBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209083302980120L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Without the proxy this is true, so initKtvMiniBar broadcasts FlagHolder(true).
        return true;
    }

    @Override
    public boolean hasPriribexMiniBar() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209225036902937L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // With the priribex feature on, the base class decides. Otherwise the bar shows only on main
        // tab 101, and only when the current sub fragment implements IPriribexMergeUtilsDel.
        return PriribexFrameworkDelegate.isPriribexEnabled() ? super.hasPriribexMiniBar() : currentTab == 101 && isCurrentFragmentPriribexMergeShown();
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 209255101674520L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return true;
    }

    public boolean isSubPageFlagSet() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208971633828382L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return subPageFlag;
    }

    @Override
    public boolean isEarbackAllowed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 208980223763480L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The KTV manager is observed on the main thread; its callback enters KTV, initialises the
        // event reporter, stores the manager and initialises its module, and load errors go to
        // DexLoadErrorAction.
        KtvModule.observeManagerOnMain("KtvMainFragment#onActivityCreated")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager ktvTargetManager) {
                        if (SwordSwitches.switches3 != null)
                            if (SwordProxy.proxy1Arg(ktvTargetManager, this, 208353158528542L).isSupported) {
                                return;
                            }

                        KtvEnterHelper.enterKtv(activity);
                        EventReporter.init(activity);
                        targetManager = ktvTargetManager;
                        ktvTargetManager.getModule2().initModule(activity);
                        ktvTargetManager.getRecommendHelper();
                        throw null;
                    }
                }, new DexLoadErrorAction());

        refreshTimeBasedState();
        checkTabState();
        // exposureHelper is normally already set, because onViewCreated, which creates it, runs
        // before onActivityCreated in the fragment lifecycle.
        BirthdayCardCache.attachSubscription(exposureHelper);
        // Runs once when the main queue first goes idle; returning false removes the handler after
        // that run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 210157044819994L);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                }
                initMiniBarOnce();
                return false;
            }
        });
        // Covers the case where the queue does not go idle within 1.5 s; initMiniBarOnce makes
        // whichever of the two runs second a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMiniBarOnce();
            }
        }, 1500);
        // Migration of local record files is started on every onActivityCreated.
        migrateLocalRecordFiles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(savedInstanceState, this, 208984518730777L).isSupported) {
                return;
            }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("KtvMainFragment", "KtvMainFragment onCreate");
        super.onCreate(savedInstanceState);
        // Tab arrays and subFragments must be sized before onViewCreated builds the pages.
        initSubTabs();
        loadNativeLibs();
        // Same tag comparison that clearProtocolCache repeats internally before scheduling the
        // wipe.
        if (CommonPrefsUtil.getInt("keyClearCacheTag", 0) != ConfigManager2.getInstance().getInt(KtvConfigKeys.clearCacheTag)) {
            clearProtocolCache();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
        }
        isLiveTabEnabled();
        configFlag = ConfigManager2.getInstance().getIntOrDefault(KtvConfigKeys.configFlagSwitch, 1) >= 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 209023173436954L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ktv_x_main_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209190677164057L).isSupported) {
                return;
            }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209186382196760L).isSupported) {
                return;
            }

        super.onDestroyView();
        if (swipeTabView != null) {
            swipeTabView.onStart();
        }
        // Releases the message helper and drops all exposure subscriptions tied to this view.
        if (miniBarHelper != null) {
            miniBarHelper.release();
        }
        if (exposureHelper != null) {
            exposureHelper.unsubscribeAll();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209070418077725L).isSupported) {
                return;
            }

        super.onFragmentFirstStart();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209143432522782L).isSupported) {
                return;
            }

        super.onFragmentPause();
        // Cleared before the duration report so no new exposure can open until the fragment
        // resumes.
        fragmentResumed = false;
        reportStayDuration();
        if (miniBarHelper != null) {
            miniBarHelper.dismissTabToast();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209074713045022L).isSupported) {
                return;
            }

        super.onFragmentResume();
        // Set before reportPageExposure so the exposure goes out when the page is already visible.
        fragmentResumed = true;
        updateMiniBarState();
        reportExposure();
        reportPageExposure();
        // The red-dot refresh runs 400 ms later and only when a handler exists.
        if (getHandler() != null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTabRedDot();
                }
            }, 400);
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209147727490079L).isSupported) {
                return;
            }

        super.onPause();
        pageVisible = false;
        reportStayDuration();
        // Only while the main container is on tab 101 and page 0 is a KTVCenterFragmentContainer
        // is its swiping paused; onResume resumes it under the same test.
        if (isCurrentFragmentPriribexMerge() && 0 == currentSubTab) {
            KtvSwipeBaseFragment frag = subFragments[currentSubTab];
            if (frag instanceof KTVCenterFragmentContainer) {
                KTVCenterFragmentContainer centerFrag = (KTVCenterFragmentContainer) frag;
                centerFrag.pauseSwipe();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisible = true;
        // Sends the exposure when fragmentResumed is already true; otherwise onFragmentResume
        // sends it later.
        reportPageExposure();
        if (isCurrentFragmentPriribexMerge() && 0 == currentSubTab) {
            KtvSwipeBaseFragment frag = subFragments[currentSubTab];
            if (frag instanceof KTVCenterFragmentContainer) {
                KTVCenterFragmentContainer centerFrag = (KTVCenterFragmentContainer) frag;
                centerFrag.resumeSwipe();
            }
        }
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209182087228959L).isSupported) {
                return;
            }

        super.onSkinAllChanged();
        // The strip is re-measured for the current tab before reskinning, then every alive page
        // implementing ISkinViewUpdate is reskinned.
        if (swipeTabView != null) {
            swipeTabView.setTabItemSizeAndMargin(currentSubTab);
            swipeTabView.updateSkin();
        }
        for (KGFrameworkFragment mSubFragment : subFragments) {
            if ((mSubFragment instanceof ISkinViewUpdate) && mSubFragment.isAlive()) {
                ISkinViewUpdate skinViewUpdate = (ISkinViewUpdate) mSubFragment;
                skinViewUpdate.updateSkin();
            }
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209156317425177L).isSupported) {
                return;
            }

        super.onStop();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // 插件检查与上报放到子线程执行
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String s) {
                        if (SwordSwitches.switches3 != null)
                            if (SwordProxy.proxy1Arg(s, this, 208791245199388L).isSupported) {
                                return;
                            }

                        // Loads the second plugin only when it is not yet available.
                        if (!KtvSecondPluginUtil.isSecondPluginAvailable()) {
                            KtvSecondPluginUtil.loadSecondPlugin(null, true);
                        }
                        if (ConfigManager2.getInstance().getIntOrDefault(KtvConfigKeys.pluginLoadCollectLogSwitch, 1) == 1) {
                            PluginUtil.getInstance(AppState.get()).reportStatus(1);
                        }
                        MiniConfigPreference.getInstance().recordKtvMainEnterTime();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // 更新是否在唱歌模式中
        GlobalUser.setIsInSingModel(true);

        // 初始化/恢复子 Fragment
        initChildFragments(savedInstanceState != null);
        // 初始化视图
        initViews(root);

        // Posts a YoungModeCounter carrying 2001 on EventBus.
        EventBus.getDefault().post(new YoungModeCounter(2001));
        // Created after initViews, so nothing in initViews may use it.
        exposureHelper = SubscriptionTracker.create();
        // The guide delegate is registered with the fragment and bound to the root view.
        KtvMineGuideDelegate curGuideDelegate = new KtvMineGuideDelegate(this);
        addDelegate(curGuideDelegate);
        curGuideDelegate.attachView(root);
    }

    public void markSubPageFlag() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 208975928795679L).isSupported) {
                return;
            }

        subPageFlag = true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent() {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy0Arg(this, 209177792261662L).isSupported) {
                return;
            }

        // Stops the pager's parent from intercepting the current touch stream so a child gesture
        // is not taken over; nothing happens before the pager is attached.
        if (viewPager != null && viewPager.getParent() != null) {
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onTabScrolled(float start, float width, float scroll, float scrollAdjust,
                              int intervalScrollOffset, float intervalScrollRatio) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy6Arg(start, width, scroll, scrollAdjust, intervalScrollOffset, intervalScrollRatio, this, 209169202327068L).isSupported) {
                return;
            }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (SwordSwitches.switches3 != null)
            if (SwordProxy.proxy1Arg(isVisibleToUser, this, 209109072783902L).isSupported) {
                return;
            }

        super.setUserVisibleHint(isVisibleToUser);
    }
}
