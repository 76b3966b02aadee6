/*
 * Locates, downloads and checks the tp2p native library for the device's ABI. loadSo first looks
 * for libtp2p.so in a per-ABI version directory and compares its MD5 with the expected hash; on a
 * match it reports success at once. Otherwise it deletes old version directories, asks the base
 * loader to fetch the zip that getParams describes, and unzips the result into the version
 * directory through an Observable. The companion holds paths and hashes shared by every instance,
 * while unzip outcomes go to mCallback and reportResult. mCallback is set by loadSo, so loadSo
 * must run before any callback path.
 */
package com.zaltatro.common.filemanager.downloadengine

import app.context2.AppState
import rx.subscriptions.CompositeSubscription as DisposableBag
import com.zaltatro.android.evvivo.DownEntity
import com.zaltatro.android.evvivo.SdkDownloader
import com.zaltatro.android.evvivo.plugin.SdkSoLoader
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UnZip
import ixvezo.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import kotlin.jvm.JvmStatic
import rx.Observable

class Tp2pSoLoader : SdkSoLoader() {

    companion object {

        private val TAG: String = "Tp2pSoLoader"

        private const val md5Primary = "da4c125aac94d3d9ac111d9f705d87ca"
        private const val md5PrimaryArmV7 = "ab889186d4b9abfb9fc888941baddd22"

        private const val md5Default = md5Primary

        private const val md5ArmV7 = md5PrimaryArmV7

        /**
         * "新"老md5的映射
         */
        private val soDirMap = mapOf<String, String>()

        /**
         * The trailing separator lets child paths be built by plain string concatenation.
         */
        private val soDir = File(
            AppState.getContext().filesDir, "tp2p_libs"
        ).absolutePath + File.separator

        /**
         * The directory is named after the expected .so hash, so a changed hash yields a new
         * directory; "armeabi-v7a" selects md5ArmV7 and every other ABI value selects md5Default.
         */
        private val soVersionDir = "$soDir${
            if (SystemUtils.getRomBuildInfo() == "armeabi-v7a") {
                md5ArmV7
            } else {
                md5Default
            }
        }${File.separator}"

        private const val soFileName = "libtp2p.so"

        private var soFilePath = "$soVersionDir$soFileName"
        /**
         * soDirMap is empty as shown, so containsKey is false and both backup values are empty
         * strings, which makes canLoadBackupSo return false at its isEmpty check.
         */
        private var soDirBackup = if (soDirMap.containsKey(md5Default)) {
            "$soDir${soDirMap[md5Default]}"
        } else ""
        private var soFilePathBackup = if (soDirMap.containsKey(md5Default)) {
            "$soDirBackup${File.separator}$soFileName"
        } else ""

        /**
         * 检查原始动态库是否存在
         */
        @JvmStatic
        fun canLoadSo(): Boolean {
            // Any exception from path lookup, the existence check or hashing is swallowed and
            // counted as not loadable, which sends loadSo on to a fresh download.
            try {
                val tp2pSoPath = getSoFilePath()
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "canLoadSo tp2pSoPath: $tp2pSoPath exists: ${FileUtil.isExist(tp2pSoPath)}")
                if (FileUtil.isExist(tp2pSoPath)) {
                    // The file is checked against the same ABI hash that names its directory.
                    return if (SystemUtils.getRomBuildInfo() == "armeabi-v7a")
                        checkSdkSign(md5ArmV7, tp2pSoPath)
                    else
                        checkSdkSign(md5Default, tp2pSoPath)
                }
            } catch (_: Exception) {
            }

