/*
 * Answers display questions for the SDK: whether the device is foldable or has a notch, how tall
 * the screen, window or notch is, and it also scales bitmaps and hides the status bar. The
 * foldable and notch answers combine a generic pixel-ratio test with a chain of vendor probes.
 * These probes reach hidden platform classes by reflection and treat a throw as "no". Most methods
 * read metrics from a passed Context, while isFoldable and its helpers use the context from
 * AdSdkCore. The windowManager field is shared state: getMaxWindowHeight fills it on first use and
 * reuses it afterwards.
 */
package com.norratra.ad.storage2

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import java.lang.reflect.Method

/**
 * 显示工具
 */
object ScreenUtil {

    /**
     * Filled on the first call to getMaxWindowHeight from the application context; while it stays
     * null, that method falls back to getScreenHeight. It is public and mutable, so any caller can
     * replace it.
     */
    @JvmField
    var windowManager: WindowManager? = null

    /**
     * 是否折叠屏
     */
    @JvmStatic
    fun isFoldable(): Boolean {
        // Checks run in order and the first match returns true: the ratio test on each display,
        // then isHwFoldable, isSamsungFold, the reflective brand probe and isXiaomiFoldDevice. A
        // throw from the loop or from those calls is logged and reported as false.
        try {

            val context = AdSdkCore.getContext()
            val displayManager =
                context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            for (display in displayManager.displays) {
                val displayMetrics = DisplayMetrics()
                display.getMetrics(displayMetrics)
                val heightPixels = displayMetrics.heightPixels
                val widthPixels = displayMetrics.widthPixels
                // A display counts as foldable when height/width is under 1.5. Example: 1768x2208
                // gives about 1.25, so true; 1080x2400 gives about 2.22, so false. A display wider
                // than it is tall gives a ratio below 1 and also counts. A zero width is excluded
                // before the division.
                val isFold = heightPixels >= 0 && widthPixels > 0 && heightPixels / widthPixels.toFloat() < 1.5F

                CoreLog.debug(
                    "DisplayUtils",
                    "heightPixels:" + displayMetrics.heightPixels + ", widthPixels:" + displayMetrics.widthPixels + ",isFold:" + isFold
                )

                if (isFold) {
                    return true
                }
            }

            if (isHwFoldable()) {
                CoreLog.debug("DisplayUtils", "isHwFoldableDevice")
                return true
            }

            if (isSamsungFold()) {
                CoreLog.debug("DisplayUtils", "isSamsungFold")
                return true
            }

            if (Build.BRAND.equals("vivo", true)) {
                // Invokes a static getDeviceType on a platform class and compares the result with
                // "foldable". A missing class or method yields false here instead of reaching the
                // outer catch.
                var isVivoFold: Boolean = try {
                    val ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo")
                    val getDeviceTypeMethod: Method =
                        ftDeviceInfoClass.getMethod("getDeviceType")
                    val invoke = getDeviceTypeMethod.invoke(ftDeviceInfoClass)
                    "foldable".equals(invoke)
                } catch (e: Throwable) {
                    false
                }

                if (isVivoFold) {
                    CoreLog.debug("DisplayUtils", "isVivoFoldDevice")
                    return true
                }
            }

            if (isXiaomiFoldDevice()) {
                CoreLog.debug("DisplayUtils", "isXiaomiFoldDevice")
                return true
            }

            return false
        } catch (t: Throwable) {
            CoreLog.logError("DisplayUtils", t.toString())
            return false
        }
    }

    /**
     * hw折叠屏
     */
    @JvmStatic
    fun isHwFoldable(): Boolean {
        try {
            // True only when the manufacturer matches case-insensitively and the package manager
            // reports the named system feature; a null package manager counts as the feature being
            // absent.
            return Build.MANUFACTURER.equals("HUAWEI", true)
                    && AdSdkCore.getContext().packageManager?.hasSystemFeature("com.huawei.hardware.sensor.posture") ?: false
        } catch (t: Throwable) {
            return false
        }
    }

    /**
     * 三星折叠屏
     */
    @JvmStatic
    fun isSamsungFold(): Boolean {
        try {
            val device_name =
                Settings.Global.getString(AdSdkCore.getContext().contentResolver, "device_name")
            val foldingFeature =
                AdSdkCore.getContext().packageManager?.hasSystemFeature("com.samsung.android.feature.FoldingFeature") ?: false
            val device = Build.DEVICE

            CoreLog.debug(
                "DisplayUtils",
                "isSamsungFold :" + foldingFeature + ", " + device + "," + device_name
            )
            // Any one of three signals is enough: the global device_name setting starting with the
            // prefix, Build.DEVICE starting with it, or the declared system feature. The log above
            // is written before the decision on each call that gets this far.
            if ((device_name != null && device_name.startsWith("Galaxy Z Fold")) ||
                (device != null && device.startsWith("Galaxy Z Fold")) || foldingFeature
            ) {
                return true
            }
            return false
        } catch (t: Throwable) {
            return false
        }
    }

