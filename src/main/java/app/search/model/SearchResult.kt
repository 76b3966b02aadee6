/*
 * Holds a search response that combines songs, users, suggestions and hot keywords and topics.
 * Only status is required, and every other field defaults to zero, false, empty or null.
 */
package app.search.model

data class SearchResult(
    val status: Int,
    val errCode: Int = 0,
    val hasMore: Boolean = false,
    val page: Int = 0,
    val size: Int = 0,
    val songs: List<Song> = emptyList(),
    val suggestions: List<String> = emptyList(),
    val users: List<User> = emptyList(),
    val hotKeywords: List<String> = emptyList(),
    val hotTopics: List<HotTopic> = emptyList(),
    val hotKeywordsUpdated: Boolean = false,
    val hotTopicsUpdated: Boolean = false,
    val nextPage: Int? = null
)
