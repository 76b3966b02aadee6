/*
 * Immutable trace fields for a player song card, defaulting to nulls and an empty extra map.
 */
package com.zaltatro.android.app.nplayer.card

data class NPlayerCardTraceInfo(
    private val exposureElementId: String? = null,
    private val clickElementId: String? = null,
    private val clickName: String? = null,
    private val businessId: String? = null,
    private val extra: Map<String, String> = emptyMap(),
)
