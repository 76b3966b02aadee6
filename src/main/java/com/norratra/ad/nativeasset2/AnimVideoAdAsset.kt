/*
 * Preloads an animated video ad's two media files, the video and an optional button image, and
 * reports through the stored listener once both are on disk. preloadMedia saves the listener, then
 * checks caches and starts downloads. Each path that finds a file ready sets a flag and calls
 * notifyIfReady, and so does ButtonImageDownloadListener when its download completes.
 * notifyIfReady calls onCancel on the listener and drops it once both flags hold. The flags also
 * decide whether getButtonImage returns the cached button image, and createMediaView builds an
 * AnimMediaView for playback.
 */
package com.norratra.ad.nativeasset2

import android.view.ViewGroup
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.nativead.widget.AnimMediaView
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import java.io.File
import java.lang.ref.SoftReference

class AnimVideoAdAsset constructor(specificationId: String, adInfo: AdInfo) :
        AdAssetBase(specificationId, false, adInfo) {

    /**
     * Volatile because download callbacks may set these flags on threads other than the one
     * reading them.
     */
    @Volatile
    var videoReady: Boolean = false

    @Volatile
    var buttonImageReady: Boolean = false

    /**
     * Rechecks the video cache on each call, so a finished video download is seen even if nothing
     * set videoReady. With no video URL it returns without notifying. Clearing errorCallback after
     * onCancel means a listener stored by preloadMedia is called at most once.
     */
    fun notifyIfReady() {
        if (!(videoReady && buttonImageReady)) {
            val videoUrl = adInfo.ui?.video ?: return
            if (FileUtils2.isVideoCached(videoUrl)) {
                videoReady = true
            }
            if (videoReady && buttonImageReady) {
                errorCallback?.onCancel()
                errorCallback = null
            }
        } else {
            errorCallback?.onCancel()
            errorCallback = null
        }
    }

    /**
     * Returns the button image only when it is ready, sized to the ad and pointing at its cache
     * path. A missing buttonImg URL then gives null rather than the base class result.
     */
    override fun getButtonImage(): AdImage? {
        if (buttonImageReady) {
            val imageUrl = adInfo.ui?.buttonImg ?: return null
            return AdImage(
                getAdWidth(),
                getAdHeight(), FileUtils2.getImageCachePath(imageUrl)
            )
        }
        return super.getButtonImage()

    }

    override fun preloadMedia(
        listener: NativeAdCallbackDispatcher,
        videoWidth: Int?,
        videoHeight: Long?,
        videoBitrate: Long?
    ) {
        val videoUrl = adInfo.ui?.video
        if (videoUrl == null) {
            CoreLog.d(
                TAG,
                "[preloadVideo] 没有视频资源"
            )
            return
        }
        // Stored before any readiness check, because the button branches below may call
        // notifyIfReady right away and need a listener to cancel.
        this.errorCallback = listener
        // 如果视频文件已经存在，说明不需要重新下载
        if (FileUtils2.isVideoCached(videoUrl)) {
            videoReady = true
        } else {
            // With no network nothing is downloaded and videoReady stays false, so notifyIfReady
            // cannot fire until the video turns up in the cache.
            if (!NetworkUtils.isNetworkEnabled()) {
                CoreLog.d(
                    TAG,
                    "无法下载媒体资源，没有网络"
                )
            } else {
                val storageDir = FileUtils2.getVideoCacheDir()
                val targetFile = File(storageDir)
                val name = EncryptManager.encrypt(videoUrl)
                val downloadInfo = DownloadInfo3(
                    targetFile, name, videoUrl, false, 0L, 102400L, 0L, 0L,
                    false, null, 0L, 0, 0, false, false, 0, 0L
                )
                ImageLoader.getInstance(AdSdkCore.getContext())
                    .download(
                        downloadInfo,
                        videoUrl,
                        BaseMediaNativeAdAsset.DownloadListener2(videoUrl, SoftReference(this))
                    )
            }
        }

        // 检测按钮图片
        val buttonImageUrl = adInfo.ui?.buttonImg
        if (buttonImageUrl.isNullOrEmpty()) {
            this.buttonImageReady = true
            notifyIfReady()
        } else {
            // When the buttonImg string itself names an existing file, the image counts as ready
            // without a download.
            if (buttonImageUrl.fileExists()) {
                this.buttonImageReady = true
                notifyIfReady()
            } else {
                val imageCachePath = FileUtils2.getImageCachePath(buttonImageUrl)
                // A cache file counts only when it is not a temp file, so a file still marked
                // temporary is downloaded again.
                val alreadyCached = imageCachePath.fileExists() && FileUtils2.isNotTempFile(imageCachePath)
                if (alreadyCached) {
                    this.buttonImageReady = true
                    notifyIfReady()
                } else {
                    CoreLog.i(
                        TAG,
                        "[downloadButtonImage], start"
                    )
                    val targetPath = FileUtils2.getCacheSubDir(
                        AdSdkCore.getContext(),
                        "IMAGE"
                    )
                    val targetFile = File(targetPath)
                    val name = EncryptManager.encrypt(buttonImageUrl)
                    val downloadInfo = DownloadInfo3(
                        targetFile, name, buttonImageUrl, false, 0L, 102400L, 0L, 0L,
                        false, null, 0L, 0, 0, false, false, 0, 0L
                    )
                    ImageLoader.getInstance(AdSdkCore.getContext())
                        .download(
                            downloadInfo,
                            buttonImageUrl,
                            ButtonImageDownloadListener(this)
                        )
                }
            }
        }
    }

    override fun createMediaView(
        mediaContainer: ViewGroup,
        videoUrl: String,
        mediaOption: PlayerOptions
    ): BaseMediaView {
        // The videoUrl argument is not used; AnimMediaView gets the whole adInfo instead.
        return AnimMediaView(
            mediaContainer.context,
            mediaOption,
            adInfo,
            adContainer
        )
    }

    override fun getADType(): NativeAdType {
        // Position 100051 gets the wide mask type; every other position is VIDEO_ANIM.
        return if (adPosId == "100051") {
            NativeAdType.WIDE_MASK_VIDEO_TYPE
        } else {
            NativeAdType.VIDEO_ANIM
        }
    }

    override fun setCommonAction(action: String, params: Any?) {
        super.setCommonAction(action, params)
        // The base action runs first. For releasePlayer the media view is released and dropped,
        // and any Throwable is logged rather than rethrown so the caller's flow continues.
        when (action) {
            "releasePlayer" -> {
                try {
                    CoreLog.i(TAG, "setCommonAction, releasePlayer")
                    mediaView?.release()
                    mediaView = null
                } catch (t: Throwable) {
                    CoreLog.e(TAG, "setCommonAction, releasePlayer error", t)
                }
            }
        }
    }


    companion object {
        private const val TAG = "AnimVideoAdAssetImpl"
    }
}
