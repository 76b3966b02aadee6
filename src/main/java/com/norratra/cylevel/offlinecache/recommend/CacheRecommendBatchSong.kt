package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐批次中的 song 项封装。
 */
internal data class CacheRecommendBatchSong(
    val mixId: Long,
    val algPath: String,
    val startTimeMs: Long,
    val state: SongState = SongState.PENDING,
) {
    /**
     * 投影为 RecommendItem（日志名 CacheRecommendSongInfo）。
     */
    fun toRecord(): RecommendItem = RecommendItem(
        mixId = mixId,
        algPath = algPath,
        startTimeMs = startTimeMs
    )
}
