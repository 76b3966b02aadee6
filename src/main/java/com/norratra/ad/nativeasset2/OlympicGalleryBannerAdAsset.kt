/*
 * Builds an Olympic-styled gallery banner on top of the gallery banner asset. When materials are
 * parsed, per-card creative element groups from the ad's UI data overwrite each card's media and
 * broken-image info, and the first group later supplies up to three webp images to the widget.
 * Validation accepts three to six cards before deferring to the parent. The widget's player
 * support hands out one cached BannerItemState per position, so creativeElementGroups and
 * playerListeners are state shared by parsing, widget creation and playback.
 */
package com.norratra.ad.nativeasset2

import android.content.Context
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SafetySensitiveCreativeElements
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSafetySensitiveCreativeElements
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerInfo
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidget
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig

/**
 * 奥运画廊横幅广告
 */
class OlympicGalleryBannerAdAsset(specificationId: String, adInfo: AdInfo) :
    GalleryBannerAdAsset(specificationId, adInfo) {

        /**
         * Only ad position id "100061" reports the Olympic gallery type; every other position
         * falls back to the parent's type.
         */
        override fun getADType(): NativeAdType {
            return if (adPosId == "100061") {
                NativeAdType.OLYMPIC_GALLERY_BANNER
            } else {
                super.getADType()
            }
        }

    /**
     * 每个横条的安全敏感元素
     */
    private var creativeElementGroups: List<SafetySensitiveCreativeElements.CreativeElementGroupItem>? =
        null

    /**
     * Bounds the card count before the parent's checks: for example, 2 or 7 materials return false
     * with a warning, while 3 through 6 go on to super.checkDataValid().
     */
    override fun checkDataValid(): Boolean {
        val data = sliderMaterials ?: run {
            CoreLog.logWarn("OlympicGalleryBannerAdAsset", "checkDataValid, data is null")
            return false
        }
        if (data.size < 3 || data.size > 6) {
            CoreLog.logWarn(
                "OlympicGalleryBannerAdAsset", "checkDataValid, data size invalid:${data.size}"
            )
            return false
        }
        return super.checkDataValid()
    }

    override fun createWidget(
        context: Context,
        title: String,
        data: List<SliderCardMaterialInfo>,
        templateParams: TMETemplateParams
    ): GalleryBannerWidget {
        // A card with no image URL gets an empty string. Because a nullable value is compared with
        // 0, a missing ui block counts as icon text enabled. The fifth argument is true when
        // enableClose is absent or 0, and the carousel time falls back to 0.
        val galleryBannerInfo = OlympicBannerInfo(title,                                 // 标题
            data.map { GalleryBannerInfo.GalleryBannerChildInfo(it.imageUrl ?: "", it.videoUrl, it.title, it.interactiveUrl) },
            adInfo.ui?.enableIconText != 0,             // enableIconText
            adInfo.ui?.iconText,                        // iconText
            (adInfo.ui?.enableClose ?: 0) == 0,
            adInfo.ui?.sliderCardCarouselTime ?: 0,     // sliderCardCarouselTime
            true
        )

        /**
         * 根据位置类型，设置对应的 webp 图片
         */
        // 拿第一个
        val safetySensitiveCreativeElementsItem = creativeElementGroups?.firstOrNull()
        // Only the first group feeds the webp slots: positionType 1, 2 or 3 fills webp1, webp2 or
        // webp3, other types are ignored, and a later entry of the same type replaces an earlier
        // one. If creativeElementGroups is still null, no webp is set.
        safetySensitiveCreativeElementsItem?.config?.brokenInfos?.forEach { brokenInfo ->
            if (brokenInfo.positionType == 1) {
                galleryBannerInfo.webp1 = brokenInfo.imageUrl
            } else if (brokenInfo.positionType == 2) {
                galleryBannerInfo.webp2 = brokenInfo.imageUrl
            } else if (brokenInfo.positionType == 3) {
                galleryBannerInfo.webp3 = brokenInfo.imageUrl
            }
        }


        val config = OlympicBannerWidgetConfig(context, galleryBannerInfo, templateParams)
        templateParams.cardRadius?.let {
            config.cornerRadiusPx = it.toFloat()
        }
        config.listener = this@OlympicGalleryBannerAdAsset
        config.reportAmsInteractive = true
        config.customMediaPlayer(object : GalleryBannerMediaPlayerSupport {
            override fun createPlayer(): IMediaPlayerProxy? {
                return null
            }

            // Listeners are cached per position in playerListeners, so repeated calls for one
            // position return the same BannerItemState instance rather than a new one.
            override fun createListener(position: Int): MediaControllerListener? {
                var listener: BannerItemState? = playerListeners.get(position)
                if (listener != null) {
                    return listener
                }
                listener = BannerItemState(position, adInfo)
                playerListeners[position] = listener
                return listener
            }
        })
        val olympicBannerWidget: OlympicBannerWidget = OlympicBannerWidget(config)
        return olympicBannerWidget
    }

    /**
     * Null or empty materials return early and leave creativeElementGroups unparsed; once parsed,
     * the groups are reused on later calls.
     */
    override fun onMaterialsParsed(data: List<SliderCardMaterialInfo>?) {
        if (data.isNullOrEmpty()) {
            CoreLog.logWarn(
                "OlympicGalleryBannerAdAsset",
                "reHandleCardData fail, data is empty"
            )
            return
        }
        // 解析安全敏感卡片的元数据
        if (creativeElementGroups == null) {
            creativeElementGroups = adInfo.ui?.parseSafetySensitiveCreativeElements()?.groupList
        }
        // A group without an image or video sets that card URL to null rather than keeping the
        // card's own value. Cards past the end of the group list keep their values; for example,
        // the fourth card does when only three groups exist.
        CoreLog.logInfo(
            "OlympicGalleryBannerAdAsset",
            "reHandleCardData, data size:${data.size}, sensitiveCreativeElements size:${creativeElementGroups?.size}"
        )
        // 按索引用安全敏感元素配置覆盖传入的卡片数据
        data.forEachIndexed { index, materialInfo ->
            creativeElementGroups?.getOrNull(index)?.run {
                // 替换图片链接
                materialInfo.imageUrl = image?.fileUrl
                // 可能有视频可能没有
                materialInfo.videoUrl = video?.fileUrl
                // 替换 brokenInfos
                materialInfo.brokenInfos = config?.brokenInfos
            }
        }
    }

}
