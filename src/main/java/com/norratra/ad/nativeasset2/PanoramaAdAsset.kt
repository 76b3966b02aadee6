/*
 * Renders a panorama image ad into a template container. bindTemplateView validates the first
 * image URL, wires each click path to the ad's landing launch, and adds a PanoramaLayout whose
 * source uses that URL. The layout is kept in a field so window attach, detach and release can
 * resume, pause and tear down its panorama view. checkDataValid must run before the source is
 * built, since it is what sets originalUrl.
 */
package com.norratra.ad.nativeasset2

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.panoramaview.PanoramaSource
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout

class PanoramaAdAsset(specificationId: String, adInfo: AdInfo) :
    ImageNativeAdAsset(specificationId, true, adInfo) {
    private var panoramaLayout: PanoramaLayout? = null
    private var originalUrl: String? = null
    override fun bindTemplateView(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: AdParams,
        listener: NativeAdCallbackDispatcher
    ) {
        // All view work runs inside runOnUiOrPost. If the first image URL is missing or blank, the
        // container is left untouched and only an error is logged.
        TaskExecutor2.runOnUiOrPost {
            if (!checkDataValid()) {
                CoreLog.logError(
                    "PanoramaAdAsset",
                    "bindTemplate error, no data"
                )
                return@runOnUiOrPost
            }
            // Action views, the panorama listener and the container click all launch the same ad
            // landing with the current adLoader.
            val actionViews = templateAdParams.actionViews
            actionViews?.forEach { view: View ->
                view.setOnClickListener {
                    AdActivityLauncher.launch(
                        container.context,
                        adInfo,
                        adLoader = adLoader
                    )
                }
            }
            val width = templateAdParams.containerWidth
            val height = templateAdParams.containerHeight
            CoreLog.logInfo(
                "PanoramaAdAsset",
                "bindTemplate, width: $width, height:$height"
            )
            // Clearing the container first keeps a repeated bind from stacking a second layout
            // beside the old one; the new layout is sized by the template's container width and
            // height.
            container.removeAllViews()
            initViewExposure(container, params)
            val panoramaLayout = PanoramaLayout(container.context)
            container.addView(panoramaLayout, width, height)
            val source = PanoramaSource()
            source.sourceType = 1
            val panoramaModel = source.model
            if (panoramaModel != null) {
                panoramaModel.modelType = 1
            }
            source.displayMode = 1
            source.autoPlay = true
            source.interactive = false
            source.originalUrl = originalUrl
            panoramaLayout.setOnPanoramaListener {
                AdActivityLauncher.launch(
                    panoramaLayout.context,
                    adInfo,
                    adLoader = adLoader
                )
            }
            container.setOnClickListener {
                AdActivityLauncher.launch(
                    panoramaLayout.context,
                    adInfo,
                    adLoader = adLoader
                )
            }
            // The source is set only when a URL is present; the layout is stored afterwards either
            // way, so the lifecycle methods can reach it.
            if (!TextUtils.isEmpty(source.originalUrl)) {
                panoramaLayout.setSource(source)
            }
            this.panoramaLayout = panoramaLayout
        }
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.PANORAMA
    }

    override fun isTemplateAd(): Boolean {
        return true
    }

    /**
     * Reads the first entry of getImageList() and caches its URL in originalUrl as a side effect;
     * an empty list or a blank URL returns false.
     */
    override fun checkDataValid(): Boolean {
        val image = getImageList().firstOrNull() as AdImage?
        originalUrl = image?.imgUrl
        return !originalUrl.isNullOrBlank()
    }

    public override fun onAttachToWindow() {
        super.onAttachToWindow()
        if (panoramaLayout != null) {
            panoramaLayout!!.attach()
        }
    }

    /**
     * Detaching only pauses the panorama view, which is destroyed in release; onAttachToWindow
     * calls attach on the layout again.
     */
    public override fun onDetachFromWindow() {
        super.onDetachFromWindow()
        if (panoramaLayout != null) {
            if (panoramaLayout!!.panoramaView != null) {
                panoramaLayout!!.panoramaView!!.pause()
            }
        }
    }

    public override fun release() {
        super.release()
        TaskExecutor2.runOnUiOrPost { releaseResources() }
    }

    /**
     * Destroys the panorama view before removing it from the layout, drops the placeholder, and
     * clears the layout's view and source references. Any Throwable is logged rather than
     * rethrown, and the field is cleared outside the try, so even a failed teardown leaves the
     * asset without a layout reference.
     */
    private fun releaseResources() {
        try {
            if (panoramaLayout != null) {
                if (panoramaLayout!!.panoramaView != null) {
                    panoramaLayout!!.panoramaView!!.destroy()
                    panoramaLayout!!.removeView(panoramaLayout!!.panoramaView)
                }
                if (panoramaLayout!!.placeholderView != null) {
                    panoramaLayout!!.removeView(panoramaLayout!!.placeholderView)
                    panoramaLayout!!.placeholderView = null
                }
                panoramaLayout!!.panoramaView = null
                panoramaLayout!!.source = null
            }
        } catch (t: Throwable) {
            CoreLog.logException(
                "PanoramaAdAsset",
                "release error",
                t
            )
        }
        panoramaLayout = null
    }
}
