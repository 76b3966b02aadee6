/*
 * Describes how one slot requests ads: the slot id, a list of platform entries and a request mode
 * that defaults to 1, all bound to JSON keys by Gson.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

@KeepSignature
class AdStrategyConfig {

    @SerializedName("posId")
    var slotId: String = ""

    @SerializedName("adPlatforms")
    var strategies: MutableList<AdNetworkEntry>? = null

    @SerializedName("requestMode")
    var requestMode: Int = 1

    fun copy(): AdStrategyConfig {
        return AdStrategyConfig().also {
            it.slotId = slotId
            // Copies the list but shares its AdNetworkEntry objects, so editing an entry through
            // the copy also changes the original; a null list stays null.
            it.strategies = strategies?.let { it1 -> ArrayList(it1) }
            it.requestMode = requestMode
        }
    }

    override fun toString(): String {
        return "AdStrategyConfig(slotId='$slotId', strategies=$strategies, requestMode=$requestMode)"
    }
}
