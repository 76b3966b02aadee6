package com.norratra.ad.config2

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2

/**
 * ConfigManager2，广告 SDK 的远端配置拉取（SDK 全局配置、策略、开屏配置）。
 * Each request is built by the caller and sent through RequestManager2; the caller's callback gets
 * the response body, or "" when the request fails (callers read an empty body as a failure).
 */
object ConfigManager2 {
    private const val TAG = "ConfigManager2"

    private val storage by lazy { AdConfigStorage.create() }

    @JvmStatic
    fun requestConfig(type: String, requestBuilder: () -> Request, callback: (String?) -> Unit) {
        val request = requestBuilder()
        CoreLog.logInfo(TAG, "requestConfig $type")
        RequestManager2.getInstance().enqueue(request, object : RequestTypeCallback<String> {
            override fun onRequestStart() {
            }

            override fun onResponse(request: Request, response: String) {
                callback(response)
            }

            override fun onFailure(request: Request, error: RequestError) {
                CoreLog.logError(TAG, "requestConfig $type failed: $error")
                callback("")
            }
        })
    }

    /** The stored update times of the configs, sent with ad requests. */
    @JvmStatic
    fun getDefaultTimes(): List<Long> = storage.getConfigTimeList()
}
