package com.norratra.ad.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.imageload.ImageLoadListener
import com.norratra.ad.log3.CoreLog

/**
 * The ad views' image loader: shows the image of a url on an ImageView through the image load
 * proxy the host registered (AdSdkCore.getImageLoader). Without a registered proxy, or without a
 * url or view, nothing is loaded and the listener hears a failure.
 */
class ImageLoader private constructor() {

    /**
     * Loads url into imageView; the listener (when given) hears the start and then the bitmap or
     * the failure.
     */
    @JvmOverloads
    fun load(url: String?, imageView: ImageView?, listener: ImageLoadListener? = null) {
        val proxy = AdSdkCore.getImageLoader()
        if (url.isNullOrEmpty() || imageView == null || proxy == null) {
            CoreLog.i(TAG, "load skipped, url = $url, hasView = ${imageView != null}, hasProxy = ${proxy != null}")
            listener?.onLoadFailed(url, imageView, ERROR_NOT_LOADED, "no url, view or image load proxy")
            return
        }
        listener?.onLoadStarted(url, url)
        val config = ITmeAdImageLoadProxy.Config(url).target(imageView).callback { result ->
            if (listener == null) {
                return@callback
            }
            val bitmap: Bitmap? = when (result) {
                is Bitmap -> result
                is BitmapDrawable -> result.bitmap
                else -> null
            }
            if (result != null) {
                listener.onLoadComplete(url, imageView, bitmap)
            } else {
                listener.onLoadFailed(url, imageView, ERROR_LOAD_FAILED, "image load failed")
            }
        }
        proxy.load(imageView.context, config)
    }

    /**
     * Same as load without a listener.
     */
    fun loadImage(url: String?, imageView: ImageView?) {
        load(url, imageView, null)
    }

    companion object {
        private const val TAG = "ImageLoader"

        /** Code heard when no load was started (no url, view or host proxy). */
        const val ERROR_NOT_LOADED = -1

        /** Code heard when the host proxy answered without an image. */
        const val ERROR_LOAD_FAILED = -2

        private val sharedLoader: ImageLoader by lazy { ImageLoader() }

        @JvmStatic
        fun getInstance(): ImageLoader = sharedLoader
    }
}
