/*
 * Maintains and reads the links between mix ids and authors. syncAuthors compares the stored
 * author ids of one mix with those on an AlbumAudioEntity, then inserts, replaces or clears the
 * links using getAuthorIdsByMix and deleteByMixId. getAuthorsByMixIds and getAllSingers join the
 * links with local_author, so they only see authors that LocalAuthorDao has saved. Reads send a
 * complete SQL statement through the shared URI in place of the selection; writes use the content
 * URI. Every method catches its exceptions and returns what it has so far.
 */
package app.author

import android.content.ContentValues
import android.database.Cursor
import app.context2.AppState
import com.zaltatro.android.common.entity.SongClassification
import com.zaltatro.android.mymusic.model.AlbumAudioEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.IoCloseUtils

object SongAuthorLinkDao {

    /**
     * A non-positive albumAudioId is ignored. With no stored links and some authors, every author
     * is inserted. With stored links and no authors, all links are deleted. With stored links that
     * differ from the new list, the links are deleted and then reinserted.
     */
    fun syncAuthors(albumAudioEntity: AlbumAudioEntity) {
        if(albumAudioEntity.albumAudioId <= 0){
            return
        }
        try {
            val authorIds = getAuthorIdsByMix(albumAudioEntity.albumAudioId)
            val authors = albumAudioEntity.authors
            if (authorIds.isEmpty()) {
                //无作者,则添加
                if(authors == null || authors.isEmpty()){
                    return
                }
                val insertLinkContentValues = ArrayList<ContentValues>()
                authors.forEach { author ->
                    val values = ContentValues()
                    values.put(SongAuthorLinkContract.MIX_ID, albumAudioEntity.albumAudioId)
                    values.put(SongAuthorLinkContract.AUTHOR_ID, author.authorId)
                    // Each link's match time is the current time in milliseconds, read separately
                    // for each row.
                    values.put(SongAuthorLinkContract.MATCH_TIME, System.currentTimeMillis())
                    insertLinkContentValues.add(values)
                }

                if (insertLinkContentValues.isNotEmpty()) {
                    AppState.getContext().contentResolver.bulkInsert(SongAuthorLinkContract.getContentUri(), insertLinkContentValues.toTypedArray())
                }
            } else {
                //有作者,则替换更新
                val insertLinkContentValues = ArrayList<ContentValues>()
                if (authors == null || authors.isEmpty()) {
                    //无作者,清空
                    deleteByMixId(albumAudioEntity.albumAudioId)
                    return
                } else {
                    // Lists are compared by order and length. Stored [1, 2] against new [2, 1] is
                    // unequal, so the links are deleted and rewritten even though the set of ids
                    // is the same.
                    val oldList = authorIds.toList()
                    val newList = authors.map { it.authorId }.toList()
                    if(oldList == newList){
                        //无变化
                        return
                    }
                    // The delete and the following bulkInsert are separate calls, so an insert
                    // that throws leaves the mix with no links.
                    deleteByMixId(albumAudioEntity.albumAudioId)
                    authors.forEach { author ->
                        val values = ContentValues()
                        values.put(SongAuthorLinkContract.MIX_ID, albumAudioEntity.albumAudioId)
                        values.put(SongAuthorLinkContract.AUTHOR_ID, author.authorId)
                        values.put(SongAuthorLinkContract.MATCH_TIME, System.currentTimeMillis())
                        insertLinkContentValues.add(values)
                    }

                    if (insertLinkContentValues.isNotEmpty()) {
                        AppState.getContext().contentResolver.bulkInsert(SongAuthorLinkContract.getContentUri(), insertLinkContentValues.toTypedArray())
                    }
                }

            }

        } catch (e: Exception) {
            DebugLog.logErrorPair("SongAuthorLinkDao", e.toString())
            DebugLog.reportException(e)
        }
    }

