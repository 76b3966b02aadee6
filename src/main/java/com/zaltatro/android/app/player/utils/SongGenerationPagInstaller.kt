/*
 * Downloads a zip of four required PAG animation files, installs it under the app root, and hands
 * out those files once they exist. startInstall runs on a worker thread, takes the zip name from
 * remote config, and claims pendingFileName under LOCK, so one install runs at a time. downloadPag
 * passes a CDN URL to ZipResourceInstaller, whose callback ends in finishInstall. A .source_key
 * marker written on success records which zip the files came from, and isInstalled checks it
 * before verifying the files.
 */
package com.zaltatro.android.app.player.utils

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.eq.downloader.zip.ZipInstallCallback
import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import download.model.KgFileDownloadRequest
import app.realtime.ConfigManager2
import app.eq.zipinstall.VerifyResult
import app.eq.zipinstall.ZipInstallRequest
import app.eq.zipinstall.ZipResourceInstaller
import java.io.File

object SongGenerationPagInstaller {

    /**
     * The only names getPagFile serves, and the set the verifier requires to be present and
     * non-empty.
     */
    private val requiredPagFiles: List<String> = listOf(
        "vm_song_generating_arrow.pag",
        "vm_song_generating_notice.pag",
        "vm_song_generating_purple_icon.pag",
        "vm_song_generating_white_icon.pag",
    )

    /**
     * Matches a whole name ending in .zip, ignoring case, with no slash and no leading dot. For
     * example, "pag_v2.zip" passes, while "../x.zip" and ".zip" fail.
     */
    private val ZIP_NAME_PATTERN = Regex("[a-zA-Z0-9_-][a-zA-Z0-9_.-]*\\.zip", RegexOption.IGNORE_CASE)

    private val verifier = SongGenerationPagVerifier()
    private val LOCK = Any()
    /**
     * The zip whose install is in flight, or null when idle. It is set in startInstall and cleared
     * only by finishInstall for the same name.
     */
    private var pendingFileName: String? = null

    /**
     * 读取当前生效的 zip 名称，未配置或格式非法时回退到内置默认值。
     */
    private fun configuredZipName(): String {
        val remoteZipName = ConfigManager2.getInstance().getConfigValue(KGConfigKeys.creationPagZipName)
            ?.trim().orEmpty()
        // Blank or malformed remote values, such as "a/b.zip", fall back to the built-in name.
        return remoteZipName.takeIf { ZIP_NAME_PATTERN.matches(it) } ?: "f9025227728f527fcd704ac1a653f8a3.zip"
    }

    @JvmStatic
    fun getPagFile(fileName: String): File? {
        // Unknown names return null without touching disk.
        if (fileName !in requiredPagFiles) return null

        // Looks in the cylevel_creation_page_pag subfolder if the zip unpacked into one, otherwise
        // directly in resources. An empty file counts as missing.
        val source = File(resolveCreationDir(resourceDir), fileName)
        return if (source.isFile && source.length() > 0L) source else null
    }

    /**
     * 歌曲生成 PAG 资源的根目录：`cylevel/song_generation/pag/`。
     */
    private val baseDir: File
        get() = File(GlobalEnv.getRootDir(), "cylevel/song_generation/pag")

    private val resourceDir: File
        get() = File(baseDir, "resources")

    @JvmStatic
    fun startInstall() {
        ThreadUtils2.runOnWorkerThread {
            val fileName = configuredZipName()
            // The check and the claim share one synchronized block, so two concurrent calls cannot
            // both start a download.
            val shouldDownload = synchronized(LOCK) {
                // Skips when any install is pending, or when the marker matches and all four files
                // verify.
                if (pendingFileName != null || isInstalled(fileName)) {
                    false
                } else {
                    pendingFileName = fileName
                    true
                }
            }
            if (shouldDownload) {
                downloadPag(fileName)
            }
        }
    }

    private fun isInstalled(fileName: String): Boolean {
        // A missing or unreadable marker gives null, which never equals fileName, so the files
        // count as not installed.
        val source = runCatching { File(resourceDir, ".source_key").readText().trim() }.getOrNull()
        return source == fileName && verifier.verify(resourceDir).isSuccess
    }

    private fun resolveCreationDir(baseDir: File): File {
        val creationDir = File(baseDir, "cylevel_creation_page_pag")
        return if (creationDir.isDirectory) creationDir else baseDir
    }

    private fun downloadPag(fileName: String) {
        val downloadDir = File(baseDir, "download")
        // A failed mkdirs still goes through finishInstall to release pendingFileName; otherwise
        // every later startInstall would be skipped.
        if (!downloadDir.isDirectory && !downloadDir.mkdirs()) {
            finishInstall(fileName, "create download dir failed")
            return
        }

        // The zip is saved to download/<name>, unpacked into resourceDir, checked by the verifier
        // and then deleted. The outcome arrives through PagInstallCallback.
        ZipResourceInstaller.install(
            downloadRequest = KgFileDownloadRequest(
                componentId = "cylevel_creation_page_pag",
                fileKey = "cylevel_creation_page_pag_$fileName",
                fileName = fileName,
                urls = listOf(ResourceUrlResolver.buildResourceUrl(fileName)),
                targetPath = File(downloadDir, fileName).absolutePath,
            ),
            installRequest = ZipInstallRequest(
                targetDir = resourceDir,
                deleteZipAfterInstall = true,
                verifier = verifier,
            ),
            callback = PagInstallCallback(fileName),
        )
    }

    private fun finishInstall(fileName: String, error: String?) {
        synchronized(LOCK) {
            // A callback for a name that is no longer pending does nothing: no log and no
            // reinstall.
            if (pendingFileName != fileName) return
            pendingFileName = null
        }

        error?.let {
            if (DebugLog.isDebug) DebugLog.logDebugPair("VmSongGenerationPag", "install failed: $it")
        }
        // 配置的 zip 名称在安装期间发生变化时重新安装
        if (configuredZipName() != fileName) {
            // If remote config switched to another name mid-install, this starts over with the new
            // one.
            startInstall()
        }
    }

    private class SongGenerationPagVerifier : ZipResourceVerifier {
        override val verifierKey: String = "song_generation_required_pag_files"

        override fun verify(dir: File): VerifyResult {
            val creationDir = resolveCreationDir(dir)
            // Returns on the first missing or zero-length file, naming it in the message. All four
            // must pass for SUCCESS.
            requiredPagFiles.forEach { fileName ->
                val file = File(creationDir, fileName)
                if (!file.isFile || file.length() <= 0L) {
                    return VerifyResult(false, "pag file not exists or empty: $fileName")
                }
            }
            return VerifyResult.SUCCESS
        }
    }

    private class PagInstallCallback(
        private val fileName: String,
    ) : ZipInstallCallback {
        /**
         * Every failure stage ends in finishInstall, so the pending slot is released.
         */
        override fun onFail(stage: String, errorCode: Int, msg: String) {
            finishInstall(fileName, "stage=$stage, errorCode=$errorCode, msg=$msg")
        }

        override fun onSuccess(targetDir: File) {
            // If writing the marker fails, this is reported as an error, and isInstalled stays
            // false until a later install writes it.
            val writeResult = runCatching {
                File(targetDir, ".source_key").writeText(fileName)
            }
            finishInstall(fileName, if (writeResult.isFailure) "save source marker failed" else null)
        }
    }
}
