/*
 * Works out whether the smart accompaniment feature can run: it needs the smart-vocal native
 * library, the MNN native library and a downloaded model. init starts the model download if
 * needed, starts the smart-vocal download and checks the MNN library. The listeners it registers
 * record each result in volatile flags. isResReady later combines those flags with the model's
 * download state, and isSmartvocalLoaded actually loads both libraries. The model path helpers
 * build their paths from the accompaniment config and the model URL cached on first use.
 */
package com.zaltatro.android.app.eq.accompany

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log

import androidx.annotation.WorkerThread

import com.zaltatro.android.app.eq.ViperConfigKeys
import com.zaltatro.android.app.eq.downloader.EQDownloader
import com.zaltatro.android.app.eq.entity.ViperEffectUtils
import com.zaltatro.android.kginterpret.ISoLoadListener
import com.zaltatro.android.kginterpret.KGInterpretSoManager
import com.zaltatro.android.kginterpret.MnnSoDownloader
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent

import app.eq.download.DownloadResInfo
import app.logging.Logger2
import app.stats.EasyTraceReporter

import java.io.File

import kotlin.jvm.JvmStatic

object AccompanyLocalHelper {
    private const val TAG = "AccompanyLocalHelper"

    @Volatile
    private var isMnnSoResDone = false

    @Volatile
    private var isAccompanySoResDone = false

    /**
     * 模型下载链接
     */
    private val modelUrl = getModelUrl()

    /**
     * Lazy, so the device check and its log line run once, on first access.
     */
    private val atmosSpeedInWhiteList by lazy { isInWhiteList() }

    @JvmStatic
    fun init() {
        // The model download starts only when the model is not already on disk; the smart-vocal
        // download and the MNN check run on every init.
        if (!isModelDownloaded()) {
            registerDownloadCallback()
        }
        registerSoDownloadListener()

        // A finished download or a successful load both mark MNN as done; a failed download clears
        // the flag.
        KGInterpretSoManager.instance.checkMnnSo(object : ISoLoadListener {
            override fun onDownloadSuccess(downloadDir: String?) {
                isMnnSoResDone = true
            }

            override fun onLoadSuccess() {
                isMnnSoResDone = true
            }

            override fun onDownloadFailed(i: Int) {
                isMnnSoResDone = false
            }

        })
    }

    private fun registerDownloadCallback() {
        EQDownloader.downloadByKey(
            "key_download_accompany_model",
            ModelDownloadCallback()
        )
    }

    @JvmStatic
    private fun registerSoDownloadListener() {
        // Once the library is known to be done, no new download is started.
        if (isAccompanySoResDone) return
        SmartVocalSoDownloader.getInstance()
            .startDownload(object : ISoDownloadListener {
                override fun onDownloadSuccess(downloadDir: String?) {
                    isAccompanySoResDone = true
                    if (DebugLog.isDebug) {
                        DebugLog.d(TAG, "onDownLoadSuccess: downloadDir $downloadDir")
                    }
                }

                override fun onDownloadFailed(i: Int) {
                    isAccompanySoResDone = false
                    if (DebugLog.isDebug) {
                        DebugLog.d(TAG, "onDownloadFailed: i $i")
                    }
                }
            })
    }

    /**
     * Only logs; isModelDownloaded asks EQDownloader for the model state instead of this callback
     * keeping a flag.
     */
    private class ModelDownloadCallback : EQDownloader.ResCallback {
        override fun onDownloadStart2(url: String?) {}
        override fun onDownloadProgress(url: String?, progress: Int) {}
        override fun onDownloadError(url: String?, downloadResInfo: DownloadResInfo?) {
            if (DebugLog.isDebug) {
                DebugLog.d(TAG, "onFail: url $url,downloadResInfo $downloadResInfo")
            }
        }

        override fun onDownloadSuccess(url: String?, downloadResInfo: DownloadResInfo) {
            if (DebugLog.isDebug) {
                DebugLog.d(TAG, "onSuccess: url $url,downloadResInfo $downloadResInfo")
            }
        }
    }

    fun setAccompanySoResDone(res: Boolean) {
        isAccompanySoResDone = res
    }

    fun setMnnSoResDone(res: Boolean) {
        isMnnSoResDone = res
    }

    @JvmStatic
    @WorkerThread
    fun isResReady(): Boolean {
        // Polls both downloaders on each call, so a flag becomes true even if its callback never
        // fired. Polling only ever sets flags to true and never clears them.
        if (SmartVocalSoDownloader.getInstance()
                .isDownloaded
        ) {
            setAccompanySoResDone(true)
        }
        if (MnnSoDownloader.instance
                .isReady()
        ) {
            setMnnSoResDone(true)
        }
        Logger2.info(
            "AccompanyLocalHelper", "isResReady: sIsAccompanySoResDone "
                    + isAccompanySoResDone + ", sIsMNNSoResDone " + isMnnSoResDone
        )
        // True only when all three parts are present. For example, with both libraries done but no
        // model yet, the result is false.
        return isAccompanySoResDone && isMnnSoResDone && isModelDownloaded()
    }

    fun isModelDownloaded(): Boolean {
        return EQDownloader.isDownloaded("key_download_accompany_model")
    }

    @JvmStatic
    fun getModelDir(context: Context): File {
        // The model directory is MODEL_ROOT_DIR plus the file name taken from the cached URL, so
        // it follows modelUrl rather than the current config.
        val modelDownloadDir =
            File(GlobalEnv.MODEL_ROOT_DIR, FileUtil.getFileNameFromUrl(modelUrl))
        if (DebugLog.isDebug) {
            DebugLog.d(TAG, "getModelDir: file $modelDownloadDir")
        }
        return modelDownloadDir
    }

