/*
 * Builds the image-based native ad asset on top of BaseNativeAdAsset. It picks a NativeAdType from
 * the ad position id and builds the image list from the ad's UI data, preferring locally cached
 * files. When a click falls inside the configured click area, it opens the landing page. Media
 * preload makes a single check and cancels through the dispatcher when that check fails, while the
 * mute and lifecycle hooks do nothing. getImageList calls getADType, so changing the position-id
 * table also changes which image field is read.
 */
package com.norratra.ad.nativeasset2

import android.view.View
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.report2.ReportTracker
import com.norratra.ad.storage2.FileUtils
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The factory in NativeAdAsset builds this class for a set of specification ids, passing isPreload
 * true for most of them and false for a few.
 */
open class ImageNativeAdAsset(specificationId: String, isPreload: Boolean, adInfo: AdInfo) : BaseNativeAdAsset(
    specificationId, isPreload, adInfo
) {

    override fun preloadMedia(
        errorCallback: NativeAdCallbackDispatcher,
        videoPreloadTimeoutMs: Int?,
        btPreloadDelayTimeMs: Long?,
        videoPreloadOuterWaitTime: Long?
    ) {
        // The dispatcher is stored on the asset before the check, so it is set whether or not the
        // preload is cancelled.
        this.errorCallback = errorCallback
        val canCallBack: Boolean = tryAddBrokenVideo(null)
        CoreLog.d(
            "ImageNativeAdAssetImpl",
            "preloadMedia : $canCallBack"
        )
        // A false result from tryAddBrokenVideo(null) ends the preload with onCancel; a true
        // result reports nothing from here.
        if (!canCallBack) {
            errorCallback.onCancel()
        }
    }

    final override fun onEvent(name: String, params: Map<String, Any>?) {
        // The base handling runs first for every event; only "ad_expose" adds an exposure report,
        // sent with false as its second argument.
        super.onEvent(name, params)
        if (name == "ad_expose") {
            ReportTracker.trackExposure(adInfo, false)
        } else if (name == "ad_preload" && params != null) {
            if (params["ad_preload_res"] != null) {
                val preloadRes = params["ad_preload_res"]
                if (preloadRes is String) {

                }
            }
        }
    }

    /**
     * This hook and onResume, onDestroy, onStart and onStop are empty, and because they are final,
     * no subclass of this class can give them behavior.
     */
    final override fun setMediaMute(mute: Boolean) {
    }

    final override fun onResume() {
    }

    final override fun onDestroy() {
    }

    final override fun onStart() {

    }

    final override fun onStop() {

    }

    override fun shouldIntercept(view: View, scene: String): Boolean {
        CoreLog.d("ImageNativeAdAssetImpl", "onWidgetClick tag ${view.tag}")

        // A click counts when the scene's click area value is non-zero (midcardClickArea for
        // "midcard", clickArea otherwise, 0 when ui or the value is null) or when the view's tag
        // is 1000; for example, scene "midcard" with midcardClickArea 0 and tag 1000 still counts.
        val clickArea = if (scene == "midcard") {
            (adInfo.ui?.midcardClickArea ?: 0) != 0 || view.tag == 1000
        } else {
            (adInfo.ui?.clickArea ?: 0) != 0 || view.tag == 1000
        }
        if (clickArea) {
            var clickSource: Int? = null
            // Scenes other than these three leave clickSource null.
            when (scene) {
                "midcard" -> clickSource = 7
                "recall_button" -> clickSource = 27
                "time_line_container" -> clickSource = 46
            }
            // Only the "time_line_container" scene (source 46) asks for replay and passes
            // fromTimeline 1; every other scene passes null.
            val needReplay = clickSource == 46
            // The launcher's return value is written to LandingPageRecordUtil.landingPageType, so
            // each intercepted click overwrites the recorded page type.
            LandingPageRecordUtil.landingPageType = AdActivityLauncher.startLpPageActivity(
                view.context,
                adInfo,
                clickSource,
                supportLandingVideoTop = adInfo.ui?.supportLandingVideoTop == 1,
                fromTimeline = if (needReplay) 1 else null,
                needReplay = needReplay,
                adLoader = adLoader,
                needAnimation = adParams?.getString("need_animation", ""),
                sceneId = adParams?.getString("sceneId", ""),
                nativieTemplate = cacheLazy.value
            )
            // True means the landing page was launched for this click; false means the click area
            // check failed and nothing was opened.
            return true
        }
        return false
    }

    override fun getADType(): NativeAdType {
        // adPosId is compared as a string against fixed ids, and the first match wins.
        if (adPosId == "100011") {
            return NativeAdType.BOTTOM_RIGHT_FLOAT_IMAGE_AD
        } else if (adPosId == "6326862585576556599") {
            return NativeAdType.IMAGE_LIST
        } else if (adPosId == "210") {
            return NativeAdType.IMAGE_MIDDLE
        } else if (adPosId == "184") { //图片小卡
            return NativeAdType.IMAGE_SMALL
        } else if (adPosId == "100004") {  //图片板块 大卡
            return NativeAdType.CYCLIC_BANNER_BIG
        } else if (adPosId == "100005") {  //图片系列板块 小卡
            return NativeAdType.CYCLIC_BANNER_SMALL
        } else if (adPosId == "100033") {  //有声长图
            return NativeAdType.PODCAST_LONG_IMG
        } else if (adPosId == "100039") {  //超级蒙层激励小卡
            return NativeAdType.SUPER_MASK_SMALL_TYPE
        } else if ( adPosId == "100027"){ //超级蒙层激励图片大卡
            return NativeAdType.SUPER_MASK_IMAGE_TYPE
        } else if ( adPosId == "100050"){ //宽蒙层激励图片大卡
            return NativeAdType.WIDE_MASK_IMAGE_TYPE
        } else if ( adPosId == "100051"){ //宽蒙层激励视频大卡
            return NativeAdType.WIDE_MASK_VIDEO_TYPE
        } else {
            // Any other position id falls back on isPreload: true gives IMAGE_LANDSCAPE and false
            // gives IMAGE_PORTRAIT.
            return if (isPreload) {
                NativeAdType.IMAGE_LANDSCAPE
            } else {
                NativeAdType.IMAGE_PORTRAIT
            }
        }
    }

    final override fun getImageList(): ArrayList<AdImage> {
        val imageList = ArrayList<AdImage>()

        // Only IMAGE_LIST reads the multi-image field imgS; every other type reads the single img
        // field.
        if (getADType() == NativeAdType.IMAGE_LIST) {
            // imgS is split on "|", so "a.jpg|b.jpg" yields two entries in that order, each with
            // width and height 0.
            adInfo.ui?.imgS?.also { imgS ->
                imgS.split("|").forEach {
                    var path = FileUtils.getImageCachePathFromContext(it) // 看下缓存中是否有该文件
                    // When no cached file exists the raw value is used as it is, and the emptiness
                    // check below then drops an empty result.
                    if (!path.fileExists()) {
                        path = it
                    }
                    if (path.isNotEmpty()) {
                        imageList.add(
                            AdImage(0, 0, path, null, adInfo.ui?.imgType ?: 1)
                        )
                    }
                }
            }
        } else {
            // A null ui or img is looked up as an empty string.
            var adImgPath = FileUtils.getImageCachePathFromContext(adInfo.ui?.img ?: "")
            if (!adImgPath.fileExists()) {
                adImgPath = adInfo.ui?.img ?: ""
            }
            // The single image carries adWidth and adHeight, and imgType defaults to 1 when it is
            // missing.
            if (adImgPath.isNotEmpty()) {
                imageList.add(AdImage(adWidth, adHeight, adImgPath, null, adInfo.ui?.imgType ?: 1))
            }
        }

        return imageList
    }
}
