/*
 * Drives one splash ad position through an expert splash adapter. The constructor merges the load
 * params into AdParams, works out a first-fetch delay from OperationSplashConfig, builds the
 * adapter and attaches a private event listener. Each adapter event arrives in operateListener as
 * a numeric type. The listener turns it into a callback on adListener, which is wrapped in
 * SplashListenerProxy, updates reward and splash-interval bookkeeping, and then calls
 * postOnOperateDone. Almost every public method forwards to operateAdapter, which init assigns.
 * Reward-show recording runs on the IO executor, not on the thread that delivers the event.
 */
package com.norratra.ad.integration.operationsplash.operationSplash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.qq.e.comm.pi.ITangramDecoderPlayer
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TADSplashCallerEventReporter
import com.qq.e.tg.splash.TGSplashAD
import com.norratra.ad.adapter.madams.splash.OperBaseSplashAdapter
import com.norratra.ad.adapter.madams.splash.OperExpertSplashAdapter
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader
import com.norratra.ad.tmead.core.madmodel.UiInfo
import com.norratra.ad.tmead.integration.MADOuterReporter
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.trace.AdDialogEventLogger
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.splash4.SplashIntervalManager
import com.norratra.ad.model.AdEvent
import com.norratra.ad.cache3.IntConcatUtil
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.helper.DebugLog
import com.norratra.ad.helper.BooleanConfigReader
import com.norratra.ad.splash.SplashListenerProxy
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.splashreward.SplashRewardManager
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.frequency.FrequencyControl
import com.norratra.ad.load.AdLogAppender
import com.norratra.ad.player3.SplashVideoView
import com.norratra.ad.text.ConfigKeyBuilder
import com.norratra.ad.text.ConfigStringReader
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Property initializers run in declaration order before the init block, so operateListener already
 * exists when init attaches it to the adapter.
 */
@Keep2
class TMEOperationSplashAD(context: Context, amsAppId: String, amsPosId: String, tmePosId: String, adListener: TMEOperSplashAdListener?, fetchDelay: Int, params: LoadAdParams) {

    companion object {
        /**
         * 上报开屏是否被选中调用了(广告位)
         */
        @Keep
        fun reportSplashSelectNotCall(posId: String?, isHotStart: Boolean, error: String?) {
            // The log line keeps the raw posId and error. Both reporters below get an empty string
            // in place of null.
            AdLogAppender.appendLog(
                StringBuilder("reportSplashSelectNotCall posId: ").append(posId).append(" isHotStart: ").append(isHotStart).append(" error: "), error, "  ", TAG)
            TADSplashCallerEventReporter.reportSplashSelectNotCall(posId ?: "", isHotStart, error
                ?: "")
            // MADOuterReporter gets isHotStart as 1 or 0, the fixed event name "no_pick", an empty
            // array and the fixed arguments 1 and 0.
            MADOuterReporter.reportSplashCustomEvent("no_pick", if (isHotStart) 1 else 0, posId
                ?: "", 1, arrayOf(), 0, error ?: "")
        }

        @Keep
        fun recordFeatureSplashShowed() {
            // Forwards with the fixed key "welcome".
            OperBaseSplashAdapter.recordFeatureSplashShowed("welcome")
        }

        @Keep
        fun recordRewardReceive(rewardType: Int) {
            FrequencyControl.record(rewardType)
        }

        const val TAG = "TMEOperationSplashAD"

    }

    /**
     * Only init assigns this, always to an OperExpertSplashAdapter. recordRewardShowTimes casts it
     * back with as?, so another adapter type would make those steps return early.
     */
    private var operateAdapter: OperBaseSplashAdapter
    /**
     * Holds the raw constructor listener only until init replaces it with a SplashListenerProxy
     * around that listener. Every callback below uses ?., so a null listener just drops events.
     */
    var adListener: TMEOperSplashAdListener? = adListener
    val fetchDelay: Int = fetchDelay
    val params: LoadAdParams = params
    val amsAppId: String = amsAppId
    val amsPosId: String = amsPosId
    val tmePosId: String = tmePosId
    val context: Context = context

    /**
     * Set by firstFetchDelay during init; reading it before then throws.
     */
    private lateinit var splashConfig: OperationSplashConfig

