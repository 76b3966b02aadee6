package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * Answer of GetUserPopupConfig, passed to the host's callback as parsed.
 */
data class GetUserPopupConfigRsp(
    @SerializedName("retCode")
    val retCode: Int = 0,
    @SerializedName("errMsg")
    val errorMsg: String? = null
)
