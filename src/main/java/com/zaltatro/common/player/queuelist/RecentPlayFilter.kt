/*
 * Decides whether the new recent-play behaviour applies to a queue. The queue's musicLinkSource
 * must be in a fixed set, and a sampled config flag, read once and then cached, must be on.
 * isValidQueueInfo separately rejects rank queues whose rankId or dependType is zero.
 */
package com.zaltatro.common.player.queuelist

import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo
import com.zaltatro.common.utils.SystemUtils
import kotlin.jvm.JvmStatic

/**
 * 近期播放过滤器
 */
object RecentPlayFilter {
    // 缓存灰度结果
    private var cachedNewRecentPlay: Boolean? = null
    private var validQueueTypes = setOf(
        1010,
        1011,
        1013,
        1017,
        1018,
        1016,
        1021,
        1025,
        1027,
        1023,
        1066
    )

    /**
     * 判断是否启用新最近播放功能
     *
     * @param queueInfoEntity 队列信息实体
     * @return 是否启用新最近播放
     */
    @JvmStatic
    fun isNewRecentPlayEnabled(queueInfoEntity: QueueInfoEntity?): Boolean {
        // 1. 检查队列类型是否支持
        if (queueInfoEntity != null && !validQueueTypes.contains(queueInfoEntity.musicLinkSource)) {
            // A null entity skips the type check and goes straight to the flag.
            return false
        }
        // 2. 检查灰度开关
        return cachedNewRecentPlay ?: SystemUtils.isPickedByMid(ConfigKey("listen.sample.new_recently_play")).also {
            // After the first call, the cached value is reused even if the config later changes.
            cachedNewRecentPlay = it
        }
    }

    /**
     * 验证队列信息是否有效
     */
    fun isValidQueueInfo(queueInfoEntity: QueueInfoEntity): Boolean {
        // 排行榜场景需要验证 rankId 和 dependType
        if (queueInfoEntity.musicLinkSource == 1018) {
            // A 1018 queue that is not a RankQueueInfo counts as valid.
            if (queueInfoEntity is RankQueueInfo) {
                if (queueInfoEntity.rankId == 0 || queueInfoEntity.dependType == 0) {
                   return false
                }
            }
        }
        return true
    }
}
