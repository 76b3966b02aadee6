/*
 * Extends the fragment-stack delegate with the app's page shell. It opens the queue and author
 * player pages, reuses a cached player page on pad and fold layouts, decides whether removed pages
 * are kept, handles the back and menu keys, and keeps the fixed, floating, KTV, AI and book bars
 * matched to the current page. A resume listener installed by the constructor drives most bar
 * updates. Menu-card callbacks fan out to MenuCardListener objects. Most methods first consult
 * SwordProxy when SwordSwitches.switches5 is set; if it reports isSupported, they return at once
 * or return its result instead of running their own body.
 */
package com.zaltatro.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.flags.BoolFlag;

import backpress.BackPressHandler;

import com.zaltatro.android.app.boot.FrameworkContentView;
import com.zaltatro.android.app.nplayer.AuthorPlayerFragment;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.android.priribex.kuqunchat.IPriribexChatSlideFragment;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.audiobook.aiparent.IAINovelPlayingBar;
import com.zaltatro.common.audiobook.pendant.ILBookFloatMiniBar;
import com.zaltatro.common.base.ktvplayingbar.ObleRexMiniBarView;
import com.zaltatro.common.base.ktvplayingbar.KtvMiniPlayBar;
import com.zaltatro.common.base.uiframe.FragmentMiniAppStackPage;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.base.uiframe.FragmentViewPlayer3;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.player.queuelist.QueueFlag;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.swipeback.IEdgeSwipeTarget;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.loading.LoadingApmHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.KGFragmentActivity;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.zaltatro.page.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.evlenia.EvleNiaUrls;

import fragmentlifecycle.FragmentStateListener;
import fragmentlifecycle.FragmentSwitchEvent;

import java.util.Set;

import app.playback3.FlagHolder;

import valrinia.PriribexFrameworkDelegate;

import app.logging.Logger2;

import nightmode.NightModeUtils;

import ohostoast.OhosToast;

import app.radio.playback.PlaybackFacade;

import app.config7.PlayConfig2;

import selvarel.side.SideCardController;

import app.swipeback.EdgeSwipeDetector;

import toast.ToastHelper;

public class ViewPagerFrameworkDelegate extends FragmentStackDelegate<AbsFrameworkFragment> {
    /**
     * Static, so one value is shared by every delegate in the process. Each constructor reloads it
     * from SharedPreferencesForeProcess, and setPersistPlayerState writes both the preference and
     * this field.
     */
    public static boolean restorePlayerEnabled;
    /**
     * Follows the menu card: onPageScrollStartHook passes it the scroll-start pair through
     * setMode, updateStatusBar shows it, and disableStatusBarOverlay hides it.
     */
    private SideCardController statusBarController = new SideCardController();
    /**
     * The fixed bottom playing bar, given through setPlayingBar. Every method here that touches it
     * checks for null first, so bar updates made before a bar is set are dropped. setPlayingBar
     * then applies the current page's state so the new bar starts in step.
     */
    private IPlayingBar playingBar;
    /**
     * The floating variant of the playing bar. setFloatingPlayingBar replaces it and reapplies the
     * current page. removeFloatingPlayingBar clears it only when the same instance is passed, so
     * an old bar being torn down cannot remove the bar that replaced it.
     */
    @Nullable
    private ICylevelFloatingPlayingBar floatingPlayingBar;
    /**
     * Told on every qualifying resume and before each add whether the page wants the priribex mini
     * bar (setDestroyPending). It gets attachChat for each added fragment and detachChatFragment
     * when a page's view is dropped, and refreshPriribexMiniBar updates it before every
     * openFragmentNow.
     */
    @Nullable
    private PriribexFrameworkDelegate priribexMiniBar;
    /**
     * Both KTV bars are driven together by updateKtvBars. While either one is null, resuming a
     * page of source type 3 only posts a FlagHolder event and updates no bar.
     */
    private ObleRexMiniBarView ktvMiniBar;
    private KtvMiniPlayBar ktvPlayingBar;

    /**
     * Handed the resumed page through updateAINovelBar (this field) and updateBookFloatBar (the
     * next); both calls are skipped while the field is null.
     */
    private IAINovelPlayingBar aiNovelPlayingBar;
    private ILBookFloatMiniBar bookFloatMiniBar;
    private FrameworkContentView contentView;
    private EdgeSwipeDetector edgeSwipeHelper;
    /**
     * The host callback passed to the constructor. onKeyDownEvent, onRestoreInstanceState and
     * startAndRestoreFragments call it without a null check, so it must be non-null for back
     * handling and restore.
     */
    private final DelegateListener delegateListener;
    /**
     * Read back in setupContentView from the flag that onSaveInstanceState2 stores, namely whether
     * the player page was active when state was saved; it stays false when there is no saved
     * state.
     */
    boolean restoredPlayerFragment;
    /**
     * Created by the first addScrollListener. It is an ArraySet, so adding the same listener twice
     * registers it once. The dispatch methods check the set for null because no listener may have
     * been added yet.
     */
    private Set<MenuCardListener> scrollListeners;
    /** The main page told of tab selection as the menu card settles (the home tab page). */
    private onMainTabChangedListener visibleListener;
    private boolean barsInitialized = false;
    /**
     * Changed only by setPlayingBarTouchable. startPlayerWithBundle passes it as the delay
     * argument of openQueuePlayer, and prepareFragment reports it to onPlayingBarChanged.
     */
    private boolean playerBarEnabled = false;
    /**
     * Time in ms of the last back press that showed the press-again toast on the root page. It
     * starts at 0, so the first press always shows the toast; a second press less than 2000 ms
     * later sends the task to the back.
     */
    private long lastBackPressTime;
    private android.graphics.Rect playingBarRect;
    private com.zaltatro.android.app.additionalui.playingbar.PlayingBarView playingBarView;


    /**
     * Registers this delegate with TopFragmentProvider under the given hash code before any page
     * exists, reloads restorePlayerEnabled, and installs the resume listener that matches the bars
     * to each resumed page.
     */
    public ViewPagerFrameworkDelegate(int hashCodeOfFragmentForTransaction, KGFragmentActivity activity,
                                      DelegateListener listener) {
        super(activity);
        delegateListener = listener;
        TopFragmentProvider.registerDelegate(hashCodeOfFragmentForTransaction, this);
        restorePlayerEnabled = SharedPreferencesForeProcess.isFragmentTransactionTraceEnable();

        addLifecycleCallback(new FragmentStateListener() {
            // True only when KtvMainUtil reports the fun main page as showing for this fragment
            // and its class equals one of four classes looked up by name. If any forName lookup
            // throws, the exception is swallowed and the answer is false. Such pages get their KTV
            // bars with enable false in onFragmentResume.
            private boolean isSpecialFragment(KGFrameworkFragment fragment) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 426760835647530L);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                }
                try {
                    if (fragment instanceof AbsFrameworkFragment) {
                        AbsFrameworkFragment frameworkFragment = (AbsFrameworkFragment) fragment;
                        if (KtvMainUtil.isFunMainShowing(frameworkFragment) && (fragment.getClass() == Class.forName("com.zaltatro.android.userCenter.OherFollowListFragment") || fragment.getClass() == Class.forName("com.zaltatro.android.userCenter.newest.NewestUserCenterMainFragment") || fragment.getClass() == Class.forName("com.zaltatro.android.musiccircle.fragment.FollowDynamicUserMainFragment") || fragment.getClass() == Class.forName("com.zaltatro.android.ads.feev4.fragment.FeeV4InnerStubFragment"))) {
                            return true;
                        }
                    }
                } catch (Exception unused) {
                }
                return false;
            }

