package com.zaltatro.android.app.nplayer.utils

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zaltatro.android.app.listenmode.DynamicBackdropBlurView

/**
 * Root of the player's owner card. It keeps the overlay colour resolved for the card's blurred
 * backdrop (for which source root and mix it was resolved), so a rebind to the same source and mix
 * reuses it. While its [NPlayerBackdropBlurView] copies the page underneath, the card leaves
 * itself out of that copy.
 */
class NPlayerOwnerCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether [blurOverlayColor] holds a colour resolved for [blurSourceRoot] and [blurOverlayMixId]. */
    var blurOverlayResolved: Boolean = false

    var blurOverlayColor: Int = 0

    var blurSourceRoot: ViewGroup? = null

    var blurOverlayMixId: Long = 0L

    /** Forgets the resolved overlay colour and what it was resolved for. */
    fun resetBlurOverlay() {
        blurOverlayResolved = false
        blurOverlayColor = 0
        blurSourceRoot = null
        blurOverlayMixId = 0L
    }

    override fun draw(canvas: Canvas) {
        if (DynamicBackdropBlurView.shouldSkipDraw(this)) return
        super.draw(canvas)
    }
}
