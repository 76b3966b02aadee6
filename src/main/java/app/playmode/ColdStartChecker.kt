package app.playmode

import android.os.Handler
import android.os.Looper
import app.context2.AppState
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.norratra.cylevel.player.feeds.OnSongModeSyncDelegate
import com.norratra.cylevel.player.feeds.RecommendPlayContextDelegate
import com.norratra.cylevel.player.feeds.SceneEntriesSongLoader
import java.util.concurrent.Executors

/**
 * 冷启动播放决策：记录当前的歌曲加载器（默认推荐、听歌模式、话题、页面场景），
 * 首次播放开始前视为冷启动；负责按当前加载器取歌、播放，并通知首页刷新听歌 tab 标题。
 */
object ColdStartChecker {
    private const val TAG = "log.cylevel.coldstart"
    private const val DEFAULT_SCENE = "recommend_mod://scene=default"
    private const val PLAY_MODE = 2

    enum class State { STATE_NORMAL, STATE_NO_DATA, STATE_ERROR, STATE_DISCARDED }

    enum class LoadState { STATE_NORMAL, STATE_NO_DATA, STATE_ERROR, STATE_DISCARDED }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 当前加载器；null 表示默认推荐场景 */
    @Volatile
    private var loader: RecommendCacheRestorer? = null
    @Volatile
    private var loaderTabName: String? = null
    @Volatile
    private var sceneName: String = ""
    private var modeId: String? = null
    private var modeIconUrl: String? = null

    /** 首次播放开始前为 true */
    @Volatile
    private var coldStart = true

    /** 每次 reset / 切换加一，旧请求的结果以 DISCARDED 返回 */
    @Volatile
    private var generation = 0

    private var pageVisibleChecker: (() -> Boolean)? = null
    private var refreshPending = false
    private var refreshCallback: (() -> Unit)? = null
    private var songModeSyncDelegate: OnSongModeSyncDelegate? = null

    /** Kotlin callers that reach the object as a singleton (ColdStartChecker.instance) */
    val instance: ColdStartChecker
        get() = this

    val isEnabled: Boolean
        get() = coldStart

    fun isColdStart(): Boolean = coldStart

    fun currentSceneName(): String = sceneName

    fun loaderTabName(): String? = loaderTabName

    fun setRefreshCallback(callback: (() -> Unit)?) {
        refreshCallback = callback
    }

    fun setSongModeSyncDelegate(delegate: OnSongModeSyncDelegate?) {
        songModeSyncDelegate = delegate
    }

    fun setPageVisibleChecker(checker: (() -> Boolean)?) {
        pageVisibleChecker = checker
    }

    /** 播放页可见时补做被推迟的刷新 */
    fun onPageVisible() {
        if (refreshPending) {
            refreshPending = false
            refreshCallback?.invoke()
        }
    }

    fun getPlayContextDelegate(): RecommendPlayContextDelegate? = RecommendPlayContextDelegate {
        val current = loader
        current == null || current is ListenModeRecommendLoader || current.getSceneArgs() == DEFAULT_SCENE
    }

    /** 特殊模式切换失败时不提示 */
    fun isSilentMode(id: String): Boolean = ModeSongLoader.isSpecialMode(id)

    fun bindSession(source: RecommendCacheRestorer, name: String) {
        setLoader(source, name, name)
    }

    fun schedule(source: RecommendCacheRestorer) {
        setLoader(source, null, source.getSceneArgs())
    }

    fun setSceneLoader(sceneLoader: SceneEntriesSongLoader, tabName: String?) {
        setLoader(sceneLoader, tabName, tabName ?: "")
    }

    fun switchToDefault() {
        setLoader(null, null, "")
    }

    fun switchToRecommendMode(id: String, name: String, iconUrl: String?, modelName: String) {
        setLoader(ListenModeRecommendLoader(id, name, iconUrl, modelName), null, name)
        modeId = id
        modeIconUrl = iconUrl
    }

    fun switchToNormalMode(id: String, name: String, iconUrl: String?) {
        setLoader(ModeSongLoader(id, name, iconUrl), null, name)
        modeId = id
        modeIconUrl = iconUrl
    }

    fun clearState() {
        setLoader(null, null, "")
    }

    /** 使进行中的加载失效 */
    fun reset() {
        generation++
    }

