// Stand-in for the ad SDK's panorama GL view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.panoramaview

import android.content.Context
import android.view.View

/**
 * Would draw a panorama image on a GL surface; shows nothing here.
 */
class PanoramaView(context: Context) : View(context) {

    fun pause() {
    }

    fun destroy() {
    }
}
