/*
 * Keeps a per-user list of recently played videos in two SQLite tables: cylevel_video_recent holds
 * play state (time, position, count, scene) and cylevel_video_info holds the video's display
 * fields, both keyed by user_id and video_id. Public methods wrap private Sync workers in
 * Observables subscribed on the io scheduler; countRecent is the exception and runs on the
 * caller's thread. Saving upserts both tables and trims the list inside one transaction. Loading
 * joins the tables newest first, refreshes the page through a blocking detail request, writes the
 * refreshed info back, and returns the stored rows if the request fails.
 */
package com.norratra.cylevel.video.player

import android.content.ContentValues
import android.database.Cursor

import app.context2.AppState
import app.user.CommonEnvManager
import kotlin.lazy
import app.cylevel.video.CylevelRecentVideoRecord as RecentVideoRecord
import app.cylevel.video.VideoPageInitialVideo

import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.framework.database.wrapper.SQLiteDatabase
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailData
import com.norratra.cylevel.video.player.feed.CylevelVideoDetailOptions
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedConverter
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedItem
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedProtocol
import com.norratra.cylevel.video.player.feed.CylevelVideoFeedResult

import rx.Observable
import rx.schedulers.Schedulers

/**
 * 最近播放视频本地仓库。
 */
object RecentVideoRepository {
    /**
     * Shared filter for single-row lookups; its argument order matches buildWhereArgs, with the
     * user id first and the video id second.
     */
    private const val WHERE_CLAUSE = "user_id=? AND video_id=?"

    /**
     * The helper is fetched once, on first use, so nothing touches the database until a repository
     * method runs.
     */
    private val databaseLazy = lazy { DatabaseHelperV7.getInstance(AppState.getContext()) }

    /**
     * Emits false without touching the database when the video id is not a positive integer, and
     * true once the transaction commits; a database exception reaches the subscriber as onError.
     */
    fun saveRecord(record: RecentVideoRecord): Observable<Boolean> = Observable
        .fromCallable { saveRecordSync(record) }
        .subscribeOn(Schedulers.io())

    /**
     * Only updates an existing row, so it emits false when the current user has no recent row for
     * this video.
     */
    fun setPlayPosition(
        videoId: String,
        playPositionMs: Long,
    ): Observable<Boolean> = Observable
        .fromCallable { setPlayPositionSync(videoId, playPositionMs) }
        .subscribeOn(Schedulers.io())

    /**
     * Emits the number of recent rows removed for the current user; the matching info rows are
     * deleted too but are not counted.
     */
    fun clearRecent(): Observable<Int> = Observable
        .fromCallable { clearRecentSync() }
        .subscribeOn(Schedulers.io())

    /**
     * Emits true only when a recent row was removed; an invalid id yields false without any query.
     */
    fun deleteRecord(videoId: String): Observable<Boolean> = Observable
        .fromCallable { deleteRecordSync(videoId) }
        .subscribeOn(Schedulers.io())

    /**
     * A limit of 0 or below falls back to the configured recent limit, limits above 500 become
     * 500, and negative offsets become 0. Emission waits on the blocking detail request in
     * enrichRecords.
     */
    fun loadRecentPage(
        limit: Int,
        offset: Int,
    ): Observable<List<RecentVideoRecord>> = Observable
        .fromCallable { loadRecentPageSync(limit, offset) }
        .subscribeOn(Schedulers.io())

    /**
     * Same count as countRecent, but computed on the io scheduler.
     */
    fun countRecentAsync(): Observable<Int> = Observable
        .fromCallable { countRecentSync() }
        .subscribeOn(Schedulers.io())

    /**
     * Unlike queryRecords, this applies no join and no id filter, so it counts every recent row
     * stored for the current user.
     */
    fun countRecent(): Int {
        val cursor = database().readableDatabase.query(
            "cylevel_video_recent",
            arrayOf("COUNT(*)"),
            "user_id=?",
            arrayOf(currentUserId().toString()),
            null,
            null,
            null
        )
        // COUNT(*) yields one row, so the 0 branch only covers a cursor that has no first row.
        return cursor.use { cursorValue -> if (cursorValue.moveToFirst()) cursorValue.getInt(0) else 0 }
    }

