/*
 * Reads song-cache rows from a content provider, newest first, and turns each row into a display
 * item with a playable song when one can be built. Music for each row is looked up by mix id and
 * hash, then in a bulk map keyed by mix id, then by hash alone. The song plays the cached file
 * locally if that file still exists on disk. Built songs go to the cache extension store before
 * the items are put together, and items keep the query order. Failed lookups are reported and
 * treated as no match, while any other failure makes the whole load a failed Result.
 */
package cache3

import android.database.Cursor
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.common.entity.SongListenMode
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.database.LocalSongsDao
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao
import app.context2.AppState
import app.tallerel.TalleRelFactory
import songcache.provider.SongCacheExtContract

object CacheSongLoader {
    /**
     * Column order does not affect reading, because readRecord finds each column by name.
     */
    private val CACHE_COLUMNS = arrayOf(
        "song_key",
        "mix_id",
        "hash",
        "file_id",
        "author_name",
        "cache_source",
        "is_cache_consumed",
        "listen_mode_name",
        "listen_mode_id",
        "updated_time",
    )

    /**
     * One provider row: null strings become empty, and cacheConsumed is true only when the stored
     * value is exactly 1.
     */
    data class CacheRecord(
        val songKey: String,
        val mixId: Long,
        val hash: String,
        val fileId: Long,
        val authorName: String,
        val cacheSource: Int,
        val cacheConsumed: Boolean,
        val modeName: String,
        val modeId: String,
        val updatedTime: Long,
    )

    /**
     * Returns one item per row in query order, because records and cachedSongs are read in
     * parallel by index.
     */
    fun loadCachedSongs(): Result<List<CachedSongItem>> {
        return runCatching {
            val records = queryRecords()
            if (records.isEmpty()) {
                // This returns from loadCachedSongs itself, so an empty table skips every music
                // lookup.
                return Result.success(emptyList())
            }

            val musicByMixId = loadMusicByMixId(records)
            // A null entry marks a row with no buildable song; it stays in the list so indices
            // still line up with records.
            val cachedSongs = records.map { record ->
                buildSong(record, resolveMusic(record, musicByMixId))
            }
            // Only non-null songs are passed, and this runs before the song and singer names are
            // read below, so any fields it sets are seen there.
            SongCacheExtDao.fillSongsFromCache(cachedSongs.filterNotNull())

            records.mapIndexed { index, record ->
                val song = cachedSongs[index]
                // A null or blank song or singer name falls back to the row's song_key or
                // author_name; for example, a song with an empty name shows the stored key.
                CachedSongItem(
                    songName = song?.songName?.takeIf { it.isNotBlank() } ?: record.songKey,
                    artistName = song?.singerName?.takeIf { it.isNotBlank() } ?: record.authorName,
                    mixId = record.mixId,
                    hash = record.hash,
                    fileId = record.fileId,
                    cacheSource = record.cacheSource,
                    cacheConsumed = record.cacheConsumed,
                    modeName = record.modeName,
                    modeId = record.modeId,
                    updatedTime = record.updatedTime,
                    playableSong = song,
                )
            }
        }.onFailure { DebugLog.reportException(it) }
    }

    /**
     * No selection is given, so every row is read, sorted by updated_time newest first; a null
     * cursor gives an empty list.
     */
    private fun queryRecords(): List<CacheRecord> {
        val context = AppState.getContext()
        val records = mutableListOf<CacheRecord>()
        context.contentResolver.query(
            SongCacheExtContract.songCacheExtKeyUri,
            CACHE_COLUMNS,
            null,
            null,
            "updated_time DESC",
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // A missing column throws here, and that fails the whole load.
                records.add(cursor.readRecord())
            }
        }
        return records
    }

    /**
     * Fetches music for all distinct positive mix ids in one call; a null result or an error gives
     * an empty map, and rows then rely on the per-row lookups.
     */
    private fun loadMusicByMixId(records: List<CacheRecord>): Map<Long, KGMusic> {
        val mixIds = records
            .map(CacheRecord::mixId)
            .filter(::isValidMixId)
            .distinct()

        return try {
            LocalSongsDao.getMusicByMixIds(mixIds).orEmpty().associateBy { it.mixId }
        } catch (error: Exception) {
            DebugLog.reportException(error)
            emptyMap()
        }
    }

    /**
     * Tries the exact mix id and hash match first, then the bulk map, then hash alone; an error in
     * a direct lookup is reported and treated as no match.
     */
    private fun resolveMusic(record: CacheRecord, musicByMixId: Map<Long, KGMusic>): KGMusic? {
        try {
            val music = LocalSongsDao.findByMixIdAndHash(record.mixId, record.hash)
            if (music != null) return music
        } catch (error: Exception) {
            DebugLog.reportException(error)
        }

        musicByMixId[record.mixId]?.let { return it }
        // A blank hash leaves nothing to search by hash alone.
        if (record.hash.isBlank()) return null
        return try {
            LocalSongsDao.findByHashValue(record.hash)
        } catch (error: Exception) {
            DebugLog.reportException(error)
            null
        }
    }

    /**
     * With no file record, or when its path no longer exists, the song comes from the resolved
     * music alone, or is null if none was found.
     */
    private fun buildSong(record: CacheRecord, sourceMusic: KGMusic?): KGSong? {
        val song = try {
            val file = KGFileDao.findById(record.fileId)
            if (file == null || !FileUtil.isFileExists(file.filePath)) {
                sourceMusic?.buildKgSong()
            } else {
                // The cached file is still on disk, so build a song that plays it locally
                val music = sourceMusic ?: file.toKGMusic()
                // If copyKGMusic returns null, the flags below are set on the original music
                // object.
                val normalizedSource = KGMusic.copyKGMusic(music) ?: music
                normalizedSource.fileId = file.fileId
                normalizedSource.isFileDownloaded = true
                normalizedSource.setDownloadStatus(1)

                TalleRelFactory.toSong(
                    KGTalleRel(normalizedSource, "CachedSongDebug").apply {
                        kgFile = file
                    },
                ).apply {
                    setDownloadState(0)
                    setFileId(file.fileId)
                    filePath = file.filePath
                    setFileDownloaded(true)
                    setCached(true)
                }
            }
        } catch (error: Exception) {
            DebugLog.reportException(error)
            sourceMusic?.buildKgSong()
        }
        // Every built song gets the row's listen mode, whichever branch built it.
        return song?.apply {
            listenMode = SongListenMode.CREATOR.createMode(record.modeId, record.modeName, null)
        }
    }

    /**
     * Zero and negative mix ids are left out of the bulk lookup.
     */
    private fun isValidMixId(mixId: Long): Boolean = mixId > 0

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
     */
    private fun Cursor.readRecord(): CacheRecord {
        return CacheRecord(
            songKey = getString(getColumnIndexOrThrow("song_key")).orEmpty(),
            mixId = getLong(getColumnIndexOrThrow("mix_id")),
            hash = getString(getColumnIndexOrThrow("hash")).orEmpty(),
            fileId = getLong(getColumnIndexOrThrow("file_id")),
            authorName = getString(getColumnIndexOrThrow("author_name")).orEmpty(),
            cacheSource = getInt(getColumnIndexOrThrow("cache_source")),
            cacheConsumed = getInt(getColumnIndexOrThrow("is_cache_consumed")) == 1,
            modeName = getString(getColumnIndexOrThrow("listen_mode_name")).orEmpty(),
            modeId = getString(getColumnIndexOrThrow("listen_mode_id")).orEmpty(),
            updatedTime = getLong(getColumnIndexOrThrow("updated_time")),
        )
    }
}
