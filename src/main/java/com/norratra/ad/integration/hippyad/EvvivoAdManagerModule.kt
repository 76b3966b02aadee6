/*
 * Bridges script calls to native ad loading, caching, clicking, reporting and APK download events.
 * Each annotated method reads its arguments from a HippyMap and answers through its Promise. Most
 * methods check the map and then hand the work to one of two helpers built at construction:
 * evvivoNormalAd, which receives native assets, or evvivoRewardAd, which receives reward assets.
 * Those helpers then resolve the promise, either directly or through a lambda. convertAdParams
 * turns the map's userInfo, ext, experiment, preload and sourceId entries into LoadAdParams, and
 * the cache paths create a fresh TMEHybridCacheAD on every call and turn its listener callbacks
 * into ret codes. destroy releases the reward helper after the base class teardown.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.norratra.ad.TMEAds
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.evvivo.EvvivoNormalAd
import com.norratra.ad.evvivo.EvvivoRewardAd
import com.norratra.ad.integration.hybridad.TMEHybridCacheAD
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.hippyresponse.PromiseResponder
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.annotation.Keep2
import java.lang.ref.SoftReference
import org.json.JSONObject

/**
 * Evvivo native module exposed as "TMEEvvivoAdManagerModule" and run on the bridge thread. Methods
 * resolve either a map carrying "ret" or a bare int: 7 for a missing map or key, 6 when ad info or
 * load params cannot be built.
 */
@Keep2
@HippyNativeModule(name = "TMEEvvivoAdManagerModule", thread = HippyNativeModule.Thread.BRIDGE)
class EvvivoAdManagerModule(val evvivoEngineContext: HippyEngineContext?) : HippyNativeModuleBase(evvivoEngineContext) {
    companion object {
        /**
         * Log tag shared by the module and by its nested listener and callback classes, which
         * reach it through the companion.
         */
        private const val TAG = "EvvivoAdManagerModule"
    }
    /**
     * Receives the result of one cacheGet load for a posId. On success it passes the typed asset
     * to the module's reward or native helper, and that helper resolves the promise. The preload
     * callbacks stay empty because cacheGet drives this listener through loadAd.
     */
    class CacheGetListener(private val posId: String, private val promise: Promise?, private val module: EvvivoAdManagerModule, private val evvivoMap: HippyMap)
        : TMEHybridCacheAdListener {
        override fun onAdLoaded(adAsset: TMEHybridCacheAdAsset) {
            AdLogAppender2.logMessage(StringBuilder(), posId, " cacheGet success", TAG)
            // Shared reply for a loaded asset whose typed payload is null: ret 1 with a fixed
            // message. The trailing Unit gives the lambda a Unit result whether or not promise is
            // null, so both branches below can call it as a statement.
            val resolveMissingAdInfo = { promise?.let { p ->
                        p.resolve(HippyMap().apply {
                            pushInt("ret", 1)
                            pushString("msg", "adInfo is null")
                        })
                    }
                    Unit }
            // adAssetType selects the payload. 1 reads rewardAdAsset and 2 reads nativeAdAsset.
            // Any other type falls into the empty else branch, so this listener resolves nothing
            // for it.
            when (adAsset.adAssetType) {
                1 -> {
                    val rewardAdAsset = adAsset.rewardAdAsset
                    if (rewardAdAsset != null) {
                        // The reward helper also receives the original argument map and the
                        // promise, so it builds and sends the reply itself.
                        module.evvivoRewardAd.callRewardAdAssetLoaded(rewardAdAsset, posId, evvivoMap, promise)
                    } else {
                        resolveMissingAdInfo()
                    }
                }
                2 -> {
                    val nativeAdAsset = adAsset.nativeAdAsset
                    if (nativeAdAsset != null) {
                        // fillS2SAds answers through the lambda, which passes its result straight
                        // to the promise.
                        module.evvivoNormalAd.fillS2SAds(nativeAdAsset, posId, { promise?.resolve(it) })
                    } else {
                        resolveMissingAdInfo()
                    }
                }
                else -> {
                }
            }
        }

        override fun onAdLoadError(error: AdError) {
            CoreLog.logInfo(TAG, "$posId cacheGet fail")
            // Collapses SDK error codes into ret values 1 to 5. -101 and -1 give 3; 4001106,
            // 4001107 and -3 give 5; 4001113 gives 2; 1001, 1002 and 4001108 give 1; every other
            // code gives 4. For example, errorCode 4001106 resolves {ret: 5, msg: errorMsg}.
            // CachePreloadListener repeats this table, so both copies must change together.
            val retCode = when (error.errorCode) {
                -101 -> 3
                4001107, -3 -> 5
                4001106 -> 5
                4001113 -> 2
                -1 -> 3
                1002, 1001 -> 1
                4001108 -> 1
                else -> 4
            }
            promise?.let { p ->
                p.resolve(HippyMap().apply {
                    pushInt("ret", retCode)
                    pushString("msg", error.errorMsg)
                })
            }
        }

        override fun onAdPreloaded() {
        }

        override fun onAdPreloadError(error: AdError) {
        }
    }

