/*
 * Feed card holding a titled list of editor-pick items; every field has a default, with cardType
 * defaulting to featuredSong.
 */
package app.homepage

data class FeaturedSongModel(
    override val cardType: String = "featuredSong",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val featuredSongItems: List<EditorPickItem> = emptyList(),
    val nextPage: String? = null,
    val sceneArgs: String? = null
) : CardModel()
