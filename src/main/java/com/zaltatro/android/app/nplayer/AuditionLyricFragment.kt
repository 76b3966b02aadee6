/*
 * Shows a lyric page for one audition song passed in the fragment arguments, and plays it through
 * an activity-scoped second player controller keyed by a session id. initData reads the arguments,
 * prepares the session, binds the header and starts the cover and lyric loads. onResume registers
 * the fragment as that session's playback observer, and onDestroyView detaches it and releases the
 * session unless reuse was requested. Playback callbacks drive refreshPlayState, which swaps
 * between a loading spinner and the play/pause icon. Privilege LiveData and EventBus work events
 * update the action buttons and header; both are matched to the song through its artist field,
 * which the code uses as the ugcId.
 */
package com.zaltatro.android.app.nplayer

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider

import app.evvivo.launcher.EvvivoPageLauncher
import app.evlelio.capsule.RemixSongManager
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import app.user.CommonEnvManager

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelBridgeHandler
import com.zaltatro.android.app.nplayer.privilege.AIGCActionVisibility
import com.zaltatro.android.app.nplayer.privilege.AIGCPrivilegeManager
import com.zaltatro.android.app.nplayer.privilege.LoadState
import com.zaltatro.android.app.nplayer.privilege.PrivilegeChecker
import com.zaltatro.android.app.nplayer.view.NPlayerSingerView
import com.zaltatro.android.app.nplayer.view.NPlayerSongAndTagView
import com.zaltatro.android.app.nplayer.view.NPlayerTxtLyricView
import com.zaltatro.android.app.player.utils.PlayButtonAnimator
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.lyric.utils.LyricHelper2
import com.zaltatro.common.R
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler

import de.greenrobot.event.EventBus

import com.norratra.cylevel.network.Callback

import java.lang.ref.WeakReference

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Serves as the one click handler for its buttons and as the PlaybackObserver for its session, so
 * every tap and every controller callback passes through the methods below.
 */
@PageInfoAnnotation(id = 103477537)
class AuditionLyricFragment : DelegateFragment(), View.OnClickListener, AuditionSecondPlayerController.PlaybackObserver {

    /** MVVM: 试听第二播放器 ViewModel，共享 Activity 作用域 */
    @get:JvmName("secondPlayerControllerValue")
    private val secondPlayerController: AuditionSecondPlayerController by lazy {
        // Scoped to the activity, so other fragments of the same activity get the same controller
        // instance. Because of the lazy delegate, the first access runs requireActivity, which
        // throws if the fragment is not attached.
        ViewModelProvider(requireActivity()).get(AuditionSecondPlayerController::class.java)
    }

    /**
     * Both handlers are created with the fragment and reach it only through weak references.
     */
    private val playStateHandler = PlayStateHandler(this)
    private val progressTickHandler = ProgressTickHandler(this)

    /** 播放状态刷新 Handler */
    private class PlayStateHandler(fragment: AuditionLyricFragment) : Handler(Looper.getMainLooper()) {

