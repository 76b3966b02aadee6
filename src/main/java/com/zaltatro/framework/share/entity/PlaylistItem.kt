/*
 * Pairs a playlist's global_collection_id and id strings with its Info record.
 */
package com.zaltatro.framework.share.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class PlaylistItem(
    val global_collection_id: String,
    val id: String,
    val info: Info
) : PtcBaseEntity
