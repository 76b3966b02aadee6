/*
 * Holds one page of feed items parsed by Gson, plus the next_page string from the same response.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoFeedData : INoProguard {
    @SerializedName("list")
    var list: List<CylevelVideoFeedItem>? = null

    @SerializedName("next_page")
    var nextPage: String? = null

    /**
     * Never returns null: a missing or null list gives an empty list.
     */
    fun items(): List<CylevelVideoFeedItem> {
        return list.orEmpty()
    }
}
