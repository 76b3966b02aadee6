/*
 * Downloads and looks up the resource packages behind a small set of keys, each of which is first
 * mapped to a DownloadConfig. downloadByConfig reuses a package already on disk when its model
 * reports itself available; otherwise it starts ResDownloader and reports start, progress, failure
 * or success to the caller's ResCallback. After a download finishes, the files on disk are checked
 * again, and the outcome is reported asynchronously as a trace event. The lookup methods rebuild
 * their result from disk on every call and keep no state between calls.
 */
package com.zaltatro.android.app.eq.downloader

import android.text.TextUtils
import app.stats.EasyTraceReporter
import app.context2.AppState
import app.eq.download.DownloadResInfo
import app.logging.Logger2
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.eq.accompany.AccompanyLocalHelper
import com.zaltatro.android.app.eq.entity.ViperEffectUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask

object EQDownloader {

    private val easyTraceEvent = EasyTraceEvent(
        13830,
        "伴唱",
        "统计",
        "模型下载"
    )

    @JvmStatic
    fun downloadByKey(key: String, resCallback: ResCallback?) {
        val downloadConfig = getDownloadConfig(key)
        // An unknown key yields a config with an empty URL, so the call returns here and no
        // callback fires at all.
        if (TextUtils.isEmpty(downloadConfig?.url)) {
            return
        }
        //如果资源存在则直接返回
        downloadByConfig(downloadConfig!!, resCallback)
    }

