/*
 * Converts between px, dp, sp and design-draft units, reads screen size, orientation and
 * navigation-bar height, and sets system-bar flags on an activity window. Most conversions read
 * the application context's display metrics. scaleByWidth instead keeps a factor in the shared
 * scale field, which is filled on first use and reused after that. The design conversions scale
 * ScreenUtil's screen width against a 750-unit width, or its screen height against a 1624-unit
 * height.
 */
package com.norratra.ad.storage2

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv

object DisplayUtil {
    /**
     * Pixels per design unit for scaleByWidth. A value of 0 means it is not computed yet, so the
     * first call fills it and later calls reuse it even if the screen width changes.
     */
    var scale: Float = 0.0f

    fun getScreenWidthPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun isLandscape(activity: FragmentActivity): Boolean {
        return try {
            // 2 is Configuration.ORIENTATION_LANDSCAPE. Any exception while reading the
            // configuration is printed and the activity counts as not landscape.
            activity.resources.configuration.orientation == 2
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun pxToDp(pxValue: Int, context: Context): Int {
        // Adding 0.5 before truncating rounds the result: 50 px at density 3.0 gives 16.67 + 0.5 =
        // 17.17, which becomes 17.
        return (pxValue / context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun scaleByWidth(dpValue: Float): Float {
        // The context comes from AdSdkCore, then SdkEnv, else an IllegalStateException is thrown.
        // For example, a 1080-wide screen gives scale 1.44, so 100 becomes 144.
        if (scale <= 0.0f) {
            val context = AdSdkCore.appContext ?: try {
                SdkEnv.getContext()
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            scale = ScreenUtil.getScreenWidth(context) / 750.0f
        }
        return dpValue * scale
    }

    fun getNavigationBarHeight(activity: FragmentActivity?): Int {
        val sdkVersion = Build.VERSION.SDK_INT
        // -1 means no inset was read, since 0 is a valid inset height.
        var navHeight = -1
        if (activity != null) {
            // Exceptions while reading insets are swallowed and leave -1, so the fallback below
            // runs.
            runCatching {
                val rootInsets = activity.window?.decorView?.rootWindowInsets
                if (rootInsets != null) {
                    navHeight = if (sdkVersion >= 30) {
                        rootInsets.getInsets(WindowInsets.Type.navigationBars()).bottom
                    } else {
                        @Suppress("DEPRECATION")
                        rootInsets.systemWindowInsetBottom
                    }
                }
            }
        }
        if (navHeight >= 0) {
            return navHeight
        }
        // The fallback reads the system navigation_bar_height dimen only when the
        // navigationBarBackground view exists and is neither GONE (8) nor INVISIBLE (4).
        // Otherwise, including a null activity, it returns 0.
        var fallbackHeight = 0
        if (activity != null) {
            activity.findViewById<View?>(android.R.id.navigationBarBackground)?.let {
                if (it.visibility != 8 && it.visibility != 4) {
                    activity.resources.getIdentifier("navigation_bar_height", "dimen", "android").let {
                        fallbackHeight = if (it > 0) activity.resources.getDimensionPixelSize(it) else 0
                    }
                }
            }
        }
        return fallbackHeight
    }

    fun designWidthToPx(designWidth: Int, context: Context?): Int {
        return context?.let {
            // For example, 375 units on a 1080 px wide screen gives 0.5 * 1080 = 540.
            Math.round((designWidth / 750.0f) * ScreenUtil.getScreenWidth(it))
        } ?: 0
    }

    fun spToPx(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font scale, and the +0.5 rounds the result to the
        // nearest pixel.
        return ((context.applicationContext.resources.displayMetrics.scaledDensity * spValue) + 0.5).toInt()
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        // The applyDimension result is truncated by toInt, not rounded the way pxToDp and spToPx
        // round.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.applicationContext.resources.displayMetrics).toInt()
    }

    fun dpToPxSystem(dpValue: Float): Float {
        // Reads the system resources' metrics, so it needs no context and returns an unrounded
        // float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics)
    }

    fun getScreenHeightPx(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }

    fun designHeightToPx(designHeight: Int, context: Context?): Int {
        return context?.let {
            // For example, 812 units on a 2436 px tall screen gives 0.5 * 2436 = 1218.
            Math.round((designHeight / 1624.0f) * ScreenUtil.getScreenHeight(it))
        } ?: 0
    }

    fun setImmersiveFlag(window: Window) {
        val systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // ORs the light-status-bar flag into the existing flags, so the flags already set are
        // kept.
        val systemUiVisibility2 = window.decorView.systemUiVisibility or systemUiVisibility
        window.decorView.systemUiVisibility = systemUiVisibility2
    }

    fun setFullScreenTransparent(activity: FragmentActivity) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Replaces all systemUiVisibility flags, so flags set earlier, such as the light
            // status bar, are dropped here.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    fun setLightStatusBar(activity: FragmentActivity) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // -1 is opaque white. Its luminance is (0.299 + 0.587 + 0.114) * 255 / 255 = 1.0, so 1
            // - 1.0 = 0 < 0.5 and the light-status-bar branch is taken.
            statusBarColor = -1
            ((0.299 * Color.red(-1) + 0.587 * Color.green(-1) + 0.114 * Color.blue(-1)) / 255.0).let {
                if (1.0 - it < 0.5) {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        }
    }
}
