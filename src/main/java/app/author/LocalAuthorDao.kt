/*
 * Stores the authors of album audio entries in the local_author table through the app's
 * ContentResolver. saveAlbumAuthors walks every author of every entry and uses hasAuthor to split
 * them into rows to insert and rows to update. It then sends one bulkInsert, followed by one
 * update per existing author. Both paths fill the same eight columns, including name forms derived
 * with NameSplitter. Errors are logged and reported, never thrown to the caller.
 */
package app.author

import android.content.ContentValues
import android.database.Cursor
import app.context2.AppState
import com.zaltatro.android.mymusic.model.AlbumAudioEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NameSplitter

object LocalAuthorDao {

    /**
     * Runs one query per call, filtered on author_id, and any matching row means true. A failed
     * query is reported and answers false, so saveAlbumAuthors then treats that author as new.
     */
    fun hasAuthor(authorId: Long): Boolean {
        var hasAuthor = false
        var cursor: Cursor? = null
        try {
            cursor = AppState.getContext().contentResolver.query(
                    LocalAuthorContract.getContentUri(), null,
                    """${LocalAuthorContract.AUTHOR_ID} =? """, arrayOf(authorId.toString()), null)

            if (cursor != null && cursor.count > 0) {
                hasAuthor = true
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
            cursor?.close()
            return false
        } finally {
            cursor?.close()
        }
        return hasAuthor
    }

    fun saveAlbumAuthors(albumAudioEntity: List<AlbumAudioEntity>) {
        if(albumAudioEntity.isEmpty()){
            return
        }
        try {
            val insertContentValues = ArrayList<ContentValues>()
            //已存在的作者,改为更新
            val updateContentValues = ArrayList<AlbumAudioEntity.Author>()
            // Entries whose authors list is null are skipped. Existence is checked against the
            // database before anything is written, so a new author that appears under two entries
            // is queued for insert twice.
            albumAudioEntity.forEach { audio ->
                audio.authors?.let {
                    it.forEach { author ->
                        if (hasAuthor(author.authorId)) {
                            updateContentValues.add(author)
                        } else {
                            val values = ContentValues()
                            values.put(LocalAuthorContract.AUTHOR_ID, author.authorId)
                            values.put(LocalAuthorContract.AUTHOR_NAME, author.authorName)
                            values.put(LocalAuthorContract.IS_PUBLISH, author.authorType)
                            values.put(LocalAuthorContract.AVATAR, author.avatarUrl)

                            // The first element of splitName's result becomes PINYIN_NAME and the
                            // second PINYIN_NAME_SIMPLE; each is also turned into its digit form
                            // for DIGIT_NAME and DIGIT_NAME_SIMPLE.
                            val names = NameSplitter.splitName(author.authorName)
                            val digitName = NameSplitter.toDigitName(names[0].toCharArray())
                            val digitNameSimple = NameSplitter.toDigitName(names[1].toCharArray())

                            values.put(LocalAuthorContract.PINYIN_NAME, names[0])
                            values.put(LocalAuthorContract.PINYIN_NAME_SIMPLE, names[1])
                            values.put(LocalAuthorContract.DIGIT_NAME, digitName)
                            values.put(LocalAuthorContract.DIGIT_NAME_SIMPLE, digitNameSimple)

                            insertContentValues.add(values)
                        }
                    }
                }
            }

            // All inserts go out in one bulkInsert before any update, and an empty batch is not
            // sent.
            if (insertContentValues.isNotEmpty()) {
                AppState.getContext().contentResolver.bulkInsert(LocalAuthorContract.getContentUri(), insertContentValues.toTypedArray())
            }

            if(updateContentValues.isNotEmpty()){
                updateContentValues.forEach { author ->
                    val values = ContentValues()
                    values.put(LocalAuthorContract.AUTHOR_ID, author.authorId)
                    values.put(LocalAuthorContract.AUTHOR_NAME, author.authorName)
                    values.put(LocalAuthorContract.IS_PUBLISH, author.authorType)
                    values.put(LocalAuthorContract.AVATAR, author.avatarUrl)

                    val names = NameSplitter.splitName(author.authorName)
                    val digitName = NameSplitter.toDigitName(names[0].toCharArray())
                    val digitNameSimple = NameSplitter.toDigitName(names[1].toCharArray())

                    values.put(LocalAuthorContract.PINYIN_NAME, names[0])
                    values.put(LocalAuthorContract.PINYIN_NAME_SIMPLE, names[1])
                    values.put(LocalAuthorContract.DIGIT_NAME, digitName)
                    values.put(LocalAuthorContract.DIGIT_NAME_SIMPLE, digitNameSimple)

                    // Each existing author is rewritten by id, so all eight columns, author_id
                    // included, take the latest values from the entity.
                    AppState.getContext().contentResolver.update(
                            LocalAuthorContract.getContentUri(),
                            values,
                            "${LocalAuthorContract.AUTHOR_ID} =? ",
                            arrayOf(author.authorId.toString()))
                }
            }
        } catch (e: Exception) {
            // Any exception stops the remaining writes, and rows already inserted or updated stay
            // as written.
            DebugLog.logErrorPair("LocalAuthorDao", e.toString())
            DebugLog.reportException(e)
        }
    }
}
