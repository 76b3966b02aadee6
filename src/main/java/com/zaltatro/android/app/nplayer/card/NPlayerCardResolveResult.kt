/*
 * Outcome of one resolve, holding the request token, the chosen card or null, and the provider
 * type.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardResolveResult(
    val token: NPlayerCardRefreshToken,
    private val reason: NPlayerCardResolveReason,
    val card: NPlayerCardSpec?,
    private val providerType: String?,
    private val fromCache: Boolean,
)
