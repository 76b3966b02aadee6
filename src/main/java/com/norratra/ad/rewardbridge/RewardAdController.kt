/*
 * Connects a reward-video ad to a Hippy JS page. JS calls such as loadAd, showAd,
 * showAdWithParams, cacheAd, closeAd and reportShowState each bring a Promise. Ad callbacks come
 * back through the WebRewardVideoAdapter overrides. loadAd must store its Promise before the base
 * load starts, because load callbacks answer whatever loadPromise holds at that moment.
 * rewardVideoAd holds the created ad and rewardVideoAsset is the instance that show calls and most
 * events read. sendRewardEvent builds a HippyMap tagged with slotId and resourceId and hands it to
 * the JS EventDispatcher.
 */
package com.norratra.ad.rewardbridge

import android.content.Context
import android.os.Bundle
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.params.RewardVideoAdParams
import com.norratra.ad.integration.rewardvideo.RewardADEvent
import com.norratra.ad.integration.rewardvideo.RewardAdListenerImpl
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import com.norratra.ad.integration.rewardvideo.WebRewardVideoAdapter
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.hippyresponse.PromiseResponder

/**
 * Bridges reward-video callbacks to Evvivo. Load outcomes go to loadPromise, show outcomes to
 * showPromise, and all other callbacks go to the JS event "rewardEventCallBack".
 */
class RewardAdController(val engineContext: HippyEngineContext?) : WebRewardVideoAdapter() {

    /**
     * Set by loadAd or setLoadPromise; onADLoad, onError, onVideoError and showRewardAd answer it.
     */
    private var loadPromise: Promise? = null
    /**
     * Holds the Promise of the show in progress; onADShow and onError answer it and set it back to
     * null, and the show methods clear it at once when showing cannot start.
     */
    private var showPromise: Promise? = null

    /**
     * Copied from loadAd's last argument; when true, onADLoad adds getAdInfoJson() to the load
     * response.
     */
    private var includeAdInfo: Boolean = false

    fun showAd(context: Context, slotId: String, promise: Promise?) {

        // Gradient state and slotId are reset before any show, so reward events of this show carry
        // the new slotId and start from level 0.
        rewardGradientReceived = false
        rewardLevel = 0
        this.slotId = slotId

        // rewardVideoAd为null说明还没被创建过
        if (rewardVideoAd == null) {
            // The new ad reports to a RewardAdListenerImpl wrapping this controller; it is kept
            // only when it can be shown without a prior load.
            val newAd = TMERewardVideoAD(context, slotId, RewardAdListenerImpl(this))
            // 不能直接展示时不保存新建的广告
            if (!newAd.canShowWithoutLoadFirst()) {
                showPromise = promise
                // rewardVideoAd is still null in this branch, so the Promise gets retCode 3 with
                // an empty verify string, and showPromise is cleared again before returning.
                val verifyContent = rewardVideoAd?.getVerifyContent() ?: ""
                PromiseResponder.respond(
                    3,
                    customRspJson = verifyContent,
                    promise = promise
                )
                showPromise = null
                return
            }
            rewardVideoAd = newAd
        }
        // An existing rewardVideoAd is reused as is; rewardVideoAsset is pointed at it so the
        // listener, showAD and later verify-content reads use the same instance.
        rewardVideoAsset = rewardVideoAd
        // 设置回调
        rewardVideoAsset?.setRewardAdListener(this)
        // 展示广告
        rewardVideoAsset?.showAD(context)
        CoreLog.logInfo("WebReward", "showAd ")
        // Stored after showAD returns; onADShow or onError later answers it with retCode 0 or 3.
        showPromise = promise
    }

    override fun onError(adError: AdError) {
        // A failure during a show answers the pending show Promise with retCode 3 first; the load
        // Promise is then answered with retCode 5 as well.
        if (showPromise != null) {
            val verifyContent = rewardVideoAd?.getVerifyContent() ?: ""
            PromiseResponder.respond(
                3,
                customRspJson = verifyContent,
                promise = showPromise
            )
            showPromise = null
        }
        // Code and text are joined by an underscore, e.g. code 102 and text "no fill" give "102_no
        // fill".
        val errMsg = "${adError.errorCode}_${adError.errorMsg}"
        PromiseResponder.respond(retCode = 5,
            msg = errMsg,
            customRspJson = rewardVideoAd?.getVerifyContent(),
            extParams = null,
            promise = loadPromise)
    }

