/*
 * Starts ad loads for an AdController in two ways. The synchronous loadAd runs
 * StrategyConfigIntercept on a chain that ignores its outcome, reads request.config, picks a
 * handler by requestMode and returns what loadWithMadStrategy yields. The listener form runs
 * StrategyConfigIntercept and then AdLoadInterceptor on an InterceptorChain and reports back
 * through LoadCallback.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2
import com.norratra.ad.strategy.StrategyConfigIntercept
import java.util.concurrent.atomic.AtomicInteger

/**
 * Description: 请求调度器，提供根据请求参数发起请求能力
 * 职责1：根据「请求模式」为不同请求提供不同「执行调度器」
 * 职责2：对外提供广告请求{@link loadAd}接口能力
 */
class RequestDispatcher<A : AdAdapter>
    constructor(private val controller: AdController<A>) {

    @JvmField
    var strategy: BaseAdLoadHandler? = null

    @Throws(AdException::class)
    fun loadAd(request: AdRequest): A? {
        val interceptorContext = InterceptorContext(request)
        //以不回调结果的链执行策略配置过滤器
        StrategyConfigIntercept().intercept(object : Interceptor2.Chain {
            override val context: InterceptorContext = interceptorContext

            override fun proceed(context: InterceptorContext) {
            }

            override fun fail(context: InterceptorContext, exception: AdException) {
            }
        })
        val config = request.config
        // If config is still null this throws with code -1. Otherwise the chosen handler is kept
        // in the public strategy field after the method returns.
        if (config == null) {
            val error = -1 to "AdLoadInterceptor Ad StrategyConfig is null."
            throw AdException(error.first, error.second, null)
        }

        //获取对应请求模式调度器，从配置中获取
        strategy = when (config.requestMode) {
            2 ->
                ParallelAdLoadHandler(controller)
            else ->
                SerialAdLoadHandler(controller)
        }
        // Because A is erased to its bound, the safe cast gives null only when the result is not
        // an AdAdapter.
        return strategy?.loadWithMadStrategy(
            request, request.config!!
        ) as? A
    }

    @JvmField
    val pendingCount = AtomicInteger(1)

    /**
     * 发起请求：策略配置过滤器、加载过滤器依次执行，结果经 [LoadCallback] 回到 [listener]。
     * 加载中 pendingCount 为 2，结束后由 LoadCallback 置回 1
     */
    fun loadAd(request: AdRequest, listener: LoadListener) {
        // This is set before the chain starts because the chain may finish and set the count back
        // to 1 inside proceed itself.
        pendingCount.set(2)
        val context = InterceptorContext(request)
        val interceptors = listOf(StrategyConfigIntercept(), AdLoadInterceptor(controller))
        @Suppress("UNCHECKED_CAST")
        val callback = LoadCallback(request, false, listener, this as RequestDispatcher<AdAdapter>)
        InterceptorChain<A>(context, interceptors, 0, callback).proceed(context)
    }

    interface LoadListener {

        fun onLoadFail(adRequest: AdRequest, adException: AdException)

        fun onSuccess(adRequest: AdRequest, adResponse: AdResponse)

        fun onPreloadFinish(isSuccess: Boolean, adException: AdException?)
    }
}
