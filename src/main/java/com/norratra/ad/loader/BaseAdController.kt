/*
 * Base for controllers that request ads through adapters of type A and turn load results into
 * AdEvents. Construction seeds the shared params. A RequestDispatcher is created lazily with this
 * controller as its load listener, and the success, failure and preload callbacks store the
 * adapter, attach the listener and emit events. setAdListener wraps the caller's listener so the
 * controller's own onEvent sees events too. getS2SRequestParams builds a request, has an
 * interceptor fill its config, picks a serial or parallel handler for the dispatcher and returns
 * that handler's prepared request.
 */
package com.norratra.ad.loader

import android.content.Context
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.exception.AdException
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.parse.AdParseException
import com.norratra.ad.strategy.StrategyConfigIntercept
import org.json.JSONException

/**
 * BaseAdController
 * @Description: 广告控制器基类，负责发起广告请求并分发广告事件
 * A 为广告平台对应的适配器类型
 */
internal abstract class BaseAdController<A : AdAdapter> constructor(
    val context: Context,
    slotId: String
) :
    RequestDispatcher.LoadListener, AdController<A> {
    /** 代表 posId */
    var slotId: String
    /**
     * Shared request parameters, seeded in init and extended by prepareParams; each S2S request
     * gets a new AdParams built from it.
     */
    val params: AdParams

    // 广告对应的适配器对象
    var adapter: A? = null

    /**
     * Created on the first getFactory call, with this controller passed to the dispatcher.
     */
    private val lazyFactory: Lazy<RequestDispatcher<A>> = lazy { RequestDispatcher(this) }

    fun getFactory(): RequestDispatcher<A> = lazyFactory.value

    @JvmField
    protected var adListener: AdListener? = null

    /**
     * 加载广告时，传递的请求参数
     * 子类可以在此方法中，添加配置的透传参数
     */
    open fun prepareParams(params: AdParams) {}

    /**
     * slotId must be assigned before initParams, which writes it into params.
     */
    init {
        this.slotId = slotId
        params = AdParams()
        initParams()
    }

    /**
     * 解析广告字节数据
     */
    @Throws(AdParseException::class)
    override fun parseAdBytes(adapter: A, adData: ByteArray): List<Any>? {
        // The parse hooks and buildAdData return null here; subclasses override the ones their
        // network needs.
        return null
    }

    /**
     * 解析广告字符串数据
     */
    override fun parseAdDataObject(adapter: A, adData: String): Any? {
        return null
    }

    /**
     * 解析广告数据
     * @return List<AdInfo> 表示一个或者多个广告实例
     */
    override fun parseAdDataList(adapter: A, adData: String): List<Any>? {
        return null
    }

    @Throws(JSONException::class)
    override fun buildAdData(adapter: A): String? {
        return null
    }

    /**
     * 广告错误信息
     */
    abstract fun onError(error: AdException)

    /**
     * 广告结果处理
     */
    abstract fun onAdResponse(response: AdResponse)

    /**
     * 获取广告类型 String
     */
    abstract fun getAdType(): String
    /**
     * 广告事件回调
     */
    open fun onEvent(event: AdEvent) {}

    /**
     * putValue takes the value first and the key second; the identity hash gives each controller
     * instance its own ad_controller_id.
     */
    private fun initParams() {
        params.putValue(slotId, "slot_id")
        params.putValue(AdSdkCore.qimei, "qimei")
        params.putValue(AdSdkCore.qimeiVersion, "qimei_version")
        params.putValue(System.identityHashCode(this), "ad_controller_id")
    }

    /**
     * slotId 替换，进行posId映射
     */
    fun mapPosId(slotId: String?): String {
        // An explicit argument wins over custom_param's source_id. If no mapping is found,
        // this.slotId is returned unchanged, so a slot "A" without a mapping still yields "A".
        val source =
            slotId ?: params.getMap("custom_param")["source_id"]?.toString()
        val posId = AdSourceMapManager.mapToPosId(this.slotId, source)
        return if (posId.isNullOrEmpty()) {
            CoreLog.logInfo(
                TAG,
                "${System.identityHashCode(this)} 替换广告位失败，posId:" +
                    "${this.slotId}(source $source)未找到映射后的广告位"
            )
            this.slotId
        } else {
            ActionLogger.log(
                StringBuilder().append(System.identityHashCode(this))
                    .append(" 替换广告位成功，posId:").append(this.slotId)
                    .append("(source ").append(source).append(")映射后的真实广告位是"),
                posId,
                TAG
            )
            posId
        }
    }

    final override fun onPreloadFinish(success: Boolean, error: AdException?) {
        DebugLog.logBoolean("onPreloadFinish success:", success, TAG)
        // Success emits 10008 and failure 10009; error code and message are added only when an
        // error is passed.
        val actionType = if (success) 10008 else 10009
        adListener?.apply {
            val event = AdEvent.Builder(actionType)
            if (error != null) {
                event.addExtra(error.code, "errCode")
                event.addExtra(error.message ?: "", "errMsg")
            }
            onEvent(AdEvent(event))
        }
    }

    final override fun onSuccess(request: AdRequest, response: AdResponse) {
        // The adapter is stored and given the listener before onAdResponse, so the subclass sees
        // it; the 10001 event then carries the response params as extras.
        adapter = response.adapter as A?
        CoreLog.debug(TAG, "onLoadSuccess and get $adapter")
        adapter?.setAdListener(adListener)
        onAdResponse(response)
        adListener?.apply {
            val ext = response.params
            val event = AdEvent.Builder(10001)
                .apply {
                    ext?.let { addExtras(it.paramsMap) }
                }
            onEvent(AdEvent(event))
        }
    }

    /**
     * 请求未发出即失败（广告位不可用、频控）时，监听收到 10002
     */
    internal fun onAdFailed(error: AdException) {
        // Unlike onLoadFail, this emits 10002 only: it neither calls onError nor changes the
        // stored adapter.
        adListener?.apply {
            val event = AdEvent.Builder(10002)
            event.addExtra(error.code, "errCode")
            event.addExtra(error.message ?: "", "errMsg")
            onEvent(AdEvent(event))
        }
    }

    final override fun onLoadFail(request: AdRequest, error: AdException) {
        CoreLog.logError(TAG, "onLoadFail, adException = $error")
        // Replaces the stored adapter with the one in the error, which may be null; the 10002
        // event is sent before onError.
        adapter = error.adapter as A?
        adapter?.setAdListener(adListener)
        adListener?.apply {
            val adListenerError = AdEvent.Builder(10002)
            adListenerError.addExtra(error.code, "errCode")
            adListenerError.addExtra(error.message ?: "", "errMsg")
            onEvent(AdEvent(adListenerError))
        }
        onError(error)
    }

    /**
     * 设置广告事件监听，包装后同时交给当前适配器
     */
    open fun setAdListener(adListener: AdListener) {
        // The wrapper, not the raw listener, goes to the current adapter, so adapter events also
        // reach this controller's onEvent.
        this.adListener = WrapAdListener(adListener)
        adapter?.setAdListener(this.adListener)
    }

    internal inner class WrapAdListener(val adListener: AdListener?) : AdListener {
        override fun onEvent(
            event: AdEvent
        ) {
            // 10004 与 10005 事件不回调 onEvent
            when (event.eventType) {
                // Events 10004 and 10005 skip the controller's onEvent but are still forwarded to
                // the wrapped listener below.
                10004 -> {
                }
                10005 -> {
                }
                else -> {
                    this@BaseAdController.onEvent(event)
                }
            }
            adListener?.onEvent(event)
        }
    }

    /**
     * 获取 S2S 请求参数，广告位未配置或不允许请求时返回 null
     */
    @Throws(AdException::class, JSONException::class)
    fun getS2SRequestParams(): String? {
        val posConfig =
            PosConfigManager.getPosConfig(slotId, false)
        // Proceeds only when the slot has a config with requestAd set; otherwise it logs and
        // returns null.
        if (posConfig != null && posConfig.requestAd) {
            // prepareParams receives the shared params object itself, so values it adds stay in
            // params for later calls.
            val params = params.also { prepareParams(it) }
            // A missing or zero ad_request_timeout becomes 10000 ms; a value of 5000 is used as
            // is.
            val requestTimeout = params.getInt("ad_request_timeout", 0).let {
                if (it == 0) {
                    10000
                } else {
                    it
                }
            }
            val request = AdRequest(slotId, "native", AdParams(params), requestTimeout.toLong())
            val dispatcher = getFactory()
            // 根据配置拦截请求
            StrategyConfigIntercept().intercept(SilentChain(InterceptorContext(request)))
            val config = request.config
            if (config == null) {
                val error = -1 to "AdLoadInterceptor Ad Config is null."
                throw AdException(error.first, error.second, null)
            }
            // requestMode 2 selects the parallel handler; 1 and every other value select the
            // serial one.
            val strategy: BaseAdLoadHandler = when (config.requestMode) {
                1 -> SerialAdLoadHandler(this)
                2 -> ParallelAdLoadHandler(this)
                else -> SerialAdLoadHandler(this)
            }
            // The handler is stored on the dispatcher before preparing, so the dispatcher works
            // with the same handler that built the request.
            dispatcher.strategy = strategy
            return strategy.prepareRequest(request, config)
        }
        CoreLog.logWarnFlag(
            TAG,
            "[getS2SRequestParams] PosConfig is null or requestAd is false, " +
                "return. posId = $slotId"
        )
        return null
    }

    companion object {
        @JvmStatic
        fun shouldRequestByPb(controller: BaseAdController<*>, posConfig: PosConfigBean): Boolean {
            val pbProbability = posConfig.requestAdByPb
            // Math.random() * 100 lies in [0, 100), so a probability of 30 passes about 30% of the
            // time, 0 or less never passes and 100 or more always passes.
            val randomPb = Math.random() * 100
            CoreLog.logInfo(
                TAG, "requestAdByPb, probability:$pbProbability, random:" +
                    randomPb
            )
            return pbProbability > randomPb
        }

        private const val TAG = "BaseAdController"
    }
}
