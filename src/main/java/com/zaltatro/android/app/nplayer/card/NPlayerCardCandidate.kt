/*
 * Pairs a card spec with its provider and an integer provider order.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardCandidate(
    val provider: NPlayerCardProvider,
    val providerOrder: Int,
    val card: NPlayerCardSpec,
)
