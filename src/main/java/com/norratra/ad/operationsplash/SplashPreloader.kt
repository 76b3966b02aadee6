/*
 * Passes preload results on to an ad load listener. On success it asks the loader to preload the
 * returned ads' materials, then posts the success notifications through TaskExecutor. On failure
 * it turns the LoadException into an AdError2 and notifies the listener at once.
 */
package com.norratra.ad.operationsplash

import com.norratra.ad.adapter.mad.splash.MADSplashPreloadAdapter.Callback2
import com.norratra.ad.adsdata.AdError2
import com.norratra.ad.listener.AdLoadListener
import com.norratra.ad.loader.LoadException
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.MAdResponse

/**
 * 开屏预加载回调
 */
class SplashPreloader(private val loader: OperationSplashPreloader, listener: Callback2) : PreloadCallback {

    private val listener : AdLoadListener = listener
    fun onSuccess(response: MAdResponse) {
        CoreLog.d("OperationSplashPreloader", "preload 发起运营闪屏预加载 成功")
        loader.preloadMaterials(response.adList, listener)
        TaskExecutor.post4 {
            listener.onLoadSuccess(response.adList)
            // The extra map's "param" entry lists each ad's customParam in adList order.
            listener.onLoadSuccessExtra(
                mapOf("param" to response.adList.map {
                    it.customParam
                })
            )
        }
    }

    override fun onPreloadFailed(exception: LoadException) {
        CoreLog.d("OperationSplashPreloader", "preload 发起运营闪屏预加载 失败")
        listener.onLoadFailed(
            AdError2(exception.errorCode, "${exception.errorMsg}}")
        )
    }
}
