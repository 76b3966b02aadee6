/*
 * Downloads vector-layout card files into the bundle directory, remembers per position which card
 * id is stored, converts splash ad data into the JSON a layout renders, and reports cache state.
 * extractCardId turns a URL into the id that names the file "<id>.card", and isVLCached,
 * downloadVLIfNeed and downloadVLFile all rely on that same path. downloadVLIfNeed reads and
 * updates cache, while downloadVLFile wraps the caller's listener to add timing reports.
 * reportVLCache uses posIds to skip positions it has already reported.
 */
package com.norratra.ad.vectorlayout

import android.webkit.ValueCallback
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

object VectorLayoutUtil {

    private val highPriorityList = listOf("2891860716803883856",
        "5357888276617270348",
        "2852370657281356734",
        "6666377482398110236",
        "184")

    /**
     * Maps a position id to the card id of the last completed download for it; downloadVLIfNeed
     * reads it to skip repeat downloads and writes it on completion.
     */
    @JvmField
    val cache = VLCache()

    /**
     * Position ids already reported by reportVLCache; a copy-on-write set lets several threads
     * read it without locking.
     */
    @JvmField
    val posIds = CopyOnWriteArraySet<String>()

    /**
     * VL缓存是否存在
     * @return true 缓存存在
     */
    fun isVLCached(vectorLayoutUrl: String): Boolean {
        if (vectorLayoutUrl.isEmpty()) {
            return false
        }
        // Only existence is checked: "x/abc.card" looks for abc.card in the bundle directory,
        // whatever id cache holds for any position.
        val cardId = extractCardId(vectorLayoutUrl)
        val file = File("${FileUtils2.getVlBundleDir()}$cardId.card")
        return file.exists()
    }

    fun downloadVL(url: String, posId: String) {
        // Starts a download without a callback and discards whether one was needed.
        downloadVLIfNeed(url, posId)
    }

    /**
     * 下载VL文件
     * @return true - 需要下载
     */
    fun downloadVLIfNeed(url: String?, posId: String, callback: ValueCallback<Boolean>? = null):
        Boolean {
        if (url.isNullOrEmpty()) {
            // With no URL the callback gets false and nothing is downloaded.
            callback?.onReceiveValue(false)
            return false
        }
        val newId = extractCardId(url)
        val oldId = cache.getString(posId, "")
        // The path uses the stored id, not the new one, so both the check below and the later
        // delete act on the previously downloaded file.
        val file = File("${FileUtils2.getVlBundleDir()}$oldId.card")
        //缓存存在且id相同，直接返回已有文件
        if (newId == oldId && file.exists()) {
            callback?.onReceiveValue(true)
            return false
        }
        //下载
        CoreLog.logInfo("VLUtil", "downloadVL $url ")
        // Only completion is acted on; after a failure or cancel the callback is never called and
        // cache keeps the old id.
        downloadVLFile(newId, url, object : DownloadListener2 {

            override fun onCanceled() {

            }

            override fun onConnected(size: Long, resumable: Boolean, acceptRanges: Boolean) {

            }

            override fun onConnecting() {

            }

            override fun onPartialDownloadCompleted(offset: Long, index: Int, size: Long) {

            }

            override fun onPaused() {

            }

            override fun onStarted() {

            }

            override fun onProgress(downloaded: Long, total: Long, percent: Int) {

            }

            override fun onCompleted() {
                CoreLog.logInfo("VLUtil", "downloadVLIfNeed onCompleted $url ")
                cache.putString(posId, newId)
                callback?.onReceiveValue(true)
                // Equal ids mean the file was missing and the new download has that same path, so
                // deleting it would remove the fresh file; a different id means the old file is
                // stale.
                if (newId != oldId) {
                    TaskExecutor2.runOnIoExecutor {
                        file.delete()
                    }
                }

            }

            override fun onFailed(error: DownloadError) {

            }

        })
        return true
    }

    /**
     * Builds {"adinfo": {base, ui, customParam, entryPosId}, "skiptext"}; absent base, ui or
     * customParam become empty objects, and an exception is logged and returns the result without
     * adinfo.
     */
    fun convertSplashAdToVLData(adData: AdInfo): JSONObject {
        val result = JSONObject()

        try {
            val adinfo = JSONObject()
            adinfo.put("base", (adData.base)?.run { JSONObject(JsonUtils2.toJson6(this)) }
                ?: JSONObject())
            adinfo.put("ui", (adData.ui)?.run {
                JSONObject(JsonUtils2.toJson6(this)).apply {
                    // The ui's video value is also copied under the key video_url.
                    adData.ui?.video?.run {
                        put("video_url", this)
                    }
                }
            } ?: JSONObject())
            // A blank customParam becomes an empty object; text that is not valid JSON throws and
            // is caught below.
            adinfo.put("customParam", (adData.customParam)?.takeIf { it.isNotBlank() }
                ?.run { JSONObject(this) } ?: JSONObject()
            )
            adinfo.put("entryPosId", adData.entryPosId)
            result.put("adinfo", adinfo)
            result.put("skiptext", "跳过")
        } catch (t: Throwable) {
            CoreLog.logException("VLUtil", "convertSplashAdBeanToVLData error", t)
        }
        return result
    }

