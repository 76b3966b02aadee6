/*
 * Connects a WebView page to native ad features. The page calls named handlers on a WebBridge,
 * passing a JSON payload and a response callback, and each handler hands the payload to WebAdImpl,
 * its bridge or rewardAdManager, task loaders, or the network layer. The reply goes back through
 * the callback. All handlers share one mutable loadAdParams, which gets a fresh trace id and
 * per-request reward options before it is passed to the loaders. Call initWebBridge once after
 * construction so that every handler is in place before the page calls it.
 * shouldOverrideUrlLoading forwards URL loads to the bridge, and release tears everything down.
 */
package com.norratra.ad.integration.web

import android.content.Context
import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.norratra.ad.TMEAds
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.apptask2.AppActiveTaskWebAdapter
import com.norratra.ad.apptask3.ActiveTaskLoader
import com.norratra.ad.appdownload.AppDownloadTask
import com.norratra.ad.appdownload.AppTaskAdLoader
import com.norratra.ad.base.net.Request
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.web.LocalWebServerManager
import com.norratra.ad.web.registerHandlers
import com.norratra.ad.webad.ReportBatchCallback
import com.norratra.ad.webad.RewardAdManager
import com.norratra.ad.webad.WebAdBridge
import com.norratra.ad.webad.WebAdImpl
import com.norratra.ad.webbridge.WebBridge
import com.norratra.ad.webhelper.AdParamsBuilder
import com.norratra.ad.webhelper.WebResultSender
import com.norratra.ad.webreward.RewardAdHolder
import org.json.JSONObject
import java.util.ArrayList

/**
 * Each instance owns one WebAdImpl and one WebBridge for the given web view. All handlers are
 * lambdas that capture this instance, so they read the loadAdParams field when they run, not when
 * they are registered.
 */
@Keep2
class TMEWebAD(context: Context, val webView: IWebViewBridgeProxy, loadAdParams: LoadAdParams) {

    /**
     * Replaced by setLoadParams and changed in place by several handlers. Values written by one
     * request, such as member level or login ids, stay for later requests unless they are
     * overwritten.
     */
    private var loadAdParams: LoadAdParams = loadAdParams

    init {
        TMEAds.isInitialized()
    }

    /**
     * Holds the ad bridge, the rewardAdManager (with its holders map) and a webBridge property
     * that initWebBridge fills in at its end.
     */
    private val webAdImpl = WebAdImpl(context)
    /**
     * Every handler below is registered on this bridge, and release tears it down.
     */
    private val webBridge = WebBridge(webView)

    /**
     * Stores a newly generated request id under "trace_id" (value first, then key), replacing the
     * previous one. Calling it before reqAd, reqActiveTask, reqRewardAd, cachePreload and cacheGet
     * gives each of those requests its own id.
     */
    private fun updateTraceId(adParams: LoadAdParams) {
        adParams.params.putValue(AmsDeviceUtil.generateRequestId(), "trace_id")
    }

