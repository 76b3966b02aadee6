/*
 * Keeps one RewardAdController per slot key and routes the Hippy front end's calls to the matching
 * controller: load, cache lookup, prepare and show, close, report and destroy. Each call is
 * answered through a Promise. Keys come from buildKey, which prefers the AdSourceMapManager
 * mapping and otherwise joins posId and source id, so every method must build keys the same way to
 * reach the same controller. convertParams turns the Hippy map into LoadAdParams and fills gaps
 * from AdSdkCore. performClick records the click's posId, token, extParams, rewardPass and adKey
 * in fields that StatusListener and emitJumpAction read later, when the landing page reports
 * status changes.
 */
package com.norratra.ad.evvivo

import android.content.Context
import android.webkit.ValueCallback
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.hippyresponse.PromiseResponder
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.v2.TMERewardVideoAdAsset
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.AdEventTrackerProvider
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.rewardbridge.RewardAdController
import com.norratra.ad.storage2.DeviceInfo2
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Evvivo 激励广告的 native 实现：按广告位和子源缓存广告，并把结果通过 promise 回调给前端
 */
class EvvivoRewardAd(private val context: Context, val engineContext: HippyEngineContext?) {

    /**
     * Key of the controller used by the most recent performClick; emitJumpAction dereferences it
     * with !! for statuses 3 and 4, so a click must have set it first.
     */
    private var adKey: String? = null
    /**
     * rewardPass of the last click, reused as sceneId on the click events emitJumpAction reports
     * and logged by StatusListener.
     */
    private var rewardPass: String? = null
    /**
     * Controllers by buildKey key; prepareRewardAd may file one controller under a second key, so
     * one instance can sit behind several keys.
     */
    private val adMap: ConcurrentHashMap<String, RewardAdController> = ConcurrentHashMap()

    /**
     * posId of the last click, sent in StatusListener's event map and used for the click-back log.
     */
    private var posId: String? = null

    /**
     * custom_param text of the last click, forwarded as extParams in landing-page events.
     */
    private var extParams: String? = null

    /**
     * Verify content of the clicked controller, captured at click time and sent as token in
     * landing-page events.
     */
    private var token: String? = null


    /**
     * Single listener handed to LandingPageRecordUtil on every click; it reads the click fields
     * above when the landing page changes state.
     */
    private val statusListener = StatusListener()

    /**
     * 发起广告请求，js端必填两个参数：posId和rewardSourceID
     *
     * @param params 入参，needCallbackAdInfo表示加载广告时是否需要回传广告的具体信息
     * @param promise 回调结果给前端
     */
    fun reqRewardAd(params: HippyMap?, context: HippyEngineContext?, promise: Promise?) {
        CoreLog.logInfo("EvvivoRewardAd", "reqRewardAd param: ${params}")
        // convertParams returns null for a null map or when building throws, and that null is
        // answered like a missing id, with code 5. The parameter context is the HippyEngineContext
        // used to build a new controller, while loadAd gets the Android context from the
        // constructor.
        val loadAdParams = convertParams(params)
        val posId = params?.getString("posId")
        val rewardSourceID = params?.getString("rewardSourceID")
        if (loadAdParams == null || posId == null || rewardSourceID == null) {
            PromiseResponder.respond(5, "params null", promise = promise)
            return
        }
        val needCallbackAdInfo = params.getBoolean("needCallbackAdInfo")
        CoreLog.debug("EvvivoRewardAd", "reqRewardAd needAdInfo: $needCallbackAdInfo")
        val key = buildKey(posId, rewardSourceID)
        // Reuses a controller already filed under the key, so repeated loads for one slot share an
        // instance; a new one is put into the map before loading starts.
        val webReward = adMap[key] ?: RewardAdController(context).apply {
            adMap[key] = this
        }
        // The false flag is the only argument that differs from the loadAd call in
        // getRewardAdCache, which passes true.
        webReward.loadAd(
            this.context, posId, rewardSourceID,
            loadAdParams, promise, false, needCallbackAdInfo
        )
    }

