package com.norratra.ad.tmead.nativead.template.olympicbanner

import android.content.Context

import com.norratra.ad.annotation.Keep2
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

/**
 * 奥运画廊 banner 组件配置：画廊 banner 配置，数据为 OlympicBannerInfo。
 */
@Keep2
open class OlympicBannerWidgetConfig(
    context: Context,
    bannerInfo: OlympicBannerInfo,
    tmeTemplateParams: TMETemplateParams
) : GalleryBannerWidgetConfig(context, bannerInfo, tmeTemplateParams)
