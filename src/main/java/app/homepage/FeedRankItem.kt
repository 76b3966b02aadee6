package app.homepage

/**
 * A ranking card of the home feed, as FeedMapperKt builds it from a RankFeedCard: the card title,
 * its jump type (carried as listId), the ranking list and the jump scheme ("" without a jumpType 1
 * action). desc is the line RankCardRenderer shows under the list; the mapper sets none, so it is
 * empty unless given.
 */
data class FeedRankItem(
    val title: String,
    val listId: Int,
    val rankingList: RankingList,
    val scheme: String,
    val desc: String = "",
)
