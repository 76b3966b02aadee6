/*
 * Stores and reads ad-related files under the app's internal storage: ad responses are kept as one
 * file per ticket or position id under filesDir, and image, video and operation media sit in
 * cacheDir subfolders named after the result of EncryptManager.encrypt on the url. The save,
 * delete and lookup calls for ad responses each hand the work to TaskExecutor and then use the
 * shared path builders and the read and write extension helpers. Listing, sizing and sorting walk
 * directory trees and skip any folder named OPERATION. Most helpers log failures and return false,
 * null or an empty string instead of throwing.
 */
package com.norratra.ad.storage2

import android.content.Context
import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache6.FileEntry
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.RspBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.jvm.JvmStatic

object FileUtils2 {

    /**
     * A directory with exactly this name is skipped by listFilesRecursive and getDirSize, and it
     * is also the folder name that getOperationDir uses.
     */
    private const val OPERATION = "OPERATION"
    private const val IMAGE = "IMAGE"
    private const val VIDEO = "VIDEO"
    private const val VL_BUNDLE = "VLBundle"
    private const val RSP_FILE_PATH = "tme_ads_resp"
    private const val TME_ADS_FILE_PATH = "TMEAds"
    /**
     * isNotTempFile treats paths with either of these suffixes as unfinished files.
     */
    private const val EXT_TEMP = ".temp"
    private const val EXT_DOWNLOAD = ".download"

    /**
     * Adds every file under folderPath to the caller's list, which is filled in place and
     * returned. It returns null when the top folder is named OPERATION or is empty. A path that is
     * not a directory gives back the list unchanged.
     */
    fun listFilesRecursive(folderPath: String, files: ArrayList<File>): ArrayList<File>? {
        var file = files
        val f = File(folderPath)
        if (f.isDirectory) {
            // Recursive calls pass through this check too, so nested OPERATION folders are left
            // out; their null result is ignored by the caller loop.
            if (OPERATION == f.name) {
                return null
            }

            val tempList = f.listFiles()
            if (tempList.isNullOrEmpty()) return null
            for (item in tempList) {
                if (item == null) {
                    continue
                }
                // A subdirectory whose listFiles returns null is added to the list as an entry
                // itself, not walked.
                if (item.isDirectory && item.listFiles() != null) {
                    listFilesRecursive(item.absolutePath, file)
                } else {
                    // The contains check is a linear scan, so reusing the same list across calls
                    // adds no duplicate entries.
                    if (!file.contains(item)) {
                        file.add(item)
                    }
                }
            }
        }
        return file
    }

    // 统计目录大小，跳过 OPERATION 目录
    fun getDirSize(file: File?): Long {
        var size = 0L
        if (file?.isDirectory == true && file.name != OPERATION) {
            val children = file.listFiles()
            if (!children.isNullOrEmpty()) {
                for (child in children) {
                    size += if (child.isDirectory) getDirSize(child) else child.length()
                }
            }
        }
        return size
    }

    /**
     * Builds a path under filesDir with a trailing separator when sub is set. For example,
     * filesDir "/d/files" and sub "tme_ads_resp42" give "/d/files/TMEAds/tme_ads_resp42/". Because
     * java.io.File drops the trailing separator, callers here read and write a plain file with
     * that last name.
     */
    fun getAdCacheDir(context: Context, sub: String?): String {
        return StringBuilder(context.filesDir.absolutePath)
            .append(File.separator)
            .append("TMEAds").apply {
                if (sub != null) {
                    append(File.separator)
                    append(sub)
                    append(File.separator)
                }
            }.toString()
    }

    fun readFileToString(filePath: String, charset: Charset = Charsets.UTF_8): String {
        // An empty path or a missing or unreadable file yields "" rather than null.
        return filePath.stringToFile()?.readFileToByteArray()?.toString(charset) ?: ""
    }

    fun saveAdAsync(ticket: String, adInfo: String) {
        // Writes on the IO executor, so the file may not exist yet when this returns.
        TaskExecutor.execute(ExecutorType.IO) { saveAdToFile(ticket, adInfo) }
    }

    private fun saveAdToFile(ticket: String, adInfo: String) {
        try {
            CoreLog.logInfo("FileUtils", "saveAd :$ticket")
            val ticketFilePath = getAdCacheDir(
                AdSdkCore.getAppContext(),
                RSP_FILE_PATH + ticket
            )
            // writeFileFromString creates parent folders as needed and replaces any earlier
            // content for the same ticket.
            ticketFilePath.stringToFile()?.writeFileFromString(adInfo)
        } catch (e: Exception) {
            CoreLog.logException("FileUtils", "saveAd error", e)
        }
    }

