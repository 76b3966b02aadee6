/*
 * Hosts a list of reward ads inside a vector-layout view and turns the events that view sends back
 * into SDK calls. Before the content view is set, the ad list, position JSON, listener and render
 * manager are pulled out of a holder using the intent's listener key. After the content view is
 * set, the ads are converted to vector-layout data and shown in a container. Clicks, exposures,
 * reports, skips and load-more requests then arrive through onEvent and are routed to reporting,
 * landing-page launch or the reward listener. Batches of ads appended by later loads are tracked
 * so the listener can be told to drop cached ads once exposure reaches a new batch.
 */
package com.norratra.ad.tmead.reward.proxy

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.debug.AppendLog
import com.norratra.ad.diagnostics.TwoValueLog
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.landingpage.RewardToastTask
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.ReportAction
import com.norratra.ad.report.VideoSeeInfo
import com.norratra.ad.reward2.RewardListener
import com.norratra.ad.reward2.RewardVideoHolder
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage.JsonUtils
import com.norratra.ad.cache3.IntConcatUtil
import com.norratra.ad.thread.postToView
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import com.norratra.ad.vectorlayout.VectorLayoutUtil
import com.norratra.ad.tmead.core.activity.ActivityProxyExt
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import resources.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as both the activity lifecycle proxy and the event listener handed to the render manager,
 * so the vector-layout view calls back into this same object.
 */
