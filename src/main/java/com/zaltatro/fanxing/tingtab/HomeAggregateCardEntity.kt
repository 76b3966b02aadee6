/*
 * Top-level home aggregate card response that exposes its first ad as a LiveSelectionEntity.
 */
package com.zaltatro.fanxing.tingtab

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class HomeAggregateCardEntity : PtcBaseEntity {
    var data: HomeAggregateCardDataEntity? = null
    @SerializedName("error_code")
    var errorCode: Int = 0
    var status: Int = 0
    /**
     * Changes the first ad's fanxingData in place: id goes to adsId, errorCode to code, and status
     * as text to msg (status 1 gives "1"). Returns null if data, ads or fanxingData is missing.
     */
    fun getLiveSelectionEntity(): LiveSelectionEntity? {
        return data?.ads?.firstOrNull()?.let { it ->
            it.fanxingData?.apply {
                this.adsId = it.id
                this.code = errorCode
                this.msg = status.toString()
            }
        }

    }
}
