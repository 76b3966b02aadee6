/*
 * Downloads a file for a url to a local path, running one download per url at a time and queueing
 * every extra request for the same url behind it. A shared map from url to callback list is the
 * in-flight state, and this object's lock guards the check-and-register step. The caller's
 * executor runs the download function, and queued callbacks then run on the UI thread. Each
 * callback decides success by whether the target file exists.
 */
package com.zaltatro.evvivo.controller.pag

import com.tencent.kg.evvivo.loader.util.postOnUIThread
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object PAGDownloadManager {
    // 同一url只下载一次，其余回调排队，下载结束后统一执行
    private val downloadTasks = ConcurrentHashMap<String, MutableList<() -> Unit>>()

    fun download(
        url: String,
        filePath: String,
        asyncTaskExecutor: (() -> Unit) -> Unit,
        fileDownloadFunc: (String, String) -> Unit,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        val file = File(filePath)
        val parent = file.parentFile
        if (!parent.exists()) {
            parent.mkdirs()
        }

        // A file already at the path counts as a finished download, so success is posted with no
        // download.
        if (file.exists()) {
            postOnUIThread{
                onSuccess.invoke()
            }
            return
        }

        synchronized(this) {
            // A download for this url is running, so this request only queues a callback and
            // returns without starting another.
            if (downloadTasks.containsKey(url)) {
                val callbacks = downloadTasks[url]
                callbacks?.add {
                    if (file.exists()) {
                        onSuccess.invoke()
                    } else {
                        onFailure.invoke(Exception("Download failed"))
                    }
                }
                return
            }

            // The first requester registers its own callback, then starts the download below
            // outside the lock.
            downloadTasks[url] = mutableListOf({
                if (file.exists()) {
                    onSuccess.invoke()
                } else {
                    onFailure.invoke(Exception("Download failed"))
                }
            })
        }

        // Success and exception take the same route: run every queued callback on the UI thread,
        // then drop the url so a later call starts a new download.
        val task = {
            try {
                fileDownloadFunc.invoke(url, filePath)
                postOnUIThread{
                    synchronized(this) {
                        val callbacks = downloadTasks[url]
                        callbacks?.forEach { it() }
                        downloadTasks.remove(url)
                    }
                }
            } catch (e: Exception) {
                postOnUIThread{
                    synchronized(this) {
                        val callbacks = downloadTasks[url]
                        callbacks?.forEach { it() }
                        downloadTasks.remove(url)
                    }
                }
            }
        }
        asyncTaskExecutor.invoke(task)
    }
}
