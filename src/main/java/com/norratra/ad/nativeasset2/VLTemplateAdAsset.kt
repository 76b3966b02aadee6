/*
 * Presents an ad through the VL renderer held in vlRenderMgr and turns the renderer's callbacks
 * into SDK reports, clicks and lifecycle calls. bindInteractiveViews has to run first, because it
 * stores the container and params that later events rely on, sets up exposure tracking and hands
 * the renderer VL data built from adInfo. The renderer then calls onEvent with an event name and a
 * JSON payload, and each name goes to its own report, exposure, click, shake, skip, video-time or
 * layout-check handling; the layout check can trigger one re-render. Scroll, visibility and
 * common-action calls from the host are forwarded to the VL view, and vlDisabled switches
 * rendering off and interception on.
 */
package com.norratra.ad.nativeasset2

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.integration.TMEAdTool
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.device.VibratorHelper
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.vectorlayout.VectorLayoutUtil
import org.json.JSONObject

/**
 * Native ad asset whose content is drawn by the VL renderer; it also listens to that renderer as
 * its ActivityEventListener, since bindInteractiveViews and the retry path pass this instance to
 * showInContainer.
 */
class VLTemplateAdAsset(specificationId: String, adInfo: AdInfo) :
    AdAssetBase(specificationId, true, adInfo),
    ActivityEventListener {

    /**
     * Allows exactly one re-render per instance: the first showCheck event with check false clears
     * it, so later failed checks only report layout sizes. It is volatile because renderer
     * callbacks may arrive off the UI thread.
     */
    @Volatile
    var retryPending = true

    /**
     * Set through setCommonAction("disableVLShow"); it stops VL rendering in bindInteractiveViews and
     * changes shouldIntercept.
     */
    @Volatile
    var vlDisabled = false

    // Falls back to ActivityThread.currentApplication() when the SDK holds no context yet.
    private fun sdkContext(): Context {
        // Lookup order is the SDK core context, then SdkEnv.application, then a reflective call to
        // ActivityThread.currentApplication().
        val appCtx = AdSdkCore.appContext
        if (appCtx != null) {
            return appCtx
        }

        try {
            val application = SdkEnv.application
            if (application != null) {
                return application
            }
            val activityThread = Class.forName("android.app.ActivityThread")
            val method = activityThread.getDeclaredMethod("currentApplication")
            method.isAccessible = true
            val invoked = method.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $invoked")
            // Caches the reflected application so that later calls stop at the SdkEnv check. A
            // null result fails this cast, and the catch turns that into the same
            // IllegalStateException as any other failure. Callers must therefore expect a throw.
            SdkEnv.application = invoked as Application
            return invoked
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    @SuppressLint("MissingSuperCall")
    public override fun bindInteractiveViews(
        adContainer: ViewGroup,
        viewList: List<View>?,
        clickViewList: List<View>?,
        adParams: AdParams
    ) {
        // The container and params are stored before anything else, because onEvent later reads
        // adContainer for shake visibility, skip and retry re-rendering.
        this.adParams = adParams
        this.adContainer = adContainer
        adInfo.useVL = true
        initViewExposure(adContainer, adParams)
        // vlDisabled only suppresses rendering if disableVLShow was set before this call; setting
        // it afterwards does not remove a view that is already shown.
        if (!vlDisabled) {
            val layoutData: JSONObject = VectorLayoutUtil.convertSplashAdToVLData(adInfo)
            vlRenderMgr?.showInContainer(adContainer, layoutData, this@VLTemplateAdAsset)
        }
    }

    /**
     * Returns true exactly when VL is disabled. The base implementation runs only in that case,
     * but the answer always comes from vlDisabled alone.
     */
    public override fun shouldIntercept(view: View, type: String): Boolean {
        if (vlDisabled) {
            super.shouldIntercept(view, type)
        }
        return vlDisabled
    }

    public override fun getADType(): NativeAdType = NativeAdType.VL_TEMPLATE_TYPE

    public override fun getImageList(): ArrayList<AdImage> {
        val imageList = ArrayList<AdImage>()
        var path = ""

        // This specification carries several images in imgS, separated by '|'.
        if (specificationId == "6326862585576556599") {
            val urlArray = adInfo.ui?.imgS?.split("|")
            if (urlArray != null) {
                var i = 0
                while (i < urlArray.size) {
                    val img = urlArray[i]
                    var cachePath =
                        FileUtils2.getImageCachePathFromContext(img)
                    if (!cachePath.fileExists()) {
                        cachePath = img
                    }
                    // An empty segment, such as one left by a trailing '|', falls back to the
                    // empty string when no cache file exists and is then dropped here.
                    if (cachePath.length > 0) {
                        imageList.add(
                            AdImage(
                                0,
                                0,
                                cachePath,
                                null,
                                adInfo.ui?.imgType ?: 1
                            )
                        )
                    }
                    i++
                }
            }
        } else {
            // Every other specification uses the single ui.img, sized with adWidth × adHeight. If
            // img is null, the path ends up empty and the list is returned empty.
            val img = adInfo.ui?.img ?: ""
            path = FileUtils2.getImageCachePathFromContext(img)
            if (!path.fileExists()) {
                path = adInfo.ui?.img ?: ""
            }
            if (path.length > 0) {
                imageList.add(
                    AdImage(
                        adWidth,
                        adHeight,
                        path,
                        null,
                        adInfo.ui?.imgType ?: 1
                    )
                )
            }
        }
        return imageList
    }

    @SuppressLint("MissingSuperCall")
    override fun bindMediaView(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        videoEventListener: VideoEventListener
    ) {
    }

    /**
     * Scroll and visibility calls are forwarded to the VL view; they do nothing when no renderer
     * or view exists yet.
     */
    override fun notifyOnScrolled(dx: Int, dy: Int) {
        vlRenderMgr?.vlView?.notifyOnScrolled(dx, dy)
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        super.notifyVisibilityChanged(visible)
        vlRenderMgr?.vlView?.notifyVisibilityChanged(visible)
    }

    public override fun onDowngrade(downgrade: Boolean, i: Int) {
        // A false downgrade flag is ignored. When the flag is true, the failure reaches the
        // listener with code i and is also reported as showErr with the code as a string.
        if (downgrade) {
            CoreLog.e(
                "VLTemplateAdAssetImpl",
                "vl error"
            )
            adListener?.onAdFailed(i, "vl error")
            AttaReportManager.reportWithDefaults(
                "showErr",
                adInfo,
                "vlstyle",
                null,
                null,
                i.toString(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                8152
            )
        }
    }

    override fun onEvent(event: String, jsonObject: JSONObject) {
        CoreLog.i(
            "VLTemplateAdAssetImpl",
            "onEvent, event:$event, params:$jsonObject"
        )
        // Payload fields are read with optInt and optString, so a missing key becomes 0 or ""
        // rather than throwing. The one exception is "size" in showCheck.
        when (event) {
            "report" -> {
                val action: String = jsonObject.optString("action")
                val actionEntity: Int = jsonObject.optInt("action_entity")
                val actionCause: String = jsonObject.optString("action_cause")
                val extMsg: String = jsonObject.optString("extra_msg")
                val eventType: Int = jsonObject.optInt("expose_type")
                // An unknown expose_type gives no ExposureMode, and the report is still sent with
                // a null rule. The expose branch below rejects the same case instead.
                val fromValue = ExposureMode.fromValue(eventType)
                val exposureRule = fromValue?.let { ExposureRule(it, 0, 0) }
                // The cause is prefixed with "vl_", so an action_cause of "slide" is reported as
                // "vl_slide".
                MADReportManager.reportEventWithDefaults(
                    adInfo,
                    action,
                    "vl_" + actionCause,
                    actionEntity,
                    null,
                    null,
                    null,
                    exposureRule,
                    extMsg,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    65136
                )
            }
            "expose" -> {
                val actionEntity: Int = jsonObject.optInt("action_entity")
                val actionCause: String = jsonObject.optString("action_cause")
                val eventType: Int = jsonObject.optInt("expose_type")
                val extMsg: String = jsonObject.optString("extra_msg")
                val fromValue2 = ExposureMode.fromValue(eventType)
                if (fromValue2 == null) {
                    CoreLog.e("VLTemplateAdAssetImpl", "onEvent type error")
                } else {
                    MADReportManager.reportExposeSimple(
                        adInfo,
                        ExposureRule(fromValue2, 0, 0),
                        "vl_" + actionCause,
                        actionEntity,
                        null,
                        0,
                        null,
                        extMsg,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
            "shakeClick" -> {
                // Without a container, visibility defaults to true. With one, the container must
                // be strictly visible at the 0.5 ratio checked by TMEAdTool.
                val visible = adContainer?.let {
                    TMEAdTool.isViewStrictVisible(
                        it,
                        0.5f,
                        adInfo.posId
                    )
                } ?: true
                StringBoolLogUtil.log(
                    "shake click visible:",
                    visible,
                    "VLTemplateAdAssetImpl"
                )
                if (visible) {
                    // The 200 ms vibration is best-effort: a missing context or a vibrator failure
                    // is logged, and the click is still handled.
                    try {
                        sdkContext().let { ctx ->
                            VibratorHelper(ctx).vibrate(200L)
                        }
                    } catch (e0: Exception) {
                        CoreLog.e(
                            "VLTemplateAdAssetImpl",
                            "${e0.message}"
                        )
                    }
                    handleClickEvent(jsonObject)
                }
            }
            "click" -> {
                handleClickEvent(jsonObject)
            }
            "skip" -> {
                // The close handling is posted to the container view. If there is no container, a
                // skip event has no effect.
                adContainer?.let { TaskExecutor2.postToView({ handleCloseButton() }, it) }
            }
            "videoSeeTime" -> {
                val dumpVideoEndTime: VideoSeeInfo2? =
                    JsonUtils2.fromJson(
                        jsonObject.toString(),
                        VideoSeeInfo2::class.java
                    )
                if (dumpVideoEndTime != null) {
                    // When the renderer reports the end frame and ui.duration is positive, the
                    // timing is rebuilt from that duration scaled by 1000. Example: duration 15
                    // and begin time 3000 give videoDuration and videoEndTime 15000 and
                    // videoPlayDuration 12000; a null begin time counts as 0.
                    if (dumpVideoEndTime.videoEndFrame == 1) {
                        val duration = (adInfo.ui?.duration ?: 0) * 1000
                        if (duration > 0) {
                            dumpVideoEndTime.videoDuration = duration
                            dumpVideoEndTime.videoEndTime = duration
                            val startOffset = dumpVideoEndTime.videoBeginTime
                            dumpVideoEndTime.videoPlayDuration = duration - (startOffset ?: 0)
                        }

                        CoreLog.i(
                            "VLTemplateAdAssetImpl",
                            "reportOnComplete $dumpVideoEndTime"
                        )
                    }
                    MADReportManager.reportWithDefaults(
                        adInfo,
                        "video_see_time",
                        dumpVideoEndTime,
                        null,
                        null,
                        null,
                        null,
                        null,
                        2040
                    )
                }
            }
            "showCheck" -> {
                // getJSONObject throws when "size" is absent, so such a payload ends onEvent with
                // a JSONException. Missing height or width read as 0.
                val layoutParam: JSONObject = jsonObject.getJSONObject("size")
                val result = layoutParam.optInt("height")
                val result2 = layoutParam.optInt("width")
                if (jsonObject.optBoolean(
                        "check",
                        false
                    )
                ) {
                    MADReportManager.reportEventWithDefaults(
                        adInfo,
                        "vl_showCheck",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        65532
                    )
                }
                // The listener receives width first and height second, the reverse of the order in
                // which they were read.
                adExtCallBack?.onVlLayoutParams(result2, result)
                // A failed check rebuilds the VL data, pushes it into the existing view and then
                // shows it again on the UI thread. retryPending is cleared first, so a second
                // failure does not loop.
                if (retryPending && !jsonObject.optBoolean("check")) {
                    ActionLogger.appendAndLog(
                        StringBuilder("retry, adMaterialId = "),
                        adInfo.ui?.adMaterialId,
                        "VLTemplateAdAssetImpl"
                    )

                    retryPending = false
                    val layoutData: JSONObject =
                        VectorLayoutUtil.convertSplashAdToVLData(adInfo)
                    vlRenderMgr?.vlView?.updateVLData(layoutData, null)
                    TaskExecutor2.runOnUiOrPost {
                        adContainer?.let {
                            vlRenderMgr?.showInContainer(
                                it,
                                layoutData,
                                this@VLTemplateAdAsset
                            )
                        }
                    }
                }
            }
            else -> {
                CoreLog.w(
                    "VLTemplateAdAssetImpl",
                    "onEvent, unsupported event: $event"
                )
            }
        }
    }

    override fun setCommonAction(key: String, data: Any?) {
        CoreLog.i("VLTemplateAdAssetImpl", "setCommonAction: $key ")
        // The base class sees every key first; only the two keys below add VL-specific handling.
        super.setCommonAction(key, data)
        if (key == "notifyOnScrollStateChanged") {
            try {
                // A non-Int value fails this cast, and the error is reported through ErrorReporter
                // instead of reaching the caller.
                val scrollState = data as Int
                vlRenderMgr?.vlView?.notifyOnScrollStateChanged(scrollState)
            } catch (t: Throwable) {
                ErrorReporter.logError(t, StringBuilder("parse scroll state error, e:"), "VLTemplateAdAssetImpl")
            }
        } else if (key == "disableVLShow") {
            try {
                // Values that are not Boolean are ignored without logging, so vlDisabled keeps its
                // previous value.
                if (data is Boolean) {
                    CoreLog.i(
                        "VLTemplateAdAssetImpl",
                        "set:$data "
                    )
                    vlDisabled = data
                }
            } catch (t: Throwable) {
                ErrorReporter.logError(t, StringBuilder("disableVL, e:"), "VLTemplateAdAssetImpl")
            }
        }
    }

    public override fun vlEventPost(tagName: String, eventMap: Map<String, Any>) {
        vlRenderMgr?.vlView?.vlEventPost(tagName, eventMap)
    }

    override fun release() {
        super.release()
    }

    private fun handleClickEvent(jsonObject: JSONObject) {
        try {
            val clickPos = jsonObject.optInt("click_pos")
            val clickType = jsonObject.optInt("click_type")
            val actionEntity = jsonObject.optInt("action_entity")
            val actionCause = jsonObject.optString("action_cause")
            val extMsg = jsonObject.optString("extra_msg")
            val viewTag = jsonObject.optInt("view_tag")
            // A view_type of "midcard" selects the mid-card click area; every other type uses the
            // main clickArea, and a null area counts as 0.
            val isMidCard = jsonObject.optString("view_type") == "midcard"
            val click = if (isMidCard)
                adInfo.ui?.midcardClickArea ?: 0
            else
                adInfo.ui?.clickArea ?: 0

            // A zero click area blocks the click unless view_tag is 1000. Example: clickArea 0
            // with view_tag 1000 still clicks, and clickArea 0 with view_tag 5 does nothing.
            if (click != 0 || viewTag == 1000) {
                // The click runs on the UI thread and only inside the listener's onPreAdClick
                // callback, with -1 passed as its argument. The result of handleClickAd is then
                // handed to onAdStateChange.
                TaskExecutor2.runOnUiOrPost {
                    adListener?.onPreAdClick(-1) {
                        sdkContext().let {
                            BaseMediaNativeAdAsset.handleClickAd(
                                this,
                                it,
                                null,
                                false,
                                actionEntity,
                                clickPos,
                                clickType,
                                actionCause,
                                extMsg
                            )
                        }.let { adListener?.onAdStateChange(it) }
                    }
                }
            }
        } catch (t: Throwable) {
            // Failures while reading the payload or scheduling the click are logged and swallowed,
            // so onEvent never fails because of a click.
            CoreLog.e(
                "VLTemplateAdAssetImpl",
                "error:$t"
            )
        }
    }

    private fun handleCloseButton() {
        onCloseButtonClicked()
    }
}
