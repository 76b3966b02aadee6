/*
 * Holds shared state for the Olympic cards' rotation. rotateInfoCache is filled by the adapter as
 * cards are bound, and rawYOffset is computed once when the object is first accessed. The cache is
 * a ConcurrentHashMap, so threads can read and write it concurrently.
 */
package com.norratra.ad.olympicbanner

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.storage2.ScreenUtil
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

internal object RotateAnimationHelper {
    val rotateInfoCache = ConcurrentHashMap<Int, ItemViewRotateInfo>()

    val rawYOffset: Int

    /**
     * Prefers AdSdkCore.context, then SdkEnv.application, then ActivityThread.currentApplication
     * through reflection, and caches the last in SdkEnv.application. If all fail, the
     * IllegalStateException aborts object initialization and the first access to
     * RotateAnimationHelper throws.
     */
    init {
        // SDK 未设置 context 时，通过 ActivityThread 反射获取 Application
        val context: Context = if (AdSdkCore.context == null) {
            try {
                if (SdkEnv.application != null) {
                    SdkEnv.application!!
                } else {
                    val method: Method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    SdkEnv.application = application as Application
                    application
                }
            } catch (throwable: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            AdSdkCore.context!!
        }
        // 48% of the screen width, truncated; a width of 1080 gives 518.
        rawYOffset = (ScreenUtil.getScreenWidth(context) * 0.48f).toInt()
    }

    data class ItemViewRotateInfo(
        val itemView: View, val initDegree: Float, val finalDegree: Float
    )
}
