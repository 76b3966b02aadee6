/*
 * Static helpers that decide whether the navigation bar is treated as translucent and how tall it
 * is, from a bottom inset cached in windowBottomInset and from the FrameworkCallbacks callback. A
 * caller feeds the window's bottom inset through setWindowBottomInset; on API 28 and 29
 * isTranslucentNavigationBar, and so getNavigationBarHeight and setTranslucentNavigation, depend
 * on that cached value and see 0 until it is set. Each public method first offers the call to
 * SwordProxy and returns the proxy's result when it reports isSupported.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.page.FrameworkCallbacks;
import com.zaltatro.page.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NavigationBarCompat {
    /**
     * Upper bound, in the same units as windowBottomInset, for an inset to count as a thin bar,
     * and the clamp value in setWindowBottomInset; it starts at 60 and nothing in this class
     * changes it.
     */
    private static int maxBottomInset = 60;
    /**
     * Last inset passed to setWindowBottomInset, possibly clamped; 0 until the first call.
     */
    private static int windowBottomInset;

    public static boolean isTranslucentNavigationBar() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 578978772317235L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FrameworkCallbacks.Callback callback = FrameworkCallbacks.getInstance().getCallback();
        // Without a registered callback or an application context the bar is never reported
        // translucent.
        if (callback == null) {
            return false;
        }

        Context context = callback.getApplicationContext();
        if (context == null) {
            return false;
        }

        callback.getMaxBottomInset();
        // From API 30 (R) the answer is true whenever a callback and context exist, without
        // looking at the inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        LogUtil.debug("NavigationBarCompat", "isTranslucentNavigationBar sWindowBottomInset=" + windowBottomInset + " MIN_BOTTOM_INSET=" + 0 + " MAX_BOTTOM_INSET=" + maxBottomInset);

        // On API 28 and 29 the answer depends on the cached inset; below 28 it is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A positive inset under maxBottomInset counts as translucent: with the default 60, an
            // inset of 48 returns true here, while 0, or 60 and above, falls through to the next
            // checks.
            if (windowBottomInset > 0 && windowBottomInset < maxBottomInset) {
                return true;
            }

            // Larger insets still count when the callback forces translucency, or when it asks for
            // a gesture check and the system reports gesture navigation.
            if (windowBottomInset > 0 && callback.isForceTranslucentNavigationBar()) {
                return true;
            }

            if (windowBottomInset > 0 && callback.isCheckGestureNavigation() && isGestureNavigation()) {
                return true;
            }

            return false;
        }

        return false;
    }

    public static int getNavigationBarHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 578995952186423L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The height is the cached inset only when the bar counts as translucent; otherwise 0.
        if (isTranslucentNavigationBar()) {
            return getWindowBottomInset();
        }
        return 0;
    }

    public static void setTranslucentNavigation(Window window) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(window, null, 578991657219126L).isSupported) {
            return;
        }
        // Null windows are ignored, and the flag is only ever added, so a window that already has
        // it keeps it even if the answer later turns false.
        if (window == null) {
            return;
        }

        if (isTranslucentNavigationBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static boolean isGestureNavigation() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 579000247154224L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FrameworkCallbacks.Callback callback = FrameworkCallbacks.getInstance().getCallback();
        Context context = callback.getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            // Reads the secure setting navigation_mode, defaulting to 0 when it is absent; only
            // the value 2 counts as gesture navigation, and any exception while reading is logged
            // and yields false.
            int navigationMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
            LogUtil.debug("NavigationBarCompat", "isGestureNavigationByNavigationMode() called with: mode = [" + navigationMode + "]");
            if (navigationMode == 2) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.error("NavigationBarCompat", "isGestureNavigationByNavigationMode() called with: e = [" + e.getLocalizedMessage() + "]");
        }
        return false;
    }

    public static void setWindowBottomInset(int bottomInset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bottomInset, null, 578987362251829L).isSupported) {
            return;
        }
        LogUtil.debug("NavigationBarCompat", "setWindowBottomInset");
        // The raw value is stored first, so the isTranslucentNavigationBar call on the next line
        // already sees the new inset.
        windowBottomInset = bottomInset;
        // Clamping happens only when the bar counts as translucent, the inset exceeds the maximum
        // and the callback asks to limit the height; e.g. with the default 60, an inset of 90
        // becomes 60, and without the limit it stays 90.
        if (isTranslucentNavigationBar() && windowBottomInset > maxBottomInset) {
            FrameworkCallbacks.Callback callback = FrameworkCallbacks.getInstance().getCallback();
            // Without a callback the unclamped value is kept.
            if (callback == null) {
                return;
            }
            if (callback.isLimitNavBarMaxHeight() && maxBottomInset > 0) {
                LogUtil.debug("NavigationBarCompat", "setWindowBottomInset limitNavBarMaxHeight");
                windowBottomInset = maxBottomInset;
            }
        }
    }

    public static int getWindowBottomInset() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 578983067284532L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        LogUtil.debug("NavigationBarCompat", "windowBottomInset");
        return windowBottomInset;
    }
}
