package app.bridge.modules

import app.jalderel.bridge.callBridgeMethod
import com.tencent.kuikly.core.module.Module

class ReportModule : Module() {
    override fun moduleName(): String = "KKReportModule"

    fun reportEvent(event: BridgeRequest) {
        // No callback is passed, so the caller gets no result back.
        callBridgeMethod(this, "reportBI", event.toPayload(), null)
    }
}
