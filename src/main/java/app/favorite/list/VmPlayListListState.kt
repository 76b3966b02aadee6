package app.favorite.list

import com.zaltatro.android.app.dialog.playlist.PlayListFunctionItem

/** Render-ready list state for the playlist UI. */
data class PlayListListState(
    val pageState: PageState = PageState.LOADING,
    val items: List<PlayListFunctionItem> = emptyList(),
    private val errorMsg: String? = null
)
