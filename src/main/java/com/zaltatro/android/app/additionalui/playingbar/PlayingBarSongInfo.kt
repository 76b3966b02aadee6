/*
 * Immutable song data for the playing bar: a required mode plus optional name, singer, cover, mix
 * id and hash, each defaulting to null.
 */
package com.zaltatro.android.app.additionalui.playingbar

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

data class PlayingBarSongInfo(
    val mode: Int,
    val songName: String? = null,
    val singerName: String? = null,
    val coverUrl: String? = null,
    val mixId: Long? = null,
    val hash: String? = null
) : PtcBaseEntity
