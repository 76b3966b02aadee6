/*
 * Value-compared key that pairs a mix id with a scene string.
 */
package com.zaltatro.android.app.nplayer.card

internal data class NPlayerSongCardRequestKey(
    val mixId: Long,
    val scene: String,
)
