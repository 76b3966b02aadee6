/*
 * Banner data whose child list is narrowed to FlipGalleryBannerChildInfo. Every property is
 * re-declared as an override initialised from the same constructor arguments that are also passed
 * to GalleryBannerInfo.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo

@Keep2
class FlipGalleryBannerInfo(
    title: String,
    childInfo: List<FlipGalleryBannerChildInfo>,
    showAdMark: Boolean? = true,
    adMark: String? = "广告",
    showClose: Boolean? = true,
    autoScrollMills: Int = 0,
    autoPlay: Boolean? = true
) : GalleryBannerInfo(
    title,
    childInfo,
    showAdMark,
    adMark,
    showClose,
    autoScrollMills,
    autoPlay
) {
    /**
     * Title and adMark are mutable overrides; their setters only store into this class's backing
     * field.
     */
    override var title: String = title
        set(value) {
            field = value
        }

    override var adMark: String? = adMark
        set(value) {
            field = value
        }

    /**
     * Typed as flip children, so readers get back media without casting.
     */
    override val childInfo: List<FlipGalleryBannerChildInfo> = childInfo

    override val showAdMark: Boolean? = showAdMark

    override val showClose: Boolean? = showClose

    override val autoScrollMills: Int = autoScrollMills

    override val autoPlay: Boolean? = autoPlay
}
