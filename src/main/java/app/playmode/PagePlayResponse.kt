package app.playmode

import com.zaltatro.android.common.entity.KGSong

/**
 * H5 页面出歌 - 网络响应
 */
internal data class PagePlayResponse(
    val songs: List<KGSong>,
    val hasMore: Boolean
)