    fun closeRewardAd(params: HippyMap?, promise: Promise?) {
        CoreLog.debug(TAG, "[closeRewardAd] start")
        val posId = params?.getString("posId")
        // A missing source id becomes an empty string, so with no mapping the key is posId plus an
        // underscore, e.g. "1001_", and it only matches an entry stored under that same key.
        val rewardSourceID = params?.getString("rewardSourceID") ?: ""
        if (posId == null) {
            CoreLog.logError(TAG, "[closeRewardAd] posId is null")
            // Code 7 is what the front end sees here for a missing posId, unlike code 5 from
            // reqRewardAd.
            PromiseResponder.respond(
                7,
                "params null",
                promise = promise
            )
            return
        }
        val key = buildKey(posId, rewardSourceID)
        AdLogUtil.logMessage("[closeRewardAd] key:", key, TAG)
        val webReward = adMap[key]
        if (webReward != null) {
            webReward.closeAd(promise)
        } else {
            // A missing controller is answered with code 0 and a failure message rather than an
            // error code.
            PromiseResponder.respond(
                0,
                msg = "close ad fail",
                promise = promise
            )
        }
    }

    fun cacheRewardAd(params: HippyMap?, promise: Promise?) {
        CoreLog.debug(TAG, "[cacheRewardAd] start")
        val posId = params?.getString("posId")
        // Same empty-string default as closeRewardAd, so both build the same key for the same
        // input.
        val rewardSourceID = params?.getString("rewardSourceID") ?: ""
        if (posId == null) {
            CoreLog.logError(TAG, "[cacheRewardAd] posId is null")
            PromiseResponder.respond(
                7,
                "params null",
                promise = promise
            )
            return
        }
        val key = buildKey(posId, rewardSourceID)
        AdLogUtil.logMessage("[cacheRewardAd] key:", key, TAG)
        val webReward = adMap[key]
        if (webReward != null) {
            webReward.cacheAd(promise)
        } else {
            PromiseResponder.respond(
                0,
                msg = "cache ad fail",
                promise = promise
            )
        }
    }

    fun receiveReward(params: HippyMap?, promise: Promise?) {
        CoreLog.logInfo("EvvivoRewardAd", "receiveReward param:  ${params}")
        // The converted params are only checked for null and act as input validation;
        // reportShowState is the only call made, and only when a controller exists.
        val rewardParams = convertParams(params)
        val posId = params?.getString("posId")
        val rewardSourceID = params?.getString("rewardSourceID")
        if (rewardParams == null || posId == null || rewardSourceID == null) {
            PromiseResponder.respond(5, "params null", promise = promise)
            return
        }
        val key = buildKey(posId, rewardSourceID)
        val webReward = adMap[key]
        if (webReward != null) {
            webReward.reportShowState(promise)
        }
    }