            return false
        }

        /**
         * 检查备份动态库是否存在
         */
        @JvmStatic
        fun canLoadBackupSo(): Boolean {

            try {
                val tp2pSoPathBackup = getSoFilePathBackup()
                if (tp2pSoPathBackup.isEmpty())
                    return false
                val isSoBackupExists = FileUtil.isExist(tp2pSoPathBackup)
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair(TAG, "canLoadSo tp2pSoPathBackup: $tp2pSoPathBackup exists: $isSoBackupExists" )
                // A null sign means md5Default has no mapped backup hash, so the backup is
                // rejected.
                val sign = soDirMap[md5Default]
                if (isSoBackupExists && sign != null)
                    return checkSdkSign(sign, tp2pSoPathBackup)
            } catch (_: Exception) {
            }
            return false
        }

        /**
         * 校验SO文件签名
         * true 校验成功
         * false 校验失败
         */
        fun checkSdkSign(md5: String, filePath: String): Boolean {
            val m5d = Md5Hasher.getFileMd5(File(filePath))
            // The comparison ignores case, so an upper-case hex digest still matches the
            // lower-case constants.
            val isSame = md5.equals(m5d, true)
            Logger2.logForce(TAG, "checkSDKSign filePath:$filePath, m5d:$m5d same:$isSame")
            return isSame
        }

        fun getSoFilePath() = soFilePath
        fun getSoFilePathBackup() = soFilePathBackup

        /**
         * Extracts the downloaded archive into soVersionDir, the directory later passed to
         * onSuccess.
         */
        private fun unzipTo(downEntity: DownEntity, param: DownEntity?) {
            try {
                val isunzip = UnZip().unzipStream(
                    FileInputStream(downEntity.path),
                    soVersionDir,
                    null,
                    false
                )
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack(TAG, "tp2p so isunzip $isunzip")
            } catch (e: FileNotFoundException) {
                // The rethrown exception leaves the subscriber's onNext, and the subscriber routes
                // it to onUnzipError.
                throw RuntimeException(e)
            }
        }

        private fun onUnzipError(
            downEntity: DownEntity,
            loader: Tp2pSoLoader,
            error: Throwable
        ) {
            // The downloaded archive is deleted so that a later attempt does not reuse a failed
            // zip.
            FileUtil.deleteFile(downEntity.path)
            loader.mCallback.onFail()
            loader.reportResult(false, "" + error.message)
            Logger2.logForce(TAG, "tp2p so unzip fail, Error: $error")
        }

        private fun onUnzipComplete(loader: Tp2pSoLoader) {
            // Success hands back the version directory, not the .so path.
            loader.mCallback.onSuccess(soVersionDir)
            loader.reportResult(true, "")
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack(TAG, "Completed")
        }
    }

    /**
     * This is assigned in loadSo, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCallback: IPluginCallback
    /**
     * Archive hashes are separate from the .so hashes; they key the download map and select the
     * result in onResult.
     */
    private val zipMd5 = "cd35caaa32f2c4a1bb74e53d5f7c1a1f"
    private val zipMd5ArmV7 = "9fe333e930548e4a45f4c18a63ce1ba0"
    private val zipUrl = "https://files.example/$zipMd5.zip"
    private val zipUrlArmV7 = "https://files.example/$zipMd5ArmV7.zip"

    /**
     * Builds a single-entry map keyed by the archive hash for the current ABI. mutableMapOf
     * returns a LinkedHashMap, so the cast succeeds.
     */
    fun getParams(): LinkedHashMap<String, DownEntity> {
        val map = mutableMapOf<String, DownEntity>()
        val downEntity = DownEntity()
        if (SystemUtils.getRomBuildInfo() == "armeabi-v7a") {
            downEntity.url = zipUrlArmV7
            downEntity.md5 = zipMd5ArmV7
        } else {
            downEntity.url = zipUrl
            downEntity.md5 = zipMd5
        }
        downEntity.extname = ".zip"
        map[downEntity.md5] = downEntity
        return map as LinkedHashMap<String, DownEntity>
    }

    fun loadSo(callback: IPluginCallback) {
        this.mCallback = callback
        // 已经在存在
        if (canLoadSo()) {
            Logger2.logForce(TAG, "isExist libtp2p")
            this.mCallback.onSuccess(soVersionDir)
            return
        }

        try {
            // Removes stale version directories but keeps the backup directory. Failures are
            // ignored so that the download still proceeds.
            FileUtil.deleteFolderExcept(soDir, soDirBackup)
        } catch (_: Exception) {
        }

        // onResult looks up the entry under the same ABI-dependent zip hash that getParams used.
        // If no entry is found, it returns without calling mCallback or reportResult.
        super.loadLibrary(soVersionDir, getParams(), object : SdkDownloader.Callback<LinkedHashMap<String, DownEntity>> {
                override fun onResult(result: LinkedHashMap<String, DownEntity>) {
                    val downEntity = result[if (SystemUtils.getRomBuildInfo() == "armeabi-v7a")
                        zipMd5ArmV7
                    else
                        zipMd5]
                    if (downEntity != null) {
                        unzip(downEntity)
                    }
                }

                // A download failure notifies the callback and records a failed stat event; no
                // unzip is attempted.
                override fun onError(error: Throwable) {
                    this@Tp2pSoLoader.mCallback.onFail()
                    Logger2.logForce(TAG, "tp2p so checkSDKSign fail")
                    reportResult(false, "tp2p so checkSDKSign fail")
                }
            })
    }

    fun reportResult(succ: Boolean, message: String) {
        // The event value is "1" for success and "0" for failure, with the message attached.
        P2PStatManager.reportEvent("tp2p_so_down", if (succ) "1" else "0", message)
    }

    override fun release() {
        super.release()
        // Clearing the bag unsubscribes and drops any unzip subscriptions still held.
        subscriptions.clear()
    }

    fun unzip(downEntity: DownEntity) {
        // No scheduler is applied, so the emission and unzip run synchronously on the thread that
        // called unzip. onUnzipComplete runs only if unzipTo did not throw.
        val subscription = Observable.just(downEntity)?.subscribe({ entity -> unzipTo(downEntity, entity) }, { error ->
            onUnzipError(
                downEntity,
                this,
                error
            )
        }, { onUnzipComplete(this) })
        subscriptions.add(subscription)
    }

    /**
     * Although declared last, this is initialized during construction, before any method can use
     * it.
     */
    private val subscriptions: DisposableBag = DisposableBag()
}
