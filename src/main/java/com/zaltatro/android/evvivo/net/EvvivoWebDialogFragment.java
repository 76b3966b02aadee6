/*
 * Shows a transparent web dialog page above another framework page; for the variant whose mFo is
 * "evvivoAlertDialog", it borrows the playing bar, bottom view and bottom background state from
 * the topmost non-dialog fragment beneath it. onViewCreated records the last fragment and posts
 * status events with code 1. onDestroyView restores the soft input mode, posts code 2 events and,
 * for the alert variant, reapplies the underlying page's bars on the UI thread. When the arguments
 * set KEY_WEB_HANDLES_IME, onInitSoftInputMode saves the window's mode once and replaces its
 * adjust mode, and both destroy callbacks put it back. Most methods first pass the call to
 * SwordProxy and return its result when it reports support.
 */
package com.zaltatro.android.evvivo.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.R;
import com.zaltatro.android.evvivo.event.EvvivoDialogStatusEvent;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.FragmentViewHolder;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.tuned.entry.tab.HomeTabFragment;

import de.greenrobot.event.EventBus;

import app.reward.FreeModeLog;

import app.config7.PlayConfig2;

/**
 * Transparent dialog page shown above another framework fragment; for the "evvivoAlertDialog"
 * variant it takes its playing bar and bottom view state from the page underneath.
 */
@PageInfoAnnotation(id = 410322961)
@AnimationAccelerate(viewType = 31)
public class EvvivoWebDialogFragment extends EvvivoWebFragment {
    /**
     * Tag for the FreeModeLog messages written when the bars are hidden or restored.
     */
    private static final String FILE_LOG_TAG = "EvvivoWebDialogBottomBar";
    public static final String WINDOW_RESULT_DATA = "WINDOW_RESULT_DATA";
    public static final String KEY_DIALOG_CHECK = "KEY_DIALOG_CHECK";
    /**
     * Argument read by isFinishWhenLoadFail under the same literal; if it is absent, the value
     * defaults to false.
     */
    public static final String FINISH_WHEN_LOAD_FAIL = "FINISH_WHEN_LOAD_FAIL";
    public static final String KEY_NO_PLAYING_BAR = "KEY_NO_PLAYING_BAR";
    public static final String KEY_NO_BOTTOM_VIEW = "KEY_NO_BOTTOM_VIEW";
    public static final String KEY_JUMPPER_UNIQUE = "KEY_JUMPPER_UNIQUE";
    public static final String KEY_DIALOG_ID = "KEY_DIALOG_ID";
    /**
     * When this argument is true, onInitSoftInputMode changes the window's adjust mode and
     * onViewCreated consumes the window insets.
     */
    public static final String KEY_WEB_HANDLES_IME = "KEY_WEB_HANDLES_IME";
    /**
     * Set in onViewCreated from TopFragmentProvider.getLastFragment(); restoreUnderlyingBottomBar
     * reapplies this page's bar state when the dialog view goes away.
     */
    AbsFrameworkFragment lastFragment;
    private Window softInputWindow;
    /**
     * A null value means no mode has been saved, which lets onInitSoftInputMode save the mode only
     * once and lets restoreSoftInputMode know whether to write anything back.
     */
    private Integer originalSoftInputMode;