    private fun saveRecordSync(record: RecentVideoRecord): Boolean {
        val videoInfo = record.video
        // Ids such as "", "abc" or "-3" are rejected here, before a transaction is opened.
        if (!isValidVideoId(videoInfo.videoId)) return false

        val userId = currentUserId()
        // One timestamp serves both as updated_at for the info row and as recent_time for the
        // recent row.
        val updatedAt = System.currentTimeMillis()
        val database = database().writableDatabase
        // Both upserts and the trim share this transaction, so a throw in any of them skips
        // setTransactionSuccessful and endTransaction rolls all of them back.
        database.beginTransaction()
        try {
            upsertVideoInfo(database, userId, videoInfo, updatedAt)
            upsertRecent(database, userId, record, updatedAt)
            // Passing 0 makes clampLimit fall back to VideoPlayConfig.recentLimit. Trimming
            // runs in the same transaction as the upserts, so the new record and the trim are
            // committed together or not at all. The new record has the latest recent_time, so it
            // ranks first in the trim.
            trimRecent(database, userId, clampLimit(0))
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return true
    }

    private fun setPlayPositionSync(
        videoId: String,
        playPositionMs: Long,
    ): Boolean {
        if (!isValidVideoId(videoId)) return false

        val values = ContentValues().also {
            // Negative positions are stored as 0, so -500 becomes 0.
            it.put("play_position_ms", playPositionMs.coerceAtLeast(0L))
        }
        val updatedRows = database().writableDatabase.update(
            "cylevel_video_recent",
            values,
            WHERE_CLAUSE,
            buildWhereArgs(currentUserId(), videoId)
        )
        // Zero updated rows means the current user has no recent row for this video.
        return updatedRows > 0
    }

    private fun clearRecentSync(): Int {
        val userId = currentUserId()
        val database = database().writableDatabase
        database.beginTransaction()
        // The user's info rows are deleted along with the recent rows and commit together, leaving
        // nothing for queryRecords to join.
        return try {
            val deletedRows = database.delete(
                "cylevel_video_recent",
                "user_id=?",
                arrayOf(userId.toString())
            )
            database.delete(
                "cylevel_video_info",
                "user_id=?",
                arrayOf(userId.toString())
            )
            database.setTransactionSuccessful()
            deletedRows
        } finally {
            database.endTransaction()
        }
    }

    private fun countRecentSync(): Int = countRecent()

    private fun deleteRecordSync(videoId: String): Boolean {
        if (!isValidVideoId(videoId)) return false

        val userId = currentUserId()
        val database = database().writableDatabase
        database.beginTransaction()
        return try {
            val deletedRows = database.delete(
                "cylevel_video_recent",
                WHERE_CLAUSE,
                buildWhereArgs(userId, videoId)
            )
            database.delete(
                "cylevel_video_info",
                WHERE_CLAUSE,
                buildWhereArgs(userId, videoId)
            )
            database.setTransactionSuccessful()
            // The result reflects only the recent table, so deleting an info row on its own still
            // returns false.
            deletedRows > 0
        } finally {
            database.endTransaction()
        }
    }

    private fun loadRecentPageSync(
        limit: Int,
        offset: Int,
    ): List<RecentVideoRecord> {
        val userId = currentUserId()
        return enrichRecords(userId, queryRecords(userId, clampLimit(limit), offset.coerceAtLeast(0)))
    }

    private fun queryRecords(
        userId: Long,
        limit: Int,
        offset: Int,
    ): List<RecentVideoRecord> {
        // The INNER JOIN drops recent rows that have no info row. The id filters keep only
        // non-empty, all-digit ids with a positive value, matching isValidVideoId: "12" passes,
        // "0" fails the > 0 test, and "1a" matches the non-digit GLOB and is excluded. This column
        // order fixes the indexes that readRecord reads, with author_avatar_url last at index 22.
        val sql = """
            SELECT
                i.video_id,
                i.title,
                i.cover_url,
                i.play_url,
                i.duration_ms,
                i.first_frame_img,
                i.author_name,
                i.is_ai_mv,
                i.like_count,
                i.comment_count,
                i.is_followed,
                i.is_liked,
                i.author_id,
                i.alg_path,
                i.play_hash,
                i.play_quality,
                i.has_lufs,
                i.m_lufs,
                r.play_position_ms,
                r.scene,
                r.recent_time,
                r.play_count,
                i.author_avatar_url
            FROM cylevel_video_recent r
            INNER JOIN cylevel_video_info i
                ON r.user_id = i.user_id
                AND r.video_id = i.video_id
            WHERE r.user_id = ?
                AND r.video_id <> ''
                AND r.video_id NOT GLOB '*[^0-9]*'
                AND CAST(r.video_id AS INTEGER) > 0
            ORDER BY r.recent_time DESC
            LIMIT ?
            OFFSET ?
        """.trimIndent()
        val cursor: Cursor = database().readableDatabase.rawQuery(
            sql,
            arrayOf(userId.toString(), limit.toString(), offset.toString())
        )
        // Closing in finally releases the cursor even when readRecord throws partway through the
        // loop.
        return try {
            buildList {
                while (cursor.moveToNext()) {
                    add(readRecord(cursor))
                }
            }
        } finally {
            cursor.close()
        }
    }

    // 只保留按最近时间排序的前 limit 条记录，其余记录及其视频信息一并删除
    private fun trimRecent(
        db: SQLiteDatabase,
        userId: Long,
        limit: Int,
    ) {
        // Reads every recent id of the user, newest first, and collects those at rank limit or
        // beyond. With limit 3 and five rows, ranks 3 and 4 (the two oldest) are removed.
        val cursor = db.query(
            "cylevel_video_recent",
            arrayOf("video_id"),
            "user_id=?",
            arrayOf(userId.toString()),
            null,
            null,
            "recent_time DESC"
        )
        val removedVideoIds = mutableListOf<String>()
        cursor.use {
            var rank = 0
            while (cursor.moveToNext()) {
                if (rank >= limit) {
                    removedVideoIds += cursor.getString(0)
                }
                rank += 1
            }
        }
        // When no row lies beyond the limit, no delete is issued.
        if (removedVideoIds.isEmpty()) return

        val placeholders = removedVideoIds.joinToString(",") { "?" }
        // The user id fills the first placeholder and the removed ids fill the IN list in order.
        // Two removed ids give "user_id=? AND video_id IN (?,?)" with three arguments.
        val whereArgs = arrayOf(userId.toString()) + removedVideoIds.toTypedArray()
        val videoWhereClause = "user_id=? AND video_id IN ($placeholders)"
        db.delete("cylevel_video_recent", videoWhereClause, whereArgs)
        // Info rows are removed with their recent rows, so trimmed videos leave no info behind.
        db.delete("cylevel_video_info", videoWhereClause, whereArgs)
    }

    private fun upsertRecent(
        db: SQLiteDatabase,
        userId: Long,
        record: RecentVideoRecord,
        recentTime: Long,
    ) {
        val videoId = record.video.videoId
        // A null result means no row exists yet. A replay of a video stored with count 4 writes 5,
        // and a first play writes 1.
        val existingPlayCount = queryPlayCount(db, userId, videoId)
        val values = ContentValues().also {
            it.put("user_id", userId)
            it.put("video_id", videoId)
            // Every save moves the video to the top by recent_time and overwrites the position and
            // scene with the new record's values.
            it.put("recent_time", recentTime)
            it.put("play_position_ms", record.playPositionMs.coerceAtLeast(0L))
            it.put("play_count", (existingPlayCount ?: 0) + 1)
            it.put("scene", record.scene)
        }
        if (existingPlayCount == null) {
            // With CONFLICT_REPLACE, an insert that hits a constraint conflict replaces the
            // conflicting row instead of failing.
            db.insertWithOnConflict(
                "cylevel_video_recent",
                null,
                values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
            )
        } else {
            // The update keeps the existing row and changes only the columns put into values.
            db.update("cylevel_video_recent", values, WHERE_CLAUSE, buildWhereArgs(userId, videoId))
        }
    }

    private fun queryPlayCount(
        db: SQLiteDatabase,
        userId: Long,
        videoId: String,
    ): Int? {
        val cursor = db.query(
            "cylevel_video_recent",
            arrayOf("play_count"),
            WHERE_CLAUSE,
            buildWhereArgs(userId, videoId),
            null,
            null,
            null
        )
        return cursor.use { cursorValue -> if (cursorValue.moveToFirst()) cursorValue.getInt(0) else null }
    }

    /**
     * Used both when saving a record and when writing back refreshed detail data. Booleans are
     * stored as 0 or 1 through toInt, and CONFLICT_REPLACE overwrites a conflicting row in full
     * with these values.
     */
    private fun upsertVideoInfo(
        db: SQLiteDatabase,
        userId: Long,
        video: VideoPageInitialVideo,
        updatedAt: Long,
    ) {
        val values = ContentValues().also {
            it.put("user_id", userId)
            it.put("video_id", video.videoId)
            it.put("title", video.title)
            it.put("cover_url", video.coverUrl)
            it.put("first_frame_img", video.firstFrameImg)
            it.put("play_url", video.playUrl)
            it.put("duration_ms", video.mediaDuration)
            it.put("author_id", video.authorId)
            it.put("author_name", video.authorName)
            it.put("author_avatar_url", video.authorAvatarUrl)
            it.put("is_ai_mv", video.isAiGenerated.toInt())
            it.put("like_count", video.likeCount)
            it.put("comment_count", video.commentCount)
            it.put("is_followed", video.isFollowed.toInt())
            it.put("is_liked", video.isLiked.toInt())
            it.put("alg_path", video.algPath)
            it.put("play_hash", video.playHash)
            it.put("play_quality", video.playQuality)
            it.put("has_lufs", video.hasLufs)
            it.put("m_lufs", video.mLufs)
            it.put("updated_at", updatedAt)
        }
        db.insertWithOnConflict(
            "cylevel_video_info",
            null,
            values,
            android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * The indexes follow the SELECT list in queryRecords, so changing that list means updating
     * them here. Null text columns become empty strings, and playCountText is not set here.
     */
    private fun readRecord(cursor: Cursor): RecentVideoRecord {
        val videoInfo = VideoPageInitialVideo(
            videoId = cursor.getString(0).orEmpty(),
            title = cursor.getString(1).orEmpty(),
            coverUrl = cursor.getString(2).orEmpty(),
            playUrl = cursor.getString(3).orEmpty(),
            mediaDuration = cursor.getString(4).orEmpty(),
            firstFrameImg = cursor.getString(5).orEmpty(),
            authorName = cursor.getString(6).orEmpty(),
            authorAvatarUrl = cursor.getString(22).orEmpty(),
            isAiGenerated = cursor.getInt(7).intToBoolean(),
            likeCount = cursor.getString(8).orEmpty(),
            commentCount = cursor.getString(9).orEmpty(),
            isFollowed = cursor.getInt(10).intToBoolean(),
            isLiked = cursor.getInt(11).intToBoolean(),
            authorId = cursor.getLong(12),
            algPath = cursor.getString(13).orEmpty(),
            playHash = cursor.getString(14).orEmpty(),
            playQuality = cursor.getInt(15),
            hasLufs = cursor.getInt(16),
            mLufs = cursor.getInt(17)
        )
        return RecentVideoRecord(
            video = videoInfo,
            playPositionMs = cursor.getLong(18),
            scene = cursor.getString(19).orEmpty(),
            recentTime = cursor.getLong(20),
            playCount = cursor.getInt(21)
        )
    }

    // 通过详情接口刷新本地记录中的视频信息，请求失败时返回本地记录
    private fun enrichRecords(
        userId: Long,
        records: List<RecentVideoRecord>,
    ): List<RecentVideoRecord> {
        // An empty page returns without a network call.
        if (records.isEmpty()) return records

        // Only positive numeric ids are requested, without duplicates; for example, ids "7", "7"
        // and "x" request [7].
        val videoIds = records
            .mapNotNull { it.video.videoId.toLongOrNull() }
            .filter { it > 0L }
            .distinct()
        if (videoIds.isEmpty()) return records

        return try {
            // Blocks the io thread until the first emission; any throw, including from this cast,
            // lands in the catch and the stored records are returned.
            val result = CylevelVideoFeedProtocol.getVideoDetails(
                videoIds = videoIds,
                options = CylevelVideoDetailOptions(1, 1, 1, 1),
                timeoutSeconds = 3
            ).toBlocking()
                .first() as CylevelVideoFeedResult<*>
            if (!result.isSuccess()) {
                VideoDebugLogger.logInfo(
                    TAG,
                    "request failed: status=${result.status}, code=${result.errcode}, msg=${result.errmsg}"
                )
                return records
            }

            // Missing data or missing items give an empty map, which returns the local page
            // unchanged.
            val detailVideos = mapByVideoId(((result.data as CylevelVideoDetailData?)?.items() ?: emptyList()))
            if (detailVideos.isEmpty()) return records

            val merged = mutableListOf<RecentVideoRecord>()
            val refreshedVideos = mutableListOf<VideoPageInitialVideo>()
            // The page keeps its order, and records with no matching detail pass through as
            // stored.
            records.forEach { record ->
                val detailVideo = detailVideos[record.video.videoId.toLongOrNull()]
                if (detailVideo == null) {
                    merged += record
                    return@forEach
                }
                val detailInfo = detailVideo.video
                // Detail data replaces the stored video fields, except that a blank algPath from
                // the detail keeps the locally stored one.
                val video = detailInfo.copy(
                    algPath = detailInfo.algPath.ifBlank { record.video.algPath }
                )
                refreshedVideos += video
                // Position, scene, time and count stay from the local row; only the video and
                // playCountText change.
                merged += record.copy(
                    video = video,
                    playCountText = detailVideo.playCountText
                )
            }
            // Refreshed info is written back in its own transaction. The recent rows are not
            // touched, so recent_time order stays the same.
            saveVideos(userId, refreshedVideos)
            merged
        } catch (error: Throwable) {
            VideoDebugLogger.logInfo(TAG, "fallback local records: ${error.message}")
            records
        }
    }

    /**
     * Skips items that don't convert or whose id is not a positive number; when an id repeats, the
     * first item wins.
     */
    private fun mapByVideoId(items: List<CylevelVideoFeedItem>): Map<Long, RecentVideoDetail> =
        buildMap {
            items.forEach { item ->
                val feedConverter = CylevelVideoFeedConverter
                val video = feedConverter.toPageItem(item)
                    ?.let(VideoContextUtils::toVideoInfo)
                    ?: return@forEach
                val key = video.videoId.toLongOrNull()?.takeIf { it > 0L } ?: return@forEach
                if (!containsKey(key)) {
                    put(
                        key,
                        RecentVideoDetail(
                            video = video,
                            playCountText = feedConverter.formatPlayCount(item)
                        )
                    )
                }
            }
        }

    private fun saveVideos(
        userId: Long,
        videos: List<VideoPageInitialVideo>,
    ) {
        if (videos.isEmpty()) return

        val updatedAt = System.currentTimeMillis()
        val database = database().writableDatabase
        database.beginTransaction()
        // Each video is checked again, and invalid ids are skipped instead of aborting the batch.
        try {
            videos.forEach { video ->
                if (isValidVideoId(video.videoId)) {
                    upsertVideoInfo(database, userId, video, updatedAt)
                }
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * "42" passes, while "0", "" and "-1" fail.
     */
    private fun isValidVideoId(videoId: String): Boolean =
        videoId.isNotBlank() && videoId.toLongOrNull()?.let { it > 0L } == true

    private fun buildWhereArgs(
        userId: Long,
        videoId: String,
    ): Array<String> = arrayOf(userId.toString(), videoId)

    private fun clampLimit(limit: Int): Int {
        // For example, 20 stays 20, 800 becomes 500, and 0 or -1 give VideoPlayConfig.recentLimit.
        return if (limit > 0) limit.coerceAtMost(500) else VideoPlayConfig.recentLimit
    }

    private fun Int.intToBoolean(): Boolean = this != 0

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    /**
     * Being logged out and an exception both map to user 0, so those records all share user_id 0.
     */
    private fun currentUserId(): Long {
        return try {
            if (CommonEnvManager.isLoggedIn()) CommonEnvManager.getUserId() else 0L
        } catch (e: Exception) {
            0L
        }
    }

    private fun database(): DatabaseHelperV7 = databaseLazy.value

    /**
     * Pairs refreshed video info with the play count text formatted from the same feed item.
     */
    private data class RecentVideoDetail(
        val video: VideoPageInitialVideo,
        val playCountText: String,
    )

    private const val TAG = "recent.detail"
}
