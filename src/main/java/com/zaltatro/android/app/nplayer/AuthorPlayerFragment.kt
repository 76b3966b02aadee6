/*
 * Drives a full-screen player page for the currently playing mix, where the author sees cover,
 * title, lyrics, progress and the creation tools. On view creation it registers local broadcasts
 * and EventBus, binds the views, loads the current song's data and forces a play mode that it
 * restores on view destruction. A message loop keeps lyrics and the seek bar in step with
 * playback. The player callback and broadcasts push buffering, state and metadata changes back
 * into the same refresh methods. A one-shot topic banner is chained behind cover-colour
 * extraction, and button clicks route to web dialogs, editors and sharing.
 */
package com.zaltatro.android.app.nplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import app.user.CommonEnvManager
import app.nplayer.card.AuthorTopicBannerRecordHelper
import app.broadcast.BroadcastUtils
import events.WorkOperateEvent
import app.evvivo.launcher.EvvivoPageLauncher
import app.lyric3.LyricInfo2
import lyric.TorroLio
import app.mediasession.CylevelSongInfoHelper
import network2.NetworkChecker
import app.resources3.DrawableResources
import app.resources3.LayoutResources
import app.resources3.StringResources
import app.resources3.ViewResources
import app.evlelio.capsule.RemixSongManager
import app.realtime.ConfigManager2
import stats2.ShareDataReporter
import app.share.ShareSongHelper
import app.util.empty.LyricStateStore
import app.util.empty.CylevelNavUtils
import ui.visibility.setVisibleIf
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelBridgeHandler
import com.zaltatro.android.app.nplayer.model.LyricLoaderManager
import com.zaltatro.android.app.nplayer.view.NPlayerSingerView
import com.zaltatro.android.app.nplayer.view.NPlayerSlideLyricView
import com.zaltatro.android.app.nplayer.view.NPlayerSongAndTagView
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.app.player.utils.PlayButtonAnimator
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.lyric.utils.LyricHelper2
import com.zaltatro.common.R
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.player.manager.PlayStateListenerAdapter
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.UrlUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.widget.KGSeekBar
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.widget.base.NavigationBarCompat
import com.zaltatro.common.widget.blurview.BlurLayout
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.database.LyricListDao
import com.zaltatro.framework.lyric.LyricHolder
import com.zaltatro.framework.lyric4.MultipleLineLyricView
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.share.common.ShareUtils
import com.zaltatro.framework.share.entity.ShareSong
import com.zaltatro.uilib.widget.button.imagebutton.KGUIButton

import de.greenrobot.event.EventBus

import java.lang.ref.WeakReference
import java.util.HashMap

import com.norratra.cylevel.network.Callback

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 主态播放页
 */
@PageInfoAnnotation(id = 103477537)
class AuthorPlayerFragment : DelegateFragment(), View.OnClickListener {

    /**
     * Extra height added to the bottom spacer when the device has no navigation bar; see
     * postAdjustLayout.
     */
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Each view is looked up on first access and then cached, so none of these may be read before
     * onCreateView has returned a view for findViewById to search.
     */
    private val backgroundView: View by lazy { findBackgroundView() }
    private val navigationSpacerView: View by lazy { findNavigationSpacer() }
    private val coverImage: ImageView by lazy { findCoverImage() }
    private val songAndTagView: NPlayerSongAndTagView by lazy { findSongAndTagView() }
    private val singerView: NPlayerSingerView by lazy { findSingerView() }
    private val closeButton: ImageView by lazy { findCloseButton() }
    private val shareButton: ImageView by lazy { findShareButton() }
    private val progressSeekBar: KGSeekBar by lazy { findProgressSeekBar() }
    private val lyricView: NPlayerSlideLyricView by lazy { findLyricView() }
    private val playBtn: ImageView by lazy { findPlayPauseButton() }
    private val loadingSpinner: ImageView by lazy { findLoadingIndicator() }
    /**
     * Internal rather than private, so other code in the module can reach the banner views,
     * mini-app button, AI-sing button and banner animator directly.
     */
    internal val bannerCover: BlurLayout by lazy { findTopicBannerLayout() }
    internal val topicBannerOverlay: View by lazy { findTopicBannerOverlay() }
    private val changeVoiceButton: ImageView by lazy { findChangeVoiceButton() }
    private val karaokeButton: ImageView by lazy { findKaraokeButton() }
    private val editBtn: ImageView by lazy { findEditButton() }
    private val menuBtn: ImageView by lazy { findMenuButton() }
    internal val miniAppBtn: Button by lazy { findMiniappButton() }
    internal val aiSingButton: View by lazy { findAiSingButton() }
    private val topicTipsTxt: ImageView by lazy { findTopicBadgeImage() }

    /**
     * Each finder casts the result to the expected widget type, so a layout whose id points to a
     * different class fails on first access to the matching lazy field.
     */
    private fun findPlayPauseButton(): ImageView = findViewById(ViewResources.play_button) as ImageView

    private fun findCloseButton(): ImageView = findViewById(ViewResources.close_button) as ImageView

    private fun findShareButton(): ImageView = findViewById(ViewResources.share_button) as ImageView

    private fun findChangeVoiceButton(): ImageView = findViewById(ViewResources.change_voice_button) as ImageView

    private fun findKaraokeButton(): ImageView = findViewById(ViewResources.karaoke_button) as ImageView

    private fun findEditButton(): ImageView = findViewById(ViewResources.edit_button) as ImageView

    private fun findMenuButton(): ImageView = findViewById(ViewResources.menu_button) as ImageView

    private fun findTopicBadgeImage(): ImageView = findViewById(ViewResources.topic_tips) as ImageView

    private fun findSongAndTagView(): NPlayerSongAndTagView = findViewById(ViewResources.song_and_tag) as NPlayerSongAndTagView

    private fun findAiSingButton(): View = findViewById(ViewResources.ai_sing_button) as View

    private fun findMiniappButton(): Button = findViewById(ViewResources.miniapp_button) as Button

    private fun findProgressSeekBar(): KGSeekBar = findViewById(ViewResources.progress_seek_bar) as KGSeekBar

    private fun findCoverImage(): ImageView = findViewById(ViewResources.cover_image) as ImageView

    private fun findBackgroundView(): View = findViewById(ViewResources.background_view)

    private fun findLoadingIndicator(): ImageView = findViewById(ViewResources.loading_spinner) as ImageView

    private fun findLyricView(): NPlayerSlideLyricView = findViewById(ViewResources.lyric_view) as NPlayerSlideLyricView

