package com.zaltatro.android.app.nplayer.card

import rx.Observable

/**
 * Supplies cards for the type from getType(); loadCard gives a single result, while observeCards
 * emits later changes for the same context.
 */
interface NPlayerCardProvider {
    /**
     * Card type handled by this provider.
     */
    val type: String

    /**
     * Load a card for current context.
     *
     * @return null when no card should be shown
     */
    fun loadCard(context: NPlayerCardContext): NPlayerCardSpec?

    /**
     * Observe card changes for current context.
     */
    fun observeCards(context: NPlayerCardContext): Observable<NPlayerCardSpec?>

    /**
     * Whether this provider accepts the card in the given context.
     */
    fun accepts(context: NPlayerCardContext, card: NPlayerCardSpec): Boolean
}
