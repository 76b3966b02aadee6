package com.norratra.ad.tmead.integration.slidercard

import android.content.Context
import com.norratra.ad.annotation.MainThreadOnly

/**
 * What the host hears from a slider card ad: card exposures, slides, video starts, mute changes,
 * clicks and closes. Positions are the card's index in the list; exposeIndex/cardIndex count the
 * cards shown so far across loops of the list.
 */
interface TMESliderCardListener {
    fun reportCardExpose(position: Int, exposeIndex: Int, cardIndex: Int)

    fun reportCardScroll(fromPosition: Int, toPosition: Int, exposeIndex: Int, cardIndex: Int, scrollFromFling: Boolean)

    fun reportCardVideoStart(position: Int)

    fun reportCardMute(mute: Boolean?)

    /**
     * A card was clicked; the host answers through onClicked with the click type it handled
     * (the card then plays its clicked state).
     */
    @MainThreadOnly
    fun reportCardClick(
        context: Context,
        sumIndex: Int,
        index: Int,
        scrollFromFling: Boolean,
        isClickCard: Boolean,
        isFocusCard: Boolean,
        onClicked: (Int?) -> Unit
    )

    @MainThreadOnly
    fun reportCardClose()
}
