/*
 * Keeps a folder of files filled from a downloaded zip and checked against a manifest of per-file
 * MD5 hashes. loadOrDownload first accepts the folder as-is if checkFileIntegrity passes.
 * Otherwise it clears and recreates the folder, downloads the zip into it, compares the zip's MD5,
 * unzips in place and checks again. Subclasses choose the manifest name through getConfigPath,
 * which checkFileIntegrity reads. Both subclasses call loadOrDownload from TaskExecutor.
 */
package app.ptl.model

import android.util.Log
import app.stats.EasyTraceReporter
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SampleUtils
import com.zaltatro.common.utils.UnZip
import com.zaltatro.framework.service.util.PlayerLogger
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import java.io.File
import java.io.FileInputStream
import org.json.JSONObject

abstract class SoDownloadBase {

    /**
     * Path of the manifest inside the folder. TnetSoDownload overrides it to config.json.
     */
    open fun getConfigPath(fileDir: String): String = File(fileDir, "config").absolutePath

    /**
     * Only creates the folder through FileUtil.createFolder, giving the download a target after
     * cleanDir.
     */
    private fun deleteDir(fileDir: String) {
        FileUtil.createFolder(fileDir)
    }

    /**
     * Deletes the given path through FileUtil.deleteFile. It is used before a fresh download and
     * after any failed attempt.
     */
    private fun cleanDir(fileDir: String) {
        FileUtil.deleteFile(fileDir, 101)
    }

    /**
     * Fixed at true, so loadOrDownload always validates against the MD5 manifest rather than
     * counting entries.
     */
    private val checkConfig: Boolean = true

    /**
     * Names the zip by the URL's decimal hashCode, which can be negative. For example, a hash of
     * -42 gives <fileDir>/-42. After success the zip stays in the folder beside the extracted
     * files.
     */
    private fun buildFilePath(fileName: String, fileDir: String): String = File(fileDir, "" + fileName.hashCode()).absolutePath

    fun loadOrDownload(downloadInfo: LocalModelInfo): Boolean {
        var success = false
        // Records only that the transfer finished, for the trace report. The result itself needs
        // the MD5 match, the unzip and the manifest check to all pass.
        var downloadRes = false
        PlayerLogger.logSimple("SoDownloadBase", "startLoadOrDownload url:" + downloadInfo.downloadDir)
        // A valid cache returns at once, with no cleanup, no download and no trace report.
        if (checkFileIntegrity(checkConfig, downloadInfo.downloadDir)) {
            PlayerLogger.logSimple("SoDownloadBase", "startLoadOrDownload load cache success")
            return true
        }
        if (FileUtil.isExist(downloadInfo.downloadDir)) {
            cleanDir(downloadInfo.downloadDir)
        }
        deleteDir(downloadInfo.downloadDir)
        val downloadPath = buildFilePath(downloadInfo.downloadUlr, downloadInfo.downloadDir)
        PlayerLogger.logSimple("SoDownloadBase", "startLoadOrDownload url:" + downloadInfo.downloadUlr + ",downloadPath:" + downloadPath)
        if (DownloadUtil.downloadFile(downloadInfo.downloadUlr, downloadPath)) {
            downloadRes = true
            val resMd5 = Md5Hasher.getFileMd5(File(downloadPath))
            PlayerLogger.logSimple("SoDownloadBase", "download resMd5 resMd5:$resMd5, config:${downloadInfo.md5}")
            // Compared as exact strings, so the expected MD5 must use the same letter case that
            // Md5Hasher returns.
            if (resMd5 == downloadInfo.md5) {
                if (UnZip().unzipStream(FileInputStream(downloadPath), downloadInfo.downloadDir, UnZipLogListener(), false)) {
                    // Checked again because the zip hash does not show that every extracted file
                    // matches the manifest inside it.
                    if (checkFileIntegrity(checkConfig, downloadInfo.downloadDir)) {
                        PlayerLogger.logSimple("SoDownloadBase", "startLoadOrDownload success")
                        success = true
                    } else {
                        PlayerLogger.logSimple("SoDownloadBase", "unZipFile check md5 fail")
                    }
                } else {
                    PlayerLogger.logSimple("SoDownloadBase", "unZipFile fail")
                }
            } else {
                PlayerLogger.logSimple("SoDownloadBase", "checkSDKSign fail resMd5:$resMd5, fileMd5:${downloadInfo.md5}")
            }
        } else {
            PlayerLogger.logSimple("SoDownloadBase", "download fail url:" + downloadInfo.downloadUlr)
        }
        // Any failed step removes the partial folder, so the next call downloads again instead of
        // reusing it.
        if (!success) {
            cleanDir(downloadInfo.downloadDir)
        }
        // Reporting happens only when SampleUtils.pickSample(1000) returns true. ivar2 is "1" when
        // the transfer succeeded, even if a later step failed.
        if (SampleUtils.pickSample(1000)) {
            val task = FunctionTraceTask(EasyTraceKeys.x30)
            task.setIvar1("SoDownloadBase").setIvar2(if (downloadRes) "1" else "0").setIvar3(downloadInfo.downloadUlr)
            EasyTraceReporter.reportDefault(task)
        }
        return success
    }

