/*
 * Turns page events, each a name plus JSON parameters, into ad reports for the held adInfo. Video
 * watch time, generic report and exposure events go to MADReportManager, and any other name goes
 * to the subclass through handleEvent. onEvent is final, so subclasses cannot take over these
 * three names. When adInfo is null, the three built-in events are still parsed but nothing is
 * reported.
 */
package com.norratra.ad.adsdata

import com.norratra.ad.intercept.ActivityEventListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/**
 * 页面通用js事件处理
 *
 */
abstract class VLCommonHandler(val adInfo: AdInfo?) : ActivityEventListener {

    /**
     * 处理页面事件
     * @param event 事件类型
     * @param params 事件参数，根据不用的事件类型进行解析
     */
    final override fun onEvent(event: String, params: JSONObject) {
        CoreLog.logInfo("VLCommonHandler", "onEvent, event:$event, params:$params")
        when (event) {
            "videoSeeTime" -> {
                // 视频观看时长
                JsonUtils2.fromJson(params.toString(), VideoSeeInfo2::class.java)?.let { videoSeeInfo ->
                    adInfo?.run {

                        // Runs only when the params parse into a non-null VideoSeeInfo2 and adInfo
                        // is present.
                        MADReportManager.reportWithDefaults(this, "video_see_time", seeData = videoSeeInfo)

                    }
                }
            }
            "report" -> {
                // 上报各类事件
                val action = params.optString("action")
                // org.json opt getters never throw on missing keys: optInt gives 0 and optString
                // gives an empty string.
                val actionEntity = params.optInt("action_entity")
                val actionCasue = params.optString("action_cause")
                // 扩展信息
                val extraMsg = params.optString("extra_msg")
                // 拿到曝光类型
                val type = ExposureMode.fromValue(params.optInt("expose_type"))
                // An unrecognised expose_type leaves this null, and the report below is still sent
                // without exposure info.
                val exposureRule = type?.let { ExposureRule(it) }

                adInfo?.run {
                    // The cause always gets the "vl_" prefix, so a missing action_cause is sent as
                    // "vl_".
                    MADReportManager.reportEventWithDefaults(this, reportAction = action, cause = "vl_$actionCasue", actionEntity = actionEntity,
                        exposeInfo = exposureRule, extraMsg = extraMsg)
                }
            }
            "expose" -> {
                // 上报各类曝光事件
                val actionEntity = params.optInt("action_entity")
                val actionCasue = params.optString("action_cause")
                // 拿到曝光类型
                val type = ExposureMode.fromValue(params.optInt("expose_type"))
                // 扩展信息
                val extraMsg = params.optString("extra_msg")

                // Unlike "report", an exposure with an unrecognised expose_type is logged and
                // dropped, and onEvent returns without reporting.
                val exposureRule = type?.let { ExposureRule(it) } ?: let {
                    CoreLog.logError("VLCommonHandler", "onEvent type error")
                    return
                }

                adInfo?.run {

                    MADReportManager.reportExposeSimple(this, exposureRule, "vl_$actionCasue",
                        actionEntity = actionEntity, extraMsg = extraMsg)

                }
            }
            else -> handleEvent(event, params)
        }
    }

    /**
     * 由子类处理其余页面事件
     */
    abstract fun handleEvent(event: String, params: JSONObject)
}
