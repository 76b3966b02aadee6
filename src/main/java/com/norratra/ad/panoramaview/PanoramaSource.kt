package com.norratra.ad.panoramaview

import android.graphics.drawable.Drawable

/**
 * What a panorama layout shows: the image at originalUrl, drawn with model, and how it is shown.
 * A background waiting to be uploaded is held in pendingBackground while pending is set.
 */
class PanoramaSource {
    var sourceType: Int = 0
    var model: PanoramaModel? = PanoramaModel()
    var displayMode: Int = 0
    var autoPlay: Boolean = false
    var interactive: Boolean = false
    var originalUrl: String? = null

    @Volatile
    var pending: Boolean = false
    var pendingBackground: Drawable? = null
}