    /**
     * Counterpart of CacheGetListener for cachePreload. Only the preload callbacks resolve the
     * promise: ret 0 with an empty msg on success, and a mapped code on error. The load callbacks
     * are left empty.
     */
    class CachePreloadListener(private val posId: String, private val promise: Promise?) : TMEHybridCacheAdListener {
        override fun onAdLoaded(adAsset: TMEHybridCacheAdAsset) {
        }

        override fun onAdLoadError(error: AdError) {
        }

        override fun onAdPreloaded() {
            AdLogAppender2.logMessage(StringBuilder(), posId, " onAdPreloaded", TAG)
            promise?.resolve(HippyMap().apply {
                pushInt("ret", 0)
                pushString("msg", "")
            })
        }

        override fun onAdPreloadError(error: AdError) {
            CoreLog.logInfo(TAG, "$posId onAdPreloadError")
            // Same code table as CacheGetListener.onAdLoadError. A code missing from the table,
            // such as 500, falls to 4.
            val retCode = when (error.errorCode) {
                -101 -> 3
                4001107, -3 -> 5
                4001106 -> 5
                4001113 -> 2
                -1 -> 3
                1002, 1001 -> 1
                4001108 -> 1
                else -> 4
            }
            promise?.resolve(HippyMap().apply {
                pushInt("ret", retCode)
                pushString("msg", error.errorMsg)
            })
        }
    }

    /**
     * Turns the reporter's Boolean outcome into a bare int. Only true resolves 0; false and null
     * both resolve -1.
     */
    class RewardCallback(private val promise: Promise?) : ValueCallback<Boolean?> {
        override fun onReceiveValue(value: Boolean?) {
            promise?.resolve(if (value == true) 0 else -1)
        }
    }

    /**
     * Resolves reportAtta's promise from the network result. onRequestStart is ignored, a failure
     * resolves ret 1 with the request's error code, and a response resolves with the server's
     * ret_code.
     */
    class ReportCallback(private val promise: Promise?) : RequestTypeCallback<NetResponse> {
        override fun onRequestStart() {
        }

        override fun onFailure(request: Request, error: RequestError) {
            // The resolve sits inside try, so an exception thrown while building or sending the
            // reply is logged instead of escaping the callback.
            try {
                promise?.resolve(HippyMap().apply {
                    pushInt("ret", 1)
                    pushInt("code", error.errorCode)
                    pushString("msg", error.message)
                })
            } catch (e: Throwable) {
                CoreLog.logException(TAG, "reportBatch onFailure, error", e)
            }
        }

