/*
 * Provides one shared downloader for a PTL model archive, built on SoDownloadBase. The companion
 * lazily parses a JSON config from ConfigManager2 into a ModelFileInfo and fills an empty URL or
 * MD5 from built-in values. It then derives a LocalModelInfo whose path is a versioned folder
 * under ptl_model. startDownload hands that LocalModelInfo to loadOrDownload on a TaskExecutor
 * task and reports the outcome to the listener. getModelFile points to the model file inside the
 * same folder.
 */
package app.ptl.model

import android.util.Log
import app.context2.AppState
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.utils.TaskExecutor
import ixvezo.Logger2
import org.json.JSONObject
import java.io.File

class PtlModelDownloader : SoDownloadBase() {

    /**
     * downloaded records the latest finished result, and downloading guards against overlapping
     * runs of startDownload.
     */
    private var downloaded = false
    private var downloading = false

    /**
     * 本地模型文件
     */
    fun getModelFile(): File {
        // With the built-in JSON, version 1 and model1.pt resolve to
        // filesDir/ptl_model/v_1/model1.pt.
        return File(localInfo().path, modelInfo().modelName)
    }

    val isDownloaded: Boolean
        get() = downloaded

    fun startDownload(downloadListener: ISoDownloadListener): Boolean {
        // Code 0 marks a call rejected because a task is pending, and code 1 marks a run in which
        // loadOrDownload returned false.
        if (downloading) {
            downloadListener.onDownloadFailed(0)
            return false
        }
        downloading = true
        TaskExecutor.execute {
            // This is reset so that isDownloaded stays false until this attempt succeeds.
            downloaded = false
            if (loadOrDownload(localInfo())) {
                downloaded = true
            }
            if (downloaded) {
                downloadListener.onDownloadSuccess(localInfo().path)
            } else {
                downloadListener.onDownloadFailed(1)
            }
            // The flag is cleared after the callback, so a restart from inside the listener is
            // rejected with code 0.
            downloading = false
        }
        // True only means the work was queued.
        return true
    }

    companion object {
        @Volatile
        private var instance: PtlModelDownloader? = null

        private val modelUrl = "https://cdn.example/porch_lite/model.zip"
        /** 模型资源的基础地址 */
        private val modelDir: File = File(AppState.getContext().filesDir, "ptl_model")

        @JvmStatic
        fun getInstance(): PtlModelDownloader {
            // Double-checked locking on the @Volatile field yields at most one shared instance.
            if (instance == null) {
                synchronized(PtlModelDownloader::class.java) {
                    if (instance == null) {
                        instance = PtlModelDownloader()
                    }
                }
            }
            return instance ?: PtlModelDownloader()
        }

        /** 模型文件信息 */
        private val defaultInfo: Lazy<ModelFileInfo> = lazy {
            val json = ConfigManager2.getInstance().getString(KGConfigKeys.ptl_model_file_url_info)

            var modelUrl = ""
            var zipMd5 = ""
            var version = 0
            var modelName = ""

            // 配置为 null 时不解析，直接使用兜底值
            if (json != null) {
                // A null config skips parsing, while an empty string uses the built-in JSON with
                // version 1 and model1.pt.
                val validJson = if (json.isEmpty()) {
                    "{\"model_url\":\"https://cdn.example/porch_lite/model.zip\",\"zipMd5\":\"c49d4c9243f756c372d3630c57844b87\",\"version\":1,\"modelName\":\"model1.pt\"}"
                } else {
                    json
                }

                // A malformed string fails in the JSONObject constructor and leaves all four
                // values at their defaults, and the stack trace is logged through logForce.
                try {
                    val jsonObj = JSONObject(validJson)
                    modelUrl = jsonObj.optString("model_url")
                    zipMd5 = jsonObj.optString("zipMd5")
                    version = jsonObj.optInt("version")
                    modelName = jsonObj.optString("modelName")
                } catch (e: java.lang.Exception) {
                    Logger2.logForce("ModelFileDownload", "modelUrl e:" + Log.getStackTraceString(e))
                }
            }
            
            // The URL and MD5 fallbacks match the built-in JSON, so a null config still yields an
            // archive and checksum, but version stays 0 and modelName stays empty.
            val finalModelUrl = if (modelUrl.isEmpty()) PtlModelDownloader.modelUrl else modelUrl
            val finalZipMd5 = if (zipMd5.isEmpty()) "c49d4c9243f756c372d3630c57844b87" else zipMd5
            
            ModelFileInfo(
                url = finalModelUrl,
                md5 = finalZipMd5,
                version = version,
                modelName = modelName
            )
        }

        /** 本地模型文件信息 */
        private val localInfo: Lazy<LocalModelInfo> = lazy {
            // The version picks the folder, so a null config uses filesDir/ptl_model/v_0 and
            // version 1 uses v_1.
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
