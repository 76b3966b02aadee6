package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存记录模式信息，表示一首歌被推荐缓存时的模式。
 */
internal data class CacheRecommendRecordMode(
    val modeId: String,
    val modeName: String,
    val modeIconUrl: String?,
)
