/*
 * One displayable cache entry; playableSong is null when no song could be built for the row.
 */
package cache3

import com.zaltatro.android.common.entity.KGSong

data class CachedSongItem(
    val songName: String,
    val artistName: String,
    val mixId: Long,
    val hash: String,
    val fileId: Long,
    val cacheSource: Int,
    val cacheConsumed: Boolean,
    val modeName: String,
    val modeId: String,
    val updatedTime: Long,
    val playableSong: KGSong?,
)
