/*
 * Gives host apps one static entry point to start the ad SDK, register their proxies and
 * callbacks, read per-position ad configuration and send a few user-config network requests.
 * Nearly every method hands off at once to shared singletons such as AdSdkCore, PosConfigManager,
 * TMEConfig and RequestManager2, so state written here (user identity, proxies, flags) is read
 * elsewhere through those objects. The configuration getters return null or false until init has
 * run, because they check isInitialized first. The three vip-earning-mode calls each build a JSON
 * POST to a host taken from ApiHosts, with shared headers, the caller's cookie, a device header
 * and a random trace id. Each then enqueues the request with a result callback that receives the
 * same params.
 */
package com.norratra.ad

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.util.Log
import android.webkit.ValueCallback

import androidx.core.util.Supplier

import com.google.gson.JsonObject
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.DeviceInfoSetting
import com.qq.e.tg.ai.AIAbilityProvider
import com.qq.e.tg.ai.cr.CreativeInfoRequest
import com.qq.e.tg.ai.cr.CreativeInfoResponse
import com.qq.e.tg.ai.dot.DotInfoRequest
import com.qq.e.tg.ai.dot.DotInfoResponse
import com.qq.e.tg.ai.model.UserInfo
import com.norratra.ad.ai.AIAbilityManager
import com.norratra.ad.ai.CreativeServiceCallback
import com.norratra.ad.ai.DotServiceCallback
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.annotation.Keep2 as Keep
import com.norratra.ad.base.net.Request
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.IWebViewPageProxy
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.vipearnmode.CommonVipEarningModeParams
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.ClientNetworkRequestProxy
import com.norratra.ad.integration.IAIAbilityCallback
import com.norratra.ad.integration.IMediaPlayService
import com.norratra.ad.integration.ISchemeHandlerProxy
import com.norratra.ad.integration.ITmeAdJSBridgeProduce
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.integration.TMEAdsEventCallback
import com.norratra.ad.integration.ToastAndPushProxy
import com.norratra.ad.intercept.ExposureTimeCache
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.privacyreport.PrivacyCallback
import com.norratra.ad.splash4.SplashIntervalManager
import com.norratra.ad.cache6.CacheHolder
import com.norratra.ad.strategy.StrategyManager
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.url.EnvMode
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.vipearnmode.Device
import com.norratra.ad.vipearnmode.FetchUserPopupConfigCallback
import com.norratra.ad.vipearnmode.GetUserConfigCallback
import com.norratra.ad.vipearnmode.GetUserConfigReq
import com.norratra.ad.vipearnmode.GetUserPopupConfigReq
import com.norratra.ad.vipearnmode.UpdateUserConfigCallback
import com.norratra.ad.vipearnmode.UpdateUserConfigReq
import com.norratra.ad.vipearnmode.VipEarningUserInfo

import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

import org.json.JSONObject

@Keep
object TMEAds {
    private const val TAG: String = "TMEAds"

    /**
     * Public getter and private setter: only getAdPurchaseInfo in this object assigns it, and it
     * stays null until that call.
     */
    var adPurchaseCacheCallback: ValueCallback<String>? = null
        private set

    /**
     * Reset to null whenever getAdPurchaseInfo is called without a reqCallback.
     */
    var adPurchaseReqCallback: ValueCallback<String>? = null
        private set

    @kotlin.jvm.JvmStatic
    public final fun <T> getPosConfig(posId: String, type: Class<T>): T? {
        if (isInitialized()) {
            return PosConfigManager.getConfig(posId, type)
        }
        return null
    }

    @kotlin.jvm.JvmStatic
    public final fun getPosConfig(posId: String): JsonObject? {
        if (isInitialized()) {
            return PosConfigManager.getPosConfigJson(posId)
        }
        return null
    }

