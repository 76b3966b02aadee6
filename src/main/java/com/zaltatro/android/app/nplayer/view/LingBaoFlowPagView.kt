/*
 * Hosts an animation player and a text bubble over a root view, placed at an anchor view's screen
 * position. `showOn` attaches the view, creates or resumes the `LingBaoPagController`, and starts
 * the `EntryController`. `reset` tears it all down again. The `EntryController` is given lambdas
 * for rendering text, for reading the player, for the current mix id and for the blocked state.
 * Its render lambda drives `showBubble`. When the bubble text changes, the visible bubble is moved
 * into this view and faded upward while a fresh bubble animates in at its old slot. Taps on the
 * player container or on the bubble go either to `onCommentClick` or to the assistant page.
 */
package com.zaltatro.android.app.nplayer.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.assistant.EntryController
import app.assistant.LingBaoPagController
import app.resources3.LayoutResources
import app.resources3.ViewResources
import com.zaltatro.android.app.listenmode.DynamicBackdropBlurView
import com.zaltatro.android.app.nplayer.NPlayPageBgManager
import com.zaltatro.android.app.nplayer.protocol.LingBaoAction
import com.zaltatro.android.app.player.utils.CatAction
import com.zaltatro.android.app.player.utils.PagEffectSwitch
import com.zaltatro.android.app.player.utils.PlayerEventTracker
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import kotlin.jvm.internal.Ref.BooleanRef