    /**
     * 获取缓存的广告；内存中没有时新建并加载
     * @param params 接口入参，posId和rewardSourceID必填
     * @param context hippy上下文
     * @param promise 回调Promise，有缓存时回传广告信息
     */
    fun getRewardAdCache(params: HippyMap?, context: HippyEngineContext?, promise: Promise?) {
        val rewardParams = convertParams(params)
        val posId = params?.getString("posId")
        val rewardSourceID = params?.getString("rewardSourceID")
        if (rewardParams == null || posId == null || rewardSourceID == null) {
            // Bad input is reported with -1 here, unlike the 5 used by reqRewardAd.
            PromiseResponder.respond(-1, msg = "params null", promise = promise)
            return
        }
        val key = buildKey(posId, rewardSourceID)
        AdLogUtil.logMessage("getRewardAdCache, key = ", key, TAG)
        val needCallbackAdInfo = params.getBoolean("needCallbackAdInfo")
        val webReward = adMap[key]
        //内存中不存在的情况下，先入内存缓存后lazy加载
        if (webReward == null) {
            // On a cache miss the controller is created and filed first, then a load starts whose
            // result reaches the promise through loadAd.
            val reward = RewardAdController(context).apply {
                adMap[key] = this
            }
            reward.loadAd(
                this.context,
                posId,
                rewardSourceID,
                rewardParams,
                promise,
                true,
                needCallbackAdInfo
            )
            CoreLog.logInfo("EvvivoRewardAd", "getRewardAdCache, webReward is null, start load")
        } else {
            // 返回广告数据
            val adInfoJson = webReward.getAdInfoJson()
            // A present controller without ad info is answered with -1 and "no cache ad".
            if (adInfoJson != null) {
                PromiseResponder.respond(
                    0,
                    subAdInfo = adInfoJson,
                    promise = promise
                )
            } else {
                PromiseResponder.respond(-1, msg = "no cache ad", promise = promise)
            }
        }
    }

    fun destroyRewardAd(paramTmp: HippyMap?, promise: Promise?) {
        val posId = paramTmp?.getString("posId")
        val rewardSourceID = paramTmp?.getString("rewardSourceID")
        if (posId == null || rewardSourceID == null) {
            PromiseResponder.respond(-1, msg = "params null", promise = promise)
            return
        }
        val key = buildKey(posId, rewardSourceID)
        // Removing first means later calls with this key miss and create a fresh controller; the
        // cached ad is dropped before release. The response is 0 whether or not an entry existed.
        val webReward = adMap.remove(key)
        webReward?.let {
            it.removeCacheAd()
            it.release()
        }
        PromiseResponder.respond(
            0,
            promise = promise
        )
    }


    /**
     * 找到或新建广告，设置展示参数后展示，js端必填两个参数，posId和rewardSourceID
     */
    fun prepareRewardAd(params: HippyMap?, promise: Promise?) {
        // Missing ids default to empty strings, so this method never rejects input and always ends
        // in showAd.
        val posId = params?.getString("posId") ?: ""
        val rewardSourceID = params?.getString("rewardSourceID") ?: ""
        val key = buildKey(posId, rewardSourceID)
        var webReward = adMap[key]
        if (webReward == null) {
            var findWebReward: RewardAdController? = null
            // Source "0" skips the alias search. Otherwise the mapped tag comes from the same call
            // buildKey makes, so it equals the key, and the scan looks for a controller with that
            // rewardTag filed under a different key and reuses it.
            if (rewardSourceID != "0") {
                val mapFromManager = AdSourceMapManager.mapToPosId(posId, rewardSourceID)
                if (mapFromManager != null && mapFromManager.isNotEmpty()) {
                    for ((_, value) in adMap) {
                        if (value.rewardTag == mapFromManager) {
                            findWebReward = value
                            break
                        }
                    }
                }
            }
            // With no match a new controller is built from engineContext, which may be null.
            webReward = findWebReward ?: RewardAdController(engineContext)
        }
        // Stored under the key in every case, so a reused controller is reachable from this key
        // from now on.
        adMap[key] = webReward
        // All show settings are applied before showAd so the show uses them. Absent maps or
        // strings pass null, while report_passthrough always gets a value, empty when missing.
        webReward.setCustomFlowInfo(params?.getMap("customFlowInfo")?.toJSONObject())
        webReward.setCustomExtraRewardInfo(
            params?.getMap("extraRewardInfo")?.toJSONObject()?.toString()
        )
        webReward.setRewardPass(params?.getString("rewardPass"))
        webReward.setRewardPassExt(params?.getString("rewardPassExt"))
        webReward.setReportPassThroughMap(
            hashMapOf("report_passthrough" to (params?.getString("report_passthrough") ?: ""))
        )
        webReward.showAd(context, posId, promise)
    }

