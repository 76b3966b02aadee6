/*
 * Reads and writes play counts through the content resolver at PlayCountContract's URI. Records go
 * in as PlayCountRecord and come out as maps from mix id to total. upsertAll and save first query
 * for existing rows to choose between insert and update. upsertAll checks rows of the current user
 * from CommonEnvManager, while save matches the record's own user id.
 */
package playcount

import android.database.Cursor
import app.context2.AppState
import app.database.util.TableUtils
import app.user.CommonEnvManager
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.framework.database.DatabaseHelperV7

object PlayCountRepository {
    /**
     * Only a positive result is cached, so while the column is missing every call checks the
     * database again.
     */
    private var cachedMixIdColumn: Boolean? = null

    fun findPlayCountsForMusic(musicList: List<KGMusicForUI>): Map<Long, Long> {
        // Items that are not KGMusic are skipped, so the map can have fewer keys than the input
        // list.
        val mixIds = musicList.mapNotNull { (it as? KGMusic)?.mixId }
        return queryByMixIds(mixIds)
    }

    fun insertAll(records: List<PlayCountRecord>): Int {
        val contentValues = records.map { it.toContentValues() }.toTypedArray()
        val uri = PlayCountContract.Schema.getContentUri()
        return AppState.getContext().contentResolver.bulkInsert(uri, contentValues)
    }

    fun queryByMixIds(mixIds: List<Long>): Map<Long, Long> {
        // Ids are written into the SQL text rather than bound as arguments, e.g. [5, 9] gives
        // mix_id IN (5,9).
        val mixIdsArg = mixIds.joinToString(",")
        val whereClause = "${PlayCountContract.Schema.MIX_ID} IN (" + mixIdsArg + ") AND " +
            "${PlayCountContract.Schema.USER_ID} = ${CommonEnvManager.getUserId()}"
        val cursor: Cursor? = AppState.getContext().contentResolver.query(
            PlayCountContract.Schema.getContentUri(),
            null,
            whereClause,
            null,
            null,
        )
        // A linked map keeps cursor order, and a repeated mix_id keeps the last total read. A null
        // cursor gives an empty map.
        val result = linkedMapOf<Long, Long>()
        cursor?.use {
            // An exception while reading is printed, and the rows read so far are returned.
            try {
                while (it.moveToNext()) {
                    val record = PlayCountRecord(it)
                    result[record.getMixId()] = record.getTotal()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun upsertAll(records: List<PlayCountRecord>): Int {
        val mixIds = records.map { it.getMixId() }
        val existing = queryByMixIds(mixIds)
        val toInsert = mutableListOf<PlayCountRecord>()
        val toUpdate = mutableListOf<PlayCountRecord>()

        records.forEach { record ->
            if (existing.containsKey(record.getMixId())) {
                toUpdate.add(record)
            } else {
                toInsert.add(record)
            }
        }

        // Example: for ids 1 and 2 where only 2 exists, 1 is bulk-inserted and 2 is updated, and
        // the result adds the insert count to the update count.
        var affected = if (toInsert.isNotEmpty()) insertAll(toInsert) else 0
        toUpdate.forEach { record ->
            affected += update2(record)
        }
        return affected
    }

    fun getTotalForMix(mixId: Long): Long {
        val whereClause = "${PlayCountContract.Schema.MIX_ID} = ? AND " +
            "${PlayCountContract.Schema.USER_ID} = ${CommonEnvManager.getUserId()}"
        val cursor: Cursor? = AppState.getContext().contentResolver.query(
            PlayCountContract.Schema.getContentUri(),
            null,
            whereClause,
            arrayOf(mixId.toString()),
            null,
        )
        cursor?.use {
            // Only the first matching row is read, and no match gives 0.
            if (it.moveToFirst()) {
                return PlayCountRecord(it).getTotal()
            }
        }
        return 0
    }

    fun save(record: PlayCountRecord) {
        try {
            // A mix id of zero or less skips the existence check and goes straight to insert.
            // Errors from either path are printed, not thrown.
            if (record.getMixId() > 0 && exists(record)) {
                update2(record)
            } else {
                insert2(record)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insert2(record: PlayCountRecord) {
        val contentValues = record.toContentValues()
        AppState.getContext().contentResolver.insert(PlayCountContract.Schema.getContentUri(), contentValues)
    }

    fun checkMixIdColumn(): Boolean {
        if (cachedMixIdColumn == null) {
            val db = DatabaseHelperV7.getInstance(AppState.getContext()).readableDatabase
            if (!TableUtils.hasColumn(db, "play_count_v2", "mix_id")) {
                return false
            }
            cachedMixIdColumn = true
        }
        return cachedMixIdColumn == true
    }

    fun exists(record: PlayCountRecord): Boolean {
        val cursor: Cursor? = AppState.getContext().contentResolver.query(
            PlayCountContract.Schema.getContentUri(),
            null,
            "${PlayCountContract.Schema.MIX_ID} = ? AND ${PlayCountContract.Schema.USER_ID} = ?",
            arrayOf(record.getMixId().toString(), record.getUserId().toString()),
            null,
        )
        var count = 0
        cursor?.use {
            // The row count is the answer. No columns are read, and a null cursor counts as
            // absent.
            count = it.count
        }
        return count > 0
    }

    fun update2(record: PlayCountRecord): Int {
        val contentValues = record.toContentValues()
        // Returns the number of rows the provider reports as changed, which upsertAll adds to its
        // total.
        return AppState.getContext().contentResolver.update(
            PlayCountContract.Schema.getContentUri(),
            contentValues,
            "${PlayCountContract.Schema.MIX_ID} = ? AND ${PlayCountContract.Schema.USER_ID} = ?",
            arrayOf(record.getMixId().toString(), record.getUserId().toString()),
        )
    }
}
