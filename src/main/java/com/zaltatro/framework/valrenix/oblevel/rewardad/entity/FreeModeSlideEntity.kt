/*
 * Models a nested response: status and error code around timestamped ads, each with image, title,
 * start and end times, entrance and a jump type with URL.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * Every property here and in the nested classes has a default, so each class can be built with no
 * arguments.
 */
data class FreeModeSlideEntity(
        val data: Data = Data(),
        val error_code: Int = 0,
        val status: Int = 0
) : PtcBaseEntity {
    data class Data(
            val ads: List<Ad> = listOf(),
            val timestamp: Int = 0
    ) : PtcBaseEntity {
        data class Ad(
                val id: Int = 0,
                val image: String = "",
                val title: String = "",
                val start_time: Long = 0L,
                val end_time: Long = 0L,
                val entrance: String = "",
                val common_info: Info = Info()
        ) : PtcBaseEntity {
            data class Info(
                    val jumpType: String = "",
                    val unifiedUrl: String = ""
            ) : PtcBaseEntity
        }
    }
}