    /**
     * getRewardAdCache获取到广告之后的展示
     */
    fun showCacheAsReward(posId: String, params: HippyMap?, promise: Promise?) {
        // Reads sourceId, not rewardSourceID, so the front end must send that name for the key to
        // match the one used at load time.
        val rewardSourceID = params?.getString("sourceId") ?: ""
        val key = buildKey(posId, rewardSourceID)
        CoreLog.logInfo("EvvivoRewardAd", "showCacheAsReward $posId, $key")
        val webReward = adMap[key]
        if (webReward == null) {
            PromiseResponder.respond(
                1,
                msg = "no reward adAsset to show",
                promise = promise
            )
            return
        }
        try {
            // Only fields present in params are set on the builder; report_passthrough is always
            // set, empty if missing.
            val rewardParamsBuilder = RewardVideoAdParams.newBuilder().apply {
                params?.getMap("customFlowInfo")?.let { evvivoMap ->
                    val flowInfo = evvivoMap.toJSONObject()
                    flowInfo?.let {
                        customFlowInfo(it)
                    }
                }
                params?.getMap("extraRewardInfo")?.let { evvivoMap ->
                    val extraRewardInfo = evvivoMap.toJSONObject()?.toString()
                    extraRewardInfo?.let {
                        customExtraInfo(it)
                    }
                }
                params?.getString("rewardPass")?.let { rewardPass(it) }
                params?.getString("rewardPassExt")?.let { rewardPassExt(it) }
                setReportPassThroughMap(
                    hashMapOf(
                        "report_passthrough" to (params?.getString("report_passthrough") ?: "")
                    )
                )
            }
            val rewardParams = rewardParamsBuilder.build()
            webReward.showAdWithParams(context, posId, rewardParams, promise)
        } catch (e: Exception) {
            CoreLog.logException("EvvivoRewardAd", "showCacheAsReward error", e)
            PromiseResponder.respond(
                5,
                msg = "showCacheAsReward error",
                promise = promise
            )
        }
    }

    fun rewardEventCallback(params: HippyMap?, promise: Promise?) {
        CoreLog.logInfo("EvvivoRewardAd", "rewardEventCallBack param:  ${params}")
        val posId = params?.getString("posId") ?: ""
        // rewardSourceID may be null here; with no mapping the key then contains the text null,
        // e.g. "1001_null".
        val rewardSourceID = params?.getString("rewardSourceID")
        val key = buildKey(posId, rewardSourceID)
        val webReward = adMap[key]
        // Replaces the controller's load promise so that later load events answer this promise;
        // nothing is sent if no controller matches.
        webReward?.setLoadPromise(promise)
    }

    fun callRewardAdAssetLoaded(
        rewardVideoAdAsset: TMERewardVideoAdAsset,
        posId: String,
        params: HippyMap?,
        promise: Promise?
    ) {
        val rewardSourceID = params?.getString("sourceId") ?: ""
        // Always wraps the supplied asset in a fresh controller stored under the key, replacing
        // any earlier entry for that key.
        val reward = RewardAdController(engineContext)
        val key = buildKey(posId, rewardSourceID)
        AdLogUtil.logMessage("callRewardAdAssetLoaded ", key, TAG)
        adMap[key] = reward
        reward.setRewardAdAsset(rewardVideoAdAsset)
        val token = rewardVideoAdAsset.getVerifyContent()
        val customParams = rewardVideoAdAsset.getCustomParams()
        // The extras are cast with as?, so a missing value or one of another type is passed on as
        // null.
        val extraVipGold = rewardVideoAdAsset.getExtra("vip_earning_gold") as? Int
        val subAdInfo = rewardVideoAdAsset.getExtra("sub_ad_infos") as? String
        val subAdCount = rewardVideoAdAsset.getExtra("sub_ad_count") as? Int
        // The asset's verify content goes back as customRspJson and its custom params as
        // extParams.
        PromiseResponder.respond(
            0,
            extParams = customParams,
            customRspJson = token,
            promise = promise,
            vipGold = extraVipGold,
            subAdInfo = subAdInfo,
            subAdCount = subAdCount
        )
    }

