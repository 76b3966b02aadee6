/*
 * Keeps loaded native ad assets in adMap, keyed by ad id. handleAdListLoaded fills the map, and
 * fillS2SAds also goes through it. Front-end calls then name an ad by the adId field of a JSON
 * object. A click also moves the asset to the end of recentClicked, a bounded list that
 * convertAdInfoList reads. releaseAd removes an asset from both collections before releasing it.
 * adMap is a concurrent map, while recentClicked is only touched inside blocks synchronized on
 * itself. String results go out through invokeCallback as ret/msg/data JSON; other results are a
 * bare int or a Promise.
 */
package com.norratra.ad.evvivo

import android.content.Context
import android.webkit.ValueCallback
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.apptask2.AppActiveTaskWebAdapter
import com.norratra.ad.apptask2.OpenAppUtil
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.hippyresponse.PromiseResponder
import com.norratra.ad.integration.apptask.TMEAppDownloadTaskAD
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.reward6.ApkInfoHelper
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Evvivo 普通（原生）广告的 native 实现：加载的广告按广告 id 保存，前端通过 adInfo 里的 adId
 * 对其上报、点击和释放；结果以 JSON 字符串或数字回调给前端
 */
class EvvivoNormalAd(private val context: Context, val engineContext: HippyEngineContext?) {

    /**
     * Loaded assets by ad id. A later load of the same ad replaces the stored asset.
     */
    private val adMap: ConcurrentHashMap<String, TMENativeAdAsset> = ConcurrentHashMap()

    /**
     * Assets clicked through clickAd, newest last, at most MAX_RECENT_CLICKED.
     */
    private val recentClicked: MutableList<TMENativeAdAsset> = mutableListOf()

    /**
     * 发起原生广告请求，结果通过 EvvivoNativeAdListener 回调
     */
    fun loadAd2(callback: ValueCallback<String>, params: HippyMap?, loadAdParams: LoadAdParams, posId: String) {
        // An empty posId answers ret 7 at once, and no TMENativeAD is created.
        if (posId.isEmpty()) {
            invokeCallback(7, "posId is empty", null, callback)
            return
        }
        // A missing or non-positive count loads one ad.
        val adCount = params?.getInt("adCount")?.takeIf { it > 0 } ?: 1
        // A missing sceneId is passed to the listener as an empty string.
        val sceneId = params?.getString("sceneId") ?: ""
        CoreLog.logInfo(TAG, "loadAd2 posId:$posId adCount:$adCount sceneId:$sceneId")
        // The listener gets this instance, the sceneId and the callback, so the load result can be
        // routed back here.
        TMENativeAD(context, posId, EvvivoNativeAdListener(this, sceneId, callback)).loadAd(adCount, loadAdParams)
    }

    /**
     * Hybrid cache result: the cached native assets are handled as a finished load.
     */
    fun fillS2SAds(adList: List<TMENativeAdAsset>, posId: String, callback: ValueCallback<String>) {
        CoreLog.logInfo(TAG, "fillS2SAds posId:$posId size:${adList.size}")
        // Cached ads carry an empty sceneId, so each ad JSON built here has "sceneId": "".
        handleAdListLoaded(adList, "", callback)
    }

    /**
     * Stores each asset under its ad id and answers ret 0 with the ads' info as data.
     */
    fun handleAdListLoaded(adList: List<TMENativeAdAsset>, sceneId: String, callback: ValueCallback<String>) {
        val data = JSONArray()
        for (asset in adList) {
            // If two assets in one list share an ad id, the map keeps the later one, but both
            // still appear in data.
            adMap[asset.getAdId()] = asset
            data.put(buildAdJson(asset, sceneId))
        }
        CoreLog.logInfo(TAG, "handleAdListLoaded size:${adList.size}")
        // An empty list still answers ret 0, with an empty array as data.
        invokeCallback(0, "", data, callback)
    }

    fun onAdError(error: AdError, callback: ValueCallback<String>) {
        CoreLog.logInfo(TAG, "onAdError $error")
        // The AdError code becomes ret, so the front end tells failures apart by that code.
        invokeCallback(error.errorCode, error.errorMsg, null, callback)
    }

    /**
     * 最近点击的广告；posIds 为空时不过滤广告位，count 不大于 0 时不限数量，最新点击的在前
     */
    fun convertAdInfoList(posIds: List<String>?, count: Int, callback: ValueCallback<String>) {
        // The list is copied under the lock and then reversed, so the newest click comes first.
        // For example, clicks A, B, C give [C, B, A], and count 2 returns [C, B].
        val clicked = synchronized(recentClicked) { recentClicked.toList() }.asReversed()
        // Only a null posIds keeps every ad. A non-null list, even an empty one, keeps only ads
        // whose posId it contains.
        val filtered = clicked.filter { posIds == null || posIds.contains(it.getPosId()) }
        val result = if (count > 0) filtered.take(count) else filtered
        val data = JSONArray()
        result.forEach { data.put(buildAdJson(it, null)) }
        invokeCallback(0, "", data, callback)
    }

