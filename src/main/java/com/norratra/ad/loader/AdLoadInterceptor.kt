/*
 * Loads ads as one step of an interceptor chain. It picks a parallel or serial load handler from
 * the request's config, starts the handler's timeout, and starts the load through a
 * CallbackWrapper around a ChainCallback. The chain moves on only through ChainCallback, which
 * stores the response and proceeds or fails the chain, so this step can finish after intercept has
 * returned.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.Interceptor2

class AdLoadInterceptor<A : AdAdapter>(private val controller: AdController<A>) :
    Interceptor2 {
    override fun intercept(chain: Interceptor2.Chain) {
        // The cast means only an InterceptorChain can be passed here, and its context is what
        // ChainCallback fills in later.
        chain as InterceptorChain<A>
        val context = chain.context
        val adRequest = context.request
        val config = adRequest.config
        if (config == null) {
            val error = -1 to "AdLoadInterceptor Ad Config is null."
            throw AdException(error.first, error.second, null)
        }
        // requestMode 2 selects the parallel handler, and every other value falls back to serial.
        val serialLoadHandler = when (config.requestMode) {
            2 -> ParallelAdLoadHandler(controller)
            else -> SerialAdLoadHandler(controller)
        }
        val loadCallback = ChainCallback(context, chain)
        serialLoadHandler.startTimeout(adRequest.timeout.toLong(), loadCallback)
        //取第一个AMS策略的appId
        config.strategies?.find { it.advertiser == "AMS" }?.let {
            serialLoadHandler.appId = it.appId
        }
        //所有的异步请求均从到callback到CallbackWrapper后回到ChainCallback
        serialLoadHandler.doLoad(
            adRequest,
            config, CallbackWrapper(serialLoadHandler, loadCallback)
        )
    }

    class ChainCallback(
        private val context: InterceptorContext,
        private val chain: Interceptor2.Chain
    ) : AdDataParser.AdLoadCallback {
        override fun onResponse(response: AdResponse) {
            context.response = response
            // The chain held here already points past this interceptor, so proceeding runs the
            // next one or reports success if none remain.
            chain.proceed(context)
        }

        override fun onError(exception: AdException) {
            chain.fail(context, exception)
        }
    }
}
