package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * The user's VIP earning mode config as GetUserConfig answers it: the same two values
 * UpdateUserConfig writes.
 */
data class VipEarningModeConfig(
    @SerializedName("adMainConfig")
    val adMainConfig: Int = 0,
    @SerializedName("doNotDisturb")
    val doNotDisturb: Int = 0
)
