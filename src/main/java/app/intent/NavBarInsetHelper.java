/*
 * Pushes the window's stable bottom inset into NavigationBarCompat and, through reflection,
 * overrides that class's static maxBottomInset field. The single method acts only when the
 * SwordProxy check lets it through, the window is non-null, and the decor view already has root
 * insets, which are null before the view is attached. It first makes sure FrameworkCallbacks has a
 * config. It then applies a gesture-compat cap, records the inset and logs device data. Last, when
 * a switch is on, it sets the cap to 30, which replaces any gesture-compat value set earlier in
 * the same call.
 */
package app.intent;

import android.os.Build;
import android.util.Pair;
import android.view.Window;
import android.view.WindowInsets;

import app.framework.FrameworkConfig;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import navbar.NavBarCompatHelper;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.page.FrameworkCallbacks;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

/**
 * 导航栏 WindowInsets 处理工具
 */
public class NavBarInsetHelper {

    public static void applyBottomInset(Window window) {
        // The body runs only when no proxy switches are loaded or the proxy call reports it is not
        // supported; otherwise the method returns without touching any insets.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(window, null, 101700532117006L).isSupported) {
            if (window != null) {
                WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    if (FrameworkCallbacks.getInstance().getConfig() == null) {
                        FrameworkCallbacks.getInstance().setConfig(new FrameworkConfig());
                    }
                    Pair<Boolean, Integer> gestureCompat = NavBarCompatHelper.getGestureCompat();
                    // The cap override applies only when the compat pair's flag is true and its
                    // value is positive, so pairs such as (true, 0) or (false, 48) leave
                    // maxBottomInset as it was.
                    if (((Boolean) gestureCompat.first).booleanValue() && ((Integer) gestureCompat.second).intValue() > 0) {
                        try {
                            DebugLog.logInfoWithStack("BaseSplashActivityFun", "updateWindowBottomInset() applying MAX_BOTTOM_INSET override: " + ((Integer) gestureCompat.second).intValue());
                            // maxBottomInset is written as a static field, since setInt gets a
                            // null target, so the change holds for every later NavigationBarCompat
                            // user; a reflection failure is only logged and the inset is still
                            // recorded below.
                            Field declaredField = NavigationBarCompat.class.getDeclaredField("maxBottomInset");
                            declaredField.setAccessible(true);
                            declaredField.setInt((Object) null, ((Integer) gestureCompat.second).intValue());
                        } catch (Exception e) {
                            DebugLog.logErrorPair("BaseSplashActivityFun", "updateWindowBottomInset() failed to reflectively set MAX_BOTTOM_INSET " + e.getLocalizedMessage());
                        }
                    }
                    // Stable insets are reported as if the system bars were fully shown, so the
                    // recorded value does not change when the navigation bar is hidden.
                    int stableInsetBottom = rootWindowInsets.getStableInsetBottom();
                    NavigationBarCompat.setWindowBottomInset(stableInsetBottom);
                    String str = "stableInsetBottom=" + stableInsetBottom + " currentBrand=" + Build.BRAND + " currentModel=" + Build.MODEL + " isGestureNavigationByNavigationMode=" + NavigationBarCompat.isGestureNavigation() + " gestureCompatConfig=" + ConfigManager2.getInstance().getValue(new ConfigKey("listen.param.gesture_bar_compat"));
                    DebugLog.logDebugPair("BaseSplashActivityFun", str);
                    Logger2.info("BaseSplashActivityFun", str);
                    if (SwitchConfig.getInstance().getBoolean("listen.switchparam.nav_bar_color_change", false)) {
                        try {
                            Field declaredField2 = NavigationBarCompat.class.getDeclaredField("maxBottomInset");
                            declaredField2.setAccessible(true);
                            // This runs after the gesture-compat override, so when both apply the
                            // cap ends as 30; failures here are only printed to the stack trace,
                            // not reported.
                            declaredField2.setInt((Object) null, 30);
                        } catch (NoSuchFieldException e2) {
                            e2.printStackTrace();
                        } catch (IllegalAccessException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
