package singer

import app.topic.PageState

/** 歌手歌曲分页状态。 */
data class VmSingerSongsState(
    val pageState: PageState = PageState.LOADING,
    val total: Int = 0,
    val songList: List<VmSingerSongItem> = emptyList(),
    val page: Int = -1,
    val hasMore: Boolean = true,
    val isLoadingMore: Boolean = false,
    val errorCode: Int = 0,
    val errorMsg: String? = null,
)