        // A weak reference keeps a queued message from holding the fragment alive. Once the
        // fragment is collected, its messages do nothing.
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Runs syncPlayState on the main looper, and only while the fragment is still
                // reachable.
                HandlerCompanion.MSG_REFRESH_PLAY_STATE -> fragmentRef.get()?.syncPlayState()
            }
        }

        companion object HandlerCompanion {
            const val MSG_REFRESH_PLAY_STATE = 3
        }
    }

    /** 进度 tick Handler，周期性刷新播放状态 */
    private class ProgressTickHandler(fragment: AuditionLyricFragment) : SafeHandler() {

        private val fragmentRef = WeakReference(fragment)
        /**
         * Starts at 0, so the first tick always passes the one-second check below and triggers a
         * refresh.
         */
        private var lastTickTime = 0L

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TickHandlerCompanion.MSG_PROGRESS_TICK -> {
                    val now = System.currentTimeMillis()
                    // Throttles refreshes to at most one per second however fast ticks arrive.
                    // With a 100 ms interval and ticks at t, t+100 and so on, the refresh fires at
                    // t and next at t+1100, when the gap first exceeds 1000.
                    if (now - lastTickTime > 1000) {
                        fragmentRef.get()?.playStateHandler?.apply {
                            // Removing before sending collapses repeated requests into a single
                            // pending refresh.
                            removeMessages(PlayStateHandler.MSG_REFRESH_PLAY_STATE)
                            sendEmptyMessage(PlayStateHandler.MSG_REFRESH_PLAY_STATE)
                        }
                        lastTickTime = now
                    }
                    // Drops any extra pending tick so that exactly one delayed tick chain
                    // survives.
                    removeMessages(TickHandlerCompanion.MSG_PROGRESS_TICK)
                    fragmentRef.get()?.apply {
                        // The chain ends as soon as the session stops playing. A fresh
                        // MSG_PROGRESS_TICK has to be sent to start it again.
                        if (shouldKeepTicking()) {
                            sendEmptyMessageDelayed(TickHandlerCompanion.MSG_PROGRESS_TICK, LyricHelper2.getRefreshInterval().toLong())
                        }
                    }
                }
            }
        }

        companion object TickHandlerCompanion {
            const val MSG_PROGRESS_TICK = 2
        }
    }

    /**
     * Read from the arguments in initData. This class gives its fields other roles: duration
     * serves as mixId, artist as ugcId, title as the cover URL, coverUrl as the display name,
     * album as venusId, and bitrate as the work type.
     */
    private var songInfo: AuditionSongInfo? = null
    /**
     * When true, onDestroyView keeps the playback session alive instead of releasing it.
     */
    private var reuseSecondPlayer: Boolean = false

    /** 当前试听会话节点 ID，由 secondPlayerController 管理生命周期 */
    private var playbackSessionId: Long = 0L

    // region === 各种 View 引用 ===

    private var rootView: View? = null
    /**
     * initViews fills these view references and onDestroyView clears all of them except
     * loadingAnimation. Every use is null-safe, so late async results do nothing once the view is
     * gone.
     */
    private var lyricBackgroundView: View? = null
    private var topOffsetView: View? = null
    private var coverImage: ImageView? = null
    private var songTagView: NPlayerSongAndTagView? = null
    private var singerView: NPlayerSingerView? = null
    private var lyricCoverView: ImageView? = null
    private var playButton: ImageView? = null
    private var loadingView: ImageView? = null
    /**
     * Loaded on the first showLoading call and reused on later calls.
     */
    private var loadingAnimation: Animation? = null
    private var lyricView: NPlayerTxtLyricView? = null

    /**
     * These map to the changeVoice, editSong, createMv and more ids. Privileges drive the first
     * three, and renderPrivilegeState makes the fourth visible.
     */
    private var firstActionView: View? = null
    private var secondActionView: View? = null
    private var thirdActionView: View? = null
    private var fourthActionView: View? = null

    /**
     * The latest privilege map from AIGCPrivilegeManager, keyed by ugcId. It is null until the
     * first emission, and while it is null bindPrivilege falls back to song-based visibility.
     */
    private var privilegeStates: Map<String, LoadState>? = null

    // endregion

    /** EventBus 事件：处理歌名/封面变更 */
    fun onEventMainThread(event: CylevelBridgeHandler.GlobalEvent) {
        // An empty or null value is ignored, so an event cannot blank the title or cover.
        if (event.value.isNullOrEmpty()) return
        // Only rename and cover-change events are handled; every other type returns here.
        if (event.type != "workName" && event.type != "workCover") {
            return
        }
        val eventUgcId = try {
            // optString returns an empty string when ugcId is absent, and the check below rejects
            // that. Malformed JSON instead throws and exits through the catch block.
            JSONObject(event.rawData).optString("ugcId")
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_work_refresh", "AuditionLyricFragment ignore invalid event json=${event.rawData}")
            }
            return
        }
        // The event must target the song shown here. A null songInfo yields null, which never
        // equals a non-empty id.
        val currentUgcId = songInfo?.artist
        if (eventUgcId.isEmpty() || !TextUtils.equals(eventUgcId, currentUgcId)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_work_refresh", "AuditionLyricFragment ignore ugcId mismatch, eventUgcId=$eventUgcId, currentUgcId=$currentUgcId")
            }
            return
        }
        when (event.type) {
            "workName" -> {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_work_refresh", "AuditionLyricFragment update workName, ugcId=$eventUgcId, value=${event.value}")
                }
                // The new name goes into coverUrl, which bindSongInfo, openChangeVoicePage and
                // openMorePage read as the song name, so later actions use it.
                songInfo?.coverUrl = event.value
                songTagView?.setTitleText(event.value)
            }
            "workCover" -> {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_work_refresh", "AuditionLyricFragment update workCover, ugcId=$eventUgcId, value=${event.value}")
                }
                // The new URL goes into title, which loadCoverImages treats as the cover URL. Both
                // bitmap loads then restart with it.
                songInfo?.title = event.value
                loadCoverImages()
            }
        }
    }

    /** 显示歌词页封面图 */
    private fun setLyricCover(bitmap: Bitmap) {
        // The lyric-cover bitmap from loadCoverImages is drawn into the cover view.
        coverImage?.setImageBitmap(bitmap)
    }

    /** 异步加载背景封面中，计算背景色后回调应用 */
    private fun loadBlurredBackground(mixId: Long, coverUrl: String?, bm: Bitmap) {
        // Color extraction runs on the io scheduler and the result is applied on the main thread.
        // Errors are only printed. The subscription is not kept, so it runs to completion even
        // after the view is destroyed.
        Observable
                .just(bm)
                .observeOn(Schedulers.io())
                .map { bitmap -> NPlayPageBgManager.getMainColor(mixId, coverUrl, bitmap) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ color ->
                    run {
                        applyBackgroundColor(mixId, coverUrl, color)
                    }
                }, Action1<Throwable> { throwable ->
                    run {
                        throwable.printStackTrace()
                    }
                })
    }

    /** 获取主副播放器共享 ViewModel */
    private fun getSecondPlayerController(): AuditionSecondPlayerController {
        // Returns the lazy property; the first call performs the ViewModelProvider lookup.
        return secondPlayerController
    }

    /** 封面仍属于当前歌曲时才计算并应用背景色 */
    private fun applyCoverIfCurrent(coverUrl: String?, mixId: Long, bm: Bitmap) {
        val currentSongTitle = songInfo?.title
        // title holds the current cover URL. A bitmap requested for cover A that arrives after a
        // workCover event has set title to B fails this check and is discarded.
        if (!TextUtils.equals(currentSongTitle, coverUrl)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_work_refresh", "AuditionLyricFragment discard stale background, requestCover=$coverUrl, currentCover=${songInfo?.title}")
            }
            return
        }

        // Only a bitmap for the current cover goes on to color extraction.
        loadBlurredBackground(mixId, coverUrl, bm)
    }

    /** 应用歌词背景色，并输出调试日志 */
    private fun applyBackgroundColor(mixId: Long, coverUrl: String?, integer: Int?) {
        // The null-safe call skips the color entirely once onDestroyView has cleared the view.
        lyricBackgroundView?.setBackgroundColor(integer!!)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_work_refresh",
                "AuditionLyricFragment apply background color, mixId=${mixId}, cover=$coverUrl, color=$integer"
            )
        }
    }

    // region === Fragment 生命周期 ===

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(LayoutResources.auditionLyricFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before initViews, which returns immediately when rootView is null.
        rootView = view
        initViews()
        // Registration happens after initViews, so the bindPrivilege call reached through initData
        // sees no map from this observer yet and uses the fallback. Each later emission re-renders
        // the buttons.
        registerEventBus()
        // Tied to viewLifecycleOwner, so observation stops with the view rather than with the
        // fragment.
        AIGCPrivilegeManager.getAuditionState().observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe
            privilegeStates = state
            val song = songInfo
            // Without a song there is no ugcId to look up, so default visibility is applied
            // instead.
            if (song == null) {
                applyDefaultPrivilege()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lsl_aigc_privilege", "audition lyric skip render without song info")
                }
                return@observe
            }
            bindPrivilege(song)
        }
    }

    override fun onResume() {
        super.onResume()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric onResume attach observer, sessionId=$playbackSessionId, lifecycle=${lifecycle.currentState}"
            )
        }
        // Registration uses the current session id. The matching removal is in onDestroyView, not
        // onPause, so callbacks keep arriving while the page is paused.
        getSecondPlayerController().addPlaybackObserver(playbackSessionId, this)
    }

    override fun onPause() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric onPause keep observer until onDestroyView, sessionId=$playbackSessionId, lifecycle=${lifecycle.currentState}"
            )
        }
        super.onPause()
    }

    override fun canVerticalSliding(): Boolean = true

    override fun onDestroyView() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric onDestroyView detach observer, sessionId=$playbackSessionId, lifecycle=${lifecycle.currentState}"
            )
        }
        // EventBus is unregistered before any views are cleared, so no work event lands on a
        // half-torn-down page.
        unregisterEventBus()
        // The observer is removed before the session is released, so release does not call back
        // into this fragment.
        getSecondPlayerController().removePlaybackObserver(playbackSessionId, this)
        // A reused player keeps its session for whoever continues playback. Otherwise the session
        // is released with the reason "lyric_destroy_view".
        if (!reuseSecondPlayer) {
            getSecondPlayerController().releaseSession(playbackSessionId, "lyric_destroy_view")
        }
        // Clearing the references lets the destroyed hierarchy be collected while the fragment
        // lives on. In-flight loads and callbacks then hit null-safe calls and do nothing.
        lyricBackgroundView = null
        topOffsetView = null
        coverImage = null
        songTagView = null
        singerView = null
        lyricCoverView = null
        playButton = null
        loadingView = null
        lyricView = null
        firstActionView = null
        secondActionView = null
        thirdActionView = null
        fourthActionView = null
        privilegeStates = null
        rootView = null
        super.onDestroyView()
    }

    // endregion

    override fun getNavigationBarActionType(): Int = 2

    override fun hasPlayingBar(): Boolean = false

    override fun hasFakeNavigationBar(): Boolean = false

    // region === 数据绑定与 UI 更新 ===

    fun initViews() {
        // Public but usable only after onViewCreated has set rootView; before that it does
        // nothing.
        val root = rootView ?: return
        lyricBackgroundView = root.findViewById(ViewResources.lyricRoot)
        topOffsetView = root.findViewById(ViewResources.topOffset)
        coverImage = root.findViewById(ViewResources.cover)
        songTagView = root.findViewById(ViewResources.songTag)
        singerView = root.findViewById(ViewResources.singer)
        lyricCoverView = root.findViewById(ViewResources.lyricCover)
        playButton = root.findViewById(ViewResources.playButton)
        loadingView = root.findViewById(ViewResources.loading)
        lyricView = root.findViewById(ViewResources.lyric)
        firstActionView = root.findViewById(ViewResources.changeVoice)
        secondActionView = root.findViewById(ViewResources.editSong)
        thirdActionView = root.findViewById(ViewResources.createMv)
        fourthActionView = root.findViewById(ViewResources.more)
        
        // Posted so the offset runs on a later main-thread pass, after the current view setup
        // finishes.
        postStatusBarOffset()
        validateState()
        // initData must run before bindClickListeners. The latter calls refreshPlayState, which
        // queries isPlaying with playbackSessionId, and initData is what sets that id.
        initData()
        bindClickListeners()
    }

    private fun validateState() {
    }

    /** 应用导航栏偏移，防止内容被遮挡 */
    private fun applyStatusBarOffset() {
        val barHeight = SystemUtils.getCurrentNavigationBarHeight()
        // The bar height is added only for a translucent navigation bar. For example, a 48 px bar
        // and a layout height of 100 give 148; otherwise the height stays unchanged.
        val realBarHeight = if (NavigationBarCompat.isTranslucentNavigationBar()) barHeight else 0
        topOffsetView?.let {
            ViewUtils.setHeight(it, ViewUtils.getLayoutHeight(it) + realBarHeight)
        }
    }

    private fun postStatusBarOffset() {
        // Does nothing when there is no root view.
        rootView?.post  { applyStatusBarOffset() }
    }

    private fun bindClickListeners() {
        // Every button routes to onClick. The lyric view registers through its own
        // setLyricClickListener.
        playButton?.setOnClickListener(this)
        lyricCoverView?.setOnClickListener(this)
        firstActionView?.setOnClickListener(this)
        secondActionView?.setOnClickListener(this)
        thirdActionView?.setOnClickListener(this)
        fourthActionView?.setOnClickListener(this)
        lyricView?.setLyricClickListener(this)
        // 同步初始播放状态
        refreshPlayState()
    }

    /** 加载封面图，异步更新背景与歌词封面 */
    private fun loadCoverImages() {
        // Does nothing when there is no song.
        songInfo?.let { song ->
            val mixId = song.duration
            // Captured now so the callback can compare the URL it requested against whatever title
            // holds when the bitmap arrives.
            val coverUrl = song.title
            // The full background bitmap feeds the staleness check and color extraction. Errors
            // are printed only.
            NPlayPageBgManager.loadBackgroundBitmap(coverUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bm ->
                        run {
                            applyCoverIfCurrent(coverUrl, mixId, bm)
                        }
                    }, Action1<Throwable> { throwable ->
                        run {
                            throwable.printStackTrace()
                        }
                    })

            // A bitmap requested at size 200 for the lyric cover is shown directly via
            // setLyricCover.
            NPlayPageBgManager.loadCoverBitmap(coverUrl, 200)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bm ->
                        run {
                            setLyricCover(bm)
                        }
                    }, Action1<Throwable> { throwable ->
                        run {
                            throwable.printStackTrace()
                        }
                    })
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch. Tapping the lyric cover or the lyric text closes the
        // page, and the play button toggles only this session.
        when (v?.id) {
            ViewResources.playButton -> getSecondPlayerController().togglePlay(playbackSessionId)
            ViewResources.changeVoice -> openChangeVoicePage()
            ViewResources.editSong -> openEditSongPage()
            ViewResources.createMv -> openCreateMvPage()
            ViewResources.more -> openMorePage()
            ViewResources.lyricCover -> finish()
            ViewResources.lyric -> finish()
        }
    }

    /** 打开歌词编辑页面 */
    private fun openEditSongPage() {
        var song = songInfo
        // duration stands in for mixId and defaults to 0 when there is no song; artist stands in
        // for ugcId.
        val mixId: Long = song?.duration ?: 0L
        val ugcId: String? = song?.artist
        
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_audition_action", "openEditSongPage, mixId=$mixId, ugcId=$ugcId")
        }

        // The ugcId route is preferred. The mixId route is the fallback and can receive 0 when no
        // song is loaded.
        if (!ugcId.isNullOrEmpty()) {
            PlayerRouter.openEditSongByUgcId(ugcId);
        } else {
            PlayerRouter.openEditSongByMixId(mixId);
        }
    }

    /** 打开换声音页面 */
    private fun openChangeVoicePage() {
        val song = songInfo
        val mixId = song?.duration ?: 0L
        val ugcId = song?.artist
        // coverUrl is passed as the song name and album as venusId. The three middle arguments are
        // null.
        val songName = song?.coverUrl
        val venusId = song?.album
        
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_audition_action", "openChangeVoicePage, mixId=$mixId, ugcId=$ugcId, songName=$songName, venusId=$venusId")
        }
        
        EvvivoPageLauncher.openChangeVoice(
            mixId,
            ugcId,
            songName,
            null,
            null,
            null,
            venusId
        )
    }

    /** 打开更多操作页面 */
    private fun openMorePage() {
        val song = songInfo
        val mixId: Long = song?.duration ?: 0L
        val ugcId: String? = song?.artist
        // The logged-in user id is passed as the last argument of openPlayerMore.
        val userId = CommonEnvManager.getUserId()
        
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_audition_action", "openMorePage by ugcId, mixId=$mixId, ugcId=$ugcId")
        }

        EvvivoPageLauncher.openPlayerMore(mixId, ugcId, null, null, songInfo?.coverUrl, null, null, userId)
    }

    /** 打开创作 MV 页面 */
    private fun openCreateMvPage() {
        val song = songInfo
        val mixId: Long = song?.duration ?: 0L
        val ugcId: String? = song?.artist
        
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_audition_action", "openCreateMvPage, mixId=$mixId, ugcId=$ugcId")
        }

        // Opens the MV page with the source label "edit_middle_creation".
        MvPageNavigator.openCreateMvPage(mixId, ugcId, "edit_middle_creation")
    }

    private fun applyDefaultPrivilege() {
        // Used when there is no song. Unlike renderPrivilegeState, it leaves the fourth action's
        // visibility as it is.
        val visibility = AIGCActionVisibility.getDefault()
        applyPrivilegeVisibility(visibility)
    }

    private fun renderPrivilegeState(info: AuditionSongInfo, state: LoadState?) {
        // Built from the work type in bitrate, a fixed true flag, and whether type equals 1. This
        // is the fallback when no loaded privileges exist.
        val initialVisibility = PrivilegeChecker.buildPrivileges(info.bitrate, true, info.type == 1)
        // Privileges count only for a SUCCESS state. For a null, loading or failed state,
        // privileges is null and initialVisibility is used.
        val privileges = state?.takeIf { it.status == LoadState.LoadStatus.SUCCESS }?.privileges
    
        val visibility = if (privileges != null) {
            PrivilegeChecker.fromAccessPrivileges(privileges)
        } else {
            // 回退到基于歌曲参数的可见性判断
            initialVisibility
        }

        applyPrivilegeVisibility(visibility)
        // The more button is shown whichever strategy was chosen.
        fourthActionView?.visibility = View.VISIBLE
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_aigc_privilege",
                "audition lyric render ugcId:${info.artist} status:${state?.status} strategy:${if (privileges != null) "privilege" else "initial"} visibility:$visibility"
            )
        }
    }

    private fun applyPrivilegeVisibility(visibility: AIGCActionVisibility) {
        // GONE removes a button from layout, so hidden actions leave no gap. showLyricAdapt
        // controls edit, showChangeVoice controls change voice, and showMv controls MV.
        secondActionView?.visibility = if (visibility.showLyricAdapt) View.VISIBLE else View.GONE
        firstActionView?.visibility = if (visibility.showChangeVoice) View.VISIBLE else View.GONE
        thirdActionView?.visibility = if (visibility.showMv) View.VISIBLE else View.GONE
    }

    /** 加载歌词，纯音乐直接标记，否则按 ugcId 请求歌词 */
    private fun loadLyrics() {
        // The placeholder stays visible while the request is in flight.
        lyricView?.showPlaceholder()
        val bitrate = songInfo?.bitrate
        // Soundtrack work types are marked as pure music and skip the request entirely.
        if (bitrate != null && PlayerUtils2.isSoundtrackWorkType(bitrate)) {
            lyricView?.setIsPureMusic(true)
            return
        }
        val workId = songInfo?.artist
        if (workId != null) {
            // The request uses the ugcId. Results that arrive after the view is destroyed reach a
            // null lyricView and do nothing.
            RemixSongManager.requestLyrics(workId, object : Callback<String?, Throwable> {
                override fun onError(throwable: Throwable)  {
                    throwable.printStackTrace()
                    // On failure the lyric view switches to its reset state.
                    lyricView?.showResetState()
                }

                override fun onResult(result: String?)  {
                    // Null and empty results both count as no lyrics.
                    if (!TextUtils.isEmpty(result)) {
                        lyricView?.showLyric(result)
                    } else {
                        lyricView?.showEmptyState()
                    }
                }
            })
        } else {
            // 如果没有歌曲 ID，直接展示歌词为空的 UI。
            lyricView?.showEmptyState()
        }
    }

    /** 初始化歌曲数据，启动播放及播放状态处理 */
    fun initData() {
        // songInfo stays null when the arguments are missing; bindSongInfo then shows a toast and
        // finishes the page.
        songInfo = arguments?.getParcelable(KEY_SONG_INFO)
        reuseSecondPlayer = arguments?.getBoolean(KEY_REUSE_SECOND_PLAYER, false) ?: false
        // Defaults to 0 and is passed to prepareSession. Whatever id that returns becomes
        // playbackSessionId.
        val incomingSessionId = arguments?.getLong(KEY_PLAYBACK_SESSION_ID, 0L) ?: 0L
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.songURL", "${songInfo?.lyricUrl}")
        }
        songInfo?.let {
            // Without a song, playbackSessionId stays 0 and no session is prepared.
            playbackSessionId = getSecondPlayerController().prepareSession(incomingSessionId, it)
            // Written back into the arguments, so a fragment recreated from them passes this id to
            // prepareSession instead of the original one.
            arguments?.putLong(KEY_PLAYBACK_SESSION_ID, playbackSessionId)
        }
        // Even after bindSongInfo finishes the page, the next two calls still run. With no song,
        // loadCoverImages does nothing and loadLyrics shows the empty state.
        bindSongInfo()
        loadCoverImages()
        loadLyrics()
    }

    private fun bindSongInfo() {
        val info = songInfo
        if (info == null) {
            ToastUtil.showToast(getString(StringResources.auditionLoadFailed))
            finish()
            return
        }
        // coverUrl holds the display name; when it is empty, a default title string is used.
        songTagView?.setTitleText(if (TextUtils.isEmpty(info.coverUrl)) getString(StringResources.auditionDefaultTitle) else info.coverUrl)
        // The singer line shows the current user's nickname, not a field of the song.
        singerView?.setText(CommonEnvManager.getNickname())
        bindPrivilege(info)
    }

    private fun bindPrivilege(info: AuditionSongInfo) {
        // A null artist or a null map gives a null state, which leads to the song-based fallback.
        val state = info.artist?.let { privilegeStates?.get(it) }
        renderPrivilegeState(info, state)
    }

    /** 判断进度 tick 是否应继续刷新 */
    private fun shouldKeepTicking(): Boolean {
        // Ticking continues only while this session is playing.
        return isAuditionPlaying()
    }

    private fun syncPlayState(forceBuffering: Boolean = false) {
    }

    private fun registerEventBus() {
        // The isRegistered check makes a repeated call do nothing instead of registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // endregion

    // region === 播放状态与动效 ===

    override fun onPlaybackStateChanged(state: AuditionSecondPlayerController.PlaybackState) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric onPlaybackStateChanged, sessionId=$playbackSessionId, state=$state, hasView=${rootView != null}, lifecycle=${lifecycle.currentState}"
            )
        }
        // Only BUFFERING forces the spinner. Every other state redraws the icon from isPlaying.
        refreshPlayState(forceBuffering = state == AuditionSecondPlayerController.PlaybackState.BUFFERING)
    }

    override fun onPlaybackError(what: Int, extra: Int) {
        // The error codes are not inspected; any playback error shows a network toast and closes
        // the page.
        ToastUtil.showToast(getString(R.string.tt_network_error))
        finish()
    }

    private fun isAuditionPlaying(): Boolean {
        // Reflects only this page's session, not any other player.
        return getSecondPlayerController().isPlaying(playbackSessionId)
    }

    fun refreshPlayState(forceBuffering: Boolean = false) {
        val isBuffering = forceBuffering
        // Returns when either view is gone, for example after onDestroyView, so late callbacks
        // change nothing.
        val playButton = playButton ?: return
        val loadingView = loadingView ?: return
        val isPlaying = isAuditionPlaying()
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric refreshPlayState before, sessionId=$playbackSessionId, buffering=$isBuffering, auditionPlaying=$isPlaying, playVisibility=${playButton.visibility}, loadingVisibility=${loadingView.visibility}"
            )
        }

        // Buffering takes priority over the playing flag.
        if (isBuffering) {
            showLoading()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_audition_ui",
                    "lyric refreshPlayState after, target=loading, playVisibility=${playButton.visibility}, loadingVisibility=${loadingView.visibility}"
                )
            }
            return
        }

        // The spinner started by showLoading is stopped before it is hidden.
        loadingView.clearAnimation()
        loadingView.visibility = View.GONE

        playButton.visibility = View.VISIBLE
        // While playing, the pause icon is shown, because a tap will pause.
        if (isPlaying) {
            PlayButtonAnimator.showPauseIcon(playButton)
        } else {
            PlayButtonAnimator.showPlayIcon(playButton)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_audition_ui",
                "lyric refreshPlayState after, target=${if (isPlaying) "pause" else "play"}, playVisibility=${playButton.visibility}, loadingVisibility=${loadingView.visibility}"
            )
        }
    }

    /** 启动播放 Loading 动画 */
    private fun showLoading() {
        val loadingView = loadingView ?: return
        val playButton = playButton ?: return
        loadingView.visibility = View.VISIBLE
        // INVISIBLE keeps the button's layout space, so swapping it for the spinner does not shift
        // the layout.
        playButton.visibility = View.INVISIBLE
        // The animation is created once and reused by later calls.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_playfragment_playbtn_loading)
            loadingAnimation?.apply {
                // A linear interpolator gives the loading animation a constant speed.
                interpolator = LinearInterpolator()
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationRepeat(animation: Animation)  {}

                    override fun onAnimationEnd(animation: Animation) {}
                })
            }
        }
        // Restarts the animation on every call, including when it is already running.
        loadingView.startAnimation(loadingAnimation)
    }

    // endregion

    companion object {
        private const val KEY_SONG_INFO = "KEY_SONG_INFO"
        private const val KEY_REUSE_SECOND_PLAYER = "KEY_REUSE_SECOND_PLAYER"
        /**
         * This key is read in initData and then overwritten there with the prepared session id.
         */
        private const val KEY_PLAYBACK_SESSION_ID = "KEY_PLAYBACK_SESSION_ID"
    }
}