    fun clickAd(callback: ValueCallback<Int>, params: HippyMap, jsonObject: JSONObject) {
        try {
            CoreLog.logInfo("EvvivoRewardAd", "clickAd jsonObject:${jsonObject}")
            val result = performClick(params, jsonObject)
            // True maps to 0 and false to -1; a thrown exception also yields -1, so the callback
            // is invoked exactly once.
            callback.onReceiveValue(if (result) 0 else -1)
        } catch (e: Exception) {
            CoreLog.logError("EvvivoNormalAd", "clickAd ${e.message}")
            callback.onReceiveValue(-1)
        }

    }

    /**
     * Validates the click JSON and params, records the click state that the landing-page listener
     * needs, starts the landing page, then reports an ad_web_click event through the controller.
     * Returns false without starting the landing page if the ticket is missing or empty, if either
     * id is missing, or if no controller matches.
     */
    fun performClick(params: HippyMap, jsonObject: JSONObject): Boolean {
        val report = jsonObject.optJSONObject("report")
        val ticket = report?.optString("ticket")
        val actionEntity = jsonObject.optInt("action_entity")
        val actionCause = jsonObject.optString("action_cause")
        // The ticket is only checked for presence; an empty or missing one ends the click.
        if (ticket.isNullOrEmpty()) {
            CoreLog.logError("EvvivoRewardAd", "ticket is null")
            return false
        }
        val posId = params.getString("posId")
        val rewardSourceID = params.getString("rewardSourceID")
        if (posId == null || rewardSourceID == null) {
            CoreLog.logError("EvvivoRewardAd", "posId or sourceId is null")
            return false
        }
        val key = buildKey(posId, rewardSourceID)
        // adKey and rewardPass are stored before the controller lookup, so they change even when
        // this click then fails.
        this.adKey = key
        AdLogUtil.logMessage("key = ", key, "EvvivoRewardAd")
        rewardPass = params.getString("rewardPass")
        val webReward = adMap[key]
        if (webReward == null) {
            CoreLog.logError("EvvivoRewardAd", "ad is null")
            return false
        }
        val event = MadReportEvent("ad_web_click")
        event.actionEntity = actionEntity
        event.cause = actionCause
        event.sceneId = rewardSourceID
        this.posId = posId
        // custom_param is kept as raw text for extParams and parsed again below. If it is missing
        // or not valid JSON, customParam is null, the see time becomes null and the timer widget
        // flag false.
        val customParamString = jsonObject.optString("custom_param") ?: "{}"
        extParams = customParamString
        this.token = webReward.getVerifyContent()
        // A failure while reading extraRewardInfo is only logged; the event is still sent without
        // that entry.
        try {
            val extraRewardInfoMap = params.getMap("extraRewardInfo")

            val extraRewardInfoJson = extraRewardInfoMap?.toJSONObject()
            event.extraMap = HashMap()
            event.extraMap?.put("extraRewardInfo", extraRewardInfoJson)
        } catch (e: Exception) {
            CoreLog.logException("EvvivoNormalAd", "clickAd extraMap error ", e)
        }
        val ui = jsonObject.optJSONObject("ui")
        val respSeq = jsonObject.optString("respSeq", "")
        val customParam = try {
            JSONObject(customParamString)
        } catch (e: Throwable) {
            null
        }
        val vipEarningImageTxtSeeTime = customParam?.optInt("vip_earning_image_txt_see_time")
        val needShowPageTimerWidget = customParam?.optInt("need_show_page_timer_widget") == 1
        val jumpCallback = LandingPageRecordUtil.adJumpCallback

        // The click fields must be set before this call because statusListener reads them when the
        // landing page reports back. The finish alert is requested only when
        // ui.need_show_reward_finish_alert equals 1.
        LandingPageRecordUtil.startJumpLandingPage(
            respSeq,
            statusListener,
            ui?.optInt("need_show_reward_finish_alert") == 1,
            ui?.optString("reward_finish_alert_text"),
            vipEarningImageTxtSeeTime,
            needShowPageTimerWidget
        )

        // The ad_web_click event is reported after the landing page starts; its return value is
        // not checked and the click counts as handled.
        webReward.showRewardAd(event)
        return true
    }

