package com.norratra.ad.log3

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.proxy.ProxyFactory

object CoreLog {
    @JvmField
    @Volatile
    var logger: TMELog? = null

    @JvmStatic
    fun getLogger(): TMELog  = logger ?: ProxyFactory.getProxy() as TMELog

    /**
     * The thread id lets interleaved callbacks be told apart, as in "UniSDK_12:AdLoader".
     */
    private fun buildTag(tag: String) = "UniSDK_" + Thread.currentThread().id + ":" + tag

    @JvmStatic
    fun debug(tag: String, msg: String) {
        // Each method does nothing unless AdSdkCore.logEnabled is set, so no logger is looked up
        // when logging is off.
        if (AdSdkCore.logEnabled) {
            getLogger().d(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logException(tag: String, msg: String, t: Throwable) {
        if (AdSdkCore.logEnabled) {
            getLogger().e(buildTag(tag), msg, t)
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().e(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().i(buildTag(tag), msg)
        }
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        if (AdSdkCore.logEnabled) {
            getLogger().w(buildTag(tag), msg)
        }
    }
}