    /**
     * Single entry point for adapter events. Each known type maps to at most one listener callback
     * plus its side effects. Unknown types dispatch nothing but still reach postOnOperateDone.
     */
    private val operateListener = object: AdListener() {
        override fun onAdEvent(event: AdEvent) {
            AdDebugLog.log(StringBuilder("onAdEvent "), event.eventType, TAG)
            when (event.eventType) {
                8 -> {
                    // Failure path: code is -1 when absent, and reason falls back to "param", then
                    // to "".
                    val code = event.extra.getInt("code", -1)
                    val param = event.extra.getString("param", "")
                    val reason = event.extra.getString("reason", param)
                    this@TMEOperationSplashAD.adListener?.onNoAD(AdError(code, reason))
                }
                1 -> {
                    this@TMEOperationSplashAD.adListener?.onADDismissed()
                }
                // Presentation: notifies the listener first, then updates the reward counter and
                // the splash-interval bookkeeping.
                2 -> {
                    this@TMEOperationSplashAD.adListener?.onADPresent()
                    if (SplashRewardManager.rewardEnabled) { // 打点
                        SplashRewardManager.markRewardTimesToday("key_reward_today_show_times")
                    }
                    // 热启动标记，结果未使用
                    params.params.getBoolean("hot_start", false)
                    // 记录开屏展示时间
                    SplashIntervalManager.lastSplashShowTime = AdTimeUtils.getCurrentTime()
                    // The same current time is also persisted under lastColdSplashShowTime on
                    // every presentation, with no check of hot_start.
                    SplashIntervalManager.storage.kv.put("lastColdSplashShowTime", AdTimeUtils.getCurrentTime())
                    // Passing true records only the dynamic-price exposure and the banner reward
                    // show, never the pass-through reward type.
                    recordRewardShowTimes(true)
                }
                6 -> {
                    // handleFetchEvent builds the asset that is passed here.
                    this@TMEOperationSplashAD.adListener?.onADFetch(handleFetchEvent(event))
                }
                3 -> {
                    this@TMEOperationSplashAD.adListener?.onADTick(event.extra.getLong("param", 0))
                }
                9 -> {
                    this@TMEOperationSplashAD.adListener?.onADClicked(event.extra.getInt("param", 0))
                }
                7 -> {
                    this@TMEOperationSplashAD.adListener?.onADClicked()
                    // Click path: the default recordBanner=false makes recordRewardShowTimes read
                    // the cached order's pass-through data.
                    recordRewardShowTimes()
                }
                5 -> {
                    this@TMEOperationSplashAD.adListener?.onADExposure()
                }
                4 -> {
                    this@TMEOperationSplashAD.adListener?.onADSkip()
                }
                10 -> {
                    // This return leaves onAdEvent and skips postOnOperateDone. That method acts
                    // only on types 6 and 8, so nothing else is missed.
                    if (amsPosId.isEmpty()) {
                        CoreLog.d(TAG, "onADFetchWithResult posId error")
                        return
                    }
                    var order: SplashOrder? = null
                    try {
                        // A missing entry or a value of another type makes the cast throw; the
                        // exception is caught, so the listener receives a null order.
                        order = event.extra.paramsMap["splashOrder"] as SplashOrder
                    } catch (e: Exception) {}
                    this@TMEOperationSplashAD.adListener?.onADFetchWithResult(order)
                }
                11 -> {
                    var value: Any? = null
                    try {
                        value = event.extra.paramsMap["vlParam"]
                    } catch (e: Exception) {}
                    // The cast sits outside the try, so the value must be a JSONObject or null.
                    // Null is logged and not forwarded.
                    val param = value as JSONObject?
                    CoreLog.d(TAG, "VL 层传递的数据 : $param")
                    if (param != null) {
                        this@TMEOperationSplashAD.adListener?.onAdCustomAction(param)
                    }
                }
                12 -> {
                    handleRewardEvent(event)
                }
                13 -> {
                    val isMute = event.extra.getBoolean("param", false)
                    this@TMEOperationSplashAD.adListener?.onMuteChange(isMute)
                }
                14 -> {
                    this@TMEOperationSplashAD.adListener?.onLimitAdViewClicked()
                }
                15 -> {
                    // Missing keys default to 0 and "". The values are packed into a new
                    // JSONObject and sent through onAdCustomAction, the same callback types 11 and
                    // 16 use, so the listener can tell them apart only by their keys.
                    val enableDialog = event.extra.getInt("enableRewardDialog", 0)
                    CoreLog.d(TAG, IntConcatUtil.concat("send event enableRewardDialog=", enableDialog, ", adListener = ").append(this@TMEOperationSplashAD.adListener).toString())
                    val dialogData = JSONObject()
                    dialogData.put("enableRewardDialog", enableDialog)
                    dialogData.put("reward_token", event.extra.getString("reward_token", ""))
                    this@TMEOperationSplashAD.adListener?.onAdCustomAction(dialogData)
                }
                16 -> {
                    var value: Any? = null
                    try {
                        value = event.extra.paramsMap["launchAppDialogResult"]
                    } catch (e: Exception) {}
                    // Same pattern as type 11: a null result is logged only, and a non-JSONObject
                    // value throws here.
                    val result = value as JSONObject?
                    CoreLog.d(TAG, "send event result=$result, adListener = ${this@TMEOperationSplashAD.adListener}")
                    if (result != null) {
                        this@TMEOperationSplashAD.adListener?.onAdCustomAction(result)
                    }
                }
                17 -> {
                    this@TMEOperationSplashAD.adListener?.onAlphaVideoTransformStart()
                }
                18 -> {
                    handleSplashConfigChangeEvent(event)
                }
            }
            // Runs after every branch except the early return in type 10. onFetchOperateDone
            // therefore always comes after onADFetch (type 6) or onNoAD (type 8).
            postOnOperateDone(event)
        }
    }