    /**
     * With isCheckConfig, the manifest JSON maps file names relative to fileDir to their MD5
     * hashes, and every listed file must hash to its value. A missing or empty manifest, any
     * mismatch or any exception gives false. An empty object {} passes, because the loop has
     * nothing to compare.
     */
    protected fun checkFileIntegrity(isCheckConfig: Boolean, fileDir: String): Boolean {
        if (isCheckConfig) {
            val configFilePath = getConfigPath(fileDir)
            if (!FileUtil.isExist(configFilePath)) {
                PlayerLogger.logSimple("SoDownloadBase", "checkFileIntegrity config file no exist $configFilePath")

                return false
            }
            val apiJo = FileUtil.readFileToString(configFilePath)
            if (apiJo == null || apiJo.isEmpty()) {
                PlayerLogger.logSimple("SoDownloadBase", "checkFileIntegrity config file is null $configFilePath")

                return false
            }
            try {
                val apiJsonObject = JSONObject(apiJo)
                val it = apiJsonObject.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val configMd5 = apiJsonObject.getString(key)
                    val fileMd5 = Md5Hasher.getFileMd5(File(fileDir, key))
                    if (fileMd5 == null || fileMd5.isEmpty() || configMd5 != fileMd5) {
                        PlayerLogger.logSimple("SoDownloadBase", "checkFileIntegrity fail---file:${key},configMd5:$configMd5,fileMd5:$fileMd5")
                        return false
                    }
                }
                return true
            } catch (e: Exception) {
                PlayerLogger.logSimple("SoDownloadBase", "checkFileIntegrity fileDir:$fileDir e:${Log.getStackTraceString(e)}")
            }
            return false
        } else {
            // Without the manifest, this passes only when fileDir is a directory with at least one
            // entry. A plain file counts as 0 and fails.
            val file_size = File(fileDir).run {
                if (this.isDirectory) {
                    this.list()?.size!!
                } else 0
            }
            PlayerLogger.logSimple("SoDownloadBase", "checkFileIntegrity filesize is:" + file_size)
            return !(file_size <= 0)
        }
    }

    /**
     * Only logs unzip events and ignores progress. Success is taken from unzipStream's return
     * value, not from these callbacks.
     */
    class UnZipLogListener : UnZip.UnZipProgressListener {
        override fun onStart() {
            PlayerLogger.logSimple("SoDownloadBase", "unZipStart")
        }

        override fun onProgress(percent: Int) {
        }

        override fun onComplete() {
            PlayerLogger.logSimple("SoDownloadBase", "unZipFinish")

        }

        override fun onError2(e: java.lang.Exception) {
            PlayerLogger.logSimple("SoDownloadBase", "unZipError e:${Log.getStackTraceString(e)}")

        }

        override fun onCancel() {
            PlayerLogger.logSimple("SoDownloadBase", "unZipStop")
        }
    }

    companion object

}
