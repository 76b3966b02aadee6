package com.lordaren.lib_webbridge.api.tmebase.base

import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse
import com.lordaren.lib_webbridge.core.BridgeAction
import com.lordaren.lib_webbridge.core.BridgeProxyBase

/**
 * The tmebase ReportApi proxy with nothing handled: each doAction returns false (not handled) until
 * the host overrides it.
 */
open class TmebaseReportApiProxyDefault : BridgeProxyBase() {
    open fun doActionTmebaseReportApidevReport(action: BridgeAction<DevReportReq, DefaultResponse>): Boolean {
        return false
    }
}
