/*
 * Logs the outcome of a pre-connection request, treating response code 0 as success, and closes
 * each response it receives.
 */
package com.norratra.ad.intercept

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError

class PreconnectCallback : RequestTypeCallback<NetResponse> {
    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.info("CoreAds", "预建链失败")
    }

    override fun onRequestStart() {
    }

    override fun onResponse(request: Request, response: NetResponse) {
        CoreLog.info("CoreAds", if (response.code == 0) "预建链成功" else "预建链失败")
        // The body is never read; closing only releases the response.
        response.close()
    }
}
