/*
 * A chain whose proceed and fail do nothing, so an interceptor run on it has no next step and its
 * result goes nowhere.
 */
package com.norratra.ad.loader

import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2

/**
 * 静默模式
 */
internal class SilentChain(override val context: InterceptorContext) : Interceptor2.Chain {
    override fun proceed(context: InterceptorContext) {}
    override fun fail(context: InterceptorContext, exception: AdException) {}
}
