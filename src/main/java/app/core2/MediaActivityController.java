package app.core2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.android.app.EditModeActivityInterface;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.SchemeFavSongController$onFirstSongQueueReloadedListener;
import com.zaltatro.android.app.additionalui.playingbar.PlayingBar;
import com.zaltatro.android.app.base.MenuBackgroundColorDelegate;
import com.zaltatro.android.app.boot.FrameworkContentView;
import com.zaltatro.android.app.globalbusiness.StatusChangeListener;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.MenuCard;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.dialog8.DialogManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils;

import java.util.ArrayList;
import java.util.List;

import app.ark.ArkActivityController;
import app.boot.startup.OnFrontTask;
import app.media4.EventSubscriber;
import app.media4.GlobalWorkHandler;
import app.media4.IntentProcess;
import app.media4.MediaHandler;
import app.msgcenter.bridge.PushNotificationManager;
import app.player.ForceLoginDelegate;
import app.player.ForegroundNotifyDelegate;
import app.player.PlayerController;
import app.player.PlayingBarDelegate;
import app.player.ShowGuideDelegate;
import app.playingbar.BottomBarController;
import app.vipinfo.UserInfoGetUtils;
import ark.ArkUnit;
import login2.LoginController;
import kotlin.Unit;

/**
 * 首页主控：MainArkDelegate 持有它，把 MediaActivity 的生命周期、按键、结果交给它。
 * It builds the page framework (UiFrameworkController: the content view and the page stack with
 * MainFragmentContainer as its root), the playing bar, the player, the UI and work handlers, the
 * broadcast and event listeners, the welcome guide and the force-login check, and hands the boot
 * phases the work that waits for the screen to be up.
 */
public class MediaActivityController {

    private static final String TAG = "MediaActivityController";

    /** Period of the young-mode play-time check (message 103 of the work handler). */
    public static long youngModeCheckInterval = 60 * 1000L;

    private final MediaActivity mediaActivity;
    private final ArkActivityController arkController;
    private final UiFrameworkController uiFrameworkController;
    private final PlayingBarDelegate playingBarDelegate;
    private final PlayerController playerDelegate;
    private final MenuBackgroundColorDelegate menuColorDelegate;
    private final ForegroundNotifyDelegate foregroundNotifyDelegate;
    private final FragmentNavigator fragmentNavigator = new FragmentNavigator();

    /** The UI-thread handler of the main screen (playing-bar states, toasts, dialogs). */
    public MediaHandler pageHelper;
    /** Same as pageHelper: callers post UI work and delayed refreshes on it. */
    public Handler handler;
    private HandlerThread workThread;
    private GlobalWorkHandler workHandler;
    private EventSubscriber eventSubscriber;
    private StatusChangeListener statusChangeListener;
    private ShowGuideDelegate showGuideDelegate;
    private ForceLoginDelegate forceLoginDelegate;
    private EditModeImpl editMode;
    private FrameworkContentView contentView;

    /** True once initOnCreate has run (the main page started and the listeners registered). */
    public boolean initialized;
    /** Set by the playing bar once it has been laid out and shown. */
    public boolean playingBarReady;
    /** Told when the first song's queue has been reloaded (scheme "play my favourites"). */
    public SchemeFavSongController$onFirstSongQueueReloadedListener queueReloadedListener;

    private boolean resumed;
    private boolean receiversRegistered;

    public MediaActivityController(MediaActivity activity, ArkActivityController arkController) {
        this.mediaActivity = activity;
        this.arkController = arkController;
        this.uiFrameworkController = new UiFrameworkController(activity);
        this.playingBarDelegate = new PlayingBarDelegate(activity);
        this.playerDelegate = new PlayerController(activity);
        this.menuColorDelegate = new MenuBackgroundColorDelegate(activity);
        this.foregroundNotifyDelegate = new ForegroundNotifyDelegate(activity);
    }

    // ---- what the other parts of the main screen read

    public MediaActivity getMediaActivity() {
        return mediaActivity;
    }

    public UiFrameworkController uiFrameworkController() {
        return uiFrameworkController;
    }

    /** The page framework of the main screen (menus, page stack, player page). */
    public UiFrameworkController getFrameworkDelegate() {
        return uiFrameworkController;
    }

    public PlayerController getPlayerDelegate() {
        return playerDelegate;
    }

