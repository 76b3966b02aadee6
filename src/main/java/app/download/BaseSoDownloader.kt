/*
 * Downloads a zip archive of native libraries into a directory, checks the archive's MD5, unpacks
 * it, and verifies every unpacked file against a "config" manifest. loadOrDownload first runs
 * verifyDownload on what is already on disk and returns at once on a match. Otherwise it clears
 * the directory, downloads the archive to a file named after a hash of its URL, compares its MD5,
 * unzips it in place and runs verifyDownload again. A class-wide loading flag, set under a lock on
 * the class object, makes concurrent callers return false while a run is in progress, and each
 * later return clears it again. Each real attempt sends one APM record with either success or a
 * numeric failure code.
 */
package app.download

import android.util.Log
import app.belrivik.lormetec.VipFeeCommonPreference
import app.valrenix.feefront.FeeFrontInterceptApmUtils
import app.stats2.ApmReportFactory
import com.zaltatro.common.network.DownloadUtil
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.UnZip
import ixvezo.Logger2
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

/**
 * Because the loading flag lives in the companion object, a run in any subclass also blocks every
 * other subclass.
 */
abstract class BaseSoDownloader {

    companion object {
        private const val TAG = "FeeSoDownloadLog"

        /**
         * Set only once a real download starts; the cache-hit path returns without touching it.
         */
        private var loading = false
    }

    /**
     * Sampled before the old files are deleted; a true result adds state_2=1 to the APM record.
     */
    abstract fun isInstalled(): Boolean

    /**
     * Returns true when the directory ends up verified, either from the cache or after a fresh
     * download. Returns false at once while another call is running, and false on any failed step
     * after clearing the directory.
     */
    fun loadOrDownload(downloadInfo: DownloadInfo2): Boolean {
        Logger2.logForce(TAG, "startLoadOrDownload url:" + downloadInfo.getDownloadDir())
        // Cheap read outside the lock; it is repeated inside the lock because another thread may
        // set the flag between the two reads.
        if (loading) {
            return false
        }
        synchronized(BaseSoDownloader::class.java) {
            if (loading) {
                return false
            }

            // Verifying under the lock stops two callers from both judging the cache stale and
            // both starting a download.
            if (verifyDownload(downloadInfo)) {
                Logger2.logForce(TAG, "startLoadOrDownload load cache success")
                return true
            }

            loading = true
        }
        // Must run before the directory is cleared, since afterwards the library files are gone.
        val prevInstalled = isInstalled()

        //清除旧文件夹
        if (FileUtil.exists(downloadInfo.getDownloadDir())) {
            resetDir(downloadInfo.getDownloadDir())
        }

        // Clearing first means the manifest check later sees only this archive's extracted
        // contents, not leftovers from an earlier version.
        deleteDir(downloadInfo.getDownloadDir())

        // state_1 and realtime1 are recorded on every real attempt; state_2 only when the
        // libraries were present before.
        val apmInfo = FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo("112150")
        apmInfo.putData("state_1", "2")
        // 安装首次首次打开实时
        apmInfo.putData(
            "realtime1",
            VipFeeCommonPreference.getInstance().newInstallFirstStartTime.toString()
        )
        if (prevInstalled) {
            apmInfo.putData("state_2", "1")
        }
        /****下载****/
        val downloadSdkPath = getFilePath(downloadInfo.getDownloadUlr(), downloadInfo.getDownloadDir())
        Logger2.logForce(
            TAG,
            "startLoadOrDownload url:" + downloadInfo.getDownloadUlr() + ",downloadPath:" + downloadSdkPath
        )
        // Failure codes in the APM record: 1 download, 2 archive MD5, 3 unzip, 4 verification
        // after unzip.
        if (!DownloadUtil.downloadFile(downloadInfo.getDownloadUlr(), downloadSdkPath)) {
            Logger2.logForce(TAG, "download fail url:" + downloadInfo.getDownloadUlr())
            apmInfo.setNetApmData(ApmReportFactory.newFromCode(1))
            apmInfo.setSuccess(false)
            resetDir(downloadInfo.getDownloadDir())
            FeeFrontInterceptApmUtils.reportApm(apmInfo)
            loading = false
            return false
        }
        /****md5****/
        val resMd5 = Md5Hasher.getFileMd5(File(downloadSdkPath))
        Logger2.logForce(
            TAG,
            "download resMd5 resMd5:" + resMd5 + ", config:" + downloadInfo.getFileMd5()
        )
        // Checked before extraction so an archive that does not match the configured hash is never
        // unpacked.
        if (resMd5 != downloadInfo.getFileMd5()) {
            Logger2.logForce(
                TAG,
                "checkSDKSign fail resMd5:" + resMd5 + ", fileMd5:" + downloadInfo.getFileMd5()
            )
            apmInfo.setNetApmData(ApmReportFactory.newFromCode(2))
            apmInfo.setSuccess(false)
            resetDir(downloadInfo.getDownloadDir())
            FeeFrontInterceptApmUtils.reportApm(apmInfo)
            loading = false
            return false
        }

        /****解压****/
        if (!UnzipFile(FileInputStream(downloadSdkPath), downloadInfo.getDownloadDir())) {
            Logger2.logForce(TAG, "unZipFile fail")
            apmInfo.setNetApmData(ApmReportFactory.newFromCode(3))
            apmInfo.setSuccess(false)
            resetDir(downloadInfo.getDownloadDir())
            FeeFrontInterceptApmUtils.reportApm(apmInfo)
            loading = false
            return false
        }

        /*****检验****/if (verifyDownload(downloadInfo)) {
            apmInfo.setSuccess(true)
            FeeFrontInterceptApmUtils.reportApm(apmInfo)
            loading = false
            Logger2.logForce(TAG, "startLoadOrDownload success")
            return true
        } else {
            Logger2.logForce(TAG, "unZipFile check md5 fail")
            apmInfo.setNetApmData(ApmReportFactory.newFromCode(4))
            apmInfo.setSuccess(false)
            FeeFrontInterceptApmUtils.reportApm(apmInfo)
            resetDir(downloadInfo.getDownloadDir())
            loading = false
            return false
        }

    }

