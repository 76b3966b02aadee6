/*
 * Parsed reply to the user config request. Fields missing from the JSON keep their defaults, and
 * only config is passed onward.
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.core.vipearnmode.VipEarningModeConfig

data class GetUserConfigRsp(
    @SerializedName("retCode")
    val retCode: Int = 0,
    @SerializedName("errMsg")
    val errorMsg: String? = null,
    @SerializedName("config")
    val config: VipEarningModeConfig? = null
) {

}
