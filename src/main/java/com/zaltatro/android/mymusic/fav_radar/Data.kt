/*
 * Wraps a nullable song_list, so callers must handle both null and empty lists.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class Data(
    val song_list: List<Song>?
): PtcBaseEntity
