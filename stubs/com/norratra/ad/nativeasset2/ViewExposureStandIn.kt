// Stand-in for the ad SDK's view exposure check of a bound ad container (not rebuilt: no ad media is delivered here).
package com.norratra.ad.nativeasset2

import android.view.ViewGroup
import com.norratra.ad.intercept.AdParams

/**
 * The assets (VLTemplateAdAsset, PanoramaAdAsset) start the exposure check of their container
 * here. The SDK's checker (exposure.ExposureHandler(adInfo, params).startChecker(container,
 * listener), which sends the loose and strict exposure reports) lies outside this build, so
 * nothing is watched and nothing is reported.
 */
fun BaseNativeAdAsset.initViewExposure(container: ViewGroup, params: AdParams?) {
}

/** The reports of a running exposure checker (exposure.ExposureHandler's loose and strict exposure). */
interface ExposureReports {
    fun reportLooseExpo()
    fun reportStrictExpo()
}

/** The asset's running exposure checker: none runs here (see initViewExposure). */
val BaseNativeAdAsset.exposureHandler: ExposureReports?
    get() = null