    /**
     * 下载任务配置，回调 getTaskConfig 的结果
     */
    fun registerDownloadCallback(callback: ValueCallback<JSONObject?>, posId: String) {
        TMEAppDownloadTaskAD(posId).getTaskConfig { json -> callback.onReceiveValue(json) }
    }

    /**
     * 拉取激活任务；缺少 posId 回调 7，请求参数构造失败回调 6
     */
    fun loadActiveTask(callback: ValueCallback<String>, params: HippyMap, loadAdParams: LoadAdParams?, posId: String?) {
        // A blank posId counts as missing here, unlike loadAd2, which checks only for empty.
        if (posId.isNullOrBlank()) {
            invokeCallback(7, "posId is empty", null, callback)
            return
        }
        if (loadAdParams == null) {
            invokeCallback(6, "params null", null, callback)
            return
        }
        // Any Exception the adapter throws is logged and answered with ret 1 "no task".
        try {
            AppActiveTaskWebAdapter.loadActiveTask(posId, loadAdParams, callback)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("loadActiveTask "), TAG)
            invokeCallback(1, "no task", null, callback)
        }
    }

    /**
     * 上报广告事件：0 表示已交给广告，1 表示找不到该广告
     */
    fun reportAd(jsonObject: JSONObject, callback: ValueCallback<Int>) {
        // An absent or empty adId finds no asset and answers 1.
        val asset = findAsset(jsonObject)
        if (asset == null) {
            CoreLog.logError(TAG, "reportAd, ad is null")
            callback.onReceiveValue(1)
            return
        }
        // Absent string fields become empty strings through optString, and absent numbers become
        // 0.
        val event = MadReportEvent(jsonObject.optString("action")).apply {
            actionEntity = jsonObject.optInt("action_entity", 0)
            cause = jsonObject.optString("action_cause")
            feedbackAction = jsonObject.optString("feedback_action", "")
            exposeType = jsonObject.optInt("expose_type", 0)
            duration = jsonObject.optInt("expose_duration", 0)
            percent = jsonObject.optInt("expose_percent", 0)
            clickPos = jsonObject.optInt("click_pos", 0)
            sceneId = jsonObject.optString("scene_id")
        }
        CoreLog.logInfo(TAG, "reportAd action:${event.action} actionEntity:${event.actionEntity}")
        asset.onMadEvent(event)
        // The answer is 0 once the event is handed to the asset, whatever the asset does with it.
        callback.onReceiveValue(0)
    }

    /**
     * 把持有的广告重新回传给前端（可按 posId 过滤），没有广告时返回 1
     */
    fun restoreAds(params: HippyMap?, promise: Promise?) {
        // With no posId or an empty one, every held ad is returned.
        val posId = params?.getString("posId")
        val data = JSONArray()
        adMap.values.filter { posId.isNullOrEmpty() || it.getPosId() == posId }
            .forEach { data.put(buildAdJson(it, null)) }
        // No matching ad answers code 1 "no ad"; otherwise the array goes out as a JSON string.
        if (data.length() == 0) {
            PromiseResponder.respond(1, msg = "no ad", promise = promise)
        } else {
            PromiseResponder.respond(0, adInfoJson = data.toString(), promise = promise)
        }
    }

    /**
     * 查询 apk 下载信息，缺少包名时返回 7
     */
    fun getApkInfo(params: HippyMap, promise: Promise?) {
        val pkgName = params.getString("pkgName")
        if (pkgName.isNullOrEmpty()) {
            // This path resolves a bare number, while the other outcomes resolve a map.
            promise?.resolve(7)
            return
        }
        try {
            ApkInfoHelper.requestApkInfo({ info ->
                promise?.resolve(HippyMap().apply {
                    // A null info gives ret 1 with status and code 0, and pkgName falls back to
                    // the requested name.
                    pushInt("ret", if (info == null) 1 else 0)
                    pushInt("status", info?.status ?: 0)
                    pushInt("code", info?.eCode ?: 0)
                    pushString("pkgName", info?.pkgName ?: pkgName)
                })
            }, pkgName)
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "getApkInfo error", e)
            promise?.resolve(HippyMap().apply { pushInt("ret", 1) })
        }
    }

    /**
     * 点击广告：0 成功，-1 失败。没有广告但带 activeInfo 时按激活任务拉起应用
     */
    fun clickAd(callback: ValueCallback<Int>, params: HippyMap, jsonObject: JSONObject) {
        try {
            val asset = findAsset(jsonObject)
            if (asset != null) {
                // The whole request JSON is passed on as the click payload.
                asset.callOnClick(jsonObject.toString())
                // Removing before adding means a repeat click makes the asset newest without a
                // duplicate. Once the size passes 20, the oldest entry is dropped, so a 21st
                // distinct click evicts the first.
                synchronized(recentClicked) {
                    recentClicked.remove(asset)
                    recentClicked.add(asset)
                    if (recentClicked.size > MAX_RECENT_CLICKED) {
                        recentClicked.removeAt(0)
                    }
                }
                callback.onReceiveValue(0)
                return
            }
            // With no stored ad, the click falls back to opening an app from activeInfo.
            val activeInfoStr = params.getString("activeInfo")
            if (activeInfoStr.isNullOrEmpty()) {
                CoreLog.logError(TAG, "clickAd, ad is null")
                callback.onReceiveValue(-1)
                return
            }
            // A malformed activeInfo throws here and ends in the catch, which answers -1.
            val activeInfo = JSONObject(activeInfoStr)
            val started = OpenAppUtil.startAppByPkg(
                activeInfo.optString("pkg_name"),
                context,
                params.getString("posId"),
                activeInfo.optString("ams_ext").ifEmpty { null },
                null
            )
            callback.onReceiveValue(if (started) 0 else -1)
        } catch (e: Exception) {
            // Any exception answers -1, including one thrown by callOnClick before the success
            // answer.
            CoreLog.logError(TAG, "clickAd ${e.message}")
            callback.onReceiveValue(-1)
        }
    }

    /**
     * 释放广告：0 已释放，6 缺少广告信息，1 找不到该广告
     */
    fun releaseAd(jsonObject: JSONObject?, callback: ValueCallback<Int>) {
        if (jsonObject == null) {
            callback.onReceiveValue(6)
            return
        }
        // An absent adId reads as an empty string, which normally matches no entry and answers 1.
        val adId = jsonObject.optString("adId")
        // The asset leaves the map before it is released, so later lookups cannot reach it.
        val asset = adMap.remove(adId)
        if (asset == null) {
            callback.onReceiveValue(1)
            return
        }
        // The asset is also dropped from the click history, so convertAdInfoList cannot return a
        // released ad.
        synchronized(recentClicked) { recentClicked.remove(asset) }
        asset.release()
        callback.onReceiveValue(0)
    }

    private fun findAsset(jsonObject: JSONObject): TMENativeAdAsset? {
        val adId = jsonObject.optString("adId")
        return if (adId.isEmpty()) null else adMap[adId]
    }

    private fun buildAdJson(asset: TMENativeAdAsset, sceneId: String?): JSONObject {
        return JSONObject().apply {
            // JSONObject.put with a null value removes the name, so any getter that returns null
            // leaves its key out, for example icon when there is no icon image.
            put("adId", asset.getAdId())
            put("posId", asset.getPosId())
            put("subPosId", asset.getSubPosId())
            put("title", asset.getTitle())
            put("desc", asset.getDescription())
            put("buttonText", asset.getButtonText())
            put("source", asset.getSource())
            // The ad type goes out as its enum constant name.
            put("adType", asset.getADType().name)
            put("isAppAd", asset.isAppAd())
            put("icon", asset.getIconImage()?.imageUrl)
            put("images", JSONArray().apply { asset.getImageList().forEach { put(it.imageUrl) } })
            put("landingPageUrl", asset.getLandingPageUrl())
            put("token", asset.getVerifyContent())
            // Only loaded ads carry sceneId; restoreAds and convertAdInfoList pass null, so the
            // key is absent.
            if (sceneId != null) {
                put("sceneId", sceneId)
            }
        }
    }

    companion object {
        private const val TAG = "EvvivoNormalAd"

        private const val MAX_RECENT_CLICKED = 20

        /**
         * Answers the callback with a JSON string carrying ret and msg, and data when given.
         */
        @JvmStatic
        fun invokeCallback(ret: Int, msg: String, data: Any?, callback: ValueCallback<String>) {
            val json = JSONObject()
            // If a put fails, the error is logged and the callback still gets whatever fields were
            // added before it.
            try {
                json.put("ret", ret)
                json.put("msg", msg)
                if (data != null) {
                    json.put("data", data)
                }
            } catch (e: Exception) {
                CoreLog.logException(TAG, "invokeCallback error", e)
            }
            // The callback is always answered exactly once, whether or not building the JSON
            // failed.
            callback.onReceiveValue(json.toString())
        }
    }
}