    /**
     * Called once, from init through setExtraAdParams. It creates splashConfig and writes
     * splashSelectRTB, the hot-launch flag and firstSplashFetchDelay into adParams before the
     * adapter is built from them.
     */
    private fun firstFetchDelay(fileName: String, adParams: AdParams,rewardedSdk: Boolean) {
        splashConfig = OperationSplashConfig(fileName)
        adParams.paramsMap["splashSelectRTB"] = rewardedSdk

        // The flag is read from the config store and defaults to false when absent.
        adParams.paramsMap["firstSplashHotLaunchenable"] = BooleanConfigReader.readBoolean(splashConfig, StringBuilder(), "firstSplashHotLaunchEnable", splashConfig.store, false)

        CoreLog.i(TAG, "firstSplashHotLaunchEnable ${BooleanConfigReader.readBoolean(splashConfig, StringBuilder(), "firstSplashHotLaunchEnable", splashConfig.store, false)}")
        // hot_start comes from the merged load params. If it is missing, the cold-start branch
        // runs.
        if (adParams.getBoolean("hot_start", false)) {
            if (BooleanConfigReader.readBoolean(splashConfig, StringBuilder(), "firstSplashHotLaunchEnable", splashConfig.store, false)) {
                // Hot start with the flag on: the timeout defaults to 3000 and the delay to 0,
                // which stores 0. A configured delay of 3500 stores 2900.
                setSplashFetchDelay(splashConfig.store.getLong(ConfigKeyBuilder.build(splashConfig, StringBuilder(), "warmBootProcessTimeout"), 3000),
                    splashConfig.store.getLong(ConfigKeyBuilder.build(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0), adParams)
            } else {
                // Hot start with the flag off: the timeout is 1 and the delay 0. Since 1 > 0,
                // firstSplashFetchDelay becomes 0.
                setSplashFetchDelay(1 ,0, adParams)
            }

        } else {
            // Cold start: the timeout defaults to 4000. A delay of 4000 or more is stored as 3900;
            // a smaller delay is kept as is.
            setSplashFetchDelay(splashConfig.store.getLong(ConfigKeyBuilder.build(splashConfig, StringBuilder(), "coldBootProcessTimeout"), 4000),
                splashConfig.store.getLong(ConfigKeyBuilder.build(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0), adParams)
        }
        CoreLog.i(TAG, "firstSplashFetchDelay:${splashConfig.store.getLong(ConfigKeyBuilder.build(splashConfig, StringBuilder(), "firstSplashFetchDelay"), 0)}")
    }

    /**
     * Returns a live view, not a snapshot: each getter reads event.extra when it is called, so
     * later changes to that extra show through.
     */
    private fun handleFetchEvent(event: AdEvent): TMEOperSplashAdAsset {
        return object : TMEOperSplashAdAsset {
            override fun getSplashSource(): Long {
                return event.extra.getLong("adSource", 0)
            }
            override fun getSplashType(): String {
                return event.extra.getString("param", "")
            }
            override fun getPriority(): Int {
                // Defaults to 100 when splashWeight is absent, and logs the value on each call.
                return event.extra.getInt("splashWeight", 100).also {
                    AdDialogEventLogger.log("getPriority ", it, TAG)
                }
            }

            override fun getExpiresTime(): Long {
                // Always 0, whatever the event carries.
                return 0
            }

            override fun getEncryptEcpm(): Long {
                return event.extra.getLong("splashEcpm", 0).also {
                    CoreLog.i(TAG, "price: $it")
                }
            }

            override fun getCustomParam(): String {
                return event.extra.getString("splashCustomParam", "{}")
            }

            override fun getSongId(): String {
                return event.extra.getString("keySplashSongId", "")
            }

            override fun getBusinessSDKExt(): String {
                return event.extra.getString("keySplashBusinessSdkExt", "")
            }

            override fun getMaterialId(): Int {
                return event.extra.getInt("splashMaterialId", 0).also {
                    CoreLog.i(TAG, "getMaterialId $it")
                }
            }

            override fun getFeatureSplashDisable(): Int {
                return event.extra.getInt("splashFeatureSplash", 0)
            }

            override fun getBirthDayInfo(): TMEOperSplashAdBirthDayAsset? {
                // The cast to a nullable type throws ClassCastException at call time if the stored
                // value has another type.
                return event.extra.getParam("splashBirthDayInfo") as TMEOperSplashAdBirthDayAsset?
            }

            override fun getShowMaxTime(): Int {
                return event.extra.getInt("splash_show_max_time", 0)
            }

            override fun getTagText(): String {
                return event.extra.getString("adLogoText", "")
            }

            override fun getPreviewSplashAdType(): Int {
                return event.extra.getInt("preview_splash_ad", 0)
            }

            override fun getSubAdUiInfo(): UiInfo? {
                return event.extra.getParam("splashSubAdUiInfo") as UiInfo?
            }
        }
    }

    /**
     * The listener gets vlParam and a completion callback. Counters change only when that callback
     * runs; if adListener is null, it never runs and rewardEnabled is left unchanged.
     */
    private fun handleRewardEvent(event: AdEvent) {
        val param = event.extra.getParam("vlParam") as JSONObject?
        CoreLog.d(TAG, "onADReward, extraParams: $param")
        adListener?.onReward(param) { ok ->
            if (ok) {
                // The daily receive count rises only while rewardEnabled is set. Later successful
                // rewards still report reward_receive but no longer add to the count.
                if (SplashRewardManager.rewardEnabled) {
                    SplashRewardManager.markRewardTimesToday("key_reward_receive_times") // 领取次数+1
                }
                reportSubAdEvent("reward_receive", "")
            } else {
                CoreLog.d(TAG, "onADReward fail 不记录领取次数")
            }
            // Cleared after every callback, whether it succeeded or failed.
            SplashRewardManager.rewardEnabled = false
        }
    }

    private fun handleSplashConfigChangeEvent(event: AdEvent) {
        // A missing entry gives null and takes the logging branch; a value of another type throws
        // here.
        val config = event.extra.paramsMap["splash_config_changed"] as OperationSplashConfig?
        if (config != null) {
            adListener?.let {
                // Default values when keys are absent: superVipOnlyLocalSelect is true,
                // vipNoSplashAdLevel is "[3]", vipNoSplashAdType is "[1,2,3]", and the button
                // text, icon and url are "".
                it.onSplashConfigChanged(TMESplashConfig(
                    config.getSplashPolicy(),
                    BooleanConfigReader.readBoolean(config, StringBuilder(), "superVipOnlyLocalSelect", config.store, true),
                    ConfigStringReader.readString(config, StringBuilder(), "vipNoSplashAdLevel", config.store, "[3]"),
                    ConfigStringReader.readString(config, StringBuilder(), "vipNoSplashAdBtnTxt", config.store, ""),
                    ConfigStringReader.readString(config, StringBuilder(), "vipNoSplashAdBtnIcon", config.store, ""),
                    ConfigStringReader.readString(config, StringBuilder(), "vipNoSplashAdBtnUrl", config.store, ""),
                    ConfigStringReader.readString(config, StringBuilder(), "vipNoSplashAdType", config.store, "[1,2,3]")
                ))
            }
        } else {
            CoreLog.w(TAG, "send event config is null")
        }
    }

    /**
     * Reports the fetch outcome with a fetch type. A non-zero fetch_type in the extra is used as
     * is; otherwise one is derived from splash_type.
     */
    private fun postOnOperateDone(event: AdEvent) {
        if (event.eventType == 6) {
            val splashType = event.extra.getString("splash_type", "NO_AD")
            val fetchType = event.extra.getInt("fetch_type", 0)
            // 未带 fetch_type 时按开屏来源推算
            adListener?.onFetchOperateDone(
                splashType, if (fetchType != 0) fetchType else {
                    // Worked values with fetch_type absent: "AMS" gives 242, "LIVE" gives 243, and
                    // "MAD_P0", "MAD_OTHER", the default "NO_AD" or any other string give 241.
                    when (splashType) {
                        "MAD_P0" -> 241
                        "MAD_OTHER" -> 241
                        "AMS" -> 242
                        "LIVE" -> 243
                        else -> 241
                    }
                }
            )
        } else if (event.eventType == 8) {
            // Failure path: splash type is always "NO_AD", and fetch type is 241 unless the extra
            // carries one.
            adListener?.onFetchOperateDone("NO_AD", event.extra.getInt("fetch_type", 241))
        }
    }

    /**
     * The body runs on the IO executor, so these records land after the listener callback has
     * returned. recordBanner chooses between the banner path and the pass-through path.
     */
    private fun recordRewardShowTimes(recordBanner: Boolean = false) {
        TaskExecutor.runOnIoExecutor {
            // Runs on both paths, before recordBanner is checked.
            if ((operateAdapter as? OperExpertSplashAdapter)?.getNeedRecordDynamicExpo() == true) {
                CoreLog.i(TAG, "onADPresent needRecordDynamicExpo")
                SplashIntervalManager.recordDynamicPriceExpoAsync(tmePosId)
            }

            if (recordBanner) {
                // isSplashBanner returns Boolean?, and null counts as false here.
                if (isSplashBanner() == true) {
                    CoreLog.i(TAG, "onADPresent reward type = 10001 ")
                    SplashRewardManager.recordRewardShow(10001)
                }
                return@runOnIoExecutor
            }

            // Returns early when the adapter is not an OperExpertSplashAdapter or has no cached
            // order.
            val order = (operateAdapter as? OperExpertSplashAdapter)?.getCacheSplashOrder() ?: return@runOnIoExecutor

            if (order.getPassThroughData() == null) {
                CoreLog.i(TAG, "passThroughData is null ")
                return@runOnIoExecutor
            }

            val passThroughData = order.getPassThroughData()
            val second = SplashRewardManager.getLandingPageSecondRewardType(passThroughData)
            CoreLog.i(TAG, "onADPresent reward type = $second ")
            // Maps the landing-page reward type: 5 becomes 4, 16 stays 16, 32 becomes 3, and
            // anything else becomes 0. A 0 is still passed to recordRewardShow.
            val type = if (second == 5) {
                4
            } else if ((second == 16)) {
                second
            } else if (second == 32) {
                3
            } else {
                0
            }

            SplashRewardManager.recordRewardShow(type)
        }
    }

    private fun setExtraAdParams(adParams: AdParams, fileName: String) {
        // A missing custom_param entry or a non-Boolean value falls back to false.
        val rewardedSdk: Boolean = adParams.getMap("custom_param")["splashSelectRTB"] as? Boolean ?: false
        DebugLog.log("splash splashSelectRTB ", rewardedSdk, TAG)
        firstFetchDelay(fileName, adParams, rewardedSdk)
    }

    /**
     * Keeps the stored delay below the timeout. If the delay is at least the timeout, timeout
     * minus 100 is stored: timeout 3000 with delay 3000 stores 2900, and timeout 3000 with delay
     * 500 stores 500.
     */
    private fun setSplashFetchDelay(warmBootProcessTimeout: Long, firstSplashFetchDelay: Long, adParams: AdParams) {
        if (warmBootProcessTimeout <= firstSplashFetchDelay) {
            adParams.paramsMap["firstSplashFetchDelay"] = warmBootProcessTimeout - 100
        } else {
            adParams.paramsMap["firstSplashFetchDelay"] = firstSplashFetchDelay
        }
    }

    /**
     * Order matters. The listener is wrapped first. setExtraAdParams must run before the adapter
     * is constructed, because the adapter takes adParams and splashConfig is lateinit. The
     * adapter's init() runs before its listener is attached.
     */
    init {
        val adParams = AdParams()
        // In init, adListener names the constructor parameter, so the proxy wraps the original
        // listener, not the property.
        this.adListener = SplashListenerProxy(adListener, tmePosId)
        adParams.putMap(params.params)
        val adNetWorkEntry = AdNetworkEntry("MADAMS", amsAppId, amsPosId, true, 0, 0)
        adNetWorkEntry.setTmePosId(tmePosId)
        adNetWorkEntry.setAmsPosId(amsPosId)
        // tmePosId is also used as the file name for OperationSplashConfig.
        setExtraAdParams(adParams, tmePosId)
        operateAdapter = OperExpertSplashAdapter(context, adNetWorkEntry, adParams)
        (operateAdapter as OperExpertSplashAdapter).init()
        operateAdapter.setAdListener(operateListener)
        SplashIntervalManager.initSplashIntervalManager()

    }

    fun setClickContext(weakReference: WeakReference<Context>) {
        operateAdapter.setClickContext(weakReference)
    }

    fun setLandingPageRewardView(view: View) {
        operateAdapter.setLandingPageRewardView(view)
    }

    fun setSplashButtonGuideViewHeight(height: Int) {
        operateAdapter.setSplashButtonGuideViewHeight(height)
    }

    fun actionClose() {
        operateAdapter.actionClose()
    }

    fun reportAction(
        action: String,
        subAction: String? = null,
        timeCost: Long? = null,
        posId: String? = "",
        code: String? = null,
        ext: String? = null,
        hotLaunch: Boolean? = null,
        times: Long? = null,
        actionEntity: Int? = null,
        exposeType: Int? = null,
        extraMsg: String? = null
    ) {
        operateAdapter.reportAction(action, subAction, timeCost, posId, code, ext, hotLaunch, times, actionEntity, exposeType, extraMsg)
    }

    fun actionClick(clickPos: Int) {
        operateAdapter.actionClick(clickPos)
    }

    fun callAdClick(actionEntity: Int?, extraMsg: String?, customLandingPage: String? = null, useSchemeHandlerProxy:Boolean? = true) {
        operateAdapter.callAdClick(actionEntity, extraMsg, customLandingPage, useSchemeHandlerProxy)
    }

    /**
     * A null view is ignored and the adapter is not called. The other nullable setters below
     * follow the same pattern.
     */
    fun setSkipView(skipView: View?) {
        skipView?.let {
            operateAdapter.setSkipView(it)
        }
    }

    fun setPureSkipView(pureSkipView: View?) {
        pureSkipView?.let {
            operateAdapter.setPureSkipView(it)
        }
    }

    fun setFloatView(floatView: View?) {
        floatView?.let {
            operateAdapter.setFloatView(it)
        }
    }

    fun setAdLogoView(adLogoView: View?) {
        adLogoView?.let {
            operateAdapter.setAdLogoView(it)
        }
    }

    fun setLimitAdView(view: View?) {
        view?.let {
            operateAdapter.setLimitAdView(it)
        }
    }

    fun setOneShotFocusViewRect(rect: Rect?) {
        rect?.let {
            operateAdapter.setOneShotFocusViewRect(it)
        }
    }

    fun setAdLogoLayoutParams(adLogoViewLayoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setAdLogoLayoutParams(adLogoViewLayoutParams)
    }

    @Deprecated("Not use anymore")
    fun setNeedUseCustomDynamicFloatView(need: Boolean) {
    }

    fun setNeedUseCustomFloatViewPosition(need: Boolean) {
        operateAdapter.setNeedUseCustomFloatViewPosition(need)
    }

    fun fetchAndShowIn(container: ViewGroup?) {
    }

    fun setPreloadView(view: View?) {
        view?.let {
            operateAdapter.setPreloadView(it)
        }
    }

    fun setBrokenWindowCloseView(view: View) {
        operateAdapter.setBrokenWindowCloseView(view)
    }

    fun setCustomDecoderPlayer(customDecoderPlayer: ITangramDecoderPlayer) {
        operateAdapter.setCustomDecoderPlayer(customDecoderPlayer)
    }

    fun showAd(container: ViewGroup, extraParams: HashMap<String, Any?>? = null) {
        operateAdapter.triggerShowAd(container, extraParams)
    }

    fun setEasterEggVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setEasterEggVolumeIcon(volumeOnIcon, volumeOffIcon)
    }

    fun setVolumeIconEasterEggMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconEasterEggMargin(topMargin, leftMargin)
    }

