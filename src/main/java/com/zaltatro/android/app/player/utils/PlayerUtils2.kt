/*
 * Starts playback of songs and mixes and builds the fields that BI events carry. Song requests go
 * through playSongs, which checks the list, picks a start index and hands the songs to
 * PlaybackServiceUtil. Mix requests first turn mix IDs into songs on an IO thread through
 * SongPlayInfoLoader and then reach the same path, or go to ColdStartChecker when scene arguments
 * are given. Once playback is handed off, handlePlayerType opens a player page chosen by
 * playerType. Two pieces of state are shared: the ColdStartChecker callback in stateCallback and
 * one deferred mix action in pendingAction, which runs only when runPendingAction is called. Every
 * method first checks SwordSwitches.switches2; when it is non-null and SwordProxy reports
 * isSupported, the proxy's result is returned instead of running the body.
 */
package com.zaltatro.android.app.player.utils

import app.user.CommonEnvManager
import androidx.annotation.IntRange
import app.context2.AppState
import search.SearchParams
import app.playmode.ColdStartChecker
import com.zaltatro.android.app.player.data.PlayerJumpHelper
import com.zaltatro.android.common.activity.AbsBaseActivity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.valrenix.ListenTraceModel
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import app.evlelio.capsule.RemixSongManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import app.mediasession.CylevelSongInfoHelper
import app.tallerel.TalleRelFactory

/**
 * 播放器工具类
 */
object PlayerUtils2 {

