// Stand-in for the ad SDK's Olympic gallery banner widget (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget

/**
 * The gallery banner stand-in with the Olympic config; shows nothing extra.
 */
open class OlympicBannerWidget(config: OlympicBannerWidgetConfig) : GalleryBannerWidget(config)
