/*
 * Holds one play_count_v2 row and converts between it and the provider's formats: the cursor
 * constructor reads columns by name, and toContentValues writes the same four columns back.
 */
package playcount

import android.content.ContentValues
import android.database.Cursor

class PlayCountRecord(
    private val userId: Long,
    private val mixId: Long,
    private val total: Long,
    private val isCloud: Boolean = true,
) {
    /**
     * Expects a cursor positioned on a row that holds all four columns, and is_cloud counts as
     * true only when it is stored as 1.
     */
    constructor(cursor: Cursor) : this(
        userId = cursor.getLong(cursor.getColumnIndex(PlayCountContract.Schema.USER_ID)),
        mixId = cursor.getLong(cursor.getColumnIndex(PlayCountContract.Schema.MIX_ID)),
        total = cursor.getLong(cursor.getColumnIndex(PlayCountContract.Schema.TOTAL)),
        isCloud = cursor.getInt(cursor.getColumnIndex(PlayCountContract.Schema.IS_CLOUD)) == 1,
    )

    fun getMixId(): Long = mixId

    fun getTotal(): Long = total

    fun getUserId(): Long = userId

    fun toContentValues(): ContentValues =
        ContentValues().apply {
            put(PlayCountContract.Schema.USER_ID, userId)
            put(PlayCountContract.Schema.MIX_ID, mixId)
            put(PlayCountContract.Schema.TOTAL, total)
            // Stores the flag as 1 or 0 to match the INTEGER column.
            put(PlayCountContract.Schema.IS_CLOUD, if (isCloud) 1 else 0)
        }
}
