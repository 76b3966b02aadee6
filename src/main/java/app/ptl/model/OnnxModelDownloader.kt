/*
 * Provides one shared downloader for an ONNX model archive, built on SoDownloadBase. The companion
 * lazily reads a JSON description from ConfigManager2 and turns it into a ModelFileInfo. From that
 * it derives a LocalModelInfo whose path is a versioned folder under onnx_model in the app files
 * directory. startDownload passes that LocalModelInfo to loadOrDownload on a TaskExecutor task and
 * reports the outcome to the listener, while getModelFile joins the same folder with the
 * configured model name. Both lazies are computed once, on first use, so their values stay fixed
 * for the rest of the process.
 */
package app.ptl.model

import android.util.Log
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import ixvezo.Logger2
import org.json.JSONObject
import java.io.File

class OnnxModelDownloader : SoDownloadBase() {

    /**
     * downloaded holds the result of the latest finished attempt, and downloading makes a second
     * startDownload fail fast while a task is pending.
     */
    private var downloaded = false
    private var downloading = false

    /**
     * 本地模型文件
     */
    fun getModelFile(): File {
        // With the built-in JSON, version 1 and modelName oonxModel1108.onnx give
        // filesDir/onnx_model/v_1/oonxModel1108.onnx.
        return File(localInfo().path, modelInfo().modelName)
    }

    val isDownloaded: Boolean
        get() = downloaded

    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        // Failure code 0 means a task is already pending and no work is queued, while code 1 below
        // means the task ran and loadOrDownload returned false.
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute {
            // This is reset first, so isDownloaded reads false during a retry until the new
            // attempt succeeds.
            downloaded = false

            if (loadOrDownload(localInfo())) {
                downloaded = true
            }
            if (downloaded) {
                downloadListener.onDownloadSuccess(localInfo().path)
            } else {
                downloadListener.onDownloadFailed(1)
            }
            // The flag is cleared only after the listener returns, so a listener that calls
            // startDownload from its own callback receives code 0.
            downloading = false
        }
        // True means the task was queued, not that the download succeeded.
        return true
    }

    companion object {
        @Volatile
        private var instance: OnnxModelDownloader? = null

        private val modelUrl = ""
        /** 模型资源的基础地址 */
        private val modelDir: File = File(AppState.getContext().filesDir, "onnx_model")

        @JvmStatic
        fun getInstance(): OnnxModelDownloader {
            // Double-checked locking on the @Volatile field creates at most one instance, and the
            // lock is taken only while instance is still null.
            if (instance == null) {
                synchronized(OnnxModelDownloader::class.java) {
                    if (instance == null) {
                        instance = OnnxModelDownloader()
                    }
                }
            }
            return instance ?: OnnxModelDownloader()
        }

        /** 模型文件信息 */
        private val defaultInfo: Lazy<ModelFileInfo> = lazy {

            val json = ConfigManager2.getInstance().getString(KGConfigKeys.onnx_model_file_url_info)

            var modelUrl = ""
            var zipMd5 = ""
            var version = 0
            var modelName = ""

            // 配置为 null 时不解析，直接使用兜底值
            if (json != null) {
                // A null config skips parsing and leaves every value at its empty or zero default,
                // while an empty string is replaced by the built-in JSON so that a version,
                // archive and model name are still known.
                val validJson = if (json.isEmpty()) {
                    "{\"model_url\":\"https://cdn.example/porch_lite/oonxModel1108.zip\",\"zipMd5\":\"cceaa7e49e5c280db2aeba53389821a3\",\"version\":1,\"modelName\":\"oonxModel1108.onnx\"}"
                } else {
                    json
                }

                // Missing keys give empty text or 0 from optString and optInt instead of throwing,
                // and a malformed string throws in the JSONObject constructor, which leaves all
                // four values at their defaults.
                try {
                    val jsonObj = JSONObject(validJson)
                    modelUrl = jsonObj.optString("model_url")
                    zipMd5 = jsonObj.optString("zipMd5")
                    version = jsonObj.optInt("version")
                    modelName = jsonObj.optString("modelName")
                    DebugLog.logDebugPair("OnnxModelFileDownload","json:$jsonObj")
                } catch (e: java.lang.Exception) {
                    Logger2.logForce("OnnxModelFileDownload", "modelUrl e:" + Log.getStackTraceString(e))
                }
            }
            
            // An empty URL from the config falls back to the companion-level modelUrl.
            val finalModelUrl = if (modelUrl.isEmpty()) OnnxModelDownloader.modelUrl else modelUrl
            val finalZipMd5 = if (zipMd5.isEmpty()) "" else zipMd5
            
            ModelFileInfo(
                url = finalModelUrl,
                md5 = finalZipMd5,
                version = version,
                modelName = modelName
            )
        }

        /** 本地模型文件信息 */
        private val localInfo: Lazy<LocalModelInfo> = lazy {
            // The version picks the folder, so each configured version gets its own directory, and
            // the URL and MD5 become the asset source and checksum handed to loadOrDownload.
            LocalModelInfo(
                path = File(modelDir.absolutePath, "v_${defaultInfo.value.version}").absolutePath,
                assetFile = defaultInfo.value.url,
                assetMD5 = defaultInfo.value.md5
            )
        }

        private fun localInfo(): LocalModelInfo = localInfo.value

        private fun modelInfo(): ModelFileInfo = defaultInfo.value
    }

    /** 模型文件信息 */
    data class ModelFileInfo(
        val url: String,
        val md5: String,
        val version: Int,
        val modelName: String
    )

}
