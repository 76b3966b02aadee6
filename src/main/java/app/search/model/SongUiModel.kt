/*
 * Wraps a Song; source, tags and subtitleAvatar default to UNKNOWN, empty and null.
 */
package app.search.model

data class SongUiModel(
    val song: Song,
    val source: ItemType = ItemType.UNKNOWN,
    val tags: List<String> = emptyList(),
    val subtitleAvatar: String? = null
)
