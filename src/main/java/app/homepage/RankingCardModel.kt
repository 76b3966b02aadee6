/*
 * Ranking shelf card: "rank" type by default, with title and lists reachable through getters and
 * the other fields private.
 */
package app.homepage

data class RankingCardModel(
    override val cardType: String = "rank",
    private val title: String,
    private val content: String = "",
    override val shelfId: Int = 0,
    private val version: String = "",
    private val rankingLists: List<RankingList> = emptyList(),
) : CardModel() {
    fun getRankingLists(): List<RankingList> {
        return rankingLists
    }
    
    fun getTitle(): String {
        return title
    }
}
