package com.zaltatro.android.app.nplayer.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zaltatro.android.app.listenmode.DynamicBackdropBlurView

/**
 * The owner card's live backdrop: the listen-mode popup's DynamicBackdropBlurView (a blurred copy
 * of what lies under it in the source root, the player page, following changes underneath; the
 * card holding it leaves itself out, see DynamicBackdropBlurView.shouldSkipDraw), unclipped, under
 * the names the card's binder calls.
 */
class NPlayerBackdropBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : DynamicBackdropBlurView(context, attrs) {

    /** Blur radius in px (the base's blurRadius setter under the binder's call name). */
    @JvmName("applyBlurRadius")
    fun setBlurRadius(radius: Int) {
        blurRadius = radius
    }

    /** Copies from root from now on; excluded (the card holding this view) is left out of the copy. */
    fun setBlurSource(root: ViewGroup, excluded: View?) {
        setSource(root, excluded, null)
        invalidate()
    }

    /** Takes a fresh copy of the source now (no-op without a source). */
    fun requestBlur() {
        capture()
    }

    /** Stops copying and drops the source, the copy and the listener. */
    fun release() {
        reset()
    }
}