    fun deleteAdAsync(ticket: String) {
        TaskExecutor.execute(ExecutorType.IO) {
            deleteAd(ticket)
        }
    }

    /**
     * Uses the same path as saveAdToFile, so a ticket saved there is removed here.
     */
    private fun deleteAd(ticket: String) {
        try {
            CoreLog.logInfo("FileUtils", "del ad $ticket")
            val ticketFilePath =
                getAdCacheDir(AdSdkCore.getAppContext(), RSP_FILE_PATH + ticket)
            deleteFilePath(ticketFilePath)
        } catch (e: Exception) {
            CoreLog.logException("FileUtils", "saveAd error", e)
        }
    }

    /**
     * The URGENT executor runs the lookup. The callback runs on that thread, not the caller's.
     */
    fun getLocalCacheAdsAsync(posId: String, valueCallback: ValueCallback<String>) {
        TaskExecutor.execute(ExecutorType.URGENT) { getLocalCacheAds(posId, valueCallback) }
    }

    private fun getLocalCacheAds(posId: String, valueCallback: ValueCallback<String>) {
        try {
            val cacheFilePath = getAdCacheDir(
                AdSdkCore.getAppContext(),
                RSP_FILE_PATH + posId
            )
            // A missing cache file gives "", which is passed on to JsonUtils2.fromJson5.
            val json = readFileToString(cacheFilePath)
            CoreLog.logDebug(
                "FileUtils", "getLocalCacheAds, filePath = " + cacheFilePath
                    + ", \n fileContent = " + json
            )
            val jsonArray = JSONArray()
            (JsonUtils2.fromJson5(json, RspBody::class.java) as RspBody?)?.let { rspBody ->
                rspBody.rptMsgPosAdInfo?.forEach { rptMsgPosAdInfo ->
                    rptMsgPosAdInfo.rptMsgAdInfo?.forEach { rptMsgAdInfo ->
                        val currentTimeSec =
                            System.currentTimeMillis() / 1000
                        // An ad is kept only when effectiveTime <= now < expiresTime, with missing
                        // values read as 0. With effective 100 and expires 200, now 150 is kept
                        // and now 200 is dropped. A missing base gives expires 0, so such an ad is
                        // always dropped.
                        if ((rptMsgAdInfo.base?.effectiveTime
                                ?: 0) > currentTimeSec || currentTimeSec >= (rptMsgAdInfo.base?.expiresTime
                                ?: 0)
                        ) {
                            CoreLog.logError("FileUtils", "cache ad not time valid, ignore")
                        } else {
                            // Each ad that is still valid goes through Gson and then JSONObject,
                            // so the output array holds plain JSON objects.
                            val jsonStrs = try {
                                JsonUtils2.getGson().toJson(rptMsgAdInfo)
                            } catch (e: Throwable) {
                                ""
                            }
                            // If Gson failed, JSONObject("") throws, and the outer catch then
                            // skips the callback entirely.
                            val singleAdInfo = JSONObject(jsonStrs)
                            jsonArray.put(singleAdInfo)
                        }
                    }
                }
            }
            // When nothing parses or nothing is in its time window, the callback gets "[]".
            valueCallback.onReceiveValue(jsonArray.toString())
        } catch (e: Throwable) {
            CoreLog.logException("FileUtils", "getLocalCacheAds", e)
        }
    }

    /**
     * The image file name is whatever EncryptManager.encrypt returns for the url, placed in the
     * cacheDir IMAGE folder.
     */
    fun getImageCachePath(url: String): String {
        return StringBuilder()
            .append(getImageCacheDir())
            .append(File.separator)
            .append(EncryptManager.encrypt(url))
            .toString()
    }

    fun getImageCacheDir(): String {
        val context: Context = AdSdkCore.getAppContext()
        return getCacheSubDir(context, IMAGE)
    }

    fun isVideoCached(url: String): Boolean {
        val path = getVideoCachePath(url)
        // A path counts as cached only if it exists and carries neither the .temp nor the
        // .download suffix.
        return path.fileExists() && isNotTempFile(path)
    }

    fun isNotTempFile(path: String): Boolean {
        return !path.endsWith(EXT_TEMP) && !path.endsWith(EXT_DOWNLOAD)
    }

    fun getVideoCachePath(url: String): String {
        return StringBuilder()
            .append(getVideoCacheDir())
            .append(File.separator)
            .append(EncryptManager.encrypt(url))
            .toString()
    }

    fun getVideoCacheDir(): String {
        val context: Context = AdSdkCore.getAppContext()
        return getCacheSubDir(context, VIDEO)
    }

