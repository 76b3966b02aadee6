/*
 * Supplies PAG download paths and tasks, a background executor and plugin loading.
 */
package com.zaltatro.android.evvivo

interface IEvvivoDelegate {
    fun getPAGDownloadPath(url: String): String

    fun pagDownloadTaskBuilder(): (url: String, filePath: String) -> Unit

    fun ioThreadExecutor(): (() -> Unit) -> Unit

    fun loadPagPlugin(runnableSuccess: () -> Unit, failedRunnable: () -> Unit)
}
