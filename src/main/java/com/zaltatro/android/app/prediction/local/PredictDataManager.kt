/*
 * Keeps a local folder of prediction data in step with a remote config that gives a zip URL and
 * that zip's MD5. The companion reads the config once and maps the URL to a subfolder of
 * filesDir/prediction named by the URL's hashCode. It also exposes two JSON files inside that
 * subfolder. runOnSuccess checks the subfolder against its "config" manifest of per-file MD5s. If
 * the check fails, it downloads the zip, checks the zip's MD5, unzips it and checks the manifest
 * again, then prunes every other entry under the prediction folder.
 */
package com.zaltatro.android.app.prediction.local

import android.text.TextUtils
import android.util.Log
import app.context2.AppState
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.UnZip
import org.json.JSONObject
import prediction.PredictionConfig
import prediction2.PredictionReporter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class PredictDataManager {

    companion object {
        /**
         * Built from the app context when the companion is first used, so AppState must already
         * hold a context by then.
         */
        private val predictionDir =
            File(AppState.getContext().filesDir, "prediction")

        // 从远程配置中解析下载地址与 zip 包的 MD5，解析失败时为 null
        private val configLazy: Lazy<DownloadConfig?> = lazy {
            var downloadConfig: DownloadConfig? = null
            val remoteData: String? = PredictionConfig.remoteData
            if (DebugLog.isDebug) {
                DebugLog.log("PredictDataDownload", "remote_data = $remoteData")
            }
            try {
                if (!TextUtils.isEmpty(remoteData)) {
                    remoteData?.let {
                        val json = JSONObject(it)
                        val url = json.optString("url")
                        val zipMd5 = json.optString("zipMd5")
                        if (DebugLog.isDebug) {
                            DebugLog.log("PredictDataDownload", "url = $url zipMd5 = $zipMd5")
                        }
                        // optString gives an empty string for a missing key, so both keys must be
                        // present and non-empty, or the config stays null.
                        if (url.isNotEmpty() && zipMd5.isNotEmpty()) {
                            downloadConfig = DownloadConfig(url, zipMd5)
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.e("PredictDataDownload", "downloadURL e:" + Log.getStackTraceString(e))
            }

            downloadConfig
        }

        /**
         * Lazy keeps whatever the first read produced, null included, so a remote config that
         * appears later is not picked up in this process.
         */
        private fun currentConfig(): DownloadConfig? {
            return configLazy.value
        }

        // 以下载地址的 hashCode 作为子目录名
        private fun getCacheFile(parent: File, downloadUrl: String): File {
            // hashCode can be negative, giving a name such as "-42", and two different URLs can
            // map to the same folder.
            return File(parent, downloadUrl.hashCode().toString())
        }

        /**
         * 当前配置对应目录下的 page_opened.json，无配置时为 null
         */
        fun getPageOpenedFile(): File? {
            val config = currentConfig() ?: return null
            val cacheDir = getCacheFile(predictionDir, config.downloadUrl)
            return File(cacheDir, "page_opened.json")
        }

        /**
         * 当前配置对应目录下的 view_clicked.json，无配置时为 null
         */
        fun getViewClickedFile(): File? {
            val config = currentConfig() ?: return null
            val cacheDir = getCacheFile(predictionDir, config.downloadUrl)
            return File(cacheDir, "view_clicked.json")
        }

        /**
         * 本地资源校验不通过时下载 -> 校验 -> 解压，成功后回调；最后清理其它目录
         */
        @Throws(FileNotFoundException::class)
        fun runOnSuccess(
            invoker: () -> Unit
        ) {
            // 1. 获取远程配置
            val config = currentConfig() ?: return
            val url = config.downloadUrl

            val remoteMd5 = config.fileMd5
            val targetDir = getCacheFile(parent = predictionDir, url)
            val targetPath = targetDir.absolutePath

            // The instance holds no state; it only gives access to the private check and download
            // steps.
            val manager = PredictDataManager()
            // The callback runs only after a fresh download succeeds, not when the existing folder
            // already passes the check.
            if (!manager.checkFileIntegrity(targetPath)) {
                if (manager.startLoadOrDownload(targetPath, url, remoteMd5)) {
                    invoker()
                }
            }

            //删除其它沉余的子文件夹
            val files = predictionDir.listFiles()
            // Pruning runs whether or not the download succeeded; a failed download has already
            // removed the target folder, so nothing is left afterwards.
            files?.filter { it.path != targetPath }?.forEach {
                if (DebugLog.isDebug) {
                    DebugLog.log("PredictDataDownload", "deleteFileOrFolder " + it.absolutePath);
                }
                FileUtil.deleteFile(it.absolutePath, 1)
            }
        }
    }

    class DownloadConfig(
        val downloadUrl: String,
        val fileMd5: String
    )

    private fun clearDir(fileDir: String) {
        FileUtil.clearDir(fileDir)
    }

    /**
     * 从配置文件获取子文件信息，进而获取子文件MD5值
     */
    private fun checkFileIntegrity(fileDir: String): Boolean {
        // The manifest is a JSON object whose keys are file names relative to fileDir and whose
        // values are the expected MD5 strings.
        val config =  getConfigPath(fileDir)
        if (!FileUtil.exists(config)) {
            DebugLog.log("PredictDataDownload", "checkFileIntegrity config file not exist $config")
            return false
        }

        val jsonContent = FileUtil.readText(config)

        if (jsonContent != null && jsonContent.isNotEmpty()) {
            try {
                val filesJson = JSONObject(jsonContent)
                val keys = filesJson.keys()
                // Only files listed in the manifest are hashed; other files are ignored, and an
                // empty object such as {} passes.
                while (keys.hasNext()) {
                    val key = keys.next()
                    val fileNameMd5 = filesJson.getString(key)
                    val file = File(fileDir, key)
                    val realMd5 = Md5Hasher.getFileMd5(file)
                    // A missing or unreadable file counts as a failure when it yields a null or
                    // empty hash. Otherwise the comparison is an exact, case-sensitive string
                    // match.
                    if (realMd5.isNullOrEmpty() || fileNameMd5 != realMd5) {
                        DebugLog.log("PredictDataDownload", "checkFileIntegrity fail---file:"+key+",configMd5:"+fileNameMd5+",fileMd5:"+realMd5)
                        return false
                    }
                }

            } catch (e: Exception) {
                // A malformed manifest or a non-string value ends up here and also fails the
                // check.
                DebugLog.log("PredictDataDownload", "checkFileIntegrity fileDir:$fileDir exception: "+Log.getStackTraceString(e));
                return false
            }
        } else {
            DebugLog.log("PredictDataDownload", "checkFileIntegrity config file is null " + config)
            return false
        }
        return true
    }

    private fun removeDir(fileDir: String) {
        FileUtil.deleteFile(fileDir, 101)
    }

    /**
     * 目录下 config 文件的绝对路径
     */
    private fun getConfigPath(fileDir: String): String {
        return File(fileDir, "config").absolutePath
    }

    private fun getDownloadPath(downloadUrl: String, downloadDir: String): String {
        // The zip is saved inside the folder it unzips into, under that folder's own hash name.
        // The integrity check ignores unlisted files, so the zip does not cause it to fail.
        return File(downloadDir, downloadUrl.hashCode().toString()).absolutePath
    }

    @Throws(FileNotFoundException::class)
    private fun startLoadOrDownload(downloadDir: String, downloadUrl: String, fileMd5: String): Boolean {
        var success =  false
        DebugLog.log("PredictDataDownload", "startLoadOrDownload url: "+downloadDir);
        // Any old contents are deleted first, so the unzip and the check start from an empty
        // folder.
        if (FileUtil.exists(downloadDir)) {
            removeDir(downloadDir)
        }
        clearDir(downloadDir)
        val downloadPath = getDownloadPath(downloadUrl,downloadDir)
        DebugLog.log("PredictDataDownload", "startLoadOrDownload url: "+downloadUrl+", downloadPath: "+downloadPath);
        val isDownload: Boolean = DownloadUtil.downloadFile(downloadUrl, downloadPath)
        if (!isDownload) {
            DebugLog.log("PredictDataDownload", "download fail url: "+downloadUrl);
        } else {
            val resMd5 = Md5Hasher.getFileMd5(File(downloadPath));
            DebugLog.log("PredictDataDownload", "download resMd5: $resMd5, config: $fileMd5");
            // The zip's hash must equal the config value exactly; a mismatch skips the unzip.
            if (resMd5 != fileMd5) {
                DebugLog.log("PredictDataDownload", "checkSDKSign fail resMd5: $resMd5, fileMd5: $fileMd5");
            } else  {
                // Opening the stream is what can raise the declared FileNotFoundException. The
                // extracted files must then pass the same manifest check used before the download.
                if (UnZip().unzipStream(FileInputStream(downloadPath), downloadDir, UnZipListener(), false)) {
                    if (checkFileIntegrity(downloadDir)) {
                        success = true
                        DebugLog.log("PredictDataDownload", "startLoadOrDownload success");
                    } else {
                        DebugLog.log("PredictDataDownload", "unZipFile check md5 fail");
                    }
                } else {
                    DebugLog.log("PredictDataDownload", "unZipFile fail");
                }
            }
        }
        // Any failure deletes the whole folder, so the next call sees a failing check and
        // downloads again.
        if (!success) {
            removeDir(downloadDir)
        }
        // Every attempt is reported, whether it succeeded or failed.
        PredictionReporter.reportDataDownload(success, downloadUrl)
        return success
    }

    /**
     * Only logs the unzip lifecycle; progress values are ignored.
     */
    class UnZipListener : UnZip.UnZipProgressListener {
        override fun onProgress(progress: Int) {
        }

        override fun onStart() {
            DebugLog.log("PredictDataDownload", "unZipStart");
        }

        override fun onComplete() {
            DebugLog.log("PredictDataDownload", "unZipFinish");
        }

        override fun onCancel() {
            DebugLog.log("PredictDataDownload", "unZipStop");
        }

        override fun onError2(e: Exception?) {
            DebugLog.log("PredictDataDownload", "unZipError exception: "+Log.getStackTraceString(e))
        }
    }

}
