package com.zaltatro.android.app.nplayer.utils

import app.nplayer.card.NPlayerSongCardData

/**
 * Taps on a player song card: [onCardClick] for the card itself (topic cards open, owner-work
 * cards swap), [onCardAction] for its action button.
 */
interface NPlayerSongCardClickListener {
    fun onCardClick(data: NPlayerSongCardData)

    fun onCardAction(data: NPlayerSongCardData)
}
