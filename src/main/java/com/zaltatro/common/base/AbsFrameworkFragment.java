package com.zaltatro.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.page.core.KGFrameworkFragment;

import albedor.PageKey;

import de.greenrobot.event.EventBus;

import nightmode.NightModeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the app's fragment stack, hosted by an AbsFrameworkActivity whose
 * ViewPagerFrameworkDelegate (getDelegate) opens and closes pages. It adds to KGFrameworkFragment
 * what every screen uses: starting another page, its place in the page path (getSourcePath,
 * getPageKey), toasts and the progress dialog of the host, a work thread, the soft keyboard, the
 * views the swipe-back gesture must leave alone, and the skin-change hooks.
 */
public abstract class AbsFrameworkFragment extends KGFrameworkFragment implements KGLifeCycleOwner {

    /** The argument under which a started page gets its parent's source path. */
    public static final String KEY_IDENTIFIER = "key_identifier";
    /** The argument under which a started page gets the page ids of the pages below it. */
    public static final String KEY_PAGE_STACK = "key_page_stack";
    /** The page id of a page whose class has no PageInfoAnnotation (PageEvent counts it as none). */
    public static final int NO_PAGE_ID = 528178838;

    private final List<View> ignoredViews = new ArrayList<>();
    private final List<KGLifeCycleObserver> lifeCycleObservers = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workThread;
    /** True between onFragmentResume and onFragmentPause: the page handles its resume (forwards it to children, plays). */
    protected boolean mHandleResume;

    @Override
    public void addLifeCycleObserver(KGLifeCycleObserver observer) {
        if (observer != null && !lifeCycleObservers.contains(observer)) {
            lifeCycleObservers.add(observer);
        }
    }

    @Override
    public void removeLifeCycleObserver(KGLifeCycleObserver observer) {
        lifeCycleObservers.remove(observer);
    }

    private void dispatchLifeCycle(int event) {
        for (KGLifeCycleObserver observer : new ArrayList<>(lifeCycleObservers)) {
            observer.onLifeCycleChanged(this, event);
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        dispatchLifeCycle(KGLifeCycleObserver.ON_FIRST_START);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        performCreateView(getLayoutInflater(), view.getParent() instanceof android.view.ViewGroup ? (android.view.ViewGroup) view.getParent() : null, savedInstanceState);
        dispatchLifeCycle(KGLifeCycleObserver.ON_VIEW_CREATED);
    }

    /** Runs once the page's view exists (from onViewCreated): a page binds its views here. Nothing by default. */
    public void performCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
    }

    /** This page's number: its page id unless the page names its own. */
    public int getThisPage() {
        return getPageId();
    }

    /** A layer change reached this page: true when the page handled it. Not handled by default. */
    public boolean onLayerChange() {
        return false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        mHandleResume = true;
        onInitSoftInputMode();
        dispatchLifeCycle(KGLifeCycleObserver.ON_RESUME);
    }

    /** Sets the window's soft input mode this page wants when it comes to the front; by default the window's mode stays. */
    public void onInitSoftInputMode() {
    }

    @Override
    public void onFragmentRestart() {
        super.onFragmentRestart();
        dispatchLifeCycle(KGLifeCycleObserver.ON_RESTART);
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        dispatchLifeCycle(KGLifeCycleObserver.ON_STOP);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        mHandleResume = false;
        dispatchLifeCycle(KGLifeCycleObserver.ON_PAUSE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispatchLifeCycle(KGLifeCycleObserver.ON_DESTROY_VIEW);
    }

    /** The page is resumed and seen by the user. */
    public boolean isShowing() {
        return isFragmentResumed();
    }

    /** The hosting activity, when it is the app's framework activity; null before attach. */
    @Override
    public AbsFrameworkActivity getContext() {
        FragmentActivity host = getHostActivity();
        return host instanceof AbsFrameworkActivity ? (AbsFrameworkActivity) host : null;
    }

    public Context getApplicationContext() {
        FragmentActivity host = getHostActivity();
        return host == null ? null : host.getApplicationContext();
    }

    /** The page stack of the host; null outside an AbsFrameworkActivity. */
    public ViewPagerFrameworkDelegate getDelegate() {
        if (getDelegateBase() instanceof ViewPagerFrameworkDelegate) {
            return (ViewPagerFrameworkDelegate) getDelegateBase();
        }
        AbsFrameworkActivity activity = getContext();
        return activity == null ? null : activity.getDelegate();
    }

    /** A side menu of the host's page stack is showing (isSideMenuShowing); false outside a stack. */
    public boolean isMenuOpen() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate != null && delegate.isSideMenuShowing();
    }

