/*
 * Holds an optional selected entry, item height 100f and page index 0.
 */
package app.search3

import app.jalderel.core.BaseState
import app.search2.SearchPageState

/**
 * 歌曲列表状态
 */
class SongListState : BaseState() {
    var selectedSong: SearchPageState? = null
    var itemHeight: Float = 100f
    var pageIndex: Int = 0
}
