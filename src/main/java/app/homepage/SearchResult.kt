package app.homepage

 /**
 * 搜索结果数据类
 */
data class SearchResult(
    val hotSearch: HotSearch? = null,
    val searchSongResult: List<SongInfo2>? = null,
    val searchUserResult: List<AuthorInfo2>? = null,
    val page: Int = 0,
    val size: Int = 0,
    val total: Int = 0,
    val hasMore: Boolean = false,
    val nextPage: Int = 0,
    val users: List<AuthorInfo2>? = null
)
