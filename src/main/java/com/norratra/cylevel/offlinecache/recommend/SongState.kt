package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐批次中一首歌的缓存状态：待缓存、已缓存完成。
 */
internal enum class SongState {
    PENDING,
    COMPLETED,
}
