/*
 * Pairs a timestamp with a list of capsule infos as one immutable value.
 */
package com.zaltatro.android.app.nplayer.view

import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol

internal data class CapsuleCacheEntry(
    val timestamp: Long,
    val infos: List<NPlayerRecommendCapsuleProtocol.CapsuleInfo>
)