    @kotlin.jvm.JvmStatic
    public final fun <T> getPosConfig(posId: String, sourceId: Int, type: Class<T>): T? {
        if (isInitialized()) {
            var str = posId
            val mapToPosId = AdSourceMapManager.mapToPosId(posId, sourceId.toString())
            if (mapToPosId != null) {
                str = mapToPosId
            }
            CoreLog.logInfo("PosConfigManager", "getPosConfig, sourceId = " + sourceId + ", realPosId = " + str)
            return PosConfigManager.getConfig(str, type)
        }
        return null
    }

    @kotlin.jvm.JvmStatic
    public final fun addDebugParams(key: String, value: Any) {
        if (key == "newPlayOnline") {
            if (value is Boolean) {
                AdSdkCore.cachedFlag = value
            }
        } else {
            // Note the helper takes the value first, then the key.
            AdSdkCore.helper.addDebugParam(value, key)
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun checkPosIdOpen(posId: String): Boolean {
        if (isInitialized()) {
            return PosConfigManager.isPosIdOpen(posId)
        }
        Log.i(TAG, "sdk pos not init")
        return false
    }

    @kotlin.jvm.JvmStatic
    public final fun checkSplashInterval(tmePosId: String, isHotStart: Boolean): Boolean {
        return SplashIntervalManager.checkTimeIntervalValid(tmePosId, isHotStart)
    }

    @kotlin.jvm.JvmStatic
    @Throws(InterruptedException::class)
    public final fun clearData(context: Context): Boolean {
        return AdSdkCore.clearData(context)
    }

    @kotlin.jvm.JvmStatic
    public final fun fetchUserVEMPopupConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val getUserPopupConfigReq = GetUserPopupConfigReq(VipEarningUserInfo(commonVipEarningModeParams.userId), commonVipEarningModeParams.popupSource)
        var str3 = ""
        try {
            // If Gson serialization throws, the body is sent as an empty string instead of the
            // call failing.
            str3 = JsonUtils2.toJson7(JsonUtils2.getGson(), getUserPopupConfigReq)
        } catch (e2: Throwable) {
        }
        // The host is read from ApiHosts on each call, so a host change applies to the next
        // request.
        val str4 = "https://" + ApiHosts.getHost() + "/veproxy/v1/GetUserPopupConfig"
        val requestBuilder = Request.Builder()
        requestBuilder.headers.put("Accept", "application/json")
        requestBuilder.headers.put("Content-Type", "application/json")
        val buildRequestHeaders = TMEConfig.buildRequestHeaders()
        requestBuilder.headers.putAll(buildRequestHeaders)
        requestBuilder.headers.put("Cookie", commonVipEarningModeParams.cookie)
        var s5 = ""
        try {
            // The X-VE-DEVICE header holds the JSON of a Device built only from requestSource; if
            // serialization throws, the header is sent empty.
            s5 = JsonUtils2.toJson7(JsonUtils2.getGson(), Device(source = commonVipEarningModeParams.requestSource))
        } catch (e5: Throwable) {
        }
        requestBuilder.headers.put("X-VE-DEVICE", s5)
        // The trace id joins a UUID, epoch millis and a random double in [0, 1000) with
        // underscores, e.g. "<uuid>_<millis>_412.738...", so it is not a fixed-width value.
        requestBuilder.headers.put("X-VE-TRACEID", UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + "_" + (Math.random() * 1000))
        requestBuilder.method = "POST"
        requestBuilder.executorType = ExecutorType.IO
        requestBuilder.body = JsonRequestBody.create(str3, ContentType.JSON)
        val build = requestBuilder.url(str4).build()
        CoreLog.debug("VipEarningModeManager", "fetchUserPopupConfig, request = " + build)
        RequestManager2.getInstance().enqueue(build, FetchUserPopupConfigCallback(commonVipEarningModeParams))
    }

    @kotlin.jvm.JvmStatic
    public final fun fetchUserVipEarningModeConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val getUserConfigReq = GetUserConfigReq(VipEarningUserInfo(commonVipEarningModeParams.userId))
        var str3 = ""
        try {
            str3 = JsonUtils2.toJson7(JsonUtils2.getGson(), getUserConfigReq)
        } catch (e2: Throwable) {
        }
        val str4 = "https://" + ApiHosts.getHost() + "/veproxy/v1/GetUserConfig"
        val requestBuilder = Request.Builder()
        requestBuilder.headers.put("Accept", "application/json")
        requestBuilder.headers.put("Content-Type", "application/json")
        val buildRequestHeaders = TMEConfig.buildRequestHeaders()
        requestBuilder.headers.putAll(buildRequestHeaders)
        requestBuilder.headers.put("Cookie", commonVipEarningModeParams.cookie)
        var s5 = ""
        try {
            s5 = JsonUtils2.toJson7(JsonUtils2.getGson(), Device(source = commonVipEarningModeParams.requestSource))
        } catch (e5: Throwable) {
        }
        requestBuilder.headers.put("X-VE-DEVICE", s5)
        requestBuilder.headers.put("X-VE-TRACEID", UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + "_" + (Math.random() * 1000))
        requestBuilder.method = "POST"
        requestBuilder.executorType = ExecutorType.IO
        requestBuilder.body = JsonRequestBody.create(str3, ContentType.JSON)
        val build = requestBuilder.url(str4).build()
        CoreLog.debug("VipEarningModeManager", "fetchUserVipEarningModeConfig, request = " + build)
        RequestManager2.getInstance().enqueue(build, GetUserConfigCallback(commonVipEarningModeParams))
    }

