/*
 * Loader strategy that downloads a ZIP through BridgeRegistry's file service and extracts it next
 * to the downloaded file. It reports the APK path and assets directory taken from
 * RemoteUrlLoadConfig. load only starts the download and returns. The result arrives later in
 * RemoteDownloadListener.onComplete, which calls this instance's unzip. Without any config, the
 * request goes to FallbackLoaderCase instead.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import android.content.Context
import app.resources6.BridgeRegistry
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.module.KKLocalFileModule
import jalderel.log.JalderelLogger
import reload.RemoteUrlLoadConfig
import app.jalderel.res.ResLoadResult
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * 远端下载 LoaderCase：从 remoteUrl 下载压缩包并解压，回调 ResLoadResult。
 */
class RemoteUrlLoaderCase(
    private val config: RemoteUrlLoadConfig? = null,
) : LoaderCase {

    companion object {}

    override fun load(
        context: Context,
        params: JalderelRouterInfo,
        onProgress: ((Float) -> Unit)?,
        callback: (Boolean, String?, String?, ResLoadResult?) -> Unit,
    ) {
        // A config passed to the constructor takes priority over the one carried in the route
        // params.
        val loadConfig = config ?: params.remoteUrlLoadConfig
        val originalUrl = loadConfig?.url ?: ""

        if (loadConfig == null) {
            JalderelLogger.info("RemoteUrlLoaderCase", "config is invalid!")
            FallbackLoaderCase().load(context, params, onProgress, callback)
            return
        }

        JalderelLogger.info("RemoteUrlLoaderCase", "[fetchDexContextCode] fetch url:$originalUrl")
        val fileService = BridgeRegistry.fileService
        // The caller's onProgress is not handed on, so download progress only reaches the
        // listener's log. When fileService is null, no download is requested.
        fileService?.downloadFile(
            originalUrl,
            "",
            RemoteUrlLoadConfig.getZipPath(context),
            null,
            RemoteDownloadListener(context, this, callback),
        )
    }

    /** 供 [RemoteDownloadListener.onComplete] 解压 ZIP 使用 */
    @Throws(IOException::class)
    fun unzip(zipFile: File, targetDir: File) {
        ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
            val targetPath = targetDir.canonicalPath + File.separator
            var entry = zipIn.nextEntry
            while (entry != null) {
                // An entry named ../x canonicalizes to a path outside targetDir and is skipped
                // without error.
                val file = File(targetDir, entry.name)
                // 只解压落在目标目录内的条目
                if (file.canonicalPath.startsWith(targetPath)) {
                    if (entry.isDirectory) file.mkdirs()
                    else {
                        file.parentFile?.mkdirs()
                        FileOutputStream(file).use { fos -> zipIn.copyTo(fos) }
                    }
                }
                // closeEntry runs for skipped entries too, so the loop always advances to the next
                // entry.
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
    }

    // ────────────────────────────────────────────────
    // 内部下载监听
    // ────────────────────────────────────────────────

    private class RemoteDownloadListener(
        private val context: Context,
        private val loader: RemoteUrlLoaderCase,
        private val callback: (Boolean, String?, String?, ResLoadResult?) -> Unit,
    ) : KKLocalFileModule.DownloadListener {

        override fun onComplete(code: Int, filePath: String?) {
            JalderelLogger.info("RemoteUrlLoaderCase",
                "[fetchDexContextCode] onComplete code:$code dex file: $filePath")
            val apkPath = RemoteUrlLoadConfig.getApkPath(context)
            val assetDir = RemoteUrlLoadConfig.getAssetsDir(context)

            // Success needs both code 0 and a non-null path. The archive is extracted into its own
            // parent directory, so the ZIP and its contents share one folder.
            if (code == 0 && filePath != null) {
                // 下载完成 → 解压 ZIP
                val zipFile = File(filePath)
                val unzipDir = zipFile.parentFile
                if (unzipDir != null) {
                    try {
                        loader.unzip(zipFile, unzipDir)
                        JalderelLogger.info("RemoteUrlLoaderCase",
                            "[fetchDexContextCode] Unzip completed to: ${unzipDir.absolutePath}")
                        // The third callback argument receives the assets directory. The result is
                        // built from apkPath, or from an empty path when apkPath is null.
                        callback.invoke(true, apkPath, assetDir, ResLoadResult.ofPath(apkPath ?: ""))
                        return
                    } catch (e: Exception) {
                        JalderelLogger.error("RemoteUrlLoaderCase",
                            "[fetchDexContextCode] Unzip failed: ${e.message}")
                    }
                }
            }
            // Reached for a non-zero code, a null path, a ZIP without a parent, or a failed
            // extraction. It still reports the APK and asset paths, with isSuccess false.
            callback.invoke(false, apkPath ?: "", assetDir, ResLoadResult.ofPath(apkPath ?: ""))
        }

        override fun onProgress(progress: Int) {
            JalderelLogger.info("RemoteUrlLoaderCase",
                "[fetchDexContextCode] onProgress progress:$progress")
        }
    }
}