    @JvmStatic
    fun getDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }

    /**
     * 小米折叠屏
     */
    @JvmStatic
    fun isXiaomiFoldDevice(): Boolean {
        if (!Build.BRAND.equals("xiaomi")) { // 小米
            return false
        }

        // Reads an integer system property through the hidden SystemProperties.getInt with a
        // default of 0, and only the value 2 counts as foldable. A reflection failure yields
        // false.
        return try {
            val clz = Class.forName("android.os.SystemProperties")
            val invoker = clz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)

            val flag = invoker.invoke(null, "persist.sys.muiltdisplay_type", 0) as Int
            flag == 2
        } catch (throwable: Throwable) {
            false
        }
    }

    @JvmStatic
    fun getNotchHeight(context: Context?): Int {
        // A null context yields 0, the same result as a device with no detected notch.
        if (context == null) {
            return 0
        }
        // 用于获取刘海屏的高度
        var notchHeight = 0
        // Probes run in a fixed order and the first that applies sets the height. hasVivoNotch
        // gives 27dp converted for the display density, e.g. 81 px at density 3.0. A system
        // feature gives a fixed 80 px. hasHuaweiNotch gives the second element of the vendor size
        // array. A system property, a model name or hasSmartisanNotch gives the status bar height.
        // One model gives a fixed 121, and any other case falls through to the display cutout.
        if (hasVivoNotch(context)) {
            notchHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                27f,
                context.applicationContext.resources.displayMetrics
            ).toInt()
        } else if (context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            notchHeight = 80
        } else if (hasHuaweiNotch(context)) {
            // Starts as [0, 0] so that a failed reflective call leaves a height of 0; the three
            // catches only log.
            var ret: IntArray? = intArrayOf(0, 0) // 获取刘海屏尺寸数组
            try {
                val cls: Class<*> = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val get = cls.getMethod("getNotchSize")
                ret = get.invoke(cls) as IntArray?
            } catch (e: ClassNotFoundException) {
                CoreLog.logError("DisplayUtils", "getNotchSize ClassNotFoundException")
            } catch (e: NoSuchMethodException) {
                CoreLog.logError("DisplayUtils", "getNotchSize NoSuchMethodException")
            } catch (e: Exception) {
                CoreLog.logError("DisplayUtils", "getNotchSize Exception")
            }
            notchHeight = ret!![1]
        } else {
            var notch: String = "0"
            try {
                // 通过 ClassLoader 读取系统属性 ro.miui.notch
                val cls: Class<*> = context.classLoader.loadClass("android.os.SystemProperties")
                val get = cls.getMethod("get", String::class.java, String::class.java)
                // The property is read as a string defaulting to "0". Only "1" selects the
                // status-bar branch, and any exception leaves "0".
                notch = get.invoke(cls, "ro.miui.notch", "0") as String
            } catch (e: Exception) {
            }
            if (notch != null && notch.equals("1") || "SM-F9000".equals(Build.MODEL) || hasSmartisanNotch(context)) {
                // Looks up the framework status_bar_height dimension by name; a lookup that
                // returns 0 leaves notchHeight at 0.
                val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    // 使用状态栏高度
                    notchHeight = context.resources.getDimensionPixelSize(resourceId)
                }
            } else if ("FS8010".equals(Build.MODEL)) {
                notchHeight = 121
            } else {
                // 通过 DisplayCutout 的顶部安全区获取
                if (context is Activity) {
                    val window: Window? = context.window
                    if (window != null && window.decorView != null) {
                        val decorView: View = window.decorView
                        try {
                            val windowInsets = decorView.javaClass.getMethod("getRootWindowInsets").invoke(decorView) ?: return notchHeight
                            val displayCutout = windowInsets.javaClass.getMethod("getDisplayCutout").invoke(windowInsets) ?: return notchHeight
                            val safeInsetTop = displayCutout.javaClass.getMethod("getSafeInsetTop").invoke(displayCutout)
                            if (safeInsetTop != null) {
                                notchHeight = safeInsetTop as Int
                            }
                        } catch (e: Exception) {
                            CoreLog.logException("", "hasNotchPixel", e)
                        }
                    }
                }
            }
        }
        return notchHeight
    }

    @JvmStatic
    fun getMaxWindowHeight(context: Context): Int {
        // Resolves the window manager lazily. A failure is logged and the field stays null, so the
        // next call tries again.
        if (windowManager == null) {
            try {
                windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            } catch (e: Exception) {
                CoreLog.logException("DisplayUtils", "getSystemWindowManager error", e)
            }
        }

        val maxWindowHeight = windowManager?.let {
            // From API 30 the maximum window bounds are used. Earlier releases read the real
            // metrics of the default display, which report the full display size without
            // subtracting system decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                it.maximumWindowMetrics.bounds.height()
            } else {
                val dm = DisplayMetrics()
                it.defaultDisplay.getRealMetrics(dm)
                dm.heightPixels
            }
        } ?: return getScreenHeight(context)

        // A non-positive size, like a null manager above, falls back to getScreenHeight, which can
        // itself return Int.MIN_VALUE.
        return if (maxWindowHeight > 0) {
            maxWindowHeight
        } else {
            getScreenHeight(context)
        }
    }

    @JvmStatic
    fun getRealScreenHeight(context: Context): Int {
        // Unlike getMaxWindowHeight, this looks up a WindowManager from the given context on each
        // call and has no fallback, so a missing service throws on the cast.
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(dm)
        return dm.heightPixels
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, desWidth: Int, desHeight: Int): Bitmap? {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        if (bitmapWidth == desWidth && bitmapHeight == desHeight) {
            //no need scale
            return bitmap
        }
        // Stays null, and null is returned, when either target dimension is 0 or negative or when
        // allocating the ARGB_8888 target runs out of memory; only OutOfMemoryError is caught.
        var dst: Bitmap? = null
        try {
            if (desWidth > 0 && desHeight > 0) {
                dst = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888)
            }

        } catch (error: OutOfMemoryError) {
            CoreLog.logError("DisplayUtils", " getBitmapForModify error ")
        }

        if (dst == null) {
            return null
        }

        val c = Canvas(dst)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        val src = Rect(0, 0, desWidth, desHeight)
        // A null source rect draws the whole bitmap stretched into the destination without keeping
        // aspect ratio; e.g. 200x100 into 100x100 squeezes the width by half. Filtering and
        // dithering smooth the result.
        c.drawBitmap(bitmap, null, src, paint)

        // Detaches the canvas from dst before returning it; the input bitmap is not drawn into and
        // stays with the caller.
        c.setBitmap(null)
        return dst
    }

    @JvmStatic
    fun isFoldedScreen(resources: Resources): Boolean {
        // Requires the configuration's screen size class to be at least large, then applies the
        // same 1.5 ratio threshold as isFoldable. If the resource metrics report a zero size, the
        // ratio is taken from the SdkEnv context instead.
        val isFold = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
        if (isFold) {
            val heightPixels = resources.displayMetrics.heightPixels
            val widthPixels = resources.displayMetrics.widthPixels
            val ratio = if (heightPixels > 0 && widthPixels > 0) {
                heightPixels * 1.0f / widthPixels
            } else {
                getScreenHeight(SdkEnv.getContext()) * 1.0F / getScreenWidth(SdkEnv.getContext())
            }
            return ratio < 1.5F
        }
        return false
    }

    @JvmStatic
    fun hideStatusBar(activity: FragmentActivity) {
        // In multi-window mode the fullscreen flag is not applied; the call only logs.
        if (activity.isInMultiWindowMode) {
            CoreLog.logInfo("DisplayUtils", "[hideStatusBar] activity in MultiWindowMode")
        } else {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        // Int.MIN_VALUE is the failure value, and it flows unchanged into the fallbacks of
        // getMaxWindowHeight and isFoldedScreen.
        if (context == null || context.resources == null || context.resources.displayMetrics == null) {
            CoreLog.logError("DisplayUtils", "getScreenHeight error")
            return Int.MIN_VALUE
        }
        return context.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        // Same contract as getScreenHeight: Int.MIN_VALUE on a null context, resources or metrics.
        if (context == null || context.resources == null || context.resources.displayMetrics == null) {
            CoreLog.logError("", "getScreenWidth error")
            return Int.MIN_VALUE
        }
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun hasHuaweiNotch(context: Context): Boolean {
        // Calls the static hasNotchInScreen of the vendor class through the context's class
        // loader. Each failure kind is logged separately and leaves false.
        var ret = false
        try {
            val cls: Class<*> = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = cls.getMethod("hasNotchInScreen")
            ret = get.invoke(cls) as Boolean
        } catch (e: ClassNotFoundException) {
            CoreLog.logError("DisplayUtils", "hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            CoreLog.logError("DisplayUtils", "hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            CoreLog.logError("DisplayUtils", "hasNotchInScreen Exception")
        }
        return ret
    }

    /**
     * vivo 刘海屏
     */
    @JvmStatic
    fun hasVivoNotch(context: Context): Boolean {
        // Passes the flag 0x00000020 to the static isFeatureSupport of a platform class. Any
        // exception, including a missing class on other devices, is logged and reads as false.
        var ret = false
        try {
            val ftFeature = context.classLoader.loadClass("android.util.FtFeature")
            val method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            ret = method.invoke(ftFeature, 0x00000020) as Boolean
        } catch (e: Exception) {
            CoreLog.logException("", "hasNotchInVivo", e)
        }
        return ret
    }

    /**
     * 锤子刘海屏
     */
    @JvmStatic
    fun hasSmartisanNotch(context: Context): Boolean {
        // Follows the same pattern as hasVivoNotch with a different class and the argument 1.
        // Through short-circuiting, getNotchHeight reaches it only after the system-property and
        // model checks fail.
        var ret = false
        try {
            val ftFeature = context.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
            val method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            ret = method.invoke(ftFeature, 1) as Boolean
        } catch (e: Exception) {
            CoreLog.logException("DisplayUtils", "hasNotchInSmartisan", e)
        }
        return ret
    }
}
