/*
 * Callback for a network request whose string response is only logged. Success and failure each
 * write an error-level log entry, and request start does nothing.
 */
package com.norratra.ad.nativeasset2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError

class ReportCallback : RequestTypeCallback<String> {

    override fun onRequestStart() {

    }

    override fun onFailure(request: Request, error: RequestError) {
        CoreLog.e("TMEBaseNativeAdAsset", "播放失败上报失败")
    }


    override fun onResponse(request: Request, response: String) {
        val responseData = response.let {
            it as String?
        }
        CoreLog.e("TMEBaseNativeAdAsset", "播放失败上报成功 $responseData")
    }
}
