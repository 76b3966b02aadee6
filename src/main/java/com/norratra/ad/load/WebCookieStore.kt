/*
 * Keeps the web cookie and last request time in memory and mirrors them in the "mad_cache"
 * key-value storage. loadInBackground reads stored values on the IO executor. The setters update
 * memory at once and write to storage asynchronously, and only when the value changes.
 */
package com.norratra.ad.load

import com.norratra.ad.core.KvStorage
import com.norratra.ad.storage3.KvStorageManager
import com.norratra.ad.thread.TaskExecutor2

object WebCookieStore {
    @Volatile
    @JvmField
    var lastRequestTime = 0L

    @Volatile
    @JvmField
    var cookie = ""

    @Volatile
    @JvmField
    var kvStorage: KvStorage? = null

    fun loadInBackground() {
        TaskExecutor2.runOnIoExecutor {
            loadFromStorage()
        }
    }

    private fun loadFromStorage() {
        if (kvStorage == null) {
            kvStorage = KvStorageManager.getStorage("mad_cache")
        }
        // If storage cannot be obtained, the in-memory time is kept.
        lastRequestTime = kvStorage?.getLong("lastRequestTime", 0) ?: lastRequestTime
        if (kvStorage == null) {
            kvStorage = KvStorageManager.getStorage("mad_cache")
        }
        cookie = kvStorage?.getString("cookie", "").toString()
    }

    private fun saveCookie(value: String) {
        if (kvStorage == null) {
            kvStorage = KvStorageManager.getStorage("mad_cache")
        }
        kvStorage?.edit()?.putString("cookie", value)?.apply()
    }

    private fun saveLastRequestTime(value: Long) {
        if (kvStorage == null) {
            kvStorage = KvStorageManager.getStorage("mad_cache")
        }
        kvStorage?.edit()?.putLong("lastRequestTime", value)?.apply()
    }

    /**
     * Setting the same value again skips both the update and the disk write.
     */
    fun setLastRequestTime(value: Long) {
        if (lastRequestTime != value) {
            lastRequestTime = value
            TaskExecutor2.runOnIoExecutor {
                saveLastRequestTime(value)
            }
        }
    }

    fun setCookie(value: String) {
        if (cookie != value) {
            cookie = value
            TaskExecutor2.runOnIoExecutor {
                saveCookie(value)
            }
        }
    }
}