    /**
     * Returns the topmost usable page under this dialog, or null if the main holder or its array
     * is missing or holds no other page.
     */
    private AbsFrameworkFragment findUnderlyingFragment() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104891691329557L);
            if (result.isSupported) {
                return (AbsFrameworkFragment) result.result;
            }
        }
        FragmentViewHolder mainFragments = TopFragmentProvider.getMainFragment();
        if (mainFragments == null || mainFragments.fragments == null) {
            return null;
        }
        // Walks from the end of the array, skipping nulls, this fragment and any other dialog of
        // this class; for [home, detail, otherDialog, this] the result is detail.
        for (int i2 = mainFragments.fragments.length - 1; i2 >= 0; i2--) {
            AbsFrameworkFragment fragment = mainFragments.fragments[i2];
            if (fragment != null && fragment != this && !(fragment instanceof EvvivoWebDialogFragment)) {
                return fragment;
            }
        }
        return null;
    }

    private boolean isEvvivoAlertDialog() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104900281264151L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compares the literal with mFo, so a null mFo yields false instead of throwing.
        return "evvivoAlertDialog".equals(this.mFo);
    }

    private void restoreSoftInputMode() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104878806427666L).isSupported) {
            return;
        }
        // After restoring, both fields are cleared, so the second call from onDestroy after
        // onDestroyView does nothing.
        Window window = this.softInputWindow;
        if (window != null && this.originalSoftInputMode != null) {
            window.setSoftInputMode(this.originalSoftInputMode.intValue());
        }
        this.softInputWindow = null;
        this.originalSoftInputMode = null;
    }

    private void restoreUnderlyingBottomBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104904576231952L).isSupported) {
            return;
        }
        // Captured before posting, so the runnable uses the page recorded in onViewCreated even if
        // the field changes later.
        final AbsFrameworkFragment absFrameworkFragment = this.lastFragment;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(absFrameworkFragment, EvvivoWebDialogFragment.this, 104951820872723L).isSupported) {
                    return;
                }
                ViewPagerFrameworkDelegate delegate = EvvivoWebDialogFragment.this.getDelegate();
                AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
                // Bars are restored only if the recorded page is still the current top fragment
                // and is not being removed; otherwise the skip is logged and the bars stay as they
                // are.
                if (delegate == null || absFrameworkFragment == null || absFrameworkFragment.isRemoving() || currentFragment != absFrameworkFragment) {
                    FreeModeLog.logForce(EvvivoWebDialogFragment.FILE_LOG_TAG, "restore skip, underlying=" + absFrameworkFragment + ", current=" + currentFragment);
                    return;
                }
                boolean hasPlayingBar = absFrameworkFragment.hasPlayingBar();
                boolean hasMainBottomView = absFrameworkFragment.hasMainBottomView();
                FreeModeLog.logForce(EvvivoWebDialogFragment.FILE_LOG_TAG, "restore show, underlying=" + absFrameworkFragment.getClass().getSimpleName() + ", hasPlayingBar=" + hasPlayingBar + ", hasBottomView=" + hasMainBottomView);
                // The underlying page's playing bar, bottom view and background flags are pushed
                // to the shared delegate, undoing any hiding this dialog did.
                delegate.syncPlayingBars(hasPlayingBar, false);
                delegate.updateBarsForScroll(hasPlayingBar, hasMainBottomView, absFrameworkFragment.isShowPlayingBarBg(), false);
            }
        });
    }

    private void sendDialogKeyBack() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104938935970832L).isSupported) {
            return;
        }
    }

    @Override
    public boolean enableBottomBg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104883101394963L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Gets the bottom background setting from the page beneath, and uses the inherited value
        // only when there is no such page.
        AbsFrameworkFragment findUnderlyingFragment = findUnderlyingFragment();
        if (findUnderlyingFragment == null) {
            return super.enableBottomBg();
        }
        return findUnderlyingFragment.enableBottomBg();
    }

    @Override
    public void focusHideBottomBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104913166166546L).isSupported) {
            return;
        }
        // getActivity() is dereferenced directly here, so this method relies on the fragment still
        // being attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(EvvivoWebDialogFragment.this, 104947525905426L).isSupported) {
                    return;
                }
                ViewPagerFrameworkDelegate delegate = EvvivoWebDialogFragment.this.getDelegate();
                if (delegate != null) {
                    FreeModeLog.logForce(EvvivoWebDialogFragment.FILE_LOG_TAG, "hide, reason=evvivoAlertContentShowing, current=" + TopFragmentProvider.getCurrentFragment());
                    // Hides both the playing bar and the main bottom view, while keeping this
                    // dialog's own background flag.
                    delegate.syncPlayingBars(false, false);
                    delegate.updateBarsForScroll(false, false, EvvivoWebDialogFragment.this.isShowPlayingBarBg(), false);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104857331590677L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return R.layout.evvivo_transparent_layout;
    }

    @Override
    public void handlerBottomTabChangeEvent(final PlayConfig2 playConfig2) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(playConfig2, this, 104917461133843L).isSupported) {
            return;
        }
        // Dialogs that are not the alert variant keep the inherited tab change handling.
        if (!isEvvivoAlertDialog()) {
            super.handlerBottomTabChangeEvent(playConfig2);
        } else {
            // The state is checked off the UI thread. Hiding goes through focusHideBottomBar,
            // which posts back to the UI thread; the else branch calls the delegate directly from
            // this thread.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(EvvivoWebDialogFragment.this, 104943230938129L).isSupported) {
                        return;
                    }
                    ViewPagerFrameworkDelegate delegate = EvvivoWebDialogFragment.this.getDelegate();
                    if (delegate != null) {
                        if (EvvivoWebDialogFragment.this.isEvvivoAlertContentShowing()) {
                            EvvivoWebDialogFragment.this.focusHideBottomBar();
                        } else if (!EvvivoWebDialogFragment.this.isOnStackTop()) {
                            AbsFrameworkFragment findUnderlyingFragment = EvvivoWebDialogFragment.this.findUnderlyingFragment();
                            boolean hasBottomView = findUnderlyingFragment != null && findUnderlyingFragment.hasMainBottomView();
                            delegate.syncPlayingBars(EvvivoWebDialogFragment.this.hasPlayingBar(), false);
                            delegate.updateBarsForScroll(EvvivoWebDialogFragment.this.hasPlayingBar(), hasBottomView, EvvivoWebDialogFragment.this.isShowPlayingBarBg(), false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean hasMainBottomView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104895986296854L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The main bottom view is reported only for the alert variant, and only while its alert
        // content is not showing.
        return isEvvivoAlertDialog() && !isEvvivoAlertContentShowing();
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104887396362260L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Non-alert dialogs never report a playing bar. With no page underneath, the alert variant
        // reports one.
        if ("evvivoAlertDialog".equals(this.mFo)) {
            AbsFrameworkFragment findUnderlyingFragment = findUnderlyingFragment();
            if (findUnderlyingFragment == null) {
                return true;
            }
            // For a tab container, the selected tab decides only when it is a HomeTabFragment; any
            // other tab, including null, yields true.
            if (findUnderlyingFragment instanceof MainFragmentContainer) {
                AbsFrameworkFragment selectedFragment = ((MainFragmentContainer) findUnderlyingFragment).getCurrentTabFragment();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_evvivo", "EvvivoWebDialogFragment.hasPlayingBar: selectedFragment = " + selectedFragment);
                }
                if (selectedFragment instanceof HomeTabFragment) {
                    return selectedFragment.hasPlayingBar();
                }
                return true;
            }
            return findUnderlyingFragment.hasPlayingBar();
        } else {
            return false;
        }
    }

    @Override
    public boolean isFinishWhenLoadFail() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104926051068437L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Bundle arguments = getArguments();
        // Either the inherited rule or the FINISH_WHEN_LOAD_FAIL argument is enough to finish on a
        // load failure.
        return super.isFinishWhenLoadFail() || (arguments != null && arguments.getBoolean("FINISH_WHEN_LOAD_FAIL", false));
    }

    @Override
    public boolean isShowPlayingBarBg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104908871199249L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // For the alert variant, the background follows the same underlying lookup as
        // hasPlayingBar, so the bar and its background always agree.
        if ("evvivoAlertDialog".equals(this.mFo)) {
            return hasPlayingBar();
        }
        return super.isShowPlayingBarBg();
    }

    @Override
    public boolean isSupported() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104861626557974L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public boolean isTransparent() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104930346035734L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104874511460369L).isSupported) {
            return;
        }
        // Restored here as well as in onDestroyView, so the original mode comes back even if only
        // this callback runs; a repeat call is a no-op.
        restoreSoftInputMode();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104870216493072L).isSupported) {
            return;
        }
        // The window mode is restored before the parent tears down the view; the events are posted
        // after, with code 2 matching the code 1 posted in onViewCreated.
        restoreSoftInputMode();
        super.onDestroyView();
        EventBus.getDefault().post(new EvvivoDialogFragmentJumpper.EvvivoJumpperEvent(2, this));
        EventBus.getDefault().post(new EvvivoDialogStatusEvent(2, this.mUrl));
        // Only the alert variant changed the underlying page's bars, so only it restores them.
        if (isEvvivoAlertDialog()) {
            restoreUnderlyingBottomBar();
        }
    }

    @Override
    public void onInitSoftInputMode() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104865921525271L).isSupported) {
            return;
        }
        Bundle arguments = getArguments();
        Activity activity = getActivity();
        // Used only when there is an activity and the arguments ask the web page to handle the
        // IME; otherwise the inherited setup runs.
        if (activity != null && arguments != null && arguments.getBoolean("KEY_WEB_HANDLES_IME", false)) {
            Window window = activity.getWindow();
            // Saving only when nothing is stored keeps a repeat call from saving the already
            // changed mode. For example, an original of 0x15 (resize plus always-visible) has its
            // adjust bits 0xF0 cleared, giving 0x05, and is then set to 0x35.
            if (this.originalSoftInputMode == null) {
                this.softInputWindow = window;
                this.originalSoftInputMode = Integer.valueOf(window.getAttributes().softInputMode);
            }
            // Keep the original flags but replace the adjust mode with SOFT_INPUT_ADJUST_NOTHING
            window.setSoftInputMode((this.originalSoftInputMode.intValue() & (-241)) | 48);
            // Returning here skips the inherited soft input setup completely.
            return;
        }
        super.onInitSoftInputMode();
    }

    @Override
    public boolean onKeyDown(@IntRange(from = -9223372036854775808L) int i2, @NonNull KeyEvent keyEvent) {
        // Key code 4 is the Android back key; sendDialogKeyBack runs first, and the inherited
        // handler still decides the return value.
        if (i2 == 4) {
            sendDialogKeyBack();
        }
        return super.onKeyDown(i2, keyEvent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Both this listener and the adjust-nothing mode from onInitSoftInputMode depend on the
        // same argument.
        if (arguments != null && arguments.getBoolean("KEY_WEB_HANDLES_IME", false)) {
            // The web page handles the IME itself, so the window insets are consumed here
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View insetsView, WindowInsetsCompat insets) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(insetsView, insets, null, 104956115840020L);
                        if (result.isSupported) {
                            return (WindowInsetsCompat) result.result;
                        }
                    }
                    return WindowInsetsCompat.CONSUMED;
                }
            });
            // Asks for a fresh inset dispatch, so the listener takes effect without waiting for
            // the next layout change.
            ViewCompat.requestApplyInsets(view);
        }
        // The page recorded here is the one restoreUnderlyingBottomBar later compares against the
        // current top fragment.
        this.lastFragment = TopFragmentProvider.getLastFragment();
        EventBus.getDefault().post(new EvvivoDialogFragmentJumpper.EvvivoJumpperEvent(1, this));
        EventBus.getDefault().post(new EvvivoDialogStatusEvent(1, this.mUrl));
    }

    @Override
    public void setPlayingbarVisibility(boolean z) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(z, this, 104921756101140L).isSupported) {
            return;
        }
        // A request to show the bar while alert content is showing is turned into hiding both
        // bars; every other request goes to the parent.
        if (z && isEvvivoAlertDialog() && isEvvivoAlertContentShowing()) {
            focusHideBottomBar();
        } else {
            super.setPlayingbarVisibility(z);
        }
    }

    @Override
    public void startFragment(final Class<? extends Fragment> cls, final Bundle bundle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(cls, bundle, this, 104934641003031L).isSupported) {
            return;
        }
        // The start is delayed 200 ms on the main looper, and the current top fragment is looked
        // up only when the runnable runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
                // If another page has come on top by then, it starts the new fragment; otherwise
                // this dialog's inherited startFragment is used.
                if (currentFragment == null || currentFragment == EvvivoWebDialogFragment.this) {
                    EvvivoWebDialogFragment.super.startFragment(cls, bundle);
                } else {
                    currentFragment.startFragment(cls, bundle);
                }
            }
        }, 200L);
    }
}
