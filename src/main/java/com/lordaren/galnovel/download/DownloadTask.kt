/*
 * Holds a download's URL, atomic state, optional info, cookie and IP address, plus a list of
 * callbacks that each call* method fans one event out to, in the order they were added. Info comes
 * from the subclass's initInfo, either through init or when success is reported.
 */
package com.lordaren.galnovel.download

import java.util.concurrent.atomic.AtomicInteger

abstract class DownloadTask<Info : DownloadInfo>(resourceUrl: String) {
    interface Callback<Info : DownloadInfo> {
        fun onSuccess(info: Info)
        fun onError(errorCode: Int)
        fun onProgress(pro: Int, total: Int)
        fun onStart()
    }

    val resourceUrl: String = resourceUrl
    /**
     * Starts at STATE_INITIATE, and AtomicInteger lets the state be read or swapped without a
     * lock.
     */
    var state = AtomicInteger(STATE_INITIATE)
    var info: Info? = null
    var cookie: String? = null
    var ipAddress: String? = null
    var callbacks: MutableList<Callback<Info>> = ArrayList()
    fun addCallback(callback: Callback<Info>) {
        callbacks.add(callback)
    }

    fun callError(errorCode: Int) {
        for (callback in callbacks) {
            callback.onError(errorCode)
        }
    }

    fun callProgress(pro: Int, total: Int) {
        for (callback in callbacks) {
            callback.onProgress(pro, total)
        }
    }

    fun callStart() {
        for (callback in callbacks) {
            callback.onStart()
        }
    }

    fun callSuccess() {
        // If no info was ever set, a fresh one from initInfo is passed to the callbacks but is not
        // stored in info, unlike in init.
        var inf: Info? = info
        if (inf == null) {
            inf = initInfo()
        }
        for (callback in callbacks) {
            callback.onSuccess(inf)
        }
    }

    abstract fun initInfo(): Info

    fun init() {
        if (info == null) {
            info = initInfo()
        }
    }

    fun updateInfo(info: Info) {
        this.info = info
    }

    companion object {
        const val STATE_INITIATE = 0 // 初始化
        const val STATE_QUEUEING = 1 // 排队中
        const val STATE_DOWNLOADING = 2 // 下载中
        const val STATE_DOWNLOADED = 3 // 已下载
        const val STATE_LOAD_FROM_CACHE = 4 // 已加载
    }
}
