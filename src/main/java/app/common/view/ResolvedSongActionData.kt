/*
 * Holds a music entry with an optional ugc id, playable song and playable song generation, each
 * defaulting to null.
 */
package app.common.view

import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong

data class ResolvedSongActionData(
    val music: KGMusic,
    val ugcId: String? = null,
    val playableSong: KGSong? = null,
    val playableSongGeneration: Int? = null,
)