            @Override
            public void onFragmentStart(KGFrameworkFragment kGFrameworkFragment) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(kGFrameworkFragment, this, 426752245712936L).isSupported) {
                    return;
                }
                super.onFragmentStart(kGFrameworkFragment);
            }

            @Override
            public void onFragmentResume(KGFrameworkFragment fragment) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 426756540680233L).isSupported) {
                    return;
                }
                // Pages not attached to a created activity, or whose first start has not run, are
                // skipped entirely. A resume before the first start therefore changes no bar and
                // does not record the class name.
                if (fragment == null || !fragment.isActivityCreated() || !fragment.isFragmentFirstStartInvoked()) {
                    return;
                }
                lastFragmentClassName = fragment.getClass().getName();
                // Runs for every qualifying resume, before the branch below, so the priribex bar
                // follows the page even when the KTV path returns early.
                if (priribexMiniBar != null) {
                    priribexMiniBar.setDestroyPending(fragment.hasPriribexMiniBar());
                }
                //Ktv 播放入口
                if (fragment.getFragmentSourceType() == 3 && (ktvPlayingBar == null || ktvMiniBar == null)) {
                    // Reached for a source type 3 page while a KTV bar is missing. Only the page's
                    // KTV mini bar wish is posted as a FlagHolder, and no bar is updated.
                    EventBus.getDefault().post(new FlagHolder(fragment.hasKtvMiniBar()));
                } else {
                    // Otherwise QueueFlag(true) is posted, then the KTV, AI mini, novel, AI novel
                    // and book bars are updated in that order. For example, a type 3 page with
                    // both KTV bars set comes here, but updateKtvBars gets enable false because of
                    // the type 3 test.
                    EventBus.getDefault().post(new QueueFlag(true));
                    updateKtvBars(fragment.hasKtvMiniBar(), !isSpecialFragment(fragment) && fragment.getFragmentSourceType() != 3);
                    // The casts require every resumed page that reaches this point to be an
                    // AbsFrameworkFragment; any other KGFrameworkFragment would throw
                    // ClassCastException here.
                    updateAIMiniBar((AbsFrameworkFragment) fragment);
                    updateNovelBarState((AbsFrameworkFragment) fragment, false);
                    updatePlayingBarsFor((AbsFrameworkFragment) fragment);
                    updateBookFloatBar((AbsFrameworkFragment) fragment);
                }
            }
        });
    }

    /**
     * Writes the preference before the field, so the choice survives a restart and is also picked
     * up by the next delegate that is constructed.
     */
    public static void setPersistPlayerState(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), null, 417883138114095L).isSupported) {
            return;
        }
        SharedPreferencesForeProcess.setFragmentTransactionTraceEnable(enabled);
        restorePlayerEnabled = enabled;
    }

    /**
     * Static, so it spans delegates. setupContentView copies it from saved state, defaulting to
     * true when the key is absent. Because onSaveInstanceState2 always stores false, any restore
     * from a bundle this class wrote clears it.
     */
    public static boolean isFirstInit = true;
    public static int sharedCount = 0;

    /**
     * Base listener for side-menu card events. Its three methods do nothing beyond the proxy
     * check, so a listener overrides only the callbacks it needs and registers through
     * addScrollListener.
     */
    public static class MenuCardListener {
        /**
         * Called from onPageScrollStartHook with the same two ints that the status-bar controller
         * gets through setMode.
         */
        public void onMenuStateChanged(MenuCard card, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int state, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int effectState) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy3Arg(card, Integer.valueOf(state), Integer.valueOf(effectState), this, 421503795598890L).isSupported;
            }
        }

        /**
         * Called from onPageSelectedHook, which passes the selected position as previousState and
         * the selection reason as newState.
         */
        public void onMenuSettled(MenuCard card, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int previousState, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int newState) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy3Arg(card, Integer.valueOf(previousState), Integer.valueOf(newState), this, 421499500631593L).isSupported;
            }
        }

        /**
         * Receives onPageScrolledHook's arguments unchanged, after the superclass has handled
         * them.
         */
        public void onMenuScrolled(MenuCard card, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int state, @FloatRange(from = 1.401298464324817E-45d, to = 3.4028234663852886E38d) float xOffset, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int xOffsetPixels) {
            if (SwordSwitches.switches5 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(card, Integer.valueOf(state), Float.valueOf(xOffset), Integer.valueOf(xOffsetPixels), this, 421495205664296L).isSupported;
            }
        }
    }

    /**
     * Same as startPlayerWithBundle with null options, so the 30-second-mode check still applies.
     */
    private void startPlayerNoBundle(boolean isResume) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isResume), this, 417707044452398L).isSupported) {
            return;
        }
        startPlayerWithBundle(isResume, null);
    }

    /**
     * Refuses to open the player when all four conditions hold: the playback service is connected,
     * the guess channel is active, radio is not active, and the personal FM mode preference equals
     * 1282. In that case a toast says the player page does not yet support the 30-second mode. In
     * every other case the queue player is opened with playerBarEnabled as the delay flag.
     */
    private void startPlayerWithBundle(boolean isResume, Bundle options) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(isResume), options, this, 417711339419695L).isSupported) {
            return;
        }
        if (PlaybackServiceUtil.isServiceConnected() && DradeRexHelper.isGuessChannelActive() && !PlaybackFacade.isRadioActive() && DefaultPrefs.getInstance().getPersonalFmMode() == 1282) {
            ToastUtil.showToast(getActivity(), "播放页暂不支持30秒模式");
        } else {
            openQueuePlayer(isResume, playerBarEnabled, options);
        }
    }

    /**
     * Compares only the simple class name, so a class named QueuePlayerFragment in any package
     * counts as the player page. createFragment and isPlayerFragmentActive rely on this test.
     */
    private boolean isQueuePlayerName(String simpleName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(simpleName, this, 417874548179501L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return "QueuePlayerFragment".equals(simpleName);
    }

    /**
     * Pushes the playback service's live flag and value into the priribex mini play bar. It does
     * nothing while that delegate or its mini play bar is absent.
     */
    private void refreshPriribexMiniBar() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417552425627690L).isSupported) {
            return;
        }
        if (priribexMiniBar == null || priribexMiniBar.getMiniPlaybar() == null) {
            return;
        }
        boolean isPriribexLive = PlaybackServiceUtil.isPriribexLive();
        long priribexValue = PlaybackServiceUtil.getPriribexValue();
        priribexMiniBar.getMiniPlaybar().updateProgress(isPriribexLive, priribexValue);
    }

    /**
     * The current page's index as ActivityUtils reports it. It is handed to EdgeSwipeDetector as a
     * method reference, so the value is read whenever the detector calls it rather than once.
     */
    private Integer getCurrentTabIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417990512298536L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return app.pageinfo.ActivityUtils.getPageIndex(getCurrentFragment());
    }

    /**
     * Finds the current page's container in the stack view by its container id and returns it only
     * if that view itself implements IEdgeSwipeTarget. It returns null when there is no current
     * page, no such view, or a plain container.
     */
    private IEdgeSwipeTarget getEdgeSwipeTarget() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417986217330735L);
            if (proxyResult.isSupported) {
                return (IEdgeSwipeTarget) proxyResult.result;
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment != null) {
            View container = stackView.findViewById(fragment.getContainerId());
            if (container != null && (container instanceof IEdgeSwipeTarget)) {
                return (IEdgeSwipeTarget) container;
            }
        }
        return null;
    }

    /**
     * Resolves the class into queuePlayerClass on first use, so a class assigned there beforehand
     * is opened instead of QueuePlayerFragment. It then pushes that class above the current page
     * through pushFragmentOf. Any exception is reported through DebugLog and the call returns
     * normally.
     */
    private void openQueuePlayer(boolean isResume, boolean delay, Bundle options) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Boolean.valueOf(isResume), Boolean.valueOf(delay), options, this, 417724224322090L).isSupported) {
            return;
        }
        try {
            if (queuePlayerClass == null) {
                queuePlayerClass = QueuePlayerFragment.class;
            }
            AbsFrameworkFragment currentFragment = getCurrentFragment();
            pushFragmentOf(currentFragment, queuePlayerClass, options, isResume, false, false);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    private void openQueuePlayerSimple(boolean isResume, boolean an) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(isResume), Boolean.valueOf(an), this, 417715634387496L).isSupported) {
            return;
        }
        openQueuePlayer(isResume, an, null);
    }

    /**
     * Returns early when no fixed bar is set. With hasPlayingBar true, the floating bar is hidden
     * first so the two bars are not shown together.
     */
    public void syncPlayingBars(boolean hasPlayingBar, boolean isResume) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(hasPlayingBar), Boolean.valueOf(isResume), this, 417823008571433L).isSupported || playingBar == null) {
            return;
        }
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        boolean hasMainBottomView = currentFragment != null && currentFragment.hasMainBottomView();
        if (hasPlayingBar && floatingPlayingBar != null) {
            floatingPlayingBar.updateVisibility(false, hasMainBottomView, true, false);
        }
        // Only a resume that shows the bar animates. For example, (true, true) animates the bar
        // in, while (false, true) and (true, false) set the layout at once.
        if (!isResume || !hasPlayingBar) {
            playingBar.setBarLayout(hasPlayingBar, currentFragment != null && currentFragment.hasMainBottomView());
        } else {
            playingBar.setBarAnimated(hasPlayingBar, hasMainBottomView);
        }
    }

    /**
     * Treats the call as a resume, so showing the bar animates and hiding it is laid out at once.
     */
    public void syncPlayingBarsAnimated(boolean hasPlayingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(hasPlayingBar), this, 417818713604136L).isSupported) {
            return;
        }
        syncPlayingBars(hasPlayingBar, true);
    }

    /**
     * The superclass writes its keys first. Then the main container's tab is stored when there is
     * one, along with whether the player page is active (read back as restoredPlayerFragment) and
     * isFirstInit as false.
     */
    @Override
    public void onSaveInstanceState2(Bundle outState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(outState, this, 417509475954216L).isSupported) {
            return;
        }
        super.onSaveInstanceState2(outState);
        if (getMainContainer() != null) {
            outState.putInt("key_current_tab_index", getMainContainer().getTab());
        }
        outState.putBoolean("ViewPagerFrameworkDelegate:restore_player_fragment-state", isPlayerFragmentActive());
        outState.putBoolean("key_isFirstInit", false);
        DebugLog.logDebugPair("ocean", getClass().getSimpleName() + ".onSaveInstanceState()-mSaveFragmentCls-" + outState);
    }

    /**
     * onRestoreDone is posted to the handler rather than called here. The listener therefore hears
     * it on a later message, after the superclass restore and the current call chain, such as
     * startAndRestoreFragments, have finished.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 417500886019118L).isSupported) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        handler().post(new Runnable() {
            @Override
            public void run() {
                delegateListener.onRestoreDone();
            }
        });
    }

    /**
     * Passes both flags unchanged to whichever KTV bars are set. hasKtvMiniBar is the page's wish;
     * the resume listener passes enable as false for special pages and for source type 3 pages.
     */
    private void updateKtvBars(boolean hasKtvMiniBar, boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(hasKtvMiniBar), Boolean.valueOf(enable), this, 417685569615913L).isSupported) {
            return;
        }
        if (ktvPlayingBar != null) {
            ktvPlayingBar.setPlayEnabled(hasKtvMiniBar, enable);
        }
        if (ktvMiniBar != null) {
            ktvMiniBar.setVisibleState(hasKtvMiniBar, enable);
        }
    }

    /**
     * Only stores the flag. It takes effect at the next startPlayerWithBundle and the next
     * prepareFragment.
     */
    public void setPlayingBarTouchable(boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enable), this, 417702749485101L).isSupported) {
            return;
        }
        playerBarEnabled = enable;
    }

    private void updateNovelBar(boolean enabled, boolean anim) {
        if (SwordSwitches.switches5 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(Boolean.valueOf(enabled), Boolean.valueOf(anim), this, 417595375301164L).isSupported;
        }
    }

    /**
     * A page may ask for both the fixed and the floating bar; the fixed one wins and the floating
     * one is hidden.
     */
    private void updatePlayingBarState(@NonNull AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417676979680815L).isSupported) {
            return;
        }
        boolean hasPlayingBar = fragment.hasPlayingBar();
        boolean hasFloatingPlayingBar = fragment.hasFloatingPlayingBar();
        if (hasPlayingBar && hasFloatingPlayingBar) {
            hasFloatingPlayingBar = false;
        }
        // The background shows only if the page shows the fixed bar or a main bottom view, and
        // also allows the background. For example, hasPlayingBar false, hasMainBottomView true and
        // isShowPlayingBarBg true give a background with the fixed bar hidden.
        boolean isShowPlayingBarBg = (hasPlayingBar || fragment.hasMainBottomView()) && fragment.isShowPlayingBarBg();
        if (playingBar != null) {
            playingBar.setBarState(hasPlayingBar, fragment.hasMainBottomView(), isShowPlayingBarBg);
        }
        if (floatingPlayingBar != null) {
            floatingPlayingBar.updateVisibility(hasFloatingPlayingBar, fragment.hasMainBottomView(), isShowPlayingBarBg, false);
        }
    }

    /**
     * FragmentPersistableControl is checked before FragmentPersistableEx, so a page that
     * implements both is decided by isPersistable. A page that implements neither is treated as
     * persistable.
     */
    private boolean isFragmentPersistable(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 417908907918381L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (fragment instanceof FragmentPersistableControl) {
            return ((FragmentPersistableControl) fragment).isPersistable();
        }
        if (fragment instanceof FragmentPersistableEx) {
            return ((FragmentPersistableEx) fragment).isPersistEnable();
        }
        return true;
    }

    /**
     * After the superclass has run, this posts ReservedBlockD when the side menu is now showing,
     * or MainPageShownEvent when the main page is. It then calls onMenuSettled(position, reason)
     * on each non-null listener, and finally passes the position to the visible listener.
     */
    @Override
    public void onPageSelectedHook(MenuCard menuCard, int position, int reason) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(menuCard, Integer.valueOf(position), Integer.valueOf(reason), this, 417462231312941L).isSupported) {
            return;
        }
        super.onPageSelectedHook(menuCard, position, reason);
        boolean showing = isSideMenuShowing();
        if (showing) {
            EventBus.getDefault().post(new ReservedBlockD());
        } else {
            EventBus.getDefault().post(new MainPageShownEvent());
        }
        if (scrollListeners != null) {
            for (MenuCardListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onMenuSettled(menuCard, position, reason);
                }
            }
        }
        if (visibleListener != null) {
            visibleListener.onTabSelected3(position);
        }
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops the notices.
     */
    public void setVisibleListener(onMainTabChangedListener listener) {
        visibleListener = listener;
    }

    /**
     * A persistable class whose container view already holds a fragment goes straight to the
     * superclass. On pad or fold layouts, a request for the queue player reuses the instance kept
     * in PlayerCachePool. Any throwable on that path is logged and the call falls back to the
     * superclass, as it also does when the cache is empty.
     */
    @Override
    public AbsFrameworkFragment createFragment(@NonNull Class<? extends Fragment> clz,
                                               @NonNull Bundle bundle, @NonNull FragmentViewBase view, boolean reuse)
            throws IllegalAccessException, InstantiationException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(clz, bundle, view, Boolean.valueOf(reuse), this, 417921792820776L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        AbsFrameworkFragment baseFragment = (AbsFrameworkFragment) getFragmentById(view.getId());
        if (baseFragment != null && FragmentPersistable.class.isAssignableFrom(clz)) {
            return super.createFragment(clz, bundle, view, reuse);
        }
        try {
            // Reuse the cached player fragment instead of creating a new one
            if ((ScreenLayoutHelper.isPadLayout() || SystemUtils.isFoldScreen()) && isQueuePlayerName(clz.getSimpleName())) {
                // The cached page is detached from its old manager, bound to this delegate,
                // activity and container view, marked as not leaving, given the new arguments and
                // announced as an added fragment before it is returned.
                DelegateFragment currentFragment = PlayerCachePool.getDelegateFragment();
                if (currentFragment != null) {
                    if (currentFragment.getFragmentManager() != null) {
                        FragmentTransaction beginTransaction = currentFragment.getFragmentManager().beginTransaction();
                        // commitNowAllowingStateLoss runs the removal synchronously, so the
                        // fragment has left its old manager before it is rebound below.
                        beginTransaction.remove(currentFragment).commitNowAllowingStateLoss();
                    }
                    currentFragment.setFragmentContainerView(view);
                    currentFragment.setDelegateBase(this);
                    currentFragment.setFrameworkFragment(true);
                    currentFragment.setActivity(getActivity());
                    currentFragment.setLeaving(false);
                    // The existing arguments Bundle is kept but cleared and refilled, so only the
                    // new keys remain. A page with no arguments is given the new bundle itself.
                    if (currentFragment.getArguments() != null) {
                        currentFragment.getArguments().clear();
                        currentFragment.getArguments().putAll(bundle);
                    } else {
                        currentFragment.setArguments(bundle);
                    }
                    FragmentSwitchEvent event = new FragmentSwitchEvent();
                    event.fragment = currentFragment;

                    // The add cycle is dispatched and pending cycles are flushed before
                    // onNewBundle, so lifecycle listeners already see the page as added.
                    // onNewBundle runs only for FragmentPersistableControl pages (see
                    // isFragmentReusable).
                    dispatchAddFragmentCycle(event);
                    dispatchPendingCycle();
                    if (isFragmentReusable(currentFragment)) {
                        currentFragment.onNewBundle(bundle);
                    }
                    FragmentViewBase fragmentViewFor = getFragmentViewFor(currentFragment);
                    // Only a FragmentViewPlayer3 container gets setDelayEnter(true). The view is
                    // looked up by the page's class through getFragmentViewFor, not taken from the
                    // view argument.
                    if (fragmentViewFor instanceof FragmentViewPlayer3) {
                        ((FragmentViewPlayer3) fragmentViewFor).setDelayEnter(true);
                    }
                    return currentFragment;
                }
            }
        } catch (Throwable throwable) {
            DebugLog.logThrowable(throwable);
        }
        return super.createFragment(clz, bundle, view, reuse);
    }

    /**
     * Reuse is limited to FragmentPersistableControl pages. FragmentPersistableEx pages are not
     * reused, even though isFragmentPersistable may keep them.
     */
    @Override
    public boolean isFragmentReusable(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 417917497852975L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return fragment instanceof FragmentPersistableControl;
    }

    /**
     * Same as backToMainPage(true).
     */
    public void returnToMainPage() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417805828701741L).isSupported) {
            return;
        }
        backToMainPage(true);
    }

    /**
     * Works on the top parent of the given page, so removing a nested child takes out its whole
     * top-level page and that page's container. The priribex bar is refreshed first and told to
     * detach the chat afterwards. A page that is not an AbsFrameworkFragment is ignored.
     */
    public void removeTopFragment(FragmentPersistable fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417561015562284L).isSupported) {
            return;
        }
        if (fragment instanceof AbsFrameworkFragment) {
            refreshPriribexMiniBar();
            AbsFrameworkFragment topFrag = ((AbsFrameworkFragment) fragment).getTopParentFragment();
            FragmentViewBase container =
                    (FragmentViewBase) stackView.findViewById(topFrag.getContainerId());
            removeFragment(topFrag);
            if (container != null) {
                stackView.detachView(container);
            }
            if (priribexMiniBar != null) {
                priribexMiniBar.detachChatFragment(topFrag);
            }
        }
    }

    /**
     * Closes an open side menu, switches the main container to the tab that matches the current
     * page's source type, then shows the main container with selectMainTab passed to showFragment.
     */
    public void backToMainPage(boolean selectMainTab) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(selectMainTab), this, 417810123669038L).isSupported) {
            return;
        }
        if (isSideMenuShowing()) {
            setRightMenuEnabled(true);
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        MainFragmentContainer mainContainer = getMainContainer();
        if (fragment != null && mainContainer != null) {
            mainContainer.switchToSourceTab(fragment.getFragmentSourceType());
        }
        showFragment(getMainContainer(), selectMainTab);
    }

    /**
     * Builds two parallel arrays with getStackSize() slots, read once. Each index holds the
     * container view at that stack position and the fragment owning that view's id. A null view
     * leaves a null fragment at the same index.
     */
    public FragmentViewHolder getFragmentSnapshot() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417754289093673L);
            if (proxyResult.isSupported) {
                return (FragmentViewHolder) proxyResult.result;
            }
        }
        final int stackSize = getStackSize();
        final AbsFrameworkFragment[] frameworkFragment = new AbsFrameworkFragment[stackSize];
        final View[] fragmentViews = new View[stackSize];
        for (int i = 0; i < stackSize; i++) {
            View view = stackView.getContainerAt(i);
            fragmentViews[i] = view;
            if (view == null) {
                frameworkFragment[i] = null;
            } else {
                frameworkFragment[i] = getFragmentById(view.getId());
            }
        }
        FragmentViewHolder viewHolder = new FragmentViewHolder();
        viewHolder.views = fragmentViews;
        viewHolder.fragments = frameworkFragment;
        return viewHolder;
    }

    public int getFragmentStackSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417801533734444L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return scrollState;
    }

    /**
     * Public entry to the queue player with no options. The flag travels on as isResume and
     * becomes addToViewPager in pushFragmentOf.
     */
    public void startPlayerFragment(boolean an) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(an), this, 417771468962861L).isSupported) {
            return;
        }
        startPlayerNoBundle(an);
    }

    /**
     * Same as startPlayerFragment but with options, which reach openFragmentNow as the page's
     * arguments.
     */
    public void startPlayerFragmentWithBundle(boolean an, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(an), bundle, this, 417775763930158L).isSupported) {
            return;
        }
        startPlayerWithBundle(an, bundle);
    }

    /**
     * Unlike startPlayerFragment, this skips the 30-second-mode check in startPlayerWithBundle and
     * opens the queue player directly.
     */
    public void startQueuePlayer(boolean an, boolean delay) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(an), Boolean.valueOf(delay), this, 417780058897455L).isSupported) {
            return;
        }
        openQueuePlayerSimple(an, delay);
    }

    public void startQueuePlayerWithBundle(boolean an, boolean delay, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Boolean.valueOf(an), Boolean.valueOf(delay), bundle, this, 417784353865256L).isSupported) {
            return;
        }
        openQueuePlayer(an, delay, bundle);
    }

    /**
     * The queue and author player openings end here through pushFragmentOf, so both get the
     * priribex refresh, location notice and web tools setup.
     */
    @Override
    public void openFragmentNow(AbsFrameworkFragment next, Class<? extends Fragment> nextClass,
                                Bundle arguments, boolean isAnimate, boolean saveState, boolean addToArray, boolean reuse) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy7Arg(next, nextClass, arguments, Boolean.valueOf(isAnimate), Boolean.valueOf(saveState), Boolean.valueOf(addToArray), Boolean.valueOf(reuse), this, 417930382755370L).isSupported) {
            return;
        }
        // The priribex mini bar is refreshed before the transition. Location activity and the web
        // tools are notified only after super has opened the fragment.
        refreshPriribexMiniBar();
        super.openFragmentNow(next, nextClass, arguments, isAnimate, saveState, addToArray, reuse);
        KGLocationUtil.notifyActive();
        EvleNiaUrls.getInstance().getWebTools().init(next, arguments);
    }

    /**
     * The root page always starts with an empty Bundle, even on restore, and saved state is
     * applied afterwards. With saved state, onRestoreDone arrives later through the post in
     * onRestoreInstanceState; on a fresh start it is called synchronously. The PerformanceMonitor
     * times both paths under one label.
     */
    public void startAndRestoreFragments(final AbsFrameworkFragment rootFragment,
                                         final Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(rootFragment, savedInstanceState, this, 417505180986415L).isSupported) {
            return;
        }
        PerformanceMonitor monitor = new PerformanceMonitor("ViewPagerDelegate");
        monitor.start();
        initRootFragment(rootFragment, new Bundle());
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            delegateListener.onRestoreDone();
        }
        monitor.end("startAndRestoreFragments");
    }

    public void openAuthorPlayerSimple(boolean isResume) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isResume), this, 417719929354793L).isSupported) {
            return;
        }
        openAuthorPlayer(isResume, null);
    }

    /**
     * The controller of the pages under this delegate that hears the hosting activity's start
     * (PlayingBarDelegate.onStart): the main tab container, which passes it on to its current tab.
     */
    public MainFragmentContainer getChildController() {
        return getMainContainer();
    }

    /**
     * Returns the root fragment when it is a MainFragmentContainer and null otherwise.
     * onSaveInstanceState2 and onKeyDownEvent check for that null.
     */
    @Deprecated
    public MainFragmentContainer getMainContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417758584060970L);
            if (proxyResult.isSupported) {
                return (MainFragmentContainer) proxyResult.result;
            }
        }
        KGFrameworkFragment rootFragment = getRootFragment();
        if (rootFragment instanceof MainFragmentContainer) {
            return (MainFragmentContainer) rootFragment;
        } else {
            return null;
        }
    }

    /**
     * Stricter than isPlayingBarVisible. It is true only if the bar exists and is shown, the
     * current page asks for a playing bar, and the player page is not showing over it. For
     * example, a shown bar under a page with hasPlayingBar false gives false.
     */
    public boolean isPlayingBarShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417857368310313L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (playingBar == null || !playingBar.isPlayingBarShown() || fragment == null ||
                !fragment.hasPlayingBar() || fragment.isPlayerFragmentShowing()) {
            return false;
        } else {
            return true;
        }
    }

    /** The fixed playing bar is shown now (whatever page is on top); false while no bar is set. */
    public boolean isPlayingBarVisible() {
        return playingBar != null && playingBar.isPlayingBarShown();
    }

    /** Lays the fixed playing bar out shown or hidden at once, above the main bottom view or not; nothing while no bar is set. */
    public void updatePlayingBarState(boolean show, boolean hasMainBottomView) {
        if (playingBar != null) {
            playingBar.setBarLayout(show, hasMainBottomView);
        }
    }

    /** Shows or hides the fixed playing bar for a page (see the 4-argument form), keeping its height. */
    public void updatePlayingBarVisibility(boolean show, boolean hasMainBottomView, boolean hidePlayingBarBg) {
        updatePlayingBarVisibility(show, hasMainBottomView, hidePlayingBarBg, false);
    }

    /**
     * Shows or hides the fixed playing bar, above the main bottom view or not, with or without its
     * background, handed to the bar's updateVisibility; nothing while no bar is set.
     */
    public void updatePlayingBarVisibility(boolean show, boolean hasMainBottomView, boolean hidePlayingBarBg, boolean changeHeight) {
        if (playingBar != null) {
            playingBar.updateVisibility(show, hasMainBottomView, hidePlayingBarBg, changeHeight);
        }
    }

    /**
     * Hides the fixed playing bar together with the bottom tab: as updatePlayingBarVisibility with
     * show false, the bar giving up its height when changeHeight is true.
     */
    public void hidePlayingBarWithTab(boolean hasMainBottomView, boolean changeHeight, boolean hidePlayingBarBg) {
        updatePlayingBarVisibility(false, hasMainBottomView, hidePlayingBarBg, changeHeight);
    }

    /**
     * A page is about to place the fixed playing bar itself (placePlayingBar): enabling shows the
     * bar (IPlayingBar's legacy shown switch, setFloatingMode), as the bar's own
     * setPlayerBarLocation also un-hides it. Disabling leaves the bar as it is; animate has no
     * counterpart in IPlayingBar.
     */
    public void enablePlayingBarCustomLocation(boolean enable, boolean animate) {
        if (enable && playingBar != null) {
            playingBar.setFloatingMode(true);
        }
    }

    /**
     * Bound to the main looper, so the release timer runs on the UI thread whichever thread calls
     * holdFragment.
     */
    private final android.os.Handler holdHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Persist key of the page being held. It is null when nothing is held, which makes
     * releasePersistFragment only cancel the timer.
     */
    private String heldPersistKey;
    private final Runnable holdReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            releasePersistFragment();
        }
    };

    /**
     * Keeps the cached page of a FragmentPersistableEx that was removed to hide for durationMs,
     * then drops it (unregisterPersist). One page is held at a time: a new hold replaces the
     * earlier one, whose cache is kept until the new timer ends.
     */
    public void holdFragment(AbsFrameworkFragment fragment, long durationMs) {
        // A page that is not a FragmentPersistableEx is ignored and leaves any current hold and
        // timer in place.
        if (!(fragment instanceof FragmentPersistableEx)) {
            return;
        }
        // Cancelling the pending release first keeps at most one release queued.
        holdHandler.removeCallbacks(holdReleaseRunnable);
        heldPersistKey = ((FragmentPersistableEx) fragment).getPersistKey();
        holdHandler.postDelayed(holdReleaseRunnable, durationMs);
    }

    /** Drops the held page's cache now (see holdFragment) and stops its timer; nothing when none is held. */
    public void releasePersistFragment() {
        holdHandler.removeCallbacks(holdReleaseRunnable);
        if (heldPersistKey != null) {
            unregisterPersist(heldPersistKey);
            heldPersistKey = null;
        }
    }

    /**
     * Package-visible and set on first use to AuthorPlayerFragment and QueuePlayerFragment; a
     * class assigned here beforehand is opened instead.
     */
    Class authorPlayerClass;
    Class queuePlayerClass;

    /**
     * Follows the same path as openQueuePlayer but with authorPlayerClass and no 30-second-mode
     * check; failures are reported and swallowed.
     */
    public void openAuthorPlayer(boolean isResume, Bundle bundle) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(isResume), bundle, this, 417728519289387L).isSupported) {
            return;
        }
        try {
            if (authorPlayerClass == null) {
                authorPlayerClass = AuthorPlayerFragment.class;
            }
            pushFragmentOf(getCurrentFragment(), authorPlayerClass,
                    bundle, isResume, false, false);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Same test as isPlayingBarVisible, but behind the proxy check; it does not consult the
     * current page.
     */
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417861663277610L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return playingBar != null && playingBar.isPlayingBarShown();
    }

    public void pushFragmentOf(AbsFrameworkFragment current, Class<? extends Fragment> nextClass,
                               Bundle arguments, boolean addToViewPager, boolean animate, boolean removePrevious) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy6Arg(current, nextClass, arguments, Boolean.valueOf(addToViewPager), Boolean.valueOf(animate), Boolean.valueOf(removePrevious), this, 417767173995564L).isSupported) {
            return;
        }
        // The arguments shift position: addToViewPager becomes isAnimate, animate becomes
        // saveState, removePrevious becomes addToArray, and reuse is always false. So
        // openQueuePlayer(true, ...) reaches openFragmentNow with isAnimate true and saveState and
        // addToArray false.
        openFragmentNow(current, nextClass, arguments, addToViewPager, animate, removePrevious, false);
    }

    /**
     * A non-persistable page, or any page when destroy is true, is removed in the transaction and
     * loses its cached view, chat binding and persist registration. A page that is kept only saves
     * its state or is told it is being hidden.
     */
    @Override
    public void detachPersistable(AbsFrameworkFragment fragment, FragmentTransaction fragmentTransaction, boolean destroy) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(fragment, fragmentTransaction, Boolean.valueOf(destroy), this, 417926087788073L).isSupported) {
            return;
        }
        //根据Fragment的回收策略进行不同的处理
        if (!isFragmentPersistable(fragment) || destroy) {
            fragmentTransaction.remove(fragment);
            if (fragment instanceof FragmentPersistable) {
                removePersistentView(fragment.getClass());
                if (priribexMiniBar != null) {
                    priribexMiniBar.detachChatFragment(fragment);
                }
            }
            if (fragment instanceof FragmentPersistableEx) {
                unregisterPersist(((FragmentPersistableEx) fragment).getPersistKey());
            }
        } else {
            // FragmentPersistable is checked first, so a page implementing both gets only
            // persistState.
            if (fragment instanceof FragmentPersistable) {
                ((FragmentPersistable) fragment).persistState();
            } else if (fragment instanceof FragmentPersistableEx) {
                ((FragmentPersistableEx) fragment).onFragmentRemoveToHideEx();
            }
        }
        // A FragmentRemovePersistable page is removed and loses its cached view whichever branch
        // ran above, so the transaction never keeps it.
        if (fragment instanceof FragmentRemovePersistable) {
            removePersistentView(fragment.getClass());
            fragmentTransaction.remove(fragment);
        }
    }

    /**
     * Looks the container up by the page's class, not by its instance, so two live pages of the
     * same class get the same result. It returns null for a null page.
     */
    public FragmentViewBase getFragmentViewFor(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 417891728049193L);
            if (proxyResult.isSupported) {
                return (FragmentViewBase) proxyResult.result;
            }
        }
        if (fragment == null) {
            return null;
        }
        return getPersistentView(fragment.getClass());
    }

    public ObleRexMiniBarView getKtvMiniBar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417526655823404L);
            if (proxyResult.isSupported) {
                return (ObleRexMiniBarView) proxyResult.result;
            }
        }
        return ktvMiniBar;
    }

    @Nullable
    public PriribexFrameworkDelegate getPriribexMiniBar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417539540725295L);
            if (proxyResult.isSupported) {
                return (PriribexFrameworkDelegate) proxyResult.result;
            }
        }
        return priribexMiniBar;
    }

    public KtvMiniPlayBar getKtvPlayingBar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417530950790701L);
            if (proxyResult.isSupported) {
                return (KtvMiniPlayBar) proxyResult.result;
            }
        }
        return ktvPlayingBar;
    }

    /**
     * Slide position of the current page when it is a chat slide page, and 0 otherwise, including
     * when there is no current page.
     */
    public int getPriribexChatOffset() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417973332428844L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment instanceof IPriribexChatSlideFragment) {
            return ((IPriribexChatSlideFragment) fragment).getSlidePosition();
        }
        return 0;
    }

    /**
     * Tests the view from getTop2ndContainerView and returns false when that view is null or not a
     * FragmentMiniAppStackPage.
     */
    public boolean isTopMiniAppPage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417427871574061L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        FragmentViewBase view = stackView.getTop2ndContainerView();
        if (view == null) {
            return false;
        }
        return view instanceof FragmentMiniAppStackPage;
    }

    /**
     * Returns true unless the proxy answers. So createBothMenuFragment asks the listener for the
     * menu, while the left and right create methods return null, and setMainMenuEnabled records
     * the both-menu fragment.
     */
    @Override
    public boolean isUseBothMenu() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417745699158575L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Shows the status-bar controller again after disableStatusBarOverlay, then lets the current
     * page reapply its own system status bar.
     */
    public void updateStatusBar() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417513770921513L).isSupported) {
            return;
        }
        if (statusBarController != null) {
            statusBarController.setVisible(true);
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.updateSystemStatusBar();
        }
    }

    /**
     * Sends hasKtvMiniBar false with enable true to both KTV bars; the fixed and floating playing
     * bars are not touched.
     */
    public void hidePlayingBarBackground() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417689864583210L).isSupported) {
            return;
        }
        updateKtvBars(false, true);
    }

    /**
     * True exactly when the current page is a chat slide page; the view's visibility is not
     * checked.
     */
    public boolean isPriribexChatShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417964742494250L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment instanceof IPriribexChatSlideFragment) {
            return true;
        }
        return false;
    }

    public boolean onInterceptTouch(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 417797238767147L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The detector is created on the first touch and then kept. It holds method references, so
        // the tab index and the swipe target are looked up when it asks for them.
        if (edgeSwipeHelper == null) {
            edgeSwipeHelper =
                    new EdgeSwipeDetector(this::getCurrentTabIndex, this::getEdgeSwipeTarget);
        }
        return edgeSwipeHelper.interceptTouchEvent(ev);
    }

    /**
     * Turns sliding the top page away (swipe back) on or off, as setFragmentSlidingEnabled does
     * for that page; the privacy setting pages turn it off when they resume.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        setFragmentSlidingEnabled(getTopFragment(), enabled);
    }

    /**
     * Applies to the page's container in the stack view and does nothing for a null page or a
     * missing view.
     */
    public void setFragmentSlidingEnabled(AbsFrameworkFragment fragment, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragment, Boolean.valueOf(enabled), this, 417440756476456L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        DebugLog.logDebugPair("下滑问题排查", "ViewPagerFrameworkDelegate::setSlidingEnabled() fragment = [" + fragment + "], enabled = [" + enabled + "]");
        // A container that is not a FragmentViewBase is left alone. On the gray channel that case
        // is reported with the page's class name and a fresh stack trace.
        View v = stackView.findViewById(fragment.getContainerId());
        if (v instanceof FragmentViewBase) {
            ((FragmentViewBase) v).setSlidingEnabled(enabled);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("下滑问题排查", "setSlidingEnabled2: " + enabled);
            }
        } else if (v != null && SystemUtils.isGrayChannel()) {
            ERM.getInstance().report(11805718, 1,
                    fragment.getClass().getName() +
                            Log.getStackTraceString(new ClassCastException()));
        }
    }

    public void addScrollListener(MenuCardListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 417475116215336L).isSupported) {
            return;
        }
        if (scrollListeners == null) {
            scrollListeners = new ArraySet<>();
        }
        scrollListeners.add(listener);
    }

    /**
     * True only while the player page is active and the stack view's scroll state is non-zero; a
     * missing stack view gives false.
     */
    public boolean isPlayerScrolling() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417792943799850L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (stackView == null) {
            return false;
        }
        if (isPlayerFragmentActive() && stackView.getScrollState() != 0) {
            return true;
        }
        return false;
    }

    /** Leaves the player page when it is the active page, back to the page under it. */
    public void closePlayer() {
        if (isPlayerFragmentActive()) {
            popToPrevious();
        }
    }

    public boolean isPlayerFragmentActive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417788648832553L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // With the special layout on, a player kept in PlayerCachePool counts as active even when
        // it is not the current page. Otherwise the current page's simple class name decides.
        if (ScreenLayoutHelper.isLayoutEnabled() && PlayerCachePool.getDelegateFragment() != null) {
            return true;
        }
        if (getCurrentFragment() != null) {
            return isQueuePlayerName(getCurrentFragment().getClass().getSimpleName());
        }
        return false;
    }

    /**
     * Offers the key in order to the open side menu, to the cached player page (special layout
     * only, once resumed), and to the current page; the first one that consumes it ends the call.
     * Only then does the delegate handle back and menu itself, and any other key returns false.
     */
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        if (isSideMenuShowing() && getMenuFragment() != null && getMenuFragment().isActivityCreated() && getMenuFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        if (ScreenLayoutHelper.isLayoutEnabled()) {
            DelegateFragment playerFragment = PlayerCachePool.getDelegateFragment();
            if (playerFragment != null && playerFragment.isActivityCreated() && playerFragment.hasResume() && playerFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isActivityCreated()) {
            if (fragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        // Back is always consumed. It closes an open menu, or lets handleBackPressed pop a page
        // and then tells the listener. Failing both, on an idle root page, it resets a non-zero
        // main container mode by posting PlayConfig2, or applies the press-twice-to-leave rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
            if (isSideMenuShowing()) {
                setRightMenuEnabled(true);
                return true;
            }
            if (handleBackPressed()) {
                delegateListener.onBackPressed();
                return true;
            }
            // A scroll state of 0 with one page in the stack means the root page is showing with
            // nothing moving; on deeper stacks, back is swallowed without further effect here.
            if (scrollState == 0 && getStackSize() == 1) {
                MainFragmentContainer container = getMainContainer();
                if (container != null && container.getCurrentMode() != 0) {
                    EventBus.getDefault().post(new PlayConfig2().setType(0).setLevel(1).setLoop(true));
                    return true;
                }
                // Example: a first press at 10000 shows the toast and sets lastBackPressTime to
                // 10000. A press at 11500 is 1500 ms later and, if it is not a key repeat, moves
                // the task back; a press at 12500 is 2500 ms later and shows the toast again.
                long curClickBackTime = System.currentTimeMillis();
                if (curClickBackTime - lastBackPressTime < 2000 && event.getRepeatCount() == 0) {
                    try {
                        getActivity().moveTaskToBack(true);
                    } catch (NullPointerException e) {
                        // A NullPointerException from a missing activity is caught. With any debug
                        // log on, a short message is reported; otherwise the exception itself is.
                        if (DebugLog.anyLogEnabled) {
                            ErrorReporter.report("MediaActivity moveTaskToBack failed");
                        } else {
                            DebugLog.reportException(e);
                        }
                    }
                } else {
                    // When BackPressHandler intercepts, it handles the press, no toast is shown
                    // and lastBackPressTime is not updated, so the next press cannot exit by
                    // timing.
                    if (BackPressHandler.isEnabled() && BackPressHandler.getInstance().shouldIntercept(getActivity())) {
                        BackPressHandler.getInstance().handleBackPressed(getActivity());
                    } else {
                        if (DeviceInfoUtils.isOhosSystem()) {
                            OhosToast.show(getActivity(), "再按一次返回桌面", 0);
                        } else {
                            ToastHelper.makeText(getActivity(), "再按一次返回桌面", 0).show();
                        }
                        lastBackPressTime = curClickBackTime;
                    }
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单
            // The menu key is consumed only when the current page has a menu: it closes an open
            // side menu or opens the main one. Otherwise the key falls through to false.
            AbsFrameworkFragment current = getCurrentFragment();
            if (current != null && current.hasMenu()) {
                if (isSideMenuShowing()) {
                    setRightMenuEnabled(true);
                } else {
                    setMainMenuEnabled(true);
                }
                return true;
            }
        }

        return false;
    }

    public void removeScrollListener(MenuCardListener listener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 417479411182633L).isSupported) {
            return;
        }
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    /**
     * Null-safe public form of updatePlayingBarState(fragment).
     */
    public void applyPlayingBarState(@Nullable AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417672684713518L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        updatePlayingBarState(fragment);

    }

    /**
     * Counterpart of updateStatusBar: it hides the controller but leaves the page's own status bar
     * as it is.
     */
    public void disableStatusBarOverlay() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417518065888810L).isSupported) {
            return;
        }
        if (statusBarController != null) {
            statusBarController.setVisible(false);
        }
    }

    /**
     * Applies the current page's bar state at once, so a newly attached bar matches the page;
     * passing null only clears the field.
     */
    public void setPlayingBar(IPlayingBar playingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playingBar, this, 417659799811627L).isSupported) {
            return;
        }
        this.playingBar = playingBar;
        if (playingBar != null) {
            AbsFrameworkFragment fragment = getCurrentFragment();
            if (fragment != null) {
                updatePlayingBarState(fragment);
            }
        }
    }

    /** The screen area of the bottom playing bar (BottomBarController sets it when the bar attaches). */
    public void setPlayingBarRect(android.graphics.Rect rect) {
        this.playingBarRect = rect;
    }

    /** The holder of the bar's view: this delegate, which keeps it next to the bar. */
    public ViewPagerFrameworkDelegate getPlayingBarHolder() {
        return this;
    }

    public void setPlayingBarView(com.zaltatro.android.app.additionalui.playingbar.PlayingBarView barView) {
        this.playingBarView = barView;
    }

    /** The player page covers the current page (a guide must not show under it). */
    public boolean isCovered() {
        return isPlayerFragmentActive();
    }

    /** A page is being opened, dragged or closed: guides wait until the stack is idle. */
    public boolean isBlockingGuide() {
        return isInTransition();
    }

    /**
     * Returns false without any change for a null page or one whose container is not in the stack
     * view. Otherwise the removal is dispatched to the lifecycle cycle before the view goes. The
     * method returns true even when the activity is finishing and the fragment is left in its
     * manager.
     */
    public boolean removeFragment2(final AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 417900317983787L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (fragment == null) {
            return false;
        }
        AbsFrameworkFragment topFrag = fragment;
        FragmentViewBase container =
                (FragmentViewBase) this.stackView.findViewById(topFrag.getContainerId());
        if (container == null) {
            return false;
        }
        try {
            if (SystemUtils.isGrayChannel()) {
                Logger2.info("ViewPagerFrameworkDelegate", container + " removeFragment " + container.getScaleX());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Notify the stack delegate about the removal before detaching the view
        FragmentSwitchEvent fragmentSwitchEvent = new FragmentSwitchEvent();
        // Only removedFragment is set, so listeners see a removal with no added fragment.
        fragmentSwitchEvent.removedFragment = topFrag;
        dispatchAddFragmentCycle(fragmentSwitchEvent);
        dispatchPendingCycle();

        int viewId = topFrag.getId();
        stackView.detachView((FragmentViewBase) stackView.findViewById(viewId));

        // While the activity is finishing, the fragment transaction and onFragmentRemoved are both
        // skipped; only the view is detached.
        if (!getActivity().isFinishing()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(fragment);

            try {
                // executePendingTransactions forces the commit to run now. A failure is logged
                // only when LogUtil.isDebug2() is true, and onFragmentRemoved is still called.
                trans.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                if (LogUtil.isDebug2()) {
                    LogUtil.logThrowable(e);
                }
            }
            onFragmentRemoved(fragment);
        }

        return true;
    }

    /**
     * Unlike setPlayingBar, this reapplies the page state even when null is passed; in that case
     * only the fixed bar is updated.
     */
    public void setFloatingPlayingBar(@Nullable ICylevelFloatingPlayingBar floatingPlayingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(floatingPlayingBar, this, 417664094778924L).isSupported) {
            return;
        }
        this.floatingPlayingBar = floatingPlayingBar;
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (fragment != null) {
            updatePlayingBarState(fragment);
        }
    }

    public void removeFloatingPlayingBar(@Nullable ICylevelFloatingPlayingBar floatingPlayingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(floatingPlayingBar, this, 417668389746221L).isSupported) {
            return;
        }
        if (this.floatingPlayingBar == floatingPlayingBar) {
            this.floatingPlayingBar = null;
        }
    }

    /**
     * The floating bar always gets false as its first argument, with the three flags following in
     * order; nothing happens while it is null.
     */
    public void updateFloatingBar(boolean noPlayingBar, boolean animated, boolean isPlaying) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Boolean.valueOf(noPlayingBar), Boolean.valueOf(animated), Boolean.valueOf(isPlaying), this, 417848778375215L).isSupported) {
            return;
        }
        if (floatingPlayingBar != null) {
            floatingPlayingBar.updateVisibility(false, noPlayingBar, animated, isPlaying);
        }
    }

    /**
     * Removes the fragment and detaches its container view, but only while nothing is scrolling.
     *
     * @param fragment
     */
    public void removeFragmentIfIdle(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417878843146798L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Both the menu card and the stack view must report scroll state 0; otherwise the call
        // does nothing and is not retried. The container id is read before removeFragment so the
        // view can still be found and detached afterwards.
        if (menuCard.getScrollState() == 0 && stackView.getScrollState() == 0) {
            final int viewId = fragment.getContainerId();
            removeFragment(fragment);
            View v = stackView.findViewById(viewId);
            if (v instanceof FragmentViewBase) {
                stackView.detachView((FragmentViewBase)v);
            }
        }
    }

    /**
     * For the AI radio type, the fixed bar gets false and the floating bar gets true as the first
     * updateVisibility argument, with the other flags passed through. Otherwise the floating bar
     * gets false, and the fixed bar is reset from the current page's own flags as in
     * updatePlayingBarState, ignoring the arguments.
     */
    public void updatePlayingBars(boolean isAIRadioType, boolean isAIMiniBar, boolean hasBottomView, boolean animated) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(isAIRadioType), Boolean.valueOf(isAIMiniBar), Boolean.valueOf(hasBottomView), Boolean.valueOf(animated), this, 417844483407918L).isSupported) {
            return;
        }
        if (isAIRadioType) {
            if (playingBar != null) {
                playingBar.updateVisibility(false, isAIMiniBar, hasBottomView, animated);
            }
            if (floatingPlayingBar != null) {
                floatingPlayingBar.updateVisibility(true, isAIMiniBar, hasBottomView, animated);
            }
        } else {
            if (floatingPlayingBar != null) {
                floatingPlayingBar.updateVisibility(false, isAIMiniBar, hasBottomView, animated);
            }
            AbsFrameworkFragment fragment = getCurrentFragment();
            if (playingBar != null && fragment != null) {
                boolean hasPlayingBarBg = (fragment.hasPlayingBar() || fragment.hasMainBottomView()) && fragment.isShowPlayingBarBg();
                playingBar.setBarState(fragment.hasPlayingBar(), fragment.hasMainBottomView(), hasPlayingBarBg);
            }
        }
    }

    /**
     * Lays the fixed bar out using the incoming page's hasPlayingBar together with the
     * hasMainBottomView of the page that is still current, then sets the priribex bar from the
     * incoming page.
     */
    @Override
    @Deprecated
    public void beforeAddFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417956152559656L).isSupported) {
            return;
        }
        if (playingBar != null) {
            playingBar.setBarLayout(fragment.hasPlayingBar(), getCurrentFragment() != null && getCurrentFragment().hasMainBottomView());
        }
        if (priribexMiniBar != null) {
            priribexMiniBar.setDestroyPending(fragment.hasPriribexMiniBar());
        }
    }

    @Override
    @Deprecated
    public void prepareFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417938972689964L).isSupported) {
            return;
        }
        if (delegateListener != null && (fragment.hasPlayingBar()
                || fragment instanceof MainFragmentContainer || fragment.hasValroVelBar())) {
            delegateListener.onPlayingBarChanged(playerBarEnabled, false);
        }
    }

    /**
     * Pages with a playing bar and the main container count as having the fixed bar. That flag and
     * the page's hasAINovelBar go to the AI novel bar as its two arguments.
     */
    public void updatePlayingBarsFor(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417638324974638L).isSupported) {
            return;
        }
        boolean ktvPlayingBar = fragment.hasPlayingBar() || fragment instanceof MainFragmentContainer;
        updateAINovelBar(ktvPlayingBar, fragment.hasAINovelBar());
    }

    public void updateAINovelBar(boolean noKtvPlayingBar, boolean animated) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(noKtvPlayingBar), Boolean.valueOf(animated), this, 417651209877033L).isSupported) {
            return;
        }
        if (aiNovelPlayingBar != null) {
            aiNovelPlayingBar.updatePlayingBar(noKtvPlayingBar, animated);
        }
    }

    /**
     * Builds the same has-bar flag as updatePlayingBarsFor, but postPlayingBarEvent sends only the
     * page's hasAIMiniBar, as a BoolFlag.
     */
    public void updateAIMiniBar(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417599670268461L).isSupported) {
            return;
        }
        boolean ktvMiniBar = fragment.hasPlayingBar() || (fragment instanceof MainFragmentContainer);
        postPlayingBarEvent(ktvMiniBar, fragment.hasAIMiniBar(), false, fragment.isAIRadioType());
    }

    /**
     * Only the second argument reaches the event bus; the other three are passed only to the proxy
     * check.
     */
    private void postPlayingBarEvent(boolean hasPlayingBar, boolean ktvPlayingBar, boolean
            animated, boolean isAIRadioType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(hasPlayingBar), Boolean.valueOf(ktvPlayingBar), Boolean.valueOf(animated), Boolean.valueOf(isAIRadioType), this, 417608260203055L).isSupported) {
            return;
        }
        EventBus.getDefault().post(new BoolFlag(ktvPlayingBar));
    }

    /**
     * Passes the flag as hasKtvMiniBar with enable false to both KTV bars.
     */
    public void updateKtvBarsVisibility(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 417681274648616L).isSupported) {
            return;
        }
        updateKtvBars(enabled, false);
    }

    /**
     * Binds the page to the book float bar when one is set; with no bar this does nothing.
     */
    public void updateBookFloatBar(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417655504844330L).isSupported) {
            return;
        }
        if (bookFloatMiniBar != null) {
            bookFloatMiniBar.bindFragment(fragment);
        }
    }

    /**
     * Sends hasKtvMiniBar true with enable false to both KTV bars, by way of
     * updateKtvBarsVisibility.
     */
    public void showKtvBars() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417694159550507L).isSupported) {
            return;
        }
        updateKtvBarsVisibility(true);
    }

    public void updateMenuShadow() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417457936345644L).isSupported) {
            return;
        }
        // Acts only when the menu card's content shadow is a MaskView. The size is 20 dp converted
        // to pixels in both modes, and only the color changes: a fixed tint in night mode,
        // transparent otherwise.
        if ((menuCard != null) && (menuCard.getContentShadow() instanceof MaskView)) {
            MaskView view = (MaskView) menuCard.getContentShadow();
            int shadowSize = SystemUtils.dipToPx(20.0F);
            if (NightModeUtils.isNightMode()) {
                view.setShadow(Color.parseColor("#266277C0"), shadowSize);
            } else {
                view.setShadow(Color.TRANSPARENT, shadowSize);
            }
        }
    }

    /**
     * Passes the page's hasValroVelBar and the animation flag on to updateNovelBar.
     */
    public void updateNovelBarState(AbsFrameworkFragment fragment, boolean animated) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragment, Boolean.valueOf(animated), this, 417591080333867L).isSupported) {
            return;
        }
        updateNovelBar(fragment.hasValroVelBar(), animated);
    }

    /**
     * Same as refreshPlayingBarWithFlag with ignoreFloatingBar false.
     */
    public void refreshPlayingBar(boolean hasMainBottomView, boolean isShowPlayingBarBg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(hasMainBottomView), Boolean.valueOf(isShowPlayingBarBg), this, 417827303538730L).isSupported) {
            return;
        }
        refreshPlayingBarWithFlag(hasMainBottomView, isShowPlayingBarBg, false);
    }

    @Override
    public void onPageScrolledHook(MenuCard view, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int arg1, @FloatRange(from = 1.401298464324817E-45d, to = 3.4028234663852886E38d) float arg2, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int arg3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(view, Integer.valueOf(arg1), Float.valueOf(arg2), Integer.valueOf(arg3), this, 417470821247535L).isSupported) {
            return;
        }
        super.onPageScrolledHook(view, arg1, arg2, arg3);
        if (scrollListeners != null) {
            for (MenuCardListener listener : scrollListeners) {
                if (listener != null) {
                    listener.onMenuScrolled(view, arg1, arg2, arg3);
                }
            }
        }
    }

    /**
     * With a main bottom view, the floating bar is hidden first. The fixed bar then gets
     * hasMainBottomView and the background flag as its first two updateVisibility arguments and
     * true as the third, so without a bottom view only the fixed bar is touched.
     */
    public void refreshPlayingBarWithFlag(boolean hasMainBottomView, boolean isShowPlayingBarBg, boolean ignoreFloatingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Boolean.valueOf(hasMainBottomView), Boolean.valueOf(isShowPlayingBarBg), Boolean.valueOf(ignoreFloatingBar), this, 417831598506027L).isSupported) {
            return;
        }
        if (hasMainBottomView && floatingPlayingBar != null) {
            floatingPlayingBar.updateVisibility(false, isShowPlayingBarBg, true, ignoreFloatingBar);
        }
        if (playingBar != null) {
            playingBar.updateVisibility(hasMainBottomView, isShowPlayingBarBg, true, ignoreFloatingBar);
        }
    }

    /**
     * Hands position, current and offset straight to the bar's setPlayerBarLocation; see
     * enablePlayingBarCustomLocation for the switch made before a page places the bar.
     */
    public void placePlayingBar(@IntRange(from = -2147483648L) int position, boolean current, @IntRange(from = -2147483648L) int positionOffset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(Integer.valueOf(position), Boolean.valueOf(current), Integer.valueOf(positionOffset), this, 417853073343016L).isSupported) {
            return;
        }
        if (playingBar != null) {
            playingBar.setPlayerBarLocation(position, current, positionOffset);
        }
    }

    /**
     * After the superclass has run, the pair goes to the status-bar controller, then drives touch
     * and the fixed bar, is posted as an IntPair, and finally reaches the listeners through
     * onMenuStateChanged.
     */
    @Override
    public void onPageScrollStartHook(MenuCard view, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int arg1, @IntRange(from = Long.MIN_VALUE, to = 9223372036854775807L) int arg2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(view, Integer.valueOf(arg1), Integer.valueOf(arg2), this, 417466526280238L).isSupported) {
            return;
        }
        super.onPageScrollStartHook(view, arg1, arg2);
        if (statusBarController != null) {
            statusBarController.setMode(arg1, arg2);
        }
        if (stackView != null) {
            // Any second value other than 1 disables touch on the stack view and hides the fixed
            // bar for pages that show one; 1 enables touch again and shows the bar.
            if (arg2 != 1) {
                stackView.setTouchEnabled(false);
            } else {
                stackView.setTouchEnabled(true);
            }
        }
        AbsFrameworkFragment fragment = getCurrentFragment();
        if (playingBar != null && fragment != null && fragment.hasPlayingBar()) {
            if (arg2 != 1) {
                playingBar.setBarHidden(true);
            } else {
                playingBar.setBarHidden(false);
            }
        }
        EventBus.getDefault().post(new IntPair(arg1, arg2));
        if (scrollListeners != null) {
            for (MenuCardListener listener : scrollListeners) {
                if (scrollListeners != null) {
                    listener.onMenuStateChanged(view, arg1, arg2);
                }
            }
        }
    }

    /**
     * Keyed on the first flag: when it is true, the floating bar is hidden using the other flags.
     * The fixed bar always gets all four flags in order.
     */
    public void updateBarsForScroll(boolean hasMainBottomViewBackBtn, boolean hasMainBottomView, boolean isShowPlayingBarBg

            , boolean ignoreFloatingBar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(hasMainBottomViewBackBtn), Boolean.valueOf(hasMainBottomView), Boolean.valueOf(isShowPlayingBarBg), Boolean.valueOf(ignoreFloatingBar), this, 417835893473324L).isSupported) {
            return;
        }
        if (hasMainBottomViewBackBtn) {
            if (floatingPlayingBar != null) {
                floatingPlayingBar.updateVisibility(false, hasMainBottomView, isShowPlayingBarBg, ignoreFloatingBar);
            }
        }
        if (playingBar != null) {
            playingBar.updateVisibility(hasMainBottomViewBackBtn, hasMainBottomView, isShowPlayingBarBg, ignoreFloatingBar);
        }
    }

    /**
     * Forwards to the bar's setFloatingMode; enablePlayingBarCustomLocation makes the same call
     * with true.
     */
    public void setPlayerBarShownLegacy(boolean isPlayIconShow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isPlayIconShow), this, 417814418636335L).isSupported) {
            return;
        }
        if (playingBar != null) {
            playingBar.setFloatingMode(isPlayIconShow);
        }
    }

    /**
     * Asks the listener for the menu only in both-menu mode and returns null when there is no
     * listener.
     */
    @Override
    public AbsFrameworkFragment createBothMenuFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417741404191278L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        if (delegateListener != null) {
            if (isUseBothMenu()) {
                return delegateListener.createMenuFragment();
            }
        }
        return null;
    }

    /**
     * Returns the listener's menu only when isUseBothMenu is false, which happens only through the
     * proxy; createRightMenuFragment follows the same rule.
     */
    @Override
    public AbsFrameworkFragment createLeftMenuFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417732814256684L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        if (delegateListener != null) {
            if (!isUseBothMenu()) {
                return delegateListener.createMenuFragment();
            }
        }
        return null;
    }

    @Override
    public AbsFrameworkFragment createRightMenuFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417737109223981L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        if (delegateListener != null) {
            if (!isUseBothMenu()) {
                return delegateListener.createMenuFragment();
            }
        }
        return null;
    }

    /**
     * Marks a resume with LoadingApmHelper each time the stack is about to change.
     */
    @Override
    @Deprecated
    public void onStackWillChange() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417947562624558L).isSupported) {
            return;
        }
        LoadingApmHelper.markResume();
    }

    /**
     * Unless status equals FragmentViewBase.navigationBarHeight, animates the fixed bar in when
     * status is STATE_SHOWN and out for any other value.
     */
    @Override
    @Deprecated
    public void onTransitionStart(int status) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(status, this, 417951857591855L).isSupported) {
            return;
        }
        if (status != FragmentViewBase.navigationBarHeight) {
            if (playingBar != null) {
                playingBar.setBarAnimated(status == FragmentViewBase.STATE_SHOWN, getCurrentFragment() != null && getCurrentFragment().hasMainBottomView());
            }
        }
    }

    /**
     * Forwards to the listener's onDelegateStart when one is set.
     */
    @Override
    @Deprecated
    public void onFragmentChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417943267657261L).isSupported) {
            return;
        }
        if (delegateListener != null) {
            delegateListener.onDelegateStart();
        }
    }

    /**
     * Forwards to the listener's onDelegateStop when one is set.
     */
    @Override
    @Deprecated
    public void onCurrentFragmentChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 417934677722667L).isSupported) {
            return;
        }
        if (delegateListener != null) {
            delegateListener.onDelegateStop();
        }
    }

    /**
     * Attaches the priribex chat to each newly added page; detachChatFragment undoes this in
     * detachPersistable and removeTopFragment.
     */
    @Override
    public void onFragmentAdded(AbsFrameworkFragment newFragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(newFragment, this, 417913202885678L).isSupported) {
            return;
        }
        if (priribexMiniBar != null) {
            priribexMiniBar.attachChat(newFragment);
        }
    }

    @Override
    public void updateSlidingState(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417887433081896L).isSupported) {
            return;
        }
        super.updateSlidingState(fragment);
        // The left drawer may slide only while the page is a MainFragmentContainer that allows it;
        // any other page, including null, turns menu sliding off. The bars are then set from a
        // non-null page.
        boolean enableLeftDrawerMenu = fragment instanceof MainFragmentContainer && ((MainFragmentContainer) fragment).isLeftMenuEnabled();
        setMenuSlidingEnabled(enableLeftDrawerMenu);
        if (fragment != null) {
            updatePlayingBarState(fragment);
        }
    }

    /**
     * Keeps the content view and binds its menu card to the superclass with the saved state.
     */
    public void setupContentView(final FrameworkContentView contentView, final Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(contentView, savedInstanceState, this, 417453641378347L).isSupported) {
            return;
        }
        this.contentView = contentView;
        MenuCard menuCard = contentView.getMenuCard();
        super.bindMenuCard(menuCard, savedInstanceState);
        // Reads back the two flags written by onSaveInstanceState2; without saved state,
        // restoredPlayerFragment and isFirstInit keep their current values.
        if (savedInstanceState != null) {
            restoredPlayerFragment = savedInstanceState.getBoolean("ViewPagerFrameworkDelegate:restore_player_fragment-state");
            isFirstInit = savedInstanceState.getBoolean("key_isFirstInit", true);
        }
        // Menu sliding starts disabled. updateSlidingState enables it later per fragment.
        menuCard.setSlidingEnabled(false);
    }

    /**
     * After the superclass opens the menu, the menu fragment in use (the both-menu one here) is
     * recorded for data collection and the menu is marked as showing.
     */
    @Override
    public void setMainMenuEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 417483706149930L).isSupported) {
            return;
        }
        super.setMainMenuEnabled(enabled);
        KGFrameworkFragment fragment = isUseBothMenu() ? getBothMenuFragment() : getLeftMenuFragment();
        DataCollector.getLegacyForegroundCollector().recordFragmentShow(fragment);
        DataCollector.getForegroundCollector().setMenuShowing(true);
    }

    /**
     * Marks the menu as not showing. This is the call that closes an open side menu in
     * onKeyDownEvent and backToMainPage.
     */
    @Override
    public void setRightMenuEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 417492296084524L).isSupported) {
            return;
        }
        super.setRightMenuEnabled(enabled);
        DataCollector.getForegroundCollector().setMenuShowing(false);
    }

    /**
     * Records the both-menu fragment, or the right menu fragment when both-menu mode is off, and
     * marks the menu as showing.
     */
    @Override
    public void setBothMenuEnabled(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 417488001117227L).isSupported) {
            return;
        }
        super.setBothMenuEnabled(enabled);
        KGFrameworkFragment fragment = isUseBothMenu() ? getBothMenuFragment() : getRightMenuFragment();
        DataCollector.getLegacyForegroundCollector().recordFragmentShow(fragment);
        DataCollector.getForegroundCollector().setMenuShowing(true);
    }

    /**
     * Host callbacks. onRestoreDone ends startAndRestoreFragments, onPlayingBarChanged comes from
     * prepareFragment, onBackPressed follows a page popped by back, onDelegateStart and
     * onDelegateStop come from onFragmentChanged and onCurrentFragmentChanged, and
     * createMenuFragment fills whichever menu slot is in use.
     */
    public interface DelegateListener {
        void onRestoreDone();

        void onPlayingBarChanged(boolean showPlayingBar, boolean animated);

        AbsFrameworkFragment createMenuFragment();

        void onBackPressed();

        void onDelegateStart();

        void onDelegateStop();
    }
}