    private fun setLoader(newLoader: RecommendCacheRestorer?, tabName: String?, name: String) {
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(TAG, "setLoader loader=$newLoader, tabName=$tabName, name=$name")
        }
        loader = newLoader
        loaderTabName = tabName
        sceneName = name
        modeId = null
        modeIconUrl = null
        notifyRefresh()
    }

    private fun notifyRefresh() {
        mainHandler.post {
            if (pageVisibleChecker?.invoke() == false) {
                refreshPending = true
            } else {
                refreshPending = false
                refreshCallback?.invoke()
            }
        }
    }

    /**
     * 播放队列前调用：队列不是当前加载器的歌曲时，回到默认场景，并把模式同步给宿主。
     */
    @JvmStatic
    fun check(tracks: Array<KGTalleRel?>?) {
        val current = loader ?: return
        if (current.canPlay(tracks)) {
            val id = modeId ?: return
            songModeSyncDelegate?.syncSongMode(id, sceneName, modeIconUrl)
            return
        }
        setLoader(null, null, "")
        songModeSyncDelegate?.syncSongMode(null, null, null)
    }

    fun onPlayStarted(tabName: String?) {
        coldStart = false
        if (tabName != null) {
            loaderTabName = tabName
        }
        notifyRefresh()
    }

    /**
     * 按当前加载器（或给定场景）取歌；结果在主线程交给 onState。
     * @return 是否发起了加载
     */
    fun switchState(
        scene: String? = null,
        onState: (State, MutableList<Any?>?) -> Unit,
        autoPlay: Boolean,
        source: Int,
    ): Boolean {
        val current = loader ?: RecommendCacheRestorer().apply { setSceneArgs(DEFAULT_SCENE) }
        val gen = ++generation
        executor.execute {
            val songs = try {
                if (scene != null) {
                    current.loadSongsByMixIds(null, scene, source, null, PLAY_MODE)
                } else {
                    current.loadSongs(source, PLAY_MODE)
                }
            } catch (e: Exception) {
                DebugLog.logInfoWithStack(TAG, "switchState load failed: $e")
                null
            }
            val state = when {
                songs == null -> State.STATE_ERROR
                songs.isEmpty() -> State.STATE_NO_DATA
                else -> State.STATE_NORMAL
            }
            val result: MutableList<Any?>? = songs?.let { ArrayList<Any?>(it) }
            mainHandler.post {
                if (gen != generation) {
                    onState(State.STATE_DISCARDED, null)
                    return@post
                }
                if (autoPlay && state == State.STATE_NORMAL) {
                    playQueue(true, result)
                }
                onState(state, result)
            }
        }
        return true
    }

    /**
     * 加载混音并播放；结果在主线程交给 callback。
     */
    fun loadAndPlay(
        playList: List<Long>,
        args: String,
        callback: ((LoadState, List<KGSong>) -> Unit)?,
        startIndex: Int,
        autoPlay: Boolean,
        songsFrom: Int,
        biInfo: Map<String, String>?,
        modeName: String?,
    ) {
        val current = loader ?: RecommendCacheRestorer()
        val gen = generation
        executor.execute {
            val songs = try {
                current.loadSongsByMixIds(playList, args, songsFrom, biInfo, PLAY_MODE)
            } catch (e: Exception) {
                DebugLog.logInfoWithStack(TAG, "loadAndPlay failed modeName=$modeName: $e")
                null
            }
            val state = when {
                songs == null -> LoadState.STATE_ERROR
                songs.isEmpty() -> LoadState.STATE_NO_DATA
                else -> LoadState.STATE_NORMAL
            }
            mainHandler.post {
                if (gen != generation) {
                    callback?.invoke(LoadState.STATE_DISCARDED, emptyList())
                    return@post
                }
                if (autoPlay && state == LoadState.STATE_NORMAL) {
                    play(songs!!, startIndex, songsFrom)
                }
                callback?.invoke(state, songs ?: emptyList())
            }
        }
    }

    /**
     * 播放加载结果中的歌曲（非 KGSong 的项被忽略）。
     */
    fun playQueue(autoPlay: Boolean, songs: MutableList<Any?>?, forcePlay: Boolean = false) {
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair(TAG, "playQueue autoPlay=$autoPlay, forcePlay=$forcePlay, size=${songs?.size}")
        }
        val list = songs?.filterIsInstance<KGSong>().orEmpty()
        if (list.isEmpty()) return
        play(list, 0, 0)
    }

    private fun play(songs: List<KGSong>, startIndex: Int, songsFrom: Int) {
        val index = if (startIndex in songs.indices) startIndex else 0
        PlaybackServiceUtil.playSongsFromIndex(
            AppState.getContext(),
            songs.toTypedArray(),
            index,
            -1,
            -1L,
            Initiator.create(songsFrom.toLong(), "ColdStart"),
            null
        )
    }
}
