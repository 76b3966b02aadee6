package com.zaltatro.android.app.nplayer.utils

/**
 * Decides whether a card result for the song with [mixId] may still be delivered (for example,
 * false once the player moved on to another song); results it rejects are dropped.
 */
interface AiInterpretationRequestGuard {
    fun canRequest(mixId: Long): Boolean
}
