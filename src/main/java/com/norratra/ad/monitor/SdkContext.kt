/*
 * Resolves an application Context once, on first access: the core's appContext first, then
 * SdkEnv.application, and last the running Application obtained by reflection, which is stored
 * back into SdkEnv.
 */
package com.norratra.ad.monitor

import android.app.Application
import android.content.Context
import android.util.Log
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv

object SdkContext {

    val context: Context

    init {
        context = AdSdkCore.appContext ?: try {
            SdkEnv.application ?: run {
                // 未初始化时通过 ActivityThread 获取当前 Application
                val currentApplication = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplication.isAccessible = true
                val application = currentApplication.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                SdkEnv.application = application as Application
                application
            }
        } catch (e: Throwable) {
            // Any failure in the fallback, including the lookup or the cast, surfaces as this
            // exception, so reading context throws instead of yielding null.
            throw IllegalStateException("sdk not init. context is null")
        }
    }
}
