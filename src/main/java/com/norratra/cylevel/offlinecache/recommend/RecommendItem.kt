/*
 * One recommended song parsed from a response item: mix id, algorithm path and start time.
 */
package com.norratra.cylevel.offlinecache.recommend

internal data class RecommendItem(
    val mixId: Long,
    val algPath: String,
    val startTimeMs: Long
) {
    override fun toString(): String =
        "CacheRecommendSongInfo(mixId=$mixId, algPath=$algPath, startTimeMs=$startTimeMs)"
}
