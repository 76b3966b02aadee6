// Stand-in for the ad SDK's scratch-glass GL view (a renderer: not rebuilt).
package com.norratra.ad.tmead.core.widget.scratch

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * The view the user would rub to wipe an overlay image away. Draws nothing and takes no touches,
 * so its listener is never called; the setters only keep the last value.
 */
open class ScratchTextureView(context: Context) : View(context) {

    var overlayBitmap: Bitmap? = null
        private set

    var scratchEnabled: Boolean = true
        private set

    /** Slide distance after which the rest would be wiped automatically. */
    var autoScratchOutLength: Int = 0
        private set

    private var listener: IScratchListener? = null

    fun setOverlayBitmap(bitmap: Bitmap?) {
        overlayBitmap = bitmap
    }

    fun setEnableScratch(enable: Boolean) {
        scratchEnabled = enable
    }

    fun setAutoScratchOutLength(length: Int) {
        autoScratchOutLength = length
    }

    fun setScratchListener(listener: IScratchListener?) {
        this.listener = listener
    }

    fun destroyView() {
        listener = null
        overlayBitmap = null
    }
}
