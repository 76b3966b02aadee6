/*
 * Holds one Olympic banner card, built on BannerViewHolder with the adapter's 0.6667 ratio, and
 * raises its FrameLayout by 1.6 dp of elevation plus 1.6 dp of translationZ so it draws above
 * sibling views at lower z.
 */
package com.norratra.ad.olympicbanner

import android.widget.FrameLayout
import com.norratra.ad.gallery.BannerViewHolder
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.util.DisplayUtil
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig

class OlympicBannerGalleryViewHolder(
    itemView: FrameLayout,
    config: OlympicBannerWidgetConfig,
    private val globalSetting: GalleryBannerContext
) : BannerViewHolder(itemView, config, OlympicBannerGalleryAdapter.OLYMPIC_BANNER_RATIO, globalSetting) {

    init {
        itemView.elevation = DisplayUtil.dpToPx(1.6f)
        itemView.translationZ = DisplayUtil.dpToPx(1.6f)
    }

    override fun needSubtitleBackground(): Boolean {
        return false
    }

    override fun getGlobalSetting(): GalleryBannerContext {
        return globalSetting
    }

}
