/*
 * Exposes reading and clearing of stored playback positions, keyed by a play sequence, by passing
 * each call straight to PlayPositionCache.
 */
package com.norratra.ad.integration.util

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.storage.PlayPositionCache

/**
 * 提供视频播放位置的读取和清除接口
 */
@Keep2
object OuterVideoCacheUtil {
    fun getPlayPosition(playSeq: String?): Long {
        return PlayPositionCache.getPosition(playSeq)
    }

    fun clearPosition(playSeq: String?) {
        PlayPositionCache.removePosition(playSeq)
    }
}
