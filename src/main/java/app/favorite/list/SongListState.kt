package app.favorite.list

import com.zaltatro.android.common.entity.KGMusicForUI

data class SongListState(
    val pageState: PageState = PageState.LOADING,
    val musicList: List<KGMusicForUI> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false,
    val currentPage: Int = 0,
    val playingMixId: Long? = null,
    val errorMsg: String? = null,
    /**
     * Whether the latest musicList update was an append at the tail
     * rather than a replace.
     */
    val appendTail: Boolean = false,
) {
    /**
     * Prints the VmSongListState label instead of the class name; a new constructor field must be
     * added here too, or logs omit it.
     */
    override fun toString(): String =
        "VmSongListState(pageState=$pageState, musicList=$musicList, total=$total, hasMore=$hasMore, " +
            "currentPage=$currentPage, playingMixId=$playingMixId, errorMsg=$errorMsg, appendTail=$appendTail)"
}
