/*
 * File-private value holding a mix id, a view id and a top coordinate.
 */
package com.zaltatro.android.app.nplayer.card

private data class BottomAnchorState(
    val mixId: Long,
    val viewId: Int,
    val top: Int,
)