    @kotlin.jvm.JvmStatic
    public final fun forceUpdatePosConfig() {
        PosConfigManager.refreshPosConfig(AdSdkCore.appId, forceUpdate = true)
        StrategyManager.getInstance().fetchConfig(true, null)
        TMEConfig.fetchConfig(null)
    }

    @kotlin.jvm.JvmStatic
    public final fun getDynamicFloorEcpmStatus(posId: String): Boolean {
        val posConfigBean = PosConfigManager.getPosConfig(posId, false)
        val extMap = if (posConfigBean != null) posConfigBean.extMap else null
        val z = extMap?.get("dynamicFloorEcpmProtectionStrategyStatus") == "1"
        val z2 = extMap?.get("dynamicFloorEcpmProtectionUserExp") == "1"
        CoreLog.debug(TAG, "getDynamicFloorEcpmStatus posId: " + posId + " dynamicStrategyStatus: " + z + ", dynamicUserExp: " + z2)
        return z || z2
    }

    @kotlin.jvm.JvmStatic
    public final fun getExtra(key: String): Any? {
        return if (key == "amsSrcDownloadConcurrentCount") AdSdkCore.amsSrcDownloadConcurrentCount else null
    }

    @kotlin.jvm.JvmStatic
    public final fun getInteractiveAdPrivacyConfig(callback: ValueCallback<InteractiveAdPrivacyConfig>) {
        AdSdkCore.fetchLoginInfo(callback)
    }

    @kotlin.jvm.JvmStatic
    public final fun getJsBundleVersion(): String {
        var result = "{}"
        try {
            // A null or non-JSONObject device info makes this cast throw, which the catch turns
            // into "{}".
            val jSONObject2 = (AmsDeviceUtil.getDeviceInfo().getValue() as JSONObject).optJSONObject("device_info")
            val optJSONObject2 = jSONObject2?.optJSONObject("device_ext")
            val jSONArray = optJSONObject2?.optJSONArray("style_render_engine_js_bundle_version")
            val linkedHashMap = LinkedHashMap<String, String>()
            if (jSONArray != null) {
                for (i in 0 until jSONArray.length()) {
                    val optJSONObject = jSONArray.optJSONObject(i)
                    val optString = optJSONObject?.optString("module_name", "") ?: ""
                    val optString2 = optJSONObject?.optString("js_bundle_version", "") ?: ""
                    // Entries with an empty name or version are skipped; a later duplicate name
                    // overwrites the value but keeps the first insertion position in the
                    // LinkedHashMap.
                    if (optString.length > 0 && optString2.length > 0) {
                        linkedHashMap.put(optString, optString2)
                    }
                }
            }
            // An empty map also serializes to "{}", so callers can't tell "no bundles" from a
            // failure.
            result = JSONObject(linkedHashMap as Map<*, *>).toString()
        } catch (e: Exception) {
        }
        return result
    }

