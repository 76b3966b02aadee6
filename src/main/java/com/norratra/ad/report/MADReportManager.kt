/*
 * Sends ad event reports (exposures, clicks, playback, negative feedback and events with no ad
 * data) to the mad report service. Depending on the ad type, it also sends them to IEG, to the AMS
 * SDK, and to c2s and mma tracking URLs. Most public entry points move to the IO executor, wrap
 * their arguments in a KeyValueRecord and an AdReportInfo, and call report. report turns these
 * into a bound MADReportObj and passes it to sendReport. Events with no ad data build the object
 * through buildMadReportObj plus a ReportExtInfo and call sendReport with a fixed action URL.
 * sendReport either queues the object in MadReportBatcher or posts it at once as protobuf or JSON.
 * exposeRecords and reportTickets are shared across calls to drop repeat exposures and repeat
 * events.
 */
package com.norratra.ad.report

import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.status.SDKStatus
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramAdActionTrigger
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.ams.AmsDeviceUtil
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.device.PlayState
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposereport.AdExposeReporter
import com.norratra.ad.exposure.ExposureTracker
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.ieg.IEGReporter
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.stat.PosReportCounter
import com.norratra.ad.stat.SdkStatReporter
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.BaseAdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.url.UrlBuilder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * MAD上报的对外接口
 */
object MADReportManager {

    /** 曝光去重记录 */
    @JvmField
    val exposeRecords = ExposureTracker()

    /** 按 ticket_action_cause 去重的上报记录 */
    @JvmField
    val reportTickets = CopyOnWriteArrayList<String>()

    /**
     * 按广告的 mad 上报地址上报
     */
    fun report(reportInfo: AdReportInfo, callback: ValueCallback<Boolean>?) {
        // The URL comes from the ad's own report block. If that block is missing or the URL is
        // blank, only a warning is logged and the callback is never invoked.
        val madReportUrl = reportInfo.adInfo.report?.madReportUrl
        if (madReportUrl != null && !madReportUrl.isBlank()) {
            val madReportObj = MADReportObj()
            // The new object is filled from reportInfo before sendReport decides between batching
            // and immediate sending.
            madReportObj.bindReportInfo(reportInfo)
            sendReport(madReportUrl, reportInfo, madReportObj, callback)
            return
        }
        CoreLog.warn("MADReportManager", "report fail, url is null or blank:$madReportUrl")
    }

