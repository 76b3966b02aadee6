/*
 * Holds the like text and numeric like status for AI DJ entities, which subclasses such as
 * AIDJBaseInfo inherit.
 */
package com.zaltatro.common.player.fxplayer.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * 智能dj喜欢状态字段
 */
open class AIDJLike : PtcBaseEntity {

    companion object {
        // 点赞状态：1喜欢
        @JvmStatic
        val LIKE_STATUS_ON: Int = 1
    }

    /*
     * 喜欢文案
     */
    var likeDesc: String? = null

    /*
     * 喜欢状态
     */
    var likeStatus: Int = 0
}
