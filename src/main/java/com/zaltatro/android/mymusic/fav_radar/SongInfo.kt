/*
 * Holds the song_info block of a Song; each property here is non-null, unlike Song's own fields.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class SongInfo(
    val __status: Int,
    val album_info: AlbumInfo,
    val audio_info: AudioInfo,
    val authors: List<Author>,
    val base: BaseX,
    val `class`: List<Clas>,
    val pic: Pic,
    val publish: Publish
) : PtcBaseEntity {

}
