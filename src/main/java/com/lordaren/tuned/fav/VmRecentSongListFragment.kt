/*
 * Specialises the shared song list screen for recently played tracks by supplying its layout,
 * title, page identifiers, repository, broadcast handling, long-press menu and singer names.
 * newInstance marks the fragment as embedded, which skips the title delegate and picks the
 * embedded layout. createRepository keeps a typed reference so the title can come from the
 * repository. The broadcast actions in extraActions are routed to handleBroadcast. Three of them
 * trigger a throttled list refresh, and the fourth updates one row's cover.
 */
package com.lordaren.tuned.fav

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import app.favorite.list.SongAction
import app.favorite.list.VmRecentPlayListRepository
import app.resource.ids.LayoutIds
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog

@PageInfoAnnotation(id = 511086999)
class VmRecentSongListFragment : VmSongListFragment() {

    override fun shouldSkipTitleDelegate(): Boolean {
        // Without arguments this is false, so an instance not made through newInstance keeps the
        // title bar and the parent layout.
        return arguments?.getBoolean("extra_embedded", false) ?: false
    }


    // Repository实例
    private var repository: VmRecentPlayListRepository? = null
    /**
     * Elapsed-realtime milliseconds of the last refresh that was accepted, used for the 500 ms
     * throttle.
     */
    private var lastRefreshTime = 0L

    companion object RecentSongListCompanion {
        fun newInstance(): VmRecentSongListFragment {
            val fragment = VmRecentSongListFragment()
            val args = Bundle()
            args.putBoolean("extra_embedded", true)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId: Int get() {
        return if (shouldSkipTitleDelegate()) {
            LayoutIds.LAYOUT_VM_SONG_LIST
        } else {
            super.layoutId
        }
    }

    // ==================== 页面属性 ====================

    override val pageSn: String get() = "recent_list_page"

    override val pageName: String get() = "全部单曲/最近"

    override val listKey: String get() = "history"

    override val titleText: String get() {
        // Falls back to the fixed title until createRepository has run or when the repository has
        // no title.
        return repository?.title ?: "最近播放"
    }

    // ==================== Repository创建 ====================

    override fun createRepository(): VmSongListRepository {
        // Stores the concrete repository for titleText while handing it to the parent as the base
        // type.
        return VmRecentPlayListRepository().also { repository = it }
    }

    // ==================== 广播处理 ====================

    override fun handleBroadcast(action: String, intent: Intent): Boolean {
        // Returns true for each action listed in extraActions and false for anything else.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VmRecentSongListFragment", "onBroadcastReceived: $action")
        }

        when (action) {
            // 音乐hash更新 -> 刷新列表
            "com.zaltatro.android.music.music_hash_updated" -> {
                refreshHistoryList()
                return true
            }

            // 音乐封面更新
            "com.zaltatro.android.action.music_update_info" -> {
                // A broadcast without a music extra is still reported as handled and does nothing.
                val updateMusic = intent.getParcelableExtra<KGMusic>("EXTRA_MUSIC") ?: return true
                val mixId = updateMusic.mixId
                val albumImgUrl = updateMusic.imgUrl

                if (mixId > 0 && !albumImgUrl.isNullOrEmpty()) {
                    // The view model returns the affected row or -1; with no view model the result
                    // is also -1, and nothing is redrawn.
                    val position = viewModel?.setCoverByMixId(mixId, albumImgUrl) ?: -1
                    if (position >= 0) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("VmRecentSongListFragment",
                                "update music cover, mixId=$mixId, position=$position")
                        }
                        notifyItemChangedIfVisible(position)
                    }
                }
                return true
            }

            // 听歌历史变化
            "com.zaltatro.android.action.listen_history_manipulation" -> {
                refreshHistoryList()
                return true
            }

            "com.zaltatro.android.delete_audio_over" -> {
                refreshHistoryList()
                return true
            }
        }

        return false
    }

    /**
     * 刷新历史列表（500ms 内的重复刷新会被忽略）
     */
    private fun refreshHistoryList() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VmRecentSongListFragment", "refreshHistoryListRealtime")
        }
        val now = SystemClock.elapsedRealtime()
        // For example, with the last refresh at 10000 a call at 10300 is dropped, not deferred,
        // while a call at 10600 refreshes.
        if (now - lastRefreshTime < 500) return
        lastRefreshTime = now

        viewModel?.refreshRealtimeData()
    }

    /**
     * Must list exactly the actions handled in handleBroadcast, or those broadcasts never reach
     * it.
     */
    override val extraActions: List<String> get() {
        return listOf(
            "com.zaltatro.android.music.music_hash_updated",
            "com.zaltatro.android.action.music_update_info",
            "com.zaltatro.android.action.listen_history_manipulation",
            "com.zaltatro.android.delete_audio_over"
        )
    }

    // ==================== 单曲长按 ====================

    override fun onMusicLongPress(music: KGMusicForUI, position: Int) {
        // The row position is not used; the menu only needs the track and the recent-list action
        // set.
        showMusicMenu(music, SongAction.RECENT)
    }

    // ==================== 歌手名格式化 ====================

    override fun resolveSingerDisplayName(music: KGMusicForUI): String? {
        return SingerNameHelper.getJoinedSingerNames(music)

    }
}
