/*
 * Card typed "king" by default, carrying title, version and its list of KingItem entries.
 */
package app.homepage

data class JalmeRexModel(
    override val cardType: String = "king",
    val title: String = "",
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val kingItems: List<KingItem> = emptyList(),
) : CardModel()