    fun isPreview(vectorLayoutUrl: String?): Boolean {
        // A null URL counts as not a preview.
        return vectorLayoutUrl?.contains("previewID") ?: false
    }

    fun downloadVLFile(vlFileName: String, vectorLayoutUrl: String, listener: DownloadListener2?) {
        // Reset in onStarted, so the reported cost counts from the actual start once that event
        // fires; downloadedBytes keeps the last progress value.
        var startTime = System.currentTimeMillis()
        var downloadedBytes = 0L

        // Saved as "<id>.card" in the bundle directory, the same path isVLCached and
        // downloadVLIfNeed look for.
        val tempFileName = "$vlFileName.card"
        val downloadInfo = DownloadInfo3(
            File(FileUtils2.getVlBundleDir()),
            tempFileName,
            vectorLayoutUrl,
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
        // Every event goes to the optional listener first; completion and failure then add a
        // sampled vl_download report with link, time and bytes.
        ImageLoader.getInstance(AdSdkCore.getContext()).download(
            downloadInfo,
            vectorLayoutUrl,
            object : DownloadListener2 {
                override fun onCanceled() {
                    CoreLog.debug("VLUtil", "onCanceled")
                    listener?.onCanceled()
                }

                override fun onConnected(size: Long, resumable: Boolean, acceptRanges: Boolean) {
                    listener?.onConnected(size, resumable, acceptRanges)
                }

                override fun onConnecting() {
                    listener?.onConnecting()
                }

                override fun onPartialDownloadCompleted(offset: Long, index: Int, size: Long) {
                    listener?.onPartialDownloadCompleted(offset, index, size)

                }

                override fun onPaused() {
                    listener?.onPaused()
                }

                override fun onStarted() {
                    listener?.onStarted()
                    startTime = System.currentTimeMillis()
                }

                override fun onProgress(downloaded: Long, total: Long, percent: Int) {
                    listener?.onProgress(downloaded, total, percent)
                    downloadedBytes = downloaded
                }

                override fun onCompleted() {
                    listener?.onCompleted()
                    ErrorReporter.reportWithSampling {
                        PerformanceInfo("vl_download").apply{
                            setResLink(vectorLayoutUrl)
                            setICostTime(
                                System.currentTimeMillis() - startTime
                            )
                            setResult(1)
                            setDownBytes(
                                downloadedBytes
                            )
                        }
                    }
                }


                override fun onFailed(error: DownloadError) {
                    listener?.onFailed(error)
                    ErrorReporter.reportWithSampling {
                        PerformanceInfo("vl_download").apply {
                            setResLink(vectorLayoutUrl)
                            setICostTime(
                                System.currentTimeMillis() - startTime
                            )
                            setResult(0)
                            setDownBytes(
                                downloadedBytes
                            )
                            setErrorCode(error?.errorCode)
                        }
                    }
                    LogHelper.appendAndLog(StringBuilder("onFailed "), error?.message, "VLUtil")
                }
            }

        )

    }

    /**
     * For example "a/b/abc.card" gives "abc.card" and then "abc"; when the URL has no "/" or no
     * ".card", that step keeps the string whole.
     */
    fun extractCardId(vectorLayoutUrl: String): String {
        return vectorLayoutUrl.substringAfterLast("/")
            .substringBefore(".card")
    }

    fun reportVLCache(posId: String) {
        // A position already in posIds is not reported again.
        if (posIds.contains(posId)) {
            CoreLog.debug("VLUtil", "${posId} already report")
            return
        }
        val posConfig = PosConfigManager.getPosConfig(posId)
        val vectorLayoutUrl = posConfig?.vectorLayoutUrl
        if (vectorLayoutUrl.isNullOrBlank()) {
            return
        }
        // The position is marked only after a URL is found, so one without a configured URL is
        // checked again on later calls.
        posIds.add(posId)
        // code is "1" when the card file exists and "0" otherwise, with the URL sent as extra.
        AttaReportManager.reportWithDefaults(
            "vlcache",
            null,
            placementId = posId,
            code = if (isVLCached(vectorLayoutUrl)) "1" else "0",
            extra = vectorLayoutUrl
        )
    }
}
