/*
 * Loads a PAG animation either from the app's bundled assets or by downloading it, and reports the
 * outcome through a callback as a Response carrying the loaded PAGFile or as an Error with a code
 * pair. fromOnline asks the delegate for a download path, hands the URL and path to
 * PAGDownloadManager, and routes success to loadListener.onResAvailable and failure to onResError.
 * The listener checks the file, loads it and posts the result to the UI thread. The constructor's
 * callback and resourceId are shared by the listener, while fromDevice takes its own callback.
 */
package com.zaltatro.evvivo.controller.pag

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.evvivo.EvvivoEngineHelper
import com.tencent.kg.evvivo.loader.util.runOnUIThread
import com.tencent.mtt.hippy.utils.UIThreadUtils
import java.io.File
import org.libpag.PAGFile

/**
 * assetInfo supplies resourceID for logging; callback receives the online results, while
 * fromDevice is given a separate callback.
 */
class KSEvvivoPAGResLoader(private val assetInfo: KSEvvivoPAGPresenter.AssetModel,
                          private val callback: (Result) -> Unit) {

    private val resourceID = assetInfo.resourceId

    companion object {
        private const val TAG = "KSEvvivoPAGDownloader"
        private const val THREAD_NAME = "QueryPackOpusTask"
        private const val ASSET_PREFIX = "assets://"
        private const val EVVIVO_CONFIG = "evvivoConfig.json"
        private const val PAG_SUFFIX = ".pag"
    }

    /**
     * Result is sealed so callers can branch exhaustively on Response or Error; Response's
     * toString leaves out the PAGFile.
     */
    sealed class Result {
        class Response(val name: String,
                       val path: String,
                       val file: PAGFile) : Result() {
            override fun toString(): String {
                return "Response:[name=$name, path=$path]"
            }
        }

        /**
         * Codes used here are 103 for a download failure, 105 when the path is empty or missing,
         * and 106 when PAGFile.Load returns null; subErrorCode repeats the code except from
         * onResError, which passes its own argument.
         */
        class Error(val errorCode: Int,
                    val subErrorCode: Int) : Result() {
            override fun toString(): String {
                return "Error:[errorCode=$errorCode,subErrorCode=$subErrorCode]"
            }
        }
    }

    fun fromDevice(context: Context, model: KSEvvivoPAGPresenter.AssetModel, callback: (Result)->Unit) {
        // Loading runs on the delegate's IO executor and the result is posted to the UI thread,
        // whereas the catch branch invokes the callback directly on the executor thread.
        EvvivoEngineHelper.getEvvivoDelegate().ioThreadExecutor().invoke {
            try {
                DebugLog.logInfo(TAG, "fromDevice localPath:${model.localPath}")
                val pagFile = PAGFile.Load(context.assets,"${ASSET_PREFIX}pag/test.pag")
                runOnUIThread {
                    if (pagFile == null) {
                        callback.invoke(Result.Error(106, 106))
                    } else {
                        callback.invoke(Result.Response("pag/test.pag", "", pagFile))
                    }
                }
            } catch (ex: Exception) {
                DebugLog.logError(TAG, "fromDevice failed. occur exception${Log.getStackTraceString(ex)}")
                ex.printStackTrace()
                callback.invoke(Result.Error(106, 106))
            }
        }
    }

    private val loadListener = object : LoadResListener {
        private fun callError(errorCode: Int, subErrorCode: Int, resourceID: String, callback: (Result) -> Unit) {
            UIThreadUtils.runOnUiThread {
                DebugLog.logInfo(TAG, "fromOnline callError:$errorCode, resourceID:$resourceID")
                callback.invoke(Result.Error(errorCode, subErrorCode))
            }
        }

        override fun onResAvailable(resPath: String) {
            DebugLog.logInfo(TAG, "fromOnline onResAvailable resourceID:$resourceID" + "  respath:${resPath}")
            // The empty and existence checks run before PAGFile.Load, so a missing download yields
            // 105 rather than 106.
            if (!TextUtils.isEmpty(resPath) && File(resPath).exists()) {
                val pagFile = PAGFile.Load(resPath)
                if (pagFile == null) {
                    callError(106, 106, resourceID, callback)
                    return
                }
                UIThreadUtils.runOnUiThread {
                    DebugLog.logInfo(TAG, "fromOnline onResAvailable resourceID:$resourceID" + ", resPath:$resPath")
                    callback.invoke(Result.Response("none", resPath, pagFile))
                }
                return
            }
            callError(105, 105, resourceID, callback)
        }

        override fun onResError(errorCode: Int) {
            callError(103, errorCode, resourceID, callback)
        }
    }

    fun fromOnline(model: KSEvvivoPAGPresenter.AssetModel) {
        DebugLog.logInfo(TAG, "fromOnline resourceID:$resourceID")
        val url = model.url
        val desPath = EvvivoEngineHelper.getEvvivoDelegate().getPAGDownloadPath(model.url)
        // Both lambdas go to loadListener, so success loads desPath and failure reports Error(103,
        // 103).
        PAGDownloadManager.download(url,
                desPath,
                EvvivoEngineHelper.getEvvivoDelegate().ioThreadExecutor(),
                EvvivoEngineHelper.getEvvivoDelegate().pagDownloadTaskBuilder(), {
            loadListener.onResAvailable(desPath)
        }, {
            loadListener.onResError(103)
        })
    }
}