    /**
     * The archive name comes from Md5Hasher.hashString of the URL: URL u with directory /d gives
     * /d/<hashString(u)>, the same for every call with u.
     */
    private fun getFilePath(fileName: String, fileDir: String): String {
        return File(fileDir, Md5Hasher.hashString(fileName)).getAbsolutePath()
    }

    /**
     * Fixed manifest name inside the download directory; it is expected to come out of the
     * archive.
     */
    private fun getConfigPath(fileDir: String): String {
        return File(fileDir, "config").getAbsolutePath()
    }

    /**
     * Passes only if three layers match: the archive's MD5 equals getFileMd5, the config file's
     * MD5 equals getConfigMd5, and each file named in the manifest has the MD5 it lists. A
     * manifest that is a valid but empty JSON object passes with no per-file checks.
     */
    private fun verifyDownload(config: DownloadInfo2): Boolean {
        val dir = config.getDownloadDir()
        /*****url对应的原始文件 md5检查****/
        val filePath = getFilePath(config.getDownloadUlr(), dir)
        if (!FileUtil.exists(filePath)) {
            Logger2.logForce(TAG, "original file not exist $filePath")
            return false
        }
        val md5 = Md5Hasher.getFileMd5(File(filePath))
        if (md5 != config.getFileMd5()) {
            Logger2.logForce(
                TAG,
                "original file md5 not equal $filePath ${config.getFileMd5()}"
            )
            return false
        }

        /*****检验 config配置 md5****/
        val configPath = getConfigPath(dir)
        if (!FileUtil.exists(configPath)) {
            Logger2.logForce(TAG, "checkFileIntegrity config file no exist $configPath")
            return false
        }
        val md = Md5Hasher.getFileMd5(File(configPath))
        if (md != config.getConfigMd5()) {
            Logger2.logForce(TAG, "checkFileIntegrity config md5 is incorrect $configPath")
            return false
        }
        val content = FileUtil.readText(configPath)
        // An empty manifest is rejected here, before JSON parsing.
        if (content == null || content.length == 0) {
            Logger2.logForce(
                TAG,
                "checkFileIntegrity config file is null $configPath"
            )
            return false
        }
        /*****检验 config中各文件 md5****/
        try {
            // The manifest is a flat JSON object of relative file name to MD5; an entry
            // "libpag.so" makes dir/libpag.so get hashed and compared with its value.
            val jsonObject = JSONObject(content)
            val it: Iterator<*> = jsonObject.keys()
            while (it.hasNext()) {
                val file = it.next() as String?
                val configMd5 = jsonObject.getString(file)
                val fileMd5 = Md5Hasher.getFileMd5(File(dir, file))
                // A null or empty digest fails first, so a missing file cannot pass by matching an
                // empty manifest value.
                if (null == fileMd5 || fileMd5.length == 0 || configMd5 != fileMd5) {
                    Logger2.logForce(
                        TAG,
                        "checkFileIntegrity fail---file:" + file + ",configMd5:" + configMd5 + ",fileMd5:" + fileMd5
                    )
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            Logger2.logForce(
                TAG,
                ("checkFileIntegrity fileDir:" + dir + " e:" + Log.getStackTraceString(e))
            )
            return false
        }
    }

    /**
     * Called on every failure path to discard a partly downloaded or extracted directory.
     */
    private fun resetDir(fileDir: String) {
        FileUtil.deleteFile(fileDir, 101)
    }

    private fun deleteDir(fileDir: String) {
        FileUtil.deleteDir(fileDir)
    }

    /**
     * Returns UnZip's boolean result; the listener only logs and does not change the outcome.
     */
    private fun UnzipFile(fis: FileInputStream, unzipPath: String): Boolean {
        val listener: UnZip.UnZipProgressListener = object : UnZip.UnZipProgressListener {
            override fun onStart() {
                Logger2.logForce(TAG, "unZipStart")
            }

            override fun onError2(e: Exception?) {
                Logger2.logForce(TAG, "unZipError e:" + Log.getStackTraceString(e))
            }

            override fun onProgress(curProgress: Int) {

            }

            override fun onComplete() {
                Logger2.logForce(TAG, "unZipFinish")
            }

            override fun onCancel() {
                Logger2.logForce(TAG, "unZipStop")
            }
        }
        val success = UnZip().unzipStream(fis, unzipPath, listener, false)
        return success
    }

}
