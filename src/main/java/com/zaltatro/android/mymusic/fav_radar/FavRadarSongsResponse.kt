/*
 * Gson response for the radar song request; FavRadar reads data's song list.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class FavRadarSongsResponse(
    val data: Data?,
    val errcode: Int,
    val errmsg: String,
    val status: Int
) : PtcBaseEntity
