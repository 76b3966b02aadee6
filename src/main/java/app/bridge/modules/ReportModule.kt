/*
 * Forwards the payload of a BridgeRequest as a native reportBI call with no callback.
 */
package app.bridge.modules

import com.tencent.kuikly.core.module.Module

class ReportModule : Module() {
    override fun moduleName(): String = "KKReportModule"

    fun reportEvent(event: BridgeRequest) {
        toNative(false, "reportBI", event.toPayload().toString(), null, false)
    }
}
