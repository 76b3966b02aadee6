package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

/**
 * 第三方adn需要的id信息
 */
@KeepSignature
@Keep2
data class ThirdPartyMediaInfo(

    /**
     * 穿山甲的MediaId
     */
    @SerializedName("pangleMediumId")
    var pangleMediumId: String? = null
)
