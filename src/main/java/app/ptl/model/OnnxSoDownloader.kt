/*
 * Provides one shared downloader for the ONNX native library archive, built on SoDownloadBase. The
 * companion lazily parses a JSON config from ConfigManager2 into an OnnxSoFileInfo that carries
 * separate 32-bit and 64-bit archive URLs and checksums. It then picks one pair by the ROM build
 * info to form a LocalModelInfo under onnx_libs or onnx_libs_64. startDownload runs loadOrDownload
 * with that LocalModelInfo on a TaskExecutor task. It reports success with the local folder path
 * or failure with a numeric code. Both the config and the ABI choice are fixed once the lazies are
 * first read.
 */
package app.ptl.model

import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import org.json.JSONObject
import java.io.File

class OnnxSoDownloader : SoDownloadBase() {

    /**
     * downloaded keeps the result of the latest finished attempt, and downloading rejects
     * overlapping calls to startDownload.
     */
    private var downloaded = false
    private var downloading = false

    val isDownloaded: Boolean
        get() = downloaded

    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        // Failure code 0 means a task is still pending and nothing is queued, while code 1 below
        // means loadOrDownload returned false.
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute {
            // This is reset before the attempt, so isDownloaded reads false while a retry is in
            // progress.
            downloaded = false
            if (loadOrDownload(localInfo())) {
                downloaded = true
            }
            if (downloaded) {
                downloadListener.onDownloadSuccess(localInfo().path)
            } else {
                downloadListener.onDownloadFailed(1)
            }
            // The flag is cleared after the listener returns, so starting again from inside a
            // callback yields code 0.
            downloading = false
        }
        // True only confirms that the task was queued, and the result arrives through the
        // listener.
        return true
    }

    companion object {
        @Volatile
        private var instance: OnnxSoDownloader? = null

        private val defaultUrl = ""
        private val defaultUrl64 = ""
        /**
         * Separate roots for each ABI keep the 32-bit and 64-bit libraries in different
         * directories, each with its own versioned subfolders.
         */
        private val libDir64: File = File(AppState.getContext().filesDir, "onnx_libs_64")
        private val libDir: File = File(AppState.getContext().filesDir, "onnx_libs")

        @JvmStatic
        fun getInstance(): OnnxSoDownloader {
            // Double-checked locking on the @Volatile field makes every caller share at most one
            // instance.
            if (instance == null) {
                synchronized(OnnxSoDownloader::class.java) {
                    if (instance == null) {
                        instance = OnnxSoDownloader()
                    }
                }
            }
            return instance ?: OnnxSoDownloader()
        }


        private val infoLazy: Lazy<OnnxSoFileInfo> = lazy {

            val json = ConfigManager2.getInstance().getString(KGConfigKeys.onnx_lib_url_info)

            var url = ""
            var zipMd5 = ""
            var url64 = ""
            var zipMd5_64 = ""
            var version = 0

            // 配置为 null 时不解析，直接使用兜底值
            if (json != null) {
                // A null config skips parsing and keeps the empty and zero defaults, while an
                // empty string is replaced by the built-in JSON, which names both ABI archives and
                // version 1.
                val validJson = if (json.isEmpty()) {
                    "{\"version\":1,\"url\":\"https://cdn.example/porch_lite/libonnx_jni_32.zip\",\"zipMd5\":\"b4885988cd6ce871661547ddfabda55b\",\"url64\":\"https://cdn.example/porch_lite/libonnx_jni_64.zip\",\"zipMd5_64\":\"9f3eb22435e14e9e75308f775f5ec150\"}"
                } else {
                    json
                }

                // A malformed string throws in the JSONObject constructor before any field is set,
                // so every value keeps its default, and the catch logs only a fixed message
                // without the exception.
                try {
                    val optJson = JSONObject(validJson)
                    url = optJson.optString("url")
                    zipMd5 = optJson.optString("zipMd5")
                    url64 = optJson.optString("url64")
                    zipMd5_64 = optJson.optString("zipMd5_64")
                    version = optJson.optInt("version")
                    DebugLog.logDebugPair("OnnxSoDownload", "json:" + optJson)
                } catch (e: Exception) {
                    DebugLog.logDebugPair("OnnxSoDownload", "ptl skdUrl json parse failed")
                }
            }
            
            // Empty URLs fall back to the companion defaults, one for each ABI.
            val finalUrl = if (url.isEmpty()) defaultUrl else url
            val finalUrl64 = if (url64.isEmpty()) defaultUrl64 else url64
            val finalZipMd5 = if (zipMd5.isEmpty()) "" else zipMd5
            val finalZipMd5_64 = if (zipMd5_64.isEmpty()) "" else zipMd5_64
            
            OnnxSoFileInfo(
                url = finalUrl,
                zipMd5 = finalZipMd5,
                url64 = finalUrl64,
                zipMd5_64 = finalZipMd5_64,
                version = version
            )
        }

        /**
         * With version 1, a device that reports armeabi-v7a gets filesDir/onnx_libs/v_1 with url
         * and zipMd5, and any other report, including an unexpected value, gets
         * filesDir/onnx_libs_64/v_1 with url64 and zipMd5_64.
         */
        private val localInfoLazy: Lazy<LocalModelInfo> = lazy {
            // armeabi-v7a 使用 32 位库，其余使用 64 位库
            if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) {
                LocalModelInfo(
                    path = File(libDir.absolutePath, "v_${infoLazy.value.version}").absolutePath,
                    assetFile = infoLazy.value.url,
                    assetMD5 = infoLazy.value.zipMd5
                )
            } else {
                LocalModelInfo(
                    path = File(libDir64.absolutePath, "v_${infoLazy.value.version}").absolutePath,
                    assetFile = infoLazy.value.url64,
                    assetMD5 = infoLazy.value.zipMd5_64
                )
            }
        }

        private fun localInfo(): LocalModelInfo = localInfoLazy.value
    }

    /**
     * Holds both ABI variants so the choice can be made after parsing, and the single version
     * number serves both variants.
     */
    data class OnnxSoFileInfo(
        val url: String,
        val zipMd5: String,
        val url64: String,
        val zipMd5_64: String,
        val version: Int
    )
}
