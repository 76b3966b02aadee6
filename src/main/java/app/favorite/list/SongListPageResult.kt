/*
 * Carries one page of songs, a more-pages flag and an optional total.
 */
package app.favorite.list

import com.zaltatro.android.common.entity.KGMusicForUI

data class SongListPageResult(
    val musicList: List<KGMusicForUI>,
    val hasMore: Boolean,
    val total: Int? = null,
)
