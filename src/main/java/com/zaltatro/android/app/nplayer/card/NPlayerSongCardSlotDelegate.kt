package com.zaltatro.android.app.nplayer.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import app.nplayer.card.PlayerEventReporter
import app.nplayer.card.NPlayerCardFactory
import app.resources3.ViewResources
import app.util8.H5PageLauncher
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.framework.service.entity.KGTalleRel
import kotlin.jvm.internal.Ref

/**
 * The song-card slot of the player: shows the current track's card (SongCardRepository) in the
 * container it is given, with a typewriter reveal of the card text, card transitions and swaps,
 * and the actions of the card buttons (CardClickHandler).
 */
class NPlayerSongCardSlotDelegate(
    /** The track now playing; null while none. */
    val currentMusic: () -> KGTalleRel?,
    /** Told when the user's own recommend card is taken out of the slot. */
    private val onRecommendRemoved: (NPlayerSongCardData) -> Unit,
) {

    /** Bumped on every bind, so late layout callbacks of an earlier card can tell they are stale. */
    var currentCardIndex: Int = 0
        private set

    /** Mix id of the track the slot was last bound to; 0 before any. */
    var currentMixId: Long = 0L
        private set

    /** The view the card is shown in; null while the slot is not attached. */
    var currentContainer: FrameLayout? = null

    private var currentCard: NPlayerSongCardData? = null

    /** Mix ids whose card the user took out of the slot; they show no card until cleared. */
    private val dismissedMixIds = HashSet<Long>()

    /** Forgets the dismissed mix ids, so their cards may show again. */
    fun clearDismissedMixIds() {
        dismissedMixIds.clear()
    }

    /** The cards of [wrapper]'s mix changed: the slot shows its card again, without the reveal. */
    fun onTopicChanged(wrapper: KGTalleRel) {
        bindCard(wrapper, animate = false)
    }

    /** Shows [wrapper]'s card (or hides the slot when it has none), revealing the text anew. */
    fun updateCardVisibility(wrapper: KGTalleRel) {
        bindCard(wrapper, animate = true)
    }

    /** True while the slot holds a topic card, which is laid out by its own renderer. */
    fun canShowTopicCard(): Boolean = currentCard?.type == CardType.TOPIC

    /** Shows or hides the slot's container. */
    fun updateCardState(visible: Boolean) {
        currentContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The typewriter has shown the whole text: the card's action button appears. */
    fun onTypewriterFinished(actionView: View) {
        actionView.visibility = View.VISIBLE
    }

    /** Tap on a topic card: [data]'s card fades in on [otherLayout] while [layout] fades out. */
    fun runTransitionCard(data: NPlayerSongCardData, layout: FrameLayout, otherLayout: FrameLayout) {
        val wrapper = currentMusic() ?: return
        if (!renderInto(otherLayout, data, wrapper, layout)) return
        currentCard = data
        otherLayout.alpha = 0f
        otherLayout.visibility = View.VISIBLE
        otherLayout.bringToFront()
        otherLayout.animate().alpha(1f).setDuration(TRANSITION_MS).start()
        layout.animate().alpha(0f).setDuration(TRANSITION_MS).withEndAction {
            layout.visibility = View.GONE
            layout.alpha = 1f
        }.start()
    }

    /** Tap on an owner-work card: [data]'s card takes [layout]'s place at once. */
    fun runSwapCards(data: NPlayerSongCardData, layout: FrameLayout, otherLayout: FrameLayout) {
        val wrapper = currentMusic() ?: return
        if (!renderInto(otherLayout, data, wrapper, layout)) return
        currentCard = data
        otherLayout.visibility = View.VISIBLE
        otherLayout.bringToFront()
        layout.visibility = View.GONE
    }

    /** New-user guide card: opens its guide page (or the card page) after the jump check. */
    fun runOpenCardFromContext(ctx: Context, data: NPlayerSongCardData) {
        val url = data.newUserSongGuideInfo?.jumpUrl?.takeIf { it.isNotBlank() }
            ?: data.pageUrl?.takeIf { it.isNotBlank() }
            ?: return
        if (!PlayerRouter.isJumpAllowed(ctx)) return
        H5PageLauncher.openWebPageDefault(url)
    }

    /** Activity card with no recommender: opens the card's page. */
    fun dispatchInterpretation(data: NPlayerSongCardData) {
        val url = data.pageUrl?.takeIf { it.isNotBlank() } ?: return
        H5PageLauncher.openWebPageDefault(url)
    }

    /** Network and login check before acting on a card; a failing check shows its own prompt. */
    fun canShowInContext(ctx: Context): Boolean = PlayerRouter.isJumpAllowed(ctx)

    /** The user's own recommend card leaves the slot and stays away for this mix. */
    fun onCardRemoved() {
        val card = currentCard ?: return
        dismissedMixIds.add(card.mixId)
        currentCard = null
        currentContainer?.removeAllViews()
        updateCardState(false)
        onRecommendRemoved(card)
    }

    /** Marks the card in the slot as shown (the repository tells the server for owner cards). */
    fun onCardShown() {
        currentCard?.let { SongCardRepository.onCardShown(it) }
    }

    /** A topic card can be played when it carries a song. */
    fun runIsCardPlayable(data: NPlayerSongCardData): Boolean = data.song != null

    /** Owner-work card action: opens the comment page of the playing song and reports the popup. */
    fun runOpenComment(wrapper: KGTalleRel, data: NPlayerSongCardData) {
        if (data.mixId != wrapper.mixId) return
        PlayerRouter.openCommentPlayPage()
        PlayerEventReporter.reportCommentPopup(wrapper)
    }

    /** Reports the card action taken, under its name (e.g. "做同款"). */
    fun onPassThroughChanged(name: String) {
        PlayerEventReporter.reportNamedEvent(name, currentMusic())
    }

    /** On resume a card loads by itself only for the playing track, when its mix was not dismissed. */
    fun shouldAutoLoadSongCardOnResume(wrapper: KGTalleRel, card: NPlayerSongCardData): Boolean {
        val current = currentMusic() ?: return false
        return current.mixId == wrapper.mixId && card.mixId == wrapper.mixId && wrapper.mixId !in dismissedMixIds
    }

    private fun bindCard(
        wrapper: KGTalleRel,
        animate: Boolean,
        resolved: NPlayerSongCardData? = SongCardRepository.getCachedCard(wrapper.mixId),
    ) {
        val container = currentContainer ?: return
        currentCardIndex++
        currentMixId = wrapper.mixId
        val card = resolved
            ?.takeIf { wrapper.mixId !in dismissedMixIds }
        currentCard = card
        container.removeAllViews()
        if (card == null) {
            updateCardState(false)
            return
        }
        val front = FrameLayout(container.context)
        val back = FrameLayout(container.context)
        back.visibility = View.GONE
        container.addView(back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(front, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (!renderInto(front, card, wrapper, back)) {
            updateCardState(false)
            return
        }
        if (animate) startTypewriter(front, card.content)
        // The slot shows once the card has been laid out and is still the one for this track.
        container.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutCallback(container, currentCardIndex, this, wrapper.mixId))
        container.requestLayout()
    }

    /** Puts [data]'s card view into [layout]; taps on it may switch to [otherLayout]. */
    private fun renderInto(layout: FrameLayout, data: NPlayerSongCardData, wrapper: KGTalleRel, otherLayout: FrameLayout): Boolean {
        val view = NPlayerCardFactory.createCardView(layout.context, data, CardClickHandler(layout, this, wrapper, otherLayout))
            ?: return false
        layout.removeAllViews()
        layout.addView(view)
        return true
    }

    private fun startTypewriter(layout: FrameLayout, text: String) {
        val textView = layout.findViewById<TextView>(ViewResources.content) ?: return
        val actionView = layout.findViewById<View>(ViewResources.actionButton) ?: return
        if (text.isEmpty()) return
        val textContainer = textView.parent as? View ?: textView
        val wasVisible = actionView.visibility == View.VISIBLE
        if (!wasVisible) return
        actionView.visibility = View.INVISIBLE
        textView.text = ""
        val maxSteps = (text.length + TYPEWRITER_CHARS_PER_STEP - 1) / TYPEWRITER_CHARS_PER_STEP
        val runnable = TypewriterRunnable(
            Ref.BooleanRef(), layout, Ref.IntRef(), TYPEWRITER_CHARS_PER_STEP, text, textView, textContainer,
            maxSteps, this, actionView, TYPEWRITER_DELAY_MS
        )
        textView.postDelayed(runnable, TYPEWRITER_DELAY_MS)
    }

    companion object {
        private const val TRANSITION_MS = 300L
        private const val TYPEWRITER_CHARS_PER_STEP = 2
        private const val TYPEWRITER_DELAY_MS = 50L

        /**
         * Handles a resolved card for [songWrapper]: a result for a track the slot has left is
         * dropped; otherwise the card shows when [enabled] (with the reveal when [highlighted]) and
         * [callback] gets whether it shows and the card.
         */
        @JvmStatic
        fun `showCardWithCallback$lambda$0`(
            delegate: NPlayerSongCardSlotDelegate,
            enabled: Boolean,
            callback: (Boolean, NPlayerSongCardData?) -> Unit,
            songWrapper: KGTalleRel,
            highlighted: Boolean,
            result: NPlayerCardResolveResult,
        ): Any {
            if (delegate.currentMusic()?.mixId != songWrapper.mixId) return Unit
            val card = result.card?.let { NPlayerCardMapper.getCardData(it) }
            val shown = enabled && card != null && songWrapper.mixId !in delegate.dismissedMixIds
            if (shown) {
                delegate.bindCard(songWrapper, animate = highlighted, resolved = card)
            } else {
                delegate.updateCardState(false)
            }
            callback(shown, card)
            return Unit
        }
    }
}
