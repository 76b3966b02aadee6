/*
 * Bridges taps on a song card and on its action control to the slot delegate, choosing the
 * behaviour by the card's type. A card tap only moves cards between `layout` and `otherLayout`: a
 * transition for TOPIC and a swap for OWNER_WORK_RELEASE. An action press needs `layout`'s context
 * and may open a card, remove or show it, open comments, send the user to login, or play the
 * wrapper's mix. Most action paths end with a click report that uses `wrapper`.
 */
package com.zaltatro.android.app.nplayer.card

import android.widget.FrameLayout
import app.nplayer.card.CardType
import app.nplayer.card.NPlayerSongCardData
import app.nplayer.card.PlayerEventReporter
import app.user.CommonEnvManager
import com.zaltatro.android.app.nplayer.utils.NPlayerSongCardClickListener
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.framework.service.entity.KGTalleRel
import network2.NetworkChecker

/**
 * 卡片点击与操作行为的桥接。
 */
internal class CardClickHandler(
    private val layout: FrameLayout,
    private val delegate: NPlayerSongCardSlotDelegate,
    private val wrapper: KGTalleRel,
    private val otherLayout: FrameLayout,
) : NPlayerSongCardClickListener {

    /**
     * Only TOPIC and OWNER_WORK_RELEASE cards react to a tap; every other type is ignored.
     */
    override fun onCardClick(data: NPlayerSongCardData) {
        when (data.type) {
            CardType.TOPIC -> delegate.runTransitionCard(data, layout, otherLayout)
            CardType.OWNER_WORK_RELEASE -> delegate.runSwapCards(data, layout, otherLayout)
            else -> Unit
        }
    }

    override fun onCardAction(data: NPlayerSongCardData) {
        // With no context nothing below runs, so no report is sent either.
        val ctx = layout.context ?: return
        when (data.type) {
            CardType.ACTIVITY -> {
                when {
                    data.isNewUserGuideCard() -> {
                        delegate.runOpenCardFromContext(ctx, data)
                    }
                    // An activity card with no recommender id is handed to interpretation dispatch
                    // instead of the show or remove logic.
                    data.recommendKugouId == null -> {
                        delegate.dispatchInterpretation(data)
                    }
                    else -> {
                        // This early return also skips the click report at the end of this branch.
                        if (!delegate.canShowInContext(ctx)) return
                        // The recommender id is compared as text with the current user id: a match
                        // removes the card, and any other id shows it.
                        if (data.recommendKugouId == CommonEnvManager.getUserId().toString()) {
                            delegate.onCardRemoved()
                        } else {
                            delegate.onCardShown()
                        }
                    }
                }
                PlayerEventReporter.reportAiInterpretationClick(wrapper, data)
            }
            CardType.TOPIC -> {
                // The click is reported only when the card is playable.
                if (delegate.runIsCardPlayable(data)) {
                    PlayerEventReporter.reportAiInterpretationClick(wrapper, data)
                }
            }
            CardType.OWNER_WORK_RELEASE -> {
                delegate.runOpenComment(wrapper, data)
            }
            CardType.AI_INTERPRETATION -> {
                // If the network or login check fails, the mix is not played and nothing is
                // reported.
                if (!NetworkChecker.checkNetworkAndLogin(ctx)) return
                if (PlayerRouter.isLoginNeeded()) {
                    // A required login opens the login screen and stops here, so the mix is played
                    // only for a logged-in user.
                    KGSystemUtil.startLoginFragment(ctx, false, "主态播放器")
                    return
                }
                PlayerRouter.playMix(wrapper.mixId)
                delegate.onPassThroughChanged("做同款")
                PlayerEventReporter.reportAiInterpretationClick(wrapper, data)
            }
        }
    }
}
