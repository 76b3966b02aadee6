/*
 * Writes the mode under which a recommended song was cached back to storage. updateCacheMode
 * converts the record mode to a SongListenMode and inserts or finds the song row through
 * KugouSongsDao. It then patches the row's same-style URL extras when either URL exists, and saves
 * the cache extension row through SongCacheExtDao. The result reports whether that extension save
 * wrote anything, and a caught Exception is reported and yields false.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SongListenMode
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.database.KugouSongsDao
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao

/**
 * 缓存推荐记录更新器。
 *
 * 将推荐缓存任务中的模式信息回写到 KGSong 数据库记录及缓存扩展表。
 *
 * 职责：
 * - 将 CacheRecommendRecordMode 转换为 SongListenMode（业务侧模型）
 * - 更新歌曲记录的同款链接字段及缓存扩展表
 */
internal object CacheRecommendRecordUpdater {

    private fun CacheRecommendRecordMode.toListenMode(): SongListenMode? {
        val normalizedModeId = modeId.trim()
        if (normalizedModeId.isEmpty() || normalizedModeId == "-1") return null
        return SongListenMode.createMode(
            normalizedModeId,
            modeName,
            modeIconUrl,
        )
    }

    /**
     * 更新一首通过推荐缓存下载/同步的歌曲记录。
     *
     * @param song 对应的 KGSong 对象
     * @param recordMode 推荐时的模式信息
     * @return 是否实际发生了数据库写入
     */
    fun updateCacheMode(
        song: KGSong,
        fileId: Long,
        recordMode: CacheRecommendRecordMode?,
    ): Boolean {
        if (fileId <= 0L) return false
        val listenMode = recordMode?.toListenMode()
        // A mode that is supplied but invalid (blank or "-1" id) stops the update with no write. A
        // null mode still goes ahead, with a null listen mode.
        if (recordMode != null && listenMode == null) return false
        var writeKGSongToDb = false

        try {
            val kgSongMusic = song.toKGMusic()
            val hasSameUrl = kgSongMusic.getMakeSameUrl() != null
                    || kgSongMusic.getSingSameUrl() != null
            val insertResult = KugouSongsDao.insertMusic(kgSongMusic)
            // A non-positive insert result is checked by a lookup on mix id, hash and extra id, so
            // an existing row still counts as present.
            val hasKgSongRow = insertResult > 0L
                    || KugouSongsDao.findByIdOrExtraId(
                    kgSongMusic.mixId,
                    kgSongMusic.getHashValue(),
                    kgSongMusic.extraId
                ) != null
            if (hasKgSongRow && hasSameUrl) {
                KugouSongsDao.updateAikExtrasByMixId(
                    kgSongMusic.mixId,
                    kgSongMusic.getMakeSameUrl(),
                    kgSongMusic.getSingSameUrl(),
                    kgSongMusic.sceneEntriesJson
                )
            }

            if (hasKgSongRow) {
                val extraSaveResult = SongCacheExtDao.saveSong(song, fileId, listenMode)
                // A saveSong result of 2 means nothing was written, and any other value counts as
                // a write.
                val extWriteOccurred = extraSaveResult != 2
                writeKGSongToDb = extWriteOccurred
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
        return writeKGSongToDb
    }
}
