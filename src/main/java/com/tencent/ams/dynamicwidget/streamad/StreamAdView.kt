/*
 * Connects an ad's script engine with native code in both directions. Script calls arrive through
 * invoke, which handles clickAd, onUIStepUpdated and getActionButtonText itself and passes other
 * method names to the base class. Native code answers by calling global script functions for view
 * events, reset and download status. A download status update that arrives before rendering
 * finishes is kept in one pending slot, where a newer update replaces an older one, and it is sent
 * when onViewRenderFinish runs. Subclasses supply behaviour through onAdClick, onUIStepUpdated and
 * actionButtonText, which do nothing or return an empty string here.
 */
package com.tencent.ams.dynamicwidget.streamad

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.BaseDynamicView
import com.tencent.ams.dynamicwidget.IEngineHelper
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.hippo.quickjs.android.JSFunction
import com.tencent.ams.hippo.quickjs.android.JSValue
import com.tencent.ams.mosaic.jsengine.JSEngine
import com.tencent.ams.mosaic.jsengine.common.download.IDownloadStatus
import org.json.JSONObject

@SuppressLint("ViewConstructor")
open class StreamAdView @JvmOverloads constructor(context: Context,
                                                  adInfo: AdInfo,
                                                  engineHelper: IEngineHelper = StreamAdEngineHelper,
                                                  contentViewInfoExtMap: Map<String, String>? = null,
                                                  isAutoInit: Boolean = true) :
    BaseDynamicView(
        context = context,
        adInfo = adInfo,
        tag = "StreamAdView",
        engineHelper = engineHelper,
        isAutoInit = isAutoInit,
        contentViewInfoExtMap = contentViewInfoExtMap
    ),
    StreamAdViewEvent {
    /**
     * Latest update received while rendering was unfinished. It stays null if every update arrived
     * after render finish, and it is not cleared after being sent.
     */
    private var mDownloadStatus: DownloadStatusInfo? = null
    /**
     * Set only in onViewRenderFinish and never reset in this class. It decides whether
     * updateDownloadStatus sends an update now or stores it.
     */
    private var mIsRenderFinished = false


    /**
     * Returns true when a case here handled the call. If clickAd or onUIStepUpdated arrives with
     * null params, onFail is called first and the call still falls through to super.invoke.
     */
    override fun invoke(engine: DKEngine<*>?, methodName: String?, params: JSONObject?,
                        callback: DKMethodHandler.Callback?): Boolean {
        // A null or empty method name returns false without touching the callback.
        if (TextUtils.isEmpty(methodName)) return false

        // The map stays empty for clickAd and onUIStepUpdated, so only getActionButtonText returns
        // data.
        val result = LinkedHashMap<String, Any>()
        when (methodName) {
            "clickAd" -> {
                if (params != null) {
                    // A missing or non-numeric field becomes 0 through optDouble. For example,
                    // {"downX":12.5} gives downX 12.5f and downY 0f.
                    val downX = params.optDouble("downX", 0.0).toFloat()
                    val downY = params.optDouble("downY", 0.0).toFloat()
                    val actionLocationX = params.optDouble("locationX", 0.0).toFloat()
                    val actionLocationY = params.optDouble("locationY", 0.0).toFloat()
                    val actionWidth = params.optDouble("width", 0.0).toFloat()
                    val actionHeight = params.optDouble("height", 0.0).toFloat()
                    val clickArea = params.optInt("clickArea", 0)
                    // Carries the geometry of the tapped area under the same key names the script
                    // sent. The down point and clickArea are passed separately.
                    val extInfo = JSONObject()
                    extInfo.put("locationX", actionLocationX)
                    extInfo.put("locationY", actionLocationY)
                    extInfo.put("width", actionWidth)
                    extInfo.put("height", actionHeight)
                    onAdClick(downX, downY, clickArea, extInfo)
                    onSuccess(callback, result)
                    return true
                } else {
                    // After this failure the when ends, so execution continues to the super.invoke
                    // call below.
                    onFail(callback, -1, "invalid params")
                }
            }
            "onUIStepUpdated" -> {
                if (params != null) {
                    // If the step field is missing, step 1 is assumed.
                    onUIStepUpdated(params.optInt("step", 1))
                    onSuccess(callback, result)
                    return true
                } else {
                    onFail(callback, -1, "invalid params")
                }
            }
            "getActionButtonText" -> {
                result["text"] = actionButtonText
                onSuccess(callback, result)
                return true
            }
            else -> {}
        }
        // Reached for unlisted method names and for the null-params failures above.
        return super.invoke(engine, methodName, params, callback)
    }

    open val actionButtonText: String
        get() = ""

    override val moduleId: String
        get() = "StreamAd"

    /**
     * The flag is set before the base handling runs, and the pending status is sent after it.
     * Updates made from then on go straight to script.
     */
    override fun onViewRenderFinish(key: String?, adInfo: AdInfo?) {
        Log.i(tag, "onViewRenderFinish, moduleId: $key")
        mIsRenderFinished = true
        super.onViewRenderFinish(key, adInfo)
        mDownloadStatus?.apply {
            notifyDownloadStatus(this)
        }
    }

    override fun onAdClick(downX: Float, downY: Float, clickArea: Int, extInfo: JSONObject?) {
    }

    override fun onUIStepUpdated(uiStepInfo: Int) {
    }

    /**
     * Calls the global onViewEvent with two arguments: the event id and the whole args array as
     * one nested element. The result is only logged.
     */
    open fun postViewEvent(eventId: String, vararg args: Any?) {
        Log.i(tag, "postViewEvent: $eventId")
        callGlobalJsFunction("onViewEvent",
            arrayOf(eventId, args), object : JSEngine.JsFunctionCallListener {
            override fun onSuccess(function: JSFunction?, value: JSValue?) {
                Log.i(tag, "postViewEvent success")
            }

            override fun onFail(function: JSFunction?) {
                Log.w(tag, "postViewEvent failed")
            }
        })
    }

    open fun reset() {
        Log.i(tag, "reset")
        // No arguments are passed. The render flag and pending download status are left unchanged.
        callGlobalJsFunction("onViewReset", null, object : JSEngine.JsFunctionCallListener {
            override fun onSuccess(function: JSFunction?, value: JSValue?) {
                Log.i(tag, "reset success")
            }

            override fun onFail(function: JSFunction?) {
                Log.w(tag, "reset failed")
            }
        })
    }

    /**
     * Tears down the engine before removing child views. The render flag and pending status are
     * not reset here.
     */
    open fun destroy() {
        Log.i(tag, "destroy")
        destroyEngine()
        removeAllViews()
    }

    /**
     * Example: three calls before render finish leave only the third stored, and it is sent once
     * on finish. A call after finish is sent at once.
     */
    open fun updateDownloadStatus(@IDownloadStatus.DownloadStatus status: Int, progress: Float, text: String) {
        Log.i(tag, "updateDownloadStatue, status: $status, progress: $progress, " +
                "text: $text, isRenderFinished: $mIsRenderFinished")
        val info = DownloadStatusInfo(status, progress, text)
        if (mIsRenderFinished) {
            notifyDownloadStatus(info)
        } else {
            mDownloadStatus = info
        }
    }

    /**
     * Arguments reach updateDownloadStatus in script positionally, in the order status, progress,
     * text.
     */
    private fun notifyDownloadStatus(info: DownloadStatusInfo) {
        Log.i(tag, "notifyDownloadStatus, info: $info")
        callGlobalJsFunction("updateDownloadStatus",
            arrayOf(info.status, info.progress, info.text), object : JSEngine.JsFunctionCallListener {
                override fun onSuccess(function: JSFunction?, value: JSValue?) {
                    Log.i(tag, "updateDownloadStatus success")
                }

                override fun onFail(function: JSFunction?) {
                    Log.w(tag, "updateDownloadStatus failed")
                }
            })
    }
}