    override fun onReward() {
        // Marks that a reward arrived; both show methods reset it to false. The event carries
        // event 5 and rewardType 0 with no value or level.
        rewardGradientReceived = true
        // 激励事件回调（兼容调用）
        sendRewardEvent(
            EVENT_TYPE_REWARD,
            REWARD_TYPE_PLUS_LEVEL,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onExtraReward() {
        rewardGradientReceived = true
        sendRewardEvent(
            EVENT_TYPE_REWARD,
            REWARD_TYPE_EXTRA,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onExtraReward(type: Int) {
        super.onExtraReward(type)
        // The base handler runs for every type, but only type 2 reaches JS, as event 5 with
        // rewardType 7; other types send nothing from here.
        if (type == 2) {
            sendRewardEvent(
                EVENT_TYPE_REWARD,
                REWARD_TYPE_EXTRA_SECOND,
                null, null, rewardVideoAsset?.getVerifyContent()
            )
        }
    }

    override fun onRewardGradientLevelAndTime(level: Int, time: Int) {
        // time goes to rewardValue and level to rewardLevel, so level 3 at time 45 gives event 5,
        // rewardType 2, rewardValue 45, rewardLevel 3.
        super.onRewardGradientLevelAndTime(level, time)
        // 激励事件回调（兼容调用）
        sendRewardEvent(
            EVENT_TYPE_REWARD,
            REWARD_TYPE_PLUS_TIME,
            time, level, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onVideoComplete() {

        // 激励事件回调
        sendRewardEvent(
            EVENT_TYPE_VIDEO_COMPLETE, null,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onADClick() {
        // 点击回调
        sendRewardEvent(
            EVENT_TYPE_CLICK, null,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onADClose() {
        // 关闭回调
        sendRewardEvent(
            EVENT_TYPE_CLOSE, null,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onADExpose() {
        // 曝光回调
        sendRewardEvent(
            EVENT_TYPE_EXPOSE, null,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onADLoad() {
        try {
            // Maps slotId and resourceId to the SDK position id and stores it in rewardTag when
            // found; a failed lookup is only logged, so the load Promise is still answered below.
            val sdkPosId = AdSourceMapManager.mapToPosId(slotId, resourceId)
            if (sdkPosId != null) {
                rewardTag = sdkPosId
            }
        } catch (ignore: Exception) {
            CoreLog.logInfo("WebReward", "updateRealPosId ")
        }

        // Answers the load Promise with retCode 0 plus extras read from rewardVideoAd; the sub-ad
        // extras use safe casts, so a value of another type is sent as null, and ad info JSON is
        // added only when includeAdInfo is set.
        PromiseResponder.respond(
            0,
            customRspJson = rewardVideoAd?.getVerifyContent(),
            promise = loadPromise,
            extParams = rewardVideoAd?.getCustomParams(),
            vipGold = rewardVideoAd?.getExtra("vip_earning_gold") as Int?,
            adInfoJson = if (includeAdInfo) getAdInfoJson() else null,
            subAdCount = rewardVideoAd?.getExtra("sub_ad_count") as? Int,
            subAdInfo = rewardVideoAd?.getExtra("sub_ad_infos") as? String
        )
    }

    override fun onADShow() {
        // Only the first show callback answers the show Promise, which is then cleared; the show
        // event below is sent to JS every time.
        if (showPromise != null) {
            val verifyContent = getVerifyContent()
            // Custom params come from rewardVideoAsset and fall back to rewardVideoAd when the
            // asset is null or returns null.
            val customParams = rewardVideoAsset?.getCustomParams() ?: rewardVideoAd?.getCustomParams()
            PromiseResponder.respond(
                0,
                customRspJson = verifyContent,
                promise = showPromise,
                extParams = customParams,
            )
            showPromise = null
        }

        // 曝光回调
        sendRewardEvent(
            EVENT_TYPE_SHOW, null,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onVideoError() {
        // A video error answers the load Promise with retCode 3, not the show Promise.
        PromiseResponder.respond(3, promise = loadPromise, customRspJson = rewardVideoAd?.getVerifyContent())
    }

    override fun onRewardADEvent(rewardADEvent: RewardADEvent) {

        // Only types 21, 23 and 36 are forwarded; any other event type is ignored.
        when (rewardADEvent.type) {
            21 -> {
                // Type 21 needs an extra Bundle: its token goes under the token key and task_type
                // as taskType, with event 8 and rewardType 4; a missing task_type reads as 0, and
                // without extra nothing is sent.
                val extra = rewardADEvent.extra
                if (extra != null) {
                    val token = extra.getString("token")
                    val taskType = extra.getInt("task_type")
                    CoreLog.logInfo("WebReward", "onRewardADEvent reward, token = $token")
                    sendRewardEvent(
                        EVENT_TYPE_TASK_REWARD,
                        REWARD_TYPE_PAGID,
                        null, null, token, taskType = taskType
                    )
                }
            }
            23 -> {
                // Sent as event 9 with no reward fields.
                CoreLog.logInfo("WebReward", "onRewardADEvent EVENT_TYPE_ON_AD_SHOW_AGAIN")
                // 关闭后再次显示
                sendRewardEvent(
                    EVENT_TYPE_SHOW_AGAIN, null,
                    null, null, rewardVideoAsset?.getVerifyContent()
                )
            }
            36 -> {
                // Type 36 forwards the extra's url under the url key with event 10; without extra
                // nothing is sent.
                val extra = rewardADEvent.extra
                if (extra != null) {
                    val url = extra.getString("url")
                    sendRewardEvent(
                        EVENT_TYPE_OPEN_URL, null,
                        null, null, rewardVideoAsset?.getVerifyContent(), url = url
                    )
                }
            }
        }

    }

    /**
     * Both landing-page callbacks use event 7; JS tells them apart by rewardType, 5 for ordered
     * and 3 for reward.
     */
    override fun onLandingPageOrdered() {
        // 激励事件回调
        sendRewardEvent(
            EVENT_TYPE_LANDING_PAGE_ORDERED, REWARD_TYPE_LANDING_PAGE_ORDERED,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onLandingPageReward() {
        // 激励事件回调
        sendRewardEvent(
            EVENT_TYPE_LANDING_PAGE_REWARD, REWARD_TYPE_LANDING_PAGE_REWARD,
            null, null, rewardVideoAsset?.getVerifyContent()
        )
    }

    override fun onRewardDataPassthrough(msg: String) {
        // msg is passed positionally into sendRewardEvent's msg parameter, so it arrives under the
        // msg key, not extParam, with event 1000.
        super.onRewardDataPassthrough(msg)
        // 激励事件回调
        sendRewardEvent(
            EVENT_TYPE_DATA_PASSTHROUGH, null,
            null, null, rewardVideoAsset?.getVerifyContent(),
            msg
        )
    }

    /**
     * This overload sends nothing to JS; gradient-live events are built by the Bundle overload
     * below.
     */
    override fun onRewardGradientLive(time: Int, level: Int, stage: Int, token: String) {

    }

    override fun onRewardGradientLive(extraBundle: Bundle) {
        // 激励事件回调
        val time = extraBundle.getInt("reward_time") // 累计时间
        // The local rewardLevel shadows the inherited field, which this method leaves unchanged;
        // absent keys read as 0 or false.
        val rewardLevel = extraBundle.getInt("reward_level") // 累计层级
        val rewardStage = extraBundle.getInt("reward_stage") // 当前奖励阶段
        // An empty or absent token falls back to the asset's verify content when the map is built.
        val token = extraBundle.getString("token", "")
        val rewardTotalCount = extraBundle.getInt("reward_total_count") // 阶梯总数
        val rewardOneLevel = extraBundle.getBoolean("reward_one_level") // 是否只有一级阶梯
        // E.g. reward_time 30, reward_level 2, reward_stage 1 give event 6, rewardType 6,
        // rewardValue 30, rewardLevel 2, rewardStage 1.
        sendRewardEvent(
            rewardType = EVENT_TYPE_REWARD_GRADIENT_LIVE,
            rewardVerifyType = REWARD_TYPE_GRADIENT_LIVE,
            rewardValue = time,
            rewardLevel = rewardLevel,
            rewardImg = token.ifEmpty { rewardVideoAsset?.getVerifyContent() },
            totalCount = rewardTotalCount,
            rewardOneLevel = rewardOneLevel,
            rewardStage = rewardStage
        )
    }

    /**
     * 奖励事件统一回调方法，具体参数形式
     * */
    fun sendRewardEvent(
        rewardType: Int,
        rewardVerifyType: Int? = null,
        rewardValue: Int? = null,
        rewardLevel: Int? = null,
        rewardImg: String?,
        msg: String = "",
        extParam: String? = null,
        taskType: Int? = null,
        url: String? = null,
        totalCount: Int? = null,
        rewardOneLevel: Boolean? = null,
        rewardStage: Int? = null
    ) {
        // posId, rewardSourceID, event and msg are always present; every other key is added only
        // when its argument is non-null. The rewardType argument goes under "event",
        // rewardVerifyType under "rewardType" and rewardImg under "token".
        try {
            val map = HippyMap().apply {
                pushString(KEY_POS_ID, slotId)
                pushString(KEY_REWARD_SOURCE_ID, resourceId)
                pushInt(KEY_EVENT_TYPE, rewardType)
                pushString(KEY_EVENT_MSG, msg)
                rewardVerifyType?.let { pushInt(KEY_REWARD_VERIFY_TYPE, it) }
                rewardValue?.let { pushInt(KEY_REWARD_VERIFY_VALUE, it) }
                rewardLevel?.let { pushInt(KEY_EVENT_LEVEL, it) }
                url?.let { pushString(KEY_URL, it) }
                rewardImg?.let { pushString(KEY_TOKEN, it) }
                totalCount?.let { pushInt(KEY_TOTAL_COUNT, it) }
                rewardOneLevel?.let { pushBoolean(KEY_ONE_LEVEL, it) }
                rewardStage?.let { pushInt(KEY_TOKEN_STAGE, it) }
                taskType?.let { pushInt(KEY_TASK_TYPE, it) }
                extParam?.let { pushString(KEY_DATA_PASS_THROUGH, it) }
            }
            // 激励结果回调
            engineContext?.moduleManager?.getJavaScriptModule(EventDispatcher::class.java)
                ?.receiveNativeEvent("rewardEventCallBack", map)
            // When engineContext or the EventDispatcher module is null the event is not delivered,
            // yet this log line still runs.
            CoreLog.logInfo("WebReward", "rewardCallBack $map")
        } catch (e: Exception) {
            // Any exception while building or sending is logged and swallowed, so it does not
            // reach the ad callback that sent the event.
            ExceptionLogger.logException(e, StringBuilder("normalCallBack error "), "WebReward")
        }
    }

    override fun showRewardAd(event: MadReportEvent?): Boolean {
        // The base result decides the reply: true answers the load Promise with 0, false with 1.
        val result = super.showRewardAd(event)
        PromiseResponder.respond(if (result) 0 else 1, promise = loadPromise)
        return result
    }

    fun showAdWithParams(context: Context, slotId: String, params: RewardVideoAdParams, promise: Promise?) {

        rewardGradientReceived = false
        rewardLevel = 0
        this.slotId = slotId

        var autoShowResult = false
        if (rewardVideoAsset != null) {

            // Starting from false, the OR leaves exactly the showAD result; with no
            // rewardVideoAsset it stays false, since this path creates no ad and only shows an
            // existing asset.
            autoShowResult = autoShowResult || rewardVideoAsset!!.showAD(context, params, this)
        }
        showPromise = promise
        // If nothing was shown, the show Promise is answered at once with retCode 3 and the verify
        // content, then cleared.
        if (!autoShowResult) {
            val verifyContent = rewardVideoAsset?.getVerifyContent() ?: ""
            PromiseResponder.respond(
                3,
                customRspJson = verifyContent,
                promise = promise
            )
            showPromise = null
        }
    }

    fun cacheAd(promise: Promise?) {
        // Only a TMERewardVideoAD asset can cache its current ad; a null asset or another type
        // still answers retCode 0, with the message "no ad on show".
        val rewardAd = rewardVideoAsset as? TMERewardVideoAD
        if (rewardAd == null) {
            val displayMsg = "no ad on show"
            PromiseResponder.respond(0, displayMsg, promise = promise)
            return
        }
        rewardAd.cacheCurrentAd()
        PromiseResponder.respond(0, promise = promise)
    }

    fun loadAdWithFlags(
        context: android.content.Context,
        slotId: String,
        resourceId: String,
        params: LoadAdParams,
        promise: Promise?,
        extraFlags: Boolean
    ) {
        // The storage check is always off on this path, and extraFlags becomes includeAdInfo.
        loadAd(context, slotId, resourceId, params, promise, false, extraFlags)
    }

    fun loadAd(
        context: android.content.Context,
        slotId: String,
        resourceId: String,
        params: LoadAdParams,
        promise: Promise?,
        needCheckStorage: Boolean,
        includeAdInfo: Boolean
    ) {
        // Both fields are set before the base loadAd starts, so load callbacks that arrive during
        // or after it answer this Promise and honour this flag.
        this.includeAdInfo = includeAdInfo
        this.loadPromise = promise
        loadAd(context, slotId, resourceId, params, needCheckStorage)
    }

    fun closeAd(promise: Promise?) {
        // Both branches answer retCode 0; only the message tells JS whether an ad was there to
        // close.
        if (rewardVideoAsset != null) {
            rewardVideoAsset!!.closeAD()
            PromiseResponder.respond(0, promise = promise)
        } else {
            val displayMsg = "no ad"
            PromiseResponder.respond(0, displayMsg, promise = promise)
        }
    }

    fun reportShowState(promise: Promise?) {
        // The base report result maps to retCode 0 on success and 1 on failure.
        val isSuccess = reportReceiveReward()
        if (!isSuccess) {
            PromiseResponder.respond(1, promise = promise)
        } else {
            PromiseResponder.respond(0, promise = promise)
        }
    }

    fun setLoadPromise(promise: Promise?) {
        // Lets a caller replace the load Promise without starting a load, so later load callbacks
        // answer the new one.
        this.loadPromise = promise
    }

    fun getAdInfoJson(): String? {
        // Reads only rewardVideoAd, not rewardVideoAsset; a missing extra or a null ad gives null.
        rewardVideoAd?.let {
            return it.getExtra("ad_info_json")?.toString()
        }

        return null
    }

    fun getVerifyContent(): String? {
        // Prefers rewardVideoAsset and falls back to rewardVideoAd; onADShow uses this, while most
        // events read only the asset.
        return rewardVideoAsset?.getVerifyContent() ?: rewardVideoAd?.getVerifyContent()
    }

    companion object {
        /**
         * Key names in the HippyMap passed to rewardEventCallBack.
         */
        private const val KEY_EVENT_TYPE = "event"
        private const val KEY_EVENT_LEVEL = "rewardLevel"
        private const val KEY_EVENT_MSG = "msg"
        private const val KEY_POS_ID = "posId"
        private const val KEY_REWARD_SOURCE_ID = "rewardSourceID"
        private const val KEY_REWARD_VERIFY_TYPE = "rewardType"
        private const val KEY_REWARD_VERIFY_VALUE = "rewardValue"
        private const val KEY_URL = "url"
        private const val KEY_TOKEN = "token"
        private const val KEY_ONE_LEVEL = "rewardOneLevel"
        private const val KEY_TOTAL_COUNT = "totalCount"
        private const val KEY_TOKEN_STAGE = "rewardStage"
        private const val KEY_DATA_PASS_THROUGH = "extParam"
        private const val KEY_TASK_TYPE = "taskType"

        /**
         * Values sent under the rewardType key; they reuse numbers from the event values below but
         * travel under a different key.
         */
        private const val REWARD_TYPE_PLUS_LEVEL = 0
        private const val REWARD_TYPE_EXTRA = 1
        private const val REWARD_TYPE_PLUS_TIME = 2
        private const val REWARD_TYPE_PAGID = 4
        private const val REWARD_TYPE_EXTRA_SECOND = 7

        // 激励事件枚举值补齐
        private const val REWARD_TYPE_LANDING_PAGE_ORDERED = 5
        private const val REWARD_TYPE_LANDING_PAGE_REWARD = 3
        private const val REWARD_TYPE_GRADIENT_LIVE = 6
        /**
         * EVENT_TYPE values go under the event key; both landing-page events share 7.
         */
        private const val EVENT_TYPE_LANDING_PAGE_ORDERED = 7
        private const val EVENT_TYPE_LANDING_PAGE_REWARD = 7
        private const val EVENT_TYPE_DATA_PASSTHROUGH = 1000
        private const val EVENT_TYPE_REWARD = 5
        private const val EVENT_TYPE_VIDEO_COMPLETE = 2
        private const val EVENT_TYPE_CLICK = 4
        private const val EVENT_TYPE_CLOSE = 3
        private const val EVENT_TYPE_EXPOSE = 1
        private const val EVENT_TYPE_SHOW = 0
        private const val EVENT_TYPE_TASK_REWARD = 8
        private const val EVENT_TYPE_SHOW_AGAIN = 9 // 再次展示
        private const val EVENT_TYPE_OPEN_URL = 10
        private const val EVENT_TYPE_REWARD_GRADIENT_LIVE = 6 // 阶梯奖励
    }

}
