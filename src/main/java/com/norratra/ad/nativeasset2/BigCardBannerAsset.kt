/*
 * A big-card variant of BannerDynamicAsset that never shows the small banner. A click plays the
 * video when ui.video is non-empty, and otherwise launches the ad through shouldIntercept. Binding
 * hides the small image and adds a big image view only when no bigImageContainer was given.
 * startMedia defers to the parent for video; for an image ad it only checks that a big image view
 * or container exists, then hides the small image.
 */
package com.norratra.ad.nativeasset2

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

class BigCardBannerAsset(specificationId: String, adInfo: AdInfo) :
    BannerDynamicAsset(specificationId, adInfo) {
    override fun getADType(): NativeAdType {
        return NativeAdType.BANNER_DYNAMIC_BIG_CARD
    }

    override fun showSmallBanner(): Boolean {
        return false
    }

    override fun onViewClick(v: View) {
        if (adInfo.ui?.video?.isNotEmpty() == true) {
            playVideo()
        } else {
            shouldIntercept(v, "")
        }
    }

    override fun bindBannerViews(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        videoUrl: String
    ) {
        // Binding fails only when both the video url and the image path are empty; either one
        // alone is enough.
        if (videoUrl.isEmpty() && imagePath.isEmpty()) {
            CoreLog.e("FocusBannerDynamicAdAsset", "checkResource fail")
            adListener?.onAdFailed(-1, "无有效的资源")
            return

        }
        smallImageView?.visibility = View.GONE
        smallImageView?.contentDescription = "广告"

        // A container that is already given is left as it is, and no image view is added to it.
        if (bigImageContainer != null) {
            CoreLog.d("FocusBannerDynamicAdAsset", "bindViews bigImageContainer not null ")


        } else {
            addBigImageView(
                mediaContainer,
                mediaOption,
                imagePath
            )
        }

    }

    override fun checkContainers() {
        // A non-ViewGroup container only produces a failure callback; nothing here stops later
        // steps.
        if (bigImageContainer != null && bigImageContainer is ViewGroup == false) {
            adListener?.onAdFailed(-1, "bigImageContainer is not viewGroup")
        }
    }

    override fun startMedia() {
        if (adInfo.ui?.video?.isNotEmpty() == true) {
            super.startMedia()
            return
        } else {
            if (bigImageView == null && bigImageContainer == null) {
                // After reporting the failure, execution still goes on and hides the small image.
                adListener?.onAdFailed(-1, "not bindMediaView first！")
            }
        }

        smallImageView?.visibility = View.GONE
    }
}
