/*
 * Runs when a request must fall back to the http channel. If an event was supplied, it reports the
 * downgrade. It then resends the same request through RequestManager2 with the caller's callback,
 * and records the load mode as select or preload depending on fromSelect.
 */
package com.norratra.ad.operationsplash

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.base.quic.jni.DegradeCallback
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent

/**
 * 降级走 http 通道的回调
 */
internal class HttpDowngradeCallback(
    private val reportEvent: ReportEvent?,
    private val fromSelect: Boolean
) : DegradeCallback {

    override fun call(request: Request, cause: String, callback: RequestTypeCallback<NetResponse>) {
        // 上报降级上报
        reportEvent?.let {
            // The fields are set on the copy() result, not on reportEvent itself. When there is no
            // event, nothing is reported but the resend still happens.
            AttaReportManager.reportModel(
                it.copy().also { c ->
                    c.action = "request_fail"
                    c.category = "downgrade"
                    c.reason = cause
                    c.count = 2
                }
            )
        }

        CoreLog.d(
            "OperationAdLoader",
            "down grade to http request"
        )
        RequestManager2.getInstance().send(request, callback)

        // 修改通道记录
        ApiHosts.updateLoadMode(if (fromSelect) "select" else "preload")

    }

}
