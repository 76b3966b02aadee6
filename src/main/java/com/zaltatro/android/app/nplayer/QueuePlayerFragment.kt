/*
 * A page that hands playback and comment-bubble work to a LingBaoFlowController, which it gives
 * lambdas for the root view, a pop-back check and a refresh callback. The paused flag is the
 * shared state: resume paths clear it, and pause, fragment pause and persistState set it, each
 * also stopping playback. On view creation it registers with EventBus, loads controller resources
 * and makes sure a share button exists, whose clicks go to the first NPlayerPageLayer under the
 * nplayer root. onDestroyView clears the controller and unregisters.
 */
package com.zaltatro.android.app.nplayer

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.assistant.LingBaoFlowController
import app.nplayer.recommend.ScreenOnKeeper
import app.resources3.StringResources
import app.resources3.ViewResources
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer
import com.zaltatro.android.app.nplayer.view.LingBaoPlayerHost
import com.zaltatro.android.app.player.utils.PlayerFreeModeWidgetUtils
import com.zaltatro.android.app.player.utils.PlayerUtils3
import com.zaltatro.common.R
import com.zaltatro.common.base.FragmentPersistable
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.base.uiframe.AnimationAccelerate
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import de.greenrobot.event.EventBus

/**
 * Queue player page hosting a LingBaoFlowController. paused blocks popping back and is exposed as
 * isPendingHidden.
 */
@PageInfoAnnotation(id = 641187264)
@AnimationAccelerate(viewType = 0)
class QueuePlayerFragment : NPlayerFragment(), FragmentPersistable, LingBaoPlayerHost {

    companion object {
        const val MODE_DEFAULT = 0
    }

    private var paused = false
    private val playbackLifecycle = ScreenOnKeeper()

    /**
     * The lambdas are read at call time, so the controller always sees the current view and paused
     * value; before the view exists or after it is destroyed, the container lambda yields null.
     */
    private val pageController = LingBaoFlowController({ pageContainer }, { canPopBack }, { showPageState() })

    override fun getPlayer(): LingBaoFlowController = pageController
    val isStandalone: Boolean
        get() = false
    override fun isPendingHidden(): Boolean = paused

    override fun getStatusBarActionType(): Int {
        return 2
    }

    override fun getNavigationBarActionType(): Int {
        return 2
    }

    private val pageContainer: ViewGroup?
        get() = view as? ViewGroup
    private val canPopBack: Boolean
        get() = !paused

    override fun showCommentBubble(music: KGTalleRel, position: Int, anchorView: View,
                                   bubbleBlocked: () -> Boolean, onCommentClick: () -> Unit) {
        // Refreshing right after attach makes the bubble show the music just attached.
        getPlayer().attach(music, anchorView, bubbleBlocked, onCommentClick)
        getPlayer().refresh()
    }

    /**
     * Besides pausing like onPause, this also detaches the page from PlayerFreeModeWidgetUtils.
     */
    override fun persistState() {
        PlayerFreeModeWidgetUtils.getInstance().onFragmentDetached(this)
        paused = true
        getPlayer().stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps a recreated view from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        pageController.loadResources()

        // With no share container the method stops here, after registration and resource loading
        // are already done.
        val container = view.findViewById<ViewGroup>(ViewResources.shareContainer) ?: return
        // 40dp becomes pixels for both width and height, e.g. 80px on a screen with density 2.0.
        val iconSize = SystemUtils.dipToPxWith(view.context, 40F)
        // 没有分享按钮时动态创建，贴在容器右上角
        val shareView = container.findViewById<View>(ViewResources.shareButton)
            ?: KGUIImageView(view.context).also {
                it.id = ViewResources.shareButton
                it.setImageResource(R.drawable.tt_ic_player_page_share)
                it.contentDescription = getString(StringResources.shareDescription)
                // These top and end constraints only take effect when the container is a
                // ConstraintLayout.
                it.layoutParams = ConstraintLayout.LayoutParams(iconSize, iconSize).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                container.addView(it)
            }
        // The page root is passed so the handler can search the whole page tree, not just the
        // container.
        shareView.setOnClickListener { v -> onShareClick(view, v) }
    }

    override fun onResume() {
        super.onResume()
        // Unlike onFragmentResume, this clears paused only while the page is showing, but it
        // always restarts listening and refreshes.
        if (isShowing) {
            paused = false
        }
        playbackLifecycle.startListening()
        getPlayer().refresh()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        paused = false
        playbackLifecycle.startListening()
        getPlayer().refresh()
    }

    override fun onPause() {
        super.onPause()
        playbackLifecycle.stopListening()
        paused = true
        getPlayer().stopPlayback()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        playbackLifecycle.stopListening()
        paused = true
        getPlayer().stopPlayback()
    }

    @Suppress("unused")
    fun onEventMainThread(event: PlayerUtils3) {
        getPlayer().resume()
    }

    override fun onDestroyView() {
        getPlayer().clear()
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun onShareClick(root: View, anchor: View) {
        findPageLayer(root)?.onShareClick(anchor)
    }

    private fun findPageLayer(root: View): NPlayerPageLayer? {
        val container = root.findViewById<NPlayerRoot>(ViewResources.nplayer_root) ?: return null
        // Returns null when components is null or holds no NPlayerPageLayer; with several, only
        // the first is used.
        return container.components?.filterIsInstance<NPlayerPageLayer>()?.firstOrNull()
    }

    private fun showPageState() {
        getPlayer().refresh()
    }
}
