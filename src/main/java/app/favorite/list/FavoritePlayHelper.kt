/*
 * Starts playback from a favorites list: one song, the whole list, or the list from a tapped
 * position. Each entry point fills singer-derived user data on the songs, wraps them with
 * TalleRelFactory for the page's Initiator, fetches play info on the IO scheduler, and then hands
 * off to PlaybackServiceUtil on the main thread. A single song goes through insertSong, which
 * fetches info for one mixId. List playback goes through schedulePlay, which fetches info for up
 * to 20 songs around the start position and keeps its Subscription in playSubscription. On both
 * paths the fetched tracker, AI-sing, scene and trans-param data are copied onto the wrappers, and
 * the play step runs whether the fetch succeeds or fails.
 */
package app.favorite.list

import android.content.Context
import app.context2.AppState
import app.tallerel.TalleRelFactory
import app.nplayer.recommend.DetailSourceHelper
import app.resource.ids.StringIds
import app.account3.SubscriptionUtils
import app.mediasession.CylevelSongInfoHelper
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.MusicPrefs
import com.zaltatro.framework.setting.operator.SettingPrefs
import java.security.SecureRandom
import org.json.JSONArray
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The fragment supplies the page key, the jump target, the context and toasts. listName decides
 * the page_sn reported through isMyFavorite and is sent as the name field of click reports.
 */
class FavoritePlayHelper(private val fragment: DelegateFragment, private val listName: String?) {
    /**
     * Latest list-playback request from schedulePlay. It is handed to
     * SubscriptionUtils.unsubscribeArray before being overwritten, so the field only ever holds
     * the newest request.
     */
    private var playSubscription: Subscription? = null
    @Volatile
    private var playPosition = -1
    /**
     * Time of the last accepted playAllFavorites tap. It starts at -1, so the first tap always
     * passes the 2000 ms check.
     */
    private var lastClickTime: Long = -1

