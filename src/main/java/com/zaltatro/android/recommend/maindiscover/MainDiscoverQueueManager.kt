/*
 * Reports user actions on the main discovery queue to a recommendation endpoint and merges the
 * songs it returns into the playback queue. The report methods pass work to TaskExecutor.
 * sendAction then fetches through buildActionRequest and drops songs already in the playlist with
 * filterExistingSongs on the io scheduler. It hands the result to applyImmerseResult on the main
 * thread. That method picks one of three ways to put the songs into the queue, based on is_clean
 * and add_mode, and does all queue edits while holding lock.
 */
package com.zaltatro.android.recommend.maindiscover

import app.tallerel.TalleRelFactory
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.recommend.maindiscover.DiscoveryImmerseProtocol.DiscoveryImmerseResult
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import org.json.JSONArray
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object MainDiscoverQueueManager {

    /**
     * Sent as the action request parameter; only ACTION_CLICK_RED and ACTION_SKIP_SONG are used in
     * this object.
     */
    private const val ACTION_CLICK_RED = "click_red"
    private const val ACTION_SHARE_SONG = "share_song"
    private const val ACTION_FOCUS_SINGER = "focus_singer"
    private const val ACTION_MULTI_FULL_PLAY = "multi_full_play"
    private const val ACTION_SEARCH_PLAY = "search_play"
    private const val ACTION_DOWNLOAD = "download"
    private const val ACTION_VIEW_COMMENT = "view_comment"
    private const val ACTION_VIEW_SINGER = "view_singer"
    private const val ACTION_REMOVE_SONG = "remove_song"
    private const val ACTION_CANCEL_GARBAGE = "cancel_garbage"
    private const val ACTION_SKIP_SONG = "skip_song"

    /**
     * Guards the queue edits made in applyImmerseResult.
     */
    private val lock = ReentrantLock()

    /**
     * 上报点击了推荐的音乐
     */
    fun reportClick(kgMusic: KGMusic) {
        val queueInfo = PlaybackServiceUtil.getQueueInfo()
        // Reports only while the current queue is the main discovery one; null queue info counts
        // as not.
        if (queueInfo?.isMainDiscovery == true) {
            TaskExecutor.execute { sendClickRed(kgMusic) }
        }
    }

    /**
     * 上报跳过了推荐的音乐
     */
    fun reportSkipSongs(mixIDs: ArrayList<Long>) {
        // Ids are sent as strings, e.g. [101, 202] becomes ["101","202"]; unlike reportClick, no
        // queue check is made.
        val partnerSongs = JSONArray()
        for (mixId in mixIDs) {
            partnerSongs.put(mixId.toString())
        }
        TaskExecutor.execute { sendSkipSong(partnerSongs) }
    }

    private fun sendClickRed(kgMusic: KGMusic) {
        // A click sends the song id with no partner list; a skip sends an empty id with the
        // partner list.
        sendAction(ACTION_CLICK_RED, kgMusic.mixId.toString(), "", null)
    }

    private fun sendSkipSong(partnerSongs: JSONArray) {
        sendAction(ACTION_SKIP_SONG, "", "", partnerSongs)
    }

    private fun sendAction(
        action: String,
        mixsongid: String?,
        partnerSingers: String,
        partnerSongs: JSONArray?,
    ) {
        // The empty-string seed only starts the chain; on error the empty handler runs and the
        // queue is left as it was.
        Observable.just("")
            .flatMap<DiscoveryImmerseResult> {
                buildActionRequest(action, mixsongid, partnerSongs, it)
            }
            .map {
                filterExistingSongs(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 {
                applyImmerseResult(it)
            }, Action1 { throwable -> })
    }

    private fun filterExistingSongs(result: DiscoveryImmerseResult): DiscoveryImmerseResult {
        // 从播放队列中过滤
        val queues = PlaybackServiceUtil.getPlaylist()
        val list = result.list
        // A null or empty list is returned as is. Example: playlist ids {1,2} with result ids
        // [2,3] leaves [3].
        if (list != null && list.size > 0) {
            val oldIds = HashSet<Long>()
            for (wrapper in queues) {
                oldIds.add(wrapper.mixId)
            }
            val realList = ArrayList<KGMusic>()
            for (kgMusic in list) {
                if (!oldIds.contains(kgMusic.mixId)) {
                    realList.add(kgMusic)
                }
            }
            result.list = realList
        }
        return result
    }

    private fun buildActionRequest(
        action: String, mixsongid: String?, partnerSongs: JSONArray?, s: String,
    ): Observable<DiscoveryImmerseResult> {
        val params = HashMap<String, Any>()
        params["action"] = action
        // A null id is sent as an empty string, and partner_songs is only added when a list is
        // given.
        params["mixsongid"] = mixsongid ?: ""
        if (partnerSongs != null) {
            params["partner_songs"] = partnerSongs
        }
        return DiscoveryImmerseProtocol.fetchImmerseSongs(false, params)
    }

    private fun applyImmerseResult(result: DiscoveryImmerseResult?) {
        // Nothing is applied unless status is 1, the list has songs, and the queue is still main
        // discovery when the result arrives.
        if (result == null || result.list.isNullOrEmpty() || result.status != 1) {
            return
        }
        val musicArr = result.list.toTypedArray()
        val info = PlaybackServiceUtil.getQueueInfo()
        if (info == null || !info.isMainDiscovery) {
            return
        }
        lock.withLock {
            // is_clean 2 inserts after the current position; otherwise add_mode 1 appends to the
            // end, and any other value goes through insertToQueue.
            if (result.is_clean == 2) {
                // 是否清除之前播放的
                var startIndex = PlaybackServiceUtil.getQueueIndex()
                val wrappers = PlaybackServiceUtil.getQueueWrappers2()
                // startIndex ends at the last index from the current one whose wrapper reports
                // effectApplied, or stays at the queue index. E.g. index 3 with effectApplied at 5
                // and 7 gives 7, so the songs go in at 8.
                for (i in startIndex until wrappers.size) {
                    wrappers[i]?.takeIf { it.effectApplied() }?.also {
                        startIndex = i
                    }
                }
                PlaybackServiceUtil.enqueueWrappers(
                    startIndex + 1,
                    TalleRelFactory.wrapMusics(musicArr, Initiator.fromId(134217728L)), true
                )
                val newIndex2 = PlaybackServiceUtil.getQueueIndex2()
                PlaybackServiceUtil.getStateValue(startIndex + musicArr.size + 1, newIndex2)

                // Collects the ids of the songs just added and passes them to
                // removeSongsFromQueue.
                val removeIds = ArrayList<Long>()
                for (kgMusic in musicArr) {
                    removeIds.add(kgMusic.mixId)
                }
                removeSongsFromQueue(removeIds)
            } else if (result.add_mode == 1) {
                PlaybackServiceUtil.appendToQueue(
                    TalleRelFactory.wrapMusics(
                        musicArr, Initiator.fromId(134217728L)
                    ), false, null
                )

                val removeIds = ArrayList<Long>()
                for (kgMusic in musicArr) {
                    removeIds.add(kgMusic.mixId)
                }
                removeSongsFromQueue(removeIds)
            } else {
                PlaybackServiceUtil.insertToQueue(
                    TalleRelFactory.wrapMusics(
                        musicArr, Initiator.fromId(134217728L)
                    ), true
                )
            }
        }
    }

    /**
     * 从队列中删除
     * @param mixIds 要删除的mixId
     */
    fun removeSongsFromQueue(mixIds: List<Long>) {
        // An empty list returns before the queue is read; the ids go into a set for quick lookup
        // per entry.
        if (mixIds.isEmpty()) {
            return
        }
        try {
            val wrappers = PlaybackServiceUtil.getQueueWrappers2()
            val mixIdsSet = mixIds.toSet()

            for (i in wrappers.indices) {
                val wrapper = wrappers[i]
                if (wrapper != null && wrapper.mixId in mixIdsSet) {
                    // Called for each matching index in ascending order, skipping null wrappers;
                    // any exception is printed and ends the loop.
                    PlaybackServiceUtil.setPlaybackMode4(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
