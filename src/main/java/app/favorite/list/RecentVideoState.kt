package app.favorite.list

data class RecentVideoState(
    val pageState: PageState = PageState.LOADING,
    val videoList: List<RecentVideoItem> = emptyList(),
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    /** Like [SongListState.appendTail]: true for an update that appended. */
    val appendTail: Boolean = false,
    /** Next offset to request when loading more. */
    val nextOffset: Int = 0,
    val generation: Long = 0L,
    val errorMsg: String? = null,
) {
    /**
     * Uses the VmRecentVideoState label; as with SongListState, a new field must be added here by
     * hand, or logs omit it.
     */
    override fun toString(): String =
        "VmRecentVideoState(pageState=$pageState, videoList=$videoList, hasMore=$hasMore, " +
            "isLoadingMore=$isLoadingMore, appendTail=$appendTail, nextOffset=$nextOffset, " +
            "generation=$generation, errorMsg=$errorMsg)"
}
