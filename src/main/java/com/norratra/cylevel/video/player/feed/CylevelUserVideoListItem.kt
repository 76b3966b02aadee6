/*
 * Gson model of a single list entry that carries only its mv_id, which stays 0 when the field is
 * absent.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelUserVideoListItem : INoProguard {
    @SerializedName("mv_id")
    private var mvId: Long = 0

    fun getMvId(): Long = mvId

    fun setMvId(value: Long) {
        mvId = value
    }
}
