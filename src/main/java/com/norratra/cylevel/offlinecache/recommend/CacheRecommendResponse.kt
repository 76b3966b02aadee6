/*
 * Holds a recommendation response with its flags, songs, optional raw JSON and received mix ids,
 * which default to the songs' ids.
 */
package com.norratra.cylevel.offlinecache.recommend

internal data class CacheRecommendResponse(
    val enabled: Boolean,
    val successful: Boolean,
    val songInfos: List<RecommendItem>,
    val rawJson: String? = null,
    val receivedMixIds: List<Long> = songInfos.map { it.mixId }
) {
    companion object {
        /**
         * Stands for a failed fetch, so RecommendBatch.create returns null for it.
         */
        fun empty(): CacheRecommendResponse = CacheRecommendResponse(
            enabled = true,
            successful = false,
            songInfos = emptyList()
        )
    }
}
