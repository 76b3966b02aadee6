/*
 * Pure functions that derive the next VmTopicListState from the old one. mergeResponse replaces
 * the list on page 0 and appends on later pages, skipping songs whose positive mixId is already
 * loaded. toErrorState sends first-page failures to a full-page ERROR and later-page failures to
 * loadMoreError only.
 */
package app.topic

internal object TopicStateReducer {

    fun markEnd(old: VmTopicListState): VmTopicListState {
        return old.copy(isLoadingMore = true, loadMoreError = null)
    }

    fun toErrorState(
        old: VmTopicListState,
        page: Int,
        errorCode: Int,
        errorMsg: String?
    ): VmTopicListState {
        return if (page == 0) {
            old.copy(
                pageState = PageState.ERROR,
                isLoadingMore = false,
                errorCode = errorCode,
                errorMsg = errorMsg
            )
        } else {
            old.copy(
                isLoadingMore = false,
                loadMoreError = errorMsg
            )
        }
    }

    fun mergeResponse(
        old: VmTopicListState,
        page: Int,
        response: VmTopicResponse
    ): VmTopicListState {
        val loadedMixIds = if (page == 0) {
            collectMixIds(response.songList).toMutableSet()
        } else {
            // An empty id set is rebuilt from the old list. For example, with old ids {5,7} and a
            // response of ids 7, 9 and 0, the songs with ids 9 and 0 are appended, and the set
            // becomes {5,7,9}.
            old.loadedMixIds.ifEmpty { collectMixIds(old.songList) }.toMutableSet()
        }
        val mergedSongs = if (page == 0) {
            response.songList
        } else {
            val deduplicated = filterDuplicates(response.songList, loadedMixIds)
            old.songList + deduplicated
        }
        // Error fields are not copied, so a successful load clears them; the state is EMPTY only
        // when the merged list is empty.
        return VmTopicListState(
            pageState = if (mergedSongs.isEmpty()) PageState.EMPTY else PageState.NORMAL,
            topicInfo = if (page == 0) response.topicInfo else old.topicInfo,
            songList = mergedSongs,
            loadedMixIds = loadedMixIds,
            page = page,
            hasMore = response.hasMore,
            isLoadingMore = false
        )
    }

    private fun filterDuplicates(
        source: List<VmTopicSongItem>,
        loadedMixIds: MutableSet<Long>
    ): List<VmTopicSongItem> {
        val result = ArrayList<VmTopicSongItem>()
        source.forEach { item ->
            val mixId = item.song?.mixId ?: 0L
            // Items without a positive mix id are always kept.
            if (mixId <= 0 || loadedMixIds.add(mixId)) result.add(item)
        }
        return result
    }

    private fun collectMixIds(songs: List<VmTopicSongItem>): Set<Long> {
        return songs.mapNotNull { it.song?.mixId?.takeIf { id -> id > 0 } }.toSet()
    }
}