    //播放一首歌曲
    fun playSingle(music: KGMusicForUI?) {
        // A null song is ignored without any feedback. Otherwise playback is deferred until
        // insertSong has fetched the song's play info.
        if (music != null) {
            ensureSongInfo(music)
            fillCylevelUsers(arrayOf(music))
            try {
                val initiator = Initiator.fromPageKey(fragment.pageKey)
                // The !! throws when the fragment has no context; the catch below prints the
                // exception and nothing plays.
                val activity = fragment.context!!
                val valreNixDelegate = activity.valreNixDelegate
                val wrapper = TalleRelFactory.wrapMusic(music, initiator)
                if (wrapper == null) {
                    PlaybackServiceUtil.insertWrapper(activity, wrapper, false, false, valreNixDelegate,
                        true)
                } else {
                    // The wrapper is set to loop, and playWithActivity runs on the main thread
                    // after the fetch, including when the fetch fails.
                    wrapper.setLoopValue(true)
                    insertSong(wrapper) { playWithActivity(activity, wrapper, valreNixDelegate) }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    fun playAllFavorites(favMusics: List<KGMusicForUI>?, globalId: String?) {
        val clickTime =System.currentTimeMillis()
        // Accepts at most one tap per 2000 ms. Example: a tap accepted at 10000 and a tap at 11500
        // give 1500, so the method returns without updating lastClickTime, and a later tap at
        // 12100 is accepted. A clock that has moved back (clickTime < lastClickTime) is also
        // accepted.
        if (clickTime - lastClickTime > 2000 || clickTime < lastClickTime) {
            lastClickTime = clickTime
        } else {
            return
        }
        // This comparison is true only when favMusics is null; an empty list falls through to the
        // toast branch below.
        if (favMusics?.isEmpty() == null) {
            return
        }
        if (favMusics != null && favMusics.size > 0) {
            // Copies the songs into a KGMusic array for wrapMusics and fills each song's
            // cylevelUser along the way.
            val musics = arrayOfNulls<KGMusic>(favMusics.size)
            for (i in favMusics.indices) {
                val music = favMusics[i]
                musics[i] = music
                ensureSongInfo(music)
                fillCylevelUser(music)
            }
            var startPos = 0
            val playMode = MusicPrefs.getInstance().playMode
            // Play mode 3 picks a random start index from 0 until size, e.g. 0 to 9 for ten songs;
            // in any other mode playback starts at index 0.
            if (playMode == 3) {
                startPos = SecureRandom().nextInt(musics.size)
            }
            val initiator = Initiator.fromPageKey(fragment.pageKey)
            val model = ListenTraceModel()
            model.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, "fav"))
            model.sourceType = 59
            // The deferred runnable captures the context from AppState rather than the fragment's
            // context.
            val activity = AppState.getContext()
            val wrappers = TalleRelFactory.wrapMusics(musics, initiator)
            val helper =this
            // schedulePlay is called without playPos, so it defaults to 0 and play info is fetched
            // for the first 20 songs even when startPos was randomized. playAllByBatch2 and the
            // all_play click report run after that fetch, on the main thread.
            schedulePlay(wrappers, Runnable {
                PlaybackServiceUtil.playAllByBatch2(activity, wrappers, startPos, 1, 0, -8, false,
                    false, null, true, true, model)
                StarlinkReporter.report(
                    StarlinkEvent.create("element_click").putField("page_sn",
                        DetailSourceHelper.getDetailSource(helper.isMyFavorite))
                        .putField("element_id", "all_play").putField(
                            "special_id", globalId).putField("name", listName))
            })
        } else {
            fragment.showToast(StringIds.noSongTip)
        }
    }

    fun playFromList(
        musicForUI: KGMusicForUI?,
        favMusics: List<KGMusicForUI>?,
        position: Int,
        playlistId: Long,
        globalId: String
    ) {
        // A null song or null list returns before the click report is sent. Otherwise sort_num in
        // the report is 1-based, so position 0 sends "1".
        if (musicForUI == null) {
            return
        }
        if (favMusics == null) {
            return
        }
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("page_sn", DetailSourceHelper.getDetailSource(isMyFavorite))
                .putField("element_id", "special_song_item")
                .putField("mixsongid", musicForUI.mixId.toString()).putField("sn",
                    musicForUI.displayName)
                .putField("sort_num", (position + 1).toString())
                .putField("special_id", globalId)
                .putField("name", listName)
        )
        val musics = favMusics.toTypedArray()
        fillCylevelUsers(musics)
        playPosition = position
        // When the tapped song is playable and playlistId is already the current play list,
        // playback is first paused if it is playing, or schedulePlaybackTask(13) is called if it
        // is not. In both branches the list is then played from position.
        if (PlaybackServiceUtil.isUiMusicPlayable(musicForUI) && SettingPrefs.getInstance().currentPlayList == playlistId) {
            if (PlaybackServiceUtil.isPlayingNow()) {
                PlaybackServiceUtil.pause(7)
            } else {
                PlaybackServiceUtil.schedulePlaybackTask(13)
            }
            playAllFrom(musics, position, playlistId)
        } else {
            playAllFrom(musics, position, playlistId)
        }
    }

    /**
     * realPos is passed to schedulePlay, so the fetched window centres on the tapped song. It is
     * passed again to playQueue as the start index, together with playlistId and a null ValreNix
     * delegate.
     */
    private fun playAllFrom(musics: Array<KGMusicForUI>, realPos: Int, playlistId: Long) {
        val initiator = Initiator.fromPageKey(fragment.pageKey)
        val tracePlaybackEntrance = "fav"
        val trackerModel = ListenTraceModel()
        trackerModel.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, tracePlaybackEntrance))
        trackerModel.sourceType = 59
        // Songs are filled here as well as in playFromList; fillCylevelUser skips songs whose
        // cylevelUser is already set.
        ensureSongInfos(musics)
        fillCylevelUsers(musics)
        val insertToArray = TalleRelFactory.wrapMusics(musics, initiator)
        val activity = AppState.getContext()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_tracker",
                "clickItemPlayAll realPos=" + realPos + ", total=" + insertToArray.size)
        }
        schedulePlay(insertToArray, Runnable {
            startPlayback(activity, insertToArray, realPos, playlistId, null, trackerModel)
        }, realPos)
    }

    //当前为空实现
    private fun ensureSongInfo(song: KGMusic?) {
    }

    private fun ensureSongInfos(songs: Array<out KGMusic>) {
        for (song in songs) {
            ensureSongInfo(song)
        }
    }

    private fun fillCylevelUsers(musics: Array<KGMusicForUI>) {
        for (music in musics) {
            fillCylevelUser(music)
        }
    }

    /**
     * Only fills cylevelUser when it is not already set, taking id and k_uid from the first object
     * of the singers JSON array. Any parse exception is caught and printed, leaving the song
     * unchanged.
     */
    private fun fillCylevelUser(source: KGMusic?) {
        var cylevelUser: CylevelUser? = null
        val cylevelUserStr = source?.singers
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.vmu", cylevelUserStr.toString())
        }
        try {
            val user = source?.cylevelUser
            if (user == null) {
                // Only element 0 of the singers array is read. For example,
                // [{"id":"12","k_uid":34}] sets userId to "12" and kugouId to 34. A missing key
                // gives "" or 0 through optString and optLong.
                val array = JSONArray(cylevelUserStr)
                if (array.length() > 0) {
                    val json = array.optJSONObject(0)
                    if (json != null) {
                        cylevelUser = CylevelUser()
                        val id = json.optString("id")
                        cylevelUser.userId = id
                        cylevelUser.kugouId = json.optLong("k_uid")
                        // Written only when the first array element is an object; an empty array
                        // or a non-object element leaves cylevelUser null.
                        source?.cylevelUser = cylevelUser
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 在后台加载播放位置前后最多20首歌曲的播放信息，完成后执行播放
     *
     * @param wrappers   包装Music集合
     * @param runnable   播放任务
     * @param playPos    播放位置
     */
    private fun schedulePlay(wrappers: Array<KGTalleRel>, runnable: Runnable,
                             playPos: Int = 0) {
        SubscriptionUtils.unsubscribeArray(playSubscription)
        // The just("") value only triggers the work on the IO scheduler, where fetchWindowDetails
        // runs. Both the success and the error callback run the runnable on the main thread, so
        // playback starts even if fetching play info throws.
        playSubscription = Observable.just("")
            .subscribeOn(Schedulers.io())
            .map { o -> fetchWindowDetails(playPos, wrappers, this, o) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<Boolean> { runner -> runPlayCallback(runnable, runner) },
                Action1<Throwable> { err -> runPlayErrorCallback(runnable, err)
                })

    }

    //加载歌曲播放信息后执行插入
    private fun insertSong(wrapper: KGTalleRel, runnable: Runnable) {
        // Applies the same per-song updates as fetchWindowDetails, but for a single mixId. The
        // returned Subscription is not stored in playSubscription.
        Observable.just(wrapper.mixId).subscribeOn(Schedulers.io()).map { songId: Long ->
            val loader = SongPlayInfoLoader()
            val results = loader.fetchKmrPlayInfo(arrayListOf(songId), 59)
            // A null result map or a missing entry leaves detail null, so each update below is
            // skipped; applyTransParam then receives null and returns.
            val detail = results?.get(songId.toString())

            //拿到tracker信息
            val trackerInfo = detail?.trackerInfo
            if (trackerInfo != null) {
                wrapper.primaryTrackerInfo = trackerInfo
            }

            //设置AI演唱开关
            val baseInfo = detail?.baseInfo
            if (baseInfo != null) {
                // A null aiSingEnable is written as 0; a null music skips the write.
                wrapper.music?.aiSingEnable = baseInfo.aiSingEnable ?: 0
            }

            //拿到关联信息
            val results_List = detail?.sceneEntries
            if (results_List != null) {
                CylevelSongInfoHelper.applySameUrls(wrapper, results_List.makeSameUrl,
                    results_List.singSameUrl, results_List.sceneEntriesJson)
            }

            //补充传参信息
            applyTransParam(wrapper, detail?.song?.musicTransParamEnenty)

            // The map always emits true, and the callbacks ignore the value.
            true
        }
        .observeOn(AndroidSchedulers.mainThread()).subscribe({ bool -> runInsertCallback(runnable, bool) }) { throwable ->
            runInsertErrorCallback(
                runnable, throwable)
        }
    }

    //同步传参中的musicpackAdvance
    private fun applyTransParam(wrapper: KGTalleRel, transParam: MusicTransParamEnenty?) {
        // Only musicpackAdvance is copied. If the song has no MusicTransParamEnenty, one is
        // created first so the value can be stored. A null source or a null music leaves the song
        // unchanged.
        if (transParam == null) {
            return
        }
        val music = wrapper.music ?: return
        var current = music.musicTransParamEnenty
        if (current == null) {
            current = MusicTransParamEnenty()
            music.musicTransParamEnenty = current
        }
        current.musicpackAdvance = transParam.musicpackAdvance
    }

    /**
     * True when listName is empty or equals the literal on the next line. The result decides the
     * page_sn sent through DetailSourceHelper in both click reports.
     */
    private val isMyFavorite: Boolean
        get() = StringUtils2.isEmpty(listName) || "我喜欢" == listName


    companion object {

        /**
         * The Boolean from fetchWindowDetails is ignored, and the runnable always runs.
         */
        private fun runPlayCallback(runnable: Runnable, bool: Boolean?) {
            runnable.run()
        }

        private fun fetchWindowDetails(position: Int, wrappers: Array<KGTalleRel>,
                                       helper: FavoritePlayHelper, unused: String): Boolean {
            // Collects up to 20 wrappers around position, alternating one forward starting at
            // position and one backward starting at position - 1. Example: with size 8 and
            // position 5 the order is 5,4,6,3,7,2,1,0. With size 100 and position 50 it takes 50
            // to 59 and 49 to 40.
            val count = 20
            var next = position
            var m_position = position - 1
            val collect = ArrayList<KGTalleRel>()
            while (collect.size < count && (m_position >= 0 || next <= wrappers.size - 1)) {
                if (next <= wrappers.size - 1) {
                    collect.add(wrappers[next])
                    next++
                }
                // Checking the count after the forward add stops at exactly 20 without also taking
                // a backward entry.
                if (collect.size >= count) {
                    break
                }
                if (m_position >= 0) {
                    collect.add(wrappers[m_position])
                    m_position--
                }
            }

            val songIds = ArrayList<Long>()
            collect.forEach { w -> songIds.add(w.mixId) }

            val loader = SongPlayInfoLoader()
            val results = loader.fetchKmrPlayInfo(songIds, 59)


            // A null result skips all updates, but the loop that sets play flags below still runs.
            if (results != null) {
                for (w in collect) {
                    val detail = results[w.mixId.toString()]
                    //拿到tracker信息
                    val tInfo = detail?.trackerInfo
                    if (tInfo != null) {
                        w.primaryTrackerInfo = tInfo
                    }

                    //设置AI演唱开关
                    val baseInfo = detail?.baseInfo
                    if (baseInfo != null)
                        w.music?.aiSingEnable = baseInfo.aiSingEnable ?: 0

                    //拿到关联信息
                    val results_List = detail?.sceneEntries
                    if (results_List != null) {
                        CylevelSongInfoHelper.applySameUrls(w, results_List.makeSameUrl,
                            results_List.singSameUrl, results_List.sceneEntriesJson)
                    }

                    //补充传参信息
                    helper.applyTransParam(w, detail?.song?.musicTransParamEnenty)
                }
            }


            // Every collected wrapper is flagged, whether or not its info was found.
            for (w in collect) {
                w.setPlayFlag(true)
            }
            return true
        }


        /**
         * The error is dropped, and playback proceeds with the wrappers as they are.
         */
        private fun runPlayErrorCallback(runnable: Runnable, throwable: Throwable?) {
            runnable.run()
        }

        private fun runInsertCallback(runnable: Runnable, unused: Boolean?) {
            runnable.run()
        }

        /**
         * Mirrors the success path, so the single song is inserted even when its fetch failed.
         */
        private fun runInsertErrorCallback(runnable: Runnable, unused: Throwable?) {
            runnable.run()
        }

        private fun startPlayback(
            activity: Context,
            insertToArray: Array<KGTalleRel>,
            realPos: Int,
            playlistId: Long,
            valreNixDelegate: ValreNixInterface?,
            trackerModel: ListenTraceModel
        ) {
            // valreNixDelegate is always null when the call comes from playAllFrom.
            PlaybackServiceUtil.playQueue(activity, insertToArray, realPos, playlistId,
                valreNixDelegate, trackerModel)
        }

        //执行播放任务
        private fun playWithActivity(
            activity: AbsBaseActivity,
            wrapper: KGTalleRel,
            delegate: ValreNixInterface?
        ) {
            try {
                // Exceptions thrown by the insertion are printed and swallowed, so the caller
                // never sees a failure.
                PlaybackServiceUtil.insertWrapper(activity, wrapper, false, false, delegate, true)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }
}
