/*
 * Logs the success or failure of one slider card interactive report. Each log line carries the
 * position and type given at construction.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError

class SliderCardReportCallback(
    val position: Int,
    val type: Int,
) : RequestTypeCallback<String> {
    override fun onResponse(request: Request, response: String) {
        CoreLog.d(
            "SliderCardReportManager",
            "reportInteractive(position:$position, type:$type) success, response:$response"
        )
    }

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.d(
            "SliderCardReportManager",
            "reportInteractive(position:$position, type:$type) fail, error:$error"
        )
    }

    /**
     * Request start is ignored, and only the outcome is logged.
     */
    override fun onRequestStart() {
    }
}
