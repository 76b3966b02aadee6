/*
 * Serializes work on shared files across processes by holding an exclusive FileLock on the lock
 * file at path. lockFileOperate opens a channel on that file, blocks until the lock is granted and
 * stores both in the volatile fields. unlockFileOperate releases and closes them, and
 * safeFileOperate brackets an action between the two calls. Errors are logged, not thrown, so
 * callers always continue.
 */
package com.lordaren.ixvato.lib.base.util

import com.lordaren.ixvato.lib.base.IxvaToLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * @param path lock file shared between processes
 */
class MultiProcessFileOperateSynchronizer(val path: String) {

    /**
     * Set by lockFileOperate and released by unlockFileOperate; a second lock call before
     * unlocking overwrites it.
     */
    @Volatile
    var lock: FileLock? = null

    @Volatile
    var lockFileChannel: FileChannel? = null

    /**
     * Returns null on any failure, which leaves lock null in lockFileOperate.
     */
    private fun getLockChannel(): FileChannel? {
        return try {
            val file = safeCreateFile(path)
            val fos = FileOutputStream(file)
            fos.channel
        } catch (e: Throwable) {
            IxvaToLog.e(TAG, "[getLockChannel] err=", e)
            null
        }
    }

    @Synchronized
    private fun mkdirs(file: File) {
        if (file.exists()) {
            if (file.isDirectory) {
                return
            }
            // A plain file in the way of the directory is removed so mkdirs can succeed.
            if (!file.delete()) {
                throw IOException(file.absolutePath)
            }
        }
        // mkdirs returns false if the directory appeared meanwhile, so isDirectory accepts that
        // case.
        if (!file.mkdirs() && !file.isDirectory) {
            throw IOException(file.absolutePath)
        }
    }

    @Synchronized
    private fun safeCreateFile(path: String): File {
        val file = File(path)
        if (!file.exists()) {
            val parentFile = file.parentFile
            parentFile?.let {
                mkdirs(it)
            }
            file.createNewFile()
        }
        return file
    }

    fun lockFileOperate() {
        try {
            val channel = getLockChannel()
            // Blocks until no other process holds a lock on this file.
            lock = channel?.lock()
            lockFileChannel = channel
        } catch (e: Throwable) {
            IxvaToLog.e(TAG, "[lockFileOperate] err=", e)
        }
    }

    fun safeFileOperate(action: () -> Unit) {
        lockFileOperate()
        try {
            // Runs even if locking failed, because lockFileOperate only logs errors; unlocking
            // happens in finally even when action throws.
            action.invoke()
        } finally {
            unlockFileOperate()
        }
    }

    fun unlockFileOperate() {
        try {
            // The lock is released before its channel is closed.
            lock?.release()
            lockFileChannel?.close()
        } catch (e: Throwable) {
            IxvaToLog.e(TAG, "[unlockFileOperate] err=", e)
        }
    }

    companion object {
        private const val TAG = "MultiProcessFileOptLock"
    }
}
