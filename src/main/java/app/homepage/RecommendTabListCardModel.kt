/*
 * Card typed "recommendtablist" by default, whose title has no default and must always be passed,
 * unlike the other text fields.
 */
package app.homepage

data class RecommendTabListCardModel(
    override val cardType: String = "recommendtablist",
    val title: String,
    val content: String = "",
    override val shelfId: Int = 0,
    val version: String = "",
    val recommendTags: List<RecommendTag> = emptyList(),
) : CardModel()