        override fun onResponse(request: Request, response: NetResponse) {
            try {
                val body = response.body
                val bodyStr = body?.readText()
                // A null body leaves the promise unresolved. A body that is not JSON makes the
                // JSONObject constructor throw, and the catch below only logs it.
                if (bodyStr != null) {
                    val respJson = JSONObject(bodyStr)
                    // optInt and optString return 0 and an empty string for absent keys, so a body
                    // of {} resolves ret 0, code 0 and an empty msg. The server's ret_code is
                    // passed back as both ret and code.
                    val ret_code = respJson.optInt("ret_code")
                    val err_msg = respJson.optString("err_msg")
                    CoreLog.logInfo(TAG, "reportBatch Failure, ret_code=$ret_code, err_msg=$err_msg")
                    promise?.resolve(HippyMap().apply {
                        pushInt("ret", ret_code)
                        pushInt("code", ret_code)
                        pushString("msg", err_msg)
                    })
                }
            } catch (e: Throwable) {
                CoreLog.logException(TAG, "reportBatch onResponse, error", e)
            }
        }
    }

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this call
        // happens before the two helpers below are built.
        TMEAds.isInitialized()
    }

    /**
     * Each module instance builds its two helpers once, with the context from SdkEnv and this
     * engine context. Every bridge method below shares them, and CacheGetListener reaches them
     * through its module reference.
     */
    internal val evvivoNormalAd = EvvivoNormalAd(SdkEnv.getContext(), evvivoEngineContext)
    internal val evvivoRewardAd = EvvivoRewardAd(SdkEnv.getContext(), evvivoEngineContext)

    /**
     * Returns null when the map is null, when userInfo is missing, or when userInfo cannot be
     * turned into a JSONObject. Each user field falls back to the SDK's current value when the map
     * gives an empty string or -1. For example, userInfo {id: "", member_level: 3} takes uin from
     * AdSdkCore.getUserId() and keeps level 3. An error while adding the extras is logged, and the
     * partly filled params are still returned.
     */
    private fun convertAdParams(evvivoMap: HippyMap?): LoadAdParams? {
        if (evvivoMap == null) {
            return null
        }
        val userInfo = evvivoMap.get("userInfo") ?: return null
        val userInfoJson = JsonUtils2.toJSONObject(userInfo) ?: return null
        var uin = userInfoJson.optString("id")
        // A missing type reaches toLoginType as -1. If the converted value is empty, the builder
        // falls back to AdSdkCore.getLoginType().
        val loginType = PromiseResponder.toLoginType(userInfoJson.optInt("type", -1))
        val level = userInfoJson.optInt("member_level", -1)
        var loginAppId = userInfoJson.optString("login_app_id")
        var loginOpenId = userInfoJson.optString("login_open_id")
        var deviceId = userInfoJson.optString("openudid")
        val cacheToLocal = evvivoMap.getBoolean("cacheToLocal")


        // optString returns an empty string both for an absent key and for an explicit empty
        // value, so each ifEmpty fallback covers both cases.
        var params = LoadAdParams.newBuilder()
                .uin(uin.ifEmpty { AdSdkCore.getUserId() })
                .levelType(if (level == -1) AdSdkCore.getMemberLevel() else level)
                // OpenId
                .loginOpenId(loginOpenId.ifEmpty { AdSdkCore.getLoginOpenid() })
                .loginAppId(loginAppId.ifEmpty { AdSdkCore.getLoginAppId() })
                .loginType(loginType.ifEmpty { AdSdkCore.getLoginType() })
                // 启用网页广告能力
                .enableWebAd(true)
                .deviceUuid(deviceId.ifEmpty { DeviceInfo2.getDeviceUuid() })
                .needCacheToLocal(cacheToLocal)
                .build()
        try {
            // custom_param is extended only when the built params already hold it as a mutable
            // map. Otherwise extInfo stays null, and source_id and the ext entries are dropped,
            // while preload and the experiment ids still apply.
            val customExtra = params.params.getMap("custom_param")
            var extInfo: MutableMap<String, Any?>? = null
            if (customExtra is MutableMap<*, *>) {
                extInfo = customExtra as? MutableMap<String, Any?>
            }
            val evvivoExt = evvivoMap.getMap("ext")
            val evvivoExperiment: HippyArray? = evvivoMap.getArray("experiment")
            // preload is true only for the int 1. sourceId is read as an int and stored under
            // source_id.
            val interactAdRequest = evvivoMap.getInt("preload") == 1
            val evvivoId = evvivoMap.getInt("sourceId")
            extInfo?.put("source_id", evvivoId)
            params.params.putBoolean("preload", interactAdRequest)
            // Copies each non-null ext entry into custom_param and overwrites keys of the same
            // name, including the source_id written just above. For example, ext {source_id: 9}
            // replaces the sourceId value.
            evvivoExt?.apply { keySet()?.forEach {
                if (get(it) != null && extInfo != null) {
                    extInfo[it] = get(it)
                }
            } }
            // Experiment ids are set only when the array is non-empty. Each element is read as a
            // string, so ["a","b"] becomes a two-element array for putExperimentIds.
            if (evvivoExperiment != null && evvivoExperiment!!.size() > 0) {
                val experiment = mutableListOf<String>()
                for (i in 0 until evvivoExperiment!!.size()) {
                    val experFactor = evvivoExperiment!!.getString(i)
                    experiment.add(experFactor)
                }
                params.params.putExperimentIds(
                        experiment.toTypedArray()
                )
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("paramsCovert "), TAG)
        }
        CoreLog.logInfo(TAG, "paramsCovert $params")
        return params
    }

    @HippyMethod(name = "getInteractiveAdConfig")
    fun getInteractiveAdConfig(evvivoMap: HippyMap?, promise: Promise?) {
        AdSdkCore.fetchLoginInfo { adConfig ->
            promise?.let {
                val map = HippyMap()
                CoreLog.logInfo(TAG,"getInteractiveAdConfig callback:$adConfig")
                val data = HippyMap().apply {
                    pushInt("ret", if (!adConfig.requestResult.success) 1 else 0)
                    pushInt("code", adConfig.requestResult.code)
                    pushString("msg", adConfig.requestResult.msg)
                    pushInt("isNotShow", if (!adConfig.abilityEnabled) 1 else 0)
                }
                promise.resolve(data)
                promise.resolve(map)
            }
        }
    }

    @HippyMethod(name = "setInteractiveAdConfig")
    fun setInteractiveAdConfig(evvivoMap: HippyMap?, promise: Promise?) {

        val isNotShowValue = evvivoMap?.get("isNotShow")
        // A null map or a missing isNotShow key resolves 7 before any request is made.
        if (isNotShowValue == null) {
            promise?.resolve(7)
            return
        }

        // The flag is inverted before the call. An isNotShow of 0 passes true to
        // fetchLoginInfoWith, and any other int passes false. The reply has the same shape as
        // getInteractiveAdConfig's.
        val isNotShow = evvivoMap!!.getInt("isNotShow") == 0
        AdSdkCore.fetchLoginInfoWith(isNotShow) { adConfig ->
            CoreLog.logInfo(TAG,"setInteractiveAdConfig callback:$adConfig")
            promise?.let {
                val data = HippyMap().apply {
                    pushInt("ret", if (!adConfig.requestResult.success) 1 else 0)
                    pushInt("code", adConfig.requestResult.code)
                    pushString("msg", adConfig.requestResult.msg)
                    pushInt("isNotShow", if (!adConfig.abilityEnabled) 1 else 0)
                }
                promise.resolve(data)
            }
        }
    }

    @HippyMethod(name = "loadAd")
    fun loadAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "loadAd param:  $evvivoMap")
        val posId = evvivoMap?.getString("posId") ?: ""
        // posId falls back to an empty string. When convertAdParams returns null, the promise gets
        // 6; otherwise loadAd2 resolves it through the lambda.
        val params = convertAdParams(evvivoMap)
        if (params != null) {
            evvivoNormalAd.loadAd2({ promise?.resolve(it) }, evvivoMap, params, posId)
        } else {
            promise?.resolve(6)
        }
    }

    @HippyMethod(name = "recentClickedAd")
    fun recentClickedAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "recentClickedAd param:  $evvivoMap")
        val evvivoPosIds = evvivoMap?.getArray("pos_ids")
        val evvivoCount = evvivoMap?.getInt("ad_count") ?: 0
        // posIds stays null, not an empty list, when pos_ids is missing or empty. ad_count
        // defaults to 0 when evvivoMap is null.
        var posIds: MutableList<String>? = null

        if (evvivoPosIds != null && evvivoPosIds.size() > 0) {
            posIds = mutableListOf()
            for (i in 0 until evvivoPosIds.size()) {
                val tag = evvivoPosIds.getString(i)
                posIds.add(tag)
            }
        }
        // For example, pos_ids ["a","b"] with ad_count 3 passes listOf("a","b") and 3, and the
        // helper's result goes straight to the promise.
        evvivoNormalAd.convertAdInfoList(posIds,evvivoCount)  {
            promise?.resolve(it)
        }
    }

    @HippyMethod(name = "getTaskConfig")
    fun getTaskConfig(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "getTaskConfig")
        val posId = evvivoMap?.getString("posId")
        // A missing or blank posId resolves 7 without registering anything.
        if (posId.isNullOrBlank()) {
            promise?.resolve(7)
            return
        }
        evvivoNormalAd.registerDownloadCallback( { json -> 
            promise?.let {
                val map = HippyMap()
                // A JSON result has its keys copied into the reply map. A null result becomes
                // {ret: -1}.
                if (json != null) {
                    map.pushJSONObject(json)
                } else {
                    map.pushInt("ret", -1)
                }
                it.resolve(map)
            }
        }, posId)
    }

    @HippyMethod(name = "reqActiveTask")
    fun reqActiveTask(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "reqActiveTask")
        // Only a null map is rejected here. params may be null when userInfo is absent, and it is
        // passed to loadActiveTask as it is.
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        val posId = evvivoMap.getString("posId")
        val params = convertAdParams(evvivoMap)
            evvivoNormalAd.loadActiveTask({ promise?.resolve(it) }, evvivoMap, params, posId)
    }

    @HippyMethod(name = "showCacheAsReward")
    fun showCacheAsReward(evvivoMap: HippyMap?, promise: Promise?) {
        // The blank check reads posId once for validation, and the line below reads it again for
        // the call. From that point the reward helper owns the promise.
        if (evvivoMap ==null || evvivoMap.getString("posId").isNullOrBlank()) {
            promise?.resolve(7)
            return
        }
        val posId = evvivoMap.getString("posId")
        evvivoRewardAd.showCacheAsReward(posId,evvivoMap,promise)
    }

    @HippyMethod(name = "report")
    fun report(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }

        val evvivoAdInfo = evvivoMap.get("adInfo")
        val data = if (evvivoAdInfo != null) {
            JsonUtils2.toJSONObject(evvivoAdInfo)
        } else {
            null
        }
        // Without a usable adInfo object, report falls back to the flat-field simple event report,
        // which is not an error reply.
        if (data == null) {
            doSimpleEventGeneralReport(evvivoMap, promise)
            return
        }
        // Copies every other non-null top-level entry into the adInfo JSON, and these override
        // adInfo keys of the same name. For example, {adInfo: {id: 1}, action: "click"} reaches
        // reportAd as {id: 1, action: "click"}.
        evvivoMap.keySet()?.forEach {
            if (it != "adInfo" && evvivoMap.get(it) != null) {
                data.put(it, evvivoMap.get(it))
            }
        }
        evvivoNormalAd.reportAd(data){
            promise?.resolve(it)
        }
    }

    @HippyMethod(name = "reportAtta")
    fun reportAtta(evvivoMap: HippyMap?, promise: Promise?) {
        // A missing map or key sends an empty body. The request goes out as a JSON POST with a
        // batch-report header on the RBG executor, and ReportCallback resolves the promise when it
        // completes.
        val reportJson = evvivoMap?.getString("reportJson") ?: ""
        val requestManager = RequestManager2.getInstance()
        val request = Request.newBuilder()
            .addHeader("Atta-Type", "batch-report")
            .method("POST")
            .url("https://report-host.example/mareportsimp/ReportSimpleBatch")
            .body(JsonRequestBody.create(reportJson, ContentType.json()))
            .executor(ExecutorType.RBG)
            .asReportRequest()
            .build()
        requestManager.enqueue(request, ReportCallback(promise))
    }

    /**
     * Report path used when report gets no adInfo. It reads flat fields from the map and passes
     * them to MADOuterReporter.reportSimpleEventGeneral. The promise is resolved with 0 at once
     * unless need_request_res is 1; in that case the reporter's outcome arrives later through
     * RewardCallback.
     */
    private fun doSimpleEventGeneralReport(evvivoMap: HippyMap, promise: Promise?){
        val action = evvivoMap.getString("action")
        val posId = evvivoMap.getLong("pos_id")
        val exposeType = evvivoMap.getInt("expose_type")
        var actionEntity = evvivoMap.getInt("action_entity")
        val actionCause = evvivoMap.getString("action_cause")
        val clickPos = evvivoMap.getInt("click_pos")
        val sceneId = evvivoMap.getString("scene_id")
        val extraInfo = evvivoMap.getString("extra")
        val isDownloadTask = evvivoMap.getInt("isDownloadTask") == 1
        val isMiniGameTask = evvivoMap.getInt("isMiniGameTask") == 1
        var activeInfo: JSONObject? = null
        var amsExposeId: String = ""
        // activeInfo is parsed only for download or mini game tasks. Its verify_str becomes
        // amsExposeId, and its app_name and pkg_name are passed on. A parse failure, including a
        // missing activeInfo string, is swallowed: activeInfo stays null, amsExposeId stays empty,
        // and the actionEntity override is skipped.
        if (isDownloadTask || isMiniGameTask) {
            try {
                activeInfo = JSONObject(evvivoMap.getString("activeInfo"))
                amsExposeId = activeInfo?.optString("verify_str") ?: ""
                // For reward_receive on such a task, actionEntity becomes 81 whatever value the
                // map held.
                if (action ==  "reward_receive") {
                    CoreLog.logInfo(TAG, "doSimpleEventGeneralReport, app active, reward_receive, change actionEntity from $actionEntity to 81")
                    actionEntity = 81
                }
            } catch (e: Exception) {}
        }
        CoreLog.logInfo(TAG,"doSimpleEventGeneralReport amsExposeId: $amsExposeId ")
        val needCallback = evvivoMap.getInt("need_request_res") == 1
        var callback : ValueCallback<Boolean?>? = null
        if (needCallback) {
            // The result callback is only softly referenced by the reporter's callback
            val callbackRef = SoftReference(RewardCallback(promise))
            callback = ValueCallback<Boolean?> { value ->
                TaskExecutor2.runOnUiOrPost {
                    CoreLog.logInfo(TAG,"report suss res ${callbackRef.get() != null}")
                    callbackRef.get()?.onReceiveValue(value)
                }
            }
        }
        MADOuterReporter.reportSimpleEventGeneral(
            finalAction = action,
            adId = posId,
            actionCause = actionCause,
            exposeType = exposeType,
            actionEntity = actionEntity,
            clickPos = clickPos,
            correctParam = extraInfo,
            astClick = sceneId,
            amsExposeId = amsExposeId,
            adActionCallback = callback,
            appName = activeInfo?.optString("app_name"),
            pkgName = activeInfo?.optString("pkg_name")
        )
        // A null callback means no result will come back from the reporter, so the promise is
        // answered with 0 at once.
        if (callback == null) {
            promise?.resolve(0)
        }
    }

    @HippyMethod(name = "getJsBundleVersion")
    fun getJsBundleVersion(obj: HippyMap?, promise: Promise?) {
        val version = TMEAds.getJsBundleVersion()
        AdLogUtil.logMessage("getJsBundleVersion: ", version, TAG)
        promise?.resolve(HippyMap().apply {
            // ret is -1 when the version is null or empty and 0 otherwise. data carries the
            // version as returned.
            pushInt("ret", if (version.isNullOrEmpty()) -1 else 0)
            pushString("data", version)
        })
    }

    @HippyMethod(name = "getSDKVersion")
    fun getSDKVersion(obj: HippyMap?, promise: Promise?) {
        // Resolves the bare version name instead of a map.
        promise?.resolve(TMEAds.getVersionName())
    }

    @HippyMethod(name = "reportRewardAd")
    fun reportRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }

        val evvivoAdInfo = evvivoMap.get("adInfo")
        val data = if (evvivoAdInfo != null) {
            JsonUtils2.toJSONObject(evvivoAdInfo)
        } else {
            null
        }
        // Unlike report, a missing or unconvertible adInfo resolves 6 here instead of falling back
        // to the simple event report.
        if (data == null) {
            promise?.resolve(6)
            return
        }
        evvivoMap.keySet()?.forEach {
            if (it != "adInfo" && evvivoMap.get(it) != null) {
                data.put(it, evvivoMap.get(it))
            }
        }
        // The reward helper receives both the original map and the merged JSON, along with the
        // promise it must resolve.
        evvivoRewardAd.reportAd(evvivoMap, data,promise)
    }

    @HippyMethod(name = "clearCacheAd")
    fun clearCacheAd(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null && promise != null) {
            promise?.resolve(7)
        }
        val cacheKey = evvivoMap?.getString("cacheKey")
        CoreLog.logInfo(TAG,"clearCacheAd key: $cacheKey ")
        // A missing cacheKey is passed to the delete call as an empty string.
        FileUtils2.deleteAdAsync(cacheKey ?: "")

        if (promise != null) {
            val map = HippyMap().apply { pushInt("ret", 0) }
            promise?.resolve(map)
        }
    }

    @HippyMethod(name = "cacheGet")
    fun cacheGet(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        val posId = evvivoMap.getString("posId") ?: ""

        // A null posId is turned into an empty string first, so a missing key and an empty value
        // both resolve 7.
        if (posId.isEmpty()) {
            promise?.resolve(7)
            return
        }
        // A new loader is created for each call. The listener keeps this module so it can hand the
        // asset to evvivoRewardAd or evvivoNormalAd.
        TMEHybridCacheAD(SdkEnv.getContext(), posId,
            CacheGetListener(posId, promise, this, evvivoMap)).loadAd(convertAdParams(evvivoMap))
    }

    @HippyMethod(name = "cachePreload")
    fun cachePreload(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        val posId = evvivoMap.getString("posId") ?: ""

        if (posId.isEmpty()) {
            promise?.resolve(7)
            return
        }
        // Same checks as cacheGet, but this calls preloadAd, so CachePreloadListener's preload
        // callbacks give the answer.
        TMEHybridCacheAD(SdkEnv.getContext(), posId,
            CachePreloadListener(posId, promise)).preloadAd(convertAdParams(evvivoMap))
    }

    @HippyMethod(name = "restoreNativeAd")
    fun restoreNativeAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "restoreNativeAd")
        evvivoNormalAd.restoreAds(evvivoMap, promise)
    }

    @HippyMethod(name = "cacheRewardAd")
    fun cacheRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        // Only the null map is rejected here. The other reward passthroughs below, except
        // closeRewardAd, give a possibly null map straight to the helper.
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }

        evvivoRewardAd.cacheRewardAd(evvivoMap, promise)
    }

    @HippyMethod(name = "reqRewardAd")
    fun reqRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "reqRewardAd param:  $evvivoMap")
        // Unlike most reward calls, this one also passes the engine context to the helper.
        evvivoRewardAd.reqRewardAd(evvivoMap, evvivoEngineContext,promise)
    }

    @HippyMethod(name = "rewardEventCallBack")
    fun rewardEventCallBack(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "rewardEventCallBack param:  $evvivoMap")
        evvivoRewardAd.rewardEventCallback(evvivoMap,promise)
    }

    @HippyMethod(name = "receiveReward")
    fun receiveReward(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "receiveReward param:  $evvivoMap")
        evvivoRewardAd.receiveReward(evvivoMap,promise)
    }

    @HippyMethod(name = "closeRewardAd")
    fun closeRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        evvivoRewardAd.closeRewardAd(evvivoMap, promise)
    }

    @HippyMethod(name = "getRewardAdCache")
    fun getRewardAdCache(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "getRewardAdCache param:  $evvivoMap")
        evvivoRewardAd.getRewardAdCache(evvivoMap, evvivoEngineContext,promise)
    }

    @HippyMethod(name = "removeRewardAd")
    fun removeRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "removeRewardAd param:  $evvivoMap")
        evvivoRewardAd.destroyRewardAd(evvivoMap,promise)
    }

    @HippyMethod(name = "showRewardAd")
    fun showRewardAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "showRewardAd param:  $evvivoMap")
        evvivoRewardAd.prepareRewardAd(evvivoMap, promise)
    }


    @HippyMethod(name = "getApkInfo")
    fun getApkInfo(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        evvivoNormalAd.getApkInfo(evvivoMap,promise)
    }

    @HippyMethod(name = "clickAd")
    fun clickAd(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "clickAd")
        // A null map resolves 6 here instead of the 7 used by most other methods.
        if (evvivoMap == null) {
            promise?.resolve(6)
            return
        }
        val evvivoAdInfo = evvivoMap.get("adInfo")

        var data:JSONObject? = if (evvivoAdInfo != null) {
            JsonUtils2.toJSONObject(evvivoAdInfo)
        } else {
            null
        }
        val useReward = evvivoMap.getBoolean("useReward")
        if (data == null) {
            // Without adInfo, a non-reward click still goes ahead with an empty JSONObject when
            // activeInfo is present, and the merge below fills it from the map. Every other case
            // resolves 6.
            if (!useReward && evvivoMap.get("activeInfo") != null) {
                data = JSONObject()
            } else {
                promise?.resolve(6)
                return
            }
        }
        evvivoMap.keySet()?.forEach {
            if (it != "adInfo" && evvivoMap.get(it) != null) {
                data.put(it, evvivoMap.get(it))
            }
        }
        StringBoolLogUtil.logStringBoolean("useReward = ", useReward, TAG)
        // The merged JSON goes to evvivoRewardAd when useReward is true and to evvivoNormalAd
        // otherwise. Both helpers answer through the lambda.
        if (useReward) {
            evvivoRewardAd.clickAd({
                promise?.resolve(it)
            }, evvivoMap, data)
        } else {
            evvivoNormalAd.clickAd({
                promise?.resolve(it)
            }, evvivoMap, data)
        }
    }

    @HippyMethod(name = "release")
    fun release(evvivoMap: HippyMap?, promise: Promise?) {
        if (evvivoMap == null) {
            promise?.resolve(7)
            return
        }
        val evvivoAdInfo = evvivoMap.get("adInfo")

        val data:JSONObject? = if (evvivoAdInfo != null) {
            JsonUtils2.toJSONObject(evvivoAdInfo)
        } else {
            null
        }
        // A missing or unconvertible adInfo reaches releaseAd as null, and the helper resolves
        // through the lambda.
        evvivoNormalAd.releaseAd(data) {
            promise?.resolve(it)
        }
    }

    @HippyMethod(name = "registerAPKDownloadListener")
    fun registerAPKDownloadListener(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "registerAPK")
        try {
            // Installs a global download listener. For each callback it posts to the UI thread and
            // emits TMEAdApkDownloadEvent with status, ret taken from eCode, and pkgName, using 0
            // or an empty string when info is null.
            GlobalSetting.registerTangramAPKDownloadListener { info: MediaCustomDownloaderCallBackInfo? ->
                TaskExecutor2.runOnUiOrPost {
                    // Errors are caught for each event, so one failed event is logged and later
                    // events are still delivered.
                    try {
                        if (SdkEnv.isDebuggable()) {
                            CoreLog.logInfo(
                                "APKDownloadListener",
                                "info: " + info?.pkgName + " " + info?.status + "  " + info?.eCode
                            )
                        }
                        val map = HippyMap()
                        map.pushInt("status", info?.status ?: 0)
                        map.pushInt("ret", info?.eCode ?: 0)
                        map.pushString("pkgName", info?.pkgName ?: "")
                        // If the engine context or its module manager is null, the event is
                        // dropped without a log entry.
                        evvivoEngineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                            ?.receiveNativeEvent("TMEAdApkDownloadEvent", map)
                    } catch (e: Exception) {
                        CoreLog.logException(TAG, "registerAPKDownloadListener ", e)
                    }
                }
            }
        } catch (e: Exception) {
            CoreLog.logException(TAG, "registerAPKDownloadListener ", e)
            // A registration failure is answered with ret 1 from the UI thread. Success is
            // answered directly below with ret 0.
            TaskExecutor2.runOnUiOrPost {
                promise?.resolve(HippyMap().apply {
                    pushInt("ret", 1)
                })
            }
            return
        }
        promise?.resolve(HippyMap().apply {
            pushInt("ret", 0)
        })
    }

    @HippyMethod(name = "unregisterAPKDownloadListener")
    fun unregisterAPKDownloadListener(evvivoMap: HippyMap?, promise: Promise?) {
        CoreLog.logInfo(TAG, "unregisterAPKDownloadListener")
        // Removes the global listener without checking whether one was registered, then answers
        // ret 0.
        GlobalSetting.unregisterTangramAPKDownloadListener()
        promise?.resolve(HippyMap().apply {
            pushInt("ret", 0)
        })
    }

    override fun destroy() {
        // The base teardown runs first, then the reward helper releases its ad.
        super.destroy()
        CoreLog.logInfo(TAG, "destroy")
        evvivoRewardAd.releaseAd()
    }
}
