package com.norratra.ad.tmead.core.madmodel

/**
 * An app-activation (or mini game) task: the app to open, what it shows and what it rewards.
 * The pulled task list fills it from its records (parseTaskRsp); an ad carries one as JSON in its
 * custom param's "active_task" (parseTaskInfo), read by these same names.
 */
data class TaskInfo(
    /** Seconds the app must be used for the reward. */
    var rewardTime: Int? = null,
    var taskStatus: Int? = null,
    var adId: String? = null,
    var customParam: String? = null,
    var playTime: Int? = null,
    /** The app the task opens; an empty name makes the task invalid. */
    var pkgName: String? = null,
    var appName: String? = null,
    var sign: String? = null,
    var timestamp: Long? = null,
    var playUrl: String? = null,
    var title: String? = null,
    var expireTime: Long? = null,
    var md5: String? = null,
    var subTitle: String? = null,
    var buttonText: String? = null,
    var finishedRewardToast: String? = null,
    var picUrl: String? = null,
    var widthPx: Int? = null,
    var heightPx: Int? = null,
    var adType: Int? = null,
    var extInfo: String? = null,
    var effectType: Int? = null,
    var landingPageUrl: String? = null,
    var logo: String? = null,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var deepLink: String? = null,
    var desc: String? = null,
    var promptInfo: PromptInfo? = null
) {
    var taskId: String? = null

    /** The token the reward report carries back. */
    var verifyStr: String? = null
    var rewardContentText: String? = null
    var rewardGold: Int? = null

    /** The slot the task was shown in. */
    var posId: String? = null

    /** The window (seconds) in which the task counts; both must be set. */
    var startTime: Long? = null
    var endTime: Long? = null

    /** 0: an installed app does not count again. */
    var reInstallType: Int? = null
    var wechatAppId: String? = null
    var wxAppUsername: String? = null
    var wxAppPath: String? = null
    var wxAppToken: String? = null
    var wxAppTraceData: String? = null
}
