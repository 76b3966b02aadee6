package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.log3.CoreLog

/**
 * 画廊 banner 数据：标题、各卡片素材、广告标、关闭按钮、自动轮播间隔与自动播放。
 * Constructor names follow GalleryBannerAdAsset's named call; the property names are the ones
 * FlipGalleryBannerInfo overrides.
 */
@Keep2
open class GalleryBannerInfo(
    title: String,
    sliderInfos: List<GalleryBannerChildInfo>,
    adIcon: Boolean? = true,
    adIconText: String? = "广告",
    showCancel: Boolean? = true,
    time: Int = 0,
    autoPlay: Boolean? = true
) {
    open var title: String = title

    open val childInfo: List<GalleryBannerChildInfo> = sliderInfos

    /** 是否展示广告标 */
    open val showAdMark: Boolean? = adIcon

    /** 广告标文案 */
    open var adMark: String? = adIconText

    /** 是否展示关闭按钮 */
    open val showClose: Boolean? = showCancel

    /** 自动轮播间隔（ms），0 为不轮播 */
    open val autoScrollMills: Int = time

    open val autoPlay: Boolean? = autoPlay

    /**
     * Valid when at least one card has usable media.
     */
    open fun isValid(): Boolean = childInfo.any { it.isValid() }

    /**
     * 单张卡片素材：图片、视频、副标题、点击地址、AMS 视频上报地址。
     */
    @Keep2
    open class GalleryBannerChildInfo(
        imageSrc: String,
        video: String? = null,
        title: String? = null,
        clickUrl: String? = null,
        amsVideoReportUrl: String? = null
    ) {
        open var imageUrl: String = imageSrc

        open var videoUrl: String? = video

        open var subTitle: String? = title

        open val interactiveUrl: String? = clickUrl

        open val amsVideoReportUrl: String? = amsVideoReportUrl

        /**
         * Valid when the image or the video url is non-empty.
         */
        open fun isValid(): Boolean = if (imageUrl.isEmpty() && videoUrl.isNullOrEmpty()) {
            CoreLog.d(TAG, "child info invalid, imageUrl and videoUrl all are empty")
            false
        } else {
            true
        }

        companion object {
            const val TAG = "GalleryBannerInfo"
        }
    }
}
