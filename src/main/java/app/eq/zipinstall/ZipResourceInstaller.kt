/*
 * Downloads a zip through a pluggable provider on a worker thread, then checks, extracts, verifies
 * and moves its contents into a target directory, reporting progress, success or failure through
 * callbacks. Concurrent requests are merged by canonical target path: a shared map holds one
 * in-flight task per target. A later request with the same source and settings joins that task's
 * listener list, while a differing one fails at once. Each task keeps its first outcome, so
 * listeners that join after completion get that outcome replayed. Every terminal path removes the
 * task from the map only if it is still the mapped entry, and listener exceptions are caught and
 * logged so one listener cannot stop delivery to the others.
 */
package app.eq.zipinstall

import com.zaltatro.android.app.eq.downloader.zip.ZipFileProvider
import com.zaltatro.android.app.eq.downloader.zip.ZipInstallCallback
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.downloader.KgFileDownloadCallback
import download.model.KgFileDownloadRequest
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * zip 下载与安装调度器。
 *
 * 这里不直接耦合具体业务下载器，而是通过 [ZipFileProvider] 抽象下载能力。
 */
object ZipResourceInstaller {

    // 按 installKey 记录进行中的安装任务。
    private val inFlightTasks = ConcurrentHashMap<String, InstallTask>()

    /**
     * 下载 + 安装完整入口。
     *
     * 下载成功后自动进入本地安装流程。
     */
    @JvmStatic
    @JvmOverloads
    fun install(
        downloadRequest: KgFileDownloadRequest,
        installRequest: ZipInstallRequest,
        callback: ZipInstallCallback,
        fileProvider: ZipFileProvider = SystemComponentProvider
    ) {
        // 统一把整条后台链路放回工作线程。
        ThreadUtils2.runOnWorkerThread {
            // From here on, everything runs off the caller's thread, including key computation and
            // the in-flight map lookup.
            runInstallFlow(
                downloadRequest = downloadRequest,
                fileProvider = fileProvider,
                installRequest = installRequest,
                callback = callback
            )
        }
    }

    private fun runInstallFlow(
        downloadRequest: KgFileDownloadRequest,
        fileProvider: ZipFileProvider,
        installRequest: ZipInstallRequest,
        callback: ZipInstallCallback
    ) {
        // The download key joins the provider's fileName with the request's string form, so
        // merging depends on how KgFileDownloadRequest renders itself as a string.
        submitInstall(
            downloadKey = downloadKey(downloadRequest, fileProvider),
            installRequest = installRequest,
            callback = callback
        ) { task ->
            startTask(
                downloadRequest = downloadRequest,
                fileProvider = fileProvider,
                task = task
            )
        }
    }

    // ---------- 任务调度 ----------

    private fun startDownload(
        task: InstallTask,
        downloadRequest: KgFileDownloadRequest,
        fileProvider: ZipFileProvider
    ) {
        try {
            // The provider drives this task only through the DownloadCallback; its progress,
            // success and failure are fanned out to every listener registered on the task.
            fileProvider.startDownload(downloadRequest, DownloadCallback(task))
        } catch (e: Exception) {
            // Two-argument remove deletes the entry only while it still maps to this task, so a
            // newer task under the same key is never evicted.
            inFlightTasks.remove(task.installKey, task)
            task.failAll(
                stage = "download",
                errorCode = -1005,
                msg = e.message ?: "download start error"
            )
        }
    }

    private fun startTask(
        downloadRequest: KgFileDownloadRequest,
        fileProvider: ZipFileProvider,
        task: InstallTask
    ) {
        // Starting a task currently means only starting its download; installation follows from
        // the download callback.
        startDownload(task, downloadRequest, fileProvider)
    }

