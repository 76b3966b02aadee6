/*
 * Gson fills one video ad record from JSON, and SerializedName maps keys such as start_time,
 * adtype and video_duration onto their Kotlin property names.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * As a data class, equals and hashCode compare all fourteen properties, and the three Int fields
 * default to 0 when built from Kotlin.
 */
data class VideoBean(
    val unifiedUrl: String,
    val id: Int = 0,
    val redirect: String,
    val displayBar: Int = 0,
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("end_time")
    val endTime: String,
    @SerializedName("adtype")
    val adType: String,
    val admaster: String,
    val title: String,
    val content: String,
    val video: String,
    @SerializedName("video_h265")
    val videoH265: String,
    val btncontent: String,
    @SerializedName("video_duration")
    val videoTime: Int = 0
) : PtcBaseEntity
