/*
 * Immutable record that ties a string id and action to a Long date, typed as a PtcBaseEntity.
 */
package com.zaltatro.android.recommend.songcard

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class SongCardRecSource(
    val id: String,
    val action: String,
    val date: Long,
) : PtcBaseEntity
