/*
 * Downloads, verifies and caches a native library for the device's ABI, then reports where the
 * verified copy lives. loadConfig turns a remote JSON string (or a built-in default) into a
 * version plus one ABI block. getCachedSoFile checks the file in the versioned directory against
 * that block's soMd5. startCheckOrDownload fills a staging "downloading" directory: download, zip
 * MD5 check, unzip, search, MD5 check, copy into the version directory, verify again. Both public
 * download entry points are @Synchronized on the object, so only one of them runs the staging
 * steps at a time.
 */
package app.equalizer

import android.text.TextUtils
import android.util.Log
import app.degrade.PlayConfigUtil
import app.realtime.ConfigManager2
import app.context2.AppState
import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SampleUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UnZip
import com.zaltatro.common.utils.downloader.KgFileDownloadCallback
import com.zaltatro.framework.service.util.PlayerLogger
import download.model.KgFileDownloadRequest
import download.model.P2pConfig
import download.model.SystemComponentHolder
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.collections.listOf
import kotlin.io.use
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * MNN DL SO 下载管理器
 *
 * 1. 下载到 filesDir
 * 2. 按 p2pRatio 决定是否走 P2P
 *
 * 目录结构：
 *   filesDir/mnn_dl_so/{abi}/v_{version}/libMNN_dl.so
 */
object MnnDlSoManager {

    /**
     * zipMd5 is used three ways: to check the archive, as part of the download fileKey, and as the
     * key passed to P2pConfig.Enabled.
     */
    private data class MnnDlSoAbiConfig(
        val url: String,
        val zipMd5: String,
        val soMd5: String,
        val fileName: String
    )

    private data class MnnDlSoInfo(
        val version: Int,
        val abi: String,
        val abiConfig: MnnDlSoAbiConfig
    )

    @JvmStatic
    fun getCachedSoFile(): File? {
        /**
         * The config is parsed again on every call, so a new version number points at a different
         * directory and makes the older cache count as missing.
         */
        val info = loadConfig() ?: return null
        val file = File(getVersionDir(info), info.abiConfig.fileName)
        /**
         * A file that is missing, empty or has a different hash is reported as not cached, so a
         * partly copied file is never returned.
         */
        return file.takeIf { verifyMd5(it, info.abiConfig.soMd5) }
    }

    /**
     * 获取已下载的 so 文件路径（未下载/校验失败返回 null）
     */
    @JvmStatic
    fun getCachedSoPath(): String? {
        return getCachedSoFile()?.absolutePath
    }

    /**
     * 是否已缓存下载的 SO
     */
    @JvmStatic
    fun isCached(): Boolean = getCachedSoFile() != null

