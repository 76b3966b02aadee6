/*
 * The winning card, together with its provider's type and list position.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardResolvedCandidate(
    val card: NPlayerCardSpec,
    val providerType: String,
    private val providerOrder: Int,
)
