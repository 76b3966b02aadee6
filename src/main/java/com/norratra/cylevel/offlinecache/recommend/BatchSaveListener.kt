/*
 * Tracks per-song save results for one recommendation batch and decides, after each song, whether
 * the batch is saved, stale or must be retried. Each listener captures the processor sequence and
 * batch current at its creation. resolveStatus compares these against CacheRecommendBatchProcessor
 * and records completion through BatchValidator.updateBatch. onComplete hands checkAndSave to the
 * processor's executor, which resumes the stored batch if songs remain or finishes it otherwise.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.offlinecache.recommend.CacheRecommendDownloadManager.BatchListener
import com.norratra.cylevel.offlinecache.recommend.CacheRecommendDownloadManager.BatchSaveOutcome

class BatchSaveListener internal constructor(
        private val expectedSeq: Long,
        private val batch: RecommendBatch
) : BatchListener {

    override fun resolveStatus(song: KGSong): BatchSaveOutcome {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(song, this, 190696549247511L)
            if (proxyResult.isSupported) {
                return proxyResult.result as BatchSaveOutcome
            }
        }
        // If the processor has moved to another sequence or batch, the stored batch is left
        // untouched.
        if (CacheRecommendBatchProcessor.currentSeq != expectedSeq ||
                CacheRecommendBatchProcessor.currentBatchId != batch.batchId
        ) {
            return BatchSaveOutcome.STALE
        }
        // pickLatest receives the stored copy and marks this song only if that copy still matches
        // the captured response.
        val updated = BatchValidator.updateBatch(batch.batchId) { existing ->
            pickLatest(batch, song, existing)
        }
        val completed = updated?.songs?.any {
            it.mixId == song.mixId && it.state == SongState.COMPLETED
        } == true
        if (completed && DebugLog.anyLogEnabled) {
            val done = updated?.songs?.count { it.state == SongState.COMPLETED } ?: 0
            val total = updated?.songs?.size ?: 0
            DebugLog.logDebugPair("CacheRecommend",
                    "[song_success] batchId=${batch.batchId}, mixId=${song.mixId}, songName=${song.songName.orEmpty()}, artistName=${song.artistName.orEmpty()}, ${batch.mode.describe()}, progress=$done/$total")
        }

        // A stored batch whose rawResponse changed was replaced, so it is STALE. A null update is
        // retried only while the batch id is still listed. For example, if the song is not
        // completed and the response is unchanged, the result is RETRY.
        return when {
            completed -> BatchSaveOutcome.SAVED
            updated != null && updated.rawResponse != batch.rawResponse ->
                BatchSaveOutcome.STALE
            updated == null -> if (BatchValidator.getBatches().any { it.batchId == batch.batchId }) {
                BatchSaveOutcome.RETRY
            } else {
                BatchSaveOutcome.STALE
            }
            else -> BatchSaveOutcome.RETRY
        }
    }

    override fun onComplete() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 190700844215312L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Runs checkAndSave on the processor's executor rather than on the caller's thread.
        CacheRecommendBatchProcessor.getExecutor().execute {
            checkAndSave(expectedSeq, batch)
        }
    }

    companion object {

        private fun pickLatest(
                batch: RecommendBatch,
                song: KGSong,
                current: RecommendBatch
        ): RecommendBatch {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy3Arg(batch, song, current, null, 190705139182609L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as RecommendBatch
                }
            }
            // Returning current unchanged on a response mismatch makes resolveStatus report STALE.
            return if (current.rawResponse == batch.rawResponse) {
                current.markSongCompleted(song.mixId)
            } else {
                current
            }
        }

        private fun checkAndSave(seq: Long, batch: RecommendBatch) {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy2Arg(seq, batch, null, 190709434149906L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            // The same sequence and batch check as resolveStatus, repeated because the executor
            // may run after the processor has moved on.
            if (CacheRecommendBatchProcessor.currentSeq != seq ||
                    CacheRecommendBatchProcessor.currentBatchId != batch.batchId
            ) return

            // The current batch is cleared before resuming or finishing. A batch missing from
            // BatchValidator counts as done and goes to finishBatch.
            CacheRecommendBatchProcessor.setCurrentBatch(null)
            val latest = BatchValidator.getBatches().firstOrNull { it.batchId == batch.batchId }
            if (latest != null && !latest.allSongsCompleted()) {
                CacheRecommendBatchProcessor.resumeBatch(latest)
            } else {
                CacheRecommendBatchProcessor.finishBatch()
            }
        }
    }
}
