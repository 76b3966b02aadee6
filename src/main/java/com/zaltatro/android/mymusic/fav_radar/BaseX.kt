/*
 * Holds an immutable PtcBaseEntity record of audio, album and author ids with song name, language
 * and publish date; all sixteen properties are non-null and feed equals, hashCode and copy.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class BaseX(
    val album_audio_id: Int,
    val album_id: Int,
    val album_name: String,
    val audio_group_id: Int,
    val audio_id: Int,
    val author_name: String,
    val big_pack_id: Int,
    val final_id: Int,
    val is_hot: Int,
    val is_publish: Int,
    val language: String,
    val publish_date: String,
    val similar_audio_id: Int,
    val songname: String,
    val version: Int,
    val wide_audio_id: Int
): PtcBaseEntity