    /**
     * Registers every page-callable handler, first the ad, task and report handlers and then the
     * reward handlers. It finishes by giving webAdImpl this bridge.
     */
    fun initWebBridge() {
        CoreLog.logInfo(TAG, "initWebBridge, this= $this")
        // Runs first so that "web_ad_switch" is already set on the params object that
        // registerHandlers receives next.
        setLoadParams(loadAdParams)
        // Adds further handlers from the web package, using the params object current at this
        // moment.
        registerHandlers(webBridge, webView, loadAdParams)
        //总请求接口
        webBridge.registerHandler("reqAd") { data, responseCallback ->
            CoreLog.logInfo(TAG, "req data: $data")
            // A payload that is not a JSONObject is only logged, and responseCallback is never
            // invoked. The same pattern is used by the handlers below.
            if (data is JSONObject) {
                updateTraceId(loadAdParams)

                // Sends the page's request together with the shared params, which now carry the
                // new trace id. The JSON that WebAdImpl returns is relayed unchanged.
                webAdImpl.requestAd(data, loadAdParams) { json ->
                    if (AdSdkCore.isTestEnv()) {
                        // The full response is logged only in the test environment.
                        CoreLog.logInfo(TAG, "req rsp: $json")
                    }
                    responseCallback.respond(json)
                }
            } else {
                CoreLog.logInfo(TAG, "req jsonError")
            }
        }

        //专属的展现接口
        webBridge.registerHandler("exposeAd") { data, responseCallback ->
            if (data is JSONObject) {
                // The result code arrives as an Int and is passed to the page as is. The switch to
                // the UI thread happens before respond is called.
                webAdImpl.bridge.exposeAd(data, object : ValueCallback<Int> {
                    override fun onReceiveValue(json: Int) {
                        //转到主线程回调
                        TaskExecutor2.runOnUiOrPost {
                            responseCallback.respond(json)
                        }
                    }
                })
            } else {
                CoreLog.logInfo(TAG, "exposeAd jsonError")
            }
        }

        //专属的点击接口
        webBridge.registerHandler("clickAd") { data, responseCallback ->
            if (data is JSONObject) {
                CoreLog.logInfo(TAG, "clickAd")
                val callback = ValueCallback<Int> { json ->
                    CoreLog.logInfo(TAG, "clickAd: $json")
                    responseCallback.respond(json)
                }
                // The "useReward" flag is read with optBoolean, so a missing key means false and
                // the normal click path is taken. With true, the click goes to the reward manager.
                if (data.optBoolean("useReward")) {
                    webAdImpl.rewardAdManager.clickReward(data, callback)
                } else {
                    webAdImpl.bridge.apply {
                        // Points the bridge at webAdImpl.webBridge before clicking. That property
                        // is assigned at the end of initWebBridge, so any click the page makes
                        // afterwards sees this class's bridge.
                        webBridge = webAdImpl.webBridge
                        clickAd(data, callback)
                    }
                }
            } else {
                CoreLog.logInfo(TAG, "clickAd jsonError")
            }
        }

        //释放
        webBridge.registerHandler("releaseAd") { data, responseCallback ->
            if (data is JSONObject) {
                CoreLog.logInfo(TAG, "releaseAd: $data")
                val callback = ValueCallback<Int> { json ->
                    CoreLog.logInfo(TAG, "releaseAd: $json")
                    responseCallback.respond(json)
                }
                // The page's payload selects what to release. The overall release() passes null
                // here instead.
                webAdImpl.bridge.releaseAd(data, callback)
            } else {
                CoreLog.logInfo(TAG, "releaseAd jsonError")
            }
        }

        //汇报
        webBridge.registerHandler("reportAd") { data, responseCallback ->
            if (data is JSONObject) {
                CoreLog.logInfo(TAG, "reportAd")
                val callback = ValueCallback<Int> { json ->
                    CoreLog.logInfo(TAG, "reportAd: $json")
                    responseCallback.respond(json)
                }
                // Forwards the report payload. The Int result is relayed as the reply.
                webAdImpl.bridge.reportAd(data, callback)
            } else {
                CoreLog.logInfo(TAG, "releaseAd jsonError")
            }
        }

        //获取APK信息
        webBridge.registerHandler("getApkInfo") { data, responseCallback ->
            if (data is JSONObject) {
                CoreLog.logInfo(TAG, "getApkInfo")
                val callback = ValueCallback<String> { info ->
                    CoreLog.logInfo(TAG, "getApkInfo: $info")
                    responseCallback.respond(info)
                }
                // The APK information comes back as a String and is passed to the page unparsed.
                webAdImpl.bridge.getApkInfo(data, callback)
            } else {
                CoreLog.logInfo(TAG, "getApkInfo jsonError")
            }
        }
        //提供注册调起下载的监听器能力
        webBridge.registerHandler("registerAPKDownloadListener") { data, responseCallback ->
            CoreLog.logInfo(TAG, "registerAPK")
            try {
                // Each download event from the GlobalSetting listener is posted to the UI thread,
                // turned into JSON and pushed to the page's "TMEAdApkDownloadEvent" handler
                // without a reply callback. The payload of this call is ignored.
                GlobalSetting.registerTangramAPKDownloadListener { info ->
                    TaskExecutor2.runOnUiOrPost {
                        try {
                            // Event details are logged only in the test environment.
                            if (AdSdkCore.isTestEnv()) {
                                CoreLog.logInfo(
                                    "APKDownloadListener",
                                    "info: ${info?.pkgName} ${info?.status}  ${info?.eCode}"
                                )
                            }
                            // Null info or null fields fall back to defaults. For example, a null
                            // info produces {"status":0,"ret":0,"pkgName":""}.
                            val jsonObj = JSONObject().apply {
                                this.put("status", info?.status ?: 0)
                                this.put("ret", info?.eCode ?: 0)
                                this.put("pkgName", info?.pkgName ?: "")
                            }
                            webBridge.callHandler(
                                "TMEAdApkDownloadEvent",
                                jsonObj.toString(),
                                null
                            )
                        } catch (e: Exception) {
                            // A failure while building or sending one event is logged inside the
                            // posted block, so it does not propagate out of the listener.
                            CoreLog.e(TAG, "registerAPKDownloadListener ", e)
                        }

                    }
                }
            } catch (e: java.lang.Exception) {
                // When registration throws, ret 1 is posted to the page on the UI thread.
                CoreLog.e(TAG, "registerAPKDownloadListener ", e)
                TaskExecutor2.runOnUiOrPost {
                    val jsonObj = JSONObject().apply {
                        this.put("ret", 1)
                    }
                    responseCallback.respond(jsonObj)
                }
            }
            // This ret 0 reply is sent directly on the calling thread once the try block is done.
            val jsonObj = JSONObject().apply {
                this.put("ret", 0)
            }
            responseCallback.respond(jsonObj)
        }
        //提供取消注册调起下载的监听器能力
        webBridge.registerHandler("unregisterAPKDownloadListener") { data, responseCallback ->
            CoreLog.logInfo(TAG, "unregisterAPKDownloadListener")
            // Unregistering ignores the payload and always answers ret 0.
            GlobalSetting.unregisterTangramAPKDownloadListener()
            val jsonObj = JSONObject().apply {
                this.put("ret", 0)
            }
            responseCallback.respond(jsonObj)
        }

        //任务托管请求接口
        webBridge.registerHandler("reqActiveTask") { data, responseCallback ->
            CoreLog.logInfo(TAG, "req task data: $data")
            if (data is JSONObject) {
                updateTraceId(loadAdParams)
                val callback = ValueCallback<JSONObject> { json ->
                    CoreLog.logInfo(TAG, "resp: $json")
                    responseCallback.respond(json)
                }
                // optString returns an empty string when "posId" is missing, and that case replies
                // with result code 3.
                val posId = data.optString("posId")
                if (posId.isEmpty()) {
                    WebAdBridge.sendResult(3, "", null, callback)
                } else {
                    // Builds per-request params from the shared loadAdParams, the tag
                    // "WebAdWrapper" and the page data. The loader receives these, not the shared
                    // object.
                    val loadAdParamsTmp = AdParamsBuilder.buildParams(
                        loadAdParams,
                        "WebAdWrapper",
                        data,
                        false
                    )
                    // isDownloadTask == 1 takes precedence. Only when it is not 1 is
                    // isMiniGameTask checked. When neither equals 1, no loader runs and no reply
                    // is sent.
                    if (data.optInt("isDownloadTask") == 1) {
                        AppActiveTaskWebAdapter.loadActiveTask(
                            posId,
                            loadAdParamsTmp,
                            callback
                        )
                    } else if (data.optInt("isMiniGameTask") == 1) {
                        ActiveTaskLoader.loadActiveTask(
                            posId, loadAdParamsTmp, callback
                        )
                    }
                }
            } else {
                CoreLog.logInfo(TAG, "req jsonError")
            }
        }

        webBridge.registerHandler("getTaskConfig") { data, responseCallback ->
            CoreLog.logInfo(TAG, "getTaskConfig data: $data")
            if (data is JSONObject) {
                val callback = ValueCallback<JSONObject> { json ->
                    CoreLog.logInfo(TAG, "getTaskConfig resp: $json")
                    responseCallback.respond(json)
                }
                val posId = data.optString("posId")
                if (posId.isEmpty()) {
                    WebAdBridge.sendResult(3, "", null, callback)
                } else {
                    // One loader is cached per posId in the shared adapters map. The first call
                    // for "p1" creates AppDownloadTask("p1") and stores it, and later calls for
                    // "p1" reuse that same instance.
                    val adapters = AppTaskAdLoader.adapters
                    var loader = adapters[posId]
                    if (loader == null) {
                        loader = AppDownloadTask(posId)
                        adapters[posId] = loader
                    }
                    loader.getTaskConfig(callback)
                }
            } else {
                CoreLog.logInfo(TAG, "req jsonError")
            }
        }

        // Sends the "reportJson" string, which is empty if missing, as a JSON body in an
        // asynchronous POST on the RBG executor with the header Atta-Type: batch-report.
        // ReportBatchCallback turns the outcome into the String reply.
        webBridge.registerHandler("reportAtta") { data, responseCallback ->
            CoreLog.logInfo(TAG, "reportAtta data: $data")
            if (data is JSONObject) {
                val callback = ValueCallback<String> { json ->
                    CoreLog.logInfo(TAG, "reportAtta resp: $json")
                    responseCallback.respond(json)
                }
                val jsonStr = data.optString("reportJson")
                RequestManager2.instance
                    .enqueue(
                        Request.RequestBuilder2()
                            .setMethod("POST")
                            .setExecutor(ExecutorType.RBG)
                            .setUrl("https://adreport.example/mareportsimp/ReportSimpleBatch")
                            .setBody(
                                JsonRequestBody.create(jsonStr, ContentType.JSON)
                            )
                            .setAsync(true)
                            .setHeaders("Atta-Type", "batch-report")
                            .build(),
                        ReportBatchCallback(callback)
                    )
            } else {
                CoreLog.logInfo(TAG, "req jsonError")
            }
        }

        // The reward, interactive, cache and version handlers are registered after the general
        // ones, on the same bridge.
        rewardAdBridge()

        // Handlers that copy webAdImpl.webBridge onto the bridge or the reward manager read it at
        // call time, so this assignment must come before the page starts calling them.
        webAdImpl.webBridge = webBridge
    }

