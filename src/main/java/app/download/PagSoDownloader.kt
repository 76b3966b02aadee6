/*
 * Fetches and loads two native libraries, libffavc.so and libpag.so, choosing a 32-bit or 64-bit
 * set by the device ABI. Download URLs come lazily from a remote config JSON with built-in
 * fallbacks, and the resulting DownloadInfo2 is computed once and cached in the companion.
 * downloadAsync runs the download and then System.load on a TaskExecutor thread, and reports the
 * outcome through IPagDownloadListener. If loading fails twice, it reports diagnostics and deletes
 * the download directory, at most twice per expected file MD5, with a counter kept in preferences.
 */
package app.download

import android.os.Build
import android.util.Log
import app.context2.AppState
import app.realtime.ConfigManager2
import app.setting.UserConfigSettingPrefs
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.pag.IPagDownloadListener
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import ixvezo.Logger2
import org.json.JSONObject
import java.io.File

/**
 * Used as a process-wide singleton through obtain(). The download itself comes from the inherited
 * loadOrDownload.
 */
class PagSoDownloader : BaseSoDownloader() {
    companion object Statics {

        @Volatile
        private var instance: PagSoDownloader? = null

        /**
         * The two ABI variants live in separate directories under filesDir, so one set never
         * overwrites the other.
         */
        private val dir64: File = File(AppState.getContext().filesDir, "pag_libs_64")
        private val dir: File = File(AppState.getContext().filesDir, "pag_libs")
        /**
         * Joined with the expected file MD5 to form a preference key that counts directory
         * deletions.
         */
        private val retryKeyPrefix: String = "PAG_SO_DW"

        /**
         * Holds the pair (url, url64), read from config on first use only.
         */
        private val urlsLazy: Lazy<Pair<String, String>> = lazy {
            fetchUrls()
        }
        /**
         * Computed once per process, so every later path lookup uses the ABI and URL chosen at
         * first access.
         */
        private val configLazy: Lazy<DownloadInfo2> = lazy {
            buildDownloadInfo()
        }

        private fun buildDownloadInfo(): DownloadInfo2 {
            val romBuildInfo = SystemUtils.getRomBuildInfo()
            // Only the exact value "armeabi-v7a" selects the 32-bit set; every other value,
            // including other ABIs, selects the 64-bit set.
            if ("armeabi-v7a" == romBuildInfo) {
                return DownloadInfo2(
                    dir.getAbsolutePath(),
                    getUrlPair().first,
                    "8282c381677a2ee72029cc93afec504b",
                    "5d3c5fe0d0d966e4199cb7bc7cada68b"
                )
            }

            return DownloadInfo2(
                dir64.getAbsolutePath(),
                getUrlPair().second,
                "7a19b7ddcd36c4ff149563716d056a77",
                "040f711c69df5ad715785c637823c330"
            )
        }

        /**
         * Example: config {"url":"a"} yields ("a", built-in url64 fallback), because optString
         * returns an empty string for a missing key.
         */
        private fun fetchUrls(): Pair<String, String> {
            val str = ConfigManager2.getInstance().getConfig(KGConfigKeys.pag_lib_url) // 服务端配置，如果错误，就使用补位逻辑
            var soUrl1 = ""
            var soUrl2 = ""
            // A null or empty config skips parsing entirely, so both built-in URLs are used.
            if (null == str || str.length == 0) {
            } else {
                var exp: Exception? = null
                try {
                    val json = JSONObject(str)
                    soUrl1 = json.optString("url")
                } catch (e: Exception) {
                    exp = e
                }
                try {
                    // If the first parse threw, the second is skipped and soUrl1 stays empty, so
                    // both URLs fall back.
                    if (null == exp) {
                        val json = JSONObject(str)
                        soUrl2 = json.optString("url64")
                    }
                } catch (e: Exception) {
                    exp = e
                }

                if (null != exp) {
                    Logger2.logForce("PagSoDownloadLog", "skdUrl e:" + Log.getStackTraceString(exp))
                    soUrl2 = ""
                }
            }
            // An empty value here means the key was missing or the JSON failed to parse.
            if (soUrl1.length == 0) {
                soUrl1 =
                    "https://downloads.example/8282c381677a2ee72029cc93afec504b.zip"
            }
            if (soUrl2.length == 0) {
                soUrl2 =
                    "https://downloads.example/7a19b7ddcd36c4ff149563716d056a77.zip"
            }
            return Pair<String, String>(soUrl1, soUrl2)
        }

        @JvmStatic
        fun obtain(): PagSoDownloader {
            // Double-checked locking; the @Volatile field makes the instance built under the lock
            // visible to other threads.
            val inst = instance
            if (inst == null) {
                synchronized(PagSoDownloader::class.java) {
                    if (instance == null) {
                        instance = PagSoDownloader()
                    }
                }
            }
            // instance is never cleared here, so the elvis branch only satisfies the nullable
            // type.
            return instance ?: PagSoDownloader()
        }

        private fun getDownloadInfo(): DownloadInfo2 {
            return configLazy.value
        }

        private fun getUrlPair(): Pair<String, String> {
            return urlsLazy.value
        }

        fun getLibffavcPath(): String {
            // Fixes the ABI choice on first call, because it reads the cached DownloadInfo2.
            return File(getDownloadInfo().getDownloadDir(), "libffavc.so").getAbsolutePath()
        }

        fun getLibpagPath(): String {
            return File(getDownloadInfo().getDownloadDir(), "libpag.so").getAbsolutePath()
        }

        private fun downloadAndNotify(pagDownloader: PagSoDownloader, listener: IPagDownloadListener) {
            // Libraries are loaded only after a successful download, and the result is true only
            // when both steps succeed.
            val downloadSuc = pagDownloader.loadOrDownload(getDownloadInfo())
            var loadSuc = false
            if (downloadSuc) {
                loadSuc = pagDownloader.loadNativeLibs()
            }
            val result = downloadSuc && loadSuc
            // onLoadSuccess runs synchronously on this worker thread. onDownloadSuccess or
            // onDownloadFailed follows later on the main thread.
            if (result) {
                listener.onLoadSuccess()
            }
            // notifyResult is posted through ThreadUtils2.runOnIoThread, so it runs after
            // onLoadSuccess has returned.
            ThreadUtils2.runOnIoThread(
                Runnable {
                    notifyResult(result, listener)
                }
            )
        }

        /**
         * Exactly one of onDownloadSuccess or onDownloadFailed is invoked per downloadAndNotify
         * call.
         */
        private fun notifyResult(loadSuc: Boolean, listener: IPagDownloadListener) {
            if (loadSuc) {
                listener.onDownloadSuccess()
            } else {
                listener.onDownloadFailed()
            }
        }
    }