    /**
     * Returns true unless the SwordProxy guard supplies a result. The same guard opens every
     * method below, so each body runs only when switches2 is null or the proxy reports no support.
     */
    @JvmStatic
    fun isAvailable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 148257976763414L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        return true
    }

    /** 配置值为 1 时跳过播放前的可播放校验 */
    private val forcePrecheckOffKey = ConfigKey("realtime.listen.switch.cylevel.force_precheck_per_off")

    /**
     * Holds the callback last passed to ColdStartChecker.loadAndPlay. Each scene-based load in
     * filterAndPlayMixes replaces it, so only the latest request's playerType and tabName are
     * captured.
     */
    private var stateCallback: ((ColdStartChecker.LoadState, songList: List<KGSong>) -> Unit)? =
        null

    /**
     * 播放单首歌曲
     * @param song 要播放的歌曲
     * @param playerType 播放成功后要打开的播放页类型
     * @param biInfo BI上报参数
     * @return 是否成功发起播放
     */
    @JvmStatic
    fun playSingleSong(
        song: KGSong,
        playerType: Int?,
        biInfo: Map<String, String>?
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(song, playerType, biInfo, null, 148107652906003L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        // 检查是否在加载模式
        val isLoadingMode = PlaybackServiceUtil.isLoadingMode()
        // Loading mode and a missing network each end the call with a toast and false, before the
        // song is cloned or anything is queued.
        if (isLoadingMode) {
            ToastUtil.show(AppState.getContext().getString(R.string.show_tips_on_loading_mode))
            return false
        }

        // 检查是否有网络
        if (!SystemUtils.isNetworkAvailable()) {
            ToastUtil.show(AppState.getContext().getString(R.string.tt_network_error_and_retry))
            return false
        }

        // 克隆歌曲
        val clonedSong = song.clone() ?: return false

        // 调用批量播放方法（单个歌曲作为列表）
        val result = playSongs(listOf(clonedSong), 0, biInfo, false)
        // A null clone has already returned false above. The player page opens only after
        // playSongs reports success. With a single song, start index 0 is always in range.
        if (result) {
            handlePlayerType(playerType)
        }
        return result
    }

    /**
     * 播放歌曲列表中的指定歌曲
     * @param data 歌曲列表
     * @param index 要播放的歌曲索引，越界时从第一首开始
     * @param biInfo 自定义BI上报参数
     * @param fromLocal 是否按本地歌曲播放
     * @return 是否成功发起播放
     */
    @JvmStatic
    fun playSongs(
        data: List<KGSong>?,
        index: Int,
        biInfo: Map<String, String>? = null,
        fromLocal: Boolean = false,
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy4Arg(data, index, biInfo, fromLocal, null, 148129127742992L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        // 检查歌曲列表
        if (data.isNullOrEmpty()) {
            ToastUtil.show(AppState.getContext().getString(R.string.tt_play_failed_no_data))
            return false
        }

        // Only a one-song list can fail this check. Its mixId is then passed to
        // UnplayableMixRecorder before the toast and the false result.
        if (!checkSongsPlayable(data)) {
            if (data.size == 1) {
                UnplayableMixRecorder.record(data[0].getMixId())
            }
            ProgressDialogHelper.show()
            ToastUtil.show(AppState.getContext().getString(R.string.tt_current_song_playing_error))
            return false
        }

        // The top fragment supplies both the activity used for playback and the page key that
        // becomes the Initiator. If there is no fragment, or its activity yields no
        // ValreNixInterface, the method returns false without a toast.
        val fragment = TopFragmentProvider.getCurrentFragment() ?: return false

        // 获取播放选择器
        val valreNixInterface = getValreNixInterface(fragment)
        if (valreNixInterface == null) {
            return false
        }

        // 设置起始索引
        val startIdx = if (index in 0 until data.size) index else 0

        // startIdx above falls back to 0 whenever index is outside the list. With three songs,
        // index 5 and index -1 both start at the first song.
        val initiator: Initiator

        // 设置跟踪日志的 biInfo
        if (biInfo != null) {
            // MAIN_BIINFO, as built by parseBiInfo, is copied onto every song only when it is
            // present and non-empty. No other key of biInfo is read here.
            val biInfoJson = biInfo["MAIN_BIINFO"]
            if (biInfoJson != null && biInfoJson != "") {
                for (song in data) {
                    song.setBiInfo(biInfoJson)
                }
            }
        }
        initiator = Initiator.fromPageKey(fragment.getPageKey())

        // The fromLocal path converts each song to KGMusic, wraps them with the Initiator and
        // plays them through playWrappers with a ListenTraceModel. That model gets a player jumper
        // only for a DelegateFragment. Otherwise the KGSong array is enqueued together with the
        // ValreNixInterface. Both branches start at startIdx.
        if (fromLocal) {
            val musics = arrayOfNulls<KGMusic>(data.size)
            for (i in data.indices) {
                musics[i] = data[i].toKGMusic()
            }
            val model = ListenTraceModel()
            if (fragment is DelegateFragment) {
                model.setPlayerJumper(PlayerJumpHelper.createJumpTarget(fragment, "local"))
            }

            val wrappers = TalleRelFactory.wrapMusics(musics, initiator)

            PlaybackServiceUtil.playWrappers(
                fragment.activity, wrappers, startIdx, 1, 0, -1L, false, false, null,
                true, true, model
            )
        } else {
            PlaybackServiceUtil.enqueueSongsFlagged(
                fragment.activity,
                data.toTypedArray(),
                startIdx, 0L, initiator, valreNixInterface,
                true
            )
        }

        // True is returned once the songs have been handed to PlaybackServiceUtil; neither branch
        // inspects the outcome of that call.
        return true
    }

    /**
     * 校验v免列表中歌曲是否可播放
     */
    private fun checkSongsPlayable(songList: List<KGSong>): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(songList, this, 148094768004112L)
            if (sp.isSupported) {
                return sp.result as Boolean
            }
        }
        // When getInt for forcePrecheckOffKey yields 1, which is also the fallback it is given,
        // every list passes and isChargeComplete is never called.
        if (ConfigManager2.getInstance().getInt(
                forcePrecheckOffKey,
                1
            ) == 1
        ) return true

        // Lists with more than one song always pass. Only a lone song is checked with
        // BelriVikUtils.canPlay (isChargeComplete: the song's charge covers its hashes).
        return if (songList.size == 1) (BelriVikUtils.isChargeComplete(
            songList[0].toKGMusic()
        )) else true
    }

    /**
     * 播放单个混音
     * @param mixId 混音 ID
     * @param biInfo 自定义BI上报参数
     * @param moduleId 来源模块 ID
     */
    @JvmStatic
    fun playMix(
        mixId: Long, biInfo: Map<String, String>? = null,
        moduleId: Int
    ) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(mixId, biInfo, moduleId, null, 148103357938706L)
            if (sp.isSupported) {
                return
            }
        }
        // Plays one mix with start position 0 and playerType 2, so the playlist page opens on
        // success. The empty sceneArgs default sends it down the direct playMixSongs path rather
        // than through ColdStartChecker.
        loadAndPlayMixes(
            listOf(mixId), 0, 2, biInfo = biInfo, moduleId = moduleId
        )
    }

    /**
     * 加载并播放混音
     * @param mixIds 混音 ID 列表
     * @param playPosition 要播放的混音索引
     * @param playerType 播放成功后要打开的播放页类型
     * @param sceneArgs 场景参数，为空时直接播放，否则交给 ColdStartChecker 加载
     * @param biInfo 自定义BI上报参数
     * @param moduleId 来源模块 ID
     */
    @JvmStatic
    fun loadAndPlayMixes(
        mixIds: List<Long>,
        playPosition: Int,
        playerType: Int? = null, sceneArgs: String = "",
        biInfo: Map<String, String>? = null,
        moduleId: Int,
        modeName: String? = null,
        workType: Int? = null,
        tabName: String? = null,
    ) {

        if (SwordSwitches.switches2 != null) {
                val sp =
                    SwordProxy.proxyALotArgs(
                        arrayOf(
                            mixIds, playPosition,
                            playerType,
                            sceneArgs,
                            biInfo,
                            moduleId,
                            modeName,
                            workType, tabName
                        ), null, 148111947873300L
                    )
                if (sp.isSupported) {
                    return
                }
        }
        // 检查是否在加载模式
        val isLoadingMode = PlaybackServiceUtil.isLoadingMode()
        // Both checks return before ProgressDialogHelper.showWithConfigDelay, so a rejected
        // request shows only a toast.
        if (isLoadingMode) {
            ToastUtil.show(AppState.getContext().getString(R.string.show_tips_on_loading_mode))
            return
        }

        // 检查是否有网络
        if (!SystemUtils.isNetworkAvailable()) {
            ToastUtil.show(AppState.getContext().getString(R.string.tt_network_error_and_retry))
            return
        }

        ProgressDialogHelper.showWithConfigDelay()

        // Song loading in filterAndPlayMixes runs on the IO scheduler. Its Boolean result, or any
        // exception it throws, is delivered on the main thread to onFilterResult or onLoadError.
        Observable.just(mixIds)
            .observeOn(Schedulers.io())
            .map { emittedMixIds ->
                filterAndPlayMixes(mixIds, playerType, sceneArgs, playPosition, biInfo,
                    moduleId, modeName, workType, tabName, emittedMixIds)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> onFilterResult(playerType, tabName, result) },
                Action1<Throwable> { e -> onLoadError(e) })
    }

    /**
     * Runs on the IO thread. With empty sceneArgs it loads and plays the songs synchronously and
     * returns playMixSongs' result. With sceneArgs it registers stateCallback, resets
     * ColdStartChecker and starts its load, then returns false, so onFilterResult does nothing and
     * handleLoadState reacts later. sourceType carries the caller's moduleId.
     */
    private fun filterAndPlayMixes(
        mixIds: List<Long>, playerType: Int?, sceneArgs: String,
        startIndex: Int, biInfo: Map<String, String>?,
        sourceType: Int, modeName: String?, workType: Int?, tabName: String?,
        emittedMixIds: List<Long>, ): Boolean {

        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxyALotArgs(
                arrayOf(
                mixIds, playerType,
                sceneArgs, startIndex,
                biInfo, sourceType,
                modeName, workType, tabName, emittedMixIds
            ), null, 148270861665809L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }

        // For example, playerType 1 with mixes [a, b, c] plays only [a]. startIndex is not
        // adjusted, so a startIndex of 2 reaches playSongs out of range and falls back to 0.
        var result = false
        // playerType 为 1 时只保留第一首
        val finalMixIds = if (playerType == 1 && mixIds.size > 1) mixIds.subList(0, 1) else mixIds

        if (sceneArgs == "") {
            result = playMixSongs(finalMixIds, startIndex, biInfo, sourceType, modeName, workType)
        } else {
            stateCallback = { state, songs ->
                handleLoadState(playerType, tabName, state, songs)
            }
            // ColdStartChecker is reset before every new scene load. The load receives
            // finalMixIds, startIndex, sourceType as songsFrom, biInfo and modeName.
            ColdStartChecker.reset()
            ColdStartChecker.loadAndPlay(
                playList = finalMixIds,
                args = sceneArgs,
                callback = stateCallback,
                startIndex = startIndex,
                autoPlay = true,
                songsFrom = sourceType,
                biInfo = biInfo,
                modeName = modeName
            )
        }
        return result
    }

    private fun onFilterResult(playerType: Int?, tabName: String?, result: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(playerType, tabName, result, null, 148279451600403L)
            if (sp.isSupported) {
                return
            }
        }
        // Runs on the main thread. A false result, which includes every scene-based load, skips
        // opening the page and onPlayStarted. For scene loads, handleLoadState does both once
        // ColdStartChecker reports.
        if (result) {
            handlePlayerType(playerType)
            ColdStartChecker.onPlayStarted(tabName)
            ProgressDialogHelper.show()
        }
    }

    private fun handleLoadState(
        playerType: Int?,
        tabName: String?,
        state: ColdStartChecker.LoadState,
        songs: List<KGSong>
    ) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy4Arg(
                playerType,
                tabName, state, songs, null, 148266566698512L
            )
            if (sp.isSupported) {
                return
            }
        }
        // ERROR and NO_DATA show the same load-failed toast, while NORMAL opens the player page
        // and reports onPlayStarted with the tab name. Every state except DISCARDED then reaches
        // ProgressDialogHelper.show(); DISCARDED returns before it.
        when (state) {
            ColdStartChecker.LoadState.STATE_ERROR -> {
                ToastUtil.show(AppState.getContext().getString(R.string.tt_load_data_failed))
            }
            ColdStartChecker.LoadState.STATE_NORMAL -> {
                handlePlayerType(playerType)
                ColdStartChecker.onPlayStarted(tabName)
            }
            ColdStartChecker.LoadState.STATE_NO_DATA -> {
                ToastUtil.show(AppState.getContext().getString(R.string.tt_load_data_failed))
            }
            ColdStartChecker.LoadState.STATE_DISCARDED -> {
                return
            }
        }
        ProgressDialogHelper.show()
    }

    private fun onLoadError(throwable: Throwable) {
        if (SwordSwitches.switches2 != null) {
            val sp =
                SwordProxy.proxy1Arg(throwable, null, 148288041534997L)
            if (sp.isSupported) {
                return
            }
        }
        // A failure anywhere in the IO chain, such as in fetchSongs, ends here. The stack trace is
        // printed and no toast is shown.
        ProgressDialogHelper.show()
        throwable.printStackTrace()
    }

    /**
     * 延迟播放混音(在播放服务就绪后执行)
     * @param mixId 混音 ID
     * @param biInfo 自定义BI上报参数
     * @param moduleId 来源模块 ID
     */
    @JvmStatic
    fun playMixWhenReady(
        mixId: Long, biInfo: Map<String, String>?,
        moduleId: Int
    ) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(mixId, biInfo, moduleId, null, 148099062971409L)
            if (sp.isSupported) {
                return
            }
        }
        // When the service is not ready, the request is stored instead of played. Only one request
        // is kept, so a second call before runPendingAction replaces the first.
        if (!PlaybackServiceUtil.isServiceReady()) {
            pendingAction = Runnable {
                playMixDeferred(
                    mixId,
                    biInfo,
                    moduleId
                )
            }
        } else {
            playMix(mixId, biInfo, moduleId)
        }
    }

    private fun playMixDeferred(mixId: Long, biInfo: Map<String, String>?, sourceType: Int) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy3Arg(mixId, biInfo, sourceType, null, 148262271730711L)
            if (sp.isSupported) {
                return
            }
        }
        playMix(mixId, biInfo, sourceType)
    }

    /**
     * The single deferred action set by playMixWhenReady; runPendingAction clears it after running
     * it.
     */
    private var pendingAction: Runnable? = null

    @JvmStatic
    fun runPendingAction() {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy0Arg(null, 148086178069014L)
            if (sp.isSupported) {
                return
            }
        }
        // The action runs before the field is cleared. Calling this with nothing stored does
        // nothing.
        pendingAction?.run()
        pendingAction = null
    }
    /**
     * 批量播放混音
     * @param mixIds 混音 ID 列表
     * @param index 要播放的混音索引
     * @param biInfo 自定义BI上报参数
     * @param moduleId 来源模块 ID
     * @param modeName 模式名称（去除首尾空白后不为空则设置所有歌曲的模式）
     * @param workType 要设置的 workType 值
     */
    @JvmStatic
    fun playMixSongs(
        mixIds: List<Long>, index: Int, biInfo: Map<String, String>?,
        moduleId: Int,
        modeName: String?,
        workType: Int?
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy6Arg(
                mixIds, index, biInfo,
                moduleId,
                modeName,
                workType, null, 148133422710289L
            )
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        if (mixIds.isEmpty()) return false

        // fetchSongs is called on the caller's thread, which is the IO scheduler on the
        // loadAndPlayMixes path. index is passed on unchanged, so if fewer songs come back than
        // mixIds it can point at a different mix or fall back to 0. playMixSongsAtIndex re-locates
        // the index instead.
        val songList: List<KGSong> = SongPlayInfoLoader.fetchSongs("Vemus未音", "100", mixIds, moduleId)

        // 如果提供了 workType，设置所有歌曲的 workType
        if (workType != null) {
            for (song in songList) {
                song.setWorkType(workType)
            }
        }

        // 如果提供了 modeName，设置所有歌曲的 ListenMode
        modeName?.trim()?.takeIf { it.isNotEmpty() }?.let {
            setSongsMode(songList, it)
        }
        return playSongs(songList, index, biInfo, false)
    }

    /**
     * 批量播放混音，并保证起始位置对应 mixIds 中 index 处的混音
     *
     * 返回的歌曲数与 mixIds 数不一致时，按 index 处的 mixId 在返回列表中重新定位起始索引，
     * 定位不到则使用传入的 index。
     *
     * @param mixIds          混音 ID 列表
     * @param index           被点击项在 mixIds 中的索引
     * @param workType        要设置的 workType 值
     * @param biInfo          自定义 BI 上报参数
     * @param moduleId        来源模块 ID
     * @param modeName        模式名称
     */
    @JvmStatic
    fun playMixSongsAtIndex(
        mixIds: List<Long>,
        index: Int,
        workType: Int?,
        biInfo: Map<String, String>?,
        moduleId: Int,
        modeName: String?
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy6Arg(
                mixIds,
                index,
                workType,
                biInfo,
                moduleId,
                modeName,
                null, 148124832775191L
            )
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        if (mixIds.isEmpty()) return false

        // The index is trusted only when the song count equals the mixId count. Example: mixIds
        // [10, 20, 30], index 2, and fetched songs with mixIds [10, 30]. The sizes differ and mix
        // 30 is found at position 1, so playback starts at 1. If 30 were missing, index 2 would be
        // passed and playSongs would fall back to 0 for the two-song list.
        val originalSize = mixIds.size
        val modeSongList = SongPlayInfoLoader.fetchSongs(
            "Vemus未音",
            "100",
            mixIds,
            moduleId
        )

        // workType and modeName are applied only when a list was returned. Null entries are
        // skipped when setting workType.
        modeSongList?.let { songs ->
            workType?.let { wt ->
                songs.forEach { s -> s?.setWorkType(wt) }
            }
            modeName?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    setSongsMode(songs, it)
                }
        }

        // 歌曲数与原始 mixId 数不一致时，传入的 index 不再可信，
        // 用被点击的 mixId 在新列表中重新定位
        val finalStartIndex = if (originalSize != modeSongList!!.size) {
            // An index outside mixIds gives -1. That skips the search and keeps the passed index.
            val clickedMixId = mixIds.getOrNull(index) ?: -1L
            if (clickedMixId >= 0L) {
                modeSongList.indexOfFirst { it.getMixId() == clickedMixId }.takeIf { it >= 0 } ?: index
            } else {
                index
            }
        } else {
            index
        }

        return playSongs(modeSongList, finalStartIndex, biInfo, false)
    }

    /**
     * 填充歌手ID到 BI 埋点事件
     * 从歌手列表提取多个有效歌手ID（逗号分隔）并填充到 event 的 singer_id 字段
     *
     * @param event 要填充的 BI 事件
     * @param music KGTalleRel 或 null
     * @return 填充后的事件（支持链式调用）
     */
    @JvmStatic
    fun fillSingerId(event: StarlinkEvent?, music: KGTalleRel?): StarlinkEvent? {
        if (SwordSwitches.switches2 != null) {
            val sp =
                SwordProxy.proxy2Arg(event, music, null, 148206437155346L)
            if (sp.isSupported) {
                return (sp.result as StarlinkEvent?)
            }
        }
        // singer_id is written only when getSingerIds finds at least one positive ID; otherwise
        // any value already in the event stays. A null event is returned as null.
        val singerIdsStr = getSingerIds(music)
        singerIdsStr?.let { event?.put("singer_id", it) }
        return event
    }

    /**
     * 填充 BI 事件的通用字段
     * 包含：singer_id、ex4(alg_path)、ext_info
     *
     * @param event 要填充的 BI 事件
     * @param music KGTalleRel 或 null
     * @return 填充后的事件（支持链式调用）
     */
    @JvmStatic
    fun fillExtInfo(event: StarlinkEvent?, music: KGTalleRel?): StarlinkEvent? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy2Arg(event, music, null, 148219322057237L)
            if (sp.isSupported) {
                return (sp.result as StarlinkEvent?)
            }
        }

        // 歌手ID（复用已有 getSingerIds）
        fillSingerId(event, music)

        // 算法号入BI（ex4 字段）
        val algPath = when (music) {
            is KGTalleRel -> music.getAlgPath()?.takeIf { it.isNotEmpty() }
            else -> null
        }
        // ex4 is set only for a non-null music with a non-empty algorithm path. A null music takes
        // the else branch and leaves ex4 untouched.
        algPath?.let { event?.put("ex4", it) }

        // ext_info（完全覆盖当前值）
        event?.put("ext_info", buildExtInfoJson(music))

        return event
    }

    /**
     * 设置歌曲列表的模式
     *
     * @param songs 歌曲列表
     * @param modeName 模式名称
     */
    private fun setSongsMode(songs: List<KGSong>, modeName: String) {
        if (SwordSwitches.switches2 != null) {
            val sp =
                SwordProxy.proxy2Arg(songs, modeName, this, 148137717677586L)
            if (sp.isSupported) {
                return
            }
        }
    }

    /**
     * 处理播放页类型，启动相应的播放页
     */
    private fun handlePlayerType(
        playerType: Int?
    ) {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(playerType, this, 148116242840597L)
            if (sp.isSupported) {
                return
            }
        }
        // Only 1 (comment page) and 2 (playlist page) open a page; null or any other value does
        // nothing.
        when (playerType) {
            1 -> {
                PlayerRouter.openCommentPlayPage()
            }
            2 -> {
                PlayerRouter.openPlaylistPlayPage()
            }
        }
    }

    /**
     * 根据 mixId 查找已存在的歌曲
     * @param mixId 混音 ID
     * @return KGTalleRel? 已找到的歌曲包装器，未找到返回 null
     */
    @JvmStatic
    fun findMixById(mixId: Long): KGTalleRel? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(mixId, null, 148189257285654L)
            if (sp.isSupported) {
                return (sp.result as KGTalleRel?)
            }
        }
        // Non-positive IDs return null at once. The lookup then checks TalleRelCache, the current
        // song and the queue, in that order, and returns the first match. Null queue entries are
        // skipped.
        if (mixId <= 0) return null

        // 1. 先从 TalleRelCache 查找
        val fromCache = TalleRelCache.getCachedWrapper(mixId)
        if (fromCache != null) return fromCache

        // 2. 从当前播放歌曲和播放队列中查找
        val current = PlaybackServiceUtil.getCurrentTalleRel()
        if (current != null && current.getMixId() == mixId) {
            return current
        }
        val playList = PlaybackServiceUtil.getQueueWrappers()
        if (playList != null) {
            for (song in playList) {
                if (song != null && song.getMixId() == mixId) {
                    return song
                }
            }
        }

        return null
    }

    fun parseBiInfo(json: String): Map<String, String>? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(json, this, 148090473036311L)
            if (sp.isSupported) {
                return (sp.result as Map<String, String>?)
            }
        }
        // Any parse failure, including text that is not a JSON object, yields null. Missing keys
        // give empty strings from optString, which are still passed to putParam. The joined string
        // is returned under MAIN_BIINFO, the key playSongs reads.
        var result: Map<String, String>? = null
        try {
            val bi = JSONObject(json)
            val source = bi.optString("source")
            val ffrom = bi.optString("ffrom")
            val searchId = bi.optString("searchid")
            val keyword = bi.optString("keyword")
            val params = SearchParams("").apply {
                putParam("source", source)
                putParam("ffrom", ffrom)
                putParam("search_keyword", keyword)
                putParam("search_id", searchId)
            }.toJoinedString()
            result = mapOf("MAIN_BIINFO" to params)
        } catch (e: Exception) {
        }
        return result
    }

    private fun getSingerIds(music: KGTalleRel?): String? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, this, 148193552252951L)
            if (sp.isSupported) {
                return (sp.result as String?)
            }
        }
        // IDs of zero or below are dropped. For example, [12, 0, -3, 45] gives "12,45", and a null
        // list or one with no valid IDs gives null.
        val cylevelSingers = CylevelSongInfoHelper.getMusicIds(music)

        // 取所有有效的 singerId
        val allIds = cylevelSingers?.map { it }?.filter { it > 0 }

        return allIds?.takeIf { it.isNotEmpty() }?.joinToString(",")
    }

    @JvmStatic
    fun getValreNixInterface(
        frameworkFragment: AbsFrameworkFragment?
    ): ValreNixInterface? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(
                frameworkFragment, null,
                148142012644883L
            )
            if (sp.isSupported) {
                return (sp.result as ValreNixInterface?)
            }
        }
        // Null is returned when the fragment is null or its activity is not an AbsBaseActivity,
        // which makes playSongs return false.
        var valreNixInterface: ValreNixInterface? = null
        if (frameworkFragment != null && frameworkFragment.getActivity() is AbsBaseActivity) {
            valreNixInterface = (frameworkFragment.getActivity() as AbsBaseActivity?)?.getValreNixDelegate()
        }

        return valreNixInterface
    }

    /**
     * 格式化数量文本；可解析为数字时按 [formatCount] 格式化，否则原样返回去除首尾空白后的文本
     */
    @JvmStatic
    fun formatCountText(count: String?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(count, null, 148253681796117L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        // Input is trimmed, and null or blank input gives an empty string. Numeric text is clamped
        // to 0..Int.MAX_VALUE before formatCount: " 12345 " gives "1w", "-5" gives "0" and
        // "9999999999" gives "99w+". Non-numeric text such as "1.2k" is returned trimmed.
        val text = count?.trim() ?: ""
        if (text.isBlank()) {
            return ""
        }
        val number = text.toLongOrNull()
        if (number != null) {
            return formatCount(number.coerceIn(0L, 2147483647L).toInt())
        }
        return text
    }

    /**
     * 格式化数量：千以上用 k，万以上用 w，百万及以上显示 99w+
     */
    @JvmStatic
    fun formatCount(@IntRange(from = 0L) count: Int): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(count, null, 148249386828820L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        // Integer division truncates: 999 gives "999", 1500 gives "1k", 9999 gives "9k", 25000
        // gives "2w" and 999999 gives "99w". One million or more gives "99w+", and zero or a
        // negative count gives "0".
        return if (count <= 0) "0"
        else if (count < 1000) count.toString()
        else if (count < 10000) "${count / 1000}k"
        else if (count < 1000000) "${count / 10000}w"
        else "99w+"
    }

    /**
     * 获取音乐的标签（用于埋点上报）
     * 
     * @param music KGTalleRel
     * @return 标签ID
     */
    @JvmStatic
    fun getMusicTag(music: KGTalleRel?): String? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148146307612180L)
            if (sp.isSupported) {
                return (sp.result as String?)
            }
        }
        // Delegates fully to CylevelSongInfoHelper.getCoverUrlFallback, passing a null music
        // through to it.
        return CylevelSongInfoHelper.getCoverUrlFallback(music)
    }

    /**
     * 获取音乐扩展信息（用于埋点上报）
     *
     * @param music KGTalleRel
     */
    @JvmStatic
    fun getMusicExtra(music: KGTalleRel?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148159192514071L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        return CylevelSongInfoHelper.getTrackName(music)
    }

    /**
     * 获取权限检查所需的用户 ID，为 0 时返回 null。
     *
     * 优先读取音乐自带的用户 ID，否则兜底读取。
     */
    @JvmStatic
    fun getCylevelUserId(music: KGTalleRel?): Long? {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148150602579477L)
            if (sp.isSupported) {
                return (sp.result as Long?)
            }
        }
        // A kugouId of 0 counts as absent, as does a missing user. The
        // ProbabilityCalculator.getUserId fallback is consulted even when music is null, and a 0
        // from it also maps to null.
        if (music != null) {
            val cylevelUserId = music.getCylevelUser()?.kugouId
            if (cylevelUserId != null && cylevelUserId != 0L) {
                return cylevelUserId
            }
        }
        // 兜底读取
        val cachedId = ProbabilityCalculator.getUserId(music)
        return if (cachedId != null && cachedId != 0L) cachedId else null
    }

    /**
     * 判断音乐是否属于当前用户
     *
     * @param music KGTalleRel
     * @return true表示是当前用户的，false表示不是或信息缺失
     */
    @JvmStatic
    fun isOwnedByCurrentUser(music: KGTalleRel?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148154897546774L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        // A null music, or a current user ID of 0 or below, gives false without reading the
        // music's owner. Otherwise ownership requires getCylevelUserId to return the current user
        // ID.
        val currentUserId = CommonEnvManager.getUserId()
        if (music != null && currentUserId > 0) {
            // 使用已有的 getCylevelUserId 获取 Cylevel 用户ID
            val musicUserId = getCylevelUserId(music)
            if (musicUserId != null && musicUserId == currentUserId) {
                return true
            }
        }
        return false
    }

    /**
     * 获取 generative_type
     * @param music KGTalleRel
     */
    @JvmStatic
    fun getGenerativeType(music: KGTalleRel?): Int {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148163487481872L)
            if (sp.isSupported) {
                return (sp.result as Int)
            }
        }
        return CylevelSongInfoHelper.getAiBizType(music)
    }

    @JvmStatic
    fun getMusicCategory(music: KGTalleRel?): Int {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148167782449169L)
            if (sp.isSupported) {
                return (sp.result as Int)
            }
        }
        return CylevelSongInfoHelper.getMusicCategory(music)
    }

    @JvmStatic
    fun getMusicSource(music: KGTalleRel?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148236501926929L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        return CylevelSongInfoHelper.getMusicSource(music)
    }

    @JvmStatic
    fun getMusicLabel(music: KGTalleRel?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148232206959632L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        return CylevelSongInfoHelper.getDisplayTitle(music)
    }

    /**
     * 判断 workType 是否为配乐
     *
     * 配乐：PROMPT_MODE_SOUNDTRACK、QUEST_MODE_SOUNDTRACK、PIC2SONG_SOUNDTRACK，
     * 其余 workType 一律按普通音乐处理。
     *
     * @param workType 原始 workType 值
     * @return true 表示配乐，false 表示普通音乐
     */
    @JvmStatic
    fun isSoundtrackWorkType(workType: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(workType, null, 148240796894226L)
            if (sp.isSupported) {
                return (sp.result as Boolean)
            }
        }
        // True only for these three CreationMode values; every other number, including unknown
        // ones, gives false.
        return workType == RemixSongManager.CreationMode.PROMPT_MODE_SOUNDTRACK.value ||
                workType == RemixSongManager.CreationMode.QUEST_MODE_SOUNDTRACK.value ||
                workType == RemixSongManager.CreationMode.PIC2SONG_SOUNDTRACK.value
    }

    /**
     * 构造最小 ext_info（只填 generative_type + listen_mode_id）。
     * 用于无 KGTalleRel 的场景。
     */
    @JvmStatic
    fun buildSimpleExtInfo(music: KGMusic?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148176372383763L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        // A null music gives generative_type 0. listen_mode_id is always a string, and it becomes
        // "null" when no mode is available, because toString is called on the nullable modeId.
        val obj = JSONObject()
        obj.put("generative_type", music?.getAiBizType() ?: 0)
        obj.put("listen_mode_id", music?.getSongListenMode()?.modeId.toString())
        return obj.toString()
    }


    /**
     * 在 [buildExtInfoJson] 的结果上合并额外字段
     *
     * @param music KGTalleRel（可能为 null）
     * @param extraInfo 要合并的额外字段，同名字段覆盖
     * @return JSON 格式的扩展信息字符串
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun mergeExtraInfo(music: KGTalleRel?, extraInfo: JSONObject?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy2Arg(music, extraInfo, null, 148184962318357L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }
        // Starts from buildExtInfoJson, so generative_type, listen_mode_id and any topic_id are
        // present first. Each key of extraInfo then adds to or overwrites them; for example,
        // extraInfo {"generative_type": 5} replaces the computed value. A null extraInfo returns
        // the base JSON unchanged.
        val json = JSONObject(buildExtInfoJson(music))

        // 传入的 extraInfo 中的额外字段
        extraInfo?.let {
            for (key in it.keys()) {
                json.put(key, it.opt(key))
            }
        }

        return json.toString()
    }

    /**
     * 从 music 构建 ext_info JSON
     *
     * - generative_type: getGenerativeType(music)
     * - listen_mode_id: 歌曲的听歌模式 ID
     * - topic_id: 从 hash_tags 过滤 biz_type == 1，逗号拼接
     */
    @JvmStatic
    fun buildExtInfoJson(music: KGTalleRel?): String {
        if (SwordSwitches.switches2 != null) {
            val sp = SwordProxy.proxy1Arg(music, null, 148172077416466L)
            if (sp.isSupported) {
                return (sp.result as String)
            }
        }

        val obj = JSONObject()
        // generative_type is 0 for a null music. listen_mode_id is always written as a string, and
        // it becomes "null" when no mode ID is available.
        val generativeType = if (music != null) {
            getGenerativeType(music)
        } else {
            0
        }
        obj.put("generative_type", generativeType)
        obj.put("listen_mode_id", (music?.getSongListenMode()?.modeId).toString())

        // Hash-tag text that is not a JSON array is caught by runCatching and treated as no tags,
        // so topic_id is left out. Entries for which HashTag.fromJson returns null are skipped by
        // mapNotNull.
        val orderedTopicIds = StringBuilder()
        // Null tags and tags whose biz type is not 1 are dropped. For example, tags with biz ids 7
        // and 9 give "7,9" after the trailing comma is cut. topic_id is omitted when none match.
        // Hash tags are kept as a JSON array of HashTag.toJson text.
        music?.getHashTags()?.let { s -> runCatching { JSONArray(s) }.getOrNull() }?.let { a -> (0 until a.length()).mapNotNull { HashTag.fromJson(a.optJSONObject(it)) } }
            ?.filterTo(ArrayList()) { it.bizType == 1 }?.forEach { orderedTopicIds.append(it.bizId).append(",") }
        if (orderedTopicIds.isNotEmpty()) {
            val trimmedTopicIds = orderedTopicIds.substring(0, orderedTopicIds.length - 1)
            obj.put("topic_id", trimmedTopicIds)
        }

        return obj.toString()
    }

}
