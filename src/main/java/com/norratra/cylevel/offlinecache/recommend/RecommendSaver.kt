/*
 * Turns a parsed response into a stored batch. It reads the configured song limit and builds the
 * batch. When debugging, it logs received against selected ids. It then upserts the batch and
 * schedules processing only if the upsert succeeds.
 */
package com.norratra.cylevel.offlinecache.recommend

import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import math.MathUtils2

internal object RecommendSaver {
    private val limitKey = ConfigKey("listen.params.cylevel.cache_recommend_song_limit")

    private fun songLimit(): Int {
        val value = ConfigManager2.getInstance().getInt(limitKey, 5)
        // Non-positive config values fall back to 5 and larger ones are capped at 20, so 30 gives
        // 20 and 0 gives 5.
        return if (value > 0) MathUtils2.atMost(value, 20) else 5
    }

    fun createBatch(
        response: CacheRecommendResponse,
        trigger: BatchTrigger,
        mode: CacheRecommendPersistedMode
    ): RecommendBatch? {
        val limit = songLimit()
        val batch = RecommendBatch.create(
            trigger = trigger,
            mode = mode,
            response = response,
            maxSongCount = limit
        )
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(
                "CacheRecommend",
                "[receive] trigger=$trigger, ${mode.describe()}, " +
                    "limit=$limit, responseCount=${response.receivedMixIds.size}, " +
                    "responseMixIds=${response.receivedMixIds}, selectedCount=${batch?.songs?.size ?: 0}, " +
                    "selectedMixIds=${batch?.songs?.map { it.mixId } ?: emptyList<Long>()}"
            )
        }
        if (batch == null) {
            return null
        }

        // A null result means either no usable songs or a failed upsert, and processing is
        // scheduled only for a stored batch.
        if (BatchValidator.upsertBatch(batch)) {
            CacheRecommendBatchProcessor.scheduleProcessing()
            return batch
        }
        return null
    }
}
