/*
 * Gson model of one page of a video list, filled through the SerializedName keys.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelUserVideoListData : INoProguard {
    @SerializedName("list")
    private var list: List<CylevelUserVideoListItem>? = null

    @SerializedName("next_cursor")
    private var nextCursor: String? = null

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("has_more")
    private var hasMore: Int = 0

    /**
     * Returns an empty list where the JSON had no list, so callers can loop without null checks;
     * getList still returns the raw null.
     */
    fun items(): List<CylevelUserVideoListItem> = list.orEmpty()

    fun getList(): List<CylevelUserVideoListItem>? = list

    fun setList(value: List<CylevelUserVideoListItem>?) {
        list = value
    }

    fun getNextCursor(): String? = nextCursor

    fun setNextCursor(value: String?) {
        nextCursor = value
    }

    fun getHasMore(): Int = hasMore

    fun setHasMore(value: Int) {
        hasMore = value
    }
}
