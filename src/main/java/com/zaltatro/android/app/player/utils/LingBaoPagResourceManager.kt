/*
 * Finds, checks and fetches a set of PAG animation files kept under the app's
 * `cylevel/lingbao/pag` directory. A file lookup succeeds only when the feature switch is on and
 * every required file is present and non-empty. `requestResource` either reports success at once
 * or queues the caller and starts a single zip download and install. The lock-guarded
 * `pendingSourceKey` and `callbacks` tie each request to the one in-flight install. `fail` settles
 * every install result: it restarts the download if the configured URL changed meanwhile, and
 * otherwise notifies all queued callers on the IO thread.
 */
package com.zaltatro.android.app.player.utils

import android.net.Uri
import app.eq.zipinstall.InstallPolicy
import app.eq.zipinstall.SystemComponentProvider
import app.eq.zipinstall.VerifyResult
import app.eq.zipinstall.ZipInstallRequest
import app.eq.zipinstall.ZipResourceInstaller
import app.realtime.ConfigManager2
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.eq.downloader.zip.ZipFileProvider
import com.zaltatro.android.app.eq.downloader.zip.ZipInstallCallback
import com.zaltatro.android.app.eq.downloader.zip.ZipResourceVerifier
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.ThreadUtils2
import download.model.KgFileDownloadRequest
import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * 灵宝 PAG 资源管理器。
 *
 * 职责：
 * - 根据当前 PAG 状态映射本地 pag 文件路径
 * - 校验本地 pag 是否齐全
 * - 通过 zip 异步下载补齐本地 pag（sourceKey = "url:" + 下载地址的哈希）
 */
object LingBaoPagResourceManager {
    private const val TAG = "LingBaoPagResource"

    /**
     * 配置未下发时使用的默认资源包地址。
     */
    private const val PLACEHOLDER_ZIP_URL =
        "https://resources.example/2afff2a8584ab683c99597274520c86a.zip"

    /**
     * 资源根目录。结构：
     * ```
     *   cylevel/lingbao/pag/
     *   ├── resources/           ← zip 解压后的资源目录
     *   │   └── .source_key      ← 判缓存：内容 = sourceKey
     *   └── download/            ← zip 下载目录
     * ```
     */
    private val baseDir: File get() = File(GlobalEnv.c(), "cylevel/lingbao/pag")
    /**
     * Recomputed on every access. It holds the unpacked files and the `.source_key` marker read by
     * `isReady` and `requestResource`.
     */
    private val resourcesDir: File get() = File(baseDir, "resources")

    /** 本项目所有 pag 文件名（由 [PagResourceStatus]/[CatAction]/[TimeSlot] entries 汇总）。 */
    internal val requiredFiles: List<String> =
            PagResourceStatus.entries.map { it.pagFileName } +
            CatAction.entries.map { it.pagFileName } +
            TimeSlot.entries.map { it.pagFileName }

    /**
     * On success the caller receives `resourcesDir`, not the unpacked subfolder. On failure
     * `stage` is "resolve", "download", "verify" or the stage reported by the installer.
     */
    interface Callback {
        fun onSuccess(resourceDir: File)
        fun onFailure(stage: String, msg: String)
    }

    // ===== 资源有效性校验 =====================================================

    /**
     * 校验所有必需 pag 文件均存在且非空。
     */
    private val verifier = object : ZipResourceVerifier {
        override val verifierKey: String = "lingbao_required_pag_files"
        // Checks the unpacked subfolder if one exists and stops at the first missing or empty
        // file, so the message names only that file.
        override fun verify(dir: File): VerifyResult {
            val resourceDir = resolveResourceDir(dir)
            for (name in requiredFiles) {
                val f = File(resourceDir, name)
                if (!f.exists() || !f.isFile || f.length() <= 0L) {
                    return VerifyResult(false, "pag file not exists or empty: $name")
                }
            }
            return VerifyResult.SUCCESS
        }
    }

    // ===== 请求资源 ===========================================================

    private var pendingSourceKey: String? = null
    /**
     * Callers waiting for the in-flight install. It is emptied by `fail` when the result is
     * delivered.
     */
    private val callbacks = ArrayList<Callback>()
    /**
     * Guards `pendingSourceKey` and `callbacks` together, so queuing a caller and deciding whether
     * to start a download happen as one step.
     */
    private val lock = Any()

