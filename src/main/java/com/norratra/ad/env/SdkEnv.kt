/*
 * Holds process-wide SDK environment state and answers questions about it: which Context to use,
 * whether the build is debuggable, and whether this is a test, gray or demo environment. The
 * fields are volatile and filled lazily, so getContext and isDemo store what they resolve on the
 * first call and later calls read that stored value.
 */
package com.norratra.ad.env

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import com.norratra.ad.core.AdSdkCore

/**
 * SDK运行环境
 */
object SdkEnv {

    private const val TAG = "UniSDK_SdkEnv"

    @JvmField
    @Volatile
    var application: Application? = null

    @JvmField
    @Volatile
    var debugFlag: Boolean? = null

    @JvmField
    @Volatile
    var demoFlag: Boolean? = null

    /** whether this process is 64-bit; null until TaskExecutor first checks it */
    @JvmField
    @Volatile
    var is64Bit: Boolean? = null


    /**
     * 是否为广告平台测试环境
     */
    @JvmStatic
    fun isCoreDebug() = AdSdkCore.isTestEnv()

    /**
     * 是否处于DEBUG编译期
     */
    @JvmStatic
    fun isDebuggable(): Boolean {
        // Tests the FLAG_DEBUGGABLE bit of the host app's ApplicationInfo, so it needs getContext
        // to succeed.
        return (getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Whether every error is reported, skipping the sampling: as in ErrorReporter, debuggable
     * builds always report.
     */
    @JvmStatic
    fun isReportAll(): Boolean = isDebuggable()

    @JvmStatic
    fun isTestEnv(): Boolean {
        // True if any one of the platform test flag, a debuggable build or the gray switch is set.
        return isCoreDebug() || isDebuggable() || AdSdkCore.grayEnabled
    }

    /**
     * 直接获取context
     */
    @JvmStatic
    fun getContext(): Context {
        // Lookup order is AdSdkCore.appContext, then the cached application, then
        // ActivityThread.currentApplication through reflection, whose result is cached in
        // application. Any failure, including a null result failing the cast, surfaces as
        // IllegalStateException.
        return AdSdkCore.appContext ?: try {
            if (application != null) {
                application!!
            } else {
                //通过反射获取当前application
                val method =
                    Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")

                method.isAccessible = true
                val value = method.invoke(null)
                Log.i(TAG, "getContext from invoke $value")
                application = value as Application
                value
            }

        } catch (throwable: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * 当前环境是否为Demo
     */
    @JvmStatic
    fun isDemo(): Boolean {
        val demo = demoFlag
        if (demo != null) {
            return demo
        }
        // Demo detection is a substring match on the package name, computed once and cached in
        // demoFlag.
        val value = getContext().packageName.contains("com.norratra.demo")
        Log.i(TAG, "isDemo:$value")
        demoFlag = value
        return value
    }
}