    /**
     * Registers the reward video, interactive ad, ad cache and version handlers. A handler that
     * receives a non-JSONObject payload returns early without replying.
     */
    private fun rewardAdBridge() {
        //发放奖励回调
        webBridge.registerHandler("rewardEventCallBack") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "rewardEventCallBack jsonError")
                return@registerHandler
            }

            CoreLog.logInfo(TAG, "rewardEventCallBack: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "rewardEventCallBack: $json")
                responseCallback.respond(json)
            }
            // Passes the payload and the reply callback to the reward manager. The page gets an
            // answer only when the manager invokes that callback.
            webAdImpl.rewardAdManager.setCallback(data, callback)
        }

        //追发奖励回调
        webBridge.registerHandler("receiveReward") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "receiveReward jsonError")
                return@registerHandler
            }

            CoreLog.logInfo(TAG, "receiveReward: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "receiveReward: $json")
                responseCallback.respond(json)
            }
            webAdImpl.rewardAdManager.receiveReward(data, callback)
        }

        webBridge.registerHandler("reportRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "receiveReward jsonError")
                return@registerHandler
            }

            CoreLog.logInfo(TAG, "reportRewardAd: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "reportRewardAd: $json")
                responseCallback.respond(json)
            }
            webAdImpl.rewardAdManager.reportAd(data, callback)
        }

        // 广告请求接口
        webBridge.registerHandler("reqRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "reqRewardAd jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "reqRewardAd: $data")
            // Each reward ad load gets a fresh trace id in the shared params.
            updateTraceId(loadAdParams)
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "reqRewardAd: $json")
                responseCallback.respond(json)
            }

            webAdImpl.rewardAdManager.apply {
                // Syncs the reward manager's bridge with the one this class registered.
                webBridge = webAdImpl.webBridge
                var customParam = null as Any?
                try {
                    // The "custom_param" entry of the shared params is captured here. extParam
                    // entries are merged into it only if it turns out to be a MutableMap.
                    customParam = loadAdParams.params?.let { it.getMap("custom_param") }
                    val memberLevel = data.optInt("memberLevel", 0)
                    val loginAppId = data.optString("loginAppId", "")
                    val loginOpenId = data.optString("loginOpenId", "")
                    val extParam = data.optString("extParam", "");
                    // Member level and login ids are written only when they are non-zero or
                    // non-empty. Otherwise the values left by an earlier request remain in the
                    // shared params.
                    if (memberLevel != 0)
                        loadAdParams?.params?.putValue(memberLevel, "member_level")
                    if (loginAppId.isNotEmpty())
                        loadAdParams?.params?.putValue(loginAppId, "login_app_id")
                    if (loginOpenId.isNotEmpty())
                        loadAdParams?.params?.putValue(loginOpenId, "login_open_id")

                    // extParam is a JSON string. Each key with a non-null value overwrites the
                    // same key in customParam. For example, '{"a":1}' sets custom_param["a"] to 1.
                    // A parse failure is logged, and the other parameters stay applied.
                    if (extParam.isNotEmpty()) {
                        try {
                            val extObj: JSONObject = JSONObject(extParam)
                            for (k in extObj.keys()) {
                                val value = extObj.opt(k)
                                if (value != null && customParam is MutableMap<*, *>) {
                                    (customParam as MutableMap<String, Any>)[k] = value
                                }
                            }
                        } catch (e: Exception) {
                            CoreLog.e(logTag, "customParam paramsCovert ${e.message}")
                        }
                    }
                    (data.optJSONArray("experimentId")).takeIf { it != null && it.length() > 0 }
                        ?.let { jsonArray ->
                            val experimentList = ArrayList<String>()
                            for (i in 0 until jsonArray.length()) {
                                experimentList.add(jsonArray.getString(i))
                            }
                            loadAdParams?.params?.apply {
                                putExperimentIds(experimentList.toTypedArray())
                            }
                        }
                    // The has() check means an absent key leaves any earlier "reward_source_cache"
                    // value in place. The default of true only applies when the key is present but
                    // cannot be read as a boolean.
                    if (data.has("reward_source_cache")) {
                        val cache = data.optBoolean("reward_source_cache", true);
                        loadAdParams?.params?.putValue(cache, "reward_source_cache")
                    }
                } catch (e: Exception) {
                    // Any failure while copying parameters is logged, and the load still goes on
                    // with whatever was applied before the failure.
                    CoreLog.e(logTag, "paramsCovert ${e.message}")
                }
                CoreLog.logInfo(logTag, "paramsCovert $loadAdParams")
                val posId = data.optString("posId")
                // A missing posId replies with code 5, "params null", and no holder is created.
                if (posId.isEmpty()) {
                    WebResultSender.sendResult(5, "params null", valueCallback = callback)
                    return@registerHandler
                }
                val rewardSourceRealId = data.optString("posId")
                // rewardSourceID is read as an Int with default -1 and then turned into a string.
                // With posId "p1" and no rewardSourceID, the key is buildKey("p1", "-1").
                val rewardSourceID = data.optInt("rewardSourceID", -1).toString()
                val key = RewardAdManager.buildKey(rewardSourceRealId, rewardSourceID)
                // One RewardAdHolder is kept per key and created on first use with the current
                // bridge. showCacheAsReward later looks up the same holders.
                var adHolder = holders[key]
                if (adHolder == null) {
                    adHolder = RewardAdHolder(webBridge)
                    holders[key] = adHolder
                }
                // needCallbackAdInfo defaults to false when it is absent.
                val needAdInfo = data.optBoolean("needCallbackAdInfo", false)
                CoreLog.logInfo(logTag, "reqRewardAd needAdInfo:  $needAdInfo")
                adHolder.loadAd(context, rewardSourceRealId, rewardSourceID, loadAdParams, needAdInfo, callback)
            }
        }

        webBridge.registerHandler("showRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "showRewardAd jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "showRewardAd: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "showRewardAd: $json")
                responseCallback.respond(json)
            }
            // Showing is fully delegated to the reward manager, which replies through the
            // callback.
            webAdImpl.rewardAdManager.show(data, callback)
        }
        // 通知广告关闭
        webBridge.registerHandler("closeRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "closeRewardAd jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "closeRewardAd: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "closeRewardAd: $json")
                responseCallback.respond(json)
            }
            // Closing is delegated as well. The reply comes from the manager.
            webAdImpl.rewardAdManager.closeRewardAd(data, callback)
        }
        //缓存当前展示的广告
        webBridge.registerHandler("cacheRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "cacheRewardAd jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "cacheRewardAd: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "cacheRewardAd: $json")
                responseCallback.respond(json)
            }
            // Asks the reward manager to cache the ad that is currently shown.
            webAdImpl.rewardAdManager.cacheRewardAd(data, callback)
        }
        //移除广告
        webBridge.registerHandler("removeRewardAd") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "removeRewardAd jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "removeRewardAd: $data")
            val callback = ValueCallback<JSONObject> { json ->
                CoreLog.logInfo(TAG, "removeRewardAd: $json")
                responseCallback.respond(json)
            }
            // Removal of a cached ad is handled by the reward manager's removeCacheAd.
            webAdImpl.rewardAdManager.removeCacheAd(data, callback)
        }

        // 互动广告查询是否展示
        webBridge.registerHandler("getInteractiveAdConfig") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "getInteractiveAdConfig jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "getInteractiveAdConfig: $data")
            // The payload is not used. The login info result is mapped to ret 0 on success and 1
            // otherwise, together with its code and msg, and isNotShow is 1 when abilityEnabled is
            // false. A failed request with the ability enabled gives ret 1 and isNotShow 0.
            AdSdkCore.fetchLoginInfo {
                CoreLog.logInfo(TAG, "getInteractiveAdConfig callback:$it")
                TaskExecutor2.runOnUiOrPost {
                    val json = JSONObject().apply {
                        put("ret", if (!it.requestResult.success) 1 else 0)
                        put("code", it.requestResult.code)
                        put("msg", it.requestResult.msg)
                        put("isNotShow", if (!it.abilityEnabled) 1 else 0)
                    }
                    responseCallback.respond(json)
                }

            }
        }

        // 互动广告设置是否展示
        webBridge.registerHandler("setInteractiveAdConfig") { data, responseCallback ->

            val ret = data as? JSONObject
            // The "isNotShow" key must be present. Otherwise the handler only logs and does not
            // reply.
            if (ret != null && ret.has("isNotShow")) {
                CoreLog.logInfo(TAG, "setInteractiveAdConfig: $data")
                // A page value of 0 passes true to fetchLoginInfoWith, and any other value, for
                // example 1, passes false. The reply is mapped the same way as in
                // getInteractiveAdConfig.
                val isNotShow = ret.optInt("isNotShow") == 0
                AdSdkCore.fetchLoginInfoWith(isNotShow) {
                    CoreLog.logInfo(TAG, "setInteractiveAdConfig callback:$it")
                    TaskExecutor2.runOnUiOrPost {
                        val json = JSONObject().apply {
                            put("ret", if (!it.requestResult.success) 1 else 0)
                            put("code", it.requestResult.code)
                            put("msg", it.requestResult.msg)
                            put("isNotShow", if (!it.abilityEnabled) 1 else 0)
                        }
                        responseCallback.respond(json)
                    }

                }
            } else {
                CoreLog.logInfo(TAG, "setInteractiveAdConfig jsonError")
            }
        }

        //请求缓存
        webBridge.registerHandler("cachePreload") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "cachePreload jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "cachePreload: $data")
            val posId = data.optString("posId")
            updateTraceId(loadAdParams)
            // Both cache handlers call cacheAd. true here means preload and false in cacheGet
            // means fetch, and a missing posId is passed on as an empty string.
            webAdImpl.cacheAd(posId, true, data, loadAdParams) { json ->
                responseCallback.respond(json)
            }
        }
        //获取缓存
        webBridge.registerHandler("cacheGet") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "cacheGet jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "cacheGet: $data")
            val posId = data.optString("posId")
            updateTraceId(loadAdParams)
            // Same call as cachePreload, but with false, so the cached ad is read instead of
            // preloaded.
            webAdImpl.cacheAd(posId, false, data, loadAdParams) { json ->
                responseCallback.respond(json)
            }
        }
        //缓存广告作为激励广告展现
        webBridge.registerHandler("showCacheAsReward") { data, responseCallback ->
            if (data !is JSONObject) {
                CoreLog.logInfo(TAG, "showCacheAsReward jsonError")
                return@registerHandler
            }
            CoreLog.logInfo(TAG, "showCacheAsReward: $data")
            val callback = ValueCallback<JSONObject> { json ->
                responseCallback.respond(json)
            }
            webAdImpl.rewardAdManager.apply {

                val posId = data.optString("posId")
                // "sourceId" takes precedence. When it is missing or "-1", "rewardSourceID" is
                // used. A page that sends {"rewardSourceID":2} gets "2", which matches the key
                // that reqRewardAd built from optInt.
                val sourceId =
                    data.optString("sourceId", "-1").let {
                        if (it == "-1") {
                            data.optString("rewardSourceID", "-1")
                        } else {
                            it
                        }
                    }
                val key = RewardAdManager.buildKey(posId, sourceId)
                CoreLog.logInfo(logTag, "showCacheAsReward $posId, $key")
                // The holder must already exist from reqRewardAd under the same key. If it does
                // not, the reply is code 1.
                val holder = holders[key]
                if (holder != null) {
                    try {
                        // Builds fresh show params from the page data. customFlowInfo and
                        // extraRewardInfo are added only if present (the latter as a string), and
                        // missing reward pass strings become empty strings.
                        val paramsBuilder = RewardVideoAdParams.newBuilder()
                        data.optJSONObject("customFlowInfo")?.let {
                            paramsBuilder.customFlowInfo(it)
                        }
                        data.optJSONObject("extraRewardInfo")?.let {
                            paramsBuilder.customExtraInfo(it.toString())
                        }
                        val rewardPass = data.optString("rewardPass")
                        paramsBuilder.rewardPass(rewardPass)
                        val rewardExt = data.optString("rewardPassExt")
                        paramsBuilder.rewardPassExt(rewardExt)
                        // web 侧透传参数
                        paramsBuilder.setReportPassThroughMap(
                            hashMapOf<String, Any>("report_passthrough" to data.optString("report_passthrough"))
                        )
                        val newParams = paramsBuilder.build()
                        holder.showCacheAd(context, posId, newParams, callback)
                    } catch (e: Exception) {
                        // Any failure while building the params or showing the ad is logged, and
                        // the page gets code 2.
                        CoreLog.e(logTag, "showCacheAsReward error", e)
                        WebResultSender.sendResult(2, "showCacheAsReward error", valueCallback = callback)
                    }
                } else {
                    WebResultSender.sendResult(1, "no reward adAsset to show", valueCallback = callback)
                }
            }
        }
        // 获取JS包的版本号
        webBridge.registerHandler("getJsBundleVersion") { data, responseCallback ->
            CoreLog.logInfo(TAG, "getJsBundleVersion")
            // A null or empty version gives ret 1. org.json's put with a null value does not add
            // the key, so "data" is then absent.
            val versionName = TMEAds.getJsBundleVersion()
            val json = JSONObject().apply {
                put("ret", if (versionName.isNullOrEmpty()) 1 else 0)
                put("data", versionName)
            }
            responseCallback.respond(json)
        }
        //获取SDK的版本号
        webBridge.registerHandler("getSDKVersion") { data, responseCallback ->
            CoreLog.logInfo(TAG, "getSDKVersion")
            // The version is sent as the raw value, not wrapped in a JSON object like the other
            // replies.
            responseCallback.respond(TMEAds.getVersionName())
        }
    }

    /**
     * Log tag used by the reward handlers that run inside rewardAdManager.apply.
     */
    private val logTag get () = "RewardAdImpl"
    /**
     * 释放WebBridge。
     */
    fun release() {
        // Teardown runs in this order: release every ad through the bridge with null arguments,
        // drop all reward holders, release the WebBridge, then stop the local web server.
        CoreLog.logInfo(TAG, "release, this= $this")
        webAdImpl.bridge.releaseAd(null, null)
        webAdImpl.rewardAdManager.holders.clear()
        webBridge.release()
        try {
            // The safe call skips stop() when no server exists, and the reference is cleared
            // either way. Exceptions from stop are logged, not rethrown.
            LocalWebServerManager.server?.stop()
            LocalWebServerManager.server = null
        } catch (e: Exception) {
            CoreLog.e(
                "LocalWebViewManager",
                "Failed to stopServer server",
                e
            )
        }
    }

    /**
     * 接收 [webView.shouldOverrideUrlLoading] 回调时调用。
     * @param url url
     * @return true 表示消耗掉该请求，不再走系统默认实现
     */
    fun shouldOverrideUrlLoading(url: String?): Boolean {
        // Returns whatever the bridge decides. Per the doc above, true means the load is consumed.
        return webBridge.shouldOverrideUrlLoading(url)
    }

    /**
     * 设置 web广告加载配置。
     * @param adParams 广告参数配置
     */
    fun setLoadParams(adParams: LoadAdParams) {
        // Handlers read this field at call time, so new params affect later requests. The flag is
        // then written into whichever object was passed in.
        loadAdParams = adParams
        adParams.params.putValue(true, "web_ad_switch")

    }

    companion object {
        /**
         * Tag for this class's logs. The reward handlers use logTag instead.
         */
        private const val TAG = "TMEWebAD"
    }
}