    @JvmStatic
    fun getCacheSubDir(context: Context, subFolderName: String?): String {
        val builder = StringBuilder(context.cacheDir.absolutePath)
        builder.append(File.separator)
        builder.append(TME_ADS_FILE_PATH)
        if (subFolderName != null) {
            builder.append(File.separator)
            builder.append(subFolderName)
        }
        return builder.toString()
    }

    /**
     * Gives the same path as getImageCachePath, built by calling getCacheSubDir directly.
     */
    fun getImageCachePathFromContext(url: String): String {
        return StringBuilder()
            .append(getCacheSubDir(AdSdkCore.getAppContext(), IMAGE))
            .append(File.separator)
            .append(EncryptManager.encrypt(url))
            .toString()
    }

    /**
     * A missing file returns "". Null comes back only when path building or reading throws.
     */
    fun readAdCache(ticket: String): String? {
        return try {
            CoreLog.logInfo("FileUtils", "get ad :$ticket")
            val ticketFilePath =
                getAdCacheDir(AdSdkCore.getAppContext(), RSP_FILE_PATH + ticket)
            readFileToString(ticketFilePath)
        } catch (e: Exception) {
            CoreLog.logException("FileUtils", "get error", e)
            null
        }
    }

    /**
     * Maps an empty string to null, which lets the chained read and write helpers short-circuit.
     */
    fun String.stringToFile(): File? {
        return if (this.isEmpty()) {
            null
        } else {
            File(this)
        }
    }

    fun File.deleteFile(): Boolean {
        return try {
            this.delete()
        } catch (e: Exception) {
            false
        }
    }

