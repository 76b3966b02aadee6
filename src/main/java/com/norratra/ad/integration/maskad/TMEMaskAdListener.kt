package com.norratra.ad.integration.maskad

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import org.json.JSONObject

/**
 * The host's listener of a mask ad (TMEMaskAd): load, show, click and close of the mask and its
 * banner, and the playback of their videos. MaskAdImpl calls it through AsyncMaskAdListener.
 */
interface TMEMaskAdListener {
    fun onADClick(type: TMEMaskType)
    fun onADShow(type: TMEMaskType)
    fun onAdCache()
    fun onAdClickClose(type: TMEMaskType)
    fun onAdCustomAction(jsonObject: JSONObject)
    fun onAdError(error: AdError)
    fun onAdLoad(adAsset: TMENativeAdAsset)
    fun onAdRenderSuccess(type: TMEMaskType)
    fun onBannerProgressUpdate(progress: Int, duration: Int)
    fun onBannerVideoAdComplete()
    fun onBannerVideoAdPaused()
    fun onBannerVideoAdStartPlay()
    fun onBannerVideoError(code: Int, errorMsg: String)
    fun onBannerVideoLoad()
    fun onBannerVideoPlayJank()
    fun onBannerVideoResume()
    fun onCloseAd(type: TMEMaskType)
    fun onMediaVolumeChanged(volume: Boolean)
    fun onProgressUpdate(progress: Long, duration: Long)
    fun onVideoAdComplete()
    fun onVideoAdPaused()
    fun onVideoAdStartPlay()
    fun onVideoCacheFailed(code: Int, errorMsg: String)
    fun onVideoPlayJank()
    fun onVideoResume()

    /** The mask video failed to play (MaskVideoListener); AsyncMaskAdListener does not forward it, so it has a default. */
    fun onVideoError(code: Int, errorMsg: String) {}

    /** The mask video is loaded (MaskVideoListener); AsyncMaskAdListener does not forward it, so it has a default. */
    fun onVideoLoad() {}
}
