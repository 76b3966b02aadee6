/*
 * Downloads a zipped resource package through LocalResDownloadManager, unzips it into a staging
 * directory, then moves the result into the resource directory, reporting progress and outcome
 * through a Callback. download takes one of three paths: the resource directory already holds
 * files, a zip already sits at the manager's local path, or a fresh download whose listener unzips
 * once it succeeds. Subclasses supply the URL and both directories. The helper holds one callback
 * and one registered listener at a time. release unregisters the listener and drops the callback,
 * and it runs after each unzip outcome and after a failed download.
 */
package com.zaltatro.android.app.eq.downloader

import android.text.TextUtils
import app.context2.AppState
import app.logging.Logger2
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.UnZip
import localres.download.LocalResDownloadCallbackAdapter
import localres.download.LocalResDownloadManager
import localres.download.ResDownloadInfoBuilder
import resource.ResourceFileManager
import java.io.File
import java.io.FileInputStream
import java.net.MalformedURLException
import java.net.URL

/**
 * 资源下载+解压帮助类
 *
 * 功能：
 * 1. 判断资源是否已在本地存在：
 *    - 如果存在则直接返回，不重复下载。
 * 2. 调用下载器下载资源（支持后台下载和进度回调）。
 * 3. 下载进度实时回调给外部。
 * 4. 下载完成后自动解压到指定目录。
 * 5. 下载失败 / 解压失败时回调给上层。
 */
