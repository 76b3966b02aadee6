/*
 * Converts between dp and px using a density cached from the first non-null context it receives,
 * and reports screen size and the heights of the status bar and navigation bar. Bar heights come
 * from framework dimen resources looked up by name. Whether the navigation bar is shown combines a
 * framework bool resource with a system property read through reflection. Gesture navigation is
 * read from a brand-specific settings key, searched in the Global, Secure and System tables in
 * that order. getNavigationBarCurrentHeight and isNavigationBarExist check isNavigationBarShow
 * first and report no bar when it returns false.
 */
package com.lordaren.lib_webcontain_base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.lang.reflect.Method

import com.lordaren.lib_webcontain_base.base.Global

object DisplayUtils {
    private const val TAG = "DisplayUtils--->"
    /**
     * Where the multiplier to dp->px
     */
    private var sDensity = 0f

    fun dip2px(dipValue: Float): Int {
        val scale = getDensity(Global.getContext())
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (dipValue * scale + 0.5f).toInt()
    }

    fun dip2px(context: Context?, dipValue: Float): Int {
        val scale = getDensity(context ?: Global.getContext())
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Picks the settings key that holds this brand's gesture-navigation flag. Huawei, Honor, a
     * blank brand and any unlisted brand all use navigationbar_is_min.
     */
    private fun getNavigationSettingName(): String {
        val brand = Build.BRAND
        if (brand == null || brand.isEmpty()) {
            return "navigationbar_is_min"
        }

        if (brand.equals("HUAWEI", ignoreCase = true) ||
            "HONOR".equals(brand, ignoreCase = true)
        ) {
            return "navigationbar_is_min"
        }

        if (brand.equals("XIAOMI", ignoreCase = true)) {
            return "force_fsg_nav_bar"
        }

        if (brand.equals("VIVO", ignoreCase = true)) {
            return "navigation_gesture_on"
        }

        if (brand.equals("OPPO", ignoreCase = true)) {
            return "navigation_gesture_on"
        }

        return if (brand.equals("samsung", ignoreCase = true)) {
            "navigationbar_hide_bar_enabled"
        } else {
            "navigationbar_is_min"
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(pxValue: Float, context: Context? = null): Int {
        val scale = getDensity(context ?: Global.getContext())
        // Example: 28px at density 2.75 gives 10.18 + 0.5, which truncates to 10dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Returns the first value other than -1 from Global, then Secure, then System. A result of -1
     * means the key is absent from all three tables or a lookup threw.
     */
    private fun readIntSettings(context: Context, name: String): Int {
        try {
            val resolver = context.contentResolver
            var value: Int = Settings.Global.getInt(resolver, name, -1)
            if (value != -1) {
                return value
            }

            value = Settings.Secure.getInt(resolver, name, -1)
            if (value != -1) {
                return value
            }

            value = Settings.System.getInt(resolver, name, -1)
            return value
        } catch (tr: Throwable) {
            return -1
        }
    }

    fun getDensity(context: Context? = null): Float {
        if (sDensity == 0f && context != null) {
            val metrics = context.resources.displayMetrics
            sDensity = metrics.density
        }
        return sDensity
    }

    fun getNavigationBarCurrentHeight(context: Context): Int {
        // Reports 0 whenever the bar is judged hidden, even if the dimen resource has a nonzero
        // height.
        return if (!isNavigationBarShow(context)) {
            0
        } else {
            getNavigationBarHeight(context)
        }
    }

    /**
     * 获取NavigationBar的高度，即导航栏的高度
     *
     * @param context
     * @return
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        val resources = context.resources
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is not found, and the height then stays 0.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        WLog.d(TAG, "getNavigationBarHeight = $result")
        return result
    }

    /**
     * 获得屏幕高度
     *
     * @param context
     * @return
     */
    @Suppress("DEPRECATION")
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        // getRealSize does not subtract system decorations, whereas getScreenWidth uses
        // displayMetrics, so the two dimensions can come from different measurements.
        display.getRealSize(point)
        return point.y
    }

    /**
     * 获得屏幕宽度
     *
     * @param context
     * @return
     */
    fun getScreenWidth(context: Context): Int {
        val metric = context.resources.displayMetrics
        return metric.widthPixels
    }

    /**
     * 获取statusBar的高度，即状态栏的高度
     *
     * @param context
     * @return
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resources = context.resources
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 虚拟键
     */
    fun isNavigationBarExist(context: Activity): Boolean {
        if (!isNavigationBarShow(context)) {
            return false
        }
        return isNavigationBarExistInner(context)
    }

    /**
     * Scans only the decor view's direct children for one whose resource entry name is
     * navigationBarBackground.
     */
    fun isNavigationBarExistInner(activity: Activity): Boolean {
        val vp = activity.window.decorView as ViewGroup
        for (i in 0 until vp.childCount) {
            val id: String? =
                vp.getChildAt(i).context.packageName
            // Children with NO_ID are skipped before getResourceEntryName is called, because that
            // call cannot resolve an invalid id.
            if (vp.getChildAt(i).id != View.NO_ID && "navigationBarBackground" == activity.resources.getResourceEntryName(
                    vp.getChildAt(i).id
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否显示虚拟按键
     *
     * @param context
     * @return true-显示，false-未显示
     */
    @SuppressLint("PrivateApi")
    fun isNavigationBarShow(context: Context): Boolean {
        val resources = context.resources
        val id = resources.getIdentifier(
            "config_showNavigationBar",
            "bool", "android"
        )
        // The framework's config_showNavigationBar is the starting answer and stays the answer if
        // the reflective lookup fails.
        var hasNavigationBar = if (id > 0) {
            resources.getBoolean(id)
        } else {
            false
        }
        try {
            val sysProCls = Class.forName("android.os.SystemProperties")
            val m: Method =
                sysProCls.getMethod("get", String::class.java)
            //通过反射获取设置是否有虚拟按键
            val навигацияBar = m.invoke(sysProCls, "qemu.hw.mainkeys") as String
            val navigation = Settings.Global.getInt(
                context.contentResolver,
                "navigationbar_is_min", 0
            )
            //判断虚拟按键是否启用
            if ("1" == навигацияBar || navigation == 1) {
                hasNavigationBar = false
            } else if ("0" == навигацияBar) {
                hasNavigationBar = true
            }
        } catch (e: Exception) {
            // fall back to the resource config value
        }
        return hasNavigationBar
    }

    /**
     * 手势导航栏
     *
     * @param context
     * @return
     */
    fun navigationGestureEnabled(context: Context): Boolean {
        // On all other devices, any nonzero value of the brand key counts as gestures on, and a
        // missing key (-1) counts as off.
        if (!RomUtil.isOppo() && !RomUtil.isVivo() && !RomUtil.isOnePlus()) {
            var prop = readIntSettings(context, getNavigationSettingName())
            if (prop == -1) {
                prop = 0
            }
            return prop != 0
        }
        // When RomUtil reports OPPO, vivo or OnePlus, a missing brand key falls back to
        // navigation_mode. Only values 2 or 3 count as gesture mode, so 0, 1 or a still-missing -1
        // return false.
        var prop = readIntSettings(context, getNavigationSettingName())
        if (prop == -1) {
            prop = readIntSettings(
                context,
                "navigation_mode"
            )
        }
        return prop == 2 || prop == 3
    }

    /**
     * 获状态栏高度
     *
     * @param view
     * @return  单位和系统分辨率一致 一般为px
     */
    fun statusBarHeight(view: View): Int {
        // Passes the application context, so the dimen lookup does not depend on the view's own
        // context.
        return DisplayUtils.getStatusBarHeight(view.context.applicationContext)
    }


}
