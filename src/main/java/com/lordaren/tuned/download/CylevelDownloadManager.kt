/*
 * Downloads files by URL into one fixed directory through DownloaderTask instances run on a
 * six-thread pool, tracks each file's state in memory, and exports finished files to a document
 * Uri the user picks. The public startDownload resolves a file name for each URL and registers the
 * task in maps keyed by a per-submission downloadId. It answers at once if the file is already on
 * disk; otherwise it queues runDownload, and the task's callbacks update statusMap and then call
 * cleanupTask. statusMap is keyed by file name and outlives the task: 0 to 99 is progress, 100 is
 * done, -1 is failed, and a missing entry reads as -2. Listener callbacks and user notices are
 * always posted to the UI thread.
 */
package com.lordaren.tuned.download

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast
import app.context2.AppState
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.notice.CommNoticeManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileExtUtil
import com.zaltatro.common.utils.TaskExecutor
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import okhttp3.KGOKHttpClientExt
import okhttp3.OkHttpClient

object CylevelDownloadManager {

    /**
     * Callbacks run on the UI thread. url is the URL given to startDownload and fileName is the
     * resolved, sanitized name. For a file already on disk, onProgress with 100 and then onSuccess
     * fire immediately.
     */
    interface DownloadListener {
        fun onFailed(url: String, fileName: String)
        fun onSuccess(url: String, filePath: String?, fileName: String)
        fun onProgress(url: String, progress: Int, fileName: String)
        fun onCancelled(url: String, fileName: String)
    }

    /**
     * Used as both the core and the maximum pool size. It is also the taskMap size at which
     * startDownload starts preempting.
     */
    private const val MAX_CONCURRENT = 6

    private val threadCounter = AtomicInteger(1)
    /**
     * Suffix that keeps each downloadId unique even when the same URL is submitted twice, e.g.
     * url_1 and url_2.
     */
    private val taskSeq = AtomicLong(0)
    /**
     * Appended to generated fallback names so two names made in the same millisecond still differ.
     */
    private val fileSeq = AtomicInteger(1)

