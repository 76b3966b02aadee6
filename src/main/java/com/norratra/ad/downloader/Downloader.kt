package com.norratra.ad.downloader

/**
 * A download task as ImageLoader keeps it, one per tag key.
 */
interface Downloader {
    fun cancel()

    fun isStarted(): Boolean

    fun isPartialDownload(): Boolean

    /**
     * The owner of the tasks: a task that ends hands back its key so the owner drops it.
     */
    interface Listener {
        fun removeTask(tag: String)
    }
}
