package com.zaltatro.android.app.nplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.broadcast.BroadcastUtils
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.model.LyricLoaderManager
import com.zaltatro.android.app.nplayer.view.NPlayerSingerView
import com.zaltatro.android.app.nplayer.view.NPlayerSlideLyricView
import com.zaltatro.android.app.nplayer.view.NPlayerSongAndTagView
import com.zaltatro.android.app.player.utils.PlayButtonAnimator
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.lyric.utils.LyricHelper2
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.database.LyricListDao
import com.zaltatro.framework.lyric.LyricHolder
import com.zaltatro.framework.lyric3.BaseLyricView
import com.zaltatro.framework.lyric4.MultipleLineLyricView
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import java.lang.ref.WeakReference
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Full lyric page of the song now playing (opened from the player's centre lyric and through
 * IPlayerFeature.openLyricPlayer; LyricPlayerActivity hosts it too). It shows the title, singer
 * and the sliding lyric of the current wrapper, keeps the lyric in step with the play position
 * while playing, plays/pauses, seeks to a slid-to line, and reloads when the song changes.
 * Arguments such as isEnableFragmentViewAlpha are read by the framework (FragmentViewAlpha).
 */
@PageInfoAnnotation(id = 103477537)
class LyricPlayerFragment : DelegateFragment(), View.OnClickListener {

    private var lyricView: NPlayerSlideLyricView? = null
    private var songAndTagView: NPlayerSongAndTagView? = null
    private var singerView: NPlayerSingerView? = null
    private var playButton: ImageView? = null
    private var closeButton: View? = null

    /** Song shown now; a song-changed broadcast for the same song (KGTalleRel.isSameSong) reloads nothing. */
    private var shownSong: KGTalleRel? = null
    /** Stored offset of the lyric file shown (LyricListDao), added to the play position. */
    private var lyricOffset = 0L
    /** Last time slid to in the lyric; a click on the new line seeks there. */
    private var slidePosition = 0L
    private var lyricSubscription: Subscription? = null

    private val ticker = LyricTicker(this)
    private val stateReceiver = PlayerStateReceiver(this)

    /** Tick 1 syncs the lyric to the play position and runs again while playing or queued. */
    private class LyricTicker(fragment: LyricPlayerFragment) : SafeHandler() {
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                fragmentRef.get()?.syncLyric()
                removeMessages(1)
                if (PlaybackServiceUtil.isPlayingOrQueued(false)) {
                    sendEmptyMessageDelayed(1, LyricHelper2.getRefreshInterval().toLong())
                }
            }
        }
    }

    /** Song change reloads the page; play state change redraws the button and restarts the tick. */
    private class PlayerStateReceiver(fragment: LyricPlayerFragment) : BroadcastReceiver() {
        private val fragmentRef = WeakReference(fragment)
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.zaltatro.android.music.meta.had.changed" -> fragmentRef.get()?.initData()
                "com.zaltatro.android.music.playstatechanged" -> fragmentRef.get()?.updatePlayState()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.player_lyric_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lyricView = view.findViewById(ViewResources.lyric_view)
        songAndTagView = view.findViewById(ViewResources.song_and_tag)
        singerView = view.findViewById(ViewResources.singer_view)
        playButton = view.findViewById(ViewResources.play_button)
        closeButton = view.findViewById(ViewResources.close_button)
        playButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        setupLyricView()
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.music.meta.had.changed")
        filter.addAction("com.zaltatro.android.music.playstatechanged")
        BroadcastUtils.registerLocalReceiver(stateReceiver, filter)
        initData()
        updatePlayState()
    }

    override fun onDestroyView() {
        BroadcastUtils.unregisterAllReceivers(stateReceiver)
        ticker.removeCallbacksAndMessages(null)
        lyricSubscription?.unsubscribe()
        lyricSubscription = null
        lyricView?.cancelDelayedTask()
        lyricView = null
        songAndTagView = null
        singerView = null
        playButton = null
        closeButton = null
        shownSong = null
        super.onDestroyView()
    }

    override fun canVerticalSliding(): Boolean = true

    override fun hasFakeNavigationBar(): Boolean = false

    override fun hasPlayingBar(): Boolean = false

    override fun getStatusBarActionType(): Int = 2

    override fun getNavigationBarActionType(): Int = 2

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewResources.play_button -> {
                if (PlaybackServiceUtil.isPlayingNow()) {
                    PlaybackServiceUtil.pause()
                } else {
                    PlaybackServiceUtil.stopPlayback4()
                }
            }
            ViewResources.close_button -> finish()
        }
    }

    private fun setupLyricView() {
        val view = lyricView ?: return
        view.setSlidingListener(object : MultipleLineLyricView.OnLyricSlideEndListener {
            override fun onSlideStart() {
            }

            override fun onSliding(position: Long) {
                slidePosition = position
            }

            override fun onSlideStop() {
            }

            override fun onSlideCancel() {
                view.scheduleDisableAutoScroll(false, 0L, false)
            }
        })
        // A click on the lyric (not on a slid-to line) closes the page, back to the player.
        view.setOnLyricClickListener(object : BaseLyricView.OnLyricViewClickListener {
            override fun onClick(view: View?) {
                finish()
            }

            override fun onLyricViewClick() {
                finish()
            }
        })
        view.setOnNewCellClickListener {
            PlaybackServiceUtil.seekTo(slidePosition)
            syncLyric()
        }
        view.adjustBottomMargin()
    }

    /** Shows the current song; with nothing playing the page closes. */
    fun initData() {
        val wrapper = PlaybackServiceUtil.getCurrentWrapper()
        if (wrapper == null) {
            finish()
            return
        }
        if (shownSong?.isSameSong(wrapper) == true) {
            return
        }
        shownSong = wrapper
        songAndTagView?.setTitleText(wrapper.trackName)
        val singerName = SingerNameHelper.getDisplaySinger(wrapper)
        if (singerName != null) {
            singerView?.setText(singerName)
            singerView?.visibility = View.VISIBLE
        } else {
            singerView?.visibility = View.GONE
        }
        loadLyric(wrapper)
    }

    private fun loadLyric(wrapper: KGTalleRel) {
        lyricSubscription?.unsubscribe()
        lyricView?.showLoading()
        lyricSubscription = LyricLoaderManager.getInstance().loadLyric2(wrapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ holder -> onLyricLoaded(holder) }, { error ->
                lyricView?.showLoadFailed()
                error.printStackTrace()
            })
    }

    private fun onLyricLoaded(holder: LyricHolder?) {
        val view = lyricView ?: return
        if (holder?.lyricData == null) {
            view.showNoLyric()
            return
        }
        lyricOffset = LyricListDao.getByFileName(holder.fileName)?.offSet ?: 0L
        view.setLyricData(holder)
        syncLyric()
    }

    private fun syncLyric() {
        lyricView?.syncLyricTime(PlaybackServiceUtil.getPlayPosition() + lyricOffset)
    }

    /** Redraws the play button and restarts the lyric tick. */
    fun updatePlayState() {
        playButton?.let {
            if (PlaybackServiceUtil.isPlayingNow()) {
                PlayButtonAnimator.showPauseIcon(it)
            } else {
                PlayButtonAnimator.showPlayIcon(it)
            }
        }
        ticker.removeMessages(1)
        ticker.sendEmptyMessage(1)
    }
}
