/*
 * Keeps a player page's bottom seek bar and centre play/loading icon in step with the playback
 * service. The constructor binds the bottom view, follows the page lifecycle, and subscribes to
 * player broadcasts and live events; each of these funnels into a few refresh routines. Progress
 * runs as a self-repeating loop: scheduleProgressUpdate asks the bottom view for the next delay
 * and posts a message, and WidgetHandler calls scheduleProgressUpdate again when it arrives.
 * updateSeekbar marks a highlighted range on the seek bar, while the icon routines share the
 * animating flag and a cached loading drawable, and release ends everything on ON_DESTROY.
 */
package app.nplayer.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Message
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.view.NPlayerBottomView
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.valrenix.ValreNixEvent
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import app.player.climax.ClimaxSelectSongEvent
import app.player.event.ShortValueEvent
import climax.ClimaxFetcher
import m8.LiveEventListener

/**
 * Used as the widget group for one page; curPage supplies the player context and the song the page
 * shows, and playIcon may be null, in which case the icon code has nothing to show.
 */
class PersonFmBottomWidget(
    private val curPage: AbsPlayerSubPage,
    private val bottomView: NPlayerBottomView,
    private val playIcon: ImageView?
) : NPlayerPageWidgetGroup(curPage, bottomView) {

    /**
     * Runs on the widget's work looper and holds the widget weakly, so a queued progress message
     * does not keep the widget reachable.
     */
    private val handler = WidgetHandler(this)
    private val queueManager = ClimaxFetcher()
    /**
     * Computed once here; when false, every icon method only hides the view and never starts the
     * animation.
     */
    private val showPlayIcon = !curPage.getPlayerContext().isHidePlayIcon() && playIcon != null
    /**
     * Flipped by onPageShow and onPageHide; refreshIconState shows nothing while it is false.
     */
    private var attached = true

    init {
        bottomView.bindPage2(getPage().getFragment(), this)
        // An androidx lifecycle observer is also sent the events that bring it up to the owner's
        // current state, so ON_CREATE still registers EventBus if the page is already created;
        // ON_DESTROY goes to release, which unregisters.
        getPageLifecycle().addObserver(LifecycleEventObserver { owner, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> registerEventBus()
                Lifecycle.Event.ON_RESUME -> {
                    scheduleProgressUpdate()
                    updateSeekbar()
                }
                Lifecycle.Event.ON_DESTROY -> release()
                else -> {
                }
            }
        })

        // Only the value 2 restarts the progress loop; every other value is ignored.
        addPlayerListener(LiveEventListener.create(ShortValueEvent::class.java) {
            if (it.value.toInt() == 2) {
                scheduleProgressUpdate()
            }
        })

        addPlayerListener(object : NPlayerBroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?, action: String) {
                if (TextUtils.equals(action, "com.zaltatro.android.music.queuechanged")) {
                    //播放队列变更，刷新视图
                    bottomView.refreshSeekEnabled()
                }
                //歌曲信息变化
                else if (TextUtils.equals(action, "com.zaltatro.android.music.metachanged")) {
                    // Each branch that touches the page first checks isPageReady and drops the
                    // broadcast when the page is not ready.
                    if (!isPageReady()) return
                    getPage().getFragment().dismissProgressDialog()
                    updateSeekbar()
                    updateTag("META_CHANGED")
                }
                //播放模式变化
                else if (TextUtils.equals(action, "com.zaltatro.android.music.playmodechanged")) {
                    if (!isPageReady()) return
                }
                //播放状态改变
                else if (TextUtils.equals(action, "com.zaltatro.android.music.playstatechanged")) {
                    if (!isPageReady()) return
                    scheduleProgressUpdate()
                    refreshIconState()
                }
                // This when runs after the if/else chain for every action, so an action handled
                // above still passes through here; subscribed actions that match neither, such as
                // the vip and purchase ones, do no work in this listener.
                when (action) {
                    "com.zaltatro.traffic_refresh_Play_Page_Listen_Bar",
                    "com.zaltatro.android.music.ad_mode_changed",
                    "com.zaltatro.android.follow_listen_refresh_play_queue" -> {
                        if (!isPageReady()) return
                    }
                    "com.zaltatro.android.action.notify_refresh_climax_point" -> {
                        if (!isPageReady()) return
                        bottomView.applyClimaxPoint()
                        return
                    }
                    "com.zaltatro.android.buffering_resume_play" -> {
                        if (!isPageReady()) return
                        return
                    }
                    "com.zaltatro.android.play_buffering" -> {
                        if (!isPageReady()) return
                        return
                    }
                    "com.zaltatro.android.music.listen_part_changed" -> {
                        if (!isPageReady()) return
                        updateSeekbar()
                        return
                    }
                    "com.zaltatro.android.music.startbuffer" -> {
                        if (!isPageReady()) return
                        return
                    }
                }
            }

            // These are the actions this listener subscribes to; onReceive compares against the
            // same strings.
            override fun getActions(): Array<String> {
                return arrayOf(
                    "com.zaltatro.traffic_refresh_Play_Page_Listen_Bar",
                    "com.zaltatro.android.music.playstatechanged",
                    "com.zaltatro.android.action.notify_refresh_climax_point",
                    "com.zaltatro.android.follow_listen_mode_change",
                    "com.zaltatro.android.personfm_feed_fail",
                    "com.zaltatro.android.follow_listen_refresh_play_queue",
                    "com.zaltatro.android.action.music_package_state_change",
                    "com.zaltatro.android.action.vip_state_change",
                    "com.zaltatro.android.action.buy_music_success",
                    "com.zaltatro.android.action.aising.vip_state_change",
                    "kg_action_virtual_vip_buy_success",
                    "com.zaltatro.android.music.avatarfullscreenchanged",
                    "com.zaltatro.android.music.ad_mode_changed",
                    "com.zaltatro.android.buffering_resume_play",
                    "com.zaltatro.android.play_buffering",
                    "com.zaltatro.android.music.startbuffer",
                    "com.zaltatro.android.music.metachanged",
                    "com.zaltatro.android.music.playmodechanged",
                    "com.zaltatro.android.music.queuechanged",
                    "com.zaltatro.android.music.listen_part_changed"
                )
            }
        })
        addPlayerListener(LiveEventListener.create(ClimaxSelectSongEvent::class.java){
            updateSeekbar()
        })
        // With the icon disabled it is hidden up front, and resetProgress clears any pending
        // progress message before the first bind.
        if (!showPlayIcon) {
            ViewUtils.setInvisible(playIcon)
        }
        resetProgress()
    }

    /**
     * These properties, and animating and loadingAnimation below, are initialised after the init
     * block, so code run synchronously from the constructor must not read them; the listeners set
     * up above only run later.
     */
    private val playCenterIconRes = R.drawable.tt_ic_player_page_play_center
    private val showDelayMillis = 2000L
    private val showIconTask = Runnable { showIcon() }

    /**
     * Prepares climax info off the main thread; the tag names the trigger, either "META_CHANGED"
     * or "ATTACH_PAGE".
     */
    private fun updateTag(tag: String) {
        ThreadUtils2.runOnWorkerThread {
            queueManager.prepareClimaxInfo(false, tag)
        }
    }

    private var animating = false
    private var loadingAnimation: AnimationDrawable? = null
    /**
     * Returns the cached drawable, building it only once; mutate keeps its running state separate
     * from other users of the same resource, and the cast throws if the resource is missing or is
     * not an AnimationDrawable.
     */
    private fun createLoadingAnimation(): AnimationDrawable {
        var animation = loadingAnimation
        if (animation == null) {
            animation = ContextCompat.getDrawable(getContext(), R.drawable.player_loading_anim)?.mutate() as AnimationDrawable
            loadingAnimation = animation
        }
        return animation
    }

    /**
     * Unlike resetIcon, this drops the cached drawable so the next showIcon builds a fresh one,
     * and it leaves the view with no image.
     */
    private fun releaseAnimation() {
        ThreadUtils2.postOnMainThread(showIconTask)
        loadingAnimation?.stop()
        loadingAnimation = null
        animating = false
        playIcon?.setImageDrawable(null)
    }

    /**
     * Stops the loading animation but keeps it cached, then puts the static centre play image back
     * in place.
     */
    private fun resetIcon() {
        ThreadUtils2.postOnMainThread(showIconTask)
        loadingAnimation?.stop()
        animating = false
        playIcon?.setImageDrawable(null)
        playIcon?.setImageResource(playCenterIconRes)
    }

    private fun resetProgress() {
        handler.removeMessages(WidgetHandler.MSG_UPDATE_PROGRESS)
        bottomView.post {
            bottomView.resetSeeker2()
        }
    }

    /**
     * Runs only while the page's song is the one playing. refreshSeeker2 returns the delay to the
     * next tick; removing before sending keeps at most one message queued. If it returns 500, the
     * seeker refreshes every 500 ms until the songs differ, and then resetProgress stops the loop.
     */
    private fun scheduleProgressUpdate() {
        if (isUpdatable(curPage.getPlayerContext().getModel().getCurrentMusic())) {
            val delay = bottomView.refreshSeeker2()
            handler.removeMessages(WidgetHandler.MSG_UPDATE_PROGRESS)
            handler.sendEmptyMessageDelayed(WidgetHandler.MSG_UPDATE_PROGRESS, delay)
        } else {
            resetProgress()
        }
    }

    /**
     * Binding new data restarts the loop, redraws the highlighted range and climax point, and
     * requests climax info with tag "ATTACH_PAGE".
     */
    override fun bindData(data: KGTalleRel) {
        super.bindData(data)
        DebugLog.logErrorPair("PersonFMBottomView", "onAttachedToPlayerPage ${data.songDisplayName}")
        scheduleProgressUpdate()
        updateSeekbar()
        bottomView.applyClimaxPoint()
        updateTag("ATTACH_PAGE")
    }

    /**
     * Both songs are matched by mixId; a null song from either the model or getMusic gives false.
     */
    private fun isUpdatable(current: KGTalleRel?): Boolean {
        if (current == null) {
            return false
        }
        val currentMusic = getMusic()
        return currentMusic != null && currentMusic.mixId == current.mixId
    }

    /**
     * 隐藏播放图标
     */
    fun hidePlayIcon() {
        ViewUtils.setInvisible(playIcon)
        resetIcon()
    }

    /**
     * The range is a fraction of the play time: climax first, then the listen-part offset,
     * otherwise 0 to 0. A climax from 30000 to 60000 ms in a 200000 ms track gives 0.15 to 0.3.
     */
    fun updateSeekbar() {
        val playTime = PlaybackServiceUtil.getPlayTime(false)
        val curWrapper = PlaybackServiceUtil.getCurrentWrapper()
        val isListenPart = (curWrapper?.isListenPartPlayFlag) == true
        val isClimaxModeOn = FeeSupportServerUtils.isClimaxModeOn(true)
        val climax = AudioClimaxSelectSongUtils.getClimaxExtraInfo(curWrapper)
        // 高潮片段
        if (isClimaxModeOn && climax != null && climax.isListenClimax) {
            val duration = PlaybackServiceUtil.getPlayTime(false)
            bottomView.seekbar.setProgressRangeInternal(
                climax.startTime.toFloat() / duration, climax.endTime.toFloat() / duration,
                true, 1
            )
        } else if (isListenPart) {
            // 听歌部分
            val offset = PlaybackServiceUtil.getHashOffset()
            if (offset != null) {
                bottomView.seekbar.setProgressRangeInternal(
                    offset.startMs.toFloat() / playTime.toFloat(),
                    offset.endMs.toFloat() / playTime.toFloat(),
                    true, 1
                )
            } else {
                // Listen-part playback without an offset clears the highlight.
                bottomView.seekbar.setProgressRangeInternal(0F, 0F, true, 1)
            }
        } else {
            // 获取高潮信息
            val currentClimax = AudioClimaxSelectSongUtils.getClimaxExtraInfo(curWrapper)
            if (isClimaxModeOn && currentClimax != null && currentClimax.isListenClimax) {
                val duration = PlaybackServiceUtil.getPlayTime(false)
                bottomView.seekbar.setProgressRangeInternal(
                    currentClimax.startTime.toFloat() / duration, currentClimax.endTime.toFloat() / duration,
                    true, 1
                )
            } else {
                bottomView.seekbar.setProgressRangeInternal(0F, 0F, true, 1)
            }
        }
    }

    /**
     * With this EventBus, methods named onEventMainThread on this object receive their events on
     * the main thread once it is registered.
     */
    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    /**
     * A shown page hides the seek bar frame and may show its icon again; onPageHide does the
     * reverse.
     */
    override fun onPageShow() {
        super.onPageShow()
        bottomView.hideSeekBarFrame()
        attached = true
        refreshIconState()
    }

    /**
     * Shows the loading icon after 2000 ms.
     */
    fun showDelayedIcon() {
        if (!showPlayIcon) {
            ViewUtils.setInvisible(playIcon)
        } else {
            ThreadUtils2.postDelayed(showIconTask, showDelayMillis)
        }
    }


    /**
     * The animating flag keeps repeated calls from restarting the animation; both
     * createLoadingAnimation calls return the same cached drawable.
     */
    fun showIcon() {
        if (!showPlayIcon) {
            ViewUtils.setInvisible(playIcon)
        } else {
            if (!animating) {
                createLoadingAnimation().let {
                    playIcon?.setImageDrawable(createLoadingAnimation())
                    it.start()
                    animating = true
                }
            }
            ViewUtils.setVisible(playIcon)
        }
    }

    override fun onPageHide() {
        super.onPageHide()
        bottomView.showSeekBarFrame()
        attached = false
        refreshIconState()
    }

    /**
     * Shows the static play image, provided the icon is enabled.
     */
    fun resetAndShowIcon() {
        if (!showPlayIcon) {
            ViewUtils.setInvisible(playIcon)
        } else {
            resetIcon()
            ViewUtils.setVisible(playIcon)
        }
    }

    fun hideIconAndReset() {
        resetIcon()
        ViewUtils.setInvisible(playIcon)
    }

    fun refreshIconState() {
        // The checks are repeated in the main-thread post because attached or the page's song may
        // change before the task runs.
        if (!showPlayIcon || !attached) {
            ViewUtils.setInvisible(playIcon)
            resetIcon()
        } else {
            ThreadUtils2.runOnIoThread {
                val ppCurrent = curPage.currentMusic
                // The icon is shown only when the page's song is also the service's current song
                // by mixId; otherwise it is hidden and reset.
                if (showPlayIcon && attached && ppCurrent != null &&
                    PlaybackServiceUtil.getCurrentMixId() == ppCurrent!!.mixId
                ) {
                    // States 4 and 5 hide the icon, 6 shows the static play image, and any other
                    // state shows the loading animation after the delay.
                    when (PlaybackServiceUtil.getPlayState()) {
                        4, 5 -> {
                            hideIconAndReset()
                        }
                        6 -> {
                            resetAndShowIcon()
                        }
                        else -> {
                            showDelayedIcon()
                        }
                    }
                } else {
                    ViewUtils.setInvisible(playIcon)
                    resetIcon()
                }
            }
        }
    }

    /**
     * The animation is released first, then the base group, and last EventBus registration is
     * ended.
     */
    override fun release() {
        releaseAnimation()
        super.release()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: ValreNixEvent) {
        if (bottomView != null) {
            throw NullPointerException()
        }
    }

    /**
     * Posts to the widget's work looper and forwards MSG_UPDATE_PROGRESS back into
     * scheduleProgressUpdate, which closes the progress loop.
     */
    private class WidgetHandler constructor(widget: PersonFmBottomWidget) : SafeHandler(widget.workLooper) {
        private val widgetRef = WeakReference(widget)

        override fun handleMessage(msg: Message) {
            // A message that arrives after the widget has been collected is dropped.
            val widget = widgetRef.get() ?: return
            if (msg.what == MSG_UPDATE_PROGRESS) {
                widget.scheduleProgressUpdate()
            }
        }

        companion object{
            const val MSG_UPDATE_PROGRESS = 0
        }
    }
}
