/*
 * Request body for fetching the user's config, with userInfo written under "user".
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

data class GetUserConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null
)
