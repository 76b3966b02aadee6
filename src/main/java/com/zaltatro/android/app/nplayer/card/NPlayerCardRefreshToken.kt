/*
 * Identifies one card request by its mix id and its request sequence number.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardRefreshToken(
    val mixId: Long,
    val sequence: Long,
)
