package app.cylevel.video

import android.os.Bundle

/**
 * 启动参数
 *
 * @property videoId 视频id
 * @property title 视频题目
 * @property extras 扩展数据
 * @property initialList 横滑首屏
 * @property shareSource 分享来源
 */
data class VideoParams(
    val videoId: String = "",
    val title: String = "",
    val extras: Bundle? = null,
    val initialList: VideoPageInitialList? = null,
    val shareSource: ShareSource = ShareSource.DEFAULT,
    val biPageSn: BiPageSource = BiPageSource.DEFAULT,
    val biContext: VideoPageBiContext = VideoPageBiContext(),
)