    /**
     * 上报广告事件，posId和rewardSourceID都缺失时从jsonObject中读取
     * @param paramTmp 入参，字段缺失时从jsonObject中读取
     * @param promise 上报成功返回0，否则返回1
     */
    @Throws(JSONException::class)
    fun reportAd(paramTmp: HippyMap?, jsonObject: JSONObject, promise: Promise?) {
        var posId = paramTmp?.getString("posId")//广告位（必填）
        var rewardSourceID = paramTmp?.getString("rewardSourceID")//子源（必填）
        // The JSON fallback applies only when both ids are missing from the map. getString throws
        // JSONException if the JSON lacks either, and this method declares that exception instead
        // of catching it.
        if (posId == null && rewardSourceID == null) {
            posId = jsonObject.getString("posId")
            rewardSourceID = jsonObject.getString("rewardSourceID")
        }
        if (posId == null || rewardSourceID == null) {
            PromiseResponder.respond(
                1,
                msg = "params null",
                promise = promise
            )
            return
        }
        val key = buildKey(posId, rewardSourceID)
        val webReward = adMap[key]
        if (webReward == null) {
            PromiseResponder.respond(1, msg = "reward null", promise = promise)
            return
        }
        // Each report field prefers the Hippy map when it holds the key and otherwise reads the
        // JSON, with 0 for numbers and an empty string for text; e.g. expose_type absent from both
        // gives 0.
        val exposeType =
            if (paramTmp?.containsKey("expose_type") == true) paramTmp.getInt("expose_type") else jsonObject.optInt(
                "expose_type",
                0
            )
        val exposePercent =
            if (paramTmp?.containsKey("expose_percent") == true) paramTmp.getInt("expose_percent") else jsonObject.optInt(
                "expose_percent",
                0
            )
        val exposeTime =
            if (paramTmp?.containsKey("expose_duration") == true) paramTmp.getInt("expose_duration") else jsonObject.optInt(
                "expose_duration",
                0
            )
        val actionEntity =
            if (paramTmp?.containsKey("action_entity") == true) paramTmp.getInt("action_entity") else jsonObject.optInt(
                "action_entity",
                0
            )
        val actionCause =
            if (paramTmp?.containsKey("action_cause") == true) paramTmp.getString("action_cause") else jsonObject.optString(
                "action_cause"
            )
        val action =
            if (paramTmp?.containsKey("action") == true) paramTmp.getString("action") else jsonObject.optString(
                "action"
            )
        val clickPos: Int =
            if (paramTmp?.containsKey("click_pos") == true) paramTmp.getInt("click_pos") else jsonObject.optInt(
                "click_pos",
                0
            )
        val feedBackAction =
            if (paramTmp?.containsKey("feedback_action") == true) paramTmp.getString("feedback_action") else jsonObject.optString(
                "feedback_action",
                ""
            )
        CoreLog.logInfo(
            "EvvivoRewardAd",
            "reportAd posId:$posId action:$action  actionEntity:$actionEntity actionCause:$actionCause"
        )
        val event = MadReportEvent(action).apply {
            this.actionEntity = actionEntity
            feedbackAction = feedBackAction
            this.cause = actionCause
            this.exposeType = exposeType
            this.duration = exposeTime
            this.percent = exposePercent
            this.clickPos = clickPos
            this.sceneId = rewardSourceID
        }

        // The controller's boolean result becomes 0 for success and 1 otherwise.
        val response = if (webReward.showRewardAd(event)) 0 else 1
        PromiseResponder.respond(response, promise = promise)
    }