    /**
     * Returns author ids for one mix in the order the database yields them, since the SQL has no
     * ORDER BY. A non-positive id gives an empty list, and a failed query gives the ids read
     * before the failure.
     */
    fun getAuthorIdsByMix(mixId: Long): List<Long> {
        if(mixId <= 0){
            return emptyList()
        }
        val result = ArrayList<Long>()
        // mixId is interpolated directly into the SQL, which is then passed to the shared URI as
        // the selection with no selection arguments.
        val uberSql = """
            select * from ${SongAuthorLinkContract.TABLE_NAME} where ${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.MIX_ID} = $mixId
        """.trimIndent()

        var cursor: Cursor? = null
        try {
            cursor = AppState.getContext().contentResolver.query(SongAuthorLinkContract.getSharedUri(), null, uberSql, null, null)
            cursor?.let {
                while (cursor.moveToNext()) {
                    val authorId = cursor.getLong(cursor.getColumnIndexOrThrow(SongAuthorLinkContract.AUTHOR_ID))
                    result.add(authorId)
                }
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("SongAuthorLinkDao", e.toString())
            DebugLog.reportException(e)
        } finally {
            IoCloseUtils.closeCursor(cursor)
        }
        return result
    }

    /**
     * Returns the number of deleted rows. The result is 0 for a non-positive id or when the delete
     * throws.
     */
    fun deleteByMixId(mixId: Long): Int {
        if(mixId <= 0){
            return 0
        }
        var rows = 0
        try {
            rows = AppState.getContext().contentResolver.delete(SongAuthorLinkContract.getContentUri(), "${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.MIX_ID} = ?", arrayOf(mixId.toString()))
        } catch (e: Exception) {
            DebugLog.logErrorPair("SongAuthorLinkDao", e.toString())
            DebugLog.reportException(e)
        }
        return rows
    }

    /**
     * getAuthorsByMixIds builds these with type left at its default of -1.
     */
    data class SongAuthorLinkEntity(val authorId: Long, val authorName: String, val matchTime: Long, val type:Int = -1)

    /**
     * Groups author links by mix id. The ids are joined with ", ", so [3, 7] produces in (3, 7),
     * and an empty list returns an empty map without querying. The inner join drops links with no
     * local_author row, so a mix left with no rows is absent from the map.
     */
    fun getAuthorsByMixIds(mixIds: List<Long>): HashMap<Long, List<SongAuthorLinkEntity>> {
        val result = HashMap<Long, List<SongAuthorLinkEntity>>()
        if (mixIds.isEmpty()) {
            return result
        }
        val uberSql = """
            select * from ${SongAuthorLinkContract.TABLE_NAME} inner join ${LocalAuthorContract.TABLE_NAME} on 
            ${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.AUTHOR_ID} = ${LocalAuthorContract.TABLE_NAME}.${LocalAuthorContract.AUTHOR_ID} 
            where ${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.MIX_ID} in (${mixIds.joinToString()})
        """.trimIndent()

        var cursor: Cursor? = null
        try {
            cursor = AppState.getContext().contentResolver.query(SongAuthorLinkContract.getSharedUri(), null, uberSql, null, null)
            cursor?.let {
                while (cursor.moveToNext()) {
                    val mixId = cursor.getLong(cursor.getColumnIndexOrThrow(SongAuthorLinkContract.MIX_ID))
                    val authorId = cursor.getLong(cursor.getColumnIndexOrThrow(SongAuthorLinkContract.AUTHOR_ID))
                    val authorName = cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.AUTHOR_NAME))
                    val matchTime = cursor.getLong(cursor.getColumnIndexOrThrow(SongAuthorLinkContract.MATCH_TIME))
                    val entity = SongAuthorLinkEntity(authorId, authorName, matchTime)
                    // Each append builds a new list, and order within a mix follows cursor order.
                    if (result.containsKey(mixId)) {
                        result[mixId] = result[mixId]!! + entity
                    } else {
                        result[mixId] = listOf(entity)
                    }
                }
            }
        } catch (e: Exception) {
            // Entries read before a failure are still returned.
            DebugLog.reportException(e)
        } finally {
            IoCloseUtils.closeCursor(cursor)
        }
        return result
    }

    /**
     * Builds one SongClassification per author with at least one matching local file. A localmusic
     * row matches when mix_id > 0, is_user_add = 1 and is_delete = 0. It is then joined to file by
     * fileid, to the links by file.mix_id, and to local_author. Rows are grouped by author id,
     * singer_num counts the matched file ids, and results run from the highest count down.
     */
    fun getAllSingers(): ArrayList<SongClassification> {
        val classifications = ArrayList<SongClassification>()
        // file.fileid is a bare column in a grouped query, so SQLite fills it from one of the rows
        // in each group.
        val sql = "select ${LocalAuthorContract.TABLE_NAME}.* , file.fileid,\n" +
                "count(file.fileid) as singer_num\n" +
                " from localmusic\n" +
                " inner join file on\n" +
                " localmusic.fileid = file.fileid and\n" +
                " localmusic.mix_id > 0 and\n" +
                " localmusic.is_user_add = 1 and\n" +
                " localmusic.is_delete = 0\n" +
                " inner join ${SongAuthorLinkContract.TABLE_NAME} on\n" +
                " file.mix_id = ${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.MIX_ID}\n" +
                " inner join ${LocalAuthorContract.TABLE_NAME} on\n" +
                "${SongAuthorLinkContract.TABLE_NAME}.${SongAuthorLinkContract.AUTHOR_ID} = ${LocalAuthorContract.TABLE_NAME}.${LocalAuthorContract.AUTHOR_ID}\n" +
                "group by ${LocalAuthorContract.TABLE_NAME}.${LocalAuthorContract.AUTHOR_ID}  collate nocase order by singer_num desc"

        var cursor: Cursor? = null
        try {
            cursor = AppState.getContext().contentResolver.query(LocalAuthorContract.getSharedUri(), null, sql, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val songClassification = SongClassification()
                    // The fields are filled as the code maps them: rank holds author_id, artist
                    // holds the pinyin name, and genre, region and language hold the simple pinyin
                    // name and the two digit names.
                    songClassification.id = cursor.getInt(cursor.getColumnIndexOrThrow("fileid")).toLong()
                    songClassification.rank = cursor.getInt(cursor.getColumnIndexOrThrow(LocalAuthorContract.AUTHOR_ID))
                    songClassification.name = cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.AUTHOR_NAME))
                    songClassification.artist = cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.PINYIN_NAME))
                    songClassification.setGenre(cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.PINYIN_NAME_SIMPLE)))
                    songClassification.setRegion(cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.DIGIT_NAME)))
                    songClassification.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow(LocalAuthorContract.DIGIT_NAME_SIMPLE)))
                    songClassification.numOfTracks = cursor.getInt(cursor.getColumnIndex("singer_num"))
                    classifications.add(songClassification)
                }
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("SongAuthorLinkDao", e.toString())
            DebugLog.reportException(e)
        } finally {
            IoCloseUtils.closeCursor(cursor)
        }
        // A fresh copy of the list is returned; after a failure it holds the rows read before it.
        return ArrayList(classifications)
    }

}
