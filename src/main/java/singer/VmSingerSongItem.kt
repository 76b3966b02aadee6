/*
 * One row of a singer's song list; rows without a song are skipped when loading.
 */
package singer

import com.zaltatro.android.common.entity.KGSong

data class VmSingerSongItem(
    val song: KGSong? = null,
    val coverUrl: String = "",
    val title: String = "",
    val singerName: String = "",
    val tagText: String = "",
    val likeCount: Int = 0,
    val isFavorite: Boolean = false
)