    /**
     * Releases every controller and empties the map; unlike destroyRewardAd, it does not call
     * removeCacheAd first.
     */
    fun releaseAd() {
        CoreLog.logInfo("EvvivoRewardAd", "releaseAd")
        for ((_, reward) in adMap) {
            reward.release()
        }
        adMap.clear()
    }


    /**
     * One instance serves all clicks and reads the outer fields, so it reports the state of the
     * most recent performClick.
     */
    inner class StatusListener : RewardToastTask() {
        /**
         * 跳转页状态变化时，把状态、停留时长等信息发送给前端
         */
        override fun handleToastAction(
            status: Int,
            adInfoJson: String?,
            eventType: Boolean?,
            action: String?,
            extraData: Int?
        ) {
            try {
                // The base handling runs first; then the status, see time and landing-page type
                // are packed with the click fields and passed to emitJumpAction.
                super.handleToastAction(status, adInfoJson, eventType, action, extraData)
                val duration = LandingPageRecordUtil.getSeeTime(status)
                val landingPageType = LandingPageRecordUtil.getLandingPageType()
                val params = HippyMap().apply {
                    pushInt("type", landingPageType)
                    pushInt("status", status)
                    pushLong("duration", duration)
                    pushString("token", token)
                    pushString("posId", posId)
                    pushString("extParams", extParams)
                }
                emitJumpAction(status, duration, params)
                CoreLog.logInfo(
                    "EvvivoRewardAd",
                    "adJumpAction call null send evvivo, posId = ${posId} hasRewardPass = ${rewardPass?.isNotEmpty()} status=${status}landingPageType:${LandingPageRecordUtil.getAmsLandingPageType()} landingPageDuration:$duration"
                )
                // Status 2 also logs a click-back, with an empty posId if none was recorded.
                if (status == 2) {
                    AdEventTrackerProvider.get().logClickBack(landingPageType, posId ?: "")
                }
            } catch (e: Throwable) {
                // Any failure here, including a null adKey in emitJumpAction, is reported instead
                // of propagating.
                ErrorReporter.report(
                    e,
                    StringBuilder("send evvivo error, posId = ").append(posId).append(", msg = "),
                    TAG
                )
            }
        }
    }

    // 按跳转页状态上报点击并通知前端对应的事件
    private fun emitJumpAction(
        status: Int,
        duration: Long,
        params: HippyMap
    ) {
        // Statuses 1 and 2 only notify the front end. Statuses 3 and 4 first report a click on the
        // last clicked controller, with action entity 66 or 89 and rewardPass as sceneId, then
        // send their own event. Any other status does nothing.
        when (status) {
            1, 2 -> {
                engineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                    ?.receiveNativeEvent(
                        "TMEAdJumpAction",
                        params
                    )
            }
            3 -> {
                // adKey!! throws if no click has happened yet; the catch in handleToastAction
                // handles that.
                adMap[adKey!!]?.showRewardAd(MadReportEvent("click").apply {
                    actionEntity = 66
                    sceneId = rewardPass
                })
                engineContext?.moduleManager?.getJavaScriptModule(
                    EventDispatcher::class.java
                )
                    ?.receiveNativeEvent(
                        "TMEAdJumpExtraRewardAction",
                        params
                    )
            }
            4 -> {
                adMap[adKey!!]?.showRewardAd(MadReportEvent("click").apply {
                    actionEntity = 89
                    sceneId = rewardPass
                })
                engineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                    ?.receiveNativeEvent(
                        "TMEAdJumpOrderRewardAction",
                        params
                    )
            }
        }
    }

