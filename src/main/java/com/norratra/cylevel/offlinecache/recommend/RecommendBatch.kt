/*
 * Models one batch of recommended songs to cache. create turns an enabled, successful response
 * into a batch of unique positive mix ids, limited to maxSongCount. markSongCompleted returns an
 * immutable copy as each song finishes. allSongsCompleted reports when every song in a non-empty
 * batch is done.
 */
package com.norratra.cylevel.offlinecache.recommend

import math.MathUtils2
import java.util.UUID

internal data class RecommendBatch(
    val batchId: String,
    val trigger: BatchTrigger,
    val createdAt: Long,
    val mode: CacheRecommendPersistedMode,
    val rawResponse: String,
    val songs: List<CacheRecommendBatchSong>,
    val phase: BatchPhase = BatchPhase.DOWNLOADING,
    val cleanupFileIds: List<Long> = emptyList()
) {
    fun allSongsCompleted(): Boolean {
        // The emptiness check matters because all() is true on an empty list, and a batch without
        // songs must not count as finished.
        return songs.isNotEmpty() && songs.all { it.state == SongState.COMPLETED }
    }

    fun markSongCompleted(mixId: Long): RecommendBatch {
        // Non-positive ids are ignored, and create never admits them into a batch.
        if (mixId <= 0L) {
            return this
        }
        var changed = false
        val updated = songs.map { song ->
            if (song.mixId == mixId && song.state != SongState.COMPLETED) {
                changed = true
                song.copy(state = SongState.COMPLETED)
            } else {
                song
            }
        }
        // The same instance is returned when the id is absent or already completed, so no copy is
        // made.
        return if (changed) {
            copy(songs = updated)
        } else {
            this
        }
    }

    override fun toString(): String =
        "CacheRecommendBatch(batchId=$batchId, trigger=$trigger, createdAt=$createdAt, mode=$mode, " +
            "rawResponse=$rawResponse, songs=$songs, phase=$phase, cleanupFileIds=$cleanupFileIds)"

    companion object {
        fun create(
            trigger: BatchTrigger,
            mode: CacheRecommendPersistedMode,
            response: CacheRecommendResponse,
            maxSongCount: Int,
            createdAt: Long = System.currentTimeMillis(),
            batchId: String = UUID.randomUUID().toString()
        ): RecommendBatch? {
            if (!response.enabled || !response.successful) {
                return null
            }
            // Example: ids 7, 0, 7, 9, 4 with a limit of 2 keep 7 and 9, in response order.
            val selected = response.songInfos
                .asSequence()
                .filter { it.mixId > 0L }
                .distinctBy { it.mixId }
                .take(MathUtils2.atLeast(maxSongCount, 1))
                .toList()
            if (selected.isEmpty()) {
                return null
            }
            return RecommendBatch(
                batchId = batchId,
                trigger = trigger,
                createdAt = createdAt,
                mode = mode.normalized(),
                rawResponse = response.rawJson ?: "",
                songs = selected.map {
                    CacheRecommendBatchSong(
                        mixId = it.mixId,
                        algPath = it.algPath,
                        startTimeMs = it.startTimeMs
                    )
                }
            )
        }
    }
}
