package com.norratra.ad.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 第三方接入的sdk信息
 */
@KeepSignature
data class ThirdPartyAccessInfo(
    @SerializedName("name")
    val advertiser: String = "",
    @SerializedName("switch")
    val switch: Boolean = false,
    @SerializedName("placementId")
    val placementId: String = "",
    @SerializedName("slotAdType")
    val slotAdType: Int? = 0
)
