/*
 * Keeps a fav radar playback queue topped up: when playback reaches the last two songs, it fetches
 * recommended songs on the io scheduler and appends them to the queue. A local broadcast receiver
 * is registered on the first load that passes every check. It watches for queue replacement, queue
 * changes, queue reload completion and logout. When the queue stops being fav radar, or the user
 * logs out, it resets the queue state and calls release. The receiver and the one pending
 * subscription are the object's shared state.
 */
package com.zaltatro.android.mymusic.fav_radar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.broadcast.BroadcastUtils
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import app.context2.AppState
import app.misc2.PersonFmQueue
import app.realtime.ConfigManager2
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import app.user.CommonEnvManager

/**
 * 红心雷达
 */
object FavRadar {

    /**
     * A null value means no receiver is registered; release sets it back to null, so the next
     * qualifying load registers a new one.
     */
    private var receiver: BroadcastReceiver?  = null
    /**
     * Holds only the latest fetch; a new fetch unsubscribes the previous one, so a stale response
     * is not inserted.
     */
    private var subscription: Subscription? = null

    private val TAG = "FavRadar"

    /**
     * Set as the source of every song fetched by this object.
     */
    private val folderPath = "/收藏/单曲/红心雷达"        // 红心雷达文件夹路径
    private val tailCount = 10                          // 尾部歌曲数

    /**
     * Does nothing while a receiver is already held, so repeated loads register it only once.
     */
    fun ensureBroadcast() {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // 队列改变，判断播放队列是否还是红心雷达，否则就清空红心雷达队列
                    if (intent?.action == "com.zaltatro.android.music.queuereplaced"
                        || intent?.action == "com.zaltatro.android.music.queuechanged"
                        || intent?.action == "com.zaltatro.android.music.reload_queue_finish"
                    ) {
                        log("intent.action = ${intent?.action}")
                        val queueInfo = PlaybackServiceUtil.getQueueInfo()
                        // Missing queue info counts as not fav radar, so a null queue also clears
                        // and releases.
                        if (queueInfo?.isFavRadar != true) {
                            log("非红心雷达模式，释放")
                            clearFavRadarQueue()
                            // Called from inside onReceive, so the handling receiver unregisters
                            // itself.
                            release()
                        }
                    } else if (intent?.action == "com.zaltatro.android.user_logout") {
                        // 登出时关闭模式
                        log("用户登出，释放")
                        clearFavRadarQueue()
                        release()
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction("com.zaltatro.android.music.queuechanged")
            filter.addAction("com.zaltatro.android.music.queuereplaced")
            filter.addAction("com.zaltatro.android.music.reload_queue_finish")
            filter.addAction("com.zaltatro.android.user_logout")
            BroadcastUtils.registerLocalReceiver(receiver, filter)
        }
    }

    /**
     * Defaults to true when the config has no value for the key.
     */
    fun isFavRadarEnabled(): Boolean {
        return ConfigManager2.getInstance().getBoolean(CommonConfigKeys.favRadarEnable, true)
    }

    fun isFavRadarQueue(pm: KGPlayerManager): Boolean {
        val queueInfo = pm.queueInfo
        return queueInfo?.isFavRadar == true
    }

