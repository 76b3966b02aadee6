package com.norratra.ad.tmead.core.madmodel

/**
 * One slot of an ad answer: its result code and message, its ads, and the slot's values the sdk
 * copies onto each ad (see generateJsonBeanExt): splash rotation, pre-download and player choices,
 * exposure limits and the reward slot's texts and rewards.
 */
data class PosAdInfo(
    var ret: Int? = null,
    var msg: String? = null,
    /** The slot's own id (a joint slot's sub slot). */
    var posId: Long? = null,
    /** The ads answered for the slot. */
    var rptMsgAdInfo: List<AdInfo>? = null,
    var isAutoPlay: Int? = null,
    var previousSplashCount: Int? = null,
    var tmeSplashimes: Int? = null,
    var needShowAmsSplash: Int? = null,
    var operateSplashShow: Int? = null,
    var needSplashRotation: Int? = null,
    var splashRotationNum: Int? = null,
    var liveSplashRtb: Int? = null,
    var passSdkExpid: String? = null,
    var splashSortWeigth: String? = null,
    /** Which sources the slot takes, and its md5 below. */
    var sourceIdsCfg: String? = null,
    var sourceIdsCfgMd5: String? = null,
    /** 1: videos are pre-downloaded only in part (partPredownloadMs / partPredownloadMinSize). */
    var usePartPredownload: Int? = null,
    var partPredownloadMs: Long? = null,
    var partPredownloadMinSize: Long? = null,
    /** 1: play with the thumb player when it is loaded. */
    var useThumbPlayer: Int? = null,
    /** 1: fetch video through the p2p cdn. */
    var usePcdn: Int? = null,
    var expoCleanTime: Long? = null,
    var maxExpoCount: Int? = null,
    var position: Int? = null,
    var exposeLimitMinTime: Long? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var img: String? = null,
    var progressBarIcon: String? = null,
    var progressBarColor: String? = null,
    var progressBarTxt: String? = null,
    var browseTime: Int? = null,
    var rewardNumber: Int? = null,
    var posForm: Int? = null,
    var sdkPassthroughPosInfo: String? = null,
    var evvivoEnable: Int? = null,
    var browseRewardTime: Int? = null,
    var rewardType: Int? = null,
    var subtitleReachTimeTxt: String? = null,
    var subtitleHasDoneTxt: String? = null,
    var closeTipTxt: String? = null,
    var closeTipReachTimeTxt: String? = null,
    var mengcengPriorityShowTimes: Int? = null,
    var freemodePop: Int? = null,
    var rewardInfoList: List<RewardInfo>? = null
) {
    /** Advertiser ids whose ads may pop in free mode. */
    var freemodePopAdverIds: String? = null
    var multiAdType: Int? = null
}
