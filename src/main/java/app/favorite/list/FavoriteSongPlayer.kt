/*
 * Plays songs from a favorites list through the playback service: one song, a list starting at a
 * tapped position, or the whole list from the first or a random song. Each path fills cylevel
 * users on the song objects and wraps them into KGTalleRel objects with an initiator built from
 * the fragment's page key. It then fetches extra play info on an io thread and starts playback on
 * the main thread, whether or not that fetch succeeds. List plays share one subscription, so a
 * newer list play cancels a pending one, while single plays collect in a composite. release
 * cancels both.
 */
package app.favorite.list

import android.content.Context
import app.context2.AppState
import app.mediasession.CylevelSongInfoHelper
import app.tallerel.TalleRelFactory
import app.resource.ids.StringIds
import rx.subscriptions.CompositeSubscription
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.MusicPrefs
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.lordaren.tuned.fav.VmSongListFragment
import zenralin.CloudZenraLinUtils
import app.account3.SubscriptionUtils
import org.json.JSONArray
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.security.SecureRandom

/**
 * 我喜欢列表的播放门面。
 */
class FavoriteSongPlayer(
    private val fragment: VmSongListFragment,
    private val listName: String?,
    private val playListId: Long,
) {

    /**
     * Time of the last accepted playList call in milliseconds; starting at -1 lets the first call
     * through.
     */
    private var lastClickTime: Long = -1L

    /**
     * Written by playFromList with the tapped position; volatile makes the write visible to other
     * threads.
     */
    @Volatile
    private var playPosition: Int = -1
    /**
     * Holds the pending per-song info loads from loadSongInfo. Once release has unsubscribed it,
     * RxJava 1 unsubscribes anything added later at once, so playSingle then never reaches its
     * play callback.
     */
    private val subscriptions: CompositeSubscription = CompositeSubscription()
    /**
     * The single pending list load from loadAndPlay; each call cancels the previous one before
     * replacing it.
     */
    private var subscription: Subscription? = null

    /**
     * 播放前在后台补齐播放信息，完成或失败后都执行播放。
     */
    private fun loadAndPlay(wrappers: Array<KGTalleRel>, play: Runnable, position: Int) {
        // When the fragment's title bar is hidden, the info fetch is skipped and playback starts
        // synchronously.
        if (fragment.isTitleBarHidden) {
            play.run()
            return
        }
        // Cancelling the previous load first means only the latest list play runs its callback; an
        // older pending one never plays.
        SubscriptionUtils.unsubscribeArray(subscription)
        // The fetch runs on an io thread, and both the success and the error handler run play on
        // the main thread, so a failed fetch only loses the extra info.
        subscription = Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { loadTrackInfo(position, wrappers) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ play.run() }, { play.run() })
    }

    /**
     * Leaves an existing cylevelUser untouched. Otherwise it reads singers as a JSON array and
     * builds the user from its first object. A null, empty or malformed value leaves the user
     * unset, and parse errors are only printed.
     */
    private fun fillCylevelUser(music: KGMusic?) {
        val textArtist = music?.singers
        if (DebugLog.DEBUG) { DebugLog.d("log.test.vmu", "$textArtist") }
        try {
            val cylevelUser = music?.cylevelUser
            if (cylevelUser != null) return
            val jsonArray = JSONArray(textArtist)
            if (jsonArray.length() <= 0) return
            val jsonObject = jsonArray.optJSONObject(0)
            if (jsonObject != null) {
                val user = CylevelUser()
                // optString and optLong return an empty string and 0 when a key is missing, so a
                // partial object still yields a user.
                user.userId = jsonObject.optString("id")
                user.kugouId = jsonObject.optLong("k_uid")
                music?.cylevelUser = user
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun fillCylevelUsers(list: Array<KGMusicForUI>) {
        for (musicForUI in list) {
            fillCylevelUser(musicForUI)
        }
    }

    private fun loadTrackInfo(position: Int, wrappers: Array<KGTalleRel>): Boolean {
        // 从当前位置起向后、向前交替取，最多20首
        var nextPos = position // [nextPos, lastIndex]
        var prevPos = position - 1 // [preLastIndex, 0]
        val range = ArrayList<KGTalleRel>()
        // Example: with 6 wrappers and position 3 the range is indices 3, 2, 4, 1, 5, 0; with 30
        // wrappers and position 0, prevPos starts at -1, so indices 0 to 19 are taken.
        while (range.size < 20 && (prevPos >= 0 || nextPos <= wrappers.lastIndex)) {
            if (nextPos <= wrappers.lastIndex) {
                range += wrappers[nextPos]
                nextPos += 1
            }
            // Checked between the two adds so that a forward add reaching 20 is not followed by
            // one extra backward song.
            if (range.size >= 20) break
            if (prevPos >= 0) {
                range += wrappers[prevPos]
                prevPos -= 1
            }
        }
        val mixIds: List<Long> = range.map { it.mixId }
        val loader = SongPlayInfoLoader()
        // Info is requested with source type 59 and looked up by mixId as a string; wrappers
        // without an entry, or all of them when the map is null, keep their tracker info.
        val infoMap = loader.fetchTrackerPlayInfo(mixIds, 59)
        if (infoMap != null) {
            range.forEach { wrapper ->
                infoMap[wrapper.mixId.toString()]?.trackerInfo?.let { info -> wrapper.setPrimaryTrackerInfo(info) }
            }
        }
        // The play flag is set on every gathered wrapper even when no info came back, and wrappers
        // outside the gathered 20 are left untouched. The returned true is ignored by the
        // subscriber.
        range.forEach { it.setPlayFlag(true) }
        return true
    }

    /**
     * Copies only musicpackAdvance from the fetched entity, first creating an entity on the music
     * if it has none; does nothing when the source or the wrapped music is null.
     */
    private fun applyTransParam(wrapper: KGTalleRel, source: MusicTransParamEnenty?) {
        if (source == null) return
        val music = wrapper.music
        if (music == null) return
        val transParamEnenty = music.musicTransParamEnenty
            ?: MusicTransParamEnenty().also {
                music.musicTransParamEnenty = it
            }

        transParamEnenty.setMusicpackAdvance(source.musicpackAdvance)
    }

    private fun prepareSong(music: KGMusic?) {
    }

    private fun prepareSongs(musics: Array<out KGMusic>) {
        musics.forEach { prepareSong(it) }
    }

    private fun playSongs(
        songs: Array<KGMusicForUI>,
        position: Int,
        listId: Long,
        onPlayStarted: Runnable?,
    ) {
        // BI data and cylevel users are attached to the songs before they are wrapped, so the data
        // is on the songs when wrapMusics runs.
        val initiator: Initiator = Initiator.fromPageKey(fragment.pageKey)

        // The trace model ties this play to a jump target keyed "fav" and to source type 59, the
        // same source type the info fetches use.
        val listenTraceModel = ListenTraceModel()
        listenTraceModel.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, "fav"))
        listenTraceModel.setSourceType(59)

        val length = songs.size
        for (i in 0 until length) {
            fragment.attachMusicBIData(songs[i])
        }
        prepareSongs(songs)
        fillCylevelUsers(songs)

        val wrappers: Array<KGTalleRel> = TalleRelFactory.wrapMusics(songs, initiator)

        val context = AppState.getContext()

        // The position is both the centre of the info fetch and the start song; fees stay null on
        // this path.
        loadAndPlay(wrappers, {
            playWrappersNow(context, wrappers, position, listId, null, listenTraceModel, onPlayStarted)
        }, position)
    }

    private fun playWrappersNow(
        context: Context,
        wrappers: Array<KGTalleRel>,
        position: Int,
        listId: Long,
        fees: ValreNixInterface?,
        listenTraceModel: ListenTraceModel,
        onPlayStarted: Runnable?,
    ) {
        // The listed playAll(context, songs, position, playlistId, initiator, fees) with the trace model.
        PlaybackServiceUtil.playAllByBatch2(context, wrappers, position, 1, 0, listId, false, false, fees, true, false, listenTraceModel)
        // Runs right after the batch call returns, which is on the main thread when reached
        // through loadAndPlay.
        onPlayStarted?.run()
    }

    /**
     * Copies the list references into an array typed as KGMusic and fills cylevel users on those
     * same objects, so the caller's songs are changed too.
     */
    fun toMusics(musicList: List<KGMusicForUI>): Array<KGMusic> {
        return Array<KGMusic>(musicList.size) { musicList[it] }
            .also {
                for (music in it) {
                    prepareSong(music)
                    fillCylevelUser(music)
                }
            }
    }

    /**
     * Cancels every pending info load, so no play callback runs afterwards.
     */
    fun release() {
        subscriptions.unsubscribe()
        SubscriptionUtils.unsubscribeArray(subscription)
    }

    /**
     * Does the same preparation as toMusics, then wraps the songs with the initiator from the
     * fragment's current page key.
     */
    fun toWrappers(musicList: List<KGMusicForUI>): Array<KGTalleRel> {
        val initiator: Initiator = Initiator.fromPageKey(fragment.pageKey)
        return TalleRelFactory.wrapMusics(toMusics(musicList), initiator)
    }

    fun getPlaylistId(): Long {
        return playListId
    }

    fun playSingle(music: KGMusicForUI?) {
        if (music == null) {
            return
        }
        prepareSong(music)
        fillCylevelUsers(arrayOf(music))
        CloudZenraLinUtils.checkForceDownload(music)
        try {
            val initiator = Initiator.fromPageKey(fragment.pageKey)
            val absBaseActivity = fragment.context
            // Nothing plays when the fragment has no context; that activity also supplies the fee
            // delegate used for the insert.
            if (absBaseActivity == null) return
            val fees = absBaseActivity.valreNixDelegate
            val wrapper = TalleRelFactory.wrapMusic(music, initiator)
            if (wrapper != null) {
                // The single song is set to loop before its info is fetched and it is inserted
                // into the queue.
                wrapper.setLoopValue(true)
                loadSongInfo(wrapper, {
                    playWithFees(absBaseActivity, wrapper, fees)
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playFromList(
        musicForUI: KGMusicForUI?,
        favMusics: List<KGMusicForUI>?,
        position: Int,
        playlistId: Long,
        globalId: String,
        onPlayStarted: Runnable? = null,
    ) {
        if (musicForUI == null) {
            return
        }
        if (favMusics == null) {
            return
        }
        // The click is reported before the play-state check, so every tap that passes the null
        // checks is counted.
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", fragment.pageSn)
                .putField("element_id", "list_song_item")
                .putField("mixsongid", musicForUI.mixId.toString())
                .putField("sn", musicForUI.displayName)
        )
        val arrayList: Array<KGMusicForUI> = favMusics.toTypedArray()
        fillCylevelUsers(arrayList)
        playPosition = position
        // The song counts as current only if it is playable and the saved current playlist id
        // equals playlistId. In that case the service is paused when playing, or task 13 is
        // scheduled otherwise, and the list is then played from the same position.
        val isPlayingNow = PlaybackServiceUtil.isUiMusicPlayable(musicForUI) && SettingPrefs.getInstance().currentPlayList == playlistId
        if (isPlayingNow) {
            if (PlaybackServiceUtil.isPlayingNow()) {
                PlaybackServiceUtil.pause(7)
            } else {
                PlaybackServiceUtil.schedulePlaybackTask(13)
            }
            val i2 = position
            playSongs(arrayList, i2, playlistId, onPlayStarted)
            return
        }
        playSongs(arrayList, position, playlistId, onPlayStarted)
    }

    fun playList(musicList: List<KGMusicForUI>?, globalId: String?, onPlayStarted: Runnable? = null) {
        val mCurrentTime = System.currentTimeMillis()
        // A call within 2000 ms of the last accepted one is dropped, and a clock that moved
        // backwards also lets the call through. Example: after a call accepted at 10000, a call at
        // 11500 is ignored and one at 12001 passes.
        if (mCurrentTime - lastClickTime > 2000 || mCurrentTime < lastClickTime) {
            lastClickTime = mCurrentTime
            if (musicList != null && musicList.isNotEmpty()) {
                if (musicList.isNotEmpty()) {
                    val size = musicList.size
                    val musicEntityList: Array<KGMusic> = Array(size) { musicList[it] }

                    for (i in 0 until size) {
                        fragment.attachMusicBIData(musicList[i])
                        prepareSong(musicEntityList[i])
                        fillCylevelUser(musicEntityList[i])

                    }
                    var startPosition = 0
                    val playMode = MusicPrefs.getInstance().playMode
                    // In play mode 3 the start index is drawn uniformly from 0 to size - 1;
                    // otherwise playback starts at the first song.
                    if (playMode == 3) {
                        val random = SecureRandom()
                        startPosition = random.nextInt(size)
                    }
                    val initiator: Initiator = Initiator.fromPageKey(fragment.pageKey)
                    val listenTraceModel = ListenTraceModel()
                    listenTraceModel.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, fragment.listKey))
                    listenTraceModel.setSourceType(59)

                    val context = AppState.getContext()

                    val wrappers: Array<KGTalleRel> = TalleRelFactory.wrapMusics(musicEntityList, initiator)

                    // The info fetch is centred on index 0 whatever startPosition is.
                    loadAndPlay(wrappers, {
                        playAllAndReport(context, wrappers, startPosition, this, listenTraceModel, onPlayStarted)
                    }, 0)
                } else {
                    fragment.showToast(StringIds.EMPTY_LIST_TOAST)
                }
            }
        }
    }

    /**
     * Unlike loadAndPlay, this does not cancel earlier loads, so several single plays can be
     * pending at once and each plays when its own fetch ends.
     */
    private fun loadSongInfo(wrapper: KGTalleRel, onLoadComplete: Runnable) {
        subscriptions.add(Observable.just(wrapper.mixId)
            .subscribeOn(Schedulers.io())
            .map {
                val infoMap = SongPlayInfoLoader().fetchKmrPlayInfo(listOf(it), 59)
                val infoItem = infoMap?.get(it.toString())
                infoItem?.trackerInfo?.let { wrapper.setPrimaryTrackerInfo(it) }
                infoItem?.baseInfo?.let {
                    // A missing aiSingEnable is stored as 0.
                    wrapper.getMusic()?.setAiSingEnable(it.aiSingEnable ?: 0)
                }
                infoItem?.sceneEntries?.let {
                    CylevelSongInfoHelper.applySameUrls(wrapper, it.makeSameUrl, it.singSameUrl, it.sceneEntriesJson)
                }
                applyTransParam(wrapper, infoItem?.song?.musicTransParamEnenty)
                true
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoadComplete.run() }, { onLoadComplete.run() }))
    }

    private fun playWithFees(absBaseActivity: AbsBaseActivity, wrapper: KGTalleRel, sDelegate: ValreNixInterface?) {
        try {
            // Exceptions from the insert are printed and otherwise ignored.
            PlaybackServiceUtil.insertWrapper(absBaseActivity, wrapper, false, false, sDelegate, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the playlist id and the fragment through self, which the caller passes as this.
     */
    private fun playAllAndReport(
        context: Context,
        wrappers: Array<KGTalleRel>,
        position: Int,
        self: FavoriteSongPlayer,
        listenTraceModel: ListenTraceModel,
        onPlayStarted: Runnable?,
    ) {
        PlaybackServiceUtil.playAllByBatch2(
            context,
            wrappers,
            position,
            1,
            0,
            self.playListId,
            false,
            false,
            null,
            true,
            true,
            listenTraceModel,
        )
        // The whole-list click is reported after the batch call, and onPlayStarted runs last.
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", self.fragment.pageSn)
                .putField("element_id", "all_play - 全部播放")
        )
        onPlayStarted?.run()
    }
}
