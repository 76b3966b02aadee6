/*
 * Saves per-user song-completion records through the app's ContentResolver and the end_play URI.
 * saveRecord looks for an existing row, then updates it or inserts a new one. A row is matched by
 * mix_id when that is positive, otherwise by a non-empty hash, each together with user_id. A
 * record with neither is always inserted. Any exception during the lookup or write is reported
 * through DebugLog and not rethrown.
 */
package app.endplay

import com.zaltatro.common.utils.DebugLog
import app.context2.AppState

/**
 * 记录听歌完成的工具类。
 */
object EndPlayRecorder {
    /**
     * 根据是否存在来更新[EndPlayRecord]
     */
    fun saveRecord(endPlayRecord: EndPlayRecord) {
        try {
            // Example: mixId 0 with hash "abc" is looked up by hash, while mixId 0 with an empty
            // hash skips the lookup and is inserted.
            val exists = when {
                endPlayRecord.mixId > 0 -> existsByMixId(endPlayRecord)
                endPlayRecord.hash.isNotEmpty() -> existsByHash(endPlayRecord)
                else -> false
            }
            if (exists) {
                updateRecord(endPlayRecord)
            } else {
                insertRecord(endPlayRecord)
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    fun insertRecord(endPlayRecord: EndPlayRecord) {
        AppState.getContext().contentResolver.insert(
            EndPlayContract.getUri(),
            EndPlayContract.getContentValues(endPlayRecord)
        )
    }

    /**
     * Returns false when the query yields no cursor; use closes the cursor after counting.
     */
    fun existsByHash(endPlayRecord: EndPlayRecord) =
        AppState.getContext().contentResolver.query(
            EndPlayContract.getUri(), null,
            "hash = ? AND user_id = ?",
            arrayOf(
                endPlayRecord.hash,
                endPlayRecord.userId.toString(),
            ),
            null
        )?.use {
            it.count > 0
        } ?: false

    fun existsByMixId(endPlayRecord: EndPlayRecord) =
        AppState.getContext().contentResolver.query(
            EndPlayContract.getUri(), null,
            "mix_id = ? AND user_id = ?",
            arrayOf(
                endPlayRecord.mixId.toString(),
                endPlayRecord.userId.toString(),
            ),
            null
        )?.use {
            it.count > 0
        } ?: false

    fun updateRecord(endPlayRecord: EndPlayRecord) {
        // Picks the key column the same way as saveRecord, and the selection here matches on that
        // column alone; with neither key, nothing is updated.
        when {
            endPlayRecord.mixId > 0 -> AppState.getContext().contentResolver.update(
                EndPlayContract.getUri(),
                EndPlayContract.getContentValues(endPlayRecord),
                "mix_id = ?",
                arrayOf(endPlayRecord.mixId.toString())
            )

            endPlayRecord.hash.isNotEmpty() -> AppState.getContext().contentResolver.update(
                EndPlayContract.getUri(),
                EndPlayContract.getContentValues(endPlayRecord),
                "hash = ?",
                arrayOf(endPlayRecord.hash)
            )

            else -> Unit
        }
    }
}
