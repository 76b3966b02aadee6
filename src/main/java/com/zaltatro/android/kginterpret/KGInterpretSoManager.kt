/*
 * Controls loading of the MNN native library according to a remote config. It locates the library
 * file in MnnSoDownloader's directory and loads it with System.load. Callers first use checkMnnSo
 * to start a download, which sets soReady when it succeeds. registerSo("MNN") then loads the file
 * and records the name in loadedSoNames, so repeat calls skip the load. The config is parsed once,
 * with a default JSON string that turns both flags on passed to parseConfig. Load errors go to
 * reportException.
 */
package com.zaltatro.android.kginterpret

import android.text.TextUtils
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.eq.entity.ViperEffectUtils
import com.zaltatro.android.ptl.ISoDownloadListener
import com.zaltatro.common.base.INoProguard
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import app.logging.Logger2
import java.io.File

/**
 * 按远程配置下载并加载 MNN so 库
 */
internal class KGInterpretSoManager private constructor() {

    companion object {
        private const val TAG = "KGInterpretSoManager"
        /**
         * SYNCHRONIZED lazy ensures one shared instance even if the first accesses race.
         */
        private val instanceLazy: Lazy<KGInterpretSoManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KGInterpretSoManager() }
        @JvmStatic
        val instance: KGInterpretSoManager
            get() = instanceLazy.value

        @JvmStatic
        private val configKey = ConfigKey("listen.otherparam.reasoning.config_params")

        /**
         * Parsed on first access and cached, so later changes to the stored value are not seen in
         * this process.
         */
        private val configLazy: Lazy<Config> = lazy {
            ViperEffectUtils.parseConfig(configKey, Config::class.java, "{\"isOpen\":1,\"isSupportMNN\":1}")
                    .also { Logger2.info(TAG, "config $it") }
        }

        val config: Config
            get() {
                return configLazy.value
            }
    }


    /**
     * Volatile because it is written from download callbacks and read by checkMnnSo on other
     * threads.
     */
    @Volatile
    var soReady: Boolean = false

    private val loadedSoNames: MutableList<String> = ArrayList()


    /**
     * Checks only the master switch, unlike isMnnEnabled, which also requires isSupportMNN.
     */
    private fun isOpen3(): Boolean {
        return config.isOpen == 1
    }

    private fun isMnnEnabled(): Boolean {
        return config.isOpen == 1 && config.isSupportMNN == 1
    }

    /**
     * Returns the absolute path of libMNN.so inside downloadDir. It returns "" when MNN is
     * disabled or the file is absent, and loadSo treats "" as a failure.
     */
    fun getMnnSoPath(): String {
        if (!isMnnEnabled()) return ""
        val file: File = File(MnnSoDownloader.instance.downloadDir,
                "libMNN.so")
        val exists = file.exists()
        DebugLog.logDebugPair(
                TAG, "fetchSoPath :" + "libMNN.so"
                + " soFile:" + file.absolutePath + " exists:" + exists)
        return if (exists) file.absolutePath else ""
    }

    /**
     * Returns false when the master switch is off. For "MNN" it returns true only if the library
     * loaded. Any other name returns true without loading anything.
     */
    fun registerSo(soName: String): Boolean {
        if (!isOpen3()) return false
        return when (soName) {
            "MNN" -> {
                if (initMnnSo()) {
                    loadedSoNames.add(soName)
                    true
                } else {
                    false
                }
            }

            else -> true
        }
    }

    /**
     * A name is added to loadedSoNames only after a successful load, so failed attempts are
     * retried on the next call.
     */
    private fun initMnnSo(): Boolean {
        if (!isMnnEnabled()) return false
        if (loadedSoNames.contains("MNN")) {
            return true
        }
        return loadMnnSo().also {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat("xj_${TAG}", "initMNNSo: [loadMNNSo %s]", it)
            }
        }
    }

    /**
     * Skips the loadedSoNames check, so calling this directly loads the path again every time.
     */
    fun loadMnnSo(): Boolean {
        if (!isMnnEnabled()) return false
        return loadSo(getMnnSoPath())
    }

    /**
     * When soReady is already true, success is reported at once with no download. If a download is
     * already running, startDownload calls onDownloadFailed(0) synchronously. A null listener just
     * receives nothing.
     */
    fun checkMnnSo(listener: ISoLoadListener?) {
        if (!isMnnEnabled()) return
        if (soReady) {
            listener?.onLoadSuccess()
            return
        }
        MnnSoDownloader.instance.startDownload(object : ISoDownloadListener {

            override fun onDownloadSuccess(downloadDir: String?) {
                soReady = true
                listener?.onDownloadSuccess(downloadDir)
                Logger2.info(TAG, "checkMNNSo onDownLoadSuccess: downloadDir $downloadDir")
            }

            override fun onDownloadFailed(i: Int) {
                soReady = false
                listener?.onDownloadFailed(i)
                Logger2.info(TAG, "checkMNNSo onDownloadFailed: i $i")

            }
        })
    }

    /**
     * A null or empty path returns false without calling System.load. Every Throwable is caught,
     * so a bad file yields false instead of propagating.
     */
    private fun loadSo(fetchSoPath: String?): Boolean {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "loadTargetSo: fetchSoPath $fetchSoPath")
        }
        if (TextUtils.isEmpty(fetchSoPath)) {
            return false
        }
        return try {
            System.load(fetchSoPath)
            //If the library is not found, or cannot be loaded because of a dependency,
            // this method throws UnsatisfiedLinkError.
            true
        } catch (e: UnsatisfiedLinkError) {
            reportException(TAG, "loadTargetSo", e)
            false
        } catch (e: NoClassDefFoundError) {
            reportException(TAG, "loadTargetSo", e)
            false
        } catch (e: Throwable) {
            reportException(TAG, "loadTargetSo", e)
            false
        }
    }

    /**
     * In debug builds the stack trace is logged locally. Otherwise it is handed to
     * DebugLog.reportException. Either way an error line goes to Logger2. The TAG parameter
     * shadows the companion TAG.
     */
    fun reportException(
            TAG: String,
            msg: String?,
            throwable: Throwable?
    ) {
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(
                    TAG, "printOrUploadException "
                    + msg + " "
                    + Log.getStackTraceString(throwable)
            )
        } else {
            DebugLog.reportException(throwable)
        }
        Logger2.error(TAG, ("printOrUploadException msg " + msg
                + ", throwable \n " + Log.getStackTraceString(throwable)))
    }

    /**
     * A value of 1 means on, and any other value turns the feature off, since isOpen3 and
     * isMnnEnabled compare against 1.
     */
    class Config : INoProguard {
        @SerializedName("isOpen")
        var isOpen = 1

        @SerializedName("isSupportMNN")
        var isSupportMNN = 1

    }
}
