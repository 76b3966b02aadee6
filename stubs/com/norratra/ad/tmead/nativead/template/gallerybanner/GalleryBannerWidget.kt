// Stand-in for the ad SDK's gallery banner widget (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.gallerybanner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallery.GalleryBannerAdapter
import com.norratra.ad.gallery.GalleryBannerContext

/**
 * Plain FrameLayout with the widget API the assets call: it builds no list and no header
 * (recyclerView/headerView null), plays nothing (canPlay false) and reports no card visible.
 */
open class GalleryBannerWidget(val config: GalleryBannerWidgetConfig) : FrameLayout(config.context) {

    val globalSetting: GalleryBannerContext = GalleryBannerContext(config.mediaPlayerSupport != null)

    open val recyclerView: RecyclerView? = null

    open val headerView: View? = null

    open val canPlay: Boolean = false

    open fun createAdapter(
        context: Context,
        config: GalleryBannerWidgetConfig,
        autoPlay: Boolean
    ): GalleryBannerAdapter = GalleryBannerAdapter(context, config, autoPlay, globalSetting)

    open fun isVisibleItem(position: Int): Boolean = false

    open fun pause() {
    }

    open fun resume() {
    }

    open fun release() {
    }
}
