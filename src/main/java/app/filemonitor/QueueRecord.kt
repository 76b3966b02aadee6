package app.filemonitor

/**
 * One row of the saved play queue: the song's queue key (mix id), its hash (md5) and its short
 * JSON (data). Equality over all three lets the pending-save deque skip duplicates.
 */
data class QueueRecord(val mixId: String, val md5: String, val data: String)
