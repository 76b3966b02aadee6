/*
 * Adapts the layout engine's logging interface onto CoreLog and prefixes every tag with "TMEVL_"
 * so these entries can be filtered as a group. Debug and verbose output is emitted only when
 * SdkEnv reports a debuggable build. Warning, error and info messages are forwarded in every
 * build.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.vnutil.tool.VLLogger
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog

/**
 * VectorLayout对应的日志打印类型
 */
class AdLogger : VLLogger.IVLLog {

    override fun d(tag: String, message: String) {
        if (SdkEnv.isDebuggable()) {
            CoreLog.d("TMEVL_$tag", message)
        }
    }

    override fun v(tag: String, message: String) {
        if (SdkEnv.isDebuggable()) {
            CoreLog.v("TMEVL_$tag", message)
        }
    }

    override fun w(tag: String, message: String) {
        CoreLog.logWarn("TMEVL_$tag", message)
    }

    override fun w(tag: String, message: String, throwable: Throwable) {
        CoreLog.logWarn("TMEVL_$tag", message)
    }

    override fun e(tag: String, message: String) {
        CoreLog.logError("TMEVL_$tag", message)
    }

    override fun e(tag: String, message: String, throwable: Throwable) {
        CoreLog.logError("TMEVL_$tag", message)
    }

    override fun i(tag: String, message: String) {
        CoreLog.logInfo("TMEVL_$tag", message)
    }

    /**
     * Nothing is buffered in this class, so there is nothing to flush.
     */
    override fun upload() {}
}