    /**
     * 判断当前资源是否已就绪：[verify] 通过 且 本地 `.source_key` 命中当前 url。
     */
    @JvmStatic
    fun isReady(): Boolean {
        if (!PagEffectSwitch.isEnabled()) return false
        val currentUrl = sourceUrl
        // Matching the key stops a complete set of files from an older URL from counting as ready
        // once the configured URL changes.
        return isVerified() && readSourceKey() == buildSourceKey(currentUrl)
    }

    /**
     * 直接返回文件存在性校验的结果（[isReady] 少一步 `.source_key` 比对）。
     */
    @JvmStatic
    fun isVerified(): Boolean {
        return verifier.verify(resourcesDir).isSuccess
    }

    /**
     * 请求资源。多处并发请求会去重，只触发一次下载。
     */
    @JvmStatic
    fun requestResource(callback: Callback) {
        if (!PagEffectSwitch.isEnabled()) {
            // Even when disabled, the failure is posted to the main thread, so callers always get
            // their callback asynchronously.
            ThreadUtils2.runOnIoThread {
                callback.onFailure("resolve", "ai assistant disabled")
            }
            return
        }
        val url = sourceUrl
        val key = buildSourceKey(url)

        // Both flags are decided under the lock, and the callback or download they trigger runs
        // only after the lock is released.
        var dispatchImmediately = false
        var needStartDownload = false
        synchronized(lock) {
            val isResourceUsed = isVerified()
            if (isResourceUsed && readSourceKey() == key) {
                dispatchImmediately = true
                needStartDownload = false
            } else {
                callbacks += callback
                // 已在下载中就不需要再次触发；否则作为新请求启动下载。
                needStartDownload = (pendingSourceKey == null)
                if (needStartDownload) pendingSourceKey = key
            }
        }

        if (dispatchImmediately) {
            notifySuccessAsync(callback)
            return
        }

        if (needStartDownload) {
            startDownload(url, key)
        }
    }

    /**
     * 根据 [PagResourceStatus] 返回对应本地 pag 文件路径。
     * 资源不可用（未 ready / 文件缺失 / `PagEffectSwitch` 未开）时返回 null。
     */
    @JvmStatic
    fun getResourceDir(status: PagResourceStatus): File? = findCachedFile(status.pagFileName)

    /**
     * 根据猫咪动作状态返回对应本地 pag 文件路径。未 ready 返回 null。
     */
    @JvmStatic
    fun getResourceDirByState(status: CatAction): File? = findCachedFile(status.pagFileName)

    /**
     * 根据时段返回对应本地 pag 文件路径。未 ready 返回 null。
     */
    @JvmStatic
    fun getResourceDirByTimeSlot(status: TimeSlot): File? = findCachedFile(status.pagFileName)

    /**
     * 根据当前系统时间自动选择时段 pag。未 ready 返回 null。
     */
    @JvmStatic
    fun getCurrentResourceDir(): File? = getResourceDirByTimeSlot(currentTimeSlot())

