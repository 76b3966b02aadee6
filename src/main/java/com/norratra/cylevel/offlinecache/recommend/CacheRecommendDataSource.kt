package com.norratra.cylevel.offlinecache.recommend

internal interface CacheRecommendDataSource {

    /**
     * Blocking fetch that returns the response directly, with no callback.
     */
    fun fetch(request: RecommendRequest): CacheRecommendResponse
}
