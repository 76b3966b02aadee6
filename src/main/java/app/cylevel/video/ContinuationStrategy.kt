package app.cylevel.video

import com.norratra.cylevel.video.player.api.VideoContinuationProvider

/**
 * 视频页续播策略：横滑到底后如何加载更多
 *
 * @property type 策略类型
 * @property targetUserId USER_VIDEO_LIST 时作者 id
 * @property targetVenusId USER_VIDEO_LIST 时作者 venusId
 * @property customProvider CUSTOM 时调用方自带的续播实现
 */
data class ContinuationStrategy @JvmOverloads constructor(
    val type: Type = Type.NONE,
    val targetUserId: String = "",
    val targetVenusId: String = "",
    val customProvider: VideoContinuationProvider? = null,
) {
    enum class Type {
        NONE,
        RECOMMENDATION,
        USER_VIDEO_LIST,
        CUSTOM,
    }
}
