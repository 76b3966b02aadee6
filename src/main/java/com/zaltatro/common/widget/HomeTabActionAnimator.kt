package com.zaltatro.common.widget

import android.content.Context
import android.view.View

/**
 * Shows or hides the action buttons of a home tab bar (search, share) with a short fade and slide.
 * The context and the views are read each time, since the bar's views come and go with its view.
 */
class HomeTabActionAnimator(
    private val contextProvider: () -> Context?,
    private val viewsProvider: () -> List<View?>,
) {

    private var shown: Boolean? = null

    /** Fades the buttons in; nothing happens when they are already shown. */
    fun show() {
        if (shown == true) {
            return
        }
        shown = true
        val offset = slideOffset()
        viewsProvider().filterNotNull().forEach { view ->
            view.animate().cancel()
            view.visibility = View.VISIBLE
            view.alpha = 0f
            view.translationX = offset
            view.animate().alpha(1f).translationX(0f).setDuration(DURATION).start()
        }
    }

    /** Fades the buttons out and leaves them gone; nothing happens when they are already hidden. */
    fun hide() {
        if (shown == false) {
            return
        }
        shown = false
        val offset = slideOffset()
        viewsProvider().filterNotNull().forEach { view ->
            view.animate().cancel()
            view.animate().alpha(0f).translationX(offset).setDuration(DURATION)
                .withEndAction {
                    if (shown == false) {
                        view.visibility = View.GONE
                        view.translationX = 0f
                    }
                }
                .start()
        }
    }

    private fun slideOffset(): Float {
        val density = contextProvider()?.resources?.displayMetrics?.density ?: 1f
        return SLIDE_DP * density
    }

    private companion object {
        const val DURATION = 200L
        const val SLIDE_DP = 8f
    }
}