    private fun findSingerView(): NPlayerSingerView = findViewById(ViewResources.singer_view) as NPlayerSingerView

    private fun findNavigationSpacer(): View = findViewById(ViewResources.navigation_spacer)

    private fun findTopicBannerLayout(): BlurLayout = findViewById(ViewResources.topic_banner) as BlurLayout

    private fun findTopicBannerOverlay(): View = findViewById(ViewResources.topic_banner_overlay) as View

    /**
     * Despite the name, this holds the buffering flag passed to onPlaybackStateChanged: true only
     * between onBufferingStart and the next end, pause, stop, play or error callback;
     * updatePlayState shows the spinner while it is true.
     */
    private var isPlaying = false
    /**
     * Duration last read in updateProgress; the seek bar listener needs it to turn a 0..1000
     * progress value back into milliseconds.
     */
    private var totalDuration = 0L
    private var loadingAnimation: Animation? = null
    /**
     * Last time reported while the user drags the lyrics; onNewCellClick seeks to it.
     */
    private var currentPosition = 0L
    /**
     * Mix shown by the last full initData pass; null until the first song loads, and used to skip
     * reloading when a metadata broadcast repeats the same mix.
     */
    private var lastMixId: Long? = null
    /**
     * Running banner sequence; kept so a new schedule or onDestroyView can cancel it, and cleared
     * by the sequence's own end listener.
     */
    internal var bannerAnimatorSet: AnimatorSet? = null
    /**
     * Per-song guard so the banner is scheduled at most once until initData sees a different mix
     * and resets it.
     */
    private var bannerAnimationPlayed = false
    /**
     * Blur target and overlay colour are configured on the banner only once per fragment instance.
     */
    private var bannerBackgroundSet = false
    /**
     * Looked up from the lyric list by file name only while null, so once set it is reused for
     * later loads in this fragment; added to every play position before syncing lyrics.
     */
    private var lyricOffset: Long? = null
    /**
     * Play mode in force when the page opened; onDestroyView puts it back.
     */
    private var savedPlayMode: Int? = null

    // ==================== Inner Classes ====================

    /** 播放状态变化时更新加载标记并刷新按钮 */
    private fun onPlaybackStateChanged(loading: Boolean) {
        // Stores the flag, then re-renders the button and restarts the progress loop in one step.
        isPlaying = loading
        updatePlayState()
    }

