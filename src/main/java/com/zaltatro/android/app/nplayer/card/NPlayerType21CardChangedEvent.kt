/*
 * Event carrying whether a card is present, plus an integer stage value.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerType21CardChangedEvent(
    val hasCard: Boolean,
    private val stage: Int,
)
