/*
 * Runs a splash ad page that a VectorLayoutRenderMgr renders. The constructor adds a full-size
 * bottom layout to the container, shows the template in it with this object as listener, and
 * aligns the template's top-right safe area with an app logo. The template then sends string
 * events to onEvent. These go to the splash callback, to MADReportManager or AttaReportManager
 * reports, or to handleClick. A click launches a live-joint ad, runs an app-active task, or
 * launches the main ad, and reports back to splashAdapter as AdEvents, with reward payloads built
 * by createRewardParams and buildRewardJson. onDowngrade decides whether the page starts, reports
 * a show failure, or clears the container and calls finishBlock.
 */
package com.norratra.ad.splash5

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.SplashAdapter
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.integration.apptask.TMEAppTaskRewardListener
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.VideoSeeInfo
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.GeneralReportModel
import com.norratra.ad.apptask2.ActiveTaskManager
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.JsonUtils
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.tmead.core.madmodel.isAppActiveAd
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import org.json.JSONObject

/**
 * Log tag for most log calls here; several calls pass the same text as a literal instead.
 */
private const val TAG = "SplashViewManagerVLImpl"

/**
 * 开屏VL页面管理
 */
internal class SplashViewManagerVLImpl(
    private val context: Context,
    private val adInfo: AdInfo?,
    private val container: ViewGroup,
    private val skipView:View?,
    private val vlView: View?,
    private val hiddenView: View?,
    splashAdViewCallback: MADBaseSplashAdapter.SplashAdViewCallback,
    private val extraView: View?,
    private val config: OperationSplashConfig,
    private val enableReport: Boolean,
    private val startTime: Long,
    private val offsetY: Int,
    private val splashAdapter: SplashAdapter,
    private val reqTime: Long,
    private val jointFlag: Boolean?,
    private val videoController: VectorLayoutRenderMgr?,
    // 直播间联动，收到模版引擎clickAction事件，优先弹直播间相关
    private val liveJointAdInfo: AdInfo?,
    // 应用任务
    private val appTaskManager: ActiveTaskManager?,
    private val taskInfo: TaskInfo?,
    private val finishBlock: () -> Unit) : ActivityEventListener {

    /**
     * The constructor argument is held under the SplashViewCallback type; every callback call in
     * this class goes through this field.
     */
    private val splashAdViewCallback: SplashViewCallback = splashAdViewCallback

    /**
     * Full-size host for the rendered template. init adds it to the container, and showVLView
     * changes its bottom margin when the offset falls in the lower half of the screen.
     */
    private val bottomLayout = FrameLayout(context)

    /**
     * bottomLayout is added before showInContainer, so the template renders into a view that
     * already has a parent. The logo is added later, so it is drawn above the template.
     */
    init {
        // A native skip tap goes through onEvent("skip"), so it gets the same teardown as a skip
        // sent by the template.
        skipView?.setOnClickListener {
            onEvent("skip", JSONObject())
            CoreLog.logInfo("SplashViewManagerVLImpl", "skip view mock")
        }
        skipView?.visibility = View.GONE
        hiddenView?.visibility = View.GONE
        CoreLog.debug("SplashViewManagerVLImpl", "show VLView begin")
        container.addView(bottomLayout, FrameLayout.LayoutParams(-1, -1))
        // Passing this as the listener is what routes template events to onEvent and onDowngrade.
        videoController?.showInContainer(bottomLayout, null, this)
        vlView?.let { logo ->
            logo.visibility = if (config.isNeedShowAppLogo()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The logo is added only when the config asks for it and it has no parent yet.
            // ViewGroup.addView throws for a child that already has a parent.
            if (config.isNeedShowAppLogo()&&logo.parent==null) {
                container.addView(logo)
                // The 30 ms delay gives the logo a chance to be laid out before its child's screen
                // position is read. A positive offsetY takes priority over measuring.
                logo.postDelayed({
                    //获取logo高度
                    if (offsetY > 0) {
                        //通过参数透传
                        showVLView(offsetY)
                    } else if (logo is ViewGroup) {
                        //反取位置
                        val topMockViewPos = IntArray(2)
                        // If the logo has no child at index 0, the array stays {0, 0}, logoHeight
                        // becomes 0, and the range check below skips the update.
                        logo.getChildAt(0)?.getLocationOnScreen(topMockViewPos)
                        // The bottom edge is the child's top on screen plus its top margin. For
                        // example, y 120 px with margin 24 px gives 144 px.
                        val logoHeight = topMockViewPos[1] + ((logo.getChildAt(0)?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0)
                        CoreLog.debug(
                            TAG,
                            "showVLView, height: $logoHeight"
                        )
                        // The height must lie in 1 until half of getTopSafeHeight. For example,
                        // with 2400 the accepted range is 1 to 1199.
                        val screenHeight = DisplayUtil.getTopSafeHeight(context)
                        if (logoHeight in 1 until screenHeight / 2) {
                            val todoAction = JSONObject()
                            // Pixels become density-independent units by dividing by density and
                            // truncating. For example, 144 px at density 3.0 sends 48.
                            todoAction.put(
                                "topRightSafeTop",
                                (logoHeight / DisplayUtil.density(AdSdkCore.context)).toInt()
                            )
                            videoController?.getVLView()?.updateVLData(todoAction,null)
                        }
                    }
                }, 30)
            }
        }

    }

    /**
     * 处理点击
     */
    private fun handleClick(jsonObject: JSONObject) {
        // This is only a log line; the same flag still reaches requestClickAd as isJoint below.
        if (jointFlag == true) {
            CoreLog.logInfo(TAG, "播放页联动，不需要跳转落地页")
        }
        // Missing ints default to 0 and missing strings to "". extraMsg is null when extra_msg is
        // absent or not an object.
        val clickPosition = jsonObject.optInt("click_pos", 0)
        val clickArea = jsonObject.optInt("click_type", 0)
        val actionEntity = jsonObject.optInt("action_entity", 0)
        val actionCause = jsonObject.optString("action_cause", "")
        val feedsIndex = jsonObject.optInt("feeds_index", 0)
        val modifyScheme = jsonObject.optString("custom_schema", "")
        val modifyWxAppPath = jsonObject.optString("custom_wxapp", "")
        val modifyH5ApPath = jsonObject.optString("custom_h5", "")
        val modifyPkgName = jsonObject.optString("custom_package", "")
        val extraMsg = jsonObject.optJSONObject("extra_msg")?.toString()
        // With a null adInfo nothing is launched or reported, and only the final onReport runs.
        adInfo?.let { adInfo ->
            if (!AdActivityLauncher.isLaunchBlocked(adInfo)) {
                splashAdapter.onAdEvent(
                    AdEvent(
                        AdEvent.Builder(7)
                    )
                )
            }
            // Non-empty custom values overwrite the ad's landing-page fields before launch, so
            // requestClickAd and later users of the same AdInfo see them. Empty strings or a null
            // landing page leave the fields as they are.
            if (modifyScheme.isNotEmpty()) {
                adInfo.getLandingPage()?.customizedInvokeUrl = modifyScheme
            }
            if (modifyWxAppPath.isNotEmpty()) {
                adInfo.getLandingPage()?.wxappPath = modifyWxAppPath
            }
            if (modifyH5ApPath.isNotEmpty()) {
                adInfo.getLandingPage()?.landingPage = modifyH5ApPath
            }
            if(modifyPkgName.isNotEmpty()) {
                adInfo.getLandingPage()?.pkgName = modifyPkgName
            }
            CoreLog.debug("SplashViewManagerVLImpl", "liveJointAdInfo:${liveJointAdInfo != null}")
            // resultCode comes from one of three branches. With a live-joint ad, the main ad's
            // click is reported and liveJointAdInfo is launched. With an app-active task, the task
            // is run and the code is the fixed 4. Otherwise adInfo itself is launched.
            val resultCode = if (liveJointAdInfo != null) {
                // 直播间联动，优先处理直播间ad
                val expoDuration =
                    System.currentTimeMillis() - (adInfo.getExpoTime() ?: 0L)
                // expoDuration is the number of milliseconds since onDowngrade stored the exposure
                // time. For example, stored at 1,000 and clicked at 4,500 gives 3,500, which is
                // the duration in the LOOSE rule.
                CoreLog.debug(TAG, "live joint ad click, expoDuration:$expoDuration")
                // The reward is tied to this report: reportRewardResult issues it only after the
                // report finishes successfully.
                MADReportManager.reportEventWithDefaults(
                    adInfo = adInfo,
                    actionCause = (actionCause),
                    actionEntity = (actionEntity),
                    actionArea = (clickPosition),
                    hasShake = (enableReport),
                    exposureRule = ExposureRule(
                        ExposureMode.LOOSE,
                        expoDuration.toInt(),
                        100
                    ),
                    clickArea = (clickArea),
                    extMsg = (extraMsg),
                    reportSource = false,
                    onReportFinishListener = ValueCallback<Boolean> {
                        reportRewardResult(it)
                    }
                )
                // The live-joint ad is launched instead of the main ad, and its launch result
                // becomes resultCode.
                requestClickAd(
                    liveJointAdInfo,
                    extraMsg,
                    clickPosition,
                    clickArea,
                    feedsIndex,
                    actionCause,
                    jointFlag == true
                )
            } else if (adInfo.isAppActiveAd() && appTaskManager != null && taskInfo != null) {
                // 应用任务
                CoreLog.logInfo(TAG, "click app active task")
                val expoDuration = System.currentTimeMillis() - (adInfo.getExpoTime() ?: 0L)
                CoreLog.debug(TAG, "live joint ad click, expoDuration:$expoDuration")
                // The finish callback here only logs. In this branch the reward comes from
                // AppTaskRewardListener when the task reports completion.
                MADReportManager.reportEventWithDefaults(
                    adInfo = adInfo,
                    actionCause = (actionCause),
                    actionEntity = (actionEntity),
                    actionArea = (clickPosition),
                    hasShake = (enableReport),
                    exposureRule = ExposureRule(
                        ExposureMode.LOOSE,
                        expoDuration.toInt(),
                        100
                    ),
                    clickArea = (clickArea),
                    extMsg = (extraMsg),
                    reportSource = false,
                    onReportFinishListener = ValueCallback<Boolean> {
                        logRewardResult(it)
                    }
                )
                // The listener keeps this instance as host, so it can later use host's
                // splashAdapter, config and buildRewardJson.
                appTaskManager.executeTask(
                    taskInfo,
                    null,
                    AppTaskRewardListener(adInfo, this),
                    false
                )
                // 应用任务的点击结果
                4
            } else {
                requestClickAd(
                    adInfo,
                    extraMsg,
                    clickPosition,
                    clickArea,
                    feedsIndex,
                    actionCause,
                    jointFlag == true
                )
            }
            // Event 9 carries the chosen resultCode under "param", whichever branch produced it.
            splashAdapter.onAdEvent(
                AdEvent(
                    AdEvent.Builder(9)
                        .putExtra("param", resultCode)
                )
            )
        }
        // Runs for every click, even when adInfo is null.
        splashAdViewCallback.onReport("from_splash_view_manager_vl_impl", actionEntity)
    }

    /**
     * 上报结果回调，成功时下发奖励
     */
    private fun reportRewardResult(result: Boolean?) {
        // Only a result of exactly true issues a reward; false and null only log. The reward JSON
        // gets on_reward_ams_reward_type 10001 and goes out as event 12 under vlParam.
        CoreLog.logInfo(TAG, "report result :$result")
        if (result == true) {
            val rewardJson = createRewardParams(adInfo, config, liveJointAdInfo)
            rewardJson.put("on_reward_ams_reward_type", 10001)
            splashAdapter.onAdEvent(
                AdEvent(
                    AdEvent.Builder(12)
                        .addExtra(rewardJson, "vlParam")
                )
            )
        }
    }

    private fun logRewardResult(result: Boolean?) {
        // Used by the app-task branch, where the reward does not depend on the click report.
        CoreLog.logInfo(TAG, "report result :$result")
    }

    /**
     * 处理广告点击跳转
     */
    private fun requestClickAd(
        joinAdInfo: AdInfo?,
        extraMsg: String?,
        clickPosition: Int,
        clickArea: Int,
        feedsIndex: Int,
        actionCause: String,
        isJoint: Boolean
    ): Int {
        // The value returned by launchAd is the click result code that handleClick forwards. It
        // uses AdSdkCore.context, not the constructor's context. playScore reads member_level from
        // the adapter params, defaulting to 0. traceId is "vl_" plus actionCause, so an empty
        // cause gives "vl_". mediaOfUseScheme is true when the launcher's scheme text contains
        // "weiyin".
        return AdActivityLauncher.launchAd(
            context = AdSdkCore.context,
            adInfo = joinAdInfo,
            adType = 0,
            needRewardCallback = true,
            callAdTracker = true,
            hasShake = enableReport,
            lockScreen = false,
            needRealTimeTrack = false,
            clickArea = clickArea,
            params = null,
            index = feedsIndex,
            personalRecommend = null,
            mediaOfUseScheme = AdActivityLauncher.mediaOfUseScheme.contains("weiyin"),
            isFragment = false,
            playScore = splashAdapter.getParams().getLongValue(
                "member_level",
                0
            ),
            reqTimeStamp = reqTime,
            dataKey = extraMsg,
            traceId = "vl_$actionCause",
            clickPos = clickPosition,
            isFeedStream = false,
            joinUniqueId = null,
            sessionId = null,
            contentId = null,
            isCstQuality = null,
            isLiveJointAd = isJoint,
            preloadAppInfo = null,
            webLoadStartTime = null,
            slotDebug = null
        )
    }

    /**
     * init calls this when offsetY is positive. With a 2400 px screen, an offset of 300 is in the
     * upper half and is sent to the template as a safe-top value. An offset of 1800 instead sets
     * bottomLayout's bottom margin to 600.
     */
    fun showVLView(offsetY: Int) {

        val height = ScreenUtil.getRealScreenHeight(context)
        CoreLog.debug("SplashViewManagerVLImpl", "showVLView, offsetY: $offsetY")
        // Accepted range is 1 until half of getRealScreenHeight. Zero or negative offsets change
        // nothing at all.
        if (offsetY in 1 until (height / 2)) {//避免位置异常
            val todoAction = JSONObject()
            todoAction.put(
                "topRightSafeTop",
                (offsetY / DisplayUtil.density(AdSdkCore.context)).toInt()
            )
            videoController?.getVLView()?.updateVLData(todoAction,null)
        } else if (offsetY > 0) {//兼容三方设置的位置
            val bottomMargin = height - offsetY
            CoreLog.debug("SplashViewManagerVLImpl", "showVLView, screenHeight - offsetY: $bottomMargin")
            (bottomLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // An offset at or beyond the screen height would give a negative margin, so it is
                // clamped to 0.
                it.bottomMargin = if(bottomMargin<=0){
                    0
                }else{
                    bottomMargin
                }

            }
        }

    }

    /**
     * 直播间联动奖励参数，同时上报奖励
     */
    private fun createRewardParams(
        adInfo: AdInfo?,
        config: OperationSplashConfig,
        liveJointAdInfo: AdInfo?
    ): JSONObject {
        // An Atta "reward" report is always sent. The MAD reward report is sent only when a
        // live-joint ad exists.
        AttaReportManager.report {
            GeneralReportModel().apply {
                setAction("reward")
            }
        }
        if (liveJointAdInfo != null) {
            MADReportManager.reportEventWithMap(
                adInfo = liveJointAdInfo,
                action = "reward",
                hasShake = enableReport
            )
        }
        // The reward gold and token come from the live-joint ad. Without one, reward is "-1" and
        // token is null.
        val reward = liveJointAdInfo?.getUi()?.getRewardGold()?.toString() ?: "-1"
        val token = liveJointAdInfo?.getBase()?.getVerifyStr()
        return buildRewardJson(reward, token, adInfo, config)
    }

    /**
     * Shared by the click reward path and AppTaskRewardListener, which pass different ads but the
     * same config keys.
     */
    private fun buildRewardJson(
        reward: String,
        token: String?,
        adInfo: AdInfo?,
        config: OperationSplashConfig?
    ): JSONObject {
        val rewardJson = JSONObject()
        // customParam must be a JSON object string; JSONObject throws JSONException for malformed
        // text, which reaches the caller. Missing pop_window keys become "".
        adInfo?.getCustomParam()?.let { customParam ->
            val customJson = JSONObject(customParam)
            rewardJson.put("pop_window_icon", customJson.optString("pop_window_icon"))
            rewardJson.put("pop_window_txt", customJson.optString("pop_window_txt"))
            rewardJson.put("pop_window_reward_content", customJson.optString("pop_window_reward_content"))
            rewardJson.put("pop_window_button_txt", customJson.optString("pop_window_button_txt"))
            rewardJson.put("pop_window_url", customJson.optString("pop_window_url"))
            rewardJson.put("pop_window_task_id", customJson.optString("pop_window_task_id"))
        }
        CoreLog.debug("createOnRewardResult", "token $token, reward $reward")
        rewardJson.put("on_reward_reward", reward)
        // With Android's JSONObject, putting a null token removes the key, so a missing token
        // leaves it out of the payload.
        rewardJson.put("on_reward_tme_token", token)
        rewardJson.put("on_reward_tme_icon", config?.getString("rewardToastIcon", ""))
        // The literal ${reward} placeholder is replaced by the reward text. For example, "Got
        // ${reward} coins" with reward "50" becomes "Got 50 coins".
        rewardJson.put(
            "on_reward_content",
            config?.getString("rewardToastText", "")?.replace("\${reward}", reward, false)
        )
        // 配置单位为秒
        val showTime = config?.getInt("rewardToastShowTime", 0) ?: 0
        // rewardToastShowTime is in seconds and sent in milliseconds. For example, 3 becomes 3000,
        // and a missing value stays 0.
        rewardJson.put("on_reward_duration", showTime * 1000)
        return rewardJson
    }

    /**
     * A nested class rather than inner, so it receives the host explicitly. Being nested in the
     * same class, it can still read host's private members.
     */
    class AppTaskRewardListener(private val adInfo: AdInfo,
                                private val host: SplashViewManagerVLImpl
    ) : TMEAppTaskRewardListener {
        override fun onAdReward(
            result: Boolean,
            costTime: Long,
            errorCode: Int?,
            errorMsg: String?
        ) {
            CoreLog.logInfo(
                TAG,
                "onAdReward, $result, interval:$costTime, errorCode:$errorCode, errorMsg:$errorMsg"
            )
            // On success the reward uses this task's own adInfo and adds splash_reward_active
            // true. Unlike createRewardParams, no Atta or MAD reward report is sent. On failure it
            // only logs.
            if (result) {
                // 任务已经完成
                val reward = adInfo.getUi()?.getRewardGold()?.toString() ?: "-1"
                val token = adInfo.getBase()?.getVerifyStr()
                host.splashAdapter.onAdEvent(
                    AdEvent(
                        AdEvent.Builder(12)
                            .putExtra(
                                "vlParam",
                                host.buildRewardJson(reward, token, adInfo, host.config).apply {
                                    put("splash_reward_active", true)
                                }
                            )
                    )
                )
            }
        }

        /**
         * Other task events are ignored.
         */
        override fun onAdEvent(type: Int, params: Map<String, Any?>) {
        }
    }

    /**
     * 处理事件分发
     */
    override fun onEvent(event: String, params: JSONObject) {
        CoreLog.logInfo("SplashViewManagerVLImpl", "onEvent, event:$event, params:$params")
        // Event names come from the template. Unknown names are only logged as a warning.
        when (event) {
            "skip" -> {
                // Skip calls onAdFinish, then onCountdown(1). The render manager is marked not
                // ready before its VL view is released and detached.
                splashAdViewCallback.onAdFinish()
                splashAdViewCallback.onCountdown(1)
                videoController?.let {
                    it.setReady(false)
                    it.getVLView()?.release()
                    it.setVLView(null)
                }

            }

            "report" -> {
                // A blank action is reported as "unusual", and the cause gets a "vl_" prefix.
                // Nothing is reported when adInfo is null.
                val action = params.optString("action")
                val actionEntity = params.optInt("action_entity")
                val extraMsg = params.optJSONObject("extra_msg")?.toString()
                val actionCause = params.optString("action_cause", "")
                adInfo?.let {
                    MADReportManager.reportEventWithMap(
                        adInfo = it,
                        action = if (action.isNullOrBlank()) {
                            "unusual"
                        } else {
                            action
                        },
                        actionCause = "vl_$actionCause",
                        actionEntity = actionEntity,
                        extMsg = extraMsg
                    )
                }
            }

            "videoStart" -> {
                splashAdViewCallback.onVideoStart()
            }

            "videoComplete" -> {
                // When the template's video completes, the splash callback is told it was skipped,
                // with type 0.
                splashAdViewCallback.onSkip(skipType = 0)
            }

            "click" -> { // 点击事件
                handleClick(params)
            }

            "videoSeeTime" -> {
                adInfo?.let {
                    // The whole params object is mapped onto VideoSeeInfo; when parsing returns
                    // null, no report is sent.
                    val videoSeeInfo = JsonUtils.fromJson(params.toString(), VideoSeeInfo::class.java)
                    if (videoSeeInfo != null) {
                        MADReportManager.reportWithDefaults(
                            it,
                            "video_see_time",
                            videoSeeInfo
                        )
                    }
                }
            }

            "customActionToApp" -> {
                CoreLog.debug(TAG, "share $params")
                splashAdViewCallback.onAdData(params)
            }

            "finish" -> {
                // Unlike skip, finish does not call onAdFinish and passes 0 to onCountdown, then
                // does the same VL view teardown.
                splashAdViewCallback.onCountdown(0)
                videoController?.let {
                    it.setReady(false)
                    it.getVLView()?.release()
                    it.setVLView(null)
                }
            }

            "timeDown" -> {
                val time = params.optInt("time", 0)
                // The template sends seconds; onProgress gets milliseconds. For example, 5 becomes
                // 5000.
                splashAdViewCallback.onProgress(time * 1000)
            }

            "expose" -> {
                // Any throwable from parsing, callbacks or reporting is caught and logged, so one
                // bad expose event does not escape onEvent.
                try {
                    val exposeType = params.optInt("expose_type", 0)
                    val actionEntity = params.optInt("action_entity", 0)
                    // optJSONObject returns the object stored in params, so an existing extra_msg
                    // is changed in place. Otherwise a new object is made.
                    val extraMsg = (params.optJSONObject("extra_msg") ?: JSONObject()).apply {
                        put("action_cause", "vl_expose")
                    }
                    // Type 1 signals a load to the callback. Type 2 sends expose reports for the
                    // main ad (reportSource true) and the live-joint ad (false). Other types do
                    // nothing.
                    when (exposeType) {
                        1 -> {
                            splashAdViewCallback.onAdLoaded(
                                actionEntity = actionEntity, adSourceRate = null,
                                extMsg = extraMsg.toString()
                            )
                        }
                        2 -> {
                            adInfo?.let {
                                MADReportManager.reportExposeSimple(
                                    adInfo = it,
                                    exposureRule = ExposureRule(
                                        ExposureMode.LOOSE,
                                        0,
                                        1
                                    ),
                                    actionCause = "vl_expose",
                                    hasShake = enableReport,
                                    ext = extraMsg.toString(),
                                    reportSource = true
                                )
                            }
                            liveJointAdInfo?.let {
                                MADReportManager.reportExposeSimple(
                                    adInfo = it,
                                    exposureRule = ExposureRule(
                                        ExposureMode.LOOSE,
                                        0,
                                        1
                                    ),
                                    actionCause = "vl_expose",
                                    hasShake = enableReport,
                                    ext = extraMsg.toString(),
                                    reportSource = false
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    CoreLog.e(TAG, "exposeEventDispatcher", e)
                }
            }

            "muteChange" -> { // 声音控制
                // A missing muted flag is read as false.
                val muted = params.optBoolean("muted")
                splashAdViewCallback.onMuteChange(muted)
            }

            else -> {
                CoreLog.w(TAG, "onEvent, unsupported event: $event")
            }
        }
    }

    override fun onDowngrade(downgrade: Boolean, errorCode: Int) {
        CoreLog.debug(TAG, "onDowngrade needDowngrade: $downgrade")
        // Sampled timing of the VL show. startTime must come from SystemClock.elapsedRealtime for
        // this difference to hold. result is 0 on downgrade and 1 otherwise.
        ErrorReporter.reportWithSampling {
            PerformanceInfo("vl_show").apply {
                iCostTime = (SystemClock.elapsedRealtime() - startTime)
                result = if (downgrade) {
                    0
                } else {
                    1
                }
            }
        }
        // Downgrade with a live-joint ad reports show_fail and ends with onCountdown(0). Downgrade
        // with an ad source other than 19, or with a null adInfo, clears and finishes. A
        // non-downgrade, or a downgrade with source 19, starts the ad.
        if (downgrade && liveJointAdInfo != null) {
            // 直播间联动上报show_fail
            AttaReportManager.report {
                GeneralReportModel().apply {
                    setAction("show_fail")
                    setPosId(adInfo?.getBase()?.getPosId() ?: "")
                }
            }
            splashAdViewCallback.onCountdown(0)
        } else {
            // 降级时，广告源不为19则直接关闭
            if (downgrade && adInfo?.getBase()?.getAdSource() != 19L) {
                TaskExecutor.runInstantly {
                    clearAndFinish()
                }
            } else {
                // The exposure time stored here is the base for expoDuration in handleClick.
                adInfo?.setExpoTime(System.currentTimeMillis())
                splashAdViewCallback.onAdStart()
            }
        }
    }

    private fun clearAndFinish() {
        // Removes every child, including bottomLayout and an added logo, before finishBlock runs.
        container.removeAllViews()
        finishBlock.invoke()
    }

}
