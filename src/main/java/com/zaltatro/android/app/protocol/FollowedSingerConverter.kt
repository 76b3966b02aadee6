package com.zaltatro.android.app.protocol

import com.zaltatro.common.userCenter.FollowedSingerInfo

/**
 * Turns one followed user of the relation follow list into the FollowedSingerInfo the followed
 * singer pages hold: user id, nickname, avatar and singer id (0 when the user is no singer).
 */
object FollowedSingerConverter {

    @JvmStatic
    fun convert(info: FollowUserProtocol.FollowUserInfo): FollowedSingerInfo {
        val singerInfo = FollowedSingerInfo()
        singerInfo.setUserId(info.getUserId())
        singerInfo.setNickname(info.getNickName())
        singerInfo.setPic(info.getPic())
        singerInfo.setSingerId(info.getSingerId() ?: 0L)
        return singerInfo
    }
}
