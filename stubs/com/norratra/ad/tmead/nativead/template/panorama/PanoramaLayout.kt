// Stand-in for the ad SDK's panorama template layout (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.panorama

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.panoramaview.PanoramaSource
import com.norratra.ad.panoramaview.PanoramaView

/**
 * Would hold a panorama view for a source, with a placeholder until it draws; here no panorama
 * view is made, so the layout stays empty and the listener is never called.
 */
class PanoramaLayout(context: Context) : FrameLayout(context) {

    var panoramaView: PanoramaView? = null

    var placeholderView: View? = null

    @JvmField
    var source: PanoramaSource? = null

    private var panoramaListener: (() -> Unit)? = null

    /** The listener is told when the panorama is tapped. */
    fun setOnPanoramaListener(listener: () -> Unit) {
        panoramaListener = listener
    }

    fun setSource(source: PanoramaSource) {
        this.source = source
    }

    /** Would resume the panorama view once the layout is on screen. */
    fun attach() {
    }
}