    // 以目标目录作为 key 合并并发安装：
    // 来源与安装参数都一致的请求挂到同一个任务上，否则直接报重复任务。
    private fun submitInstall(
        downloadKey: String,
        installRequest: ZipInstallRequest,
        callback: ZipInstallCallback,
        startTask: (InstallTask) -> Unit
    ) {
        // The merge key is the target directory alone, so two requests for one target always meet
        // here even if their temp dirs or policies differ.
        val installKey = installKeyFor(installRequest)
        val task = InstallTask(
            sourceKey = downloadKey,
            installKey = installKey,
            installRequest = installRequest
        )
        // putIfAbsent is atomic, so exactly one concurrent caller inserts; the others get the
        // existing task, and the task built above is discarded unused.
        val oldTask = inFlightTasks.putIfAbsent(installKey, task)
        if (oldTask != null) {
            if (oldTask.matchesRequest(downloadKey, installRequest)) {
                // dispatchTo returns null once the listener is registered, or the stored result if
                // the task already finished, which the chained call replays to this listener at
                // once.
                oldTask.dispatchTo(callback)?.dispatchTo(callback)
            } else {
                // The same target with a different source or different settings is rejected with
                // -1006 rather than merged, and no download starts.
                dispatchFail(
                    callback = callback,
                    stage = "install",
                    errorCode = -1006,
                    msg = "duplicate active install task: installKey=$installKey"
                )
            }
            return
        }

        // A fresh task has no result yet, so this always registers the listener, and it does so
        // before the download starts so early progress is not missed.
        task.dispatchTo(callback)?.dispatchTo(callback)
        startTask(task)
    }

    // ---------- 安装核心流程 ----------

    private fun doInstall(
        zipFile: File,
        request: ZipInstallRequest,
        callback: ZipInstallCallback,
        deleteZipOnCheckFail: Boolean
    ) {
        // This flag steers the finally block: false wipes the temp dir, true allows deleting the
        // zip.
        var installSucceeded = false
        try {
            // safety check：目标目录与临时目录不能相同，不能互相嵌套。
            if (canonicalPath(request.tempDir) == canonicalPath(request.targetDir)) {
                dispatchFail(callback, "install", -1005, "temp dir equals target dir")
                return
            }
            // Nesting is checked both ways, e.g. temp /res/skin/tmp inside target /res/skin,
            // because deleting or renaming one directory would also affect the other.
            if (isNested(request.tempDir, request.targetDir) || isNested(request.targetDir, request.tempDir)) {
                dispatchFail(callback, "install", -1005, "temp dir and target dir nested")
                return
            }

            // With KEEP_EXISTING and a present target, the zip is never read; the existing
            // directory is only verified and reported as success or as a -1004 verify failure.
            if (request.targetPolicy == InstallPolicy.KEEP_EXISTING && request.targetDir.exists()) {
                val verifyResult = request.verifier.verify(request.targetDir)
                if (verifyResult.isSuccess) {
                    installSucceeded = true
                    dispatchSuccess(callback, request.targetDir)
                    return
                }
                dispatchFail(callback, "verify", -1004, verifyResult.msg)
                return
            }

            // A zero-length file counts the same as a missing one and fails with -1001.
            if (!zipFile.exists() || !zipFile.isFile || zipFile.length() <= 0L) {
                dispatchFail(callback, "zip_check", -1001, "zip not exists or empty")
                return
            }

            val expectedMd5 = request.expectedZipMd5
            // The hash is checked only when an expected value is given; the comparison ignores
            // case, and an empty or null computed hash counts as a mismatch.
            if (!expectedMd5.isNullOrEmpty() && !md5Matches(expectedMd5, Md5Hasher.getFileMd5(zipFile))) {
                if (deleteZipOnCheckFail) {
                    FileUtil.deleteFile(zipFile)
                }
                dispatchFail(callback, "zip_check", -1002, "zip md5 mismatch")
                return
            }

            // Stale contents from an earlier attempt are wiped first, so verification sees only
            // this zip's entries.
            if (!prepareTempDir(request.tempDir)) {
                dispatchFail(callback, "install", -1005, "prepare temp dir fail")
                return
            }

            // Unzip progress goes to the callback under stage "unzip"; on the download path that
            // callback is the task, which relays it to all listeners.
            val unzipResult = ZipExtractor.unzip(
                zipFile,
                request.tempDir
            ) { progress -> onUnzipProgress(callback, progress) }
            if (!unzipResult.isSuccess) {
                dispatchFail(callback, "unzip", -1003, unzipResult.msg)
                return
            }

            // verify 在 target 激活前执行。
            val verifyResult = request.verifier.verify(request.tempDir)
            if (!verifyResult.isSuccess) {
                dispatchFail(callback, "verify", -1004, verifyResult.msg)
                return
            }

            // Publishing happens only after the extracted tree passed verification.
            val publishResult = publishTarget(request)
            if (!publishResult.success) {
                dispatchFail(callback, "install", -1005, publishResult.msg)
                return
            }

            installSucceeded = true
            dispatchSuccess(callback, request.targetDir)
        } catch (e: Exception) {
            DebugLog.logDebugPair("ZipResourceInstaller", "install zip error: " + e.message)
            // Any exception becomes a -1005 install failure, and the finally block still removes
            // the temp dir.
            dispatchFail(callback, "install", -1005, e.message ?: "install error")
        } finally {
            if (!installSucceeded) {
                // 失败清理临时目录，避免脏数据残留。
                FileUtil.deleteDirectory(request.tempDir.absolutePath)
            }
            // The zip is kept after any failure except an MD5 mismatch with deletion enabled; a
            // KEEP_EXISTING success also deletes it when the flag is set.
            if (installSucceeded && request.deleteZipAfterInstall) {
                FileUtil.deleteFile(zipFile)
            }
        }
    }

