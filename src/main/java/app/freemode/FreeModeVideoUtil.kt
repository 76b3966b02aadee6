/*
 * Keeps a single free-mode backup video in the external cache and decides whether this user should
 * preload it. startDownload returns early if the file for the url exists, deletes the file cached
 * for the previously recorded url, ensures the shortvideo directory exists and calls
 * downloadVideo. downloadVideo tries a P2P transfer first; on any non-zero result it falls back to
 * an HTTP download into a .tmp file, which VideoDownloadListener renames on success and retries on
 * failure. completeDownload records the url in shared preferences, and that stored url is what the
 * next startDownload compares against. Every method first defers to SwordProxy when it reports
 * support.
 */
package app.freemode

import ads.HashUtils
import android.text.TextUtils
import app.context2.AppState
import app.download.manager.FileManagerFacade
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.voicehelper.api.DownloadListener
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.filemanager.p2phelper.P2POfURL
import com.zaltatro.common.filemanager.p2phelper.P2POfURLFactory
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.PathFile
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.StringUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object FreeModeVideoUtil {
    private val TAG = "FreeModeBackupVideoUtil"
    /**
     * Set on the first read of p2PUrl and reused for every later read.
     */
    private var factory: P2POfURLFactory? = null
    /**
     * Shared by all HTTP downloads and not reset anywhere in this object, so the retry limit
     * counts attempts across every url, not per download.
     */
    private var retryCount = 0

    /**
     * Enables preload for users whose user id's last decimal digit appears anywhere in the
     * open_suffix string. For example, user id 1234 gives suffix 4, so an open_suffix of "0,4,8"
     * returns true and "123" returns false. A JSONException from malformed JSON or a missing
     * open_suffix field leaves openSuffix empty, and the result is false.
     */
    @JvmStatic
    fun isPreloadKugouVideoEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 178979878289431L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val configs: String? =
            ConfigManager2.getInstance().getConfig(KGConfigKeysBase.freeModePreloadVideo)
        var openSuffix = ""
        try {
            openSuffix = JSONObject(configs).getString("open_suffix")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val suffix = (CommonEnvManager.getUserId() % 10).toInt()
        var result = false
        if (!TextUtils.isEmpty(openSuffix)) {
            if (openSuffix.contains(suffix.toString())) result = true
        }
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " getPreloadKugouVideo: openSuffix：$openSuffix  result :$result "
        )
        return result
    }

    /**
     * Takes the instance that P2POfURLFactory hands out for the queue name, sets its priority and
     * picker on it, and returns it.
     */
    private fun createFactory(
        queue: String,
        maxQueue: Int,
        picker: P2POfURLFactory.IP2PPicker
    ): P2POfURLFactory {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(queue, maxQueue, picker, this, 178958403452946L)
            if (result.isSupported) {
                return result.result as P2POfURLFactory
            }
        }
        val factory2 = P2POfURLFactory.getInstance(queue)
        factory2.setPriority(maxQueue)
        factory2.setPicker(picker)
        return factory2
    }

    /**
     * The pick mode is read as an int from whichever config key getConfigKey returns, so changing
     * that key changes which setting drives P2P picking.
     */
    private val picker: P2POfURLFactory.IP2PPicker = object : P2POfURLFactory.IP2PPicker {
        override fun getPickMode(): Int {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 179585468687380L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return ConfigManager2.getInstance().getInt(getConfigKey())
        }

        override fun getConfigKey(): ConfigKey {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 179589763654677L)
                if (result.isSupported) {
                    return result.result as ConfigKey
                }
            }
            return CommonConfigKeys.listenCommonDialogElriTor
        }
    }

    /**
     * Calls createUrl on every read with the same fixed tag; only the factory itself is held in
     * the field.
     */
    private val p2PUrl: P2POfURL?
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 178966993387540L)
                if (result.isSupported) {
                    return result.result as P2POfURL?
                }
            }
            if (factory == null) {
                factory = createFactory("FreeModeKugouVideo", 1, picker)
            }
            return factory?.createUrl("freemode:kugouVideo")
        }

    @JvmStatic
    fun startDownload(url: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, null, 178941223583254L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " startDownloadVideo url:$url  :" + HashUtils.getMd5Hash(url)
        )
        // The presence of the file alone counts as a finished download.
        if (isVideoCached(url)) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
                TAG,
                " startDownloadVideo but file already exist "
            )
            return
        }
        // Only one backup video is kept; drop the one cached for a previous url
        val lastFile: String? = SharedPreferencesForeProcess.getFreeModeBackupVideoUrl()
        // The comparison with url keeps the file that belongs to the current request.
        if (!TextUtils.isEmpty(lastFile) && lastFile != url) {
            if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
                TAG,
                " delete old file : $lastFile:"
            )
            deleteCachedVideo(lastFile!!)
        }
        val rootPath = AppState.getContext().getExternalCacheDir()
        val dirPath = if (rootPath != null) rootPath.absolutePath else null
        val cacheDirectory = "$dirPath/shortvideo/"
        // The directory must exist before the download starts, because both the P2P target and the
        // HTTP .tmp file are written inside it.
        if (!(FileUtil.isExist(cacheDirectory) && FileUtil.isDirectory(cacheDirectory))) {
            FileUtil.createDirectory(cacheDirectory, 0)
        }
        // getVideoFile returns the same path that isVideoCached checked above.
        val mp4File = getVideoFile(url)
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " startDownloadVideo : url " + url + ": mp4File:" + mp4File.name + " path:" + mp4File.absolutePath + "  size:" + mp4File
                .length()
        )
        downloadVideo(url, mp4File)
    }

    /**
     * Checks the path that getVideoFile derives only from the url's file name, so two urls ending
     * in the same .mp4 name map to one cache file.
     */
    @JvmStatic
    fun isVideoCached(url: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(url, null, 178928338681363L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val file = getVideoFile(url)
        val fileW = PathFile(file.absolutePath)
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " :isVideoExist :name " + fileW.name + " path:" + fileW.absolutePath + " size:" + fileW
                .length() + " "
        )
        return fileW.exists()
    }

    /**
     * Deletes only when isVideoCached finds the file; nothing else in the directory is touched.
     */
    fun deleteCachedVideo(url: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(url, this, 178932633648660L).isSupported) {
            return
        }
        if (isVideoCached(url)) {
            val file = getVideoFile(url)
            FileUtil.deleteFile(PathFile(file.absolutePath))
        }
    }

    fun downloadVideo(url: String, destFile: File) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(url, destFile, this, 178954108485649L).isSupported) {
            return
        }
        // doElriTor returns 0 on P2P success. Any other value, including -1 when P2P is
        // unavailable or the hash is empty, falls through to the HTTP path.
        if (doElriTor(url, destFile) == 0) {
            if (DebugLog.debugEnabled) DebugLog.logDebugPair(TAG, "p2p下载成功：$destFile")
            completeDownload(url, destFile)
        } else {
            //p2p失败走retrofit下载
            try {
                // An exception thrown while the HTTP download is being started is printed and
                // swallowed, so startDownload never throws from here.
                downloadWithRetry(url, destFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Starts a P2P transfer keyed by the MD5 of the url that writes directly to destFile. Returns
     * the code from start, or -1 when no P2P url is available, P2P is reported unavailable, or the
     * hash is empty.
     */
    fun doElriTor(resourceUrl: String?, destFile: File): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(resourceUrl, destFile, this, 178962698420243L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result = -1
        val p2pUrl = p2PUrl
        if (p2pUrl != null && p2pUrl.isP2PAvailable) {
            val hash = HashUtils.getMd5Hash(resourceUrl)
            if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
                TAG,
                "doDownload hash :$hash :"
            )
            if (TextUtils.isEmpty(hash)) return result
            result = p2pUrl.start(resourceUrl, hash, false, false, destFile.path, "", "")
        }
        return result
    }

    /**
     * Builds the path from the external cache directory, the shortvideo folder and getMp4FileName.
     * When the name is empty, File resolves to the shortvideo directory path itself.
     */
    fun getVideoFile(mp4Url: String?): File {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(mp4Url, this, 178945518550551L)
            if (result.isSupported) {
                return result.result as File
            }
        }
        val fileName = getMp4FileName(mp4Url)
        val rootPath = AppState.getContext().getExternalCacheDir()
        val dirPath = if (rootPath != null) rootPath.absolutePath else null
        val cacheDirectory = "$dirPath/shortvideo/"
        return File(cacheDirectory, fileName)
    }

    private fun downloadWithRetry(downUrl: String, destFile: File) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(downUrl, destFile, this, 178971288354837L).isSupported) {
            return
        }
        // Calls proceed only while retryCount is 0, 1 or 2, which gives three HTTP attempts in
        // total; the fourth call returns without downloading.
        if (retryCount > 2) return
        retryCount++
        val tmpFile: File = PathFile(destFile.absolutePath + ".tmp")
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " tmpFile : " + tmpFile + " :   path:" + tmpFile.absolutePath + "  retryCout " + retryCount
        )
        // A leftover .tmp file from an earlier attempt is deleted so the new transfer starts from
        // an empty file.
        if (tmpFile.exists()) {
            FileUtil.deleteFile(tmpFile)
        }
        // The listener renames the .tmp file to destFile on success and calls back into this
        // method on failure, which drives the retry loop.
        DownloadUtil.downloadFileWithListener(
            downUrl,
            tmpFile.absolutePath,
            VideoDownloadListener(tmpFile, destFile, downUrl)
        )
    }

    /**
     * Returns the file name that StringUtils2 extracts, but only if it contains ".mp4". For
     * example, clip.mp4 is returned unchanged, while a name without ".mp4" gives an empty string.
     */
    fun getMp4FileName(url: String?): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(url, this, 178949813518352L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        val fileName: String? = StringUtils2.getFileName(url)
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName!!.contains(".mp4")) return fileName
        }
        return ""
    }

    private fun completeDownload(downUrl: String?, destFile: File) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(downUrl, destFile, this, 178975583322134L).isSupported) {
            return
        }
        // Recording the url here is what lets the next startDownload delete this file when a
        // different url arrives.
        SharedPreferencesForeProcess.setFreeModeBackupVideoUrl(downUrl)
        if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack(
            TAG,
            " downloadByRetrofit  succ: and generateShareSeed:"
        )
        FileManagerFacade.updateFileInfo(destFile.absolutePath, destFile.parent, 4)
    }

    /**
     * Carries the temporary and final files plus the url for a single HTTP attempt. onStart and
     * onProgress do nothing beyond the proxy check.
     */
    class VideoDownloadListener(
        private val tmpFile: File,
        private val destFile: File,
        private val downUrl: String
    ) : DownloadListener {
        override fun onStart() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 179619828426260L).isSupported) {
                return
            }
        }

        override fun onProgress(progress: Int) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(progress, this, 179624123393557L).isSupported) {
                return
            }
        }

        override fun onSuccess(file: File) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(file, this, 179628418360854L).isSupported) {
                return
            }
            // If the rename fails, completeDownload is not called, the url is not recorded and the
            // .tmp file is left in place.
            if (tmpFile.renameTo(destFile)) {
                completeDownload(downUrl, destFile)
            }
        }

        override fun onFailed() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 179632713328151L).isSupported) {
                return
            }
            // Each failure re-enters downloadWithRetry, which stops once the shared counter has
            // passed 2.
            downloadWithRetry(downUrl, destFile)
        }
    }
}
