/*
 * Data class describing a player event: a player type, a numeric code checked against the
 * companion constants, and an optional Bundle that holds any extra code under KEY_EXTRA_CODE.
 */
package com.norratra.ad.core.player

import android.os.Bundle
import com.norratra.ad.annotation.Keep2

@Keep2
data class PlayerInfo(
    val playerType: Int,
    val code: Int,
    val extra: Bundle? = null
) {
    companion object {
        /**
         * extra bundle
         */
        const val KEY_EXTRA_CODE = "extra_code"

        const val CODE_UNKNOWN = 0
        /**
         * 网络原因导致视频无法播放
         */
        const val CODE_NETWORK_CAUSE_VIDEO_ERROR = 1

        /**
         * 视频播放错误，建议切流重试
         */
        const val RETRY_RESTART_VIDEO_CACHE = 1

        /**
         * 视频播放错误，建议在线视频重试
         */
        const val RETRY_PLAYBACK_ONLINE = 2
    }
}
