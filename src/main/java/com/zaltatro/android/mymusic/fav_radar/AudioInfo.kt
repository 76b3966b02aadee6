/*
 * Holds one track's audio metadata as immutable values, repeating the bitrate, file size, hash and
 * duration fields for each suffix variant, and is typed as a PtcBaseEntity.
 */
package com.zaltatro.android.mymusic.fav_radar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

/**
 * Not every group covers every suffix: bitrate has no 320 field, and extname exists only in plain
 * and super forms.
 */
data class AudioInfo(
    val bitrate: Int,
    val bitrate_flac: Int,
    val bitrate_high: Int,
    val bitrate_super: Int,
    val extname: String,
    val extname_super: String,
    val filesize: Int,
    val filesize_320: Int,
    val filesize_flac: Int,
    val filesize_high: Int,
    val filesize_super: Int,
    val hash: String,
    val hash_320: String,
    val hash_flac: String,
    val hash_high: String,
    val hash_super: String,
    val timelength: Int,
    val timelength_320: Int,
    val timelength_flac: Int,
    val timelength_high: Int,
    val timelength_super: Int,
) : PtcBaseEntity
