/*
 * Waits for a view to attach to a window, then removes itself and has RewardCardBuilder bind the
 * held card's reward counts.
 */
package app.nplayer.card

import android.view.View
import com.zaltatro.android.app.player.protocol.RewardCardInfo

class CardAttachListener internal constructor(
    private val card: RewardCardInfo,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        RewardCardBuilder.bindRewardCounts(v, card)
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
