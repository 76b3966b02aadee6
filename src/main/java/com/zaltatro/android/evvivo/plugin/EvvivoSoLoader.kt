/*
 * Supplies two native libraries to callers. If both files are already in the app's private
 * "evvivo_libs" folder, it reports that folder as a success right away. Otherwise it builds a
 * one-entry download request chosen by device ABI and passes it to the inherited loadLibrary. On a
 * result it checks the archive's MD5, extracts it into the same folder, then calls the stored
 * callback and sends a trace event. downloadLibrary must run before unzip, because it sets
 * mCallback.
 */
package com.zaltatro.android.evvivo.plugin

import app.context2.AppState
import com.zaltatro.android.evvivo.DownEntity
import com.zaltatro.android.evvivo.SdkDownloader
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UnZip
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import app.logging.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.LinkedHashMap
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.stats.EasyTraceReporter
import rx.subscriptions.CompositeSubscription as DisposableBag
import com.zaltatro.common.filemanager.downloadengine.IPluginCallback

class EvvivoSoLoader : SdkSoLoader() {

    /**
     * Set when a download starts; the success handler reports the milliseconds since then as
     * svar2.
     */
    private var downloadTime = 0L

    /**
     * Set by downloadLibrary and read by every result path, so calling unzip before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCallback: IPluginCallback

    private val TAG = "EvvivoSoLoader"

    /**
     * These match the md5 values in getParams and are the keys onResult uses to find the entry in
     * the result map.
     */
    private val evvivo64Md5 = "e5c33a8e72f7f74785890d07ea1ae69e"
    private val evvivo32Md5 = "f85310b07d8c69b6197e36fe291dfb85"

    private val compositeSubscription = DisposableBag()

    companion object {
        @Volatile
        private var mInstance: EvvivoSoLoader? = null

        // Ends in a separator, so file names can be appended directly, as canLoadSo does.
        private val path: String = File(AppState.getContext().filesDir, "evvivo_libs").absolutePath + File.separator

        @JvmStatic
        fun getInstance(): EvvivoSoLoader {
            // Double-checked locking: the @Volatile field plus the second null check inside the
            // lock create at most one instance.
            if (mInstance == null) {
                synchronized(EvvivoSoLoader::class.java) {
                    if (mInstance == null) {
                        mInstance = EvvivoSoLoader()
                    }
                }
            }
            return mInstance ?: EvvivoSoLoader()
        }

        @JvmStatic
        fun canLoadSo(): Boolean {
            // Both files must be present; if only one exists the libraries count as missing and a
            // new download starts.
            return FileUtil.isFileExist(path + "libhippy.so") && FileUtil.isFileExist(path + "libflexbox.so")
        }
    }


    fun downloadLibrary(callback: IPluginCallback) {

        mCallback = callback

        if (canLoadSo()) {
            Logger2.log(TAG, "isExist libhippy")
            mCallback.onSuccess(path)
            return
        }
        downloadTime = System.currentTimeMillis()

        loadLibrary(path, getParams(), object : SdkDownloader.Callback<LinkedHashMap<String, DownEntity>> {
            override fun onResult(result: LinkedHashMap<String, DownEntity>) {
                // Uses the same ABI test as getParams, so on armeabi-v7a the key is evvivo32Md5
                // and on any other ABI it is evvivo64Md5. If the map has no entry under that key,
                // mCallback is not called.
                val md5Key = if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) evvivo32Md5 else evvivo64Md5
                result[md5Key]?.let {
                    unzip(it)
                }
            }

            override fun onError(error: Throwable) {
                mCallback.onFail()
                Logger2.log(TAG, "dolbySDKDownload checkSDKSign fail")

                EasyTraceReporter.reportDefault(
                    WidgetTraceTask(EasyTraceKeys.EVVIVO_SO_DOWNLOAD)
                        .setSvar1("2")
                        .setSvar2("1")
                        .setAbsSvar3("dolbySDKDownload checkSDKSign fail"))
            }

        })
    }

    /**
     * Returns true only when the computed digest string equals the expected one exactly.
     */
    private fun checkSDKSign(m5d: String, filePath: String): Boolean {
        val md5 = Md5Hasher.getFileMd5(File(filePath))
        Logger2.log(TAG, "checkSDKSign filePath:$filePath, m5d:$md5")
        return m5d == md5
    }

    /**
     * Builds a single request for the current ABI's archive, keyed by its own md5.
     */
    fun getParams(): java.util.LinkedHashMap<String, DownEntity> {
        val map = LinkedHashMap<String, DownEntity>()
        val downEntity = DownEntity()
        if ("armeabi-v7a" == SystemUtils.getRomBuildInfo()) {
            downEntity.url = "https://cdn.example/f85310b07d8c69b6197e36fe291dfb85.zip"
            downEntity.md5 = "f85310b07d8c69b6197e36fe291dfb85"
        } else {
            downEntity.url = "https://cdn.example/e5c33a8e72f7f74785890d07ea1ae69e.zip"
            downEntity.md5 = "e5c33a8e72f7f74785890d07ea1ae69e"
        }
        downEntity.extname = ".zip"
        // Keying by md5 lets onResult find this entry through evvivo32Md5 or evvivo64Md5.
        map[downEntity.md5] = downEntity
        return map
    }

    /**
     * Cancels the parent's download first, then unsubscribes any pending unzip so its callbacks no
     * longer run.
     */
    override fun release() {
        super.release()
        compositeSubscription.clear()
    }

    fun unzip(it: DownEntity) {
        compositeSubscription.add(Observable.just(it)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    try {
                        // A mismatch throws here, which sends control to the error handler: the
                        // file is deleted and failure is reported.
                        if (!checkSDKSign(it.md5, it.path)) {
                            throw IllegalStateException("checkSDKSign fail")
                        }
                        val unzip = UnZip()
                        val isunzip = unzip.unzipStream(FileInputStream(it.path), path, null, false)
                        DebugLog.log(TAG," EvvivoPluginUtil isunzip " + isunzip)
                    } catch (e: FileNotFoundException) {
                        // Rethrown unchecked, so a missing archive also ends in the error handler.
                        throw RuntimeException(e)
                    }
                }, { e ->
                    FileUtil.deleteFile(it.path)
                    // Failure trace: svar1 "2" and the error message as svar3.
                    mCallback.onFail()
                    EasyTraceReporter.reportDefault(
                        WidgetTraceTask(EasyTraceKeys.EVVIVO_SO_DOWNLOAD)
                            .setSvar1("2")
                            .setSvar2("1")
                            .setAbsSvar3(e.message))
                    DebugLog.log(TAG, "Error : $e")
                }, {
                    // For a single-item Observable.just, this runs after onNext finishes without
                    // throwing; it reports svar1 "1" with the elapsed time.
                    mCallback.onSuccess(path)

                    EasyTraceReporter.reportDefault(
                        WidgetTraceTask(EasyTraceKeys.EVVIVO_SO_DOWNLOAD)
                            .setSvar1("1")
                            .setSvar2((System.currentTimeMillis() - downloadTime).toString()))
                    DebugLog.log(TAG,"Completed")
                }))
    }
}