    /**
     * Limits the crash report for load failures to one per instance.
     */
    private var crashReported: Boolean = false

    /**
     * Checks only that both files exist; it does not verify their hashes.
     */
    override fun isInstalled(): Boolean {
        return FileUtil.exists(getLibffavcPath()) && FileUtil.exists(getLibpagPath())
    }

    private fun loadNativeLibs(): Boolean {
        Logger2.logForce("PagSoDownloadLog", "loadLibSo start")
        var loaded = false
        // 第一次尝试加载
        try {
            // libffavc is loaded before libpag in both attempts.
            System.load(getLibffavcPath())
            System.load(getLibpagPath())
            loaded = true
        } catch (t1: Throwable) {
            Logger2.logForce("PagSoDownloadLog", "loadPagLibSo first fail e:" + Log.getStackTraceString(t1))

            // 如果第一次尝试加载失败，再试一次
            try {
                System.load(getLibffavcPath())
                System.load(getLibpagPath())
                loaded = true
            } catch (t2: Throwable) {
                // 如果第二次尝试加载也失败
                var failInfo = ""
                var exp_1: Throwable? = null
                var sdk = 0
                var model: String = ""
                // The diagnostic string records path, existence, size and MD5 for each file. If
                // gathering it throws, exp_1 is set and all reporting below is skipped.
                try {
                    val ffavcFile = File(getLibffavcPath())
                    val pagFile = File(getLibpagPath())
                    failInfo =
                        "ffavcFile:" + ffavcFile.getAbsolutePath() + ", exists:" + ffavcFile.exists() + ", size:" + ffavcFile.length() +
                            ", md5:" + Md5Hasher.getFileDigest(ffavcFile) +
                            ",pagFile:" + pagFile.getAbsolutePath() + ", exists:" + pagFile.exists() + ", size:" + pagFile.length() +
                            ", md5:" + Md5Hasher.getFileDigest(pagFile) +
                            ",sdk:" + Build.VERSION.SDK_INT + ", model:" + Build.MODEL
                    sdk = Build.VERSION.SDK_INT
                    model = Build.MODEL
                } catch (t: Throwable) {
                    exp_1 = t
                }

                if (null == exp_1) {
                    try {
                        // Sent only on the gray channel and only once per instance.
                        if (!crashReported && SystemUtils.isGrayChannel()) {
                            crashReported = true
                            KGUncaughtHandler.sendCrashToBugTree(t2, failInfo)
                        }
                        EasyTraceReporter.reportDefault(
                            WidgetTraceTask(EasyTraceKeys2.PAG_SO_LOAD_FAIL)
                                .setSvar1("4")
                                .setSvar2(failInfo)
                                .setAbsSvar3(sdk.toString())
                                .setSvar4(model)
                        )
                        /////删除旧so, 最多2次
                        val key = retryKeyPrefix + getDownloadInfo().getFileMd5()
                        val retry = UserConfigSettingPrefs.getDefault().getInt(key, 0)
                        if (retry < 2) {
                            run {
                                try {
                                    // Removes the whole download directory, not only the two
                                    // libraries.
                                    FileUtil.deleteAll(getDownloadInfo().getDownloadDir())
                                    Logger2.logForce("PagSoDownloadLog", "delete all pag so files1")
                                } catch (e: Exception) {
                                    Logger2.logForce(
                                        "PagSoDownloadLog",
                                        "delete all pag so files2 " + e.message
                                    )
                                }
                            }
                            // Incremented even when the deletion threw, so a directory that cannot
                            // be deleted still uses up attempts.
                            UserConfigSettingPrefs.getDefault().putInt(key, retry + 1)
                        }
                        Logger2.logForce(
                            "PagSoDownloadLog",
                            "loadPagLibSo retry fail appendMsg:" + failInfo + ", e:" + Log.getStackTraceString(t2)
                        )
                        loaded = false
                    } catch (t: Throwable) {
                        exp_1 = t
                    }
                }

                // A failure while building diagnostics or while reporting is only logged, and the
                // load result stays false.
                if (null != exp_1) {
                    Logger2.logForce("PagSoDownloadLog", "sendCrashToBugTree e:" + Log.getStackTraceString(exp_1))
                    loaded = false
                }
            }
        }

        Logger2.logForce("PagSoDownloadLog", "loadPagLibSo loadResult:" + loaded)
        return loaded
    }

    /**
     * Returns at once. Download, loading and all listener calls happen on the TaskExecutor thread
     * or are posted from it.
     */
    fun downloadAsync(downloadListener: IPagDownloadListener) {
        // Listener callbacks arrive on the executor thread and on the main thread.
        val selfRef = this
        TaskExecutor.execute(
            Runnable {
                Statics.downloadAndNotify(selfRef, downloadListener)
            }
        )
    }
}