class LingBaoFlowPagView constructor(
    context: Context
) : FrameLayout(context) {

    private var pagPlayer: LingBaoPagController? = null
    private var container: FrameLayout? = null
    private var bubble: LingBaoBubbleView? = null

    private var animator: ValueAnimator? = null
    /**
     * Completion callback of the bubble change in progress. `showBubble` runs it first, so the
     * previous change's `onDismiss` fires before a new one starts.
     */
    private var pendingAction: (() -> Unit)? = null
    private var music: KGTalleRel? = null
    var onCommentClick: (() -> Unit)? = null
    /**
     * Defaults to never blocked. The pre-draw listener, the controller and `showBubble` all read
     * it, so replacing it changes all three.
     */
    var bubbleBlocked: () -> Boolean = ::defaultBubbleBlocked
    /**
     * Runs before each frame while attached. It tells the controller to recheck blocking, and
     * cancels a running bubble fade-out once blocked. Cancelling ends the animator, which removes
     * the faded bubble at once. Returning true lets the frame draw.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isShown) {
            controller.onBubbleBlocked()
            if (animator != null && bubbleBlocked()) {
                animator?.cancel()
            }
        }
        true
    }

    /**
     * The animation lambda reads `pagPlayer` on each call, so it sees the player that `showOn`
     * creates later. The mix id is 0 when there is no current wrapper.
     */
    private val controller = EntryController(
        render = { content, onDismiss ->
            showBubble(content?.getJoinedText(), onDismiss)
        },
        animation = { pagPlayer },
        currentEvleLioId = {
            PlaybackServiceUtil.getCurrentWrapper(true)?.mixId ?: 0L
        },
        isBubbleBlocked = { bubbleBlocked() },
    )

    init {
        clipChildren = false
        clipToPadding = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setMusic(music: KGTalleRel) {
        this.music = music
    }

    fun updateEvleLio(evleLioId: Long) {
        controller.onEvleLioChanged(evleLioId)
    }

    /**
     * Ignored unless this view is visible. The music set with `setMusic` takes precedence over the
     * playing wrapper. Without an explicit asset, only `RAPID_SKIP` and `FAVORITE` get a default
     * file name; other actions pass null.
     */
    fun showGuide(action: LingBaoAction, pagAsset: String?, evleLioIds: List<Long>) {
        if (visibility != VISIBLE) return

        val wrapper = music ?: PlaybackServiceUtil.getCurrentWrapper(true)
        if (action == LingBaoAction.COMMENT_GUIDE && PlayerUtils2.isOwnedByCurrentUser(wrapper)) {
            return
        }
        val effectiveAsset = pagAsset ?: when (action) {
            LingBaoAction.RAPID_SKIP -> CatAction.RAPID_SKIP.pagFileName
            LingBaoAction.FAVORITE -> CatAction.FAVORITE.pagFileName
            else -> null
        }
        controller.request(action, wrapper?.mixId ?: 0L, effectiveAsset, evleLioIds)
    }

    fun stopPag() {
        controller.stop()
        pagPlayer?.pause()
    }

    /**
     * An entry counts only while the bubble is on screen, so a tap on the container alone opens
     * the assistant page with a null query. The controller is cleared only when an entry was
     * taken.
     */
    private fun handleClick() {
        if (!PlayerRouter.isJumpAllowed(context)) return

        val current = controller.currentEntry().takeIf { bubble?.isShown == true }
        PlayerEventTracker.trackPlay(music ?: PlaybackServiceUtil.getCurTalleRel())
        if (current?.second?.getTrigger() == "Comment") {
            onCommentClick?.invoke()
        } else {
            current?.second?.let { controller.saveEntryTrigger(it) }
            PlayerRouter.startAssistantPage("play_ai_assistant", current?.second?.getQueryText())
        }
        if (current != null) controller.clearAll()
    }

    /**
     * Returns whether the animation is running. An existing player is reused: the view is
     * reparented if needed, realigned, resumed and put back to standby. Otherwise the view is
     * rebuilt from scratch. Any exception resets the view and returns false.
     */
    fun showOn(rootView: ViewGroup, anchorView: View): Boolean {
        if (!PagEffectSwitch.isEnabled()) {
            reset()
            return false
        }
        try {
            val pag = pagPlayer
            if (pag != null) {
                // A view can have only one parent, so it must be removed from the old one before
                // `addView`.
                if (parent != rootView) {
                    (parent as? ViewGroup)?.removeView(this)
                    rootView.addView(this, ViewGroup.LayoutParams(-1, -1))
                }
                visibility = VISIBLE
                alignToAnchor(rootView, anchorView)
                pag.resume()
                pag.playStandby()
                controller.start()
                return true
            }

            // Clears any half-built state before inflating a fresh layout.
            reset()
            inflateViews()
            val c = container ?: return false
            // The container's layout width from the inflated layout, passed as is to the player.
            val size = c.layoutParams.width
            visibility = VISIBLE
            rootView.addView(this, ViewGroup.LayoutParams(-1, -1))
            alignToAnchor(rootView, anchorView)

            pagPlayer = LingBaoPagController(context, c, size)
            // A null player or a false result both count as failure and undo the setup.
            if (pagPlayer?.playStandby() != true) {
                reset()
                return false
            }
            controller.start()
            return true
        } catch (th: Throwable) {
            if (DebugLog.isDebug) {
                DebugLog.e("LingBaoFlowPagView", "start lingbao pag failed: ${th.message}")
            }
            reset()
            return false
        }
    }

    fun playPag() {
        pagPlayer?.rotateStandby()
    }

    fun relayout(rootView: ViewGroup, anchorView: View) {
        alignToAnchor(rootView, anchorView)
    }

    /**
     * Moves the container's parent, not the container, so that the container's top meets the
     * anchor's top. For example, with the root at y=100, the anchor at y=400 and a container top
     * margin of 30, the parent's top margin becomes 270. Does nothing before `inflateViews` has
     * run.
     */
    private fun alignToAnchor(rootView: ViewGroup, anchorView: View) {
        val parent = container?.parent as? View ?: return

        val rootLoc = IntArray(2).also { rootView.getLocationOnScreen(it) }
        val anchorLoc = IntArray(2).also { anchorView.getLocationOnScreen(it) }
        val lp = parent.layoutParams as? FrameLayout.LayoutParams ?: return

        lp.marginStart = anchorLoc[0] - rootLoc[0]
        val topMargin = (container?.layoutParams as? FrameLayout.LayoutParams)?.topMargin ?: 0
        lp.topMargin = anchorLoc[1] - rootLoc[1] - topMargin
        parent.layoutParams = lp
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    /**
     * Pauses rather than releases the player, so a later `showOn` can resume it. The pre-draw
     * listener is removed here because it was added on attach.
     */
    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        if (pagPlayer != null) stopPag()
        super.onDetachedFromWindow()
    }

    /**
     * Full teardown. It also drops the music and the comment callback, so callers must set them
     * again after the next `showOn`. `bubbleBlocked` is kept.
     */
    fun reset() {
        visibility = GONE
        controller.stop()
        releasePag()
        (parent as? ViewGroup)?.removeView(this)
        removeAllViews()
        container = null
        bubble = null
        music = null
        onCommentClick = null
    }

    /**
     * The container and the bubble share one listener, so both lead to `handleClick`.
     */
    private fun inflateViews() {
        LayoutInflater.from(context).inflate(LayoutResources.lingBaoFlowPag, this, true)
        val clickListener = View.OnClickListener { handleClick() }
        container = findViewById<FrameLayout>(ViewResources.pagContainer).apply {
            setOnClickListener(clickListener)
        }
        bubble = findViewById<LingBaoBubbleView>(ViewResources.bubble).apply {
            setOnClickListener(clickListener)
        }
    }

    /**
     * Null or blank text means hide the bubble. Every path ends by calling `callback` exactly
     * once, either directly or from the enter animation's end. The fallback height is 25dp, which
     * is 75px at density 3.
     */
    private fun showBubble(text: String?, onEntered: (() -> Unit)?) {
        pendingAction?.invoke()

        val triggered = BooleanRef()
        val callback = { invokeCallback(triggered, onEntered) }
        pendingAction = callback

        val view = bubble
        if (view == null) {
            callback()
            return
        }

        // Stops any enter animation still running on this bubble and detaches its listener.
        view.animate().withEndAction(null).cancel()
        view.animate().setListener(null)

        val blocked = text.isNullOrBlank()
        view.isClickable = !blocked

        // While hidden, detached or blocked, the bubble is hidden without animation. Its transform
        // is reset so the next show starts from rest.
        if (blocked && (visibility != VISIBLE || !isAttachedToWindow || bubbleBlocked())) {
            animator?.cancel()
            view.text = ""
            view.visibility = GONE
            view.alpha = 1f
            view.translationY = 0f
            view.scaleX = 1f
            view.scaleY = 1f
            callback()
            return
        }

        val height = view.height.takeIf { it > 0 }?.toFloat() ?: context.resources.displayMetrics.density * 25f
        // Blank text with the bubble already gone leaves nothing to hide.
        if (blocked && view.visibility != VISIBLE) {
            callback()
            return
        }

        // When the old bubble is still visible, `replaceBubble` fades it out and returns an empty,
        // hidden replacement. For blank text, that fade-out is the hide animation.
        val bubble = replaceBubble(view, height)
        bubble.isClickable = !blocked
        bubble.text = text.orEmpty()
        bubble.visibility = if (blocked) GONE else VISIBLE
        if (blocked) {
            callback()
            return
        }

        val mixId = PlaybackServiceUtil.getCurrentWrapper(true)?.mixId
        bubble.applyThemeColor(NPlayPageBgManager.getMainColorByMixId(mixId))
        // Enters from one bubble height below, scaled to 0.8 and fully transparent, and settles
        // over 500ms.
        bubble.translationY = height
        bubble.scaleX = 0.8f
        bubble.scaleY = 0.8f
        bubble.alpha = 0f
        bubble.animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(500L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(EndListener(callback))
            .start()
    }

    override fun draw(canvas: Canvas) {
        if (!DynamicBackdropBlurView.isCapturing(this)) {
            super.draw(canvas)
        }
    }

    // Moves the visible bubble into this view to fade it out and puts a fresh bubble in its old place.
    private fun replaceBubble(oldBubble: LingBaoBubbleView, height: Float): LingBaoBubbleView {
        // Returns the bubble unchanged when it has nothing visible to fade out.
        if (!isShown ||
            oldBubble.visibility != VISIBLE ||
            oldBubble.alpha <= 0f ||
            oldBubble.width <= 0 ||
            oldBubble.height <= 0 ||
            oldBubble.text.isNullOrEmpty()
        ) {
            return oldBubble
        }

        val oldParent = oldBubble.parent as? ViewGroup ?: return oldBubble
        animator?.cancel()
        // Converts the bubble's position into this view's coordinates. For example, with this view
        // at x=0, the bubble's parent at x=40 and the bubble's left at 12, the left margin is 52.
        val rootLoc = IntArray(2).also { getLocationOnScreen(it) }
        val parentLoc = IntArray(2).also { oldParent.getLocationOnScreen(it) }
        val left = parentLoc[0] - rootLoc[0] + oldBubble.left
        val top = parentLoc[1] - rootLoc[1] + oldBubble.top
        // Inflated against `oldParent` for its layout params but not attached yet. It starts
        // hidden and empty until `showBubble` fills it.
        val started = LayoutInflater.from(context).inflate(
            LayoutResources.lingBaoBubble,
            oldParent,
            false
        ) as LingBaoBubbleView

        started.visibility = GONE
        started.text = ""
        started.setOnClickListener { handleClick() }

        // Reusing the same index and params keeps the new bubble in the old one's place among its
        // siblings.
        val index = oldParent.indexOfChild(oldBubble)
        val params = oldBubble.layoutParams
        val width = oldBubble.width
        val heightValue = oldBubble.height
        oldParent.removeView(oldBubble)
        oldParent.addView(started, index, params)
        bubble = started

        // With its id cleared, id lookups for the bubble can match only the new one. The fading
        // copy also takes no taps and is hidden from accessibility.
        oldBubble.id = NO_ID
        oldBubble.isClickable = false
        oldBubble.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        addView(oldBubble, LayoutParams(width, heightValue).apply {
            gravity = 51
            leftMargin = left
            topMargin = top
        })

        val startTranslationY = oldBubble.translationY
        val startAlpha = oldBubble.alpha
        // The animator runs linearly from 0 to 1. Movement eases out as `1-(1-v)²`, and alpha
        // falls as `1-v²`. At v=0.5 the bubble has covered 75% of the path up to -height and keeps
        // 75% of its starting alpha.
        val fadeOut = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                val easedDown = 1f - (1f - value) * (1f - value)
                oldBubble.translationY = startTranslationY + (-height - startTranslationY) * easedDown
                oldBubble.alpha = startAlpha * (1f - value * value)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Also runs after a cancel, so cancelling removes the old bubble at once. The
                // field is cleared only if no newer animator has replaced it.
                override fun onAnimationEnd(ended: Animator) {
                    removeView(oldBubble)
                    if (animator === ended) {
                        animator = null
                    }
                }
            })
        }
        animator = fadeOut
        fadeOut.start()
        return started
    }

    private fun releasePag() {
        pagPlayer?.stop()
        pagPlayer = null
    }

    private fun defaultBubbleBlocked(): Boolean = false

    /**
     * `onAnimationEnd` also fires after a cancel. The `triggered` flag in `invokeCallback` makes
     * repeated calls harmless.
     */
    private class EndListener(
        private val callback: () -> Unit
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }
    }

    // Runs the callback only once, posted to the view's message queue.
    private fun invokeCallback(triggered: BooleanRef, callback: (() -> Unit)?) {
        // The flag belongs to one `showBubble` call. Clearing `pendingAction` stops the next
        // `showBubble` from running this callback again. Because `onEntered` is posted, it runs
        // only after the current call has returned, even when triggered synchronously.
        if (triggered.element) return
        triggered.element = true
        pendingAction = null
        if (callback != null) {
            post { callback.invoke() }
        }
    }
}
