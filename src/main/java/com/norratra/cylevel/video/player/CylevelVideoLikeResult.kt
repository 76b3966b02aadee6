/*
 * Body of the like and unlike responses; Gson reads the err_code key into errCode.
 */
package com.norratra.cylevel.video.player

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

internal data class CylevelVideoLikeResult(
    val status: Int = 0,
    @SerializedName("err_code") val errCode: Int = 0,
    val msg: String = "",
    val islike: Int = 0
) : INoProguard {
    /**
     * Only islike == 1 means liked, so 0, 2 or any other value gives false.
     */
    fun isLike(): Boolean {
        return islike == 1
    }
}
