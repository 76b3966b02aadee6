/*
 * Ends an interceptor chain for one ad request. Success needs a response in the context. Both
 * outcomes mark the request complete with PreloadTracker and then set the dispatcher's
 * pendingCount back to 1, and the cached flag decides whether the listener hears onPreloadFinish
 * or the onSuccess/onLoadFail pair.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tracker.PreloadTracker

/**
 * Description:广告拉取是否成功监听
 */
class LoadCallback(
    val request: AdRequest,
    val cached: Boolean,
    val listener: RequestDispatcher.LoadListener,
    val dispatcher: RequestDispatcher<AdAdapter>
) : Interceptor2.InterceptorCallback2 {

    override fun onChainSuccess(context: InterceptorContext) {
        val response = context.response
        // A chain that ends without a response becomes an error with code -2, so the listener is
        // told of a failure and not a success.
        if (null == response) {
            onChainError(context, AdException(-2, "response is null.", null))
            return
        }
        PreloadTracker.onRequestComplete(request.params, request.slotId)
        ActionLogger.logAction(
            StringBuilder("请求广告成功 code: ").append(response.errorCode).append(", msg: "),
            response.msg, "AdLoader"
        )
        if (cached) {
            listener.onPreloadFinish(true, null)
        } else {
            listener.onSuccess(request, response)
        }
        dispatcher.pendingCount.set(1)
    }

    override fun onChainError(context: InterceptorContext, exception: AdException) {
        CoreLog.logWarn("AdLoader", "请求广告失败 throw adException:$exception")
        PreloadTracker.onRequestComplete(request.params, request.slotId)
        if (cached) {
            listener.onPreloadFinish(false, exception)
        } else {
            listener.onLoadFail(request, exception)
        }
        dispatcher.pendingCount.set(1)
    }
}
