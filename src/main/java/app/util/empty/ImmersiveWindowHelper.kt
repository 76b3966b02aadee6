/*
 * Sets windows up for edge-to-edge drawing with transparent system bars, and adjusts the
 * navigation-bar icon appearance and bottom padding. applyImmersive chooses between the
 * WindowInsets API path and the deprecated systemUiVisibility flags, based on the API level and
 * NavigationBarCompat.isTranslucentNavigationBar(). setLightStatusBar and
 * applyNavigationBarPadding act only under that same condition (Android 11 or later with a
 * translucent navigation bar). They therefore pair with the branch of applyImmersive that lays
 * content behind the navigation bar. Each method first offers the call to SwordProxy and returns
 * if it is handled.
 */
package app.util.empty

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 沉浸式全屏辅助类（透明状态栏、透明导航栏及导航栏图标颜色配置）。
 */
object ImmersiveWindowHelper {

    /**
     * 对指定 Window 应用沉浸式全屏逻辑。
     * 
     * @param window 需要应用沉浸式效果的 Window
     */
    @JvmStatic
    fun applyImmersive(window: Window?) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(window, null, 192573449984020L).isSupported) {
                return
            }
        }
        // A null window makes the call a no-op.
        window?.apply {
            // 1. 清除透明状态栏与透明导航栏的 FLAG
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Bar colors take effect only when the translucent flags are clear and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so these flags are set before any color is
            // assigned.
            clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            // 2. 由窗口自行绘制系统栏背景
            addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 3. 设置状态栏与系统导航栏颜色
            val translucentBar = NavigationBarCompat.isTranslucentNavigationBar()
            val isAndroid11Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            
            // Both conditions must hold. For example, on API 30 with an opaque navigation bar the
            // else branch runs: the navigation bar color stays unchanged and content extends only
            // under the status bar.
            if (translucentBar && isAndroid11Plus) {
                // Android 11 及以上: decorFitsSystemWindows=false -> 内容延伸到系统栏后面
                setDecorFitsSystemWindows(false)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
                // 禁用系统对透明系统栏的 contrast enforcement。
                isStatusBarContrastEnforced = false
                isNavigationBarContrastEnforced = false
            } else {
                // Android 11 以下或导航栏不透明：使用 systemUiVisibility 标志位。
                statusBarColor = Color.TRANSPARENT
                @Suppress("DEPRECATION")
                var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                if (translucentBar) {
                    navigationBarColor = Color.TRANSPARENT
                    @Suppress("DEPRECATION")
                    uiFlags = uiFlags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                }
                // The flags are OR-ed into the current value, so flags set elsewhere are kept.
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = decorView.systemUiVisibility or uiFlags
            }
        }
    }

    /**
     * 配置指定 Activity 的 Window 导航栏外观。
     * 
     * @param activity 指定的 Activity
     * @param type 为 1 时使用浅色导航栏外观，否则清除该外观。
     */
    @JvmStatic
    fun setLightStatusBarForActivity(activity: Activity?, type: Int) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(activity, type, null, 192582039918614L).isSupported) {
                return
            }
        }
        // A null activity passes a null window, which setLightStatusBar ignores through its safe
        // calls.
        setLightStatusBar(activity?.window, type)
    }

    /**
     * 配置指定 Window 的导航栏外观（仅 Android 11 及以上且导航栏透明时生效）。
     * 
     * @param window 指定需要配置的 Window 对象
     * @param type 为 1 时使用浅色导航栏外观，否则清除该外观。
     */
    @JvmStatic
    fun setLightStatusBar(window: Window?, type: Int) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy2Arg(window, type, null, 192586334885911L).isSupported) {
                return
            }
        }
        try {
            // Window.insetsController needs API 30, so older versions return before touching it;
            // an opaque bar is also left alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !NavigationBarCompat.isTranslucentNavigationBar()) {
                return
            }
            // The second argument is the mask. Passing the light-navigation bit as the appearance
            // sets it, passing 0 clears it, and other appearance bits stay as they are.
            if (type == 1) {
                // 浅色导航栏外观（深色图标）
                window?.insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                // 清除浅色导航栏外观（浅色图标）
                window?.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        } catch (e: Exception) {
            // Exceptions are printed and swallowed rather than passed to callers.
            e.printStackTrace()
        }
    }

    /**
     * 对设置为沉浸式全屏的 View，按导航栏高度设置底部 padding。
     */
    @JvmStatic
    fun applyNavigationBarPadding(view: View?) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(view, null, 192577744951317L).isSupported) {
                return
            }
        }
        // This uses the same gate as setLightStatusBar, so padding is added only where
        // applyImmersive's first branch would lay content behind the bar.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !NavigationBarCompat.isTranslucentNavigationBar()) {
            return
        }
        ViewUtils.setPaddingBottom(view, NavigationBarCompat.getNavigationBarHeight())
    }
}