    /**
     * Stops any preloader polling worker before requesting. The fetch delay is set on the adapter
     * before fetchAdOnly, so the request uses it.
     */
    fun fetchAdOnly() {
        CoreLog.i("CoreLogger", "[Splash]Request-$tmePosId-Start")
        TMEOperationSplashPreloader.pollingWorker?.quitWorker()
        operateAdapter.setFetchDelay(fetchDelay)
        operateAdapter.fetchAdOnly()
    }

    fun exposureJoinAd(view: View, gap: Long) {
        operateAdapter.exposureJoinAd(view, gap)
    }

    fun convertVideoToScreenPosition(videoX: Float, videoY: Float): TMEVideoScaleInfo? {
        return operateAdapter.convertVideoToScreenPosition(videoX, videoY)
    }
    fun showCustomSplash() {
        operateAdapter.showCustomSplash()
    }
    fun setVipEarningLayoutParams(layoutParams: FrameLayout.LayoutParams) {
        operateAdapter.setVipEarningLayoutParams(layoutParams)
    }
    fun setPlatFromMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setPlatFromMargin(topMargin, leftMargin)
    }
    @Throws(JSONException::class)
    fun setAppLogoYOffset(offsetY: Int) {
        operateAdapter.setAppLogoYOffset(offsetY)
    }
    /**
     * The adapter's nullable result is returned unchanged; recordRewardShowTimes treats null as
     * false.
     */
    fun isSplashBanner(): Boolean? = operateAdapter.isSplashBanner()
    fun setNeedSplashButtonGuideView(need: Boolean) {
        operateAdapter.setNeedSplashButtonGuideView(need)
    }

    fun setVolumeIcon(volumeOnIcon: View, volumeOffIcon: View) {
        operateAdapter.setVolumeIcon(volumeOnIcon, volumeOffIcon)
    }
    fun setVolumeIconMargin(topMargin: Int, leftMargin: Int) {
        operateAdapter.setVolumeIconMargin(topMargin, leftMargin)
    }
    fun getInitVideoMute(): Boolean {
        return operateAdapter.getInitVideoMute()
    }
    fun doRecycleSplashCustomView() {
        operateAdapter.doRecycleSplashCustomView()
    }

    fun setVideoView(videoView: SplashVideoView?, isPreload: Boolean) {
        videoView?.let {
            operateAdapter.setVideoView(videoView, isPreload)
        }
    }

    /**
     * Null or empty urls return "" without a cache lookup. The path is resolved by FileUtils2, not
     * by the adapter.
     */
    fun getOperationLocalResourcePath(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        val pathUrl = FileUtils2.getOperationCachePath(url)
        return pathUrl
    }

    fun getOneshotCoverImagePath(): String? = operateAdapter.getOneshotCoverImagePath()

    fun getOneshotCoverImageUrl(): String? = operateAdapter.getOneshotCoverImageUrl()

    fun getOneshotCoverImage(options: BitmapFactory.Options): Bitmap? {
        return operateAdapter.getOneshotCoverImage(options)
    }
    fun setBottomSafeAreaHeight(height: Int) {
        operateAdapter.setBottomSafeAreaHeight(height)
    }
    fun isTailSplashReward(): Boolean = operateAdapter.isTailSplashReward()

    fun isJoinAd(): Boolean = operateAdapter.isJoinAd()

    @Throws(JSONException::class)
    fun getTMECustomParam(): String? {
        return operateAdapter.getCustomParam()
    }

    fun reportLinkEvent(reportParam: TGSplashAD.ReportParams) {
        operateAdapter.reportLinkEvent(reportParam)
    }

    fun reportNoUseSplashReason(reason: Int) {
        operateAdapter.reportNoUseSplashReason(reason)
    }

    /**
     * Also called from handleRewardEvent with "reward_receive" and an empty extra message.
     */
    fun reportSubAdEvent(action: String, extraMsg: String?) {
        operateAdapter.reportSubAdEvent(action, extraMsg)
    }

    fun reportExpose(isStrict: Boolean) {
        operateAdapter.reportExpose(isStrict)
    }

    fun reportJoinAdCost(code: Int) {
        operateAdapter.reportJoinAdCost(code)
    }
}
