/*
 * Groups AdRecordEntity items under one timestamp; the list starts empty and is filled in place,
 * since the reference itself cannot be reassigned.
 */
package com.zaltatro.fanxing.util

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class CardAdRecordEntity : PtcBaseEntity {
    var timestamp: Long = 0

    val adRecordList: MutableList<AdRecordEntity> = ArrayList(0)

    override fun toString(): String {
        return "CardAdRecordEntity(timestamp=$timestamp, adRecordList=$adRecordList)"
    }
}