    /** UI 消息处理 */
    private class UiHandler(fragment: AuthorPlayerFragment) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference lets queued messages outlive the fragment without holding it; messages
         * for a collected fragment are dropped.
         */
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // What 1 refreshes the lyric position and what 3 refreshes the seek bar; both are
            // posted by ProgressTimerHandler.
            when (msg.what) {
                1 -> fragmentRef.get()?.updateLyricPosition()
                3 -> fragmentRef.get()?.updateProgress()
            }
        }
    }

    /** 播放进度定时器 */
    private class ProgressTimerHandler(fragment: AuthorPlayerFragment) : SafeHandler() {
        /**
         * Same weak-reference pattern as UiHandler, so a pending tick does not keep the fragment
         * alive.
         */
        private val fragmentRef = WeakReference(fragment)
        /**
         * Starts at zero, so the very first tick always also refreshes the progress bar.
         */
        private var lastTickMillis = 0L
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // What 2 is the self-rescheduling tick; every tick refreshes lyrics, and progress at
            // most once per elapsed second.
            if (msg.what == 2) {
                val fragment = fragmentRef.get()
                if (fragment != null) {
                    // Removing before sending collapses any lyric update still waiting into a
                    // single one.
                    fragment.uiHandler.let {
                        it.removeMessages(1)
                        it.sendEmptyMessage(1)
                    }
                }
                val now = System.currentTimeMillis()
                // Throttle: with a refresh interval of, say, 100 ms, about every eleventh tick
                // passes this check and posts What 3.
                if (now - lastTickMillis > 1000) {
                    val fragment1 = fragmentRef.get()
                    if (fragment1 != null) {
                        fragment1.uiHandler.let {
                            it.removeMessages(3)
                            it.sendEmptyMessage(3)
                        }
                    }
                    lastTickMillis = now
                }
                // Drops any duplicate tick queued by restartProgressTimer so only one loop runs.
                removeMessages(2)
                // The loop stops itself once nothing is playing or queued; updatePlayState
                // restarts it through restartProgressTimer.
                if (PlaybackServiceUtil.isPlayingOrQueued(false)) {
                    sendEmptyMessageDelayed(2, LyricHelper2.getRefreshInterval().toLong())
                }
            }
        }
    }

    // ==================== Handlers ====================

    private val uiHandler = UiHandler(this)
    /**
     * Created with the fragment and never replaced, so restartProgressTimer always targets the
     * same loop.
     */
    private val progressTimer = ProgressTimerHandler(this)
    /**
     * Registered in registerReceivers and removed in unregisterReceivers; it also reaches the
     * fragment only through a weak reference.
     */
    private val stateReceiver = PlayerStateReceiver(this)
    /**
     * Registered with the playback service in initButtons and removed in onDestroyView; every
     * callback maps to a buffering flag, true only for buffering start.
     */
    private val playbackListener = object : PlayStateListenerAdapter() {
        override fun onError(what: Int, extra: Int) {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(false) }
        }

        override fun onStop() {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(false) }
        }

        override fun onPause() {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(false) }
        }

        // Playing clears the buffering flag just as pause or stop does, so the spinner gives way
        // to the pause icon.
        override fun onPlay() {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(false) }
        }

        // The only callback that sets the flag, which makes updatePlayState show the loading
        // spinner instead of the play button.
        override fun onBufferingStart() {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(true) }
        }

        override fun onBufferingEnd() {
            ThreadUtils2.runOnIoThread { onPlaybackStateChanged(false) }
        }
    }

    // ==================== Events ====================

    fun onEventMainThread(event: CylevelBridgeHandler.WorkStateEvent) {
        // EventBus delivers methods named onEventMainThread on the main thread; when the current
        // mix becomes public the mini-app button is hidden, compared as strings because the event
        // carries the id as text.
        if ("public" == event.state) {
            val wrapper = PlaybackServiceUtil.getCurrentWrapper()
            if (wrapper != null && TextUtils.equals(wrapper.mixId.toString(), event.mixId)) {
                ViewUtils.setGone(miniAppBtn)
            }
        }
    }

    fun onEventMainThread(event: WorkOperateEvent) {
        // Closes the page when an operation event of type 10 targets the mix that is playing; an
        // unparsable id is compared through CmtUtils.parseLong.
        if (10 == event.type && PlaybackServiceUtil.getCurrentWrapper()?.mixId == CmtUtils.parseLong(event.mixId)) {
            finish()
        }
    }

    // ==================== Lifecycle ====================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the framework adds the root to the container.
        return inflater.inflate(LayoutResources.fragment_author_player, container, false)
    }

    /**
     * Order matters: receivers are registered before initViews, so metadata broadcasts arriving
     * during setup still reach initData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerReceivers()
        initViews()
        val currentWrapper = PlaybackServiceUtil.getCurrentWrapper()
        // Records the page view with the current mix; with no current wrapper the mix id field
        // becomes the text null.
        StarlinkReporter.report(StarlinkEvent.create("page_view").putField("page_sn", "edit_middle_creation").putField("mixsongid", currentWrapper?.mixId.toString()).putField("ext_info", PlayerUtils2.buildExtInfoJson(currentWrapper)).putField("ffrom", arguments?.getString("ffrom")))
        // The outer mode is saved to preferences only when switching is needed; a null mode is
        // stored as 1.
        savedPlayMode = PlaybackServiceUtil.getPlayMode()
        // Skipping the switch when the mode is already 2 avoids overwriting the stored outer mode
        // with the page's own mode.
        if (savedPlayMode != 2) {
            SettingPrefs.getInstance().setAuthorPlayerOuterPlayMode(savedPlayMode ?: 1)
            PlaybackServiceUtil.setPlayMode(2, false)
        }
    }

    /**
     * Tears down in reverse of setup: animations, player callback, broadcasts and EventBus,
     * delayed lyric work, then the play mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isPlaying = false
        // Cancelling also fires the sequence's end listener, which hides and resets the banner
        // before the field is cleared.
        bannerAnimatorSet?.cancel()
        bannerAnimatorSet = null
        loadingSpinner.clearAnimation()
        // Unregistering first stops buffering callbacks from touching views that are being
        // destroyed.
        PlaybackServiceUtil.unregisterPlayerCallback(playbackListener)
        unregisterReceivers()
        lyricView.cancelDelayedTask()
        // Restores whatever mode was read in onViewCreated, even if it was already 2, and then
        // clears the saved outer mode.
        savedPlayMode?.let {
            PlaybackServiceUtil.setPlayMode(it, false)
            SettingPrefs.getInstance().clearAuthorPlayerOuterPlayMode()
        }
    }

    // ==================== Overrides ====================

    override fun canVerticalSliding(): Boolean = true

    override fun hasFakeNavigationBar(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 2

    override fun getNavigationBarActionType(): Int = 2

    // ==================== View Setup ====================

    /** 有导航栏时加高底部占位 */
    private fun postAdjustLayout() {
        // Posted so the spacer's current height is read after layout; each call adds to the
        // measured height, so it is meant to run once per view.
        view?.post {
            val statusBarHeight = SystemUtils.getStatusBarHeight()
            // With a navigation bar the status bar height is added, otherwise zero; e.g. a 60 px
            // spacer and 72 px status bar grow to 132 px.
            val dp = DeviceInfoUtils.hasNavigationBar().let { if (it) statusBarHeight else DEFAULT_VALUE }
            ViewUtils.setHeight(navigationSpacerView, ViewUtils.getViewHeight(navigationSpacerView) + dp)
        }
    }

    /**
     * The lyric listeners are set before initData starts the lyric load, and the seek bar before
     * initButtons, whose updatePlayState may start the progress loop.
     */
    fun initViews() {
        postAdjustLayout()
        setupLyricView()
        initData()
        setupSeekBar()
        initButtons()
    }

    /** 加载当前歌曲的数据 */
    fun initData() {
        // Fetched fresh on each call, since the receiver also calls this when track metadata
        // changes.
        val self = PlaybackServiceUtil.getCurrentWrapper()
        // No current track or a non-positive mix id leaves the page untouched.
        if (self == null || self.mixId <= 0L) {
            return
        }
        val currentMixId = lastMixId
        val mixId = self.mixId
        // Same mix as the last pass: nothing reloads, so repeated metadata broadcasts are cheap.
        if (currentMixId != null && currentMixId == mixId) {
            return
        }

        showSongTitle(self)
        loadCoverImages(self)
        loadLyrics(self)
        fetchSongDetail(self)
        // 新歌曲允许再次展示话题横幅
        bannerAnimationPlayed = false
        // Recorded only after all loads are started, so a failing call above does not mark the mix
        // as shown.
        lastMixId = self.mixId
        // 以下创作模式隐藏K歌和变声按钮
        val workType = self.getMusic()?.workType
        // These three creation modes hide both the karaoke and voice-change buttons regardless of
        // generative type.
        val isHiddenMode = workType == RemixSongManager.CreationMode.PROMPT_MODE_SOUNDTRACK.value ||
                workType == RemixSongManager.CreationMode.QUEST_MODE_SOUNDTRACK.value ||
                workType == RemixSongManager.CreationMode.PIC2SONG_SOUNDTRACK.value
        if (isHiddenMode) {
            karaokeButton.visibility = View.GONE
            changeVoiceButton.visibility = View.GONE
        } else {
            // Otherwise both buttons hide when the generative type is 3 and a music entry exists,
            // and show in every other case.
            val visibility = if (self.getMusic() != null && PlayerUtils2.getGenerativeType(self) == 3) View.GONE else View.VISIBLE
            karaokeButton.visibility = visibility
            changeVoiceButton.visibility = visibility
        }
        // Edit shows only when the music entry marks MV support with 1; a missing entry hides it.
        editBtn.setVisibleIf(self.getMusic()?.supportMv == 1)
    }

    /** 请求歌曲状态 */
    private fun fetchSongDetail(curMusic: KGTalleRel) {
        // Result handling lives in ResultCallback, which receives both the track and this
        // fragment.
        RemixSongManager.requestMixStatus(
            curMusic.mixId,
            ResultCallback(curMusic, this)
        )
    }

    /** 有角标内容时展示角标 */
    internal fun fetchTopicTips(curMusic: KGTalleRel) {
        // Requests the badge for the publish slot; only a non-empty content string makes the badge
        // visible, and an error or empty result leaves it as it was.
        RemixSongManager.requestBadge("publish_song", object : Callback<RemixSongManager.BadgeResult?, Throwable> {
            override fun onError(throwable: Throwable) {
                throwable.printStackTrace()
            }

            override fun onResult(result: RemixSongManager.BadgeResult?) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.content)) {
                        topicTipsTxt.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /** 加载封面图片并绑定封面点击 */
    private fun loadCoverImages(curMusic: KGTalleRel?) {
        // Both cover loads run on the IO scheduler and deliver on the main thread, where views can
        // be touched.
        if (curMusic != null) {
            // 加载封面并提取背景主色
            val bgLoader = NPlayPageBgManager
            // The full cover feeds colour extraction, which in turn starts the banner chain.
            bgLoader.loadMusicCoverObservable(curMusic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap -> onCoverBitmapLoaded(curMusic, bitmap) }, { error -> onCoverBitmapError(error) })
            // 加载 200 尺寸的封面
            bgLoader.loadMusicCoverObservableSized(curMusic, 200).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap -> onBlurBitmapLoaded(bitmap) }, { error -> onBlurBitmapError(error) })
            // Cover clicks are on unless remote config sets the key to something other than 1.
            val enabled = ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.COVER_CLICK_ENABLED, 1) == 1
            if (enabled) {
                coverImage.setOnClickListener { view -> onCoverClicked(curMusic, view) }
            }
        } else {
            ToastUtil.show(getString(StringResources.no_song))
            finish()
        }
    }

    /** 封面 Bitmap 加载成功：提取主色 */
    private fun onCoverBitmapLoaded(curMusic: KGTalleRel, bitmap: Bitmap?) {
        // Passes the loaded bitmap on to colour extraction.
        extractBannerColor(curMusic, bitmap!!)
    }

    /** 封面 Bitmap 加载失败 */
    private fun onCoverBitmapError(error: Throwable) {
        error.printStackTrace()
    }

    /** 封面加载成功：设置到封面图 */
    private fun onBlurBitmapLoaded(bitmap: Bitmap?) {
        // The 200-size bitmap is what the page actually displays as the cover.
        coverImage.setImageBitmap(bitmap)
    }

    /** 封面加载失败 */
    private fun onBlurBitmapError(error: Throwable) {
        error.printStackTrace()
    }

    /** 封面点击 */
    private fun onCoverClicked(curMusic: KGTalleRel, view: View?) {
        // The view argument is not used; the track alone decides what opens.
        CylevelNavUtils.openSongCoverImage(this, curMusic)
    }

    /** 显示歌名和歌手信息 */
    private fun showSongTitle(curMusic: KGTalleRel?) {
        if (curMusic != null) {
            // Title always comes from trackName; the singer row is hidden when no display singer
            // can be derived.
            songAndTagView.setTitleText(curMusic.trackName)
            val singerName = SingerNameHelper.getDisplaySinger(curMusic)
            if (singerName != null) {
                singerView.setText(singerName)
            } else {
                ViewUtils.setGone(singerView)
            }
        } else {
            ToastUtil.show(getString(StringResources.no_song))
            finish()
        }
    }

    /** 加载歌词 */
    private fun loadLyrics(curMusic: KGTalleRel?) {
        if (curMusic != null) {
            // doOnSubscribe runs before the load starts, so the loading state shows even if the
            // result arrives at once.
            LyricLoaderManager.getInstance().loadLyric2(curMusic).compose { applyIoMainSchedulers(it) }
                .doOnSubscribe { resetLyricViewTask() }
                .subscribe({ holder -> onLyricLoaded(holder) }, { error -> onLyricLoadError(error) })
        }
    }

    /** IO 线程执行、主线程回调 */
    private fun <T> applyIoMainSchedulers(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** 重置歌词视图为加载状态 */
    private fun resetLyricViewTask() {
        lyricView.showLoading()
    }

    /** 歌词加载成功回调 */
    private fun onLyricLoaded(holder: LyricHolder?) {
        // Covers both a null holder and a holder without lyric data.
        if (holder?.lyricData == null) {
            lyricView.showNoLyric()
        } else {
            // The offset lookup by file name happens only on the first successful load; later
            // songs keep it.
            if (lyricOffset == null) {
                val offsetBean = LyricListDao.getByFileName(holder.fileName)
                lyricOffset = offsetBean?.offSet ?: 0L
            }
            // Only LyricInfo2 holders get a state-based title; the state string is parsed to an
            // int before lookup.
            if (holder is LyricInfo2) {
                val provider = LyricStateStore
                val stateDesc = provider.getStateDescription(CmtUtils.parseInt(provider.getLyricState(holder.name)))
                lyricView.setDefaultTxtLyricTitle(stateDesc)
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.lyric_id", "5 -- " + holder.name)
                if (DebugLog.anyLogEnabled) DebugLog.logToFile("log.test.lyricdata", "Download Used: " + holder.name)
            }
            // The view is synced once immediately so lyrics are positioned before the next timer
            // tick.
            lyricView.setLyricData(holder)
            val playPosition = PlaybackServiceUtil.getPlayPosition()
            // E.g. play position 10000 ms with offset 500 ms syncs the lyrics to 10500 ms.
            lyricView.syncLyricTime(playPosition + (lyricOffset ?: 0L))
            updateLyricPosition()
        }
    }

    /** 歌词加载失败回调 */
    private fun onLyricLoadError(error: Throwable) {
        lyricView.showLoadFailed()
        error.printStackTrace()
        if (DebugLog.anyLogEnabled) DebugLog.logToFile("log.test.lyricdata", "Exception: " + Log.getStackTraceString(error))
    }

    /** 设置歌词滑动与点击监听 */
    private fun setupLyricView() {
        // Sliding shows the time under the finger, stop hides it, and cancel re-enables auto
        // scroll at once.
        lyricView.setSlidingListener(object : MultipleLineLyricView.OnLyricSlideEndListener {
            override fun onSlideStart() {
            }

            override fun onSliding(position: Long) {
                // The last slide position is kept so a later cell click can seek there.
                if (currentPosition != position) {
                    currentPosition = position
                }
                val timeText = DateUtils2.formatDurationMmSs(position)
                lyricView.slideLyricView.showSeekTime(timeText, position)
            }

            override fun onSlideStop() {
                lyricView.slideLyricView.hideSeekTime()
            }

            override fun onSlideCancel() {
                // Called with zero delay so auto scroll resumes straight after a cancelled slide.
                lyricView.scheduleDisableAutoScroll(false, 0L, false)
            }
        })
        lyricView.slideLyricView.setOnLyricViewClickListener(LyricClickListener())
        lyricView.setOnNewCellClickListener { cell -> onNewCellClick(cell) }
        lyricView.adjustBottomMargin()
        // Initial call made after the bottom margin is adjusted, so it applies to the final
        // layout.
        lyricView.scheduleDisableAutoScroll(true, 550L, false)
    }

    /** 新行点击 — 跳转到滑动选中的时间点并播放 */
    private fun onNewCellClick(cell: TorroLio?) {
        // Seeks to the position recorded during sliding, then issues the same playback call the
        // play button uses when nothing is playing.
        lyricView.slideLyricView.hideSeekTime()
        seekFromSlider(currentPosition)
        PlaybackServiceUtil.stopPlayback4()
    }

    /** 提取封面主色作为背景色 */
    private fun extractBannerColor(curMusic: KGTalleRel, bitmap: Bitmap) {
        // Colour extraction runs on the IO scheduler with the mix id and cover URL, and the result
        // is applied on the main thread.
        Observable.just(bitmap).observeOn(Schedulers.io()).map { fetchBitmap ->
            val idStr = curMusic.mixId
            // The cover URL accompanies the mix id when the main colour is extracted.
            val coverUrl = app.album3.AlbumCoverCache.getCoverUrl(curMusic)
            NPlayPageBgManager.extractMainColor(idStr, coverUrl, fetchBitmap)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ integer -> applyBannerColor(curMusic, integer) }, { e ->
            e.printStackTrace()
        })
    }

    private fun applyBannerColor(curMusic: KGTalleRel, integer: Int?) {
        // The extracted colour becomes the page background; the banner is set up only after this,
        // since it blurs this view.
        backgroundView.setBackgroundColor(integer!!)
        setupTopicBannerBackground(curMusic.mixId)
    }

    private fun setupTopicBannerBackground(mixId: Long) {
        // Non-positive ids are skipped, so no record is written for them.
        if (mixId <= 0) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "setupAuthorTopicBannerBackground skip invalid mixId=" + mixId)
            return
        }
        // A mix whose banner was already recorded as shown never shows it again.
        if (AuthorTopicBannerRecordHelper.hasShown(mixId)) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "setupAuthorTopicBannerBackground skip shown mixId=" + mixId)
            return
        }
        // The background view is cast to ViewGroup as the blur target, so the layout must use a
        // ViewGroup there.
        if (!bannerBackgroundSet) {
            bannerBackgroundSet = true
            bannerCover.setBlurTarget(this.backgroundView as ViewGroup).setBlurRadius(25f).setOverlayColor(Color.parseColor("#33FFFFFF"))
        }
        // Reaching here means the mix is valid and unshown; scheduling still applies the per-song
        // guard.
        scheduleTopicBanner(mixId)
    }

    private fun scheduleTopicBanner(mixId: Long) {
        // Colour extraction can finish more than once per song, for example after a cover update,
        // and this flag keeps the banner to one run.
        if (bannerAnimationPlayed) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "scheduleAuthorTopicBannerOnce skip animationPlayed mixId=" + mixId)
            return
        }
        // Set before the idle callback, so a second call in the meantime is also skipped.
        bannerAnimationPlayed = true
        // Stops any earlier sequence; its end listener resets the banner.
        bannerAnimatorSet?.cancel()
        // Deferred until the main thread is idle, so page setup is not competing with the banner.
        ThreadUtils2.runWhenIdle { showTopicBanner(mixId) }
    }

    /** 横幅就绪后重置状态并播放动画 */
    private fun showTopicBanner(mixId: Long) {
        // By the time the idle callback runs, the fragment may be detached or the banner out of
        // the hierarchy.
        if (!isAdded || bannerCover.parent == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "showAuthorTopicBannerOnce skip not ready mixId=" + mixId + " isAdded=" + isAdded)
            return
        }
        // Hidden but still laid out, so its width can be measured before the slide-in.
        bannerCover.visibility = View.INVISIBLE
        bannerCover.alpha = 0f
        topicBannerOverlay.alpha = 0f
        bannerCover.translationX = 0f
        val bannerLayoutParams = bannerCover.layoutParams
        // Restores MATCH_PARENT width, undoing any shrink left by an earlier run.
        bannerLayoutParams.width = -1
        bannerCover.layoutParams = bannerLayoutParams
        // Posted so the size read in playTopicBannerAnimation comes from a layout pass using the
        // reset width.
        bannerCover.post { playTopicBannerAnimation(mixId) }
    }

    /** 播放滑入→停留→收缩→淡出的动画序列 */
    private fun playTopicBannerAnimation(mixId: Long) {
        // Rechecked because the post runs later and the page may have gone away.
        if (!isAdded || bannerCover.parent == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "showAuthorTopicBannerOnce post skip not ready mixId=" + mixId + " isAdded=" + isAdded)
            return
        }
        // Full width is the start of the slide-in and the shrink.
        val bannerWidth = bannerCover.width
        // The height is used as the collapsed width, so the banner shrinks to a square.
        val collapsedWidth = bannerCover.height
        // A zero size means layout has not produced a usable banner; it is hidden and not
        // recorded, but the per-song flag still blocks a retry.
        if (bannerWidth <= 0 || collapsedWidth <= 0) {
            bannerCover.visibility = View.GONE
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "showAuthorTopicBannerOnce skip invalid size mixId=" + mixId + " bannerWidth=" + bannerWidth + " collapsedWidth=" + collapsedWidth)
            return
        }
        // Recorded only once the animation will actually run.
        AuthorTopicBannerRecordHelper.markShown(mixId)
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "showAuthorTopicBannerOnce start mixId=" + mixId)
        // Starts one full width to the right, fully off its slot.
        bannerCover.translationX = bannerWidth.toFloat()
        bannerCover.alpha = 1f
        bannerCover.visibility = View.VISIBLE
        val enterCover = ObjectAnimator.ofFloat(bannerCover, View.TRANSLATION_X, bannerWidth.toFloat(), 0f)
        val enterOverlay = ObjectAnimator.ofFloat(topicBannerOverlay, View.ALPHA, 0f, 1f)
        // Slide-in and overlay fade-in share 780 ms; the whole sequence lasts 780 + 3000 + 360 +
        // 180 = 4320 ms.
        val enterSet = AnimatorSet().apply {
            duration = 780
            interpolator = DecelerateInterpolator()
            playTogether(enterCover, enterOverlay)
        }
        // Alpha from 1 to 1 changes nothing; it only holds the banner for three seconds within the
        // sequence.
        val holdAnimator = ObjectAnimator.ofFloat(bannerCover, View.ALPHA, 1f, 1f).apply {
            duration = 3000
        }
        // Animates the width from full to collapsed over 360 ms while the overlay fades out in
        // parallel.
        val shrinkAnimator = ValueAnimator.ofInt(bannerWidth, collapsedWidth).apply {
            duration = 360
            interpolator = AccelerateInterpolator()
            addUpdateListener { updateBannerWidth(bannerWidth, it) }
        }
        val shrinkOverlay = ObjectAnimator.ofFloat(topicBannerOverlay, View.ALPHA, 1f, 0f).apply {
            duration = 360
        }
        val shrinkSet = AnimatorSet().apply {
            playTogether(shrinkAnimator, shrinkOverlay)
        }
        val fadeOutAnimator = ObjectAnimator.ofFloat(bannerCover, View.ALPHA, 1f, 0f).apply {
            duration = 180
        }
        // The four stages run one after another; the end listener also runs on cancel, so the
        // banner is reset either way.
        bannerAnimatorSet = AnimatorSet().apply {
            playSequentially(enterSet, holdAnimator, shrinkSet, fadeOutAnimator)
            // Resets visibility, offset, width and overlay so the next run starts clean, and
            // clears the field so onDestroyView sees no running set.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bannerCover.visibility = View.GONE
                    bannerCover.translationX = 0f
                    val lp = bannerCover.layoutParams
                    lp.width = -1
                    bannerCover.layoutParams = lp
                    topicBannerOverlay.alpha = 0f
                    bannerAnimatorSet = null
                }
            })
            start()
        }
    }

    private fun updateBannerWidth(bannerWidth: Int, animator: ValueAnimator) {
        // The width comes from the ValueAnimator's current value.
        val currentWidth = animator.animatedValue as Int
        val lp = bannerCover.layoutParams
        lp.width = currentWidth
        bannerCover.layoutParams = lp
        // Shifts right by the lost width so the right edge stays fixed: full 1000 px, collapsed
        // 120 px, at 560 px the offset is 440 px.
        bannerCover.translationX = (bannerWidth - currentWidth).toFloat()
    }

    /** 设置进度 SeekBar */
    private fun setupSeekBar() {
        // A 2 dp stroke inside a 25 dp touch height; the difference becomes equal top and bottom
        // padding.
        val strokePx = SystemUtils.dipToPx(2f)
        // Progress runs from 0 to 1000, so one step is a thousandth of the duration.
        progressSeekBar.max = 1000
        progressSeekBar.minimumHeight = strokePx
        val lp = progressSeekBar.layoutParams
        lp.height = SystemUtils.dipToPx(25f)
        progressSeekBar.layoutParams = lp
        // E.g. at density 3: (75 − 6) / 2 = 34 px on each side, with integer division dropping the
        // remainder.
        val verticalPadding = (lp.height - strokePx) / 2
        progressSeekBar.setPadding(progressSeekBar.paddingLeft, verticalPadding, progressSeekBar.paddingRight, verticalPadding)
        // Clamps the current drawable to stroke height before the clip is refreshed.
        val originalDrawable = progressSeekBar.progressDrawable
        if (originalDrawable != null) {
            val childRect = originalDrawable.bounds
            childRect.bottom = strokePx
            originalDrawable.bounds = childRect
        }
        // Refreshes the clip for the bounds just set.
        progressSeekBar.refreshProgressClip()
        progressSeekBar.isFocusable = true
        // mutate gives this bar its own drawable state, so the colour changes below do not spread
        // to other users of the same resource.
        val hoverDrawable = resources.getDrawable(DrawableResources.seek_progress).mutate()
        progressSeekBar.wrapLayerClipDrawables(hoverDrawable, true)
        val previousDrawable = progressSeekBar.progressDrawable
        progressSeekBar.progressDrawable = hoverDrawable
        progressSeekBar.setCustomPointRadius(SystemUtils.dipToPx(2f))
        progressSeekBar.setPointRadii(1f, 3f, 1f)
        // Every colour is set to -1, which as an ARGB int is opaque white.
        progressSeekBar.setPlayedProgressColor(-1)
        progressSeekBar.setSecondProgressColor(-1)
        progressSeekBar.setProgressBackgroundColor(-1)
        progressSeekBar.setPromptPaintColor(-1)
        // The new drawable takes over the old one's bounds so it is drawn at the same size.
        if (previousDrawable != null) {
            val previousBounds = previousDrawable.bounds
            hoverDrawable.bounds = previousBounds
        }
        progressSeekBar.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Maps the released position back to milliseconds: duration 120000 ms and progress
                // 250 give 30000 ms.
                val targetTime = (totalDuration * 1.0 * seekBar.progress / 1000).toLong()
                seekFromSlider(targetTime)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }
        })
        // Forced once so the bar shows the real position even when paused.
        updateProgress(true)
    }

    private fun seekFromSlider(durationMs: Long) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.seek", "time: " + durationMs)
        // Shared by the seek bar and lyric cell clicks; both pass absolute milliseconds.
        PlaybackServiceUtil.seekTo(durationMs)
    }

    /** 初始化控件点击事件 */
    private fun initButtons() {
        // The player callback is registered here, so buffering callbacks only begin once the views
        // exist.
        PlaybackServiceUtil.setPlayerCallback(playbackListener)
        playBtn.setOnClickListener(this)
        bannerCover.setOnClickListener { v -> onTopicBannerClick(v) }
        changeVoiceButton.setOnClickListener(this)
        karaokeButton.setOnClickListener(this)
        editBtn.setOnClickListener(this)
        menuBtn.setOnClickListener(this)
        miniAppBtn.setOnClickListener(this)
        aiSingButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        // Renders the button for the current state and may start the progress loop.
        updatePlayState()
        // Texts come from remote config and replace the layout text only when non-empty.
        val earnDesc = findViewById(ViewResources.earn_desc)
        if (earnDesc != null && earnDesc is TextView) {
            val descText = ConfigManager2.getInstance().getConfigString(ConfigKey("realtime.listen.params.txt_earn_tax"))
            if (!TextUtils.isEmpty(descText)) {
                earnDesc.text = descText
            }
        }
        // Same id as miniAppBtn, but this branch only applies when the view is a KGUIButton.
        val earnPoint = findViewById(ViewResources.miniapp_button)
        if (earnPoint != null && earnPoint is KGUIButton) {
            val pointText = ConfigManager2.getInstance().getConfigString(ConfigKey("realtime.listen.params.txt_earn_score"))
            if (!TextUtils.isEmpty(pointText)) {
                earnPoint.text = pointText
            }
        }
    }

    private fun onTopicBannerClick(v: View?) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_player", "AuthorPlayerFragment.initButtons click topic banner")
        // Fetches the current wrapper and opens the topic editor for its mix.
        val playerWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
        EvvivoPageLauncher.openEditTopic(playerWrapper.mixId, "主态播放页")
    }

    /** 按钮点击的统一处理 */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            // Pauses when something is playing; otherwise calls stopPlayback4.
            id == ViewResources.play_button -> {
                if (PlaybackServiceUtil.isPlayingNow()) {
                    PlaybackServiceUtil.pause()
                } else {
                    PlaybackServiceUtil.stopPlayback4()
                }
            }
            id == ViewResources.change_voice_button -> {
                // Falls back to a built-in address when config yields null or empty.
                var requestUrl = ConfigManager2.getInstance().getConfigString(ConfigKey("listen.url.cylevel.change_voice"))
                if (requestUrl == null || requestUrl.isEmpty()) {
                    requestUrl = "https://miniapp.example/node/v2?type=3&id=380&pagefrom=song"
                }
                // Parameters are appended with a leading ampersand, so the base address must
                // already contain a query string.
                val url = StringBuilder(requestUrl)
                // 构建URL参数
                val curWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
                if (curWrapper != null) {
                    url.append("&mixId=").append(curWrapper.mixId)
                    // Names are URL-encoded; the hash and user ids are appended as they are.
                    if (curWrapper.music?.trackName.isNullOrEmpty().not()) {
                        url.append("&songName=").append(UrlUtils.encodeUrl(curWrapper.music?.trackName))
                    }
                    if (curWrapper.music?.artistName.isNullOrEmpty().not()) {
                        url.append("&singerName=").append(UrlUtils.encodeUrl(curWrapper.music?.artistName))
                    }
                    if (curWrapper.music?.hashValue.isNullOrEmpty().not()) {
                        url.append("&hash=").append(curWrapper.music?.hashValue)
                    }
                    if (curWrapper.cylevelUser?.kugouId != null) {
                        url.append("&kugouId=").append(curWrapper.cylevelUser.kugouId)
                    }
                    if (curWrapper.cylevelUser?.userId.isNullOrEmpty().not()) {
                        url.append("&venusId=").append(curWrapper.cylevelUser.userId)
                    }
                }
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lsl_play", "onClick change voice: $url")
                // The dialog opens without the playing bar.
                val bundle = Bundle()
                bundle.putBoolean("felxo_fragment_has_playing_bar", false)
                EvvivoPageLauncher.openWebDialogWithUrl(url.toString(), bundle)
            }
            id == ViewResources.karaoke_button -> {
                // Opens the creation page for the current mix id.
                PlayerRouter.openMainPage(PlaybackServiceUtil.getMixId(false), PlayerRouter.TargetPage.MAIN_CREATION_PAGE)
            }
            id == ViewResources.edit_button -> {
                val editCurWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
                MvPageNavigator.openMvPageFromMusic(editCurWrapper, "edit_middle_creation")
            }
            id == ViewResources.menu_button -> {
                val curWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
                if (curWrapper != null) {
                    // The menu dialog opens without bottom view and playing bar.
                    val bundle = Bundle().apply {
                        putBoolean("KEY_NO_BOTTOM_VIEW", true)
                        putBoolean("KEY_NO_PLAYING_BAR", true)
                    }
                    // Any exception while building parameters is printed and the dialog opens with
                    // the URL as it stood before appendParams.
                    var evvivoPush = "https://miniapp.example/node/v2?type=3&id=372&songid=${curWrapper.mixId}&uitype=player&pre_load=1"
                    try {
                        val params = mutableMapOf<String, String>()
                        params["aiBizType"] = PlayerUtils2.getGenerativeType(curWrapper).toString()
                        params["aiSingEnable"] = CylevelSongInfoHelper.getAiSingEnableValue(curWrapper).toString()
                        if (!TextUtils.isEmpty(curWrapper.trackName)) {
                            params["songName"] = curWrapper.trackName
                        }
                        val singerName = SingerNameHelper.getDisplaySinger(curWrapper)
                        if (singerName != null) {
                            params["singerName"] = singerName
                        }
                        if (!TextUtils.isEmpty(curWrapper.hashValue)) {
                            params["hash"] = curWrapper.hashValue
                        }
                        val userId = CommonEnvManager.getUserId()
                        if (userId > 0) {
                            params["kugouId"] = userId.toString()
                        }
                        evvivoPush = UrlParamsBuilder.appendParams(evvivoPush, params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The click is reported only after the dialog has been asked to open.
                    EvvivoPageLauncher.openWebDialogWithUrl(evvivoPush, bundle)
                    reportElementClick("菜单项", curWrapper)
                }
            }
            id == ViewResources.miniapp_button -> {
                val params = Bundle().apply {
                    putBoolean("felxo_fragment_has_playing_bar", false)
                }
                // Only the mix id is added to the mini-app address.
                val url = "https://miniapp.example/node/v2?type=3&id=379&songid=${PlaybackServiceUtil.getMixId(false)}"
                EvvivoPageLauncher.openUrlInFragment(url, params)
            }
            id == ViewResources.ai_sing_button -> {
                EvvivoPageLauncher.openRefine(mapOf("songid" to PlaybackServiceUtil.getMixId(false).toString()))
            }
            id == ViewResources.close_button -> {
                finish()
            }
            id == ViewResources.share_button -> {
                // Stops here when the network and login check fails; the check is given the root
                // view's context.
                if (!NetworkChecker.checkNetworkAndLogin(view?.context)) {
                    return
                }
                val currentWrapper = PlaybackServiceUtil.getCurrentWrapper()
                // No current track means nothing to share.
                val self = currentWrapper ?: return
                // A null share song is passed on unchanged; only a built one gets the apm
                // parameter.
                var shareSong: ShareSong? = ShareSongHelper.buildShareSong(self, false)
                if (shareSong != null) {
                    shareSong.apmPara = "27"
                }
                val initiator = ShareDataReporter.getInitiator(self, "NPlayerPage")
                val extraPathMap = HashMap<String, Any>()
                val activity: Activity? = MvPageNavigator.getCurrentActivity()
                // Sharing and its report happen only when the current activity is a
                // FragmentActivity; otherwise the click does nothing.
                if (activity != null && activity is FragmentActivity) {
                    ShareUtils.share(activity, initiator, shareSong, extraPathMap)
                    reportElementClick("分享", self)
                }
            }
            else -> {}
        }
    }

    // ==================== private helpers ====================

    /** 重新启动进度刷新定时器 */
    private fun restartProgressTimer() {
        // Clears any queued tick first, so at most one loop runs after a restart.
        progressTimer.removeMessages(2)
        // The loop starts only while playing now; ProgressTimerHandler keeps it going while
        // playing or queued.
        if (PlaybackServiceUtil.isPlayingNow()) progressTimer.sendEmptyMessage(2)
    }

    /** 刷新歌词到当前播放位置 */
    private fun updateLyricPosition() {
        // Recomputes lyric time from the player on every tick rather than counting elapsed time.
        val playPosition = PlaybackServiceUtil.getPlayPosition()
        val offset = lyricOffset
        // The offset is added to the play position before syncing.
        val lyricTime = playPosition + (offset ?: 0L)
        lyricView.syncLyricTime(lyricTime)
    }

    /** 刷新进度条，force 为 true 时不论播放状态都刷新 */
    private fun updateProgress(force: Boolean = false) {
        // Normally skipped while idle; the forced call in setupSeekBar refreshes regardless.
        if (PlaybackServiceUtil.isPlayingOrQueued(true) || force) {
            val position = PlaybackServiceUtil.getPlayPosition()
            val duration = PlaybackServiceUtil.getDuration()
            // Position is scaled to the 0..1000 bar: 30000 ms of 120000 ms rounds to 250.
            val round = Math.round(position * 1000f / duration)
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.seekbar", "Progress: " + round)
            // The seek listener reads this field to map progress back to milliseconds.
            if (totalDuration != duration) {
                totalDuration = duration
            }
            progressSeekBar.progress = round
        }
    }

    /** 上报按钮点击事件 */
    private fun reportElementClick(name: String, wrapper: KGTalleRel?) {
        // Element clicks share one page and element id; only the name and track vary.
        StarlinkReporter.report(StarlinkEvent.create("element_click").putField("page_sn", "edit_middle_creation").putField("element_id", "icon_play").putField("name", name).putField("mixsongid", wrapper?.mixId.toString()).putField("ext_info", PlayerUtils2.buildExtInfoJson(wrapper)))
    }

    /** 展示加载中转圈动画 */
    private fun showLoadingSpinner() {
        loadingSpinner.visibility = View.VISIBLE
        playBtn.visibility = View.INVISIBLE
        // The rotation is loaded once and reused on later calls.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(
                this.context,
                R.anim.anim_playfragment_playbtn_loading
            )
            loadingAnimation?.interpolator = LinearInterpolator()
        }
        loadingSpinner.startAnimation(loadingAnimation)
    }

    /** 播放/暂停状态的 UI 更新 */
    fun updatePlayState() {
        // The spinner replaces the play button while buffering; the loop still restarts so lyrics
        // keep up.
        if (isPlaying) {
            // 等待播放器加载中，展示 loading
            showLoadingSpinner()
            restartProgressTimer()
            return
        }
        // Leaving the loading state stops the rotation and brings the button back.
        loadingSpinner.clearAnimation()
        loadingSpinner.visibility = View.GONE
        playBtn.visibility = View.VISIBLE
        // The icon follows the player's actual state, not the buffering flag.
        if (PlaybackServiceUtil.isPlayingNow()) {
            PlayButtonAnimator.showPauseIcon(playBtn)
        } else {
            PlayButtonAnimator.showPlayIcon(playBtn)
        }
        // Started again on every state change, so resuming playback resumes the ticks.
        restartProgressTimer()
    }

    /** 注销广播与事件订阅 */
    private fun unregisterReceivers() {
        // Mirrors registerReceivers; the EventBus check avoids unregistering an unregistered
        // subscriber.
        BroadcastUtils.unregisterAllReceivers(stateReceiver)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun registerReceivers() {
        // Three local broadcasts: metadata change, play-state change and queue-item update.
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.music.meta.had.changed")
        filter.addAction("com.zaltatro.android.music.playstatechanged")
        filter.addAction("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED")
        // Registered as a local receiver, matching the local unregistration in
        // unregisterReceivers.
        BroadcastUtils.registerLocalReceiver(stateReceiver, filter)
        // The check keeps this object registered once with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /** 歌曲信息与播放状态广播 */
    private class PlayerStateReceiver(fragment: AuthorPlayerFragment) : BroadcastReceiver() {
        /**
         * Holds the fragment weakly; each branch checks the reference before touching views.
         */
        private val fragmentRef = WeakReference(fragment)
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent yields a null action and matches no branch.
            val action = intent?.action
            when (action) {
                "com.zaltatro.android.music.meta.had.changed" -> {
                    // initData runs on the main thread and only while the fragment is alive; it
                    // returns early if the mix has not changed.
                    ThreadUtils2.runOnIoThread {
                        val fragment = fragmentRef.get()
                        if (fragment != null && fragment.isAlive()) {
                            fragment.initData()
                        }
                    }
                }
                "com.zaltatro.android.music.playstatechanged" -> {
                    // Play-state changes simply re-render the button and restart the progress
                    // loop.
                    fragmentRef.get()?.updatePlayState()
                }
                "com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED" -> {
                    // Returns when the intent carries no parsable queue item info.
                    val changedInfo = CylevelSongInfoHelper.parseQueueItemInfo(intent) ?: return
                    ThreadUtils2.runOnIoThread {
                        val wrapper = PlaybackServiceUtil.getCurrentWrapper()
                        // Only updates for the current mix with a positive id are applied.
                        if (wrapper != null && wrapper.mixId > 0L) {
                            val wrapperMixId = wrapper.mixId
                            val changedMixId = changedInfo.mixId
                            // Info about other queue items is ignored.
                            if (changedMixId == wrapperMixId) {
                                // A non-null cover URL triggers a full cover reload, which also
                                // restarts colour extraction, and a non-null song name refreshes
                                // the title.
                                changedInfo.coverUrl?.let {
                                    fragmentRef.get()?.let {
                                        it.loadCoverImages(wrapper)
                                    }
                                }
                                changedInfo.songName?.let {
                                    fragmentRef.get()?.let {
                                        it.showSongTitle(wrapper)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
