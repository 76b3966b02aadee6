package com.zaltatro.android.app.nplayer.card

/**
 * 统一卡片候选项
 */
private data class NPlayerUnifiedSongCardCandidate(
    val order: Int,
    val card: NPlayerCardSpec,
)
