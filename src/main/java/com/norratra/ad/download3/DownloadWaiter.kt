package com.norratra.ad.download3

import com.norratra.ad.download4.DownloadListener2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners that wait on one running task: the task's own callback first, then every listener
 * that asked for the same tag while it ran.
 */
class DownloadWaiter(callback: DownloadListener2?, listener: DownloadListener2?) {
    @JvmField
    val listeners: MutableList<DownloadListener2> = CopyOnWriteArrayList()

    init {
        callback?.let { listeners.add(it) }
        listener?.let { listeners.add(it) }
    }
}
