/*
 * Holds one ranking list with its rows, plus optional sub-rank, description and paging details.
 * Lists are compared by value across all nine properties, including the private updateTime.
 */
package app.homepage

/**
 * Only listId, title and items are required, and every other property defaults to null.
 */
class RankingList(
    val listId: String,
    val title: String,
    val items: List<RankingItem>,
    val subRankStyle: String? = null,
    val desc: String? = null,
    private val updateTime: String? = null,
    val updateTips: String? = null,
    val subRankInfo: List<SubRankItem>? = null,
    val nextPage: String? = null
) {
    /**
     * items is compared element by element through RankingItem.equals, so list equality depends on
     * every row's fields and their order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RankingList) return false
        if (listId != other.listId) return false
        if (title != other.title) return false
        if (items != other.items) return false
        if (subRankStyle != other.subRankStyle) return false
        if (desc != other.desc) return false
        if (updateTime != other.updateTime) return false
        if (updateTips != other.updateTips) return false
        if (subRankInfo != other.subRankInfo) return false
        if (nextPage != other.nextPage) return false
        return true
    }

    /**
     * Follows the field order of equals with multiplier 31, and each nullable field adds 0 when
     * null, so equal lists get equal hashes.
     */
    override fun hashCode(): Int {
        var result = listId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (subRankStyle?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (updateTips?.hashCode() ?: 0)
        result = 31 * result + (subRankInfo?.hashCode() ?: 0)
        result = 31 * result + (nextPage?.hashCode() ?: 0)
        return result
    }

    /**
     * updateTime is private but still appears in this text.
     */
    override fun toString(): String {
        return "RankingList(listId=$listId, title=$title, items=$items, subRankStyle=$subRankStyle, desc=$desc, updateTime=$updateTime, updateTips=$updateTips, subRankInfo=$subRankInfo, nextPage=$nextPage)"
    }
}
