package com.zaltatro.android.app.nplayer.utils

import android.view.View
import app.nplayer.card.NPlayerSongCardData

/**
 * Results of building a player song card for a song, keyed by the song's mixId (the one that was
 * requested): [onLoading] while there is no card to show yet, [onDataReady] with the built card
 * view and its data, [onError] when loading failed.
 */
interface AiInterpretationViewCallback {
    fun onLoading(mixId: Long)

    fun onDataReady(mixId: Long, cardView: View, data: NPlayerSongCardData)

    fun onError(mixId: Long, throwable: Throwable)
}