    public MenuBackgroundColorDelegate getMenuColorDelegate() {
        return menuColorDelegate;
    }

    /** The side menu card of the framework view, whose background follows the song's colour. */
    public MenuCard getMenuController() {
        return contentView == null ? null : contentView.getMenuCard();
    }

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    public FrameworkContentView getContentView() {
        return contentView;
    }

    /** The main page (the four tabs), or null before the page stack is started. */
    public MainFragmentContainer getContainer() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate == null ? null : delegate.getMainContainer();
    }

    public PlayingBarDelegate getPlayingBarDelegate() {
        return playingBarDelegate;
    }

    public PlayingBar getPlayingBar() {
        return playingBarDelegate.getPlayingBar();
    }

    /** The bottom bar (tabs, playing bar, avatar); null before onCreate builds it. */
    public BottomBarController getSideMenu() {
        return playingBarDelegate.getBarController();
    }

    public MediaHandler getPageHelper() {
        return pageHelper;
    }

    /** The work handler: network, storage, young-mode and message work runs there. */
    public Handler getMainHandler() {
        return workHandler;
    }

    /** Receives the end of the welcome guide: the login check waits for it. */
    public ForceLoginDelegate getLoginHelper() {
        return forceLoginDelegate;
    }

    public EditModeActivityInterface getEditModeImpl() {
        if (editMode == null) {
            editMode = new EditModeImpl(mediaActivity);
        }
        return editMode;
    }

    /** True while the welcome guide or the login screen covers the main screen, or it is closing. */
    public boolean isActivityBusy() {
        return mediaActivity == null || mediaActivity.isFinishing()
                || (showGuideDelegate != null && showGuideDelegate.isShown())
                || (forceLoginDelegate != null && forceLoginDelegate.isShown());
    }

    public void refreshPlayingBar() {
        playingBarDelegate.refreshPlayingBarState();
    }

    public void showPlayerPage() {
        playerDelegate.showFmPlayerFragment(false, true, null);
    }

    /** Opens the player page with the state the mini program handed over. */
    public void restoreSideState(Bundle bundle) {
        playerDelegate.updateFmPlayerWithBundle(bundle);
    }

    /** A user-assets message: the VIP state is fetched again. */
    public void handleMsgEntity(MsgEntity msgEntity) {
        UserInfoGetUtils.refreshVipFromMsgEntity(msgEntity);
    }

    /** A pushed message goes to the push notification manager, which decides on the notice. */
    public void handlePopupMsg(MsgEntity msgEntity, String tag) {
        if (msgEntity == null) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "handlePopupMsg tag=" + tag);
        }
        PushNotificationManager.getInstance().onMessagesLoaded(new MsgEntity[]{msgEntity}, true, 1, msgEntity.source);
    }

    /** An intent is being processed: a page opened by it must show over the main page. */
    public void onIntentProcessing() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        if (delegate != null && delegate.isSideMenuShowing()) {
            uiFrameworkController.finishWithAnim(false);
        }
    }

    private ViewPagerFrameworkDelegate getDelegate() {
        return contentView == null ? null : uiFrameworkController.getDelegate();
    }

    // ---- lifecycle, from MainArkDelegate

    public View onCreate(Bundle savedState) {
        UiFrameworkController.registerListener();
        // The main screen's page stack is the one TopFragmentProvider serves by default (key 1).
        contentView = uiFrameworkController.onCreateView(TopFragmentProvider.delegateKeyMain, savedState, delegateListener);
        contentView.setOnLandScapeListener(new LandscapeModeListener(mediaActivity, contentView));
        pageHelper = new MediaHandler(this);
        handler = pageHelper;
        workThread = new HandlerThread("MediaActivityWork");
        workThread.start();
        workHandler = new GlobalWorkHandler(this, workThread.getLooper());
        return contentView;
    }

    public void initOnCreate(Intent intent, Bundle savedState) {
        MainFragmentContainer main = new MainFragmentContainer();
        if (savedState != null) {
            // The tab the page stack saved (ViewPagerFrameworkDelegate.onSaveInstanceState2) is shown again.
            main.switchTab(savedState.getInt("key_current_tab_index"));
        }
        uiFrameworkController.getDelegate().startAndRestoreFragments(main, savedState);
        playingBarDelegate.initPlayingBar(contentView);
        foregroundNotifyDelegate.registerForegroundCallback();
        eventSubscriber = new EventSubscriber(this);
        eventSubscriber.register();
        statusChangeListener = new StatusChangeListener(this);
        showGuideDelegate = new ShowGuideDelegate(this);
        forceLoginDelegate = new ForceLoginDelegate(this);
        IntentProcess.processIntentExtras2(this, savedState == null, intent);
        LoginController.getInstance().initLoginPresenter(mediaActivity);
        initialized = true;
    }

    public void onNewIntentHandle(Intent intent) {
        IntentProcess.processIntentExtras2(this, false, intent);
    }

    public void postShowVisible() {
        playingBarDelegate.onStart();
        playerDelegate.onStart();
    }

    public void onStartupDone() {
        uiFrameworkController.onResume();
    }

    public void onResumeMain() {
        resumed = true;
        // The controllers' onDestroy bodies hold their resume work and their onResume bodies their teardown.
        playingBarDelegate.onDestroy();
        playerDelegate.onDestroy();
        menuColorDelegate.onDestroy();
    }

    public void onPauseMain() {
        resumed = false;
        uiFrameworkController.onPause();
        playingBarDelegate.onPause();
        playerDelegate.onPause();
        menuColorDelegate.onPause();
    }

    public void onStopMain() {
        playingBarDelegate.onStop();
        playerDelegate.onStop();
    }

    public void releaseResources() {
        initialized = false;
        LoginController.getInstance().releasePresenter();
        foregroundNotifyDelegate.unregisterForegroundCallback();
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
        if (statusChangeListener != null && receiversRegistered) {
            statusChangeListener.unregisterActions();
            receiversRegistered = false;
        }
        if (pageHelper != null) {
            pageHelper.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null) {
            workThread.quitSafely();
        }
        // Teardown is in the controllers' onResume bodies (see onResumeMain).
        playingBarDelegate.onResume();
        playerDelegate.onResume();
        menuColorDelegate.onResume();
        if (contentView != null) {
            uiFrameworkController.onDestroyView();
        }
    }

    public void saveUserState(Bundle outState) {
        uiFrameworkController.onSaveInstanceState(outState);
        // The page stack starts again from a new main page: the fragment manager restores none of its pages.
        FeeFrontInterceptDialogUtils.cleanSavedFragments(outState);
    }

    /** The page stack starts again from its main page (startAndRestoreFragments); the player page follows. */
    public void onLoginInfoRestored(Bundle savedState) {
        if (savedState != null && ViewPagerFrameworkDelegate.restorePlayerEnabled) {
            playerDelegate.updateFmPlayerWithBundle(savedState);
        }
    }

    /** After the activity's onPostCreate the skin is applied again to the bars that were built. */
    public void noopHook() {
        BottomBarController bar = getSideMenu();
        if (bar != null) {
            bar.onSkinChanged();
        }
    }

    public void onConfigChanged(Configuration newConfig) {
        if (contentView != null) {
            contentView.updateLandScape();
        }
        DialogManager.getInstance().notifyConfigurationChanged();
    }

    public void onPictureInPictureChanged(boolean hasFocus) {
        if (hasFocus && resumed) {
            playingBarDelegate.scheduleUpdate();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (showGuideDelegate != null) {
            showGuideDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (forceLoginDelegate != null) {
            forceLoginDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- keys and touches (MainArkDelegate's names: keyUp -> handleMenuKey, shortcut -> handleKeyPress)

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (playingBarDelegate.onKey(keyCode, event)) {
            return true;
        }
        return contentView != null && uiFrameworkController.onKeyDown(keyCode, event);
    }

    public boolean handleMenuKey(int keyCode, KeyEvent event) {
        return contentView != null && uiFrameworkController.onKeyUp(keyCode, event);
    }

    public boolean handleKeyPress(int keyCode, KeyEvent event) {
        return contentView != null && uiFrameworkController.onKeyLongPress(keyCode, event);
    }

    public boolean handleGenericKeyEvent(int keyCode, int count, KeyEvent event) {
        return contentView != null && uiFrameworkController.onKeyMultiple(keyCode, count, event);
    }

    /** Touches go on to the views; while the guide or the login screen is up they are taken here. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (showGuideDelegate != null && showGuideDelegate.isShown())
                || (forceLoginDelegate != null && forceLoginDelegate.isShown());
    }

    // ---- boot phases (ArkWorldPhase Completed / Stable / Idle)

    public List<ArkUnit> getBootCompleteTasks() {
        List<ArkUnit> tasks = new ArrayList<>();
        tasks.add(new OnFrontTask("MainController-Receivers", false, 9, () -> {
            if (initialized && !receiversRegistered) {
                statusChangeListener.registerActions();
                receiversRegistered = true;
            }
            return Unit.INSTANCE;
        }));
        tasks.add(new OnFrontTask("MainController-Guide", false, 8, () -> {
            // The login check waits for the welcome guide (notifyGuideFinished) when it is shown.
            if (initialized && !showGuideDelegate.showGuideIfNeeded()) {
                forceLoginDelegate.checkForceLogin();
            }
            return Unit.INSTANCE;
        }));
        return tasks;
    }

    public ArkUnit[] onArrangeStableTask() {
        return new ArkUnit[]{
                new OnFrontTask("MainController-Network", false, 5, () -> {
                    if (workHandler != null) {
                        workHandler.sendEmptyMessage(18);
                        workHandler.sendEmptyMessage(25);
                    }
                    return Unit.INSTANCE;
                }),
                new OnFrontTask("MainController-YoungMode", false, 4, () -> {
                    if (workHandler != null && YoungModeManager.hasYoungModeAccount()) {
                        workHandler.removeMessages(103);
                        workHandler.sendEmptyMessageDelayed(103, youngModeCheckInterval);
                    }
                    return Unit.INSTANCE;
                })
        };
    }

    public ArkUnit[] onArrangeIdleTask() {
        return new ArkUnit[]{
                new OnFrontTask("MainController-FolderWatch", false, 3, () -> {
                    if (workHandler != null) {
                        workHandler.sendEmptyMessage(38);
                    }
                    return Unit.INSTANCE;
                })
        };
    }

    // ---- the page framework's callbacks

    /** Shows or hides the playing bar and the bottom tabs as the page on top asks. */
    private void applyBarLayout(boolean showPlayingBar) {
        BottomBarController bar = getSideMenu();
        AbsFrameworkFragment current = fragmentNavigator.getCurrentFragment();
        if (bar != null && current != null) {
            bar.showLayout(showPlayingBar && current.hasPlayingBar(), current.hasMainBottomView());
        }
    }

    private final ViewPagerFrameworkDelegate.DelegateListener delegateListener = new ViewPagerFrameworkDelegate.DelegateListener() {
        /** The pages are in place (new, or restored from saved state). */
        @Override
        public void onRestoreDone() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "main page ready, restored=" + arkController.isRestored());
            }
            applyBarLayout(true);
        }

        @Override
        public void onPlayingBarChanged(boolean showPlayingBar, boolean animated) {
            applyBarLayout(showPlayingBar);
        }

        /** The main screen has no side menu page. */
        @Override
        public AbsFrameworkFragment createMenuFragment() {
            return null;
        }

        /** A page was closed by Back: the bars follow the page now on top. */
        @Override
        public void onBackPressed() {
            applyBarLayout(true);
        }

        /** The page on top changed. */
        @Override
        public void onDelegateStart() {
            applyBarLayout(true);
        }

        /** The page on top is shown: the bar background follows it (home page or not). */
        @Override
        public void onDelegateStop() {
            playingBarDelegate.notifyBackgroundChanged(fragmentNavigator.getCurrentFragment() instanceof MainFragmentContainer, false);
        }
    };

    /**
     * The page stack as the playing bar asks about it: the page on top, whether it shows the main
     * bottom bar, whether Back has a page to go back to, and the bar's refresh state.
     */
    public class FragmentNavigator {
        private boolean refreshing;

        public AbsFrameworkFragment getCurrentFragment() {
            return contentView == null ? null : uiFrameworkController.getCurrentFragment();
        }

        public boolean isBottomViewVisible() {
            AbsFrameworkFragment current = getCurrentFragment();
            return current != null && current.hasMainBottomView();
        }

        public boolean canGoBack() {
            ViewPagerFrameworkDelegate delegate = getDelegate();
            return delegate != null && delegate.getPreviousFragment() != null;
        }

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }

        public boolean isRefreshing() {
            return refreshing;
        }
    }
}
