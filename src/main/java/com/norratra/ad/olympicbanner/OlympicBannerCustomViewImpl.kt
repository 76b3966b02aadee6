/*
 * Supplies the fixed layout values and child views that the Olympic banner template asks for, and
 * sizes them from the template's container dimensions in config. The over-scroll and header views
 * come from the gallery banner's default implementations. This class only chooses their sizes and
 * maps header arguments onto their parameters, and exposure checks go to ViewVisibilityChecker.
 */
package com.norratra.ad.olympicbanner

import android.content.Context
import android.view.View
import com.norratra.ad.gallery.GalleryBannerContext
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerCustomView
import com.norratra.ad.tmead.nativead.template.olympicbanner.OlympicBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.HeaderView
import com.norratra.ad.tmead.nativead.template.gallerybanner.impl.GalleryBannerCustomViewDefaultImpl.Companion.OverScrollItemView
import com.norratra.ad.viewability.ViewVisibilityChecker

class OlympicBannerCustomViewImpl(
    private val config: OlympicBannerWidgetConfig,
    private val globalSetting: GalleryBannerContext
) : OlympicBannerCustomView {
    /**
     * Scales 64 by containerWidth against a reference width of 375, in float math truncated toward
     * zero; a width of 750 gives 128 and a width of 0 gives 0.
     */
    override fun getOverScrollMaxDistancePx(): Int {
        return (64.0f * (config.tmeTemplateParams.containerWidth) / 375).toInt()
    }

    override fun getOverScrollBackgroundColor(): String {
        return ""
    }

    override fun getRecyclerViewMarginStartDp(): Float {
        return 20f
    }

    override fun getItemRadiusDp(): Float {
        return 8f
    }

    override fun getItemRadiusPx(): Float {
        return config.cornerRadiusPx
    }

    override fun getItemDecorationDp(): Float {
        return 20f
    }


    override fun createOverScrollItemView(context: Context): View {
        // The over-scroll item takes 86.75% of the container height and a width about 0.206 of
        // that height, so a container height of 400 gives 347 by 71 px.
        val containerHeight = (0.8675 * config.tmeTemplateParams.containerHeight).toInt()
        val containerWidth =
            (containerHeight * 0.20610687f).toInt()

        return OverScrollItemView(
            context = context,
            width = containerWidth,
            height = containerHeight,
            radiusPx = config.cornerRadiusPx,
            globalSetting = globalSetting,
        )
    }

    override fun createHeaderView(
        context: Context,
        title: String,
        subTitle: String?,
        isSkip: Boolean,
        isCloseable: Boolean,
        onCloseClicked: View.OnClickListener?
    ): View {
        // subTitle is passed as the ad mark text, and isSkip decides whether that mark is shown.
        return HeaderView(
            context = context,
            title = title,
            adMark = subTitle,
            showAdMarkView = isSkip,
            showCloseView = isCloseable,
            onClickCloseListener = onCloseClicked,
        )
    }

    override fun checkBannerExposeRatio(view: View): Int? {
        return ViewVisibilityChecker.getExposeRatio(view)
    }
}
