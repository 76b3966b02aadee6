/*
 * Carries one parsed search response. status, errCode, hasMore, page and size are private and are
 * never read here, while users and nextPage can be reassigned only inside the class.
 */
package app.search2

class SearchResult(
    private val status: Int?,
    private val errCode: Int? = null,
    private val hasMore: Boolean? = null,
    private val page: Int? = null,
    private val size: Int? = null,
    val songs: List<SongItem>? = null,
    val suggestions: List<String>? = null,
    users: List<UserItem>? = null,
    nextPage: Int? = null,
) {
    var users = users
        private set
    var nextPage = nextPage
        private set
}
