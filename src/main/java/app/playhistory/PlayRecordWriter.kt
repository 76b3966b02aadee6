/*
 * Inserts one local play record per call into my_fav_history through the content resolver, marked
 * with the PLAY operation type. Whether an extra_id value is written depends on a column check
 * that runs once and is cached in extraIdColumnExists.
 */
package app.playhistory

import android.content.ContentUris
import android.content.ContentValues
import app.context2.AppState
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.DatabaseHelperV7
import app.database.util.TableUtils

/**
 * 写播放记录到 my_fav_history（operate_type 为 OperateType.PLAY）。
 */
object PlayRecordWriter {

    /**
     * Null until the first hasExtraIdColumn call; after that the result holds for the life of the
     * process.
     */
    private var extraIdColumnExists: Boolean? = null

    fun insertPlayRecord(music: KGMusic, userId: Long): Boolean {
        // A song with a non-positive mixId is skipped unless isNotInMusicLib is true.
        if (music.mixId <= 0L && !music.isNotInMusicLib) return false
        val values = ContentValues().apply {
            put(FavHistoryContract.MIX_ID, music.mixId)
            put(FavHistoryContract.SID, music.sid)
            put(
                FavHistoryContract.OPERATE_TYPE,
                FavHistoryContract.OperateType.PLAY.ordinal
            )
            put(FavHistoryContract.USER_ID, userId)
            put(FavHistoryContract.OPERATE_TIME, System.currentTimeMillis())
            // A missing extraId is stored as an empty string.
            if (hasExtraIdColumn()) {
                put(
                    FavHistoryContract.EXTRA_ID,
                    music.extraId ?: ""
                )
            }
        }
        return try {
            val uri = AppState.getContext()
                .contentResolver
                .insert(FavHistoryContract.getContentUri(), values)
            // Success needs a returned row URI whose trailing id is positive; an exception is
            // reported and also yields false.
            uri != null && ContentUris.parseId(uri) > 0
        } catch (e: Exception) {
            DebugLog.reportException(e)
            false
        }
    }

    // 结果只查询一次并缓存，检查的是 kugou_songs 表
    fun hasExtraIdColumn(): Boolean {
        if (extraIdColumnExists == null) {
            extraIdColumnExists = TableUtils.hasColumn(
                DatabaseHelperV7.getInstance(
                    AppState.getContext()
                ).readableDatabase,
                "kugou_songs",
                FavHistoryContract.EXTRA_ID
            )
        }
        return extraIdColumnExists ?: false
    }
}
