/*
 * Holds one ad platform's settings for a slot, read by Gson, where several JSON keys differ from
 * the property names, such as mediumId for appId and requestAdTimeout for timeout.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@KeepSignature
class AdNetworkEntry(
    @SerializedName("name")
    var advertiser: String = "",
    @SerializedName("mediumId")
    var appId: String = "",
    @SerializedName("placementId")
    var placementId: String = "",
    @SerializedName("enable")
    var enable: Boolean = true,
    @SerializedName("priority")
    var priority: Int = 0,
    /**
     * 请求广告超时时间
     */
    @SerializedName("requestAdTimeout")
    var timeout: Long = 10000L
) {
    var tmePosId: String = ""
    var amsPosId: String = ""
    var amsAppId: String = ""
    /**
     * Copied from placementId only when the constructor runs, so a later assignment to
     * placementId, including one Gson makes after construction, leaves posId unchanged.
     */
    var posId: String = placementId

    override fun toString(): String {
        // Leaves out the four body properties.
        return "AdNetworkEntry(advertiser='$advertiser', appId='$appId', placementId='$placementId', enable=$enable, priority=$priority, timeout=$timeout)"
    }


}
