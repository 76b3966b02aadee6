/*
 * Tracks a PAG animation: on start it swaps the image view for the frame layout, and on end or
 * cancel it asks the binder to reset.
 */
package com.norratra.cylevel.video.player

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltatro.pag.PAGViewListener

internal class PagAnimationListener(
    private val view: ImageView,
    private val layout: FrameLayout,
    private val binder: CylevelVideoSupplementUiBinder
) : PAGViewListener {
    /**
     * Cancel and end share one reset call, so the binder cleans up the same way however the
     * animation stops.
     */
    override fun onAnimationCancel() = binder.resetCollectAnimation()

    override fun onAnimationEnd() = binder.resetCollectAnimation()

    override fun onAnimationStart() {
        view.visibility = View.GONE
        layout.visibility = View.VISIBLE
    }
}
