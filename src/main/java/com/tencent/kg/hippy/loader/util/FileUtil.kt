/*
 * File helpers for the loader: measuring a directory's total size, preparing a destination path,
 * copying an app asset to a cache path and deleting a file by path. copyAssetsToCache calls
 * clearDestinationFile first, which removes any old file and creates the parent directories. It
 * then opens the output stream and moves the bytes through copyFile.
 */
package com.tencent.kg.hippy.loader.util

import com.tencent.kg.evvivo.loader.util.LogUtil

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileUtil {
    companion object {
        val TAG = "FileUtil"

        /**
         * Sums file lengths by recursing into subdirectories. A missing path counts as 0, and a
         * directory whose listFiles returns null adds nothing.
         */
        fun calDirSize(f: File): Long {
            var s: Long = 0
            if (!f.exists()) {
                return 0
            }

            if (f.isFile) {
                s += f.length()
            } else if (f.isDirectory) {
                val ff = f.listFiles()

                if (ff != null) {
                    for (r in ff) {
                        s += calDirSize(r)
                    }
                }
            }

            return s
        }

        /**
         * Deletes any existing file at dstFile, removes a plain file that sits where the parent
         * directory should be, then creates missing parents. Returns false only when mkdirs fails.
         */
        fun clearDestinationFile(dstFile: File): Boolean {
            if (dstFile.exists()) {
                dstFile.delete()
            }
            val dstFileParent = dstFile.parentFile
            // A file at the parent path would make mkdirs fail, so it is deleted first.
            if (dstFileParent?.isFile == true) {
                val dstFileParentFilePath = dstFileParent.absolutePath
                deleteFile(dstFileParentFilePath)
            }

            if (dstFileParent != null && !dstFileParent.exists()) {
                if (!dstFileParent.mkdirs()) {
                    return false
                }
            }

            return true
        }

        fun copyAssetsToCache(pContext: Context, pAssetFilePath: String, pCacheFilePath: String){
            LogUtil.i(TAG, "copyAssets pAssetFilePath, $pAssetFilePath, pCacheFilePath, $pCacheFilePath")
            clearDestinationFile(File(pCacheFilePath))
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                inputStream = pContext.assets.open(pAssetFilePath)
                outputStream = FileOutputStream(File(pCacheFilePath))
                copyFile(inputStream, outputStream)
                inputStream.close()
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                LogUtil.e(TAG, "Failed to copy asset file: $pAssetFilePath", e)
            } finally {
                // Closes any stream left open when an exception cut the try block short.
                inputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        LogUtil.w(TAG, e)
                    }
                }
                outputStream?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        LogUtil.w(TAG, e)
                    }
                }
            }
        }

        @Throws(IOException::class)
        fun copyFile(inputStream: InputStream, outputStream: OutputStream) {
            // Copies in 16 KB chunks until read returns -1, writing only the count actually read,
            // so a final read of 100 bytes writes 100 bytes. Neither stream is closed here; the
            // caller closes them.
            val buffer: ByteArray = ByteArray(1024 * 16)
            var read: Int
            while (true) {
                read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
        }

        /**
         * Returns false for an empty path or a missing file, otherwise the result of File.delete,
         * which does not remove non-empty directories.
         */
        fun deleteFile(url: String): Boolean {
            val length = url.length
            if (length != 0) {
                val file = File(url)
                return if (file.exists()) {
                    file.delete()
                } else false
            }

            return false
        }
    }
}