    @kotlin.jvm.JvmStatic
    public final fun getLastExposureInterval(posId: String, sourceId: String? = null, exposeType: Int): Long {
        var str = posId
        // A null or blank sourceId keeps the original posId; otherwise the mapped id is used when
        // one exists.
        if (sourceId != null && !sourceId.isBlank()) {
            val mapToPosId = AdSourceMapManager.mapToPosId(posId, sourceId)
            if (mapToPosId != null) {
                str = mapToPosId
            }
        }
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The key is id + "_" + exposeType, e.g. "1001_2". With now = 50000 and a stored 20000,
        // the result is 30000; the difference is only meaningful if the cache stores
        // elapsedRealtime values.
        val l = ExposureTimeCache.timeMap.get(str + "_" + exposeType)
        return if (l != null) elapsedRealtime - l else 0L
    }

    @kotlin.jvm.JvmStatic
    public final fun getLocalCacheAds(posId: String, callback: ValueCallback<String>) {
        FileUtils2.getLocalCacheAdsAsync(posId, callback)
    }

    @kotlin.jvm.JvmStatic
    public final fun getSDKConfig(key: String): Any? {
        return TMEConfig.getConfigValue(key)
    }

    @kotlin.jvm.JvmStatic
    public final fun getVersionCode(): String {
        return "4"
    }

    @kotlin.jvm.JvmStatic
    public final fun getVersionName(): String {
        return "2.41.2"
    }

