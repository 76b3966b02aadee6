/*
 * Child item of a gallery banner that adds an optional back image and back video, alongside the
 * inherited front media, subtitle and URLs. isValid accepts the item if any of the four media URLs
 * is non-empty.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo

@Keep2
class FlipGalleryBannerChildInfo(
    override var imageUrl: String,
    override var videoUrl: String? = null,
    override var subTitle: String?,
    override val interactiveUrl: String? = null,
    var backImageUrl: String? = null,
    var backVideoUrl: String? = null,
    override val amsVideoReportUrl: String? = null,
) : GalleryBannerInfo.GalleryBannerChildInfo(
    imageUrl, videoUrl, subTitle, interactiveUrl, amsVideoReportUrl
) {

    /**
     * Example: an empty imageUrl with a set backImageUrl is still valid. Only when all four are
     * empty is false returned, with a debug log.
     */
    override fun isValid() = if(imageUrl.isNullOrEmpty() && videoUrl.isNullOrEmpty() && backImageUrl.isNullOrEmpty() && backVideoUrl.isNullOrEmpty()) {
        CoreLog.d(TAG, "child info invalid, imageUrl and videoUrl and backImageUrl and backVideoUrl all are empty")
        false
    }else{
        true
    }

    companion object{
        const val TAG = "FlipGalleryBannerInfo"
    }
}
