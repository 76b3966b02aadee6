// Stand-in for the render view delegator callbacks of the Kuikly UI framework (com.tencent.kuikly; no registry
// serves it): what a page host (activity/fragment) answers to the render engine and hears from it. Defaults:
// code runs built in (JVM), no own class loader, no preload/replace/sync, no monitors, nothing registered, callbacks do nothing.
package com.tencent.kuikly.core.render.android.expand

import app.bridge.CallStage
import app.jalderel.context.JalderelClassLoader
import app.jalderel.launch.LaunchData
import app.jalderel.performance.PerformanceData
import app.jalderel.performance.PerformanceMonitorType
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.context.c_2
import com.tencent.kuikly.core.render.android.context.d_2

interface KuiklyRenderViewDelegatorDelegate {
    fun coreExecuteMode(): c_2 = c_2.JVM

    fun coreExecuteModeX(): d_2 = d_2(coreExecuteMode())

    /** The loader for a DEX page's code; null lets the engine load it itself. */
    fun getJalderelClassLoader(contextCode: String): JalderelClassLoader? = null

    fun useHostDisplayMetrics(): Boolean = false

    fun enableContextReplace(): Boolean = false

    fun enablePreloadClass(): Boolean = false

    fun enablePreloadCoreClassInDexMode(): Boolean = false

    fun syncSendEvent(event: String): Boolean = false

    fun syncRenderingWhenPageAppear(): Boolean = false

    fun softInputMode(): Int? = null

    fun onPageLoadComplete(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
    }

    fun onPageLoadComplete(isSucceed: Boolean, errorReason: CallStage?, executeMode: d_2) {
    }

    fun onUnhandledException(throwable: Throwable, callStage: CallStage, executeMode: c_2) {
    }

    fun onUnhandledException(throwable: Throwable, callStage: CallStage, executeMode: d_2) {
    }

    fun onGetLaunchData(launchData: LaunchData) {
    }

    fun onGetPerformanceData(performanceData: PerformanceData) {
    }

    fun performanceMonitorTypes(): List<PerformanceMonitorType> = emptyList()

    fun onJalderelRenderViewCreated() {
    }

    fun onJalderelRenderContentViewCreated() {
    }

    fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
    }

    fun registerExternalRenderView(jalderelRenderExport: IKuiklyRenderExport) {
    }

    fun registerTDFModule(tdfModuleExport: IKuiklyRenderExport) {
    }

    fun registerViewExternalPropHandler(jalderelRenderExport: IKuiklyRenderExport) {
    }
}
