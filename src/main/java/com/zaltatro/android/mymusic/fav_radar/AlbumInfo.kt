/*
 * Immutable album record as a PtcBaseEntity, keeping category and is_publish as raw Int codes.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class AlbumInfo(
    val album_id: Int,
    val album_name: String,
    val category: Int,
    val cover: String,
    val is_publish: Int,
    val publish_date: String
) : PtcBaseEntity