    // Queue works LIFO: newest submitted downloads are taken first
    private val downloadExecutor = ThreadPoolExecutor(
        MAX_CONCURRENT,
        MAX_CONCURRENT,
        0L,
        TimeUnit.MILLISECONDS,
        object : LinkedBlockingDeque<Runnable>() {
            override fun put(e: Runnable) {
                putLast(e)
            }

            override fun offer(e: Runnable): Boolean {
                return offerLast(e)
            }

            override fun offer(e: Runnable, timeout: Long, unit: TimeUnit): Boolean {
                return offerLast(e, timeout, unit)
            }

            // ThreadPoolExecutor enqueues with offer and fetches with poll or take, so adding at
            // the tail and removing from the tail hands the newest queued Runnable to the next
            // free thread. With 6 busy threads and A then B queued, B runs first.
            override fun poll(): Runnable? {
                val result = pollLast()
                return result
            }

            override fun poll(timeout: Long, unit: TimeUnit): Runnable? {
                val result = pollLast(timeout, unit)
                return result
            }

            override fun take(): Runnable {
                return takeLast()
            }

            override fun remove(element: Runnable?): Boolean {
                return if (element != null) {
                    super.remove(element)
                } else {
                    false
                }
            }

            override fun contains(element: Runnable?): Boolean {
                return if (element != null) {
                    super.contains(element)
                } else {
                    false
                }
            }

            override val size: Int
                get() = super.size
        },
        { r -> Thread(r, "CylevelDownloader-${threadCounter.incrementAndGet()}").apply { isDaemon = true } },
    )
    private val cleanupExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "CylevelDownloadManager-Cleanup").apply { isDaemon = true }
    }
    private val exportExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "CylevelDownloadManager-Export").apply { isDaemon = true }
    }

    // Unified task tracking for quick lookup
    private val statusMap = ConcurrentHashMap<String, Int>()
    /**
     * Holds every registered task, whether queued or running, so its size counts both. Entries
     * leave only through cleanupTask.
     */
    private val taskMap = ConcurrentHashMap<String, DownloaderTask>()
    private val fileNameMap = ConcurrentHashMap<String, String>() // downloadId -> fileName
    /**
     * Records the time startDownload registered the task, not when a thread began running it.
     * preemptVictim uses it to pick the oldest task.
     */
    private val startTimeMap = ConcurrentHashMap<String, Long>() // downloadId -> startTimeMillis

    // Reverse index of active downloads per file
    private val downloadIdsByFile = ConcurrentHashMap<String, MutableSet<String>>() // fileName -> Set<downloadId>

    private val pathNameKey = ConfigKey("listen.params.cylevel.download_path_name")
    private val storageLimitKey = ConfigKey("listen.params.cylevel.download_storage_limit_mb")

    // Download settings
    private var downloadEnabled = false

    /**
     * Resolved once when the object initializes. Every resolved file name is looked up directly
     * under this directory.
     */
    private val downloadDir: String = GlobalEnv.getValidPath(GlobalEnv.CYLEVEL_DOWNLOAD_DIR)
    @Volatile
    private var downloadListener: DownloadListener? = null

    fun getDownloadEnabled(): Boolean = downloadEnabled

    fun setDownloadEnabled(enabled: Boolean) {
        downloadEnabled = enabled
    }

    /**
     * Empty URLs are dropped, and URLs that resolve to the same file name are submitted once,
     * keeping the first. For example, .../a/x.mp3 and .../b/x.mp3 with no map entries both become
     * x.mp3. Deduplication covers only this call, so a later call can register another task for a
     * name that is already downloading.
     */
    fun startDownload(
        urls: List<String>,
        fileNames: Map<String, String>,
        mixId: Long,
        pageSn: String
    ) {
        urls
            .filter { it.isNotEmpty() }
            .distinctBy { resolveFileName(it, fileNames) }
            .forEach { url ->
                startDownload(url, fileNames, mixId, pageSn)
            }
    }

    private fun startDownload(
        url: String,
        fileNames: Map<String, String>,
        mixId: Long,
        pageSn: String
    ) {
        try {
            val downloadId = "${url}_${taskSeq.incrementAndGet()}"
            val fileName = resolveFileName(url, fileNames)
            val downloader = DownloaderTask(
                url = url,
                fileName = fileName,
                client = getHttpClient(),
                mixId = mixId,
                pageSn = pageSn
            )

            // Register task for tracking
            taskMap[downloadId] = downloader
            fileNameMap[downloadId] = fileName
            startTimeMap[downloadId] = System.currentTimeMillis()
            // Registration happens before the on-disk check, so the already-downloaded branch
            // below has to call cleanupTask itself to undo it.
            registerDownload(fileName, downloadId)

            // Check if file already exists before submitting
            val existingPath = getDownloadedPath(url, fileNames)
            // A file that exists with nonzero length skips the network entirely. Listeners get
            // progress 100 and then success, but no success notice is shown, unlike after a real
            // download.
            if (existingPath != null) {
                // File already exists, update status and notify immediately
                statusMap[fileName] = 100
                notifyProgress(url, 100, fileName)
                notifySuccessWithPath(url, existingPath, fileName)
                cleanupTask(downloadId, fileName)
                return
            }

            // A previous failure for the same name is only logged; the task then restarts like any
            // other.
            if (statusMap[fileName] == -1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CylevelDownloadManager", "Restarting failed download: $fileName"
                    )
                }
            }
            // Replaces any earlier -1 so hasInProgressDownloads and getDownloadStatus see the file
            // as active (0) right away, before a thread picks it up.
            statusMap[fileName] = 0

            // Each callback captures this submission's downloadId, so cleanup removes only this
            // submission's entries even when another task shares the file name. statusMap, keyed
            // by name, is shared between them.
            downloader.setCallbacks(onSuccess = { path ->
                onSuccessCallback(url, fileNames, fileName, downloadId, path)
            }, onError = {
                onFailureCallback(fileName, url, downloadId)
            }, onCancel = {
                onCancelCallback(fileName, url, downloadId)
            }, onProgress = { progress ->
                onProgressCallback(fileName, url, progress)
            })

            // taskMap already includes the new task here, so with five others registered the count
            // is 6 and preemption runs. The && chain short-circuits: preemptVictim is called only
            // at the limit. The queue is polled only after a successful preemption and only when
            // queueSize was positive; poll maps to pollLast, so it drops the most recently queued
            // Runnable.
            val executingCount = taskMap.size
            val queueSize = downloadExecutor.queue.size
            if (executingCount >= MAX_CONCURRENT && preemptVictim(downloadId) && queueSize > 0 &&
                downloadExecutor.queue.poll() != null
            ) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CylevelDownloadManager",
                        "Removed queued task to make room for new download (queueSize: $queueSize, executingCount: $executingCount)"
                    )
                }
            }

            // Always submitted, whether or not a victim was preempted. With a free core thread it
            // starts at once; otherwise it waits in the LIFO queue.
            downloadExecutor.execute { runDownload(downloader, fileName, downloadId, url) }
        } catch (e: Exception) {
            DebugLog.logErrorPair(
                "CylevelDownloadManager", "Failed to setup download: $url"
            )
            DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
            val fileName = resolveFileName(url, fileNames)
            statusMap[fileName] = -1
            notifyFailed(url, fileName)
        }
    }

    /**
     * Runs on a pool thread. Only exceptions thrown by start() itself are handled here; other
     * outcomes arrive through the callbacks set in startDownload.
     */
    private fun runDownload(downloader: DownloaderTask, fileName: String, downloadId: String, url: String) {
        try {
            downloader.start()
        } catch (e: Exception) {
            DebugLog.logErrorPair(
                "CylevelDownloadManager", "Download start failed: $url"
            )
            DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
            statusMap[fileName] = -1
            notifyFailed(url, fileName)
            cleanupTask(downloadId, fileName)
        }
    }

    /**
     * The downloader's reported path is only logged. Success is decided by looking up the expected
     * file under downloadDir again, and a missing or empty file turns the success into a failure
     * with a failure notice.
     */
    private fun onSuccessCallback(
        url: String,
        fileNames: Map<String, String>,
        fileName: String,
        downloadId: String,
        downloaderFilePath: String
    ) {
        val finalFilePath = getDownloadedPath(url, fileNames)
        if (finalFilePath != null) {
            statusMap[fileName] = 100
            notifySuccessWithPath(url, finalFilePath, fileName)
            onFileReady(url, finalFilePath)
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWarning(
                    "CylevelDownloadManager",
                    "Downloaded file missing before success callback: fileName=$fileName, downloaderPath=$downloaderFilePath"
                )
            }
            statusMap[fileName] = -1
            notifyFailed(url, fileName)
            showDownloadFailed()
        }
        // Runs on both branches, so the task leaves taskMap and stops counting toward the
        // preemption limit.
        cleanupTask(downloadId, fileName)
    }

    /**
     * The -1 stays in statusMap after cleanup, so later queries report the failure until the file
     * is submitted again.
     */
    private fun onFailureCallback(fileName: String, url: String, downloadId: String) {
        statusMap[fileName] = -1
        notifyFailed(url, fileName)
        cleanupTask(downloadId, fileName)
    }

    /**
     * Removing the status instead of storing a code makes getDownloadStatus fall back to -2, or to
     * 100 if the file is on disk.
     */
    private fun onCancelCallback(fileName: String, url: String, downloadId: String) {
        statusMap.remove(fileName)
        notifyCancelled(url, fileName)
        cleanupTask(downloadId, fileName)
    }

    /**
     * Values are stored as given; hasInProgressDownloads counts only 0 to 99 as active.
     */
    private fun onProgressCallback(fileName: String, url: String, progress: Int) {
        statusMap[fileName] = progress
        notifyProgress(url, progress, fileName)
    }

    /**
     * The only route to the success notice. The already-on-disk branch in startDownload bypasses
     * it.
     */
    private fun onFileReady(url: String, filePath: String?) {
        if (filePath != null) {
            notifySuccess(filePath)
        }
    }

    /**
     * Removes only per-submission entries. statusMap is left intact so the final state stays
     * queryable.
     */
    private fun cleanupTask(downloadId: String, fileName: String) {
        taskMap.remove(downloadId)
        fileNameMap.remove(downloadId)
        startTimeMap.remove(downloadId)
        unregisterDownload(fileName, downloadId)
    }

    fun isDownloaded(
        url: String, fileNames: Map<String, String>
    ): Boolean = getDownloadedPath(url, fileNames) != null

    /**
     * Resolves the name the same way startDownload does, so a URL maps to the same file only when
     * its name does not fall back to a generated one. An empty file at the target name counts as
     * not downloaded.
     */
    fun getDownloadedPath(
        url: String, fileNames: Map<String, String>
    ): String? {
        val fileName = resolveFileName(url, fileNames)
        val targetFile = File(downloadDir, fileName)

        return if (targetFile.exists() && targetFile.length() > 0) {
            targetFile.absolutePath
        } else {
            null
        }
    }

    /**
     * A null Uri or a missing file reports false synchronously on the calling thread. Otherwise
     * the copy runs on the single export thread, so exports run one at a time. onResult is then
     * invoked on the UI thread before the source file is passed to the media scanner.
     */
    fun exportToUri(
        context: Context, uri: Uri?, url: String, fileNames: Map<String, String>, onResult: ((Boolean) -> Unit)?
    ) {
        if (uri == null) {
            onResult?.invoke(false)
            return
        }

        val path = getDownloadedPath(url, fileNames)
        if (path.isNullOrEmpty()) {
            onResult?.invoke(false)
            return
        }

        exportExecutor.execute {
            val success = copyToUri(context, path, uri)

            TaskExecutor.runOnUiThread {
                onResult?.invoke(success)
                if (success && !TextUtils.isEmpty(path)) {
                    try {
                        // Scans the source path inside downloadDir, not the target Uri. Failures
                        // are only logged, since onResult has already run.
                        MediaScannerConnection.scanFile(AppState.getContext(), arrayOf(path), null, null)
                    } catch (e: Exception) {
                        DebugLog.logThrowableError(e)
                    }
                }
            }
        }
    }

    fun createExportExplementIntent(
        activity: Activity,
        url: String,
        fileNames: Map<String, String>,
        requestCode: Int
    ): Boolean {
        val sourcePath = getDownloadedPath(url, fileNames) ?: return false

        val fileName = File(sourcePath).name
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(FileExtUtil.getExtension(File(sourcePath))) ?: "*/*"

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
            putExtra(Intent.EXTRA_TITLE, fileName)
        }

        return try {
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            DebugLog.logErrorPair("CylevelDownloadManager", "No activity to handle export")
            DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
            false
        }
    }

    /**
     * Reconciles the in-memory code with the disk. A stored 100 whose file has disappeared becomes
     * -2, and an absent or -2 entry whose file exists becomes 100. For example, a file already in
     * downloadDir with no statusMap entry reads as 100 and is stored so. Codes 0 to 99 and -1 are
     * returned without touching the disk.
     */
    fun getDownloadStatus(
        url: String,
        fileNames: Map<String, String>
    ): Int {
        val fileName = resolveFileName(url, fileNames)
        val mapStatus = statusMap[fileName] ?: -2
        if (mapStatus == 100) {
            val downloaded = isDownloaded(url, fileNames)
            if (!downloaded) {
                statusMap[fileName] = -2
                return -2
            }
        } else if (mapStatus == -2) {
            val downloaded = isDownloaded(url, fileNames)
            if (downloaded) {
                statusMap[fileName] = 100
                return 100
            }
        }
        return mapStatus
    }

    /**
     * Check if any download tasks are in progress.
     * Returns false as soon as one of the given URLs has a failed download.
     * @param urls List of URLs whose failure status is checked first
     * @return true if any download task is in progress, false otherwise
     */
    fun hasInProgressDownloads(urls: List<String>, fileNames: Map<String, String>): Boolean {
        
        // A failed download among the provided URLs means nothing counts as in progress
        for (url in urls) {
            // Names are resolved as in startDownload, so statusMap entries line up by file name.
            val fileName = resolveFileName(url, fileNames)
            val status = statusMap[fileName]
            if (status == -1) {
                return false
            }
        }
        
        // Check if there are any downloads in statusMap that are in progress
        // After a failure, statusMap entries have status=-1, so they won't trigger true
        for ((_, status) in statusMap) {
            // This scan covers every file in statusMap, including files not in urls, while the
            // failure check above covers only the given URLs.
            if (status in 0..99) {
                return true
            }
        }
        
        return false
    }

    /**
     * Resolve fileName for a URL; a fileName taken from the map gets the URL's extension appended
     */
    private fun resolveFileName(url: String, fileNames: Map<String, String>): String {
        // First check map
        var fileName = fileNames[url]
        // Names from the map get the URL's extension appended: a map value My Song for
        // .../a/song.mp3 becomes My Song.mp3. Names taken from the URL already carry the
        // extension.
        var needExt = true
        // If not in map or empty, extract from URL
        if (TextUtils.isEmpty(fileName)) {
            needExt = false
            fileName = fileNameFromUrl(url)
        }

        if (needExt) {

            // Extract extension if needed and append to fileName
            val ext = extractExtension(url)
            if (!ext.isNullOrEmpty()) {
                fileName = "$fileName.$ext"
            }
        }

        // Validate and return
        if (fileName == null) {
            throw IllegalArgumentException("fileName cannot be null")
        }
        return sanitizeFileName(fileName)
    }

    /**
     * Sanitize fileName
     * Generates default name if result is empty
     */
    private fun sanitizeFileName(fileName: String): String {
        // An empty sanitized result is replaced by a generated name. That name includes the time
        // and a counter, so each call returns a different one.
        val sanitized = FileNameSanitizer.sanitizeFileName(fileName)
        return if (sanitized.isEmpty()) generateDefaultFileName() else sanitized
    }

    /**
     * Extract filename from URL
     */
    private fun fileNameFromUrl(url: String): String {
        // Takes everything after the last slash, which is empty for a URL ending in '/' and keeps
        // any query, e.g. .../x.mp3?t=1 gives x.mp3?t=1 before sanitizing. A URL with no slash
        // gets a generated name.
        val index = url.lastIndexOf('/')
        return if (index != -1) {
            url.substring(index + 1)
        } else {
            generateDefaultFileName()
        }
    }

    /**
     * Generate a fallback filename
     */
    private fun generateDefaultFileName(): String {
        return "download_${System.currentTimeMillis()}_${fileSeq.incrementAndGet()}"
    }

    /**
     * Extract file extension from URL
     */
    private fun extractExtension(url: String): String? {
        val dotIndex = url.lastIndexOf('.')
        val slashIndex = url.lastIndexOf('/')
        return if (dotIndex != -1 && dotIndex > slashIndex) {
            url.substring(dotIndex + 1)
        } else {
            null
        }
    }

    /**
     * The listener is read when the posted block runs on the UI thread; if it is null, the event
     * is dropped.
     */
    private fun notifyProgress(url: String, progress: Int, fileName: String) {
        TaskExecutor.runOnUiThread {
            downloadListener?.onProgress(url, progress, fileName)
        }
    }

    /**
     * Ignores path and only triggers the success notice.
     */
    private fun notifySuccess(path: String) {
        showDownloadSuccess()
    }

    private fun notifySuccessWithPath(
        url: String,
        filePath: String,
        fileName: String,
    ) {
        TaskExecutor.runOnUiThread {
            downloadListener?.onSuccess(url, filePath, fileName)
        }
    }

    private fun showDownloadSuccess() {
        TaskExecutor.runOnUiThread {
            // Prefers the current page's context for an in-app notice. When no page is current, it
            // falls back to a Toast on the application context, and any error there is only
            // logged.
            val activity = MvPageNavigator.getCurrentContext()
            if (activity != null) {
                CommNoticeManager.showWithIconType(
                    activity,
                    1,
                    activity.getString(com.zaltatro.common.R.string.tt_download_file_succeed),
                    null,
                    false,
                    false
                )
            } else {
                try {
                    val fallbackContext = AppState.getContext()
                    Toast.makeText(
                        fallbackContext,
                        fallbackContext.getString(com.zaltatro.common.R.string.tt_download_file_succeed),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    DebugLog.logErrorPair("CylevelDownloadManager", "Failed to show success notification")
                    DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
                }
            }
        }
    }

    private fun notifyFailed(url: String, fileName: String) {
        TaskExecutor.runOnUiThread {
            downloadListener?.onFailed(url, fileName)
        }
    }

    private fun showDownloadFailed() {
        TaskExecutor.runOnUiThread {
            // Same fallback as showDownloadSuccess, with icon type 2 and the failure string.
            // Called only when a reported success finds no file on disk.
            val activity = MvPageNavigator.getCurrentContext()
            if (activity != null) {
                CommNoticeManager.showWithIconType(
                    activity,
                    2,
                    activity.getString(com.zaltatro.common.R.string.tt_download_file_failed),
                    null,
                    false,
                    false
                )
            } else {
                try {
                    val fallbackContext = AppState.getContext()
                    Toast.makeText(
                        fallbackContext,
                        fallbackContext.getString(com.zaltatro.common.R.string.tt_download_file_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    DebugLog.logErrorPair("CylevelDownloadManager", "Failed to show fail notification")
                    DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
                }
            }
        }
    }

    private fun notifyCancelled(url: String, fileName: String) {
        TaskExecutor.runOnUiThread {
            downloadListener?.onCancelled(url, fileName)
        }
    }

    /**
     * Preempt (cancel) a download task to make room for a new task.
     *
     * Strategy: Cancel the task with the earliest recorded start time that is not the new task itself.
     *
     * @param excludingDownloadId The downloadId of the new task to exclude (cannot be preempted)
     * @return true if a task was successfully preempted, false otherwise
     */
    private fun preemptVictim(excludingDownloadId: String?): Boolean {
        try {
            // Get all executing tasks, excluding the new task to be added
            val candidateEntries = if (excludingDownloadId != null) {
                // taskMap also holds queued tasks, so the chosen candidate may not have started
                // running yet.
                taskMap.entries.filter { it.key != excludingDownloadId }
            } else {
                taskMap.entries
            }
            
            if (candidateEntries.isEmpty()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CylevelDownloadManager", 
                        "No candidate tasks for preemption (excluding: $excludingDownloadId)"
                    )
                }
                return false
            }
            
            // Find the task with the earliest start time (oldest task)
            val oldestEntry = candidateEntries.minByOrNull { entry ->
                startTimeMap[entry.key] ?: Long.MAX_VALUE
            }
            
            // Entries without a start time sort last through Long.MAX_VALUE. For tasks registered
            // at 1000 and 1500 ms, the 1000 ms one is cancelled.
            if (oldestEntry != null) {
                val downloader = oldestEntry.value
                val downloadId = oldestEntry.key
                val fileName = fileNameMap[downloadId] ?: ""
                val startTime = startTimeMap[downloadId] ?: 0L
                
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CylevelDownloadManager", 
                        "Preempting task $fileName (started: ${System.currentTimeMillis() - startTime}ms ago, excluding: $excludingDownloadId)"
                    )
                }
                
                try {
                    downloader.cancel()
                    // True means cancel() returned without throwing. This method does not remove
                    // the victim from taskMap or the other maps itself.
                    return true
                } catch (e: Exception) {
                    DebugLog.logErrorPair("CylevelDownloadManager", "Failed to cancel downloader during preemption")
                    DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
                    return false
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "CylevelDownloadManager", 
                        "No suitable victim found for preemption (excluding: $excludingDownloadId)"
                    )
                }
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("CylevelDownloadManager", "Error during preemption")
            DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
        }
        return false
    }

    /**
     * Remove downloadId from fileName set in downloadIdsByFile index, dropping empty sets
     */
    private fun unregisterDownload(fileName: String, downloadId: String) {
        // computeIfPresent runs atomically for this key, so the LinkedHashSet is only mutated
        // inside that call. Returning null removes the key once the last id is gone.
        downloadIdsByFile.computeIfPresent(fileName) { _, ids ->
            ids.remove(downloadId)
            if (ids.isEmpty()) null else ids
        }
    }

    /**
     * Add downloadId to fileName set in downloadIdsByFile index
     */
    private fun registerDownload(fileName: String, downloadId: String) {
        // compute creates the set on first use and adds to it atomically for this key, so
        // concurrent registrations for one file name are not lost.
        downloadIdsByFile.compute(fileName) { _, set ->
            val target = set ?: LinkedHashSet()
            target.add(downloadId)
            target
        }
    }

    /**
     * Copy file to URI through the ContentResolver's output stream.
     */
    private fun copyToUri(context: Context, srcPath: String, targetUri: Uri): Boolean {
        return try {
            // A null stream from the resolver yields false. Only IOException is caught, and use
            // closes both streams even when the copy fails.
            val outputStream = context.contentResolver.openOutputStream(targetUri)
            if (outputStream == null) {
                return false
            }

            outputStream.use { os ->
                FileInputStream(srcPath).use { fis -> fis.copyTo(os) }
            }
            true
        } catch (e: IOException) {
            DebugLog.logErrorPair("CylevelDownloadManager", "Export failed")
            DebugLog.logErrorWithTrace("CylevelDownloadManager", e)
            false
        }
    }

    /**
     * Get shared HTTP client instance.
     */
    private fun getHttpClient(): OkHttpClient = httpClientLazy.value

    /**
     * lazy uses synchronized initialization by default, so every task shares one client, built on
     * the first startDownload call.
     */
    private val httpClientLazy: Lazy<OkHttpClient> = lazy { createHttpClient() }

    private fun createHttpClient(): OkHttpClient {
        // Starts from the builder returned by KGOKHttpClientExt.onlyCallByKGHttpClient2(),
        // disables retries on connection failure, and sets 30-second connect and read timeouts.
        val builder = KGOKHttpClientExt.onlyCallByKGHttpClient2()
            .retryOnConnectionFailure(false)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        return builder.build()
    }
}
