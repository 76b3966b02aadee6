package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐模式类型：默认模式（只带播放模式）、推荐模型（带模型名）、听歌模式（带模式 id）。
 */
internal enum class ModeType {
    DEFAULT,
    RECOMMEND_MODEL,
    LISTEN_MODE,
}
