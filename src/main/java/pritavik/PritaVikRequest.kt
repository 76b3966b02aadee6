/*
 * Parameters for a paged query of one owner's items; the defaults describe a first load, and only
 * pageCursor and pageToken can change after construction.
 */
package pritavik

/**
 * 请求参数。
 */
data class PritaVikRequest(
    val songsOwnerId: String,
    val singerName: String,
    val loadedMixIds: List<Long> = emptyList(),
    val loadedPage: Int = -1,
    val hasMore: Boolean = true,
    val startMixId: Long? = null,
    val entry: PlaybackSource,
    val keyword: String = "",
    val searchId: Int = 0,
    val searchGeneration: Int = 0,
    val callerToken: Long = 0L,
) {
    var pageCursor: Int? = null

    var pageToken: String? = null
}