    /** The left menu of the host's page stack is showing (isLeftMenuShown); false outside a stack. */
    public boolean isLeftMenuOpen() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate != null && delegate.isLeftMenuShown();
    }

    /** The main screen's page stack (registered by the main activity), when this page has none of its own. */
    public ViewPagerFrameworkDelegate checkAndGetMainViewPagerFrameworkDelegate() {
        java.lang.ref.WeakReference<ViewPagerFrameworkDelegate> ref =
                TopFragmentProvider.getDelegateRef(TopFragmentProvider.delegateKeyMain);
        return ref == null ? null : ref.get();
    }

    /** This page is the one on top of its stack. */
    public boolean isOnStackTop() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate != null && delegate.getCurrentFragment() == getTopParentFragment();
    }

    /** The page of the stack this fragment belongs to (itself for a page of the stack). */
    public AbsFrameworkFragment getTopParentFragment() {
        return getFrameworkFragment();
    }

    /** The page on top of the host's page stack; null outside a stack. */
    public AbsFrameworkFragment getCurrentFragment() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate == null ? null : delegate.getCurrentFragment();
    }

    /**
     * Registers this page for its EventBus events (its onEvent methods) once; a page without any
     * is left out rather than failing. It is unregistered when destroyed.
     */
    public void safeRegistEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (RuntimeException e) {
            // A page without event methods cannot be registered; it then simply gets no events.
        }
    }

    public MainFragmentContainer getMainFragmentContainer() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate == null ? null : delegate.getMainContainer();
    }

    /** The page of the stack that holds this fragment: the outermost framework fragment parent. */
    public AbsFrameworkFragment getFrameworkFragment() {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof AbsFrameworkFragment) {
                return ((AbsFrameworkFragment) parent).getFrameworkFragment();
            }
            parent = parent.getParentFragment();
        }
        return this;
    }

    /** Opens the page cls above this one, with an animation. */
    public void startFragment(Class<? extends Fragment> cls, Bundle args) {
        startFragmentOnUIThread(cls, args, true, true, false);
    }

    /** Opens the page cls above this one, animated or not. */
    public void startFragment(Class<? extends Fragment> cls, Bundle args, boolean withAnim) {
        startFragmentOnUIThread(cls, args, true, withAnim, false);
    }

    /**
     * Opens the page cls from the main thread. The new page's arguments are a copy of args with
     * this page's source path (KEY_IDENTIFIER) and page stack (KEY_PAGE_STACK) added when args
     * does not set them.
     */
    public void startFragmentOnUIThread(final Class<? extends Fragment> cls, Bundle args,
                                        final boolean addToBackStack, final boolean withAnim,
                                        final boolean clearPop) {
        final Bundle newArgs = args == null ? new Bundle() : new Bundle(args);
        if (!newArgs.containsKey(KEY_IDENTIFIER)) {
            newArgs.putString(KEY_IDENTIFIER, getSourcePath());
        }
        if (!newArgs.containsKey(KEY_PAGE_STACK)) {
            newArgs.putString(KEY_PAGE_STACK, getPageStack());
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                ViewPagerFrameworkDelegate delegate = getDelegate();
                if (delegate != null) {
                    // The stack's open flags by position: animated, replacing this page, bringing back a live page of cls.
                    delegate.pushFragmentOf(AbsFrameworkFragment.this, cls, newArgs, withAnim, !addToBackStack, clearPop);
                    onStartFragmentFromThis();
                }
            }
        });
    }

    /** Opens the page cls with args in place of this one: cls is pushed, then this page closes. */
    public void replaceFragment(Class<? extends Fragment> cls, Bundle args) {
        startFragmentOnUIThread(cls, args, true, false, false);
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /** Closes this page through the stack; outside a stack the fragment is removed. */
    @Override
    public void finish() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        // The page on top gives way as the back key makes it (the page below becomes current and resumes).
        if (delegate != null && delegate.getCurrentFragment() == getFrameworkFragment()) {
            // A page still sliding in gives way once the stack is still (the stack takes no step back before).
            if (delegate.isInTransition()) {
                uiHandler.postDelayed(this::finish, 50);
                return;
            }
            delegate.showPrevious(getFrameworkFragment(), true);
            if (delegate.getCurrentFragment() != getFrameworkFragment()) {
                return;
            }
        }
        if (delegate != null && delegate.removeFragment2(getFrameworkFragment())) {
            return;
        }
        super.finish();
    }

    /** Closes this page as finish(); the stack plays its own exit animation either way. */
    public void finish(boolean animated) {
        finish();
    }

    /** Closes that page once the current main-thread work is done (the page a caller opens first). */
    public void finishSelfDelay(AbsFrameworkFragment fragment) {
        uiHandler.post(fragment::finish);
    }

    /** Where this page was opened from: the source path its opener passed (KEY_IDENTIFIER). */
    public String getSourcePath() {
        Bundle args = getArguments();
        String path = args == null ? null : args.getString(KEY_IDENTIFIER);
        return path == null ? "" : path;
    }

    public String getPagePath() {
        return getSourcePath();
    }

    /** The page id set by updatePageId (a web page's id for its current url), or NO_PAGE_ID. */
    private int updatedPageId = NO_PAGE_ID;

    /** Sets the id this page reports from now on (a web page that opened a url with its own page id). */
    public void updatePageId(int pageId) {
        updatedPageId = pageId;
    }

    /** The id set by updatePageId, else the id of this page's class (PageInfoAnnotation), or NO_PAGE_ID. */
    public int getPageId() {
        if (updatedPageId != NO_PAGE_ID) {
            return updatedPageId;
        }
        PageInfoAnnotation info = getClass().getAnnotation(PageInfoAnnotation.class);
        return info == null ? NO_PAGE_ID : info.id();
    }

    /** The ids of the pages below this one and of this one, each followed by "/". */
    public String getPageStack() {
        Bundle args = getArguments();
        String below = args == null ? null : args.getString(KEY_PAGE_STACK);
        return (below == null ? "" : below) + getPageId() + "/";
    }

    public PageKey getPageKey() {
        return PageKey.create(getPagePath(), getPageId(), getPageStack());
    }

    public void runOnUITread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    /** A looper of this page's own background thread, started on first use and quit on destroy. */
    public Looper getWorkLooper() {
        synchronized (uiHandler) {
            if (workThread == null) {
                workThread = new HandlerThread(getClass().getSimpleName());
                workThread.start();
            }
            return workThread.getLooper();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchLifeCycle(KGLifeCycleObserver.ON_DESTROY);
        lifeCycleObservers.clear();
        uiHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (uiHandler) {
            if (workThread != null) {
                workThread.quit();
                workThread = null;
            }
        }
    }

    public void showToast(int resId) {
        Context context = getApplicationContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public void showToast(final CharSequence msg) {
        final Context context = getApplicationContext();
        if (context == null || msg == null) {
            return;
        }
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showSuccessedToast(CharSequence msg) {
        showToast(msg);
    }

    public void showFailToast(CharSequence msg) {
        showToast(msg);
    }

    public void showProgressDialog() {
        AbsFrameworkActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog();
        }
    }

    public void showProgressDialog(boolean cancelable, String message) {
        AbsFrameworkActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog(cancelable, message);
        }
    }

    /** The progress dialog with a string resource as its message; cancelable, as showProgressDialog(). */
    public void showKGProgressDialog(int resId) {
        AbsFrameworkActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog(true, activity.getString(resId));
        }
    }

    /** The activity's default progress dialog, with a listener for its dismissal. */
    public void showProgressDialog(android.content.DialogInterface.OnDismissListener dismissListener) {
        AbsFrameworkActivity activity = getContext();
        if (activity != null) {
            activity.showProgressDialog(dismissListener);
        }
    }

    public void dismissProgressDialog() {
        AbsFrameworkActivity activity = getContext();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    public boolean isProgressDialogShowing() {
        AbsFrameworkActivity activity = getContext();
        return activity != null && activity.isProgressDialogShowing();
    }

    public void hideSoftInput() {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : getView();
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }
    }

    /** Shows the soft keyboard for the view that has the focus (hideSoftInput's counterpart). */
    public void showSoftInput() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            showSoftInput(activity.getCurrentFocus());
        }
    }

    public void showSoftInput(View view) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Touches on these views are left to them, not taken by the swipe-back gesture. */
    public void addIgnoredView(View view) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public void clearIgnoredViews() {
        ignoredViews.clear();
    }

    public List<View> getIgnoredViews() {
        return ignoredViews;
    }

    /** The skin changed (colors and images): repaint what the views do not repaint themselves. */
    public void onSkinAllChanged() {
        onSkinColorChanged();
    }

    /** The skin's colors changed. */
    public void onSkinColorChanged() {
    }

    /** The page shows the playing bar at its bottom. */
    public boolean hasPlayingBar() {
        return true;
    }

    /** The page draws a fake navigation bar area at its bottom. */
    public boolean hasFakeNavigationBar() {
        return true;
    }

    /** The page is one of the main tabs, with the bottom tab bar under it. */
    public boolean hasMainBottomView() {
        return false;
    }

    /** The page shows the ktv mini bar (ktv pages). */
    public boolean hasKtvMiniBar() {
        return false;
    }

    /** The playing bar draws its background under this page. */
    public boolean isShowPlayingBarBg() {
        return true;
    }

    /** The page shows the floating (detached) playing bar instead of the docked one. */
    public boolean hasFloatingPlayingBar() {
        return false;
    }

    /** The playing bar blurs the page behind it; off unless a page turns it on. */
    public boolean hasPlayingBarBlur() {
        return false;
    }

    /** The page skips waiting for the fragment's first start in RT mode; pages wait by default. */
    public boolean disableWaitFirstStartInRTMode() {
        return false;
    }

    /** A player page is shown over this page (the playing bar then stays hidden). */
    public boolean isPlayerFragmentShowing() {
        return false;
    }

    /** The page shows the novel (valrovel) bar. */
    public boolean hasValroVelBar() {
        return false;
    }

    /** The page shows the AI novel bar. */
    public boolean hasAINovelBar() {
        return false;
    }

    /** The page shows the AI radio mini bar. */
    public boolean hasAIMiniBar() {
        return false;
    }

    /** The page is an AI radio page (its mini bar plays AI radio). */
    public boolean isAIRadioType() {
        return false;
    }

    public boolean enableBottomBg() {
        return false;
    }

    /** A view of this page's layout, or null before the view exists. */
    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /** Bar type 1: the page is light under the bar, so the bar's icons are dark. */
    public static final int BAR_DARK_ICONS = 1;
    /** Bar type 2: the page is dark under the bar, so the bar's icons are light. */
    public static final int BAR_LIGHT_ICONS = 2;

    /** Dark icons for type BAR_DARK_ICONS, light for BAR_LIGHT_ICONS, else as the skin is light. */
    private static boolean darkIcons(int type) {
        if (type == BAR_DARK_ICONS) {
            return true;
        }
        if (type == BAR_LIGHT_ICONS) {
            return false;
        }
        return !NightModeUtils.isDarkSkin();
    }

    private WindowInsetsControllerCompat barController() {
        FragmentActivity activity = getHostActivity();
        Window window = activity == null ? null : activity.getWindow();
        return window == null ? null : WindowCompat.getInsetsController(window, window.getDecorView());
    }

    /** Sets the status bar's icons for this page, as getStatusBarActionType asks. */
    public void updateSystemStatusBar() {
        WindowInsetsControllerCompat controller = barController();
        if (controller != null) {
            controller.setAppearanceLightStatusBars(darkIcons(getStatusBarActionType()));
        }
    }

    /** Sets the navigation bar's icons for this page, as getNavigationBarActionType asks. */
    public void updateNavigationBar() {
        WindowInsetsControllerCompat controller = barController();
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(darkIcons(getNavigationBarActionType()));
        }
    }

    /** How the status bar is drawn over this page (0: the default of the skin). */
    public int getStatusBarActionType() {
        return 0;
    }

    /** How the navigation bar is drawn under this page (0: the default of the skin). */
    public int getNavigationBarActionType() {
        return 0;
    }

    public boolean canLeftSwipe() {
        return true;
    }

    public boolean canRightSwipe() {
        return true;
    }

    /** The page's own password keyboard helper; pages without one (the default) return null. */
    public com.zaltatro.common.useraccount.keyboard.KeyboardUtil getKeyboardUtil() {
        return null;
    }

    /**
     * Blocks the calling work thread until the page has first started (onFragmentFirstStart), so a
     * result loaded in the background is delivered to a started page. Returns at once on the main
     * thread, or when the waiting thread is interrupted.
     */
    protected void waitForFragmentFirstStart() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        final KGLifeCycleObserver observer = (owner, event) -> {
            if (event == KGLifeCycleObserver.ON_FIRST_START) {
                started.countDown();
            }
        };
        // the observers are added and called on the main thread
        uiHandler.post(() -> {
            if (isFragmentFirstStartInvoked()) {
                started.countDown();
            } else {
                addLifeCycleObserver(observer);
            }
        });
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            uiHandler.post(() -> removeLifeCycleObserver(observer));
        }
    }
}
