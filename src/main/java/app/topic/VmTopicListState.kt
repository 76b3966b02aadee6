package app.topic

/**
 * 话题歌曲列表页状态
 *
 * @param pageState  页面状态
 * @param topicInfo  话题基本信息
 * @param songList   歌曲列表
 * @param loadedMixIds 已加载的 mixId 集合
 * @param page       已加载到的页码
 * @param hasMore    是否还有更多数据
 * @param isLoadingMore 是否正在加载更多
 * @param errorCode  错误码
 * @param errorMsg   错误信息
 * @param loadMoreError 加载更多错误
 */
data class VmTopicListState(
    val pageState: PageState = PageState.LOADING,
    val topicInfo: VmTopicInfo? = null,
    val songList: List<VmTopicSongItem> = emptyList(),
    val loadedMixIds: Set<Long> = emptySet(),
    val page: Int = -1,
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val errorCode: Int = 0,
    val errorMsg: String? = null,
    val loadMoreError: String? = null
)
