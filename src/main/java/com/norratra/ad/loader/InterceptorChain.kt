/*
 * Runs a list of interceptors in order. Each one gets a new chain whose index is one past its own,
 * so calling proceed on that chain starts the next interceptor. With two interceptors, proceed at
 * index 0 runs the first, its proceed at index 1 runs the second, and that one's proceed at index
 * 2 reaches the end and calls onChainSuccess.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2

/**
 * Description: 广告请求过滤器链
 */
internal class InterceptorChain<A : AdAdapter>(
    override val context: InterceptorContext,
    private val interceptors: List<Interceptor2>,
    private val index: Int,
    private val callback: Interceptor2.InterceptorCallback2
) : Interceptor2.Chain {

    override fun proceed(context: InterceptorContext) {
        if (index >= interceptors.size) {
            callback.onChainSuccess(context)
            return
        }

        val chain = InterceptorChain<A>(
            context,
            interceptors,
            index + 1,
            callback
        )
        interceptors[index].intercept(chain)
    }

    override fun fail(context: InterceptorContext, exception: AdException) {
        callback.onChainError(context, exception)
    }
}
