/*
 * Immutable snapshot of a paged video list, holding the load status, items, paging flags and an
 * optional error message; it starts as loading and empty.
 */
package app.favorite.list

internal data class VmLikedVideoState(
    val pageState: PageState = PageState.LOADING,
    val videoList: List<LikedVideoItem> = emptyList(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val appendTail: Boolean = false,
    val errorMsg: String? = null,
)