class TMEVLRewardActivityProxy(val activity: FragmentActivity) : ActivityProxyExt,
    ActivityEventListener {

    /**
     * Only forwards the attach callback; the listener may be null if onBeforeCreate found no
     * holder entry.
     */
    override fun onAttachedToWindow() {
        rewardEventListener?.notifyActivityAttachedToWindow()
    }

    companion object {
    const val TAG = "TMEVLRewardActivityProxy"
    /**
     * 60 * 1000 = 60000 is the starting value of browseTime; nothing shown here changes browseTime
     * afterwards.
     */
    private const val DEFAULT_REWARD_TIME = 60 * 1000
    }

    /**
     * Set to the list size just before more ads are requested, then reused by notifyDataSetChanged
     * as the first list position to send. As a result, only the ads appended after that point are
     * pushed to the view.
     */
    @Volatile
    var index: Int = 0
    /**
     * Position in adsRecord of the batch that exposure has most recently moved past; it only
     * increases.
     */
    private var lastExposedRecord = 0
    var container: ViewGroup? = null
    var posAdInfoJson: JSONObject? = null
    var rewardEventListener: RewardListener? = null
    var adInfoList: ArrayList<AdInfo>? = null
    var browseTime: Int = DEFAULT_REWARD_TIME
    var traceId: String = ""
    /**
     * Size of each batch of ads shown, in load order. The first entry is the initial list, and
     * each later entry is the count appended by one load.
     */
    private val adsRecord = ArrayList<Int>()
    /**
     * Runs in parallel with adsRecord. The initial batch is added as true and appended batches as
     * false; entries are never changed after they are added.
     */
    private val adsExposedRecord = ArrayList<Boolean>()
    private var vlRenderMgr: VectorLayoutRenderMgr? = null

    /**
     * The wrapper is looked up by the "key_listener" string extra. If that extra or the wrapper is
     * missing, every field stays null, and later steps quietly do nothing.
     */
    override fun onBeforeCreate() {
        try {
            CoreLog.debug(TAG, "onCreate")
            activity.intent?.apply {
                getStringExtra("key_listener")?.let { listener ->
                    val item = RewardVideoHolder.getRewardVideoWrapper(listener)
                    posAdInfoJson = item?.extraJson
                    rewardEventListener = item?.template
                    adInfoList = item?.adInfoList
                    vlRenderMgr = item?.downloader
                }
            }

            // Portrait is forced on every API level except 8.0 (O), where the orientation is left
            // unspecified.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                CoreLog.debug(
                    TAG,
                    "requestedOrientation SCREEN_ORIENTATION_UNSPECIFIED"
                )
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "onCreate error", t)
            if (SdkEnv.isTestEnv()) {
                throw t
            }
        }
    }

    override fun onAfterCreate() {
        try {
            // The layout must be set before showVLView, because showVLView looks up splash_frame
            // in it.
            activity.setContentView(R.layout.tme_vl_reward_activity)
            DisplayUtil.applyActivityStyle(activity)
            DisplayUtil.applyWindowStyle(activity.window)

            showVLView()
        } catch (t: Throwable) {
            CoreLog.e(TAG, "onCreate error", t)
            if (SdkEnv.isTestEnv()) {
                throw t
            }
        }
    }

    private fun browseFinish() {
        CoreLog.i(TAG, "browseFinish")
        rewardEventListener?.notifyBrowserFinish()
    }

    private fun showVLView() {
        val intent = activity.intent
        // A missing trace id becomes an empty string so later logging never sees null.
        traceId = intent.getStringExtra("key_trace_id") ?: ""
        AppendLog.log(StringBuilder("showVLView, traceId = "), traceId, TAG)

        container = activity.findViewById(R.id.splash_frame)
        // Called from onAfterCreate on the main thread, so runOnUiThread runs the data push at
        // once, before showInContainer.
        updateVLData(0)
        // The non-null assertion throws if the layout lacks splash_frame; onAfterCreate's catch
        // then logs the error.
        vlRenderMgr?.showInContainer(container!!, adViewState = null, rewardListener = this)
        rewardEventListener?.notifyRewardViewVisibilityChange(this, null)

        // The initial batch is recorded as already exposed. For example, 5 ads give adsRecord [5]
        // and adsExposedRecord [true]. An empty list records nothing, so the removal check in
        // handleExposeEvent never matches.
        val size = adInfoList?.size ?: 0
        if (size > 0) {
            adsRecord.add(size)
            adsExposedRecord.add(true)
        }
    }

    /**
     * Converts list entries from updateStart onward and sends them to the view. Start 0 replaces
     * all the data; any later start appends.
     */
    private fun updateVLData(updateStart: Int) {
        activity.runOnUiThread {
            val size = adInfoList?.size ?: 0
            TwoValueLog.log("updateVLData, index = ", updateStart, ", size = ", size, TAG)

            try {
                posAdInfoJson?.let { posAdJson ->
                    val ja = JSONArray()
                    // If updateStart is greater than or equal to size, the array is empty. Null
                    // entries are skipped rather than added.
                    for (ii in updateStart until size) {
                        adInfoList?.get(ii)?.apply {
                            ja.put(
                                VectorLayoutUtil.convertSplashAdToVLData(
                                    this
                                )
                            )
                        }
                    }
                    // Each call overwrites this key in the shared position JSON, so the JSON holds
                    // only the slice just converted.
                    posAdJson.put("rpt_msg_ad_info", ja)
                    // add ads info
                    if (updateStart > 0) {
                        vlRenderMgr?.vlView?.updateMoreData(posAdJson, null)
                        adsRecord.add(size - updateStart)
                        adsExposedRecord.add(false)
                    } else {
                        vlRenderMgr?.vlView?.updateVLData(posAdJson, null)
                    }
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "updateVLData", e)
            }
        }
    }

    /**
     * 解析协议中的广告下标
     */
    private fun getAdInfo(json: JSONObject): AdInfo? {
        // A missing "index" key defaults to 0. An index outside the list range returns null, and
        // every caller then returns early.
        var adInfo: AdInfo? = null
        val index = json.optInt("index", 0)
        if (index < (adInfoList?.size ?: 0) && index >= 0) {
            adInfo = adInfoList?.getOrNull(index)
            if (adInfo == null) {
                CoreLog.e(TAG, "getAdInfo, adInfo is null, index = $index")
            }
        } else {
            CoreLog.e(TAG, "getAdInfo, index invalid, return")
        }
        return adInfo
    }

    /**
     * Index of the most recent click, read by adJumpActionCallBack; it stays -1 until a click
     * passes the click-area check.
     */
    private var clickIndex = -1

    private fun handleClickEvent(json: JSONObject) {
        try {
            val adInfo = getAdInfo(json) ?: return
            val index = json.optInt("index", 0)
            clickIndex = index

            val clickPos = json.optInt("click_pos")
            val clickType = json.optInt("click_type")
            val actionEntity = json.optInt("action_entity")
            val actionCause = json.optString("action_cause")
            val extraMsg = json.optString("extra_msg")
            val viewTag = json.optInt("view_tag")
            // The click counts only if the ad's click area setting is non-zero (the midcard
            // setting for midcard views) or the view tag is 1000. Otherwise the click is dropped
            // without reporting.
            val clickAnywhere = if (json.optString("view_type") == "midcard") {
                (adInfo.ui?.midcardClickArea ?: 0) != 0 || viewTag == 1000
            } else {
                (adInfo.ui?.clickArea ?: 0) != 0 || viewTag == 1000
            }
            if (clickAnywhere) {
                container?.let { view ->
                    postToView({
                        // Landing-page tracking starts first, with adJumpActionCallBack as the
                        // callback, and only then is the ad launched.
                        LandingPageRecordUtil.startJumpLandingPage(
                            adInfo.reqSeq,
                            adJumpActionCallBack,
                            adInfo.ui?.needShowRewardFinishAlert == 1,
                            adInfo.ui?.rewardFinishAlertText,
                            adInfo.getCustomParamInt("vip_earning_image_txt_see_time"),
                            adInfo.getCustomParamInt("need_show_page_timer_widget") == 1
                        )
                        container?.context?.let {
                            // When actionEntity is 46, the launch uses an activity and passes
                            // asyncOrient 1; for any other value, asyncOrient is null.
                            val useActivity = (actionEntity == 46)
                            AdActivityLauncher.launch(
                                context = it,
                                adInfo = adInfo,
                                actionEntity = actionEntity,
                                clickType = clickType,
                                asyncOrient = if (actionEntity == 46) 1 else null,
                                useActivity = useActivity,
                                extraMsg = extraMsg,
                                actionCause = actionCause,
                                clickPos = clickPos
                            )
                            rewardEventListener?.onAdClick()
                        }
                    }, view)
                }
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "click error", t)
        }
    }

    /**
     * Sends landing-page status back to the view after the base class has handled its toast. Each
     * result is tagged with clickIndex, so it refers to the last click.
     */
    private val adJumpActionCallBack = object : RewardToastTask() {
        override fun handleToastAction(
            status: Int,
            seeTime: String?,
            needShowRewardFinishAlert: Boolean?,
            rewardFinishAlertText: String?,
            earningImageTxtSeeTime: Int?
        ) {
            try {
                super.handleToastAction(
                    status, seeTime, needShowRewardFinishAlert, rewardFinishAlertText,
                    earningImageTxtSeeTime
                )
                // This local shadows the seeTime parameter; the reported duration is looked up
                // again from the status.
                val seeTime = LandingPageRecordUtil.getSeeTime(status)
                val type = LandingPageRecordUtil.getLandingPageType()
                val jsonData = JSONObject().apply {
                    put("type", type)
                    put("status", status)
                    put("duration", seeTime)
                    put("index", clickIndex)
                }
                vlRenderMgr?.vlView?.notifyAdJumpAction(jsonData, null)
                CoreLog.i(TAG, "callAdJumpAction, $jsonData")
            } catch (e: Throwable) {
                CoreLog.e(TAG, "send vl error", e)
            }
        }
    }

    /**
     * 处理曝光事件
     */
    private fun handleExposeEvent(json: JSONObject) {
        // Reporting happens only for a valid index and a known expose type; an unknown type stops
        // before any report or batch tracking.
        val adInfo = getAdInfo(json) ?: return
        val actionEntity = json.optInt("action_entity")
        val actionCause = json.optString("action_cause")
        val exposeType = json.optInt("expose_type")
        val extraMsg = json.optString("extra_msg")
        val exposureMode = ExposureMode.fromValue(exposeType)
        if (exposureMode == null) {
            CoreLog.e(TAG, "onEvent type error")
            return
        }
        // Exposure is reported with mode only; both numeric rule values are zero.
        val rule = ExposureRule(exposureMode, 0, 0)
        MADReportManager.reportExposeSimple(
            adInfo, rule, actionCause, actionEntity, extraMsg = extraMsg
        )
        // Batch tracking reads and writes its lists on the main thread, the same thread where
        // updateVLData appends to them.
        activity.runOnUiThread {
            // 下标从0开始，size从1开始
            val index = json.optInt("index", 0)
            // 曝光到下一批广告时，通知移除缓存的广告
            if (exposureMode == ExposureMode.STRICT && lastExposedRecord in adsRecord.indices) {
                // recordPos is the total ad count through the current batch. With adsRecord [5, 3]
                // and lastExposedRecord 0, recordPos is 5. A STRICT exposure at index 5 or later,
                // while batch 1 is still flagged false, removes the cached ad and moves
                // lastExposedRecord to 1. The next removal then needs index 8 or later and a third
                // batch.
                var recordPos = 0
                for (i in 0..lastExposedRecord) {
                    recordPos += adsRecord[i]
                }
                if (index >= recordPos && lastExposedRecord + 1 in adsExposedRecord.indices
                    && !adsExposedRecord[lastExposedRecord + 1]
                ) {
                    AdDebugLog.log(
                        IntConcatUtil.concat("remove cache ad index = ", index, ", lastExposedRecord = "),
                        lastExposedRecord,
                        TAG
                    )
                    rewardEventListener?.removeCacheAd(null)
                    lastExposedRecord++
                }
            }
        }
    }

    /**
     * Left empty, as are the other lifecycle and setting hooks below that have no body.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    /**
     * The listener is notified before the view is released. Clearing ready and vlView keeps the
     * render manager from using the released view.
     */
    override fun onDestroy() {
        rewardEventListener?.notifyRewardViewDestroy()
        vlRenderMgr?.apply {
            ready = false
            vlView?.release()
            vlView = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    override fun finish() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    override fun onBackPressed() {}

    /**
     * Returning null leaves key handling to the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        return null
    }

    override fun setTheme(themeId: Int) {}

    /**
     * The adList argument is ignored; the data is read again from adInfoList starting at index.
     */
    override fun notifyDataSetChanged(adList: List<AdInfo>?) {
        CoreLog.i(TAG, "notifyDataSetChanged")
        updateVLData(index)
    }

    override fun notifyLoadMoreFailed(index: Int, errorMsg: String) {}

    override fun setRewardFreeTime(rewardFreeTime: Int) {}

    override fun setCustomFloatPlayerView(
        view: View,
        layoutParams: ViewGroup.LayoutParams
    ) {
    }

    /**
     * Events with unknown names are logged and ignored. Any exception from a handler is caught
     * here, so the view never sees it.
     */
    override fun onEvent(event: String, params: JSONObject) {
        CoreLog.i(TAG, "onEvent, $event")
        try {
            when (event) {
                "click" -> {
                    handleClickEvent(params)
                }
                "expose" -> {
                    handleExposeEvent(params)
                }
                "rewardEffectived" -> {
                    browseFinish()
                }
                "closePage" -> {
                    // Closing is driven by the view; the finish override in this proxy does
                    // nothing.
                    activity.finish()
                }
                "skip" -> {
                    // A skip is reported as negative feedback on the container's thread, and only
                    // for a valid ad index.
                    val adInfo = getAdInfo(params) ?: return
                    container?.let { view ->
                        postToView({
                            MADReportManager.reportNegFeedback(
                                adInfo,
                                ReportAction("nfb_close")
                            )
                        }, view)
                    }
                }
                "actionReport" -> {
                    // Unlike the other reports, this one needs no ad index. extra_msg is read as a
                    // JSON object and sent as its string form, or null if it is absent.
                    val rptAction = params.optString("action")
                    val exposeType = params.optInt("expose_type")
                    val actionEntity = params.optInt("action_entity")
                    val actionCause = params.optString("action_cause")
                    val extraMsg = params.optJSONObject("extra_msg")
                    val placementiId = params.optInt("placement_id")
                    val sceneId = params.optString("scene_id")
                    MADReportManager.reportEventFull(
                        rptAction,
                        placementId = placementiId.toLong(),
                        exposeType = exposeType,
                        actionEntity = actionEntity,
                        actionCause = actionCause,
                        sceneId = sceneId,
                        extraMsg = extraMsg?.toString()
                    )
                }
                "videoSeeTime" -> {
                    val adInfo = getAdInfo(params) ?: return
                    val jsonStr = params.toString()
                    // The whole params object is parsed as the see-time payload; nothing is
                    // reported if parsing returns null.
                    val videoSeeTime = JsonUtils.fromJson<VideoSeeInfo>(jsonStr, VideoSeeInfo::class.java)
                    if (videoSeeTime != null) {
                        MADReportManager.reportWithDefaults(adInfo, "video_see_time", videoSeeTime)
                    }
                }
                "loadMoreData" -> {
                    // The current size is saved first, so the notifyDataSetChanged that follows a
                    // successful load sends only the new ads.
                    index = adInfoList?.size ?: 0
                    rewardEventListener?.notifyRequestMore(null)
                }
                "report" -> {
                    val adInfo = getAdInfo(params) ?: return
                    val action = params.optString("action")
                    val entityType = params.optInt("action_entity")
                    val entityData = params.optString("action_cause")
                    val extraMsg = params.optString("extra_msg")
                    val exposeType = params.optInt("expose_type")
                    val exposureMode = ExposureMode.fromValue(exposeType)
                    // An unknown expose type still sends the report, just with no exposure rule.
                    val exposureRule = if (exposureMode != null) ExposureRule(exposureMode, 0, 0) else null
                    MADReportManager.reportEventWithMap(
                        adInfo,
                        action,
                        entityData,
                        entityType,
                        exposureRule = exposureRule,
                        extraMsg = extraMsg
                    )
                }
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "onEvent", t)
        }
    }

    /**
     * Volume, downgrade and the remaining lifecycle callbacks are accepted and ignored.
     */
    override fun setVideoVolumeOn(isVolumeOn: Boolean) {}

    override fun onDowngrade(needDowngrade: Boolean, errorCode: Int) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStop() {}
}
