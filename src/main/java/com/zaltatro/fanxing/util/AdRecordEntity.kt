/*
 * Holds one ad's id and its exposure count, as a PtcBaseEntity.
 */
package com.zaltatro.fanxing.util

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class AdRecordEntity : PtcBaseEntity {
    var adId: String? = ""
    var exposureNum = 0

    override fun toString(): String {
        return "AdRecordEntity(adId=$adId, exposureNum=$exposureNum)"
    }
}
