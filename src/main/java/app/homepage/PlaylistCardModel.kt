package app.homepage

/**
 * 歌单卡片数据模型
 */
data class PlaylistCardModel(
    override val cardType: String = "playlist",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "", // 版本标识
    val playlistItems: List<EditorPickCardModel> = emptyList()
) : CardModel()