    /** 当前时间走到下一个时段边界的毫秒数，用于调度自动切换。 */
    @JvmStatic
    fun getMillisUntilNextSlot(): Long {
        // Example: at 21:30 the next boundary is 22:00, which gives 1,800,000 ms. At 23:10 it is
        // 05:00 the next day, 5 h 50 min ahead.
        val now = Calendar.getInstance()
        // 计算下一个边界：05/09/22 整点
        val next = (now.clone() as Calendar).apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            val hour = now.get(Calendar.HOUR_OF_DAY)
            when (hour) {
                in 0..4 -> set(Calendar.HOUR_OF_DAY, 5)
                in 5..8 -> set(Calendar.HOUR_OF_DAY, 9)
                in 9..21 -> set(Calendar.HOUR_OF_DAY, 22)
                else -> {
                    // 22~23 点 → 次日 05:00
                    add(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 5)
                }
            }
        }
        // The floor stops a near-zero delay. At 04:59:59.999 the raw difference is 1 ms, and 1000
        // is returned.
        return Math.max(1000L, next.timeInMillis - now.timeInMillis)
    }

    /**
     * 统一的文件查找：资源 ready 时才返回文件路径；未 ready 返回 null。
     */
    private fun findCachedFile(fileName: String): File? {
        // Runs the full file check on each lookup, so every getter does disk I/O.
        if (!PagEffectSwitch.isEnabled()) return null
        if (!isVerified()) return null
        val file = File(resolveResourceDir(resourcesDir), fileName)
        return file.takeIf { it.exists() && it.isFile && it.length() > 0 }
    }

    private fun currentTimeSlot(): TimeSlot {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // These hour ranges match the 05/09/22 boundaries used by `getMillisUntilNextSlot`. For
        // example, hour 3 maps to NIGHT.
        return when (hour) {
            in 5..8 -> TimeSlot.MORNING
            in 9..21 -> TimeSlot.DEFAULT
            else -> TimeSlot.NIGHT
        }
    }

    private fun resolveResourceDir(dir: File): File {
        // The zip may unpack into a `cylevel_lingbao_pag` subfolder. That folder is used when
        // present, otherwise the directory itself.
        val sub = File(dir, "cylevel_lingbao_pag")
        // The verifier and `findCachedFile` both go through this, so they look in the same place.
        return if (sub.isDirectory) sub else dir
    }

    private fun readSourceKey(): String? {
        val f = File(resourcesDir, ".source_key")
        // Returns null if the file is missing, cannot be read or is blank, so it cannot equal any
        // key from `buildSourceKey`.
        return runCatching { f.readText().trim() }.getOrNull()?.takeIf { it.isNotEmpty() }
    }

    private fun writeSourceKey(sourceKey: String): Boolean {
        // Overwrites any earlier key. A write failure makes the install count as a failed
        // verification.
        return runCatching { File(resourcesDir, ".source_key").writeText(sourceKey) }.isSuccess
    }

    /**
     * 构造 sourceKey："url:" + 下载地址的哈希，写入 `.source_key` 用于判断缓存是否命中。
     */
    private fun buildSourceKey(downloadUrl: String): String {
        val md5 = Md5Hasher.md5Of(downloadUrl)
        return "url:${md5 ?: ""}"
    }

    /**
     * 启动下载：zip 下载到 download 目录，随后解压安装到 resources 目录。
     */
    private fun startDownload(downloadUrl: String, sourceKey: String) {
        // The same URL always maps to the same download file name and `fileKey`.
        val fileMD5 = Md5Hasher.md5Of(downloadUrl) ?: ""
        val fileName = fileNameFromUrl(downloadUrl)

        val downloadDir = File(baseDir, "download")
        // This failure goes through `fail`, so queued callers get stage "download".
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            fail(sourceKey, "download", "create download dir failed")
            return
        }
        // Example: hash `h` and file name `res.zip` give `h_res.zip` in the download directory.
        val downloadFileName = "${fileMD5}_$fileName"
        val targetFile = File(downloadDir, downloadFileName)

        val downloadReq = KgFileDownloadRequest(
            componentId = "cylevel_lingbao_pag",
            fileKey = "cylevel_lingbao_pag_$fileMD5",
            fileName = fileName,
            urls = listOf(downloadUrl),
            targetPath = targetFile.absolutePath,
        )
        enqueueDownload(downloadReq, SystemComponentProvider, sourceKey)
    }

    /**
     * 从下载 URL 提取最终文件名。
     *
     * @param downloadUrl 下载链接
     * @return 以 `.zip` 结尾的文件名，否则为 `cylevel_lingbao_pag.zip`。
     */
    private fun fileNameFromUrl(downloadUrl: String): String {
        // Example: `.../pack.ZIP?x=1` gives `pack.ZIP`, accepted because case is ignored.
        // `.../pack` or an unparsable URL falls back to the default name.
        val lastSegment = kotlin.runCatching { Uri.parse(downloadUrl).lastPathSegment }.getOrNull().orEmpty()
        return lastSegment.takeIf { it.endsWith(".zip", ignoreCase = true) } ?: "cylevel_lingbao_pag.zip"
    }

    private fun enqueueDownload(downloadRequest: KgFileDownloadRequest, fileProvider: ZipFileProvider, sourceKey: String) {
        // REPLACE overwrites `resourcesDir`. The zip is deleted after install, and the shared
        // verifier is passed to the installer.
        val installRequest = ZipInstallRequest(
            targetDir = resourcesDir,
            // REPLACE：覆盖安装到 resources 目录。
            targetPolicy = InstallPolicy.REPLACE,
            deleteZipAfterInstall = true,
            verifier = verifier,
        )
        ZipResourceInstaller.install(downloadRequest, installRequest, InstallCallback(sourceKey), fileProvider)
    }

    private class InstallCallback(private val sourceKey: String) : ZipInstallCallback {
        /**
         * A null stage passed to `fail` means success for every waiting caller. Any non-null stage
         * means failure.
         */
        override fun onSuccess(targetDir: File) {
            // 再独立校验一次，通过后写入 `.source_key` 并通知等待方。
            if (isVerified() && writeSourceKey(sourceKey)) {
                fail(sourceKey, null, "")
            } else {
                fail(sourceKey, "verify", "lingbao pag resource invalid")
            }
        }

        override fun onFail(stage: String, errorCode: Int, msg: String) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(
                    TAG,
                    "install failed: stage=$stage, errorCode=$errorCode, msg=$msg"
                )
            }
            // Installer failures reach callers with the installer's own stage and message; the
            // error code appears only in the debug log.
            fail(sourceKey, stage, msg)
        }
    }

    /**
     * 统一的结果收敛：若下载期间下载地址被改掉了，立即用新 url 重启下载；
     * 否则回调所有等待方（failStage 为 null 时回调 onSuccess，否则 onFailure）。
     */
    private fun fail(sourceKey: String, failStage: String?, failMsg: String) {
        // The current key is read before taking the lock, so it reflects the configuration at the
        // moment the result arrives.
        val currentUrl = sourceUrl
        val currentKey = buildSourceKey(currentUrl)
        val needRestart: Boolean
        val toNotify: List<Callback>
        synchronized(lock) {
            // A result whose key no longer matches the pending one is stale, for example from
            // before a restart, and is ignored.
            if (pendingSourceKey != sourceKey) return
            // The configured URL changed during the download: waiting callers stay queued and a
            // new download starts for the current key.
            if (currentKey != sourceKey) {
                pendingSourceKey = currentKey
                toNotify = emptyList()
                needRestart = true
            } else {
                pendingSourceKey = null
                // The snapshot is taken and the list cleared under the lock, so a request arriving
                // afterwards starts a fresh download instead of joining a finished one.
                toNotify = callbacks.toList().also { callbacks.clear() }
                needRestart = false
            }
        }
        if (needRestart) {
            // Runs outside the lock. If it fails at once, it calls back into `fail`, which now
            // matches the new pending key.
            startDownload(currentUrl, currentKey)
        } else {
            // 异步派发回调
            ThreadUtils2.runOnIoThread { dispatchResult(toNotify, failStage, failMsg) }
        }
    }

    /**
     * Every caller gets the same outcome and the same `resourcesDir`, in the order they were
     * queued.
     */
    private fun dispatchResult(callbacksToNotify: List<Callback>, stage: String?, msg: String) {
        callbacksToNotify.forEach {
            if (stage == null) {
                it.onSuccess(resourcesDir)
            } else {
                it.onFailure(stage, msg)
            }
        }
    }

    private fun notifySuccessAsync(callback: Callback) {
        // 异步派发成功回调。
        ThreadUtils2.runOnIoThread { notifySuccess(callback) }
    }

    /**
     * Reports `resourcesDir`, as `dispatchResult` does, so immediate and queued callers receive
     * the same directory.
     */
    private fun notifySuccess(callback: Callback) = callback.onSuccess(resourcesDir)

    /** 当前 pag 资源包下载地址：优先取配置，为空时使用默认地址。 */
    private val sourceUrl: String
        get() = (ConfigManager2.getInstance().getConfig(KGConfigKeys.lingbaoPagResourceUrl))?.trim()?.toString().orEmpty()
            .ifEmpty { PLACEHOLDER_ZIP_URL }
}
