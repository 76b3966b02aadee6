/*
 * Media-level settings from the position config response: third-party media info, a list of
 * materials to preload and purchase info, each null unless set.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

@KeepSignature
@Keep2
data class MediumConfig(
    @SerializedName("thirdPartyMediaInfo")
    var thirdPartyMediaInfo: ThirdPartyMediaInfo? = null,
    @SerializedName("materialsPreload")
    val materialsPreload: List<String>? = null,
    @SerializedName("adPurchaseInfo")
    var adPurchaseInfo: String? = null
)