    private fun loadConfig(): MnnDlSoInfo? {
        // TextUtils.isEmpty treats null as empty, so a missing or blank remote value falls back to
        // the built-in JSON below.
        val raw = ConfigManager2.getInstance().getString(ViperConfigKeys.mnnDlSoUrlInfo)
            .takeIf { !TextUtils.isEmpty(it) }
            ?: """
                {
                    "version": 1,
                    "arm32":
                    {
                        "url": "https://files.example/7b1a8d6f2d7d2c53364c9807c137c9a4.zip",
                        "backupUrl": "",
                        "zipMd5": "7b1a8d6f2d7d2c53364c9807c137c9a4",
                        "soMd5": "21686cb0924e301d0d92e67b2164b841",
                        "fileName": "libMNN_dl.so"
                    },
                    "arm64":
                    {
                        "url": "https://files.example/a108d06c3fbaf8d687c9cf64619e0dc0.zip",
                        "backupUrl": "",
                        "zipMd5": "a108d06c3fbaf8d687c9cf64619e0dc0",
                        "soMd5": "70dc92cad0405acc252427bb44a08b6b",
                        "fileName": "libMNN_dl.so"
                    }
                }
            """.trimIndent()
        return try {
            val json = JSONObject(raw)
            val version = json.optInt("version", 0)
            // Only an exact "armeabi-v7a" selects the 32-bit block; any other value maps to
            // "arm64-v8a". cpuAbi names the directories, while the JSON keys are "arm32" and
            // "arm64".
            val cpuAbi = if (SystemUtils.getRomBuildInfo() == "armeabi-v7a") "armeabi-v7a" else "arm64-v8a"
            val config = json.optJSONObject(if (cpuAbi == "armeabi-v7a") "arm32" else "arm64")
            // A missing ABI block yields empty strings through orEmpty, which the validity check
            // below then rejects. fileName falls back to libMNN_dl.so when it is absent or empty.
            val abiConfig = MnnDlSoAbiConfig(
                url = config?.optString("url").orEmpty(),
                zipMd5 = config?.optString("zipMd5").orEmpty(),
                soMd5 = config?.optString("soMd5").orEmpty(),
                fileName = config?.optString("fileName", "libMNN_dl.so").orEmpty()
                    .ifEmpty { "libMNN_dl.so" }
            )
            // The config is valid only when version > 0 and url, zipMd5 and soMd5 are all
            // non-empty. For example, a missing "version" gives 0, so this returns null and logs
            // the raw config.
            if (version > 0 && abiConfig.url.isNotEmpty() && abiConfig.zipMd5.isNotEmpty() && abiConfig.soMd5.isNotEmpty()) {
                MnnDlSoInfo(version, cpuAbi, abiConfig)
            } else {
                PlayerLogger.logSimple(
                    "MNNDlSoDownload",
                    "config invalid: version=$version, abi=$cpuAbi, config=$raw"
                )
                null
            }
        } catch (e: Exception) {
            // Malformed JSON is logged and treated the same as an invalid config.
            PlayerLogger.logSimple("MNNDlSoDownload", "parse config failed: ${Log.getStackTraceString(e)}")
            null
        }
    }
    private fun getBaseDir(): File = File(AppState.getContext().filesDir, "mnn_dl_so")

    /**
     * For example, abi "arm64-v8a" and version 1 give filesDir/mnn_dl_so/arm64-v8a/v_1.
     */
    private fun getVersionDir(info: MnnDlSoInfo): File =
        File(File(getBaseDir(), info.abi), "v_${info.version}")

    /**
     * 同步检查并下载（会阻塞，建议在后台线程执行）
     * 成功后 [getCachedSoPath] 非空。
     * @return true 表示 SO 已就绪，false 表示失败
     */
    @JvmStatic
    @Synchronized
    fun checkOrDownload(): Boolean = startCheckOrDownload(null)

    /**
     * @param p2pRatio 走 P2P 下载的采样比例
     */
    @JvmStatic
    @Synchronized
    fun checkOrDownloadWithRatio(p2pRatio: Int): Boolean = startCheckOrDownload(p2pRatio)

