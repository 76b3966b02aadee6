/*
 * Payload listing ad items and a timestamp; getLiveSelectionEntity reads only the first ad.
 */
package com.zaltatro.fanxing.tingtab

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class HomeAggregateCardDataEntity : PtcBaseEntity{
    val ads = mutableListOf<HomeAggregateCardAdsEntity>()
    var timestamp: Int = 0
}
