/*
 * Abstract base for player resource downloads, identified by a key; subclasses supply the
 * directory, and hasCachedFiles treats any entry in it as a cache hit.
 */
package com.zaltatro.android.app.player.utils

import java.io.File

/**
 * 播放器资源下载辅助基类。
 */
abstract class PlayerResDownloadHelper(private val key: String) {

    private val logTag = "PlayerResDownloadHelper"

    fun getKey() = key

    /**
     * 获取资源下载的存储目录。
     * @return [File] 下载目录的文件对象。
     */
    abstract fun getDownloadDir(): File

    /**
     * 检查本地是否已存在缓存资源文件。
     * @return Boolean, true 表示缓存存在，false 表示不存在或目录为空。
     */
    fun hasCachedFiles(): Boolean {
        val dir = getDownloadDir()
        if (dir.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read, which
            // counts as no cache.
            val listFiles = dir.listFiles()
            if (listFiles.isNullOrEmpty().not()) return true
        }
        return false
    }

    interface Callback {
    }
}