    /**
     * The checks run in order: enabled, playback process, logged in, fav radar queue. Only after
     * all of them pass is the receiver registered and a fetch considered.
     */
    fun loadMoreSongs(pm: KGPlayerManager) {
        if (!isFavRadarEnabled()) {
            log("未开启红心雷达模式，不处理")
            return
        }
        if (!isPlaybackProcess()) {
            log("非播放进程，不处理")
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            log("未登录，不处理")
            return
        }
        if (!isFavRadarQueue(pm)) {
            log("非红心雷达模式，不处理")
            return
        }
        ensureBroadcast()
        val currentPosition = pm.currentIndex
        // A null queue list gives 0, which fails the queueSize >= 1 check below.
        val queueSize = pm.queueList?.size ?: 0
        log("currentPosition = $currentPosition, queueSize = $queueSize")
        // 更新位置在倒数第 2 首歌曲，更新队列
        if (currentPosition >= 0 && currentPosition >= queueSize - 2 && queueSize >= 1) {
            // Every queued song's mixId is sent, converted to Int, as the play_song_list of the
            // request.
            val playSongList = pm.queueList?.map { it.mixId.toInt() } ?: emptyList()
            subscription?.unsubscribe()
            // The remaining count includes the current song: 10 songs at index 8 sends 2.
            subscription =
                fetchRadarSongs(queueSize - currentPosition, playSongList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ list ->
                        insertSongs(list)
                    }, {
                        // Failures are only logged, and the queue stays unchanged.
                        log("onPlayNext error: ${it.message}")
                    })
        } else {
            log("当前位置不是最后两首，不处理")
        }
    }

    private fun fetchRadarSongs(
        remainSongCount: Int,
        playSongList: List<Int>
    ): Observable<List<KGMusic>> = FavRadarProtocol.requestSongs(
        moduleId = FavRadarProtocol.MODULE_ID.FAV,
        remainSongCount = remainSongCount,
        playSongList = playSongList,
    ).map { response ->
        response.toKGMusicList()
    }

    /**
     * Returns an empty list when data or song_list is null, and insertSongs then does nothing.
     */
    private fun FavRadarSongsResponse.toKGMusicList(): List<KGMusic> {
        val list = ArrayList<KGMusic>()
        if (data?.song_list != null) {
            for (song in this.data.song_list) {
                val music = song.toKGMusic().apply {
                    // Each converted song is tagged with this link source value and the folder
                    // path as its source.
                    musicLinkSource = 1063
                    source = folderPath
                }
                list.add(music)
            }
        }
        return list
    }

    /**
     * Appends the songs at the end of the current playlist, with an initiator built from the
     * current wrapper's initiatorInfo parsed as a Long. It is skipped when the list is empty or
     * the playlist is null.
     */
    private fun insertSongs(list: List<KGMusic>) {
        if (list.isNotEmpty()) {
            val pageKey = PlaybackServiceUtil.getCurrentWrapper(true).initiatorInfo
            val playlist = PlaybackServiceUtil.getPlaylist()
            if (playlist != null) {
                log("插入歌曲, position = ${playlist.size}" + ", 歌曲数量：${list.size}")
                PlaybackServiceUtil.queueMusics(
                    list.toTypedArray(), Initiator.fromId(pageKey.toLong())
                )
            }
        }
    }

    /**
     * Cancels the pending fetch and unregisters and drops the receiver, so the next load starts
     * fresh.
     */
    fun release() {
        subscription?.unsubscribe()
        BroadcastUtils.unregisterReceiver(receiver)
        receiver = null
    }

    /**
     * Sets feedID to 0 and play mode to 0 only when the queue is still flagged fav radar. The
     * PersonFmQueue fetch count is reset to 0 only when it equals 7.
     */
    private fun clearFavRadarQueue() {
        if (PlaybackServiceUtil.getQueueInfo() != null && PlaybackServiceUtil.getQueueInfo().isFavRadar) {
            val queueInfo = PlaybackServiceUtil.getQueueInfo()
            queueInfo.feedID = 0
            PlaybackServiceUtil.setQueueInfo(queueInfo)
            PlaybackServiceUtil.setPlayMode(0)
        }
        val personFmQueue = PersonFmQueue.state
        if (personFmQueue.fetchCount == 7) {
            personFmQueue.fetchCount = 0
        }
    }

    /**
     * The playback process is taken to be the master process.
     */
    private fun isPlaybackProcess() = AppState.isMasterProcess()

    /**
     * Logs only when debug logging is enabled.
     */
    private fun log(msg: String) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebugPair(TAG, msg)
        }
    }

}
