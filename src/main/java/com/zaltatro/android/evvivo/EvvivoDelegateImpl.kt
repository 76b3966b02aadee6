/*
 * Implements the delegate with shared app utilities: PAG files land in a download directory, tasks
 * run on a worker thread, and plugin loading forwards both outcomes.
 */
package com.zaltatro.android.evvivo

import com.zaltatro.android.pag.PagPluginUtil
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.ThreadUtils2

object EvvivoDelegateImpl : IEvvivoDelegate {

    /**
     * Hashing the URL gives each URL one stable file name, so a repeat download reuses the same
     * path.
     */
    override fun getPAGDownloadPath(url: String): String = GlobalEnv.PAG_DOWNLOAD_DIR + Md5Hasher.md5(url)

    override fun pagDownloadTaskBuilder(): (url: String, filePath: String) -> Unit = { url, filePath ->
        DownloadUtil.downloadFile(url, filePath)
    }

    override fun ioThreadExecutor(): (() -> Unit) -> Unit = {
        ThreadUtils2.runOnWorkerThread {
            it.invoke()
        }
    }

    override fun loadPagPlugin(
        runnableSuccess: () -> Unit,
        failedRunnable: () -> Unit
    ) {
        PagPluginUtil.loadPlugin({
            runnableSuccess.invoke()
        }, {
            failedRunnable.invoke()
        })
    }
}
