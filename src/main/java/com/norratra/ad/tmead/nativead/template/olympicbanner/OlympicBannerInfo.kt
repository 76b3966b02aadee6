/*
 * Gallery banner data plus three optional webp image urls. Every constructor argument passes
 * straight to GalleryBannerInfo, so defaults and isValid come unchanged from it.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo

/**
 * 奥运画廊 banner 数据：画廊 banner 数据加三个位置（positionType 1/2/3）的 webp 图片地址。
 */
@Keep2
class OlympicBannerInfo(
    title: String,
    childInfo: List<GalleryBannerChildInfo>,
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
     * Each of the three urls starts null and is set after construction; the inherited isValid does
     * not look at them.
     */
    var webp1: String? = null

    var webp2: String? = null

    var webp3: String? = null
}