    private fun startCheckOrDownload(p2pRatio: Int?): Boolean {
        // A verified cached file skips the network entirely.
        if (isCached()) {
            PlayerLogger.logSimple("MNNDlSoDownload", "startCheckOrDownloadBlocking cache hit")
            return true
        }

        val info = loadConfig() ?: return false

        val versionDir = getVersionDir(info)
        // The staging directory is per ABI and shared across versions. It is cleared first so
        // leftovers from an interrupted run cannot be found by findFileRecursive.
        val downloadDir = File(getBaseDir(), "${info.abi}/downloading")
        val zipFile = File(downloadDir, "libMNN_dl_${info.abi}_v${info.version}.zip")

        clearDir(downloadDir)
        // mkdirs returns false when the directory already exists, so exists() tells that case
        // apart from a real failure.
        if (!downloadDir.mkdirs() && !downloadDir.exists()) {
            PlayerLogger.logSimple("MNNDlSoDownload", "mkdir tempDir failed: ${downloadDir.absolutePath}")
            return false
        }

        val p2pConfig = choosePolicy(info, p2pRatio)

        val downloaded = downloadSo(info, zipFile, p2pConfig)
        // The archive is checked before extraction, so a corrupt or wrong archive is never
        // unpacked.
        if (!downloaded || !verifyMd5(zipFile, info.abiConfig.zipMd5)) {
            PlayerLogger.logSimple(
                "MNNDlSoDownload",
                "download or zip md5 failed, downloaded=$downloaded, zip=${zipFile.absolutePath}"
            )
            clearDir(downloadDir)
            return false
        }

        if (!unzipTo(zipFile, downloadDir)) {
            PlayerLogger.logSimple("MNNDlSoDownload", "unzip failed: ${zipFile.absolutePath}")
            clearDir(downloadDir)
            return false
        }

        // The search is recursive because the archive may nest the library in subfolders. The
        // first match in listFiles order wins.
        val extractedSoFile = findFileRecursive(downloadDir, info.abiConfig.fileName)
        // verifyMd5 also returns false for a null result, which covers the case where the archive
        // had no such file.
        if (!verifyMd5(extractedSoFile, info.abiConfig.soMd5)) {
            PlayerLogger.logSimple("MNNDlSoDownload", "so md5 failed: ${extractedSoFile?.absolutePath}")
            clearDir(downloadDir)
            return false
        }

        // The version directory is emptied before the copy so no older file is left next to the
        // new one.
        clearDir(versionDir)
        if (!versionDir.mkdirs() && !versionDir.exists()) {
            clearDir(downloadDir)
            return false
        }

        val targetSoFile = File(versionDir, info.abiConfig.fileName)
        val copySuccess = extractedSoFile?.let {
            FileUtil.copyFile(it, targetSoFile, true)
        } ?: false
        // Staging is removed whether or not the copy worked; only the version directory keeps
        // data.
        clearDir(downloadDir)

        // The copy is checked again so that a later getCachedSoFile will accept it. On failure the
        // version directory is wiped so no half-written library remains.
        return if (copySuccess && verifyMd5(targetSoFile, info.abiConfig.soMd5)) {
            PlayerLogger.logSimple("MNNDlSoDownload", "download success: ${targetSoFile.absolutePath}")
            true
        } else {
            clearDir(versionDir)
            PlayerLogger.logSimple("MNNDlSoDownload", "copy target so failed, copySuccess=$copySuccess")
            false
        }
    }

    private fun downloadSo(
        info: MnnDlSoInfo,
        zipFile: File,
        p2pConfig: P2pConfig
    ): Boolean {
        val targetParent = zipFile.parentFile
        targetParent?.mkdirs()
        // The download starts from an empty target path so that the byte count checked in the
        // success callback comes from this download.
        if (zipFile.exists()) {
            zipFile.delete()
        }

        return when (p2pConfig) {
            is P2pConfig.Enabled -> downloadWithCallback(info, zipFile, p2pConfig)
            is P2pConfig.Disabled -> {
                // Without P2P, the switch named "MNNDlSoDownloadByEngin" chooses between the
                // component downloader and a direct DownloadUtil call to the single configured
                // url.
                val result = if (PlayConfigUtil.isSafeAllowed("MNNDlSoDownloadByEngin")){
                    downloadWithCallback(info,zipFile,p2pConfig)
                }else{
                    val downloadUrl = info.abiConfig.url
                    DownloadUtil.downloadFile(downloadUrl, zipFile.absolutePath)
                }
                PlayerLogger.logSimple(
                    "MNNDlSoDownload",
                    "cdn download finished: success=$result, target=${zipFile.absolutePath}"
                )
                result
            }
        }
    }