abstract class ResDownloadHelper(
    val key: String
) {
    var logTag = "player_cd_ad_download"
    /**
     * When true, onComplete deletes the zip after the unzip finishes; otherwise the zip stays at
     * the manager's local path.
     */
    var deleteZipFile = false
    private var callback: Callback? = null

    /**
     * Keeps success or failure from being handled more than once per download attempt, because
     * onSucceeded can be reached both from the manager and from onProgress at 100.
     */
    private var done = false // 是否完成的标记
    /**
     * The listener currently registered with the manager; a new download replaces it and release
     * clears it.
     */
    private var downloadTask: LocalResDownloadCallbackAdapter? = null
    /**
     * 资源包完整下载地址
     */
    abstract fun getResUrl(): String

    /**
     * Staging directory for extraction; its contents are moved into resDir only after a complete
     * unzip, and both directories are deleted on cancel or error.
     */
    abstract val unzipDir: File
    abstract val resDir: File

    /**
     * 资源是否存在
     */
    fun hasResource(): Boolean {
        val dir = resDir
        // An existing but empty directory, or a null listFiles result, counts as missing, so the
        // directory getOrCreateResDir creates during download does not count as a resource.
        if (dir.exists() && dir.listFiles()?.isNotEmpty() == true) {
            return true
        }
        return false
    }

    /**
     * 资源下载 + 解压
     * 说明：已有压缩包时仅解压
     */
    fun download(callback: Callback?) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(logTag, "downloadRes key $key")
        }
        // Replaces any earlier callback, so only the latest caller of download is notified.
        this.callback = callback
        val resourceUrl = getResUrl()

        // getOrCreateResDir creates resDir as a side effect here, before hasResource is checked
        // below.
        val resourceInfo = ResDownloadInfoBuilder.create()
            .withDownloadUrl(resourceUrl)
            .withClassId(17)
            .withFileName(getOrCreateResDir().name) // 文件名称
            .withExtName("resources")
            .build()

        // An empty path or a path with no file means the zip has not been downloaded yet.
        var filePath = LocalResDownloadManager.getLocalPath(resourceInfo.fileUserKey)
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(logTag, "filePath $filePath")
        }
        val isZipFileExist = !TextUtils.isEmpty(filePath) && File(filePath).exists()
        when {
            // Checked first, so extracted files win over a leftover zip and no unzip is repeated.
            hasResource() -> { // 资源已存在
                Logger2.info(logTag, "downloadRes filePath $filePath，callBackSuccess")
                this.callback?.onSuccess(key)
                DebugLog.logDebugPair(logTag, "资源已存在")
            }
            isZipFileExist -> { // 压缩包已下载，但未解压， 解压
                // Unzips the existing zip without registering any download listener.
                doUnzip(filePath)
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(logTag, "压缩包已存在")
                }
                Logger2.info(
                    logTag, "压缩包已存在 " +
                            "resourceUrl $resourceUrl, filePath $filePath"
                )
            }
            else -> { // 开始下载资源
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(logTag, "开始下载")
                }
                Logger2.info(logTag, "startDownload resourceUrl $resourceUrl")
                // Resets the guard and unregisters the previous listener so a stale listener from
                // an earlier call cannot fire for this one.
                this.done = false
                downloadTask?.let { LocalResDownloadManager.getInstance().unregisterCallback(it) }
                downloadTask = object : LocalResDownloadCallbackAdapter(resourceInfo.fileUserKey) {
                    override fun onSucceeded(filePath: String) {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair(logTag, "下载完成 1 ，filePath：$filePath")
                        }
                        if (done) return
                        done = true
                        super.onSucceeded(filePath)
                        doUnzip(filePath)
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair(logTag, "下载完成2，filePath：$filePath")
                        }
                    }

                    override fun onProgress(jobID: Long, info: KGDownloadingInfo?) {
                        super.onProgress(jobID, info)
                        info?.let {
                            // A downloadProgress of 10000 gives 100 here, the value checked below
                            // to finish without waiting for the manager's success event.
                            val p = it.downloadProgress / 100
                            this@ResDownloadHelper.callback?.onProgress(key, p)
                            // 进度到 100 且尚未处理完成时，取本地文件按下载完成处理
                            if (p == 100 && !done) {
                                val localPath = LocalResDownloadManager.getLocalPath(resourceInfo.fileUserKey)
                                if (!TextUtils.isEmpty(localPath)) {
                                    // Goes through this listener's own onSucceeded, which sets
                                    // done, so a later onSucceeded from the manager returns early.
                                    onSucceeded(localPath)
                                }
                            }
                        }
                    }

                    override fun onFailed(error: Int) {
                        // Ignores a failure that arrives after success or failure was already
                        // handled.
                        if (done) return
                        Logger2.info(logTag, "onDownloadFail resourceUrl $resourceUrl, error $error")
                        done = true
                        super.onFailed(error)
                        this@ResDownloadHelper.callback?.onDownloadFail(key, error)
                        release()
                        DebugLog.logDebugPair(logTag, "下载失败，error：$error")
                    }
                }
                // The listener is registered before the download starts, so it is in place when
                // the download begins.
                LocalResDownloadManager.getInstance().registerCallback(downloadTask)
                LocalResDownloadManager.getInstance().startDownload(resourceInfo)
            }
        }
    }

    fun downloadInBackground(callback: Callback?) {
        // Runs the same three-way logic on a worker thread; with an existing resource, onSuccess
        // is then called on that worker thread.
        ThreadUtils2.runOnWorkerThread {
            runDownload(callback)
        }
    }

    private fun runDownload(callback: Callback?) {
        download(callback)
    }

    /**
     * 获取可用的资源目录
     */
    private fun getOrCreateResDir(): File {
        val dir = resDir
        // The result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun doUnzip(zipPath: String) {
        try {
            DebugLog.logDebugPair(logTag, "开始解压 zipPath $zipPath")
            val unZip = UnZip()
            val zip = FileInputStream(zipPath)
            // A 40 MB zip needs more than 80 MB free; with only 70 MB free this reports onError
            // and releases without extracting.
            if (zip.available() * 2 > ResourceFileManager.getAvailableStorageSize(AppState.getContext())) {
                // 解压空间大小为 zip 包的 2 倍，检测剩余空间是否充足
                callback?.onError(key, "存储空间不足")
                release()
                DebugLog.logDebugPair(logTag, "存储空间不足")
                return
            }

            // Extracting into unzipDir first means resDir receives files only after the whole
            // archive is unpacked.
            unZip.unzipStream(zip, unzipDir.absolutePath, object :
                UnZip.UnZipProgressListener {
                override fun onStart() {}
                override fun onProgress(progress: Int) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(logTag, "解压中，进度：$progress")
                    }
                }

                override fun onCancel() {
                    // Removing both directories keeps a partial extraction from making hasResource
                    // return true on the next call.
                    FileUtil.deleteDirectory(unzipDir.absolutePath)
                    FileUtil.deleteDirectory(getOrCreateResDir().absolutePath)
                    callback?.onError(key, "解压资源目录中断")
                    release()
                    DebugLog.logDebugPair(logTag, "解压中断")
                }

                override fun onComplete() {
                    // Moves the staged files into resDir; the staging directory is deleted only
                    // when the move reports success.
                    if (FileUtil.moveDirectory(unzipDir.absolutePath, getOrCreateResDir().absolutePath)) {
                        FileUtil.deleteDirectory(unzipDir.absolutePath) // 移动成功后删除
                        callback?.onSuccess(key)
                    } else {
                        callback?.onError(key, "移动目录异常")
                    }
                    // Runs after both success and failure of the move, before the optional zip
                    // deletion.
                    release()
                    if (deleteZipFile) {
                        FileUtil.deleteFile(File(zipPath))
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugFormat(logTag, "解压完成 deleteZipFile %s, zipPath %s", deleteZipFile, zipPath)
                    }
                }

                override fun onError2(e: Exception) {
                    // Same cleanup as on cancel, so a failed extraction leaves no files for
                    // hasResource to find.
                    FileUtil.deleteDirectory(unzipDir.absolutePath)
                    FileUtil.deleteDirectory(getOrCreateResDir().absolutePath)
                    callback?.onError(key, "解压资源目录异常 ： ${e.message}")
                    release()
                    DebugLog.logDebugPair(logTag, "解压异常，e：${e.message}")
                }
            }, false)
        } catch (e: Exception) {
            // Catches failures in opening the zip, such as a missing file, and exceptions thrown
            // directly by unzipStream.
            callback?.onError(key, "解压资源目录异常-${e.message}")
            release()
            DebugLog.logDebugPair(logTag, "解压异常")
        }
    }

    fun release() {
        // Calling release again only clears the callback, which is already null.
        downloadTask?.let {
            LocalResDownloadManager.getInstance().unregisterCallback(it)
            downloadTask = null
        }
        callback = null
    }

    /**
     * onDownloadFail carries the download manager's error code, while onError carries a text
     * message for local problems such as low storage, an interrupted unzip, or a failed move.
     */
    interface Callback {
        fun onSuccess(key: String)

        fun onError(key: String, msg: String?)

        fun onDownloadFail(key: String, error: Int)

        fun onProgress(key: String, progress: Int)
    }

    companion object {
        /**
         * 从下载链接的路径中截取名称
         */
        @JvmStatic
        fun getFileNameFromUrl(bgUrl: String?): String {
            return if (TextUtils.isEmpty(bgUrl)) {
                ""
            } else try {
                val url = URL(bgUrl)
                val path = url.path
                if (TextUtils.isEmpty(path)) {
                    ""
                } else {
                    // The zip's name without its extension, so each zip gets its own folder. For
                    // example, path "/a/b.zip" gives "b", and "/a/b" gives "b". An empty or
                    // malformed URL gives "".
                    val slashIndex = path.lastIndexOf("/")
                    // Only the last dot is stripped, so "/a/b.tar.gz" gives "b.tar".
                    if (slashIndex == -1) ""
                    else path.substring(slashIndex + 1)
                        .substringBeforeLast(".")
                }
            } catch (e: MalformedURLException) {
                // The malformed URL exception is reported before the empty name is returned.
                DebugLog.reportException(e)
                ""
            }
        }
    }
}
