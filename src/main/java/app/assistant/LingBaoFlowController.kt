/*
 * Drives an animated PAG overlay that sits beside an anchor view and reacts to playback. attach
 * stores the song, anchor and callbacks, and refresh lazily builds the overlay view and shows it
 * under the root. When the effect is not enabled, refresh hides the overlay and starts a resource
 * download instead, and onResourceReady fires once that download succeeds. A PlaybackTracker turns
 * play-state and song events into position updates and guide actions, which only reach the view
 * while visible() holds.
 */
package app.assistant

import android.view.View
import android.view.ViewGroup
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.android.app.nplayer.view.LingBaoFlowPagView
import com.zaltatro.android.app.player.utils.LingBaoPagResourceManager
import com.zaltatro.android.app.player.utils.PagEffectSwitch
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import java.io.File

/**
 * The three lambdas are read again on every call, so the root, the visibility and the ready
 * callback may change between calls.
 */
class LingBaoFlowController(
    private val root: () -> ViewGroup?,
    private val visible: () -> Boolean,
    private val onResourceReady: () -> Unit,
) {
    private var flowView: LingBaoFlowPagView? = null
    private var anchorView: View? = null
    private var currentWrapper: KGTalleRel? = null
    private var commentClickCallback: (() -> Unit)? = null
    /**
     * Set before a resource request and cleared in both callbacks, so only one request can be in
     * flight at a time.
     */
    private var resourceLoading = false
    /**
     * Position updates go to whatever view exists at the time. Triggers are routed through
     * showAction so that they are dropped while not visible.
     */
    private val eventDispatcher = PlaybackTracker(
        onSongChanged = { positionMs -> flowView?.updateEvleLio(positionMs) },
        trigger = { action, evleLioIds -> showAction(action, evleLioIds = evleLioIds) }
    )
    private var blockedProvider: () -> Boolean = { false }

    /**
     * The state is stored even when no overlay exists, so a later refresh picks it up. An existing
     * overlay is updated in place and laid out again against the new anchor.
     */
    fun attach(
        value: KGTalleRel,
        anchorView: View,
        blocked: () -> Boolean,
        onCommentClick: () -> Unit,
    ) {
        currentWrapper = value
        this.anchorView = anchorView
        commentClickCallback = onCommentClick
        blockedProvider = blocked
        eventDispatcher.setSong(value)
        flowView?.let {
            it.setMusic(value)
            it.onCommentClick = onCommentClick
            it.bubbleBlocked = blocked
            root()?.let { group -> it.relayout(group, anchorView) }
        }
    }

    /**
     * Only the view is dropped: the anchor, the song and the callbacks stay, so the next refresh
     * can rebuild the overlay.
     */
    fun hide() {
        eventDispatcher.stopTracking()
        flowView?.reset()
        flowView = null
    }

    fun resume() {
        if (visible()) flowView?.playPag()
    }

    fun stopPlayback() {
        eventDispatcher.stopTracking()
        flowView?.stopPag()
    }

    /**
     * Unlike hide, this also resets the tracker and forgets every attached value, so refresh does
     * nothing until attach is called again.
     */
    fun clear() {
        hide()
        eventDispatcher.reset()
        anchorView = null
        currentWrapper = null
        commentClickCallback = null
        blockedProvider = { false }
    }

    fun refresh() {
        if (!visible()) return
        if (!PagEffectSwitch.isEnabled()) {
            hide()
            loadResources()
            return
        }
        val group = root() ?: return
        val anchor = anchorView ?: return
        // The existing overlay is reused; otherwise a new one is created and stored before showOn
        // is tried.
        val manager = flowView ?: LingBaoFlowPagView(group.context).also { flowView = it }
        manager.bubbleBlocked = blockedProvider
        // If the overlay cannot be shown, the new or reused view is discarded and tracking stops,
        // leaving isShowing false.
        if (!manager.showOn(group, anchor)) {
            flowView = null
            eventDispatcher.stopTracking()
            return
        }
        manager.onCommentClick = commentClickCallback
        currentWrapper?.let(manager::setMusic)
        // The current play state is pushed only when start() reports true, so that tracking begins
        // in step with actual playback.
        if (eventDispatcher.start()) {
            onPlaybackChanged(PlaybackServiceUtil.isPlayingNow())
        }
    }

    fun loadResources() {
        // Returns when the config is off, a request is already running, or the resources are
        // already present.
        if (!PagEffectSwitch.isConfigEnabled() || resourceLoading || LingBaoPagResourceManager.isReady()) return
        resourceLoading = true
        LingBaoPagResourceManager.requestResource(object : LingBaoPagResourceManager.Callback {
            override fun onSuccess(resourceDir: File) {
                resourceLoading = false
                // A missing root skips the ready callback, but the loading flag is still cleared
                // first.
                root() ?: return
                onResourceReady()
            }

            override fun onFailure(stage: String, message: String) {
                resourceLoading = false
            }
        })
    }

    fun onPlaybackChanged(playing: Boolean, ended: Boolean = false) {
        if (!visible() || !PagEffectSwitch.isConfigEnabled()) return
        val wrapper = PlaybackServiceUtil.getCurrentWrapper(true)
        eventDispatcher.onPlayStateChanged(wrapper, playing, ended)
    }

    /**
     * The overlay and the tracker are updated before the switch event, so anything the switch
     * triggers sees the new song.
     */
    fun onTrackChanged(from: KGTalleRel, to: KGTalleRel) {
        if (!visible() || !PagEffectSwitch.isConfigEnabled()) return
        currentWrapper = to
        flowView?.setMusic(to)
        eventDispatcher.setSong(to)
        eventDispatcher.onSongSwitched(from, to)
    }

    fun isShowing(): Boolean = flowView != null

    fun showAction(
        action: LingBaoAction,
        pagAsset: String? = null,
        evleLioIds: List<Long> = emptyList(),
    ) {
        if (visible()) {
            flowView?.showGuide(action, pagAsset, evleLioIds)
        }
    }

}
