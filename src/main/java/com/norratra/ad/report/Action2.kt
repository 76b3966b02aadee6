/*
 * Models the event section of an ad report as Gson-serialized fields and fills it from an
 * AdReportInfo in bindReportInfo. A caller builds an Action, possibly with some fields preset,
 * then calls bindReportInfo. That call copies the event key, value and type, plus the position and
 * foreground data. Only for the expose, click, show and nfb events does it also copy the exposure
 * figures. equals, hashCode and toString all cover the same 18 fields, so two Actions bound from
 * identical inputs compare equal.
 */
package com.norratra.ad.report

import com.google.gson.annotations.SerializedName

/**
 *
 * 上报事件
 *
 *
 */
class Action(
    /** 事件名称  */
    @SerializedName("action") var action: String? = null,
    /** 事件描述  */
    @SerializedName("action_cause") var actionCause: String? = null,
    /** 事件对象  */
    @SerializedName("action_entity") var actionEntity: Int? = null,
    /** 应用状态：1-前台，0-后台  */
    @SerializedName("on_foreground") var onForeground: Int? = null,
    /** 广告曝光类型  */
    @SerializedName("expose_type") var exposeType: Int? = null,
    /** 曝光时长  */
    @SerializedName("expose_duration") var exposeDuration: Int? = null,
    /** 曝光百分比  */
    @SerializedName("expose_percent") var exposePercent: Int? = null,
    /** 广告事件对应的跳转方式  */
    @SerializedName("jump_mode") var jumpMode: Int? = null,
    /** 点击位置  */
    @SerializedName("click_pos") var clickPos: Int? = null,
    /** 点击类型  */
    @SerializedName("click_type") var clickType: Int? = null,
    /** 播放类型  */
    @SerializedName("play_type") val playType: Int? = null,
    /** 用户反馈，nfb 事件时上报  */
    @SerializedName("feedback_action") var feedbackAction: String? = null,
    /** nfb 弹窗文案  */
    @SerializedName("nfb_act_txt") val nfbActTxt: String? = null,
    /** nfb 备注  */
    @SerializedName("nfb_remark") val nfbRemark: String? = null,
    /** 应用的启动类型，1-热启动，0-冷启动  */
    @SerializedName("hot_launch") var hotLaunch: Int? = null,
    /** 开屏上报的选择值  */
    @SerializedName("splash_select_times") var splashSelectTimes: Int? = null,
    /** 卡片在列表中的位置index  */
    @SerializedName("expose_index") var exposeIndex: Int? = null,
    /** 卡片在父控件中的位置index  */
    @SerializedName("card_index") var cardIndex: Int? = null
) : ReportBase() {

    /**
     * Overwrites most fields on every call, even with null. hotLaunch is set only when the input
     * carries a value, and the exposure and feedback fields only for the listed event names.
     * playType, nfbActTxt and nfbRemark are never touched and keep their constructor values.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // Maps the record's key to action, its value to actionCause and its type to actionEntity.
        adReportInfo.actionInfo.apply {
            actionEntity = type
            actionCause = value
            action = key
        }
        exposeIndex = adReportInfo.exposeIndex
        cardIndex = adReportInfo.cardIndex
        clickPos = adReportInfo.clickPos
        // click_type is taken from the input's exposeType, not from its clickType, which goes to
        // splashSelectTimes below.
        clickType = adReportInfo.exposeType
        // The Boolean becomes 1 or 0, so an event raised in the background reports on_foreground
        // 0.
        onForeground = if (adReportInfo.onForeground) 1 else 0
        // A null hotLaunch leaves any earlier value in place instead of clearing it.
        adReportInfo.hotLaunch?.also { hotLaunch = if (it) 1 else 0 }

        val actionName = adReportInfo.actionInfo.key
        // For any other event name the exposure fields and splashSelectTimes keep whatever they
        // held before this call.
        if (actionName == "expose" || actionName == "click"
            || actionName == "show" || actionName == "nfb"
        ) {
            // A missing clickInfo makes all three exposure fields null.
            exposeType = adReportInfo.clickInfo?.exposeType?.type
            exposeDuration = adReportInfo.clickInfo?.duration
            exposePercent = adReportInfo.clickInfo?.percent
            splashSelectTimes = adReportInfo.clickType
        }
        if (actionName == "nfb") {
            feedbackAction = adReportInfo.feedbackInfo?.action
        }

        // Reads extraProps, not extras. A missing map, a missing key or a value that is not an Int
        // (a Long, for example) all yield null.
        jumpMode = adReportInfo.extraProps?.get("jumpMode") as? Int
    }

    /**
     * Always true, so this check never rejects an Action.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Compares all 18 fields, including the three that bindReportInfo never sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false
        return action == other.action &&
                actionCause == other.actionCause &&
                actionEntity == other.actionEntity &&
                onForeground == other.onForeground &&
                exposeType == other.exposeType &&
                exposeDuration == other.exposeDuration &&
                exposePercent == other.exposePercent &&
                jumpMode == other.jumpMode &&
                clickPos == other.clickPos &&
                clickType == other.clickType &&
                playType == other.playType &&
                feedbackAction == other.feedbackAction &&
                nfbActTxt == other.nfbActTxt &&
                nfbRemark == other.nfbRemark &&
                hotLaunch == other.hotLaunch &&
                splashSelectTimes == other.splashSelectTimes &&
                exposeIndex == other.exposeIndex &&
                cardIndex == other.cardIndex
    }

    /**
     * Folds the same 18 fields with multiplier 31, counting null as 0; with every field null the
     * result is 0.
     */
    override fun hashCode(): Int {
        var result = 0

        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (actionCause?.hashCode() ?: 0)
        result = 31 * result + (actionEntity?.hashCode() ?: 0)
        result = 31 * result + (onForeground?.hashCode() ?: 0)
        result = 31 * result + (exposeType?.hashCode() ?: 0)
        result = 31 * result + (exposeDuration?.hashCode() ?: 0)
        result = 31 * result + (exposePercent?.hashCode() ?: 0)
        result = 31 * result + (jumpMode?.hashCode() ?: 0)
        result = 31 * result + (clickPos?.hashCode() ?: 0)
        result = 31 * result + (clickType?.hashCode() ?: 0)
        result = 31 * result + (playType?.hashCode() ?: 0)
        result = 31 * result + (feedbackAction?.hashCode() ?: 0)
        result = 31 * result + (nfbActTxt?.hashCode() ?: 0)
        result = 31 * result + (nfbRemark?.hashCode() ?: 0)
        result = 31 * result + (hotLaunch?.hashCode() ?: 0)
        result = 31 * result + (splashSelectTimes?.hashCode() ?: 0)
        result = 31 * result + (exposeIndex?.hashCode() ?: 0)
        result = 31 * result + (cardIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Action(action=$action, actionCause=$actionCause, actionEntity=$actionEntity," +
                " onForeground=$onForeground, exposeType=$exposeType, exposeDuration=$exposeDuration," +
                " exposePercent=$exposePercent, jumpMode=$jumpMode, clickPos=$clickPos, clickType=$clickType," +
                " playType=$playType, feedbackAction=$feedbackAction, nfbActTxt=$nfbActTxt, nfbRemark=$nfbRemark," +
                " hotLaunch=$hotLaunch, splashSelectTimes=$splashSelectTimes, exposeIndex=$exposeIndex," +
                " cardIndex=$cardIndex)"
    }

}
