/*
 * Holds one editor-pick card on the homepage: its text, items, paging and scene values, and
 * background picture.
 */
package app.homepage

/**
 * MusicLibraryDataManager finds these by shelfId, or by nicheId when they sit in a playlist card's
 * items.
 */
data class EditorPickCardModel(
    override val cardType: String = "editorRecmd",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val editorPickItems: List<EditorPickItem> = emptyList(),
    val nextPage: String? = null,
    val sceneArgs: String? = null,
    val nicheId: Int = 0,
    val bgpic: String = "",
    val tabGroup: Int = 0,
) : CardModel()
