/*
 * Request body for the popup config: the user under "user", plus a source that defaults to 0.
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

data class GetUserPopupConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null,
    @SerializedName("source")
    val source: Int = 0
) {

}
