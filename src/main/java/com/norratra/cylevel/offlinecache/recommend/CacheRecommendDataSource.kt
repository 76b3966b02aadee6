package com.norratra.cylevel.offlinecache.recommend

interface CacheRecommendDataSource {

    /**
     * Blocking fetch that returns the response directly, with no callback.
     */
    fun fetch(request: RecommendRequest): CacheRecommendResponse
}
