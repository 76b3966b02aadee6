/*
 * Starts playback of a clicked topic song using the loaded topic list as the queue. It locates the
 * clicked song, registers the topic's paging state and ids with ColdStartChecker, and then calls
 * PlaybackServiceUtil.playQueue with the songs wrapped with bi data. Any failed lookup returns
 * without playing.
 */
package app.topic

import app.tallerel.TalleRelFactory
import app.playmode.ColdStartChecker
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlaybackServiceUtil

/**
 * 在话题详情页播放歌曲：组装播放队列并调用播放内核。
 */
class TopicSongPlayer(private val fragment: DelegateFragment) {

    /**
     * 播放一首来自话题的歌曲，并把话题状态登记给 ColdStartChecker。
     *
     * @param topicId     话题 id
     * @param sortType    当前排序
     * @param state       当前加载好的话题状态（队列来源于此）
     * @param clickedItem 被点击的那条；它决定播哪首
     */
    fun playTopicSong(
        topicId: String,
        sortType: Int,
        state: VmTopicListState,
        clickedItem: VmTopicSongItem
    ) {
        val clicked = clickedItem.song ?: return
        // Items without a song are dropped, so the index refers to this filtered list. For
        // example, with [A, item with no song, C], clicking C gives index 1.
        val songs = state.songList.mapNotNull { it.song }
        // 优先按对象引用命中；引用不命中再按 mixId 匹配。
        val index = songs.indexOfFirst { it === clicked }
            .takeIf { it >= 0 }
            ?: songs.indexOfFirst { it.mixId > 0L && it.mixId == clicked.mixId }
        // Blank topic ids and songs not found in the list end here silently, before any
        // registration.
        if (topicId.isBlank() || index < 0 || songs.isEmpty()) return
        val context = fragment.context ?: return
        val mfi = PlayerUtils2.getValreNixInterface(fragment) ?: return

        // Falls back to ids derived from the current songs when no ids were tracked.
        val mixIds = state.loadedMixIds.ifEmpty { toSongIds(songs) }
        // 先给 ColdStartChecker 登记话题状态
        ColdStartChecker.schedule(TopicSongSource(topicId, sortType, state.page, state.hasMore, mixIds))

        val initiator = Initiator.fromEvent(fragment.getPageKey())
        val model = ListenTraceModel()
        model.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, "theme"))
        // The queue starts at the clicked index. -3L is passed through unchanged.
        PlaybackServiceUtil.playQueue(
            context,
            TalleRelFactory.wrapSongsWithBiData(songs.toTypedArray(), initiator, TopicReporter.getTopicFrom()),
            index,
            -3L,
            mfi,
            model
        )
        DebugLog.logInfoWithStack("lsl_topic", "play topic song topicId=$topicId sortType=$sortType position=$index loadedPage=${state.page} hasMore=${state.hasMore}")
    }

    /**
     * Non-positive ids are skipped and duplicates collapse. toSet keeps first-seen order.
     */
    private fun toSongIds(songs: List<KGSong>): Set<Long> {
        val ret = ArrayList<Long>()
        songs.forEach { song ->
            val id = song.mixId
            if (id > 0) ret.add(id)
        }
        return ret.toSet()
    }
}
