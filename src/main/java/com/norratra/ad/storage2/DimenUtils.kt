/*
 * Converts dp values to pixels and runs a random percentage check, using a Context found without
 * the caller passing one. sdkCoreContext tries AdSdkCore.context, then SdkEnv.application, then
 * ActivityThread.currentApplication through reflection, caching that last result in
 * SdkEnv.application.
 */
package com.norratra.ad.storage2

import android.app.Application
import android.content.Context
import android.util.Log
import android.util.TypedValue
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv

object DimenUtils {

    @JvmStatic
    fun dpToIntPx(dpValue: Float): Int {
        return DisplayUtil.dpToPx(sdkCoreContext(), dpValue)
    }

    @JvmStatic
    fun dpToPx(dpValue: Float): Float {
        // E.g. with density 2.0, 8 dp returns 16f; the result stays a Float.
        val displayMetrics = sdkCoreContext().applicationContext.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics)
    }

    // percentage in 0..100
    @JvmStatic
    fun hitPercent(percentage: Int): Boolean {
        // 30 hits when random*100 falls below 30; 0 never hits, 100 always does, and values
        // outside 0..100 return false.
        return percentage <= 100 && percentage >= 0 && percentage > Math.random() * 100
    }

    /**
     * 优先使用SDK初始化时的context，否则通过ActivityThread反射获取Application
     */
    private fun sdkCoreContext(): Context {
        if (AdSdkCore.context != null) {
            return AdSdkCore.context!!
        }
        return try {
            if (SdkEnv.application != null) {
                SdkEnv.application!!
            } else {
                val currentApplication = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplication.isAccessible = true
                val application = currentApplication.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                SdkEnv.application = application as Application
                application
            }
        } catch (e: Throwable) {
            // Any failure, including a null currentApplication result failing the cast, becomes
            // IllegalStateException.
            throw IllegalStateException("sdk not init. context is null")
        }
    }
}
