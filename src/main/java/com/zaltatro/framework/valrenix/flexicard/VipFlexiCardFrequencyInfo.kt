/*
 * Holds the switch and frequency settings for flexi card prompts, filled from JSON by Gson through
 * the SerializedName keys. Because the class has a no-argument constructor, any key missing from
 * the JSON keeps its field initializer, such as a 3-minute interval or a limit of 3 per day. Three
 * values are read through getters and five can be overwritten through setters. Six fields have no
 * accessor and appear only in toString.
 */
package com.zaltatro.framework.valrenix.flexicard

import com.google.gson.annotations.SerializedName

class VipFlexiCardFrequencyInfo {

    /**
     * 灵活拼手卡猜你想听开关：1打开、0关闭
     */
    @SerializedName("touchOpen")
    private var touchOpen = 1

    /**
     * 灵活拼手卡猜你想听模块展示间隔：分钟
     */
    @SerializedName("touchIntervalMin")
    private var touchIntervalMin = 3

    /**
     * 灵活拼手卡猜你想听模块最大展示数量：次
     */
    @SerializedName("touchDayMaxCount")
    private var touchDayMaxCount = 3

    /**
     * 灵活拼手卡猜你想听模块展示时间：毫秒
     */
    @SerializedName("touchShowTimeMs")
    private var touchShowTimeMs = 10000L

    /**
     * 灵活拼手卡单次触达弹窗总开关：0=关闭，1=开启
     */
    @SerializedName("alertDialogOpen")
    private var alertDialogOpen = 1

    /**
     * 灵活拼手卡触达弹窗展示间隔：分钟
     */
    @SerializedName("alertDialogIntervalMin")
    private var alertDialogIntervalMin = 3

    /**
     * 灵活拼手卡触达弹窗单日最多展示数量：次
     */
    @SerializedName("alertDialogDayMaxCount")
    private var alertDialogDayMaxCount = 3

    /**
     * 灵活拼手卡引导P1：总开关，0关闭，1打开
     */
    @SerializedName("activeTipsOpen")
    private var activeTipsOpen = 1

    /**
     * 灵活拼手卡引导P1：触达间隔：天
     */
    @SerializedName("activeTipIntervalDay")
    private var activeTipIntervalDay = 7

    /**
     * 灵活拼手卡引导P1：弹窗展示上限
     */
    @SerializedName("activeTipMaxCount")
    private var activeTipMaxCount = 3

    /**
     * 灵活拼手卡引导P1：服务端过期时间差：天
     */
    @SerializedName("activeTipDayDiff")
    private var activeTipDayDiff = 93

    /**
     * 前置激活总开关：0-关闭，1-开启
     */
    @SerializedName("autoActiveOpen")
    private var autoActiveOpen = 1

    /**
     * 前置激活最大激活间隔：天
     */
    @SerializedName("autoActiveMaxDay")
    private var autoActiveMaxDay = 155

    /**
     * 前置激活弹窗H5地址
     */
    @SerializedName("activeDialogUrl")
    private var activeDialogUrl = "https://activity.musicapp.example/ssg/v-82d06f60/flexpay.html"

    /**
     * Only the exact value 1 counts as on; 0, or any other number from the server such as 2, reads
     * as off.
     */
    fun getAutoActiveOpen(): Boolean {
        return autoActiveOpen == 1
    }

    /**
     * Returns whatever the JSON supplied, which can be an empty string; VipFlexiCardH5Utils then
     * falls back to the same address as the field default.
     */
    fun getActiveDialogUrl(): String {
        return activeDialogUrl
    }

    /**
     * Returned as-is with no range check; the default is 155 days.
     */
    fun getAutoActiveMaxDay(): Int {
        return autoActiveMaxDay
    }

    /**
     * These five setters write straight through with no validation, so a zero or negative value is
     * stored unchanged.
     */
    fun setActiveTipDayDiff(activeTipDayDiff: Int) {
        this.activeTipDayDiff = activeTipDayDiff
    }

    fun setAlertDialogDayMaxCount(alertDialogDayMaxCount: Int) {
        this.alertDialogDayMaxCount = alertDialogDayMaxCount
    }

    fun setAlertDialogIntervalMin(alertDialogIntervalMin: Int) {
        this.alertDialogIntervalMin = alertDialogIntervalMin
    }

    fun setTouchDayMaxCount(touchDayMaxCount: Int) {
        this.touchDayMaxCount = touchDayMaxCount
    }

    fun setTouchIntervalMin(touchIntervalMin: Int) {
        this.touchIntervalMin = touchIntervalMin
    }

    /**
     * Lists all fourteen fields with their current values, including the six that have no
     * accessor.
     */
    override fun toString(): String {
        return "VipFlexiCardFrequencyInfo(touchOpen=$touchOpen, touchIntervalMin=$touchIntervalMin, " +
                ",touchDayMaxCount=${touchDayMaxCount},touchShowTimeMs=$touchShowTimeMs" +
                ", alertDialogOpen=$alertDialogOpen) ,alertDialogIntervalMin=$alertDialogIntervalMin" +
                ", alertDialogDayMaxCount=$alertDialogDayMaxCount" +
                ",activeTipsOpen=${activeTipsOpen}) ,activeTipIntervalDay=${activeTipIntervalDay}" +
                ", activeTipMaxCount=$activeTipMaxCount" +
                " ,activeTipDayDiff=$activeTipDayDiff" +

                ",autoActiveOpen=$autoActiveOpen) " +
                ",autoActiveMaxDay=${autoActiveMaxDay}" +
                ",activeDialogUrl=${activeDialogUrl}"

    }

}