    /**
     * 带 onFail 回调的下载，3 分钟超时则视为失败
     */
    private fun downloadWithCallback(
        info: MnnDlSoInfo,
        target: File,
        p2p: P2pConfig
    ): Boolean {
        // The latch turns the asynchronous callbacks into the blocking Boolean that
        // startCheckOrDownload needs.
        val latch = CountDownLatch(1)
        var success = false

        val request = KgFileDownloadRequest(
            componentId = "mnn_dl_so",
            fileKey = "mnn_dl_so_${info.abi}_v${info.version}_${info.abiConfig.zipMd5}",
            fileName = target.name,
            urls = listOf(info.abiConfig.url),
            targetPath = target.absolutePath,
            p2p = p2p
        )

        val component = SystemComponentHolder.SYSTEM_COMPONENT
        component.download(request, object : KgFileDownloadCallback {
            override fun onSuccess(filePath: String) {
                // Success here only means a non-empty file exists; the caller checks the MD5
                // afterwards.
                success = target.exists() && target.length() > 0
                PlayerLogger.logSimple(
                    "MNNDlSoDownload",
                    "download success callback: filePath=$filePath, target=${target.absolutePath}, p2pConfig=$p2p"
                )
                latch.countDown()
            }

            override fun onFail(stage: String, errorCode: Int, msg: String) {
                PlayerLogger.logSimple(
                    "MNNDlSoDownload",
                    "download fail callback: stage=$stage, errorCode=$errorCode, msg=$msg, p2pConfig=$p2p"
                )
                // On failure the latch is released with success still false.
                latch.countDown()
            }
        })

        // After three minutes without a callback, this returns false even if the download finishes
        // later.
        val finished = latch.await(3, TimeUnit.MINUTES)
        if (!finished || !success) {
            PlayerLogger.logSimple(
                "MNNDlSoDownload",
                "download wait failed, finished=$finished, success=$success, p2pConfig=$p2p"
            )
        }
        return finished && success
    }

    private fun choosePolicy(info: MnnDlSoInfo, p2pRatio: Int?): P2pConfig {
        // A null ratio (from checkOrDownload) always means no P2P. Otherwise SampleUtils decides
        // per device using the given ratio.
        val isP2P = p2pRatio != null && SampleUtils.pickSampleByDevice(p2pRatio)
        val policy = if (isP2P && info.abiConfig.zipMd5.isNotEmpty()) {
            P2pConfig.Enabled(info.abiConfig.zipMd5, p2pCacheOnly = false)
        } else {
            P2pConfig.Disabled
        }

        PlayerLogger.logSimple(
            "MNNDlSoDownload",
            "download policy: p2pRatio=$p2pRatio, isP2P=$isP2P, p2pConfig=$policy"
        )
        return policy
    }

    /**
     * The stream is closed by use, and any exception during extraction is logged and reported as
     * false.
     */
    private fun unzipTo(zipFile: File, targetDir: File): Boolean {
        return try {
            FileInputStream(zipFile).use { inputStream ->
                UnZip().unzipStream(inputStream, targetDir.absolutePath, null, false)
            }
        } catch (e: Exception) {
            PlayerLogger.logSimple("MNNDlSoDownload", "unzip exception: ${Log.getStackTraceString(e)}")
            false
        }
    }

    /**
     * Depth-first search; returns null when the directory cannot be listed or holds no matching
     * file.
     */
    private fun findFileRecursive(dir: File, fileName: String): File? {
        val files = dir.listFiles() ?: return null
        for (file in files) {
            if (file.isFile && file.name == fileName) {
                return file
            }
            if (file.isDirectory) {
                val result = findFileRecursive(file, fileName)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    private fun verifyMd5(file: File?, md5: String): Boolean {
        // A null, missing or zero-length file, or an empty expected hash, never passes.
        if (file == null || !file.exists() || file.length() <= 0 || md5.isEmpty()) {
            return false
        }
        // Hex case is ignored, so upper- and lower-case hashes compare equal.
        return md5.equals(Md5Hasher.getFileMd5(file), ignoreCase = true)
    }

    private fun clearDir(dir: File) {
        if (dir.exists()) {
            // Only an existing directory is deleted; 101 is passed through to
            // FileUtil.deleteDirectory as is.
            FileUtil.deleteDirectory(dir.absolutePath, 101)
        }
    }

}
