/*
 * Shows the lyrics of the bound track in a centre lyric view and keeps the highlighted line in
 * step with playback. Lyrics come from the player model's Rx stream through loadLyric.
 * onLyricLoaded and onLyricError then choose between the lyric, empty, failed and loading states,
 * ignoring results for a track that is no longer bound. A main-looper handler runs the sync loop.
 * Playback play/pause, page resume/pause and page show/hide start or stop it. A lyric-change
 * broadcast reloads the lyric when the bound track is the current mix, and a click opens the full
 * lyric page and reports a page view.
 */
package app.nplayer.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import app.user.GlobalVariableAccess
import app.playerreport.FeatureSwitch
import app.nplayer.card.PlayerEventReporter
import app.account3.SubscriptionUtils
import m8.PlayerLogListener

import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.LyricPlayerFragment
import com.zaltatro.android.app.nplayer.event.listener.NPlayerBroadcastListener
import com.zaltatro.android.app.nplayer.view.NPlayerCenterLyricView
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.lyric.utils.LyricHelper2
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.lyric.LyricHolder
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil

import java.lang.ref.WeakReference

import rx.Subscription
import rx.functions.Action1

class NPlayerCenterLyricWidget(
    page: IPlayerSubPage<KGTalleRel>,
    centerLyricView: NPlayerCenterLyricView
) : NPlayerSubPageWidget(page, centerLyricView) {

    /**
     * Holds the most recent result whose lyricData was non-null. Later empty or failed loads leave
     * it and the view as they are; only loadLyric with showLoading clears it.
     */
    private var lyricData: LyricHolder? = null
    /**
     * The in-flight load. Each new load unsubscribes it, so callbacks from an older request no
     * longer arrive, and ON_RESUME checks it to avoid starting a second load.
     */
    private var subscription: Subscription? = null
    private val lyricView: NPlayerCenterLyricView = centerLyricView
    /**
     * Message what 0 is the only message used, and each one is a single tick of the sync loop.
     */
    private val handler: Handler = LyricHandler(this)
    private var lifecycleObserver: LifecycleEventObserver

    init {
        lifecycleObserver = LifecycleEventObserver { _, event -> onLifecycleEvent(event) }
        getPageLifecycle().addObserver(lifecycleObserver)

        addPlayerListener(object : PlayerLogListener() {
            override fun onPause() {
                super.onPause()
                DebugLog.logDebugPair(
                    "NPlayerCenterLyricWidget",
                    "onPause() called isCurrentPage()=${isPageReady()} displayName${getMusic()?.songDisplayName} ${this@NPlayerCenterLyricWidget}"
                )
                // Dropping the pending tick stops the loop, so the lyric position stays where it
                // is while paused.
                handler.removeMessages(0)
            }

            override fun onPlay() {
                super.onPlay()
                DebugLog.logDebugPair(
                    "NPlayerCenterLyricWidget",
                    "onPlay() called isCurrentPage()=${isPageReady()} displayName${getMusic()?.songDisplayName} ${this@NPlayerCenterLyricWidget}"
                )
                if (isPageReady()) {
                    handler.sendEmptyMessage(0)
                }
            }
        })

        addPlayerListener(object : NPlayerBroadcastListener {
            override fun onReceive(context: Context?, intent: Intent?, action: String) {
                if (isPageReady()) {
                    // The pure-music flag is refreshed before the reload so the view has it when
                    // the new lyric arrives.
                    lyricView.setIsPureMusic(
                        LyricHelper2.isSpecialSong(
                            GlobalVariableAccess.getInstance().getStringOrDefault(67, "0")
                        )
                    )
                    val wrapper = getMusic()
                    // A broadcast while another mix is playing is ignored. Passing false keeps the
                    // current lyric on screen until the new one arrives.
                    wrapper?.takeIf { it.mixId == PlaybackServiceUtil.getCurrentMixId() }?.let {
                        loadLyric(it, false)
                    }
                }
            }

            override fun getActions(): Array<String> = arrayOf(
                "com.zaltatro.android.music.musicservicecommand.action_back_lyric_change"
            )
        })

        centerLyricView.setOnClickListener { openLyricPage(it) }
    }

    private fun openLyricPage(view: View) {
        // Clicks do nothing while lyricState is -1, 3 or 1.
        if (lyricView.lyricState != -1 && lyricView.lyricState != 3 && lyricView.lyricState != 1) {
            val bundle = Bundle()
            bundle.putBoolean("isEnableFragmentViewAlpha", true)
            TopFragmentProvider.openFragment(
                LyricPlayerFragment::class.java,
                bundle
            )
            // Reporting uses the playback service's current wrapper, not the bound one. If that is
            // null the fragment still opens but nothing is reported.
            PlaybackServiceUtil.getCurrentWrapper(true)?.let {
                PlayerEventReporter.reportNamedEvent("歌词", it)
                StarlinkReporter.report(
                    StarlinkEvent.create("page_view")
                        .putField(
                            "page_sn",
                            if (PlayerUtils2.isOwnedByCurrentUser(it)) "edit_lyric_layer" else "lyric_layer"
                        )
                        .putField("mixsongid", it.mixId.toString())
                        .putField("sn", "${it.music.trackName}}")
                        .putField("ext_info", PlayerUtils2.buildExtInfoJson(it))
                )
            }
        }
    }

    private fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (isPageReady()) {
                    val currentSubscription = subscription
                    // A running load is left alone. Otherwise the lyric reloads when nothing is
                    // shown or the shown lyric's type is 3.
                    if (currentSubscription == null || currentSubscription.isUnsubscribed) {
                        // Reload unless a lyric of a type other than 3 is already shown
                        val currentLyric = lyricData?.lyricData
                        if (currentLyric == null || currentLyric.lyricType == 3) {
                            getMusic()?.let { loadLyric(it, false) }
                        }
                    }
                }
                // The loop is kicked on every resume. If the page is not ready, the single tick
                // syncs to position 0 and does not post another.
                handler.sendEmptyMessage(0)
            }
            Lifecycle.Event.ON_PAUSE -> {
                handler.removeMessages(0)
            }
            else -> {}
        }
    }

    /**
     * Each tick syncs the view, then posts the next tick after the helper's refresh interval while
     * the page is ready. When FeatureSwitch.isFeatureSupported() is false a tick does nothing and
     * the loop ends.
     */
    class LyricHandler(private val widget: NPlayerCenterLyricWidget) : Handler(Looper.getMainLooper()) {
        private val weakWidget = WeakReference(widget)

        override fun handleMessage(msg: Message) {
            val widgetReference = weakWidget.get()
            // A cleared weak reference or any other what value ends the loop without posting
            // again.
            if (widgetReference != null && msg.what == 0) {
                DebugLog.logInfoWithStack("NPlayerCenterLyricWidget",
                    "MSG_UPDATE called isCurrentPage()=${widgetReference.isPageReady()} displayName${widget.getMusic()?.songDisplayName} ${widget}"
                )
                if (FeatureSwitch.isFeatureSupported()) {
                    widgetReference.updateLyricProgress()
                    if (widgetReference.isPageReady()) {
                        // If getRefreshInterval returned 100, the view would be synced about every
                        // 100 ms for as long as the page stays ready.
                        sendEmptyMessageDelayed(0, LyricHelper2.getRefreshInterval().toLong())
                    }
                }
            }
        }

        companion object
    }

    private fun loadLyric(wrapper: KGTalleRel, showLoading: Boolean) {
        SubscriptionUtils.unsubscribe(subscription)
        // Clearing lyricData makes an empty result show the empty state and an error show the
        // failed state for the new track, instead of keeping the old lyric.
        if (showLoading) {
            lyricData = null
            lyricView.showLoading()
        }

        // Both callbacks receive the requested wrapper so they can tell whether it is still the
        // bound track.
        subscription = getPlayerContext().getModel().getLyrics(wrapper).subscribe(
            Action1<LyricHolder?> { onLyricLoaded(wrapper, it) },
            Action1<Throwable> { onLyricError(wrapper, it) }
        )
    }

    private fun updateLyricProgress() {
        // When the page is not ready the view is synced to position 0 rather than the playback
        // position.
        lyricView.syncLyric(
            if (isPageReady()) PlaybackServiceUtil.getPosition(false) else 0L
        )
    }

    private fun onLyricLoaded(wrapper: KGTalleRel, data: LyricHolder?) {
        // A result for a track that has since been replaced by bindData is dropped.
        if (getMusic() == wrapper) {
            if (data?.lyricData == null) {
                // A null result only shows the empty state when no lyric is on screen; otherwise
                // the earlier lyric stays.
                if (lyricData?.lyricData == null) {
                    lyricView.showEmpty()
                }
            } else {
                lyricData = data
                lyricView.setLyric(data)
                // Syncing right away places the new lyric at the playback position without waiting
                // for the next tick.
                updateLyricProgress()
            }
        }
    }

    private fun onLyricError(wrapper: KGTalleRel, err: Throwable) {
        err.printStackTrace()
        // The failed state is shown only while the same track is bound and no lyric is displayed.
        if (getMusic() == wrapper && lyricData?.lyricData == null) {
            lyricView.showLoadFailed()
        }
    }

    override fun onPageShow() {
        lyricView.visibility = View.VISIBLE
        // The loop starts whenever the page is shown, and stops after one tick if the page is not
        // ready.
        handler.sendEmptyMessage(0)
        DebugLog.logDebugPair(
            "NPlayerCenterLyricWidget",
            "onShowMiniMode() called isCurrentPage()=${isPageReady()} displayName${getMusic()?.songDisplayName} $this"
        )
    }

    override fun onPageHide() {
        lyricView.visibility = View.GONE
        handler.removeMessages(0)
        DebugLog.logDebugPair(
            "NPlayerCenterLyricWidget",
            "onShowFullMode() called isCurrentPage()=${isPageReady()} displayName${getMusic()?.songDisplayName} $this"
        )
    }

    override fun release() {
        super.release()
        // Unsubscribing here stops load callbacks from updating the view after release. The null
        // token then removes every pending tick.
        SubscriptionUtils.unsubscribe(subscription)
        lyricView.cancelScrollTask()
        handler.removeCallbacksAndMessages(null)
    }

    override fun bindData(data: KGTalleRel) {
        // Must be read before super.setData replaces getMusic(). Setting the same wrapper again
        // skips the reload.
        val isSameWrapper = getMusic() == data
        super.bindData(data)
        // For example, binding track A and then A again loads once, while binding B next shows
        // loading and requests B.
        if (!isSameWrapper) {
            loadLyric(data, true)
        }
    }
}
