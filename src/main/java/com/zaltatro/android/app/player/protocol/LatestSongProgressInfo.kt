package com.zaltatro.android.app.player.protocol

/**
 * 用户最近歌曲的处理进度信息
 *
 * @param progressStatus 处理状态
 * @param estimatedCostSec 预计耗时（秒）
 * @param remainingSec 剩余时间（秒）
 * @param progressPercent 进度百分比
 * @param ugcId UGC歌曲ID
 * @param toast 提示文案
 */
data class LatestSongProgressInfo(
    val progressStatus: Int = -1,
    val estimatedCostSec: Long = 0L,
    val remainingSec: Long = 0L,
    val progressPercent: Int = 0,
    val ugcId: String = "",
    val toast: String = ""
)