    // 把临时目录移动到目标目录；REPLACE 时先备份旧目录，发布失败则还原。
    private fun publishTarget(request: ZipInstallRequest): ZipStepResult {
        // doInstall reaches here only when the target was absent at its earlier check, so this
        // catches a target that appeared during extraction.
        if (request.targetPolicy == InstallPolicy.KEEP_EXISTING && request.targetDir.exists()) {
            return ZipStepResult(false, "target dir exists")
        }
        val parent = request.targetDir.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return ZipStepResult(false, "create target parent fail")
        }
        val backupDir: File?
        if (request.targetPolicy == InstallPolicy.REPLACE && request.targetDir.exists()) {
            // The old target is renamed to a sibling backup, so the final rename goes into an
            // empty slot.
            backupDir = createBackupFile(request.targetDir)
            if (!FileUtil.rename(request.targetDir.absolutePath, backupDir.absolutePath)) {
                return ZipStepResult(false, "backup target dir fail")
            }
        } else {
            backupDir = null
        }
        // After a successful move the backup is removed, so the previous content is gone for good.
        if (FileUtil.rename(request.tempDir.absolutePath, request.targetDir.absolutePath)) {
            if (backupDir != null) {
                FileUtil.deleteDirectory(backupDir.absolutePath)
            }
            return ZipStepResult.SUCCESS
        }
        // The backup is moved back only while the target slot is still empty, so whatever now
        // occupies it is not overwritten.
        if (backupDir != null && !request.targetDir.exists()) {
            FileUtil.rename(backupDir.absolutePath, request.targetDir.absolutePath)
        }
        return ZipStepResult(false, "publish target dir fail")
    }

    // ---------- 内部模型 ----------

    private class DownloadCallback(
        private val task: InstallTask
    ) : KgFileDownloadCallback {

        /**
         * Download progress reaches every listener under the fixed stage "download".
         */
        override fun onProgress(progress: Int) {
            task.progressAll("download", progress)
        }

        /**
         * Installation is moved onto a worker thread instead of running on whatever thread the
         * provider calls back on.
         */
        override fun onSuccess(filePath: String) {
            ThreadUtils2.runOnWorkerThread {
                installDownloadedFile(filePath, task)
            }
        }

        override fun onFail(stage: String, errorCode: Int, msg: String) {
            inFlightTasks.remove(task.installKey, task)
            // Only "resolve" keeps its stage name; any other stage, e.g. "network", is reported as
            // "download".
            val outStage = if ("resolve" == stage) "resolve" else "download"
            task.failAll(outStage, errorCode, msg)
        }

        private fun installDownloadedFile(
            filePath: String,
            task: InstallTask
        ) {
            try {
                // The task itself is the callback, so the install outcome fans out to all
                // listeners; true lets an MD5 mismatch delete the downloaded zip.
                doInstall(File(filePath), task.installRequest, task, true)
            } finally {
                // Removal comes after the outcome is recorded, so a caller merging in that window
                // gets the stored result replayed.
                inFlightTasks.remove(task.installKey, task)
            }
        }
    }

    /**
     * Serves both as the merged in-flight record and as the single callback doInstall reports to.
     */
    private class InstallTask(
        private val sourceKey: String,
        val installKey: String,
        val installRequest: ZipInstallRequest
    ) : ZipInstallCallback {

        /**
         * Unlike installKey, which holds only the target path, this key covers every install
         * setting, so joined requests must match exactly.
         */
        private val requestKey = installKeyOf(installRequest)
        /**
         * A copy-on-write list lets dispatch loops iterate while other threads register.
         */
        private val callbacks = CopyOnWriteArrayList<ZipInstallCallback>()

        private var result: InstallResult? = null

        /**
         * Shares this lock with setResultOnce, so a listener is added only before the result is
         * set, and the loops running after setting see every listener added.
         */
        @Synchronized
        fun dispatchTo(callback: ZipInstallCallback): InstallResult? {
            val currentResult = result
            if (currentResult != null) {
                return currentResult
            }
            callbacks.add(callback)
            return null
        }

        /**
         * Merging requires both the same download source and identical install settings.
         */
        fun matchesRequest(otherSourceKey: String, otherRequest: ZipInstallRequest): Boolean {
            return sourceKey == otherSourceKey && requestKey == installKeyOf(otherRequest)
        }

        override fun onProgress(stage: String, progress: Int) {
            progressAll(stage, progress)
        }

        /**
         * Only the first terminal outcome, success or failure, is delivered; later ones are
         * dropped.
         */
        override fun onSuccess(targetDir: File) {
            if (setResultOnce(InstallResult.SuccessResult(targetDir))) {
                for (callback in callbacks) {
                    dispatchSuccess(callback, targetDir)
                }
            }
        }

        override fun onFail(stage: String, errorCode: Int, msg: String) {
            if (setResultOnce(InstallResult.FailResult(stage, errorCode, msg))) {
                for (callback in callbacks) {
                    dispatchFail(callback, stage, errorCode, msg)
                }
            }
        }

        /**
         * Progress is not gated by the result, so it is forwarded to whoever is registered at that
         * moment.
         */
        fun progressAll(stage: String, progress: Int) {
            for (callback in callbacks) {
                dispatchProgress(callback, stage, progress)
            }
        }

        /**
         * Same once-only rule as onFail, used by the download-side failure paths.
         */
        fun failAll(stage: String, errorCode: Int, msg: String) {
            if (setResultOnce(InstallResult.FailResult(stage, errorCode, msg))) {
                for (callback in callbacks) {
                    dispatchFail(callback, stage, errorCode, msg)
                }
            }
        }

        @Synchronized
        private fun setResultOnce(result: InstallResult): Boolean {
            if (this.result != null) {
                return false
            }
            this.result = result
            return true
        }
    }

    /**
     * A stored outcome that can be replayed to listeners joining after completion.
     */
    private sealed class InstallResult {
        abstract fun dispatchTo(callback: ZipInstallCallback)

        class SuccessResult(private val targetDir: File) : InstallResult() {
            override fun dispatchTo(callback: ZipInstallCallback) {
                dispatchSuccess(callback, targetDir)
            }
        }

        class FailResult(
            private val stage: String,
            private val errorCode: Int,
            private val msg: String
        ) : InstallResult() {
            override fun dispatchTo(callback: ZipInstallCallback) {
                dispatchFail(callback, stage, errorCode, msg)
            }
        }
    }

    /**
     * Each dispatch helper catches listener exceptions so one faulty listener cannot break the
     * loop or the install flow.
     */
    private fun dispatchProgress(callback: ZipInstallCallback, stage: String, progress: Int) {
        try {
            callback.onProgress(stage, progress)
        } catch (e: Exception) {
            DebugLog.logDebugPair("ZipResourceInstaller", "zip install callback progress error: " + e.message)
        }
    }

    private fun dispatchSuccess(callback: ZipInstallCallback, targetDir: File) {
        try {
            callback.onSuccess(targetDir)
        } catch (e: Exception) {
            DebugLog.logDebugPair("ZipResourceInstaller", "zip install callback success error: " + e.message)
        }
    }

    private fun dispatchFail(callback: ZipInstallCallback, stage: String, errorCode: Int, msg: String) {
        try {
            callback.onFail(stage, errorCode, msg)
        } catch (e: Exception) {
            DebugLog.logDebugPair("ZipResourceInstaller", "zip install callback fail error: " + e.message)
        }
    }

    // ---------- 工具方法 ----------

    private fun onUnzipProgress(callback: ZipInstallCallback, progress: Int) {
        dispatchProgress(callback, "unzip", progress)
    }

    // 优先用 canonicalPath 归一化路径，失败时退回 absolutePath。
    private fun canonicalPath(file: File): String {
        // canonicalPath resolves symlinks and ".." and can throw IOException; in that case the
        // unresolved absolute path is used.
        return try {
            file.canonicalPath
        } catch (_: Exception) {
            file.absolutePath
        }
    }

    private fun isNested(child: File, parent: File): Boolean {
        val childPath = canonicalPath(child)
        val parentPath = canonicalPath(parent)
        // The separator is appended so /res/skin2 does not count as inside /res/skin; equal paths
        // return false here and are handled by the equality check instead.
        return childPath.startsWith(parentPath + File.separator)
    }

    // backup 目录名：目录名 + 时间戳 + 线程号。
    private fun createBackupFile(targetDir: File): File {
        val parent = targetDir.parentFile
        // E.g. target "skin" gives "skin_backup_<millis>_<threadId>" beside the original.
        val backupName = targetDir.name +
                "_backup_" + System.currentTimeMillis() + "_" + Thread.currentThread().id
        return if (parent != null) File(parent, backupName) else File(backupName)
    }

    // 删除旧的临时目录后重新创建。
    private fun prepareTempDir(tempDir: File): Boolean {
        // Existence is checked again after deletion because deleteDirectory's result is not used.
        if (tempDir.exists()) {
            FileUtil.deleteDirectory(tempDir.absolutePath)
            if (tempDir.exists()) {
                return false
            }
        }
        // Success requires both that creation reports true and that the path really is a
        // directory.
        return FileUtil.createDirectory(tempDir.absolutePath) && tempDir.isDirectory
    }

    private fun md5Matches(expectedMd5: String?, actualMd5: String?): Boolean {
        return !actualMd5.isNullOrEmpty() && expectedMd5.equals(actualMd5, ignoreCase = true)
    }

    private fun installKeyOf(request: ZipInstallRequest): String {
        // E.g. "/res/skin|/res/tmp|REPLACE||true|<verifierKey>", where an absent MD5 leaves an
        // empty field.
        return listOf(
            canonicalPath(request.targetDir),
            canonicalPath(request.tempDir),
            request.targetPolicy.name,
            request.expectedZipMd5.orEmpty(),
            request.deleteZipAfterInstall.toString(),
            request.verifier.verifierKey
        ).joinToString(separator = "|")
    }

    private fun downloadKey(
        downloadRequest: KgFileDownloadRequest,
        fileProvider: ZipFileProvider
    ): String {
        return "download:" + fileProvider.fileName + ":" + downloadRequest
    }

    // 安装 key 取目标目录的规范路径。
    private fun installKeyFor(request: ZipInstallRequest): String {
        // Only the canonical target path is used, so different spellings of one directory map to
        // the same key.
        return canonicalPath(request.targetDir)
    }
}