    companion object {

        /**
         * The mapped key wins when AdSourceMapManager returns one; otherwise the ids are joined
         * with an underscore, e.g. posId 1001 and source 3 give "1001_3". A null posId is looked
         * up as an empty string but appears as "null" in the fallback, e.g. "null_3".
         */
        @JvmStatic
        fun buildKey(posId: String?, rewardSourceID: String?): String {
            return (AdSourceMapManager.mapToPosId(posId ?: "", rewardSourceID)
                ?: "${posId}_${rewardSourceID}")
        }

        /**
         * Builds LoadAdParams from the front-end map. Each empty string or zero falls back to the
         * AdSdkCore or DeviceInfo2 value, and so does a login type that is empty or "unknown".
         * Returns null for a null map or when any step throws, which callers treat as missing
         * params.
         */
        @JvmStatic
        fun convertParams(params: HippyMap?): LoadAdParams? {
            if (params == null) return null
            return try {
                val id = params.getString("id") ?: ""
                // A numeric source id is passed as an Int and anything else as an empty string;
                // e.g. "12" becomes 12 and "abc" becomes "".
                val rewardSourceID: Any = params.getString("rewardSourceID")?.toIntOrNull() ?: ""
                val dauType = PromiseResponder.toLoginType(params.getInt("type"))
                val levelType = params.getInt("member_level")
                val loginAppId = params.getString("login_app_id") ?: ""
                val loginOpenId = params.getString("login_open_id") ?: ""
                val openUDID = params.getString("openudid") ?: ""
                val limitShowType = params.getInt("limit_show_type")

                @Suppress("DEPRECATION")
                val config = LoadAdParams.newBuilder()
                    .uin(if (id.isNotEmpty()) id else AdSdkCore.userId)
                    .levelType(if (levelType != 0) levelType else AdSdkCore.memberLevel)
                    .loginOpenId(if (loginOpenId.isNotEmpty()) loginOpenId else AdSdkCore.loginOpenid)
                    .loginAppId(if (loginAppId.isNotEmpty()) loginAppId else AdSdkCore.loginAppId)
                    .loginType(
                        if (dauType.isNotEmpty() && dauType != "unknown") dauType else AdSdkCore.loginType
                    )
                    .customParam("source_id", rewardSourceID)
                    .deviceUuid(if (openUDID.isNotEmpty()) openUDID else DeviceInfo2.uuid)
                    .extra("limit_show_type", limitShowType)
                    .build()
                // extParam entries are merged into the custom_param map only if that map exists
                // and is mutable; null values are skipped and keys already present are
                // overwritten.
                @Suppress("UNCHECKED_CAST")
                val paramMap = config.params.getMap("custom_param") as? MutableMap<String, Any>

                //额外添加一系列参数
                val extParamMap = params.getMap("extParam")
                val experimentIds = params.getArray("experiment")
                if (extParamMap != null) {
                    val keyS = extParamMap.keySet()
                    keyS?.forEach { e ->
                        val element = extParamMap[e]
                        element?.let {
                            paramMap?.put(e, it)
                        }
                    }
                }
                // Experiment ids are copied as strings only when the array is non-empty.
                if (experimentIds != null && experimentIds.size() > 0) {
                    val list = mutableListOf<String>()
                    for (i in 0 until experimentIds.size()) {
                        list.add(experimentIds.getString(i))
                    }
                    config.params.putExperimentIds(list.toTypedArray())
                }

                // reward_source_cache is forwarded only when the key is present, so an absent key
                // leaves the config without it rather than setting false.
                if (params.get("reward_source_cache") != null) {
                    val rewardSourceCache = params.getBoolean("reward_source_cache")
                    config.params.putBoolean("reward_source_cache", rewardSourceCache)
                }
                CoreLog.logInfo(TAG, "paramsCovert $config")
                return config
            } catch (e: Exception) {
                ExceptionLogger.logException(e, StringBuilder("paramsCovert "), TAG)
                null
            }
        }

        private const val TAG = "EvvivoRewardAd"
    }
}
