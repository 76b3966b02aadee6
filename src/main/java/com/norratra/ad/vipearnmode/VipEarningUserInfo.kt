/*
 * Identifies the user in requests; the userId property is written to JSON as "musicId".
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

data class VipEarningUserInfo(
    @SerializedName("musicId")
    val userId: String = ""
) {

}
