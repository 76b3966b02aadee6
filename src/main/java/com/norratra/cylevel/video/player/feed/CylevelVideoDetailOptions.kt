package com.norratra.cylevel.video.player.feed

/**
 * @property withVideo int 视频与专属歌词切换ui
 * @property withCollect int 收藏与是否入库控制
 * @property withPlay int 播放ui控制
 * @property withLike int 点赞ui控制
 */
data class CylevelVideoDetailOptions(
    val withVideo: Int = 0,
    val withCollect: Int = 0,
    val withPlay: Int = 0,
    val withLike: Int = 0
)
