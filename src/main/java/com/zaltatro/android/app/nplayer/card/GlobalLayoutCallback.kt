/*
 * Acts as a one-shot layout listener: on the first global layout it unregisters itself. It then
 * asks the delegate to show the card only if the slot index and the mix id both still match, a
 * container exists, and the topic card cannot show.
 */
package com.zaltatro.android.app.nplayer.card

import android.view.View
import android.view.ViewTreeObserver

/**
 * 全局布局回调：二次校验播放态后尝试弹出卡片。
 */
internal class GlobalLayoutCallback(
    private val view: View,
    private val index: Int,
    private val delegate: NPlayerSongCardSlotDelegate,
    private val mixId: Long,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.viewTreeObserver.let { observer ->
            if (observer.isAlive) {
                // Removing itself first keeps later layouts from running the checks again.
                observer.removeOnGlobalLayoutListener(this)
            }
        }
        if (index != delegate.currentCardIndex) return
        val current = delegate.currentMusic.invoke() ?: return
        if (current.mixId != mixId) return
        if (delegate.currentMixId != mixId) return
        if (delegate.currentContainer == null) return
        if (delegate.canShowTopicCard()) return
        delegate.updateCardState(true)
    }
}
