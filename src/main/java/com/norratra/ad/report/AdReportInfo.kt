/*
 * Carries everything known about one ad event so that report sections such as Action and User can
 * fill themselves from it in bindReportInfo. Only actionInfo and adInfo are required. Every other
 * field has a default, and the sections shown read just a subset of them.
 */
package com.norratra.ad.report

import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PromptInfo

/**
 * onForeground's default is evaluated each time an instance is built, so it records the app state
 * at construction. No field is validated here, and nulls pass straight through to the sections.
 * Action reads extraProps for jumpMode, not extras, and writes clickType into splash_select_times.
 */
class AdReportInfo(
    /** 事件信息  */
    val actionInfo: KeyValueRecord,
    /** 广告信息  */
    val adInfo: AdInfo,
    /** 曝光信息：曝光类型、时长和比例  */
    var clickInfo: ExposureRule? = null,
    val extraInfo: VideoSeeInfo2? = null,
    /** 负反馈信息，nfb 上报时使用  */
    val feedbackInfo: ReportAction? = null,
    /** 应用是否在前台, 默认为当前状态  */
    val onForeground: Boolean = AppStateManager.isForeground(),
    /** 点击位置，默认为 null  */
    val clickPos: Int? = null,
    /** 冷启动/热启动标记  */
    val hotLaunch: Boolean? = null,
    /** 额外扩展信息  */
    val extras: Map<String, Any>? = null,
    /** 上报时填入 splash_select_times  */
    val clickType: Int = 0,
    val extraText: String? = null,
    /** 上报时填入 click_type  */
    val exposeType: Int? = null,
    /** 广告在列表中的位置 index  */
    val exposeIndex: Int? = null,
    /** 卡片在父控件中的位置 index  */
    val cardIndex: Int? = null,
    val extraValue: String? = null,
    val splashSelectTimes: Int? = null,
    val nfbActTxt: String? = null,
    val extraMap: Map<String, String>? = null,
    val extraLabel: String? = null,
    val extraCount: Int? = null,
    val extraLimit: Int? = null,

    /**
     * 扩展属性
     */
    val extraProps: HashMap<String, Any>? = null,
    val playInfo: AdPlayInfo? = null,
    val promptList: List<PromptInfo>? = null,
    /** launchAppDialogResult 上报的互动类型与名称（其它事件从广告信息取互动类型） */
    val interactiveType: Int? = null,
    val interactiveName: String? = null,
    /** 以下由 MADReportManager 的各上报入口传入，随上报信息保留（报告各段目前不读取）  */
    val isAutoAction: Boolean? = null,
    val traceId: String? = null,
    val sessionId: String? = null,
    val actionValue: Int? = null,
    val actionSubValue: Int? = null,
    val ticket: String? = null,
    val jumpUrl: String? = null,
    val retryCount: Int? = null,
    val reasonCode: Int? = null,
    val status: Int? = null,
    val isSecondJump: Boolean? = null,
    val expIds: List<*>? = null,
    val playDuration: Int? = null,
    val clickArea: Int? = null,
    val isVideoRepeat: Boolean? = null,
    val thirdAppInfo: ThirdAppInfo? = null
)
