/*
 * Shows an image for the layout engine in a rounded image view, choosing between a main URL and a
 * placeholder URL. updateImageView clears the view, records both URLs and calls loadImage for
 * each. loadImage decodes base64 data immediately and sends any other URL to the SDK image loader
 * with a callback. Callbacks take the view's monitor and drop results whose URL no longer matches
 * the recorded ones. isUrlSuccess stops a placeholder from overwriting a shown main image, and
 * every shown bitmap or main-image failure is reported to the registered callback.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.tencent.vectorlayout.core.image.IVLImageView
import com.tencent.vectorlayout.core.image.IVLImageViewCallback
import com.tencent.vectorlayout.core.image.ImageConfig
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.dynamic.vl.base.TMEImageGetter
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.util2.FontLoader

/**
 * desc: 拉取网络图片界面
 */
class TMEImageView(context: Context) : TMEAdRoundImageView(context),
    IVLImageView {
    companion object {
        private const val TAG = "TMEImageView"
    }

    /**
     * Receives onSetImage for each bitmap shown and onError when the main image fails. While it is
     * null, results are still displayed but nothing is reported.
     */
    private var imageViewCallback: IVLImageViewCallback? = null
    /**
     * These hold the latest request so that stale load callbacks can be recognised and dropped.
     */
    private var lastUrl: String? = null
    private var placeholderUrl: String? = null

    /**
     * Becomes true once the current main image is shown and is reset on each update.
     */
    private var isUrlSuccess: Boolean = false;

    override fun setImageViewCallback(callback: IVLImageViewCallback) {
        this.imageViewCallback = callback
    }

    override fun setFilterBitmap(filteredBitmap: Bitmap, config: ImageConfig?) {
        super.setImageBitmap(filteredBitmap)
    }

    override fun updateImageView(url: String?, placeholderUrl: String?, imgConfig: ImageConfig?) {
        ActionLogger.log(
            StringBuilder("updateImageView, this = ").append(this).append(", url:").append(url)
                .append(", placeholderUrl:"),
            placeholderUrl,
            TAG
        )
        // This uses the same monitor as the load callbacks, so a callback on another thread cannot
        // interleave with clearing the view and recording the new URLs.
        synchronized(this) {
            super.setImageDrawable(null)
            this.lastUrl = url
            this.placeholderUrl = placeholderUrl
            isUrlSuccess = false
            if (!url.isNullOrBlank()) {
                loadImage(url, false, imgConfig)
            }
            //当url拉取成功的后，不再拉取placeHolder
            if (!placeholderUrl.isNullOrBlank() && !isUrlSuccess && placeholderUrl != url) {
                // isUrlSuccess can already be true here only if the main image resolved
                // synchronously. A placeholder identical to the main URL is not loaded a second
                // time.
                loadImage(placeholderUrl, true, imgConfig)
            }
        }
    }

    /**
     * 拉取图片
     */
    private fun loadImage(url: String, isPlaceHolder: Boolean, imgConfig: ImageConfig?) {
        // A non-blank result is treated as base64 image data and decoded on this thread without
        // the image loader; the method then returns early.
        val base64Url = TMEImageGetter.isBase64Url(url)
        if (base64Url.isNotBlank()) {
            val bitmap = FontLoader.bitmapFromBase64(base64Url, 0, 0)
            if (bitmap == null) {
                CoreLog.logInfo(
                    TAG,
                    "loadImage, bitmap is null, url:$url, placeholderUrl:$isPlaceHolder"
                )
                // A placeholder that fails to decode is ignored, and only a failed main image
                // reports an error.
                if (!isPlaceHolder) {
                    imageViewCallback?.onError()
                }
            } else {
                if (isPlaceHolder) {
                    if (!isUrlSuccess) {
                        CoreLog.d(
                            TAG,
                            "setImageBitmap, this = $this, placeholder = $isPlaceHolder, url = $url"
                        )
                        super.setImageBitmap(bitmap)
                        imageViewCallback?.onSetImage(
                            bitmap.width,
                            bitmap.height,
                            isPlaceHolder,
                            bitmap
                        )
                    }
                } else {
                    // This is set before displaying so that a later placeholder result sees it and
                    // stays hidden.
                    isUrlSuccess = true
                    CoreLog.d(
                        TAG,
                        "setImageBitmap, this = $this, url = $url"
                    )
                    super.setImageBitmap(bitmap)
                    imageViewCallback?.onSetImage(bitmap.width, bitmap.height, isPlaceHolder, bitmap)
                }
            }
            return
        }
        // Each helper is applied to the result of the previous one, in turn: file, then app asset,
        // then local file.
        val realUrl = TMEImageGetter.isLocalFileExist(TMEImageGetter.isAppAssetUrl((TMEImageGetter.isFileUrl(url))))
        CoreLog.logInfo(TAG, "realUrl:$realUrl")
        val loadCallback: (resource: Any?) -> Unit = {
            synchronized(this) {
                CoreLog.d(
                    TAG,
                    "this = $this, resource = $it url $url isPlaceHolderSuccess $isPlaceHolder isUrlSuccess $isUrlSuccess"
                )
                // The result is dropped when its url differs from lastUrl, or when it is a
                // placeholder whose url differs from placeholderUrl.
                if (isPlaceHolder && url != placeholderUrl
                    || url != lastUrl
                ) {
                    CoreLog.d(
                        TAG,
                        "not same returned, this = $this, this.lastUrl=$lastUrl this.placeholderUrl=$placeholderUrl"
                    )
                } else {
                    if (isPlaceHolder && isUrlSuccess) {
                        CoreLog.d(TAG, "ignore placeholder, this = $this, placeholderUrl=$url")
                    } else {
                        // A BitmapDrawable or a raw Bitmap is accepted; any other resource,
                        // including null, counts as a failure.
                        val bitmap = when {
                            it is BitmapDrawable -> it.bitmap
                            it is Bitmap -> it
                            else -> null
                        }
                        when {
                            bitmap == null -> if (!isPlaceHolder) {
                                CoreLog.logInfo(TAG, "loadImage, fail: $url")
                                imageViewCallback?.onError()
                            }
                            else -> {
                                CoreLog.d(TAG, "load image by proxy, this = $this, url=$url")
                                super.setImageBitmap(bitmap)
                                if (!isPlaceHolder) {
                                    isUrlSuccess = true
                                }
                                imageViewCallback?.onSetImage(
                                    bitmap.width,
                                    bitmap.height,
                                    isPlaceHolder,
                                    bitmap
                                )
                            }
                        }
                    }
                }
            }
        }
        // Requests a bitmap with memory and disk caching enabled, using this view as the target
        // and loadCallback for the result.
        val imgLoadConfig =
            ITmeAdImageLoadProxy.Config(realUrl)
                .needReplay(false)
                .asBitmap()
                .skipMemoryCache(false)
                .skipDiskCache(false)
                .callback(loadCallback)
                .target(this)
        // Size hints are sent only once the view measures more than 1px each way, so a 0x0 view
        // before layout sends none.
        if (width > 1 && height > 1) {
            CoreLog.logInfo(TAG, "load image width:$width, height:$height")
            imgLoadConfig.width(width)
                .height(height)
        }

        // 形状类型：0 普通，1 圆形，2 圆角
        val shapeType = imgConfig?.getShapeType()
        // A null config or any other shape type leaves the view's radius and the request's shape
        // unchanged.
        if (shapeType == 0) {
            super.radius = 0
        } else if (shapeType == 1) {
            // The circle is applied both to the view and to the loaded bitmap.
            super.setToCircleImageView()
            imgLoadConfig.setCircle(true)
        } else if (shapeType == 2) {
            // imgConfig cannot be null here because shapeType came from it. The radius is
            // truncated, so 7.8 becomes 7, and it is set on both the request and the view.
            imgLoadConfig.roundedCorner(imgConfig!!.cornerRadius.toInt())
            super.radius = imgConfig.cornerRadius.toInt()
        }
        super.setScaleType(
            //设置扩展方式
            when (imgConfig?.scaleType) {
                3 -> {
                    ScaleType.CENTER_INSIDE
                }
                4 -> {
                    ScaleType.CENTER
                }
                5 -> {
                    ScaleType.FIT_CENTER
                }
                6 -> {
                    ScaleType.FIT_XY
                }
                7 -> {
                    ScaleType.FIT_START
                }
                8 -> {
                    ScaleType.FIT_END
                }
                else -> {
                    ScaleType.CENTER_CROP
                }
            }
        )
        // If no loader is registered, nothing is requested and loadCallback never fires.
        AdSdkCore.getImageLoader()?.load(context.applicationContext, imgLoadConfig)
    }
}
