/*
 * Holds the feed item list that Gson parses from a video detail response.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoDetailData : INoProguard {
    @SerializedName("list")
    var list: List<CylevelVideoFeedItem>? = null

    /**
     * Returns an empty list when the JSON had no list.
     */
    fun items(): List<CylevelVideoFeedItem> {
        return list.orEmpty()
    }
}
