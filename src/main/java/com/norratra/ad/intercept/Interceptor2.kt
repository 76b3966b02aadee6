/*
 * Defines a filter chain for ad requests. Each Interceptor2 receives the Chain, reads its
 * InterceptorContext, and ends its step with proceed or fail. The outcome of the whole chain
 * reaches an InterceptorCallback2 as success or error.
 */
package com.norratra.ad.intercept

import com.norratra.ad.exception.AdException
import com.norratra.ad.loader.InterceptorContext

/**
 * 广告请求过滤器：一个过滤器处理请求上下文后，让链继续（proceed）或以错误结束（fail）
 */
interface Interceptor2 {

    fun intercept(chain: Chain)

    /**
     * 过滤器链：持有当前请求上下文
     */
    interface Chain {
        val context: InterceptorContext

        /** 交给下一个过滤器，最后一个之后链成功 */
        fun proceed(context: InterceptorContext)

        /** 以错误结束整条链，后面的过滤器不再执行 */
        fun fail(context: InterceptorContext, exception: AdException)
    }

    /**
     * 整条链的结果回调
     */
    interface InterceptorCallback2 {
        fun onChainSuccess(context: InterceptorContext)

        fun onChainError(context: InterceptorContext, exception: AdException)
    }
}
