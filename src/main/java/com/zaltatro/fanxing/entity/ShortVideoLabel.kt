package com.zaltatro.fanxing.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * Description:
 *  短视频标签
 */
data class ShortVideoLabel(
    var labelId: String?,
    var labelUrl: String?,
    var labelName: String?,
    var jumpLink: String?
): PtcBaseEntity
