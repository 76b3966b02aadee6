/*
 * Extracts a zip bundle shipped in the app's assets as VLBundle/<id>.zip into a per-bundle folder
 * under FileUtils2.getVlBundleDir(), and returns that folder's absolute path. Paths are cached per
 * bundle id in a process-wide concurrent map, so later calls skip the disk unless forceUpdate is
 * set. On a cache miss, loadBundle extracts into a fresh folder. If the folder already exists, it
 * re-extracts only when the folder looks older than the zip's recorded entry time. The async
 * overload runs the same path on an IO thread and reports only through the callback. Extraction
 * errors are logged and swallowed, and the callback's error code is 0 on every shown path.
 */
package com.norratra.ad.dynamic.vl.base

import android.text.TextUtils
import com.tencent.vectorlayout.vnutil.VLEnvironment
import com.tencent.vectorlayout.vnutil.tool.ResUtils
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream

/**
 * 将资源ZIP解压，返回绝对路径，可直接通过绝对路径读文件
 *
 */
class TMEBundleResManager {

    /**
     * Receives the bundle id, an error code and the extracted folder's absolute path.
     */
    interface IOpenBundleCallback {
        fun onOpenBundleFinish(bundleId: String?, errorCode: Int, bundleUrl: String?)
    }

    companion object {
        private const val TAG = "BundleResManager"

        private const val ASSETS_ROOT_DIR = "VLBundle"
        private const val VL_BUNDLE_DIRS = "$ASSETS_ROOT_DIR/dirs/"
        /**
         * Maps a bundle id to its extracted folder path. Only loadBundle fills it.
         */
        private val stringStringHashMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        /**
         * 立即打开bundle压缩包
         *
         * @param bundleId bundle包ID
         * @return bundle解压文件夹绝对路径
         */
        fun openBundleRes(bundleId: String): String? {
            return openBundleRes(bundleId, null, false)
        }

        /**
         * 异步打开bundle压缩包
         *
         * @param bundleId bundle包ID
         * @param callback 打开Bundle回调
         */
        fun openBundleRes(bundleId: String, callback: IOpenBundleCallback) {
            // The path returned inside the IO task is discarded, so the callback is the caller's
            // only result.
            VLThreadManager.getInstance().execIo {
                openBundleRes(
                    bundleId,
                    callback, false
                )
            }
        }

        fun openBundleRes(bundleId: String, callback: IOpenBundleCallback?, forceUpdate: Boolean): String? {
            var ret: String? = stringStringHashMap[bundleId]
            // isEmpty treats a missing (null) entry and "" alike, so either one triggers a load.
            // forceUpdate bypasses the cache but still reuses an up-to-date folder through
            // checkReplace.
            if (forceUpdate || TextUtils.isEmpty(ret)) {
                // 把bundle解压到同名目录，目录已存在时检查其时间是否一致
                ret = loadBundle(bundleId, callback)
            } else {
                // On a cache hit the callback runs synchronously on the caller's thread.
                callback?.onOpenBundleFinish(bundleId, 0, ret)
            }
            return ret
        }

        private fun checkReplace(bundleDirFile: File, bundleId: String) {
            val assetsInfoJsonLastModified: Long =
                getAssetsInfoJsonLastModified(bundleId)
            val bundleZipFiles: Array<File>? = bundleDirFile.listFiles()
            // listFiles gives null on an I/O error, and its order is unspecified, so "first" means
            // whichever file is listed first. For example, a zip time of 1000 against a file time
            // of 900 re-extracts. If the zip time could not be read it is 0, so a non-empty folder
            // is kept.
            if (bundleZipFiles == null || bundleZipFiles.size == 0 || bundleZipFiles[0].lastModified() < assetsInfoJsonLastModified) {
                val dirPath = bundleDirFile.absolutePath
                extractAssetBundle(bundleId, dirPath)
            }
        }

        private fun extractAssetBundle(bundleId: String, destFolder: String) {
            var inputStream: InputStream? = null
            try {
                // Deleting first means files dropped from the new zip do not linger next to the
                // fresh contents.
                VLFileUtil.deleteAllFolders(destFolder)
                inputStream = VLEnvironment.getApplicationContext().assets.open(getAssetPath(bundleId))
                ResUtils.uncompressZip(inputStream, destFolder)
            } catch (e: Exception) {
                CoreLog.logError(TAG, e.message.toString())
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        CoreLog.logError(TAG, e.message.toString())
                    }
                }
            }
        }

        fun getAssetPath(bundleId: String): String {
            // For example, "banner" maps to "VLBundle/banner.zip" when the separator is "/".
            return "$ASSETS_ROOT_DIR${File.separator}$bundleId.zip"
        }

        /**
         * 获取info.json的时间
         */
        fun getAssetsInfoJsonLastModified(bundleId: String): Long {
            // Stays 0 if the asset cannot be opened or its entries cannot be read.
            var ret: Long = 0
            var inputStream: InputStream? = null
            try {
                inputStream = VLEnvironment.getApplicationContext().assets.open(getAssetPath(bundleId))
                ret = ResUtils.readZipEntryModifyTime(
                    ZipInputStream(BufferedInputStream(inputStream)), null
                )
            } catch (e: Exception) {
                CoreLog.logError(TAG, e.message.toString())
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        CoreLog.logError(TAG, e.message.toString())
                    }
                }
            }
            return ret
        }

        fun loadBundle(bundleId: String, callback: IOpenBundleCallback?): String? {
            var ret: String? = null
            // 解压bundle文件
            val vlBundleDir: String = FileUtils2.getVlBundleDir()
            // Joins the directory and id with exactly one separator, e.g. "/data/vl" + "banner"
            // gives "/data/vl/banner".
            ret = vlBundleDir + (if (vlBundleDir.endsWith(File.separator)) bundleId else File.separator + bundleId)
            val bundleDirFile = File(ret)
            if (bundleDirFile.exists() && bundleDirFile.isDirectory) { // 已有目录，则检查是否最新
                checkReplace(bundleDirFile, bundleId)
            } else {
                extractAssetBundle(bundleId, ret)
            }
            // The path is cached even when extraction failed, so later calls return it without
            // retrying unless forceUpdate is set.
            stringStringHashMap.put(bundleId, ret)
            callback?.onOpenBundleFinish(bundleId, 0, ret)
            return ret
        }
    }
}