    /**
     * 通用行为上报，同时上报给 IEG
     */
    fun reportAdAction(
        reportAction: String,
        cause: String? = null,
        scene: Int? = null,
        ad: AdInfo,
        exposeInfo: ExposureRule? = null,
        clickPos: Int? = null,
        isAutoAction: Boolean? = null,
        extra: Map<*, *>? = null,
        traceId: String? = null,
        actionValue: Int? = null,
        actionSubValue: Int? = null,
        ticket: String? = null,
        sessionId: String? = null,
        jumpUrl: String? = null,
        retryCount: Int? = null,
        listener: IEGReporter.ReportListener? = null
    ) {
        // The work runs on the IO executor, so this method returns before anything is sent. The
        // mad report and the IEG report are issued in that order inside one task.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, reportAction, cause)
            // The mad report gets no callback, so only the IEG listener hears about an outcome.
            // extra is cast unchecked to Map<String, Any>?, so its keys are not checked here.
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    clickPos = clickPos,
                    isAutoAction = isAutoAction,
                    extras = extra as Map<String, Any>?,
                    traceId = traceId,
                    actionValue = actionValue,
                    actionSubValue = actionSubValue,
                    ticket = ticket,
                    sessionId = sessionId,
                    jumpUrl = jumpUrl,
                    retryCount = retryCount
                ), null
            )
            // This IEG call is not gated on isIEGAd, unlike the IEG calls in reportExpose and
            // reportClick.
            IEGReporter.report(ad, reportAction, cause, null, clickPos, null, listener)
        }
    }

    /**
     * A click reported by its numeric action code (the red packet rain's 0, the landing page's 66),
     * sent as the click position.
     */
    fun reportEvent(ad: AdInfo, action: Int) {
        // Goes through the full reportEvent with action "click" and no dedup. For example,
        // reportEvent(ad, 66) sends a click whose clickPos is 66.
        reportEvent(ad = ad, reportAction = "click", clickPos = action)
    }

    /**
     * 通用事件上报，可按 ticket_action_cause 去重
     */
    fun reportEvent(
        isFilterSame: Boolean = false,
        ad: AdInfo,
        reportAction: String,
        cause: String? = null,
        callback: ValueCallback<Boolean>? = null,
        scene: Int? = null,
        sessionId: String? = null,
        exposeInfo: ExposureRule? = null,
        videoSeeInfo: VideoSeeInfo? = null,
        clickPos: Int? = null,
        isAutoAction: Boolean? = null,
        extra: Map<*, *>? = null,
        traceId: String? = null,
        reasonCode: Int? = null,
        nfbType: String? = null,
        extraParams: Map<*, *>? = null,
        jumpUrl: String? = null,
        status: Int? = null,
        isSecondJump: Boolean? = null,
        expIds: List<*>? = null
    ) {
        // Both the dedup check and the send run inside one IO task, so the callback may fire on
        // the IO thread.
        TaskExecutor2.runOnIoExecutor {
            // Dedup applies only when isFilterSame is true. The key is ticket_action_cause, and
            // reqSeq replaces the ticket when the ticket is null or empty. For example, ticket
            // "t1", action "close" and a null cause give "t1_close_null".
            if (isFilterSame) {
                val ticket = ad.report?.ticket
                val reportKey = if (ticket != null && ticket.length > 0) {
                    "${ad.report?.ticket}_${reportAction}_$cause"
                } else {
                    "${ad.reqSeq}_${reportAction}_$cause"
                }
                // A repeat counts as success: the callback receives true and nothing is sent. A
                // key stays in reportTickets once it is added here.
                if (reportTickets.contains(reportKey)) {
                    callback?.onReceiveValue(true)
                    CoreLog.warn("MADReportManager", "filter same report by 'ticket_action_cause'")
                    return@runOnIoExecutor
                }
                // The key is recorded before the request is sent, whatever the request's outcome.
                reportTickets.add(reportKey)
            }
            val action = KeyValueRecord(scene, reportAction, cause)
            // A null nfbType still yields a ReportAction, so feedbackInfo is always set on this
            // path. sendReport's nfb checks compare against that action.
            val negFeedbackInfo = ReportAction(nfbType ?: "")
            // extraParams is copied into a new HashMap for extraProps, while extra is passed
            // through as given. The caller's callback goes straight to sendReport.
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    extraInfo = videoSeeInfo?.toSeeData(),
                    feedbackInfo = negFeedbackInfo,
                    clickPos = clickPos,
                    isAutoAction = isAutoAction,
                    extras = extra as Map<String, Any>?,
                    traceId = traceId,
                    reasonCode = reasonCode,
                    sessionId = sessionId,
                    extraProps = extraParams?.let { HashMap(it as Map<String, Any>) },
                    jumpUrl = jumpUrl,
                    status = status,
                    isSecondJump = isSecondJump,
                    expIds = expIds
                ), callback
            )
        }
    }

    /**
     * 视频播放相关上报
     */
    fun reportVideoSee(
        actionString: String,
        cause: String? = null,
        scene: Int? = null,
        ad: AdInfo,
        videoSeeInfo: VideoSeeInfo,
        isVideoRepeat: Boolean = PlayState.isRepeat,
        isAutoAction: Boolean? = null,
        traceId: String? = null,
        actionValue: Int? = null,
        actionSubValue: Int? = null,
        sessionId: String? = null
    ) {
        // The default isVideoRepeat is PlayState.isRepeat read when the method is called, not when
        // the IO task runs.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, actionString, cause)
            // toSeeData converts the playback info into extraInfo. No click info is set, so
            // sendReport's position counter skips these reports unless the action key is "expose".
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    extraInfo = videoSeeInfo?.toSeeData(),
                    isVideoRepeat = isVideoRepeat,
                    isAutoAction = isAutoAction,
                    traceId = traceId,
                    actionValue = actionValue,
                    actionSubValue = actionSubValue,
                    sessionId = sessionId
                ), null
            )
        }
    }

    /**
     * 通用事件上报的按位置传参入口（callers pass the leading values by position and null for the
     * rest). actionEntity is the event's scene, as in reportAdEasyAction; extraMsg goes out as the
     * completion extra text; interactiveType is kept on the report info. The trailing mask only
     * mirrors the callers' positional shape and is not read.
     */
    fun reportEventWithDefaults(
        ad: AdInfo,
        reportAction: String = "interactive",
        cause: String? = null,
        actionEntity: Int? = null,
        callback: ValueCallback<Boolean>? = null,
        sessionId: String? = null,
        clickPos: Int? = null,
        exposeInfo: ExposureRule? = null,
        extraMsg: String? = null,
        isAutoAction: Boolean? = null,
        extra: Map<*, *>? = null,
        traceId: String? = null,
        jumpUrl: String? = null,
        expIds: List<*>? = null,
        interactiveType: Int? = null,
        mask: Int = 0
    ) {
        // If sendReport batches the report, the callback passed here is never invoked.
        TaskExecutor2.runOnIoExecutor {
            // actionEntity fills the first slot of the record, the same slot the other entry
            // points fill with the scene.
            val action = KeyValueRecord(actionEntity, reportAction, cause)
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    clickPos = clickPos,
                    extras = extra as Map<String, Any>?,
                    extraText = extraMsg,
                    interactiveType = interactiveType,
                    isAutoAction = isAutoAction,
                    traceId = traceId,
                    sessionId = sessionId,
                    jumpUrl = jumpUrl,
                    expIds = expIds
                ), callback
            )
        }
    }

    /**
     * 事件上报，adSize 放入扩展信息（key "ad_size"）后交给 reportEvent
     */
    fun reportEventWithMap(
        ad: AdInfo,
        reportAction: String,
        cause: String? = null,
        adSize: Int? = null,
        extra: Map<*, *>? = null
    ) {
        // A new map is built, so the caller's extra is left unchanged. adSize overwrites any
        // "ad_size" already in extra. For example, extra {a=1} with adSize 3 gives {a=1,
        // ad_size=3}.
        val map = HashMap<Any?, Any?>()
        if (extra != null) {
            map.putAll(extra)
        }
        if (adSize != null) {
            map["ad_size"] = adSize
        }
        // reportEvent moves to the IO executor itself, so the map building above runs on the
        // caller's thread.
        reportEvent(ad = ad, reportAction = reportAction, cause = cause, extra = map)
    }

    /**
     * 带播放数据的上报（已算好的 VideoSeeInfo2 直接随上报发送）。The trailing mask only mirrors
     * the callers' positional shape and is not read.
     */
    fun reportWithDefaults(
        ad: AdInfo,
        reportAction: String,
        seeData: VideoSeeInfo2? = null,
        cause: String? = null,
        scene: Int? = null,
        isAutoAction: Boolean? = null,
        traceId: String? = null,
        sessionId: String? = null,
        mask: Int = 0
    ) {
        // seeData is sent as extraInfo unchanged, unlike reportVideoSee, which converts a
        // VideoSeeInfo first.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, reportAction, cause)
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    extraInfo = seeData,
                    isAutoAction = isAutoAction,
                    traceId = traceId,
                    sessionId = sessionId
                ), null
            )
        }
    }

    /**
     * 负反馈动作上报（如 nfb_close），交给 reportNfb
     */
    fun reportAction(ad: AdInfo, negFeedbackInfo: ReportAction, cause: String? = null) {
        // The report goes out with action "nfb" and no scene. sendReport therefore batches it
        // unless the feedback action is nfb_close or nfb_skip.
        reportNfb(cause = cause, ad = ad, negFeedbackInfo = negFeedbackInfo)
    }

    /**
     * 曝光上报，默认按曝光类型去重
     */
    fun reportExpose(
        isFilterSame: Boolean = true,
        ad: AdInfo,
        exposeInfo: ExposureRule,
        scene: Int? = null,
        callback: ValueCallback<Boolean>? = null,
        cause: String? = null,
        clickPos: Int? = null,
        isAutoAction: Boolean? = null,
        playDuration: Int = 0,
        traceId: String? = null,
        sessionId: String? = null,
        listener: IEGReporter.ReportListener? = null,
        reportToAms: Boolean? = true,
        extra: Map<*, *>? = null
    ) {
        // The dedup check, the mad report and all the follow-up reports run in order inside this
        // single IO task.
        TaskExecutor2.runOnIoExecutor {
            // Dedup is on by default. The key is built by ExposureTracker.buildExposeKey from the
            // ad, the exposure mode and the scene, so the same ad can be reported once for each
            // mode and scene combination.
            if (isFilterSame) {
                val exposeType = exposeInfo.mode
                // The lookup and the insert happen under one lock on records. Two concurrent calls
                // with the same key cannot both be treated as first, as long as every caller locks
                // records.
                val isFirst = synchronized(exposeRecords.records) {
                    if (!exposeRecords.records.contains(ExposureTracker.buildExposeKey(ad, exposeType, scene))) {
                        exposeRecords.records.add(ExposureTracker.buildExposeKey(ad, exposeType, scene))
                        true
                    } else {
                        false
                    }
                }
                // A duplicate exposure still reports true to the callback. It then skips every
                // later step, including the IEG, AMS, c2s and feed position reports.
                if (!isFirst) {
                    CoreLog.warn("MADReportManager", "reportExpose, expose has execute, return")
                    callback?.onReceiveValue(true)
                    return@runOnIoExecutor
                }
            }
            // expoTime is stamped only for LOOSE exposures, and only after dedup, so a dropped
            // duplicate never moves it.
            if (exposeInfo.mode == ExposureMode.LOOSE) {
                ad.expoTime = System.currentTimeMillis()
            }
            val action = KeyValueRecord(scene, "expose", cause)
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    clickPos = clickPos,
                    isAutoAction = isAutoAction,
                    playDuration = playDuration,
                    traceId = traceId,
                    sessionId = sessionId,
                    extras = extra as Map<String, Any>?
                ), callback
            )
            // IEG receives only strict exposures, and only for IEG ads.
            if (ad.isIEGAd() && exposeInfo.mode == ExposureMode.STRICT) {
                IEGReporter.report(ad, "expose", null, scene, null, null, listener)
            }
            // 以下场景不做ams、c2s及信息流位置上报
            if (scene != 1 && scene != 5 && scene != 6 && scene != 7 && scene != 25 && scene != 26
                && scene != 63 && scene != 64 && scene != 65 && scene != 94) {
                // For AMS ads, strict exposures go through the AMS SDK action trigger and all
                // other modes go through reportAmsExpose's URL. A reportToAms of false or null
                // skips both.
                if (ad.isAMSAd() && reportToAms == true) {
                    if (exposeInfo.mode == ExposureMode.STRICT) {
                        val params = TangramAdActionParams()
                        // A null feedExpPos is passed as render position 0.
                        params.setRenderPosition(ad.feedExpPos ?: 0)
                        try {
                            // AMS init runs before the trigger is fetched. Any throwable from here
                            // through onExposure is caught below and only logged, so the c2s and
                            // feed position steps still run.
                            AmsDeviceUtil.ensureAmsInit(AmsDeviceUtil.getAmsId())
                            val adActionTrigger: TangramAdActionTrigger =
                                TangramAdManager.getInstance().adActionTrigger
                            val amsSdkExt = ad.amsSdkExt
                            val posId = ad.base?.posId
                            // The context is looked up in this order: AdSdkCore.context, then
                            // SdkEnv.application, then ActivityThread.currentApplication through
                            // reflection. The reflected result is stored in SdkEnv.application for
                            // later lookups. If every step fails, an IllegalStateException is
                            // thrown and caught by the outer catch.
                            val context: Context = if (AdSdkCore.context == null) {
                                try {
                                    if (SdkEnv.application != null) {
                                        SdkEnv.application!!
                                    } else {
                                        val currentApplication = Class.forName("android.app.ActivityThread")
                                            .getDeclaredMethod("currentApplication")
                                        currentApplication.isAccessible = true
                                        val application = currentApplication.invoke(null)
                                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                                        SdkEnv.application = application as Application
                                        application
                                    }
                                } catch (e: Throwable) {
                                    throw IllegalStateException("sdk not init. context is null")
                                }
                            } else {
                                AdSdkCore.context!!
                            }
                            // A new View is created from the context for every strict AMS
                            // exposure. It is passed along with the ad's SDK extension and its
                            // base posId.
                            adActionTrigger.onExposure(amsSdkExt, posId, View(context), 0L, params)
                            CoreLog.info(
                                "MADReportManager",
                                "ams\u4e25\u53e3\u5f84\u66dd\u5149\u901a\u8fc7ams sdk\u4e0a\u62a5\u7ed3\u675f"
                            )
                        } catch (e: Throwable) {
                            CoreLog.error("MADReportManager", "ams\u4e25\u53e3\u5f84\u66dd\u5149\u5931\u8d25, error = $e")
                            e.printStackTrace()
                        }
                    } else {
                        reportAmsExpose(ad, exposeInfo)
                    }
                }
                // c2s exposure URLs are fired only for strict exposures of ads that are not TME,
                // AMS or IEG ads. Each URL goes through reportUrl on its own.
                if (!ad.isTmeAd() && !ad.isAMSAd() && !ad.isIEGAd() && exposeInfo.mode == ExposureMode.STRICT) {
                    ad.report?.c2sExposureUrl?.forEach {
                        reportUrl(it, "\u4e25\u53e3\u5f84c2s\u66dd\u5149")
                    }
                }
                // The feed position report goes out for strict exposures of feed ads, of ads whose
                // posId is "40110101", or of any ad with feedExpPos set.
                if (exposeInfo.mode == ExposureMode.STRICT
                    && (ad.isFeedAd() || ad.posId == "40110101" || ad.feedExpPos != null)) {
                    // Each missing position is sent as 0. For example, adPos 2 with no rank,
                    // client or exposure position gives {mad_pos=2, rank_pos=0, client_pos=0,
                    // exp_pos=0}.
                    val map = HashMap<String, Int>()
                    map["mad_pos"] = ad.base?.adPos ?: 0
                    map["rank_pos"] = ad.feedRankPos ?: 0
                    map["client_pos"] = ad.feedClientPos ?: 0
                    map["exp_pos"] = ad.feedExpPos ?: 0
                    // reportAdAction schedules its own IO task, so the feedPos report and its IEG
                    // report run as a separate task rather than inline here.
                    reportAdAction(reportAction = "feedPos", ad = ad, extra = map)
                }
            }
        }
    }

    /**
     * 曝光上报，已曝光过时仅场景30会再次上报
     */
    fun reportSimpleExpose(
        ad: AdInfo,
        exposeInfo: ExposureRule,
        scene: Int? = null,
        cause: String? = null,
        traceId: String? = null,
        sessionId: String? = null,
        listener: IEGReporter.ReportListener? = null
    ) {
        // Unlike reportExpose, dedup here cannot be turned off.
        TaskExecutor2.runOnIoExecutor {
            val exposeType = exposeInfo.mode
            val isFirst = synchronized(exposeRecords.records) {
                if (!exposeRecords.records.contains(ExposureTracker.buildExposeKey(ad, exposeType, scene))) {
                    exposeRecords.records.add(ExposureTracker.buildExposeKey(ad, exposeType, scene))
                    true
                } else {
                    false
                }
            }
            // Scene 30 bypasses the duplicate check, so a repeated scene-30 exposure is sent
            // again. Its key was already present and stays in place.
            if (!isFirst && scene != 30) {
                CoreLog.warn("MADReportManager", "reportExpose, expose has execute, return")
                return@runOnIoExecutor
            }
            if (exposeInfo.mode == ExposureMode.LOOSE) {
                ad.expoTime = System.currentTimeMillis()
            }
            // No callback is given, so callers of this method never learn the mad result.
            report(
                AdReportInfo(
                    actionInfo = KeyValueRecord(scene, "expose", cause),
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    traceId = traceId,
                    sessionId = sessionId
                ), null
            )
            // IEG receives the exposure only when it is strict and the scene is 3 or 1. This
            // method sends no AMS, c2s or feed position reports.
            if (ad.isIEGAd() && exposeInfo.mode == ExposureMode.STRICT && (scene == 3 || scene == 1)) {
                IEGReporter.report(ad, "expose", null, scene, null, null, listener)
            }
        }
    }

    /**
     * 曝光上报的简化入口：按 reportExpose 去重上报，事件对象作为场景；
     * 曝光区域、透传信息等随上报作为扩展信息（只带给出的值）
     */
    fun reportExposeSimple(
        adInfo: AdInfo,
        exposeRule: ExposureRule,
        cause: String? = null,
        actionEntity: Int? = null,
        pe: String? = null,
        clickPos: Int? = null,
        areaParams: AdExposeReporter.ExposeAreaParams? = null,
        extraMsg: String? = null,
        callback: ValueCallback<Boolean>? = null,
        isApp: Boolean? = null,
        sceneId: String? = null,
        extInfo: String? = null,
        ownerId: String? = null
    ) {
        // Only non-null arguments become entries, and an empty map is replaced by null. For
        // example, pe "a" and isApp true give {pe=a, is_app=true}.
        val extra = HashMap<String, Any>()
        pe?.let { extra["pe"] = it }
        extraMsg?.let { extra["extra_msg"] = it }
        // areaParams adds all three area keys together, whatever their values.
        areaParams?.let {
            extra["area_width"] = it.width
            extra["area_height"] = it.height
            extra["auto_close"] = it.autoClose
        }
        isApp?.let { extra["is_app"] = it }
        sceneId?.let { extra["scene_id"] = it }
        extInfo?.let { extra["ext_info"] = it }
        ownerId?.let { extra["owner_id"] = it }
        // reportExpose keeps its defaults here: dedup on and reportToAms true. AMS ads can
        // therefore also get SDK or URL exposure reports through this entry point.
        reportExpose(
            ad = adInfo,
            exposeInfo = exposeRule,
            scene = actionEntity,
            callback = callback,
            cause = cause,
            clickPos = clickPos,
            extra = if (extra.isEmpty()) null else extra
        )
    }

    /**
     * 点击上报
     */
    fun reportClick(
        cause: String? = null,
        scene: Int? = null,
        ad: AdInfo,
        exposeInfo: ExposureRule? = null,
        clickPos: Int? = null,
        isAutoAction: Boolean? = null,
        traceId: String? = null,
        clickArea: Int? = null,
        actionValue: Int? = null,
        actionSubValue: Int? = null,
        sessionId: String? = null,
        jumpUrl: String? = null,
        clickInfo: HashMap<*, *>? = null,
        callback: ValueCallback<Boolean>? = null,
        reportToAms: Boolean? = true,
        listener: IEGReporter.ReportListener? = null
    ) {
        // The click report, the c2s URLs, the exposure backfill and the IEG report run in that
        // order inside one IO task.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, "click", cause)
            // exposeInfo becomes the report's clickInfo, while the clickInfo map parameter is
            // copied into extraProps.
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    clickPos = clickPos,
                    isAutoAction = isAutoAction,
                    traceId = traceId,
                    clickArea = clickArea,
                    actionValue = actionValue,
                    actionSubValue = actionSubValue,
                    sessionId = sessionId,
                    jumpUrl = jumpUrl,
                    extraProps = clickInfo?.let { HashMap(it as Map<String, Any>) }
                ), callback
            )
            // c2s click URLs fire for every ad that is not a TME or IEG ad, AMS ads included.
            if (!ad.isTmeAd() && !ad.isIEGAd()) {
                ad.report?.c2sClickUrl?.forEach {
                    reportUrl(it, "c2s\u70b9\u51fb")
                }
            }
            // The lookup uses a null scene, so a strict exposure recorded under a non-null scene
            // does not count here. exposeRecords.isExposed(ad, 0) is checked as a second
            // condition.
            if (ad.isAMSAd()) {
                val exposeType = ExposureMode.STRICT
                val hasStrictExpose = synchronized(exposeRecords.records) {
                    exposeRecords.records.contains(ExposureTracker.buildExposeKey(ad, exposeType, null))
                }
                // 点击前未上报过严口径曝光时补报一次曝光
                if (!hasStrictExpose && !exposeRecords.isExposed(ad, 0)) {
                    // The backfilled exposure is STRICT with 1000 and 50 as its time and percent
                    // thresholds, a null scene, and "click" as the cause when none is given. A
                    // null scene is outside reportExpose's excluded scene list, so its AMS path
                    // also runs when reportToAms is true.
                    reportExpose(
                        ad = ad,
                        exposeInfo = ExposureRule(exposeType, 1000, 50),
                        scene = null,
                        cause = cause ?: "click",
                        isAutoAction = isAutoAction,
                        traceId = traceId,
                        reportToAms = reportToAms
                    )
                }
            }
            // IEG receives the click only for IEG ads, along with the scene and click position.
            if (ad.isIEGAd()) {
                IEGReporter.report(ad, "click", null, scene, clickPos, null, listener)
            }
        }
    }

    /**
     * ams点击链上报
     */
    fun reportAmsClick(ad: AdInfo) {
        // One IO task fires every c2s click URL, then the rl URL if one is present, and then hands
        // off to the mma path.
        TaskExecutor2.runOnIoExecutor {
            ad.report?.c2sClickUrl?.forEach {
                reportUrl(it, "c2s\u70b9\u51fb")
            }
            ad.report?.rl?.let {
                reportUrl(it, "ams\u70b9\u51fb\u94fe\u4e0a\u62a5")
            }
            // reportClickToMma checks its conditions here and then schedules its own IO task.
            reportClickToMma(ad)
        }
    }

    /**
     * AMS 点击链异步上报（同 reportAmsClick）
     */
    fun reportClickAsync(ad: AdInfo) {
        reportAmsClick(ad)
    }

    /**
     * 按曝光规则上报曝光，其余参数取默认值（同 reportExpose）
     */
    fun reportExposure(ad: AdInfo, exposeInfo: ExposureRule) {
        // Dedup stays on and the scene is null, so a second call for the same ad and mode is
        // dropped.
        reportExpose(ad = ad, exposeInfo = exposeInfo)
    }

    /**
     * ams落地页曝光上报
     */
    fun reportLandingPage(info: AdInfo?, pa: String) {
        // Returns early when the ad, its report block or the URL is null, and also when the URL is
        // empty.
        val landingPageReportUrl = info?.report?.landingPageReportUrl ?: return
        if (landingPageReportUrl.length == 0) {
            return
        }
        // Placeholders are replaced as plain text. For example, pa "3" turns __PAGE_ACTION_ID__
        // into 3, __PAGE_TIME__ becomes the current epoch millis, and __OS_TYPE__ becomes 2.
        val url = landingPageReportUrl
            .replace("__PAGE_ACTION_ID__", pa)
            .replace("__PAGE_TIME__", System.currentTimeMillis().toString())
            .replace("__OS_TYPE__", "2")
        // The __VERSION__ placeholder is filled last, from the AMS SDK integration version.
        val integrationSDKVersion = SDKStatus.getIntegrationSDKVersion()
        reportUrl(url.replace("__VERSION__", integrationSDKVersion), "ams\u843d\u5730\u9875\u66dd\u5149\u4e0a\u62a5")
    }

    /**
     * 负反馈上报
     */
    fun reportNfb(
        cause: String? = null,
        scene: Int? = null,
        ad: AdInfo,
        exposeInfo: ExposureRule? = null,
        negFeedbackInfo: ReportAction,
        isAutoAction: Boolean? = null,
        reasonCode: Int? = null,
        listener: IEGReporter.ReportListener? = null
    ) {
        // The mad report and the IEG report run in order inside one IO task.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, "nfb", cause)
            report(
                AdReportInfo(
                    actionInfo = action,
                    adInfo = ad,
                    clickInfo = exposeInfo,
                    feedbackInfo = negFeedbackInfo,
                    isAutoAction = isAutoAction,
                    reasonCode = reasonCode
                ), null
            )
            // IEG receives only the feedback info, with action, cause, scene and click position
            // all null. This call is not gated on isIEGAd.
            IEGReporter.report(ad, null, null, null, null, negFeedbackInfo, listener)
        }
    }

    /**
     * 不依赖广告数据的自定义事件上报
     */
    fun reportCustomEvent(
        reportAction: String,
        appId: String? = AdSdkCore.appId,
        exposeType: Int? = null,
        scene: Int? = null,
        userId: String? = AdSdkCore.userId,
        openId: String? = AdSdkCore.openId,
        clickPos: Int? = null,
        isAutoAction: Boolean? = null,
        cause: String? = null,
        productId: String? = null,
        creativeId: String? = null,
        posType: Int? = null,
        posId: Long?,
        uin: String? = null,
        advertiserId: String? = null,
        sessionId: String? = null,
        appType: Int? = AdSdkCore.appType,
        traceId: String? = null,
        ecpm: String? = null,
        fromPage: String? = null,
        playDuration: Int? = 0,
        eventTime: String? = null,
        element: String? = null,
        isPbReport: Boolean? = false,
        callback: ValueCallback<Boolean>? = null,
        jumpUrl: String? = null,
        appName: String? = null,
        packageName: String? = null,
        expIds: List<*>? = null
    ) {
        // Everything, including the URL choice, happens on the IO executor. The AdSdkCore defaults
        // in the signature are read on the caller's thread.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(scene, reportAction, cause)
            // The AdInfo here carries no ad data. Ids and user fields reach the report through
            // buildMadReportObj's arguments instead.
            val adInfo = AdInfo()
            // A null playDuration is sent as 0.
            val duration = playDuration ?: 0
            val thirdAppInfo = ThirdAppInfo(appName = appName, packageName = packageName)
            val reportInfo = AdReportInfo(
                actionInfo = action,
                adInfo = adInfo,
                clickPos = clickPos,
                isAutoAction = isAutoAction,
                playDuration = duration,
                traceId = traceId,
                sessionId = sessionId,
                jumpUrl = jumpUrl,
                thirdAppInfo = thirdAppInfo
            )
            // exposeType is mapped through ExposureMode.fromValue only when it is given.
            // buildMadReportObj then sets or rewrites reportInfo.clickInfo to that mode, which
            // sendReport's batching and counting later read.
            val madReportObj = buildMadReportObj(
                exposeType?.let { ExposureMode.fromValue(it) }, reportInfo, posId, userId, openId, appId,
                posType, productId, creativeId, uin, appType, advertiserId, ecpm
            )
            // extInfo is attached before bindReportInfo runs. fromPage fills both fromPage and
            // currentPage. An eventTime that does not parse as a Long becomes null.
            val extInfo = ReportExtInfo()
            extInfo.eventTime = eventTime?.toLongOrNull()
            extInfo.element = element
            extInfo.fromPage = fromPage
            extInfo.currentPage = fromPage
            extInfo.expIds = expIds
            madReportObj.extInfo = extInfo
            madReportObj.bindReportInfo(reportInfo)
            // When isPbReport is true, UrlBuilder's compressed report URL is used. Otherwise the
            // plain action path on the current API host is used.
            val url = if (isPbReport == true) {
                UrlBuilder.buildReportUrl(isPbCompress = true)
            } else {
                "https://" + ApiHosts.getHost() + "/mareport/action"
            }
            sendReport(url, reportInfo, madReportObj, callback)
        }
    }

    /**
     * 应用激活任务事件上报（点击、奖励、领奖）：不依赖广告数据，任务的校验串放在基础广告信息里，
     * 任务 app 作为三方 app 信息上报，任务描述 json 作为扩展信息。
     * actionValue is the report's action value (the task reports send 81).
     */
    fun reportEventFull(
        reportAction: String,
        posId: Long?,
        cause: String? = null,
        actionValue: Int? = null,
        extraInfo: String? = null,
        verifyStr: String? = null,
        rewardPass: String? = null,
        callback: ValueCallback<in Boolean>? = null,
        appName: String? = null,
        pkgName: String? = null
    ) {
        // Builds and sends a single report on the IO executor, with no dedup.
        TaskExecutor2.runOnIoExecutor {
            val action = KeyValueRecord(null, reportAction, cause)
            val adInfo = AdInfo()
            // With a null posId the AdInfo ids stay unset.
            if (posId != null) {
                adInfo.entryPosId = posId.toString()
                adInfo.posId = posId.toString()
            }
            // verifyStr is carried on a new BaseAdInfo attached to the empty AdInfo.
            adInfo.base = BaseAdInfo().also { it.verifyStr = verifyStr }
            // rewardPass is added to extras only when it is neither null nor empty.
            val reportInfo = AdReportInfo(
                actionInfo = action,
                adInfo = adInfo,
                actionValue = actionValue,
                thirdAppInfo = ThirdAppInfo(appName = appName, packageName = pkgName),
                extras = if (rewardPass.isNullOrEmpty()) null else mapOf("rewardPass" to rewardPass)
            )
            // No exposure mode is passed, so clickInfo stays null. sendReport then counts this
            // report only if its action is "expose".
            val madReportObj = buildMadReportObj(
                null, reportInfo, posId, AdSdkCore.userId, AdSdkCore.openId, AdSdkCore.appId,
                uin = null
            )
            val extInfo = ReportExtInfo()
            extInfo.extraInfo = extraInfo
            madReportObj.extInfo = extInfo
            madReportObj.bindReportInfo(reportInfo)
            val url = "https://" + ApiHosts.getHost() + "/mareport/action"
            // The parameter accepts ValueCallback<in Boolean>, so it is wrapped in a
            // ValueCallback<Boolean> that forwards each value unchanged to the caller's callback.
            sendReport(url, reportInfo, madReportObj, callback?.let { cb -> ValueCallback<Boolean> { cb.onReceiveValue(it) } })
        }
    }

    /**
     * 不依赖广告数据的简单事件上报
     */
    @JvmStatic
    fun reportSimpleEvent(
        reportAction: String,
        appId: String? = AdSdkCore.appId,
        scene: Int? = null,
        posId: Long?,
        isAutoAction: Boolean? = null,
        posType: Int? = null,
        memberLevel: Int = 0,
        exposeMode: ExposureMode? = null,
        userId: String? = AdSdkCore.userId,
        openId: String? = AdSdkCore.openId,
        cause: String? = null,
        elementIndex: Int? = null,
        ecpm: String? = null,
        callback: ValueCallback<Boolean>? = null,
        eventTime: String? = null,
        productId: String? = null,
        module: String? = null,
        element: String? = null,
        elementName: String? = null,
        actionValue: Int? = -1,
        fromPage: String? = null,
        expIds: List<*>? = null,
        extraInfo: String? = null
    ) {
        // The record, ids, extension info and ecpm are all assembled on the IO executor before
        // sendReport is called.
        TaskExecutor2.runOnIoExecutor {
            // cause and scene are assigned directly to the record's value and type fields. type is
            // the field sendReport reads as the scene for its exposure batching rule.
            val action = KeyValueRecord(null, reportAction, null)
            action.value = cause
            action.type = scene
            val adInfo = AdInfo()
            if (posId != null) {
                adInfo.entryPosId = posId.toString()
                adInfo.posId = posId.toString()
            }
            // actionValue defaults to -1 in this method rather than null.
            val reportInfo = AdReportInfo(
                actionInfo = action,
                adInfo = adInfo,
                isAutoAction = isAutoAction,
                actionValue = actionValue
            )
            // memberLevel is written onto the same AdInfo instance the report info already holds.
            reportInfo.adInfo.memberLevel = memberLevel
            val madReportObj = buildMadReportObj(
                exposeMode, reportInfo, posId, userId, openId, appId,
                posType = posType, productId = productId, uin = null
            )
            val extInfo = ReportExtInfo()
            extInfo.eventTime = eventTime?.toLongOrNull()
            extInfo.module = module
            extInfo.element = element
            extInfo.elementName = elementName
            extInfo.fromPage = fromPage
            extInfo.currentPage = fromPage
            extInfo.elementIndex = elementIndex
            extInfo.extraInfo = extraInfo
            extInfo.expIds = expIds
            madReportObj.extInfo = extInfo
            // ecpm is parsed here on its own terms: null or empty gives null, and a non-numeric
            // string is logged and also gives null. This EcpmInfo replaces the one
            // buildMadReportObj made, which received no ecpm.
            val ecpmInfo = EcpmInfo()
            val ecpmValue: Double? = if (ecpm != null) {
                try {
                    if (ecpm.length > 0) {
                        ecpm.toDouble()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    CoreLog.logThrowable("MADReportManager", "reportSimpleEvent ecpm error", e)
                    null
                }
            } else {
                null
            }
            ecpmInfo.ecpm = ecpmValue
            madReportObj.ecpm = ecpmInfo
            // bindReportInfo runs last, after extInfo and ecpm are already set on the object.
            madReportObj.bindReportInfo(reportInfo)
            val url = "https://" + ApiHosts.getHost() + "/mareport/action"
            sendReport(url, reportInfo, madReportObj, callback)
        }
    }

    /**
     * 不依赖广告数据的轻量事件上报（TMEAdEasyReporter）：事件对象与描述随事件上报，
     * 冷/热启动标记填入 hot_launch，扩展参数 json 作为扩展信息。
     */
    fun reportAdEasyAction(
        reportAction: String,
        posId: Long?,
        actionCause: String? = null,
        hotLaunch: Boolean? = null,
        actionEntity: Int? = null,
        extParam: String? = null
    ) {
        // Builds and sends one report on the IO executor, with no dedup and no callback.
        TaskExecutor2.runOnIoExecutor {
            // actionEntity fills the record's first slot and actionCause its cause. hotLaunch
            // travels on AdReportInfo rather than in extInfo.
            val action = KeyValueRecord(actionEntity, reportAction, actionCause)
            val adInfo = AdInfo()
            if (posId != null) {
                adInfo.entryPosId = posId.toString()
                adInfo.posId = posId.toString()
            }
            val reportInfo = AdReportInfo(
                actionInfo = action,
                adInfo = adInfo,
                hotLaunch = hotLaunch
            )
            // No exposure mode and no uin are given, so clickInfo stays null and the user falls
            // back to AdSdkCore.userId.
            val madReportObj = buildMadReportObj(
                null, reportInfo, posId, AdSdkCore.userId, AdSdkCore.openId, AdSdkCore.appId
            )
            val extInfo = ReportExtInfo()
            extInfo.extraInfo = extParam
            madReportObj.extInfo = extInfo
            madReportObj.bindReportInfo(reportInfo)
            val url = "https://" + ApiHosts.getHost() + "/mareport/action"
            sendReport(url, reportInfo, madReportObj, null)
        }
    }

    /**
     * 满足条件的上报先进入批量队列，否则立即发送
     */
    fun sendReport(url: String, reportInfo: AdReportInfo, madReportObj: MADReportObj, callback: ValueCallback<Boolean>?) {
        // The batching decision and the add to the batch happen together under a lock on
        // MadReportBatcher. When maReportBatch is off, every report is sent at once.
        val isBatched = synchronized(MadReportBatcher) {
            val action = reportInfo.actionInfo.key
            if (!TMEConfig.maReportBatch) {
                return@synchronized false
            }
            // Strict or loose exposures with a null or 0 scene are sent at once. With any other
            // scene they pass this check and end up batched. For example, a STRICT expose with
            // scene 3 is batched, while one with scene 0 is sent now.
            if (action == "expose") {
                val exposeInfo = reportInfo.clickInfo
                if (exposeInfo?.mode == ExposureMode.STRICT || exposeInfo?.mode == ExposureMode.LOOSE) {
                    val scene = reportInfo.actionInfo.type
                    if (scene == null || scene == 0) {
                        return@synchronized false
                    }
                }
            }
            // These six actions always skip the batch.
            if (action == "click" || action == "video_see_time" || action == "reward"
                || action == "reward_receive" || action == "download" || action == "extra_download") {
                return@synchronized false
            }
            // Negative feedback is sent at once only for nfb_close and nfb_skip. Every other
            // feedback action is batched.
            if (action == "nfb") {
                if (reportInfo.feedbackInfo?.action == "nfb_close") {
                    return@synchronized false
                }
                if (reportInfo.feedbackInfo?.action == "nfb_skip") {
                    return@synchronized false
                }
            }
            // A "show" with FAKE_EXPO mode is sent at once.
            if (action == "show" && reportInfo.clickInfo?.mode == ExposureMode.FAKE_EXPO) {
                return@synchronized false
            }
            // Everything that reaches this point is batched. The callback is not passed to the
            // batcher, so a batched report never invokes it.
            MadReportBatcher.addReportBean(madReportObj)
            true
        }
        if (isBatched) {
            return
        }
        // On the protobuf path, the request always targets UrlBuilder's report URL. The given url
        // only decides compression, which is on when it contains either action path.
        if (TMEConfig.maReportByPB) {
            val isPbAction = url.trim().contains("/mareport/action") or
                url.trim().contains("/mareportbatch/actionPb")
            val builder = Request.Builder().url(UrlBuilder.buildReportUrl(isPbCompress = url.length > 0 && isPbAction))
            builder.method = "POST"
            builder.headers["Accept"] = "application/proto"
            builder.headers["Content-Type"] = "application/proto"
            builder.body = ProtoRequestBody(madReportObj.toProto())
            val request = builder.build()
            // reportType is the action key. For exposes, the exposure mode's string form is
            // appended, and a null mode appends "null".
            val reportType = Ref.ObjectRef<String>()
            reportType.element = reportInfo.actionInfo.key
            if (reportType.element == "expose") {
                reportType.element = reportType.element + reportInfo.clickInfo?.mode
            }
            // Every expose is counted against entryPosId. Any other action is counted only when
            // its clickInfo mode is STRICT.
            if (reportInfo.actionInfo.key != "expose") {
                if (reportInfo.clickInfo?.mode == ExposureMode.STRICT) {
                    PosReportCounter.count(reportInfo.adInfo.entryPosId)
                }
            } else {
                PosReportCounter.count(reportInfo.adInfo.entryPosId)
            }
            // The start time is taken just before the request is enqueued and handed to
            // ReportCallback, together with the type, the callback and both report objects.
            val startTime = System.currentTimeMillis()
            RequestManager2.getInstance().enqueue(
                request, ReportCallback(reportType, startTime, callback, reportInfo, madReportObj)
            )
            // A "madReport" stat is recorded for each report sent at once, on both the protobuf
            // path and the JSON path.
            SdkStatReporter.report("madReport", AdSdkCore.appId, DeviceInfo2.getAppVersion())
        } else {
            // The JSON path posts to the given url itself, with toJsonString as the body.
            // reportType and the counting follow the same rules as the protobuf path.
            val builder = Request.Builder()
            builder.url = url
            builder.method = "POST"
            builder.body = JsonRequestBody.create(madReportObj.toJsonString(), ContentType.JSON)
            val request = builder.build()
            val reportType = Ref.ObjectRef<String>()
            reportType.element = reportInfo.actionInfo.key
            if (reportType.element == "expose") {
                reportType.element = reportType.element + reportInfo.clickInfo?.mode
            }
            if (reportInfo.actionInfo.key != "expose") {
                if (reportInfo.clickInfo?.mode == ExposureMode.STRICT) {
                    PosReportCounter.count(reportInfo.adInfo.entryPosId)
                }
            } else {
                PosReportCounter.count(reportInfo.adInfo.entryPosId)
            }
            RequestManager2.getInstance().enqueue(
                request, MadReportCallback(reportType, callback, reportInfo, madReportObj)
            )
            SdkStatReporter.report("madReport", AdSdkCore.appId, DeviceInfo2.getAppVersion())
        }
    }

    /**
     * 直接请求第三方上报链接
     */
    fun reportUrl(url: String, tag: String) {
        // The request carries only the url. tag is used only to label the success and failure log
        // lines, and no caller hears the result.
        val httpManager = RequestManager2.getInstance()
        val builder = Request.Builder()
        builder.url = url
        httpManager.enqueue(builder.build(), object : RequestTypeCallback<String> {
            override fun onFailure(request: Request, error: RequestError) {
                CoreLog.error("MADReportManager", "[$tag]\u4e0a\u62a5\u5931\u8d25,error:$error")
            }

            override fun onRequestStart() {}

            override fun onResponse(request: Request, response: String) {
                CoreLog.info("MADReportManager", "[$tag]\u4e0a\u62a5\u6210\u529f $response")
            }
        })
    }

    /**
     * 扩展字段转为 json 字符串，null 或空 map 得 null（同 getExtraMsg）
     */
    fun extraToJson(extra: Map<*, *>?): String? {
        // A null map gives null without calling getExtraMsg.
        return if (extra == null) null else getExtraMsg(extra)
    }

    /**
     * 将非空的扩展字段转为 json 字符串
     */
    fun getExtraMsg(extra: Map<*, *>): String? {
        // An empty map gives null, and entries with null values are dropped. For example, {a=1,
        // b=null} gives {"a":1}, and {b=null} gives "{}".
        if (extra.isEmpty()) {
            return null
        }
        var result: String? = null
        try {
            val json = JSONObject()
            for ((key, value) in extra) {
                if (value != null) {
                    // A non-String key throws here. The catch below logs the error and the method
                    // returns null.
                    json.put(key as String, value)
                }
            }
            CoreLog.debug("MADReportManager", "get extra msg = $json")
            result = json.toString()
        } catch (e: Throwable) {
            CoreLog.logError("MADReportManager", "get extra msg error, error msg = ", e)
        }
        return result
    }

    /**
     * 获取 ams sdk 的实验 id
     */
    fun AdNetworkEntry.getAmsSdkExperimentIds(params: AdParams): ArrayList<String>? {
        // Combines the AMS SDK's exp_id list for amsPosId with any String array stored under
        // "key_ams_sdk_experiment_array" in params, SDK ids first. A failure while reading params
        // only loses those ids, while a failure in the SDK part returns null instead of a list.
        try {
            val instance = GDTADManager.getInstance()
            val json = instance.generateExpInfo(amsPosId, 0, null)
            val list = ArrayList<String>()
            // A missing or empty exp_id adds no SDK ids but still continues to the params ids.
            // optString turns each entry into text.
            if (json != null && json.has("exp_id")) {
                val array = json.optJSONArray("exp_id")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(array.optString(i))
                    }
                }
            }
            try {
                val values = params.getArray("key_ams_sdk_experiment_array")
                @Suppress("UNCHECKED_CAST")
                val expIds = if (values is Array<*> && values.isArrayOf<String>()) values as Array<String> else null
                if (expIds != null && expIds.isNotEmpty()) {
                    list.addAll(expIds)
                }
            } catch (e: Exception) {
                CoreLog.logThrowable("AdNetworkEntry", "add ams exp id error", e)
            }
            return list
        } catch (e: Throwable) {
            CoreLog.logThrowable("AdNetworkEntry", "getAmsSdkExperimentIds error", e)
            return null
        }
    }

    /**
     * 组装 mad 上报对象
     */
    fun buildMadReportObj(
        exposeMode: ExposureMode?,
        reportInfo: AdReportInfo,
        posId: Long?,
        userId: String?,
        openId: String?,
        appId: String?,
        posType: Int? = null,
        productId: String? = null,
        creativeId: String? = null,
        uin: String? = null,
        appType: Int? = null,
        advertiserId: String? = null,
        ecpm: String? = null
    ): MADReportObj {
        var ecpmValue: Double? = null
        // With an exposure mode, clickInfo is replaced in the caller's reportInfo. A missing rule
        // becomes LOOSE with 0 and 0, or any other mode with 1000 and 50. An existing rule keeps
        // its thresholds and changes only its mode. For example, STRICT with no rule gives
        // ExposureRule(STRICT, 1000, 50).
        if (exposeMode != null) {
            val exposeInfo = reportInfo.clickInfo
            if (exposeInfo == null) {
                val loose = ExposureMode.LOOSE
                val viewTime = if (exposeMode == loose) 0 else 1000
                val viewPercent = if (exposeMode == loose) 0 else 50
                reportInfo.clickInfo = ExposureRule(exposeMode, viewTime, viewPercent)
            } else {
                reportInfo.clickInfo = exposeInfo.copy(mode = exposeMode)
            }
        }
        // adSource is always "1". Ids that are not passed stay null.
        val adItem = AdInfoReport(
            adCreative = creativeId,
            adId = productId,
            adBrand = advertiserId,
            adSource = "1"
        )
        // A null posId is sent as placement 0.
        val placement = Placement(placementId = posId ?: 0L)
        val userIdValue = userId ?: ""
        val userAgent = RequestManager2.getInstance().userAgent
        // qimei (the device id) and oaid are read after userAgent. imei is always sent empty.
        val qimei = AdSdkCore.getQimei()
        val oaid = AmsDeviceUtil.getOaid()
        val device = DeviceInfo(
            deviceId = qimei,
            imei = "",
            oaid = oaid
        )
        // uin takes precedence. Otherwise userId is used, and when both are null the default from
        // userIdValue is sent.
        val user = User(uin = uin ?: userIdValue)
        val osVersion = DeviceInfo2.getOsVersion()
        // The app version joins the version name and code with a dot. For example, name 1.2 and
        // code 30 give 1.2.30.
        val appVersion = DeviceInfo2.getAppVersionName() + "." + DeviceInfo2.getAppVersionCode()
        val software = Software(
            systemVersion = osVersion,
            appVersion = appVersion,
            sdkName = "TME-Mars",
            sdkVersion = "2.41.2"
        )
        // A null appId is replaced by the same default in both ContextInfo and CommonInfo.
        val app = ContextInfo(appId = appId ?: "", type = appType)
        val common = CommonInfo(appId = appId ?: "", userAgent = userAgent)
        // Every object built here carries reportMode 1.
        val controlInfo = ControlInfo(reportMode = 1)
        val ecpmInfo = EcpmInfo()
        if (ecpm != null) {
            try {
                ecpmValue = ecpm.toDoubleOrNull()
            } catch (e: Exception) {
                CoreLog.logThrowable("MADReportManager", "getMadReportObj ecpm error", e)
            }
        }
        ecpmInfo.ecpm = ecpmValue
        return MADReportObj(
            common = common,
            adinfo = adItem,
            placement = placement,
            device = device,
            software = software,
            user = user,
            context = app,
            ecpm = ecpmInfo,
            control = controlInfo
        )
    }

    /**
     * AMS严/宽口径曝光链接上报
     */
    fun reportAmsExpose(ad: AdInfo, exposeInfo: ExposureRule) {
        // STRICT uses apurl, and every other mode uses originalExposureUrl.
        val mode = exposeInfo.mode
        val strict = ExposureMode.STRICT
        val report = ad.report
        val apurl = if (mode == strict) {
            report?.apurl
        } else {
            report?.originalExposureUrl
        }
        if (apurl != null && apurl.length != 0) {
            val tag = if (exposeInfo.mode == strict) {
                "AMS\u4e25\u53e3\u5f84\u66dd\u5149"
            } else {
                "AMS\u5bbd\u53e3\u5f84\u66dd\u5149"
            }
            CoreLog.debug("MADReportManager", "[$tag]\u4e0a\u62a5\u94fe\u63a5 $apurl")
            // LOOSE URLs get their view percent, view time and action type placeholders filled
            // with 1, 0 and 0. URLs for every other mode are sent unchanged.
            reportUrl(
                if (exposeInfo.mode == ExposureMode.LOOSE) {
                    apurl.replace("__VIEW_PERCENT__", "1")
                        .replace("__VIEW_TIME__", "0")
                        .replace("__ACTION_TYPE__", "0")
                } else {
                    apurl
                }, tag
            )
            return
        }
        // A missing or empty URL sends nothing and only logs the mode's name.
        CoreLog.warn("MADReportManager", "ams expo(" + exposeInfo.mode.name + ") url is empty")
    }

    /**
     * 通过反射调用 mma sdk 生成点击监测链接并上报
     */
    fun reportClickToMma(ad: AdInfo) {
        // Runs only when the ad has sdk click URLs and the AMS SDK's mmaEnabled setting, which
        // defaults to 1, is non-zero. The check runs on the caller's thread and the work runs on
        // an IO task.
        val sdkClickUrl = ad.report?.sdkClickUrl
        if (sdkClickUrl != null && !sdkClickUrl.isEmpty()
            && GDTADManager.getInstance().sm.getInteger("mmaEnabled", 1) != 0) {
            TaskExecutor.execute(ExecutorType.IO) {
                try {
                    // The mma class and its static mCountly field are looked up by reflection. If
                    // the class cannot be loaded, the throwable is caught below and only logged.
                    val countlyClass = MADReportManager::class.java.classLoader
                        ?.loadClass("com.tencent.ams.adcore.mma.api.Countly")
                    val countlyField = countlyClass?.getDeclaredField("mCountly")
                    countlyField?.isAccessible = true
                    val countly = countlyField?.get(null)
                    val initMethod = countlyClass?.getDeclaredMethod("init", Context::class.java, String::class.java)
                    // init is called with the context and the mmaConfigUrl setting on every use,
                    // before any URL is converted.
                    if (initMethod != null) {
                        // The context lookup order is the same as in reportExpose's AMS path:
                        // AdSdkCore.context, then SdkEnv.application, then the reflected current
                        // application.
                        val context: Context = if (AdSdkCore.context == null) {
                            try {
                                if (SdkEnv.application != null) {
                                    SdkEnv.application!!
                                } else {
                                    val currentApplication = Class.forName("android.app.ActivityThread")
                                        .getDeclaredMethod("currentApplication")
                                    currentApplication.isAccessible = true
                                    val application = currentApplication.invoke(null)
                                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                                    SdkEnv.application = application as Application
                                    application
                                }
                            } catch (e: Throwable) {
                                throw IllegalStateException("sdk not init. context is null")
                            }
                        } else {
                            AdSdkCore.context!!
                        }
                        initMethod.invoke(countly, context, GDTADManager.getInstance().sm.getString("mmaConfigUrl"))
                    }
                    // Each sdk click URL is converted by getReportUrl, and only a non-empty String
                    // result is sent. A throw on one URL stops the URLs after it, and the catch
                    // logs the error.
                    val getReportUrlMethod = countlyClass?.getDeclaredMethod("getReportUrl", String::class.java)
                    ad.report?.sdkClickUrl?.forEach { url ->
                        val mmaUrl = getReportUrlMethod?.invoke(countly, url)
                        if (mmaUrl is String && mmaUrl.length > 0) {
                            reportUrl(mmaUrl, "mma\u70b9\u51fb\u94fe\u4e0a\u62a5")
                        }
                    }
                } catch (e: Throwable) {
                    CoreLog.error("MADReportManager", "reportClickToMma, error: $e")
                }
            }
        }
    }
}