    @kotlin.jvm.JvmStatic
    public final fun init(context: Context, appId: String, initParams: InitParams? = null) {
        val applicationContext = context.applicationContext
        synchronized(AdSdkCore) {
            AdSdkCore.init(applicationContext, appId, initParams)
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun initPlayableAd(isCurrentFreeVip: Boolean? = false) {
        if (TMEConfig.initPlayableAfterSplashPresent) {
            if (TMEConfig.initPlayableAfterFreeVipSplashPresent) {
                if (isCurrentFreeVip == true) {
                    // The context comes from AdSdkCore.appContext, then SdkEnv.application, then
                    // ActivityThread.currentApplication through reflection, which is cached into
                    // SdkEnv.application. Any failure on that path, including a null result
                    // failing the cast, reaches the caller as IllegalStateException.
                    val applicationContext4: Context = if (AdSdkCore.appContext == null) {
                        try {
                            if (SdkEnv.application != null) {
                                SdkEnv.application!!
                            } else {
                                // Fall back to the current application obtained via reflection
                                val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                                declaredMethod.isAccessible = true
                                val application = declaredMethod.invoke(null)
                                Log.i("UniSDK_SdkEnv", "getContext from invoke " + application)
                                SdkEnv.application = application as Application
                                application
                            }
                        } catch (e: Throwable) {
                            throw IllegalStateException("sdk not init. context is null")
                        }
                    } else {
                        AdSdkCore.appContext!!
                    }
                    AmsDeviceUtil.initPlayableSdk(applicationContext4, AdSdkCore.appId)
                } else {
                    CoreLog.logInfo("CoreAds", "initPlayableAfterFreeVipSplashPresent is open, but user not free vip")
                }
            } else {
                // Same context lookup as in the free-vip branch above, without the vip check.
                val applicationContext4: Context = if (AdSdkCore.appContext == null) {
                    try {
                        if (SdkEnv.application != null) {
                            SdkEnv.application!!
                        } else {
                            // Fall back to the current application obtained via reflection
                            val declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                            declaredMethod.isAccessible = true
                            val application = declaredMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke " + application)
                            SdkEnv.application = application as Application
                            application
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    AdSdkCore.appContext!!
                }
                AmsDeviceUtil.initPlayableSdk(applicationContext4, AdSdkCore.appId)
            }
        } else {
            CoreLog.logInfo("CoreAds", "initPlayableAfterSplashPresent is false")
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun isInitialized(): Boolean {
        return AdSdkCore.isInitialized()
    }

    @kotlin.jvm.JvmStatic
    public final fun notifyTMEAdsEvent(event: TMEAdsEvent) {
        // For 30001, eventData's foreground_status must be a Boolean; a missing map, a missing key
        // or another type skips the whole update, including listener notification.
        if (event.eventCode == 30001) {
            val eventData = event.eventData
            val obj2 = if (eventData != null) eventData.get("foreground_status") else null
            val bo = obj2 as? Boolean
            if (bo != null) {
                if (AppStateManager.foreground == null) {
                    AppStateManager.foreground = bo
                } else {
                    AppStateManager.foreground = bo
                }
                // A reference whose get() returns null is logged and skipped while the loop
                // continues, so one lost listener doesn't stop the others.
                for (reference in AppStateManager.softForegroundListeners) {
                    val listener = reference.get()
                    if (listener != null) {
                        if (bo) {
                            listener.onForeGround()
                            continue
                        }
                        listener.onBackGround()
                        continue
                    }
                    CoreLog.warn("StateUtils", "process broadcast fail low memory")
                }
            }
        } else if (event.eventCode == 30002) {
            CoreLog.logInfo("LandingPageRecordUtil", "client notify landingPage close")
            if (LandingPageRecordUtil.landingPageStatus.get() == 1) {
                val landingPageType = LandingPageRecordUtil.landingPageType
                if (landingPageType == 5 || landingPageType == 9) {
                    LandingPageRecordUtil.lifecycleCallback.checkAndReportRecord()
                }
            }
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun registerAdImageLoadProxy(iTmeAdImageLoadProxy: ITmeAdImageLoadProxy) {
        AdSdkCore.imageLoadProxy = iTmeAdImageLoadProxy
    }

    @kotlin.jvm.JvmStatic
    public final fun registerClientNetworkRequestProxy(proxy: ClientNetworkRequestProxy) {
        AdSdkCore.networkProxy = proxy
    }

    @kotlin.jvm.JvmStatic
    public final fun registerMediaPlayService(service: IMediaPlayService) {
        AdSdkCore.mediaPlayService = service
    }

    @kotlin.jvm.JvmStatic
    public final fun registerPrivacyCallback(callback: PrivacyCallback) {
        AdSdkCore.privacyCallback = callback
    }

    @kotlin.jvm.JvmStatic
    public final fun registerSchemeHandlerProxy(handlerProxy: ISchemeHandlerProxy) {
        AdSdkCore.schemeHandlerProxy = handlerProxy
    }

    @kotlin.jvm.JvmStatic
    public final fun registerTMEAdsEventCallback(tmeAdsEventCallback: TMEAdsEventCallback) {
        AdSdkCore.eventCallback = tmeAdsEventCallback
    }

    @kotlin.jvm.JvmStatic
    public final fun registerThumbPlayerInitProxy(thumbPlayerProxy: IThumbPlayerInitProxy) {
        AdSdkCore.thumbPlayerProxy = thumbPlayerProxy
    }

    @kotlin.jvm.JvmStatic
    public final fun registerToastAndPushProxy(proxy: ToastAndPushProxy) {
        AdSdkCore.toastPushProxy = proxy
    }

    @kotlin.jvm.JvmStatic
    public final fun registerWebViewProxy(webViewPageProxy: IWebViewPageProxy) {
        AdSdkCore.webViewProxy = webViewPageProxy
    }

    @kotlin.jvm.JvmStatic
    public final fun requestAICreativeInfo(requestInfo: JSONObject, callback: IAIAbilityCallback<CreativeInfoResponse>) {
        if (!AdSdkCore.isInitialized()) {
            callback.onFailed(-1, "unInitialized")
            return
        }
        // A new manager is built for every request from the current ams id and login state, so
        // login changes made by updateUserInfo apply from the next request on.
        val aIAbilityManager = AIAbilityManager(AmsDeviceUtil.amsId, AdSdkCore.loginType, AdSdkCore.loginOpenid)
        val asJsonArray = requestInfo.optJSONArray("pos_info_list")
        if (asJsonArray == null) {
            callback.onFailed(1004, "illegal pos info")
            return
        }
        // optInt gives 0 when ai_source_id is absent or not numeric, and the request still
        // proceeds with 0.
        val asInt = requestInfo.optInt("ai_source_id")
        val userInfo = UserInfo()
        userInfo.setAppid(aIAbilityManager.appId)
        // Only the two recognized login types set an openid; any other type sends user info with
        // just the app id.
        if (aIAbilityManager.loginType == "qq") {
            userInfo.setQqOpenid(aIAbilityManager.openid)
        } else if (aIAbilityManager.loginType == "weixin") {
            userInfo.setWxOpenid(aIAbilityManager.openid)
        }
        val creativeInfoRequest = CreativeInfoRequest(asInt, userInfo, asJsonArray)
        // Stamped on the manager just before the service starts; the same manager is handed to the
        // callback.
        aIAbilityManager.requestTime = System.currentTimeMillis()
        (aIAbilityManager.aiAbilityProvider.value as AIAbilityProvider).startCreationService(creativeInfoRequest, CreativeServiceCallback(callback, aIAbilityManager))
    }

    @kotlin.jvm.JvmStatic
    public final fun requestAIDotInfo(requestInfo: JSONObject, callback: IAIAbilityCallback<DotInfoResponse>) {
        if (!AdSdkCore.isInitialized()) {
            callback.onFailed(-1, "unInitialized")
            return
        }
        val aIAbilityManager = AIAbilityManager(AmsDeviceUtil.amsId, AdSdkCore.loginType, AdSdkCore.loginOpenid)
        val asInt = requestInfo.optInt("ai_source_id")
        val asJsonObject = requestInfo.optJSONObject("context_info")
        val asJsonArray = requestInfo.optJSONArray("content_info_list")
        if (asJsonObject == null || asJsonArray == null) {
            callback.onFailed(1004, "check contextInfo or contentInfoList")
            return
        }
        val dotInfoRequest = DotInfoRequest()
        val userInfo = UserInfo()
        userInfo.setAppid(aIAbilityManager.appId)
        if (aIAbilityManager.loginType == "qq") {
            userInfo.setQqOpenid(aIAbilityManager.openid)
        } else if (aIAbilityManager.loginType == "weixin") {
            userInfo.setWxOpenid(aIAbilityManager.openid)
        }
        dotInfoRequest.setUserInfo(userInfo)
        dotInfoRequest.setSourceId(asInt)
        dotInfoRequest.setContextInfo(asJsonObject)
        dotInfoRequest.setDotContentInfoList(asJsonArray)
        aIAbilityManager.requestTime = System.currentTimeMillis()
        (aIAbilityManager.aiAbilityProvider.value as AIAbilityProvider).startAIDotService(dotInfoRequest, DotServiceCallback(callback, aIAbilityManager))
    }

    @kotlin.jvm.JvmStatic
    public final fun setCustomWebView(customWebViewProxy: ITmeAdJSBridgeProduce) {
        AdSdkCore.jsBridgeProducer = customWebViewProxy
    }

    @kotlin.jvm.JvmStatic
    public final fun setGlobalAdLoadCustomParams(supplier: Supplier<Map<String, Any>>) {
        AdSdkCore.extraSupplier = supplier
    }

    @kotlin.jvm.JvmStatic
    public final fun setInteractiveAdPrivacyConfig(enable: Boolean, callback: ValueCallback<InteractiveAdPrivacyConfig>? = null) {
        AdSdkCore.fetchLoginInfoWith(enable, callback)
    }

    @kotlin.jvm.JvmStatic
    public final fun setUserAgent(userAgent: String) {
        RequestManager2.getInstance().userAgent = userAgent
    }

    @kotlin.jvm.JvmStatic
    public final fun setWebViewDirectory(suffix: String?) {
        AdSdkCore.initWebViewDataSuffix(suffix)
    }

    @kotlin.jvm.JvmStatic
    public final fun updateLastShowSplashTimeForClient(tmePosId: String, isHotStart: Boolean): Boolean {
        return SplashIntervalManager.reportSplashExpo(tmePosId, isHotStart)
    }

    @kotlin.jvm.JvmStatic
    public final fun updatePosConfig() {
        PosConfigManager.refreshPosConfig(AdSdkCore.appId)
    }

    @kotlin.jvm.JvmStatic
    public final fun updateQimei(qimei: String) {
        AdSdkCore.qimei = qimei
        if (qimei.length > 0) {
            var deviceInfoSetting = GlobalSetting.getDeviceInfoSetting()
            if (deviceInfoSetting == null) {
                deviceInfoSetting = DeviceInfoSetting()
            }
            deviceInfoSetting.setDeviceInfoValue(701, qimei)
            GlobalSetting.setDeviceInfoSetting(deviceInfoSetting)
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun updateUserInfo(initParams: InitParams) {
        // debugMode only switches to TEST; passing false never switches back.
        if (initParams.debugMode) {
            AdSdkCore.env = EnvMode.TEST
        }
        // These comparisons must run before the assignments below, or every change would read as
        // unchanged.
        val sameUser = AdSdkCore.userId == initParams.userId
        val userChanged = !sameUser
        val z = AdSdkCore.memberLevel != initParams.memberLevel
        // Example: the same loginType with a new openid makes loginChanged true.
        val loginChanged = !(AdSdkCore.loginType == initParams.loginType && AdSdkCore.loginOpenid == initParams.loginOpenid)
        AdSdkCore.userId = initParams.userId
        AdSdkCore.sourceType = initParams.sourceType
        AdSdkCore.loginType = initParams.loginType
        AdSdkCore.memberLevel = initParams.memberLevel
        AdSdkCore.loginAppId = initParams.loginAppId
        AdSdkCore.loginOpenid = initParams.loginOpenid
        // Each extra flag applies only when present with a Boolean value; absent or wrongly typed
        // entries leave the previous setting in place.
        val obj = initParams.extraMap.get("useNewPlayOnline")
        if (obj != null && obj is Boolean) {
            AdSdkCore.useNewPlayOnline = obj
            CoreLog.logInfo("CoreAds", "updateGlobalPlayParams, newPlayOnline:" + obj)
        }
        val obj2 = initParams.extraMap.get("useNewPlayOnline_black_posids")
        if (obj2 != null && obj2 is String) {
            CoreLog.logInfo("CoreAds", "updateGlobalPlayParams, newPlayOnlineBlackPosIds:".plus(obj2))
            // Splits on commas without trimming, so "a, b" gives "a" and " b"; split always
            // returns at least one element, so the set is replaced whenever the key holds a
            // String.
            val split = obj2.split(",")
            if (split.size > 0) {
                // A fresh set replaces the old one, so earlier black-listed ids are dropped rather
                // than merged.
                val copyOnWriteArraySet = CopyOnWriteArraySet<String>()
                for (item in split) {
                    copyOnWriteArraySet.add(item)
                }
                AdSdkCore.newPlayOnlineBlackPosIds = copyOnWriteArraySet
            }
        }
        val obj3 = initParams.extraMap.get("rewardPreloadVideoFull")
        if (obj3 != null && obj3 is Boolean) {
            AdSdkCore.rewardPreloadVideoFull = obj3
            CoreLog.logInfo("CoreAds", "updateGlobalPlayParams, rewardPreloadVideoFull:" + obj3)
        }
        val obj4 = initParams.extraMap.get("useDivideDownload")
        if (obj4 != null && obj4 is Boolean) {
            AdSdkCore.useDivideDownload = obj4
            CoreLog.logInfo("CoreAds", "updateGlobalPlayParams, useDivideDownload:" + obj4)
        }
        val instance = PosConfigManager
        // Checked against PosConfigManager's own copy, not AdSdkCore's, so the refresh still fires
        // when only the pos manager's user differs.
        if (instance.userId != initParams.userId || instance.sourceType != initParams.sourceType) {
            CoreLog.debug("PosConfigManagerNew", "updateUserInfo, trigger update pos config")
            instance.userId = initParams.userId
            instance.sourceType = initParams.sourceType
            instance.refreshPosConfig(AdSdkCore.appId, true)
            StrategyManager.getInstance().requestConfig(null)
        }
        if (userChanged || z) {
            // Each listener runs in its own try, so one that throws is logged and the rest are
            // still notified.
            for (next in AdSdkCore.userChangedListeners) {
                try {
                    CoreLog.logInfo("CoreAds", "updateUserInfo, 用户登录信息发生变化,通知监听器")
                    next.onUserChanged(initParams, userChanged, z)
                } catch (e: Throwable) {
                    CoreLog.error("CoreAds", "updateUserInfo, notify user changed error", e)
                }
            }
        }
        if (loginChanged) {
            // Only a login change reschedules setup; a user or member level change alone does not.
            AdSdkCore.scheduleSetup(initParams, false)
        }
    }

    @kotlin.jvm.JvmStatic
    public final fun updateUserVipEarningModeConfig(commonVipEarningModeParams: CommonVipEarningModeParams) {
        val updateUserConfigReq = UpdateUserConfigReq(VipEarningUserInfo(commonVipEarningModeParams.userId), commonVipEarningModeParams.adMainConfig, commonVipEarningModeParams.doNotDisturb)
        var str3 = ""
        try {
            str3 = JsonUtils2.toJson7(JsonUtils2.getGson(), updateUserConfigReq)
        } catch (e3: Throwable) {
        }
        CoreLog.debug("TMEApi", "createUpdateVEMConfigRequest, requestStr = " + str3 + " ")
        val str4 = "https://" + ApiHosts.getHost() + "/veproxy/v1/UpdateUserConfig"
        val requestBuilder = Request.Builder()
        requestBuilder.headers.put("Accept", "application/json")
        requestBuilder.headers.put("Content-Type", "application/json")
        val buildRequestHeaders = TMEConfig.buildRequestHeaders()
        requestBuilder.headers.putAll(buildRequestHeaders)
        requestBuilder.headers.put("Cookie", commonVipEarningModeParams.cookie)
        var s4 = ""
        try {
            s4 = JsonUtils2.toJson7(JsonUtils2.getGson(), Device(source = commonVipEarningModeParams.requestSource))
        } catch (e4: Throwable) {
        }
        requestBuilder.headers.put("X-VE-DEVICE", s4)
        requestBuilder.headers.put("X-VE-TRACEID", UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + "_" + (Math.random() * 1000))
        requestBuilder.method = "POST"
        requestBuilder.executorType = ExecutorType.IO
        requestBuilder.body = JsonRequestBody.create(str3, ContentType.JSON)
        val build = requestBuilder.url(str4).build()
        CoreLog.debug("VipEarningModeManager", "updateUserVipEarningModeConfig, request = " + build)
        RequestManager2.getInstance().enqueue(build, UpdateUserConfigCallback(commonVipEarningModeParams))
    }

    public final fun getAdLogoResId(): Int {
        val context = AdSdkCore.appContext
        if (context != null) {
            val resources = context.resources
            if (resources != null) {
                val packageContext = AdSdkCore.appContext
                return resources.getIdentifier("tme_ad_logo", "drawable", packageContext?.packageName)
            }
        }
        return -1
    }

    /**
     * Only stores both callbacks and calls neither here; a call without reqCallback clears any
     * earlier one.
     */
    public fun getAdPurchaseInfo(cacheCallback: ValueCallback<String>, reqCallback: ValueCallback<String>? = null) {
        adPurchaseCacheCallback = cacheCallback
        adPurchaseReqCallback = reqCallback
    }

    public final fun getSdkName(): String {
        return "TME-Mars"
    }

    /**
     * The first font stored under a key wins; later calls with the same key are ignored rather
     * than replacing it.
     */
    public final fun setFontCache(key: String, font: Typeface) {
        val cacheMap = CacheHolder.cacheMap
        if (!cacheMap.containsKey(key)) {
            cacheMap.put(key, font)
        }
    }
}
