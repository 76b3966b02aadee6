package com.zaltatro.common.player.fxplayer.entity

/**
 * 智能dj数据基础字段
 * 包括智能dj歌曲基础字段和播报歌曲基础字段
 */
class AIDJBaseInfo : AIDJLike() {

    /*
     * AI曲库推荐标签
     */
    var aiTitle: String? = null

    /*
     * 操作卡片标题
     */
    var aiSubTitle: String? = null

    /*
     * 提示时长
     */
    var aiToastTime: Int = 0

    /*
     * 使用后的提示文案
     */
    var usedTips: String? = null

    /*
     * 反馈页跳转链接
     */
    var feedbackJumpUrl: String? = null
}
