package app.homepage

 /**
 * 搜索结果数据类
 */
data class SearchResult(
    val hot_search: HotSearch? = null,
    val search_song_result: List<SongInfo>? = null,
    val search_user_result: List<AuthorInfo>? = null,
    val page: Int = 0,
    val size: Int = 0,
    val total: Int = 0,
    val has_more: Boolean = false,
    val next_page: Int = 0,
    val users: List<AuthorInfo>? = null
)
