package app.homepage

/**
 * cardType defaults to "rank" and is what getCardType() returns. content and version have no
 * getter here.
 */
data class RankingCardModel(
    private val cardType: String = "rank",
    private val title: String,
    private val content: String = "",
    private val shelfId: Int = 0,
    private val version: String = "",
    private val rankingLists: List<RankingList> = emptyList(),
) : CardModel() {
    override fun getCardType(): String {
        return cardType
    }
    
    override fun getShelfId(): Int {
        return shelfId
    }
    
    fun getRankingLists(): List<RankingList> {
        return rankingLists
    }
    
    fun getTitle(): String {
        return title
    }
}