    @JvmStatic
    fun downloadByConfig(downloadConfig: DownloadConfig, resCallback: ResCallback?) {
        val downloadUrl = downloadConfig.url

        // With a null save dir the default location is checked, which is the same place the later
        // success check in onSuccess looks.
        val localDownloadResInfo = buildDownloadResInfo(downloadConfig, null)
        // A package found on disk but not available falls through to a fresh download.
        if (localDownloadResInfo?.resInfo?.isAvailable() == true) {
            Logger2.info("eq_res_download", "本地 zip 资源存在: url $downloadUrl")
            resCallback?.onDownloadSuccess(downloadUrl, localDownloadResInfo)
            return
        }

        ResDownloader.download(
            AppState.getContext(),
            downloadUrl,
            null,
            downloadConfig.isByUser,
            false,
            object : ResDownloader.DownloadCallback {
                override fun onDownloadStart(url: String?) {
                    Logger2.info(
                        "eq_res_download",
                        "开始下载 :  url: $url , downloadResInfo: " + localDownloadResInfo.toString()
                    )
                    resCallback?.onDownloadStart2(url)
                }

                override fun onDownloadFail(url: String?, error: Int, msg: String?) {
                    Logger2.warn(
                        "eq_res_download",
                        "下载错误 : url: $url , error: $error, msg: $msg"
                    )
                    // The info passed here comes from the check made before downloading, so it is
                    // null when nothing was on disk.
                    resCallback?.onDownloadError(url, localDownloadResInfo)
                }

                override fun onSuccess(url: String?) {
                    if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
                        "eq_res_download",
                        "onSuccess : url $url"
                    )
                    // The package is read from disk again rather than trusting the callback, so a
                    // finished download whose files fail the check is turned into onDownloadError.
                    val newLocalDownloadResInfo =
                        buildDownloadResInfo(downloadConfig)

                    val checkCanUse =
                        newLocalDownloadResInfo?.resInfo?.isAvailable()
                    val isSuccess = checkCanUse == true
                    if (isSuccess) {
                        Logger2.info(
                            "eq_res_download",
                            "下载成功 :  url: $url , downloadResInfo: $newLocalDownloadResInfo"
                        )
                        resCallback?.onDownloadSuccess(
                            url,
                            newLocalDownloadResInfo!!
                        )
                    } else {
                        Logger2.error(
                            "eq_res_download", "下载错误 : url: $url , checkCanUse $checkCanUse, downloadResInfo: $newLocalDownloadResInfo"
                        )
                        resCallback?.onDownloadError(url, newLocalDownloadResInfo)
                    }

                    // Only this path is reported. Failures that arrive through onDownloadFail send
                    // no trace event.
                    reportResultAsync(isSuccess, url ?: "")
                }

                override fun onProgress(url: String?, progress: Int) {
                    resCallback?.onDownloadProgress(url, progress, )
                }
            }
        )
    }

    @JvmStatic
    fun getDownloadConfig(key: String): DownloadConfig? =
        when (key) {
            "A16" -> {
                // The fallback URL applies when the config key has no value, and a null result
                // becomes an empty string.
                val pagZipUrl = ViperEffectUtils.getConfigUrl(
                    KGConfigKeysBase.eqSpatial3dPagZipUrl,
                    "https://resources.example/f271fb929d0db9bcb2f055a845905e2e.zip"
                )
                DownloadConfig(key, pagZipUrl ?: "")

            }

            "key_download_accompany_model" -> {
                DownloadConfig(
                    key,
                    AccompanyLocalHelper.getCachedModelUrl() ?: ""
                )
            }

            else -> {
                DownloadConfig(key, "")
            }
        }

    @JvmStatic
    private fun buildDownloadResInfo(
        downloadConfig: DownloadConfig,
        saveDir: String? = null
    ): DownloadResInfo? {
        val key = downloadConfig.key
        val url = downloadConfig.url
        val downloadTask = DownloadTask2(url)
        if (!TextUtils.isEmpty(saveDir)) {
            downloadTask.setSaveDir(saveDir)
        }

        if (downloadTask.hasResource()) {
            val resDir = downloadTask.resDir
            return DownloadResInfo().apply {
                // Name is set to the URL and url is set to the key.
                setName(url)
                setUrl(key)
                setBasePath(resDir.absolutePath)
                // The model type is chosen by DownloadModelFactory from the config, and it shares
                // the base path of the outer info.
                this.resInfo = DownloadModelFactory.createModel(downloadConfig).apply {
                    setBasePath(resDir.absolutePath)
                }
            }
        }
        return null
    }

    @JvmStatic
    fun getDownloadResInfo(@EQDownloadKey key: String): DownloadResInfo? {
        val downloadConfig = getDownloadConfig(key) ?: return null
        val downloadResInfo = buildDownloadResInfo(downloadConfig)
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(
            "eq_res_download",
            "getDownloadResInfo: key $key, downloadResInfo $downloadResInfo"
        )
        return downloadResInfo
    }

    @JvmStatic
    fun isDownloaded(@EQDownloadKey key: String): Boolean {
        val downloadResInfo = getDownloadResInfo(key)
        return downloadResInfo?.checkCanUse() == true
    }

    private fun reportResult(isSuc: Boolean, url: String) {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(easyTraceEvent)
                .setSvar2(if (isSuc) "1" else "0")
                .setAbsSvar3(url)
        )
    }

    private fun reportResultAsync(isSuc: Boolean, url: String) {
        // When the URL is empty or null, nothing is reported. The report runs on TaskExecutor, so
        // the download callback does not wait for the trace call.
        if (TextUtils.isEmpty(url)) return
        TaskExecutor.execute { reportResult(isSuc, url) }
    }

    class DownloadConfig(
        @EQDownloadKey val key: String,
        val url: String,
        val isByUser: Boolean = false,
    )

    interface ResCallback {
        fun onDownloadStart2(url: String?)
        fun onDownloadProgress(url: String?, progress: Int)
        /**
         * downloadResInfo can be null, either when a download failed with nothing on disk or when
         * the downloaded files could not be found.
         */
        fun onDownloadError(url: String?, downloadResInfo: DownloadResInfo?)
        fun onDownloadSuccess(url: String?, downloadResInfo: DownloadResInfo)
    }
}
