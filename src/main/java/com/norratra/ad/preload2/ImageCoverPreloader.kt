/*
 * Preloads an ad's image cover through ImageLoader when the position's config allows it, and
 * reports the outcome as an "image_preload" event through AttaReportManager. Each url it starts is
 * recorded in pendingPreloads under its coverKey before the download begins.
 */
package com.norratra.ad.preload2

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadListener3
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap

object ImageCoverPreloader {

    private const val TAG = "MADRewardVideoAdAdapter"

    @JvmField
    val pendingPreloads = ConcurrentHashMap<Int, HashSet<String>>()

    @JvmStatic
    fun preloadImageCover(coverKey: Int, currentAdInfo: AdInfo?, coverUrl: String?) {
        // A missing ad info returns without logging or reporting. An empty or null url logs and
        // returns without reporting.
        if (currentAdInfo == null) return
        if (coverUrl.isNullOrEmpty()) {
            CoreLog.logInfo(
                TAG,
                "image cover is null, dismiss cover preload"
            )
            return
        }
        val isPreload: Boolean = PosConfigManager.isImageCoverPreload(currentAdInfo.posId)
        if (!isPreload) {
            CoreLog.logInfo(TAG, "image cover preload strategy false")
            // With preload turned off, the event is still sent as a success, with cost 0 and size
            // 1.
            reportPreload(currentAdInfo, 0L, 1L, true)
            return
        }
        pendingPreloads.getOrPut(coverKey) { HashSet() }.add(coverUrl)
        val request = ImageLoader.createImageRequest(coverUrl)

        CoreLog.logInfo(TAG, "start preload image cover")
        ImageLoader.getInstance(AdSdkCore.getAppContext()).download(request,request.url,
            object : DownloadListener3 {
                override fun onPartialDownloadCompleted(downloaded: Long, index: Int, total: Long) {
                }
                // Progress and cancel are ignored. Completion passes the cached size ImageLoader
                // gives for the url as the first number, and failure reports zeros with success
                // false.
                override fun onCompleted() {
                    val size = ImageLoader.getCachedSize(request.url)
                    reportPreload(currentAdInfo, size, 0L, true)
                }

                override fun onFailed(error: DownloadError) {
                    reportPreload(currentAdInfo, 0L, 0L, false)
                }

                override fun onCanceled() {
                }
            })
    }

    @JvmStatic
    fun reportPreload(adInfo: AdInfo, cost: Long, size: Long, success: Boolean) {
        // cost goes out as value, size as extraValue and success as flag. For example, cost 0,
        // size 1 and true becomes value 0, extraValue 1 and flag true.
        AttaReportManager.reportWithDefaults(
            "image_preload",
            adInfo,
            flag = success,
            extraValue = size,
            value = cost
        )
    }
}
