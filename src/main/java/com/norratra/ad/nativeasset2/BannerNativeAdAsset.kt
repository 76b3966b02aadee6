/*
 * Shows a banner ad as a single image from adInfo.ui.img. preloadMedia has to run before
 * bindInteractiveViews: it downloads the image into the cache's IMAGE subdirectory through
 * ImageLoader and reports ad_preload events. It signals success, or an image already present, with
 * onCancel on the stored listener, and failure with onError. bindInteractiveViews first checks
 * that the cached file exists. It then adds a rounded image view that fills the container, and a
 * click on that view launches the ad through shouldIntercept. release drops the listener and
 * cancels any download for the same url.
 */
package com.norratra.ad.nativeasset2

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.callback4.ErrorListener
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.DownloadListener
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File

class BannerNativeAdAsset(specificationId: String, adInfo: AdInfo) : ImageNativeAdAsset(specificationId, false, adInfo) {

    /**
     * Set by preloadMedia and cleared by release. The download callback keeps its own reference
     * from preload time, so clearing this field does not stop that callback.
     */
    var listener: ErrorListener? = null

    override fun getADType(): NativeAdType {
        return NativeAdType.BANNER_IMAGE
    }

    override fun bindInteractiveViews(
        container: ViewGroup,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        params: AdParams
    ) {
        CoreLog.d("BannerNativeAdAssetImpl", "bindViews banner")
        super.bindInteractiveViews(container, clickViews, creativeViews, params)
        try {
            var imgUrl = adInfo.ui?.img ?: ""
            val local = FileUtils.getImageCachePathFromContext(imgUrl)
            // No download starts here: if the image was not preloaded, binding fails with code -1
            // through adListener.
            if (!local.fileExists()) {
                CoreLog.d("BannerNativeAdAssetImpl", "bindViews no preload")
                adListener?.onAdFailed(-1, "image not download please preload")
                return
            }
            val imageView = loadImage(container, imgUrl)
            // Any click on the image goes through shouldIntercept with an empty view type, and its
            // result is ignored.
            imageView.setOnClickListener {
                shouldIntercept(it, "")

            }
        } catch (e: Exception) {
            // Exceptions are reported and not rethrown, so a failed bind shows nothing to the
            // caller beyond the report.
            ErrorReporter.report(e, StringBuilder("bindViews error:"), "BannerNativeAdAssetImpl")
        }
    }

    override fun getFrameBitmap(): Bitmap? {
        return null
    }

    /**
     * Each call creates a new view and adds it to adViewGroup, so binding twice adds two image
     * views.
     */
    fun loadImage(adViewGroup: ViewGroup, imgUrl: String): TMEAdRoundImageView {
        val imageView = TMEAdRoundImageView(adViewGroup.context)

        imageView.radius = DisplayUtil.dpToPx(adViewGroup.context, 7.5f)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.contentDescription = "广告"
        imageView.layoutParams = layoutParams
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.removeSelf()
        adViewGroup.removeView(imageView)
        adViewGroup.addView(imageView)
        val options = ITmeAdImageLoadProxy.Config(imgUrl).apply {
            // imgType 3 sets isWebp, 2 sets isGif, and any other value leaves both false.
            isWebp = adInfo.ui?.imgType == 3
            isGif = adInfo.ui?.imgType == 2

            target = imageView
            isSkipMemoryCache = true
        }
        // If no image loader is available, the view is still added and returned but stays empty.
        AdSdkCore.getImageLoader()?.load(adViewGroup.context, options)
        return imageView
    }

    override fun preloadMedia(
        listener: NativeAdCallbackDispatcher,
        arg: Int?,
        start: Long?,
        end: Long?
    ) {
        CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia")

        this.listener = listener
        val now = System.currentTimeMillis()
        // This first event carries only the start time. The result event follows from the cache
        // check or the download callback.
        onEvent("ad_preload", mapOf("ad_start_time" to now))
        var url = adInfo.ui?.img ?: ""
        if (TextUtils.isEmpty(url)) {
            CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia url is empty")
            this.listener?.onError(-1, "url is empty")
            return
        }
        val local = FileUtils.getImageCachePathFromContext(url)
        // The image is already cached, so no download starts. onCancel is what this class sends as
        // its success signal.
        if (local.fileExists()) {
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_success"
                )
            )
            this.listener?.onCancel()
            CoreLog.d("BannerNativeAdAssetImpl", "preloadMedia 已存在不用下载 ")
            return
        }

        if (url.isEmpty()) {
            CoreLog.d("BannerNativeAdAssetImpl", "startDownload 下载地址为空")
            return
        }
        CoreLog.i("BannerNativeAdAssetImpl", "startDownload url:$url")


        val fileDir = File(FileUtils.getCacheSubDir(AdSdkCore.getContext(), "IMAGE"))
        var info = DownloadInfo3(
            fileDir,
            EncryptManager.encrypt(url),
            url,
            false,
            0L,
            102400L,
            0L,
            0L,
            false,
            null,
            0L,
            0,
            0,
            false,
            false,
            0,
            0L
        )

        // The download and release's cancel are both keyed by the same img url. The callback gets
        // the listener as it is at this moment.
        ImageLoader.getInstance(AdSdkCore.getContext())
            .download(info, url, DownloadListener2(url, this.listener))
    }


    /**
     * Always returns true. The code from the launch is passed on to adListener as a state change,
     * and a missing adListener simply drops it.
     */
    override fun shouldIntercept(view: View, viewType: String): Boolean {
        val code = AdActivityLauncher.launch(
            view.context,
            adInfo,
            isOutExposureParams = cacheLazy.value,
            adLoader = adLoader
        )
        adListener?.onAdStateChange(code)
        return true
    }

    override fun release() {
        super.release()
        this.listener = null
        // Cancel failures are only logged, so release still finishes after super.release and
        // clearing the listener.
        try {
            ImageLoader.getInstance(AdSdkCore.getContext())
                .cancel(adInfo.ui?.img ?: "")
        } catch (e: Exception) {
            CoreLog.i("BannerNativeAdAssetImpl", "cancel error ${e.message}")
        }
    }

    /**
     * An inner class, so its onEvent calls report through the enclosing asset.
     */
    inner class DownloadListener2(url: String, val callback: com.norratra.ad.callback4.ErrorListener?) : DownloadListener {

        override fun onConnecting() {
        }

        override fun onConnected(total: Long, isRangeSupport: Boolean, isChunked: Boolean) {
        }

        override fun onStarted() {
            CoreLog.d("BannerNativeAdAssetImpl", "onStarted ")
        }

        override fun onCompleted() {
            // Success is posted through TaskExecutor.post4, while onFailed below calls onError
            // directly on the download callback's thread.
            TaskExecutor.post4 {
                callback?.onCancel()
            }
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_success"
                )
            )
        }

        override fun onFailed(error: DownloadError) {
            CoreLog.d("BannerNativeAdAssetImpl", "onDownloadFailure  ")
            // When the error's fields are null, it falls back to code 0 and the message "download
            // error".
            callback?.onError(error?.errorCode ?: 0, error?.errorMsg ?: "download error")
            onEvent(
                "ad_preload",
                mapOf(
                    "ad_start_time" to System.currentTimeMillis(),
                    "ad_preload_res" to "preload_fail"
                )
            )
        }

        override fun onPaused() {
        }

        override fun onCanceled() {
        }

        override fun onProgress(downloadedBytes: Long, totalBytes: Long, percent: Int) {
        }

        override fun onPartialDownloadCompleted(startOffset: Long, chunkIndex: Int, totalBytes: Long) {
        }
    }

}