    @JvmStatic
    fun getTrainedModelFile(context: Context): File {
        // The trained model sits under trained_model/ inside the model directory and is named by
        // the configured model name.
        return File(getModelDir(context), "/trained_model/" + getModelName())
    }

    /**
     * 获取原声测试文件
     */
    @JvmStatic
    fun getAccompanyTestFile(context: Context): File {
        return File(context.getExternalFilesDir("accompany_test"), "voicehelpertest.pcm")
    }

    /**
     * 模型下载 链接
     */
    @JvmStatic
    fun getModelUrl(): String {
        val info = AccompanyConfigInfo.accompanyConfigInfo
        // Returns an empty string when no accompaniment config is loaded.
        return info?.modelUrl ?: ""
    }

    @JvmStatic
    fun getModelName(): String {
        val info = AccompanyConfigInfo.accompanyConfigInfo
        return info?.modelName ?: ""
    }

    /**
     * 是否需要判断佩戴
     */
    @JvmStatic
    fun isAdaptHeadset2(): Boolean {
        val info = AccompanyConfigInfo.accompanyConfigInfo!!
        // Headset wearing must be checked only when the config value is exactly 1.
        return info.isAdaptHeadset == 1
    }

    fun getCachedModelUrl(): String {
        // Returns the URL read when this object was first used; it can differ from getModelUrl if
        // the config changed later.
        return modelUrl
    }

    private fun loadSmartvocalSo(): Boolean {
        val dir = SmartVocalSoDownloader.getInstance().getDownloadDir2()
        // resolveSoPath returns an empty string when the file is missing, and loadSo turns that
        // into false.
        val fetchSoPath = resolveSoPath(dir, "libsmartvocal.so")
        if (DebugLog.isDebug) {
            DebugLog.d(TAG, "loadSmartvocalSo: fetchSoPath $fetchSoPath")
        }
        return loadSo(fetchSoPath);
    }

    private fun loadSo(fetchSoPath: String?): Boolean {
        // An empty path means no library file was found, so nothing is loaded.
        if (TextUtils.isEmpty(fetchSoPath)) {
            return false
        } else {
            var loadSO = false

            // Every Throwable from System.load is caught and reported, so the caller always gets a
            // Boolean instead of a crash.
            try {
                System.load(fetchSoPath)
                Logger2.error("AccompanyLocalHelper", "loadSOPath: true $fetchSoPath")
                loadSO = true
            } catch (e: UnsatisfiedLinkError) {
                printOrUploadException("AccompanyLocalHelper", "loadSOPath $fetchSoPath", e)
            } catch (e: NoClassDefFoundError) {
                printOrUploadException("AccompanyLocalHelper", "loadSOPath $fetchSoPath", e)
            } catch (e: Throwable) {
                printOrUploadException("AccompanyLocalHelper", "loadSOPath $fetchSoPath", e)
            }

            return loadSO
        }
    }

    /** Logs a failure of the smart accompaniment under this helper's tag. */
    @JvmStatic
    fun logError(msg: String) {
        Logger2.error(TAG, msg)
    }

    @JvmStatic
    fun printOrUploadException(tag: String, msg: String?, throwable: Throwable?) {
        // Debug builds print the stack trace locally; other builds log it and send the throwable
        // to DebugLog.reportException.
        if (DebugLog.isDebug) {
            DebugLog.e(tag, "printOrUploadException $msg ${Log.getStackTraceString(throwable)}")
        } else {
            Logger2.debug(tag, "智能伴唱加载 " + msg + Log.getStackTraceString(throwable));
            DebugLog.reportException(throwable)
        }
    }

    private fun resolveSoPath(soDir: String, name: String): String {
        val soFile = File(soDir, name)
        val exists: Boolean = soFile.exists()
        DebugLog.d(
            "AccompanyLocalHelper",
            "fetchSoPath :" + name + " soFile:" + soFile.absolutePath + " exists:" + exists
        )
        // An empty string marks a missing file instead of returning a path that does not exist.
        return if (!exists) "" else soFile.absolutePath
    }

    @JvmStatic
    fun reportInitNative(value1: String, value2: String? = null) {
        // Sends a trace event for native init tagged Accompany_initNative, with value1 and the
        // optional value2 as its two string variables.
        EasyTraceReporter
            .reportDefault(
                FunctionTraceTask(
                    EasyTraceEvent(
                        12579, "AccompanyBI", "统计", "无埋点"
                    )
                )
                    .setFt("Accompany_initNative")
                    .setSvar1(value1)
                    .setSvar2(value2)
            )
    }

    @JvmStatic
    fun isSmartvocalLoaded(): Boolean {
        // Short-circuits, so the smart-vocal library is loaded only after the MNN library loads.
        return isInterpretSoReady() && loadSmartvocalSo()
    }

    @JvmStatic
    fun isInterpretSoReady(): Boolean {
        return KGInterpretSoManager.instance.loadMnnSo()
    }

    @JvmStatic
    private fun isInWhiteList(): Boolean {
        val brand: String = Build.BRAND
        val model: String = Build.MODEL
        val config: ConfigKey = ViperConfigKeys.accompanyRecordPerformanceBlacklist
        // The config key is a blacklist, so a device counts as whitelisted when it is not found in
        // that list.
        val inWhiteList = !ViperEffectUtils.isInConfigList(config, "")
        Logger2.info(
            "accompany_record",
            "brand: $brand, model $model sAtmosSpeedInWhiteList $inWhiteList"
        )
        return inWhiteList
    }
}
