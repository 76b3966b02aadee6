/*
 * Request body for updating the user's config: the user plus the adMainConfig and doNotDisturb
 * integers, each defaulting to 0.
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

data class UpdateUserConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null,
    @SerializedName("adMainConfig")
    val adMainConfig: Int = 0,
    @SerializedName("doNotDisturb")
    val doNotDisturb: Int = 0
) {

}
