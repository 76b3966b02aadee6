package com.norratra.ad.feedlayout

/**
 * @Description 信息流整体奖励
 **/
data class FeedAdKbReward(
    val uId: Long?,
    val uNum: Int?,
    val strName: String?,
    val strIcon: String?,
    val uType: Int?,
    val lPrice: Long?,
    val mExData: Map<String, Any>?,
    val uState: Int?,
    val uTaskId: Long?
)
