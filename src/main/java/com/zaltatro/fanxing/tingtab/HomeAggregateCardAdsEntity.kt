/*
 * One ad item of the home aggregate card, with snake_case JSON keys mapped by annotations.
 */
package com.zaltatro.fanxing.tingtab

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class HomeAggregateCardAdsEntity :PtcBaseEntity{
    var id: Int = 0
    var title: String? = ""
    @SerializedName("module_id")
    var moduleId: String? = ""
    @SerializedName("fanxing_data")
    var fanxingData: LiveSelectionEntity? = null
}
