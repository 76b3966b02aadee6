/*
 * Drives a banner ad made of a large image layered under a muted video and a small banner image
 * placed in its own click view. bindInteractiveViews finds the small and big containers among the
 * click views by tag. bindMediaView then forces silent autoplay, resolves the image paths to local
 * cache files where they exist, and builds the big image view unless a big container was found, so
 * the two binds must run in that order. startMedia moves the big image under the video and reveals
 * it, showSmallBanner fills the small container, and release recycles the shared scaled bitmap and
 * clears the loader's memory cache for both resolved paths.
 */
package com.norratra.ad.nativeasset2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
Banner 动态广告

 */
open class BannerDynamicAsset(specificationId: String, adInfo: AdInfo) :
    AdAssetBase(specificationId, false, adInfo)  {

    /**
     * Replaced on each addSmallImageView call; the previous instance is detached first.
     */
    var smallImageView: ImageView? = null
    var bigImageView: ImageView? = null
    var mediaContainer: ViewGroup? = null
    var smallContainer: View? = null
    var bigImageContainer: View? = null
    /**
     * Scaled copy of the big image, owned by this asset; it is recycled by addBigImageView before
     * a rebuild and by release.
     */
    var cacheBitmap: Bitmap? = null
    /**
     * Holds the cache file path when that file exists, otherwise the original URL or an empty
     * string; release uses it as the memory cache key.
     */
    var bannerImagePath = ""
    var imagePath = ""

    override fun getADType(): NativeAdType {
        // Specification id "100009" selects the MAX variant; every other id is BANNER_DYNAMIC.
        if (specificationId == "100009") {
            return NativeAdType.BANNER_DYNAMIC_MAX
        }
        return NativeAdType.BANNER_DYNAMIC
    }

    final override fun bindInteractiveViews(container: ViewGroup, widgetContainers: List<View>?, clickViews: List<View>?, options: AdParams) {
        super.bindInteractiveViews(container, widgetContainers, clickViews, options)

        // Only the first view carrying each tag is used; a null click list leaves both containers
        // null.
        smallContainer = clickViews?.find { it.tag == "dynamic_small_card" }
        bigImageContainer = clickViews?.find { it.tag == "dynamic_big_card" }
        checkContainers()
    }

    final override fun bindMediaView(mediaContainer: ViewGroup, mediaOption: TMEMediaOption, listener: VideoEventListener) {
        CoreLog.debug("BannerDynamic", "bindMediaView ")
        // These options are set before the base bind so that it receives them: autoplay type 3, no
        // audio focus request, muted.
        mediaOption.setAutoPlayType(3)
        mediaOption.setPlayWithAudioFocus(false)
        mediaOption.setVideoMute(true)
        try {
            super.bindMediaView(mediaContainer, mediaOption, listener)
            this.mediaContainer = mediaContainer
            // A zero video width or height is reported as a failure and stops the bind, although
            // the container reference is still kept.
            if (mediaOption.getVideoWidth() == 0 || mediaOption.getVideoHeight() == 0) {
                adListener?.onAdFailed(-1, "container width is 0 or height is 0")
                return
            }

            // For example, if a cached copy of imgS exists, its local path replaces the URL; an
            // empty imgS stays empty.
            bannerImagePath = adInfo.ui?.imgS ?: ""
            bannerImagePath = getImagePath(bannerImagePath)

            imagePath = adInfo.ui?.img ?: ""
            imagePath = getImagePath(imagePath)
            val video = adInfo.ui?.video ?: ""
            bindBannerViews(mediaContainer, mediaOption, video)
        } catch (e: Exception) {
            CoreLog.error("BannerDynamic", "bindViews error:${e.message} ")
        }
    }

    override fun startMedia() {
        CoreLog.debug("BannerDynamic", "startMedia")
        val bigImage = bigImageView
        if (bigImage != null) {
            // Re-adding at index 0 places the big image beneath the media container's other
            // children, so the video draws over it.
            bigImage.removeSelf()
            mediaContainer?.addView(bigImageView, 0)
        } else if (bigImageContainer == null) {
            adListener?.onAdFailed(-1, "not bindMediaView first\uff01")
        }
        super.startMedia()
        // Undoes the GONE set in bindBannerViews.
        this.mediaView?.visibility = View.VISIBLE
    }

    open fun checkContainers() {
        // A null small container also fails this check; failures are reported but do not stop the
        // flow, so both checks can fire.
        if (smallContainer !is ViewGroup) {
            adListener?.onAdFailed(-1, "smallContainer is not viewGroup")
        }
        if (bigImageContainer != null && bigImageContainer !is ViewGroup) {
            adListener?.onAdFailed(-1, "bigImageContainer is not viewGroup")
        }
    }

    open fun bindBannerViews(mediaContainer: ViewGroup, mediaOption: TMEMediaOption, videoUrl: String) {
        // All three sources are required; if any is empty, no view is built.
        if (bannerImagePath.isEmpty() || videoUrl.isEmpty() || imagePath.isEmpty()) {
            CoreLog.debug("BannerDynamic", "bindViews url is empty")
            adListener?.onAdFailed(-1, "url is empty")
            return
        }
        this.mediaView?.visibility = View.GONE
        this.mediaView?.contentDescription = "广告"
        // A big container found among the click views replaces the in-media big image entirely.
        if (bigImageContainer == null) {
            addBigImageView(mediaContainer, mediaOption, imagePath)
        } else {
            CoreLog.debug("BannerDynamic", "bindViews bigImageContainer not null ")
        }
        setImageType(bannerImagePath)
    }

    fun setImageType(imagePath: String) {
        // The check only returns early when the path is empty and has no cached file; otherwise
        // decoding is attempted.
        if (imagePath.isEmpty() && !FileUtils.getImageCachePathFromContext(imagePath).fileExists()) {
            CoreLog.debug("BannerDynamic", "setImageType 本地文件不存在")
            return
        }
        val options = BitmapFactory.Options()
        // Decoding bounds only reads the header to get the MIME type without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        // Null when the file cannot be decoded, in which case imgType is left unchanged.
        val type = options.outMimeType
        CoreLog.debug("BannerDynamic", "setImageType $type")
        if (type != null) {
            // Matching is case-sensitive: "image/webp" sets imgType 3, "image/gif" sets 2, and any
            // other type leaves it as is.
            if (type.contains("webp", false)) {
                adInfo.ui?.imgType = 3
            } else if (type.contains("gif", false)) {
                adInfo.ui?.imgType = 2
            }
        }
    }

    fun getImagePath(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        // 如果是本地文件
        val cachePath = FileUtils.getImageCachePathFromContext(url)
        // Returns the cache path when that file exists, otherwise the input URL unchanged.
        if (cachePath.fileExists()) {
            CoreLog.debug("BannerDynamic", "getImagePath file is exist ：$url ")
            return cachePath
        }
        CoreLog.debug("BannerDynamic", "getImagePath file not exist ：$url ")
        return url
    }

    fun addSmallImageView(container: ViewGroup, url: String) {
        CoreLog.debug("BannerDynamic", "addSmallImageView ")
        smallImageView?.let { it.removeSelf() }
        smallImageView = ImageView(container.context)
        // -1 is MATCH_PARENT, so the image fills the small container.
        val layoutParams = ViewGroup.LayoutParams(-1, -1)
        smallImageView?.contentDescription = "广告"
        smallImageView?.layoutParams = layoutParams
        smallImageView?.scaleType = ImageView.ScaleType.FIT_XY
        container.addView(smallImageView)
        // Skips the memory cache and sets the target, so the loader draws straight into the new
        // view.
        val config = ITmeAdImageLoadProxy.Config(url).needReplay(false).apply {
            setWebp(isWebp)
            setGif(isGif)
            setSkipMemoryCache(true)
            setTarget(smallImageView)
        }
        AdSdkCore.getImageLoader()?.load(container.context, config)
        smallImageView?.setOnClickListener {
            clickCover()

        }
    }
    fun addBigImageView(container: ViewGroup, mediaOption: TMEMediaOption, url: String) {
        CoreLog.debug("BannerDynamic", "addBigImageView ")
        // Both views drop the old bitmap before it is recycled, so neither draws a recycled
        // bitmap.
        if (cacheBitmap != null && cacheBitmap?.isRecycled() == false) {
            bigImageView?.setImageBitmap(null)
            smallImageView?.setImageBitmap(null)
            CoreLog.debug("BannerDynamic", "cacheBitmap is recycled ")
            cacheBitmap?.recycle()
            cacheBitmap = null
        }
        if (bigImageView != null) {
            bigImageView?.let {
                it.removeSelf()
            }
        }
        bigImageView = ImageView(container.context)
        val mLayoutParams = ViewGroup.LayoutParams(-1, -1)
        bigImageView?.contentDescription = "广告"
        bigImageView?.visibility =View.VISIBLE
        bigImageView?.layoutParams = mLayoutParams
        // MATRIX draws the bitmap unscaled from the top-left, so sizing comes from scaleBitmap to
        // the video dimensions below.
        bigImageView?.scaleType = ImageView.ScaleType.MATRIX
        container.addView(bigImageView)
        val config = ITmeAdImageLoadProxy.Config(url).apply {
            setWebp(isWebp)
            setGif(isGif)
            setTarget(bigImageView)
            setSkipMemoryCache(true)
            setAsBitmap(true)
            setCallback { result  ->
                if (result != null && result is Bitmap) {
                    try {
                        val w = mediaOption.getVideoWidth()
                        val h = mediaOption.getVideoHeight()
                        // The loaded bitmap is scaled to the media option's video width and
                        // height, then applied to the view through TaskExecutor.post4; a failure
                        // here is only logged.
                        cacheBitmap = ScreenUtil.scaleBitmap(result, w, h)
                        TaskExecutor.post4(Runnable {
                            bigImageView?.setImageBitmap(cacheBitmap)
                        })
                    } catch (e: Exception) {
                        CoreLog.error("BannerDynamic", "addBigImageView error:${e.message} ")
                    }
                }
            }
        }
        AdSdkCore.getImageLoader()?.load(container.context, config)
        bigImageView?.setOnClickListener {
            onViewClick(it)
        }
    }

    /**
     * Prefers cached file paths over URLs; an entry is added only when its source is non-empty, so
     * the list can be empty.
     */
    final override fun getImageList(): ArrayList<AdImage> {
        val imageList = ArrayList<AdImage>()
        var smallBannerUrl = adInfo.ui?.imgS ?: ""
        val smallCachePath = FileUtils.getImageCachePathFromContext(smallBannerUrl)
        if (smallCachePath.fileExists()) {
            smallBannerUrl = smallCachePath
        }
        var adImgUrl = adInfo.ui?.img ?: ""
        val adImgCachePath = FileUtils.getImageCachePathFromContext(adImgUrl)
        if (adImgCachePath.fileExists()) {
            adImgUrl = adImgCachePath
        }
        if (smallBannerUrl.isNotEmpty()) {
            // The small banner is listed with 0×0 size, while the cover carries the ad's width and
            // height.
            val adImageInfo = AdImage(0, 0, smallBannerUrl, null,1)
            adImageInfo.tag = "smallBanner"
            imageList.add(adImageInfo)
        }
        if (adImgUrl.isNotEmpty()) {
            val adImageInfo = AdImage(adWidth, adHeight, adImgUrl, null,1)
            adImageInfo.tag = "videoCover"
            imageList.add(adImageInfo)
        }
        return imageList
    }

    // 小banner动效确认
    override fun showSmallBanner(): Boolean {
        CoreLog.debug("BannerDynamic", "showSmallBanner ")
        // A null or non-ViewGroup container returns false and changes nothing.
        if (smallContainer is ViewGroup) {
            // The path is resolved again here, so this works even if bindMediaView has not run.
            bannerImagePath = adInfo.ui?.imgS ?: ""
            bannerImagePath = getImagePath(bannerImagePath)
            setImageType(bannerImagePath)
            smallContainer?.let { addSmallImageView(it as ViewGroup, bannerImagePath) }
            return true
        }
        return false
    }

    /**
     * Overridable click hook for the big image; by default it behaves like a cover click.
     */
    open fun onViewClick(v: View) {
        clickCover()
    }

    final override fun getFrameBitmap(): Bitmap? {
        // Always null; this asset exposes no video frame.
        return null
    }

    final override fun release() {
        // Runs the base release first; errors in the local cleanup below are logged and not
        // rethrown.
        super.release()
        try {
            if (cacheBitmap != null && cacheBitmap?.isRecycled() == false) {
                bigImageView?.setImageBitmap(null)
                smallImageView?.setImageBitmap(null)
                CoreLog.debug("BannerDynamic", "cacheBitmap is recycled ")
                cacheBitmap?.recycle()
                cacheBitmap = null
            }
            if (imagePath.isNotEmpty()) {
                // Keys are the resolved paths, so the cache entry cleared matches whichever source
                // was loaded.
                AdSdkCore.getImageLoader()?.clearMemoryCache(imagePath)
            }
            if (bannerImagePath.isNotEmpty()) {
                AdSdkCore.getImageLoader()?.clearMemoryCache(bannerImagePath)
            }
        } catch (e: Exception) {
            CoreLog.error("BannerDynamic", " release error:" + e.message + " ")
        }
    }
}
