/*
 * Answers the dev report bridge action by logging the request's instance id and replying with an
 * empty DefaultResponse.
 */
package com.zaltatro.android.evvivo.container

import com.lordaren.lib_webbridge.api.tmebase.base.DevReportReq
import com.lordaren.lib_webbridge.api.tmebase.base.TmebaseReportApiProxyDefault
import com.lordaren.lib_webbridge.api.tmebase.common.DefaultResponse
import com.lordaren.lib_webbridge.core.BridgeAction
import com.lordaren.lib_webcontain_base.util.WLog

class EvvivoReportApiProxy : TmebaseReportApiProxyDefault() {

    companion object {
        private const val TAG = "DemoTmebaseReportApiProxy"
    }

    override fun doActionTmebaseReportApidevReport(action: BridgeAction<DevReportReq, DefaultResponse>): Boolean {
        WLog.i(TAG, "doActionTmebaseReportApidataReadyReport:" + action.req.instanceId)
        // The caller gets an empty response right away, and returning true marks the action as
        // handled by this proxy.
        action.rspBack.callback(DefaultResponse())
        return true
    }
}
