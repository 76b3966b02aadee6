package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.kg.evvivo.loader.business.UpdateEvvivoBundleInfoInterface
import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.util.EvvivoLoaderExceptionReporter
import com.tencent.mtt.hippy.adapter.exception.DefaultExceptionHandler
import com.tencent.mtt.hippy.common.HippyJsException

/**
 * The container's default engine exception handler for one bundle: script and native errors go to
 * EvvivoLoaderExceptionReporter (its callback and the log) named by the bundle's project, then to
 * the engine's default handling. The bundle info is updated in place when the bundle changes.
 */
open class DefaultEvvivoExceptionHandler(val evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) :
    DefaultExceptionHandler(), UpdateEvvivoBundleInfoInterface {

    override fun handleJsException(exception: HippyJsException?) {
        if (exception != null) {
            EvvivoLoaderExceptionReporter.report(exception, "js exception, project=${evvivoBusinessBundleInfo.projectName}")
        }
        super.handleJsException(exception)
    }

    override fun handleNativeException(exception: Exception?, isJsException: Boolean) {
        if (exception != null) {
            EvvivoLoaderExceptionReporter.report(exception, "native exception, project=${evvivoBusinessBundleInfo.projectName}, isJs=$isJsException")
        }
        super.handleNativeException(exception, isJsException)
    }

    override fun setEvvivoBusinessBundleInfo(evvivoBusinessBundleInfo: EvvivoBusinessBundleInfo) {
        this.evvivoBusinessBundleInfo.updateEvvivoBusinessBundleInfoValue(evvivoBusinessBundleInfo)
    }
}