    public fun deleteFilePath(path: String): Boolean {
        // An empty path, a file that does not exist, or a thrown exception returns false.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        try {
            val deleteFile = File(path)
            if (deleteFile.exists()) {
                deleteFile.delete()
                return true
            }
        } catch (ex: Exception) {
            CoreLog.logError("FileUtils", "deleteFile error ex:$ex")
        }
        return false
    }

    /**
     * Empties dir and leaves the folder itself in place. Subfolders are cleared by recursion and
     * then deleted. A null listing, whether for a non-directory or an IO error, counts as success.
     */
    fun deleteDir(dir: File): Boolean {
        val files = dir.listFiles() ?: return true
        var isSuccess = true
        for (file in files) {
            if (file.isDirectory && !deleteDir(file)) {
                isSuccess = false
            }
            if (file.exists() && !file.deleteFile()) {
                isSuccess = false
            }
        }
        CoreLog.logInfo("FileUtils", " deleteDir $isSuccess")
        return isSuccess
    }

    /**
     * Collects files through listFilesRecursive, so OPERATION folders are skipped and an empty or
     * OPERATION root returns null.
     */
    fun getFilesSortedByModifyTimeDesc(path: String): ArrayList<File>? {
        val files = (listFilesRecursive(path, ArrayList()) ?: return null)

        // 先取出 lastModified 组成新的 list 再排序
        val fileSelfList = ArrayList<FileEntry>()
        try {
            for (file in files) {
                // Each lastModified value is read once up front, so the comparator does not hit
                // the file system on every comparison.
                fileSelfList.add(FileEntry(file, file.lastModified()))
            }

            if (fileSelfList.size > 0) {
                // Sorts by lastModified with smaller values first. Equal times return 0, so
                // sortWith's stable sort keeps their listing order.
                fileSelfList.sortWith(Comparator<FileEntry> { file1, file2 ->
                    val lastModified1 = file1?.lastModified ?: 0L
                    val lastModified2 = file2?.lastModified ?: 0L
                    return@Comparator when {
                        lastModified1 < lastModified2 -> -1
                        lastModified1 == (file2?.lastModified ?: 0L) -> 0
                        else -> 1
                    }
                })
            }

            // The same list object from listFilesRecursive is refilled in sorted order and
            // returned.
            files.clear()

            for (fileEntry in fileSelfList) {
                fileEntry.file?.let {
                    files.add(it)
                }
            }
        } catch (ex: Exception) {
            CoreLog.logError("FileUtils", "getFilesSortedByModifyTimeDesc error, $ex")
            return null
        }

        return files
    }

    /**
     * Returns true only when a regular file exists at the end. An existing directory gives false.
     * Missing parent folders are created first, and creation fails if a parent exists as a plain
     * file.
     */
    fun ensureFileExists(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        val parentFile = file.parentFile
        if (parentFile == null || !(if (parentFile.exists()) parentFile.isDirectory else parentFile.mkdirs())) {
            return false
        }
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace(); false
        }
    }

    /**
     * Creates the directory chain when nothing exists at dirPath. An existing entry is left
     * untouched, and an empty path does nothing.
     */
    fun ensureDirExists(dirPath: String) {
        val file = dirPath.stringToFile() ?: return
        if (file.exists()) {
            if (file.isDirectory) {
                return
            }
        } else {
            file.mkdirs()
        }
    }

    /**
     * Overwrites the file with content, not appending, after ensureFileExists has created it. It
     * returns true only when the write call completed without an IOException.
     */
    fun File?.writeFileFromString(content: String): Boolean {
        var isDone = false
        if (this == null) return false
        if (!ensureFileExists(this)) {
            CoreLog.logError("FileIOUtils", "create file <$this> failed.")
            return false
        }
        var bw: BufferedWriter? = null
        try {
            bw = BufferedWriter(FileWriter(this, false))
            bw.write(content)
            isDone = true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                bw?.close()
                bw?.close()
            } catch (e: Throwable) {
                CoreLog.logException("FileUtils", "writeFileFromString error", e)
            }
        }
        return isDone
    }

    /**
     * A null lock from tryLock or an overlapping-lock exception ends in the catch and gives false.
     * The lock is released when the stream's channel closes.
     */
    fun FileOutputStream.isFileLockable(): Boolean {
        return try {
            val lock = (channel.tryLock())
            lock.isValid
        } catch (e: Exception) {
            CoreLog.logError("FileUtils", "write lock, $e")
            false
        }
    }

    /**
     * 文件非锁定才删除
     */
    fun File?.deleteIfUnlocked(): Boolean {
        if (this == null) return false
        return try {
            if (this.exists()) {
                // use closes the stream even on the early return, which releases the lock taken by
                // isFileLockable before the method exits.
                FileOutputStream(this).use { fos ->
                    if (fos.isFileLockable()) {
                        return delete()
                    }
                }
            }
            false
        } catch (e: Exception) {
            CoreLog.logError("FileUtils", "build stream, $e")
            false
        }
    }

    /**
     * Any exception from the file check is swallowed and read as false.
     */
    fun String.fileExists(): Boolean {
        try {
            return stringToFile()?.exists() ?: false
        } catch (ex: Exception) {
        }
        return false
    }

    fun File?.readFileToByteArray(): ByteArray? {
        // Reads the whole file into memory. A missing file, a null receiver, or a read error
        // returns null.
        if (this?.exists() == true) {
            try {
                return BufferedInputStream(FileInputStream(this), DEFAULT_BUFFER_SIZE).use { it.readBytes() }
            } catch (ex: FileNotFoundException) {
                CoreLog.logException("FileUtils", "readFileToByteArray fileNotFound", ex)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun File?.writeFileUtf8(content: String) {
        // Creation failure is only logged, and the write below is still attempted.
        if (!ensureFileExists(this)) {
            CoreLog.logError("FileIOUtils", "create file <$this> failed.")
        }
        // Empty content leaves the file as created or as it was, with nothing written.
        if (TextUtils.isEmpty(content)) {
            return
        }
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(this)
            stream.write(content.toByteArray(Charset.forName("UTF-8")))
            stream.flush()
        } catch (te: Exception) {
            CoreLog.logError("FileUtils", te.message.toString())
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getVlBundleDir(): String {
        return getAdCacheDir(AdSdkCore.getAppContext(), VL_BUNDLE)
    }

    fun getOperationCachePath(url: String?): String {
        // A null or empty url gives "" instead of a path.
        return if (url.isNullOrEmpty()) {
            ""
        } else {
            StringBuilder().apply {
                append(getOperationDir())
                append(File.separator)
                append(EncryptManager.encrypt(url))
            }.toString()
        }
    }

    fun getOperationDir(): String {
        return getCacheSubDir(AdSdkCore.getAppContext(), OPERATION)
    }

    /**
     * Reads the asset line by line and ends every line with '\n', so the result always ends with a
     * newline and CRLF line endings become LF. Any failure returns "".
     */
    fun readAssetAsString(fileName: String): String {
        val stringBuilder = StringBuilder()
        var lines: String?
        try {
            AdSdkCore.getAppContext().assets.apply {
                open(fileName).use { inputStream ->
                    BufferedReader(InputStreamReader(inputStream, "UTF-8")).use { reader ->
                        while (reader.readLine().also { lines = it } != null) {
                            stringBuilder.append(lines).append('\n')
                        }
                    }
                }
            }
        } catch ( ex:Exception) {
            CoreLog.logException("FileUtils", "loadAssetTextAsString error", ex)
            return ""
        }
        return stringBuilder.toString()
    }
}
