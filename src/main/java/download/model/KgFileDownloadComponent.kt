/*
 * Each download() call starts a new thread that checks the request in order: p2p cache-only first,
 * then target path, then urls. The first check that fails ends the run with its stage and negative
 * code. Otherwise it tries each url and stops at the first one that downloads and renames.
 */
package download.model

import com.zaltatro.common.filemanager.entity.FileHolder
import com.zaltatro.common.utils.downloader.KgFileDownloadCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the files of one FileHolder (system components: eq models, so libraries, pag
 * resources) on a worker thread: each candidate address in turn (the request's urls, else what its
 * resolver gives) into a .tmp file beside targetPath, renamed on success. A p2p cache-only request
 * finds no p2p cache here and fails at stage "p2p".
 */
class KgFileDownloadComponent(val holder: FileHolder) {

    /**
     * Returns at once; the callback is invoked on the new thread, not the caller's.
     */
    fun download(request: KgFileDownloadRequest, callback: KgFileDownloadCallback) {
        Thread({ run(request, callback) }, "KgFileDownload-" + request.componentId).start()
    }

    private fun run(request: KgFileDownloadRequest, callback: KgFileDownloadCallback) {
        val p2p = request.p2p
        if (p2p is P2pConfig.Enabled && p2p.p2pCacheOnly) {
            callback.onFail("p2p", -1, "no p2p cache")
            return
        }
        val targetPath = request.targetPath
        if (targetPath.isNullOrEmpty()) {
            callback.onFail("download", -2, "no target path")
            return
        }
        // A non-null urls list wins even when empty; only a null urls asks the resolver, and an
        // empty result fails with -3.
        val urls = request.urls ?: request.resolver?.resolve()?.getCandidateUrls()
        if (urls.isNullOrEmpty()) {
            callback.onFail("resolve", -3, "no download url")
            return
        }
        val target = File(targetPath)
        // The mkdirs result is ignored; if the folder is missing, opening tmp throws, which
        // becomes lastError, and the next url is tried.
        target.parentFile?.mkdirs()
        val tmp = File(targetPath + ".tmp")
        var lastError = ""
        for (url in urls) {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        lastError = "http " + response.code()
                        // Leaves only the use block, so the loop goes on to the next url.
                        return@use
                    }
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        tmp.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // For example, 4096 of 8192 bytes gives 50. An unknown length
                                // (contentLength -1) gives no progress calls.
                                if (total > 0) callback.onProgress((done * 100 / total).toInt())
                            }
                        }
                    }
                    // The old target is removed before the rename, so it is gone even if the
                    // rename then fails.
                    target.delete()
                    if (tmp.renameTo(target)) {
                        callback.onSuccess(target.absolutePath)
                        // Returns from run itself, ending the loop; use still closes the response.
                        return
                    }
                    lastError = "rename failed"
                }
            } catch (e: Exception) {
                lastError = e.toString()
            }
        }
        tmp.delete()
        // Only the error of the last url tried is reported.
        callback.onFail("download", -4, lastError)
    }

    companion object {
        /**
         * One client is shared by every component and download thread.
         */
        private val client = OkHttpClient()
    }
}
