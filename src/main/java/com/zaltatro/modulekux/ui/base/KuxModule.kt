/*
 * Base for native modules whose results go back to a web view. Subclasses override the empty
 * activity hooks and getModuleBean, then report call results through onCallSuccess and onCallFail.
 * Both send a JSON string to KuxWebViewStore, keyed by fragment id and module name. TAG also
 * serves as the log tag in KuxComponentUtils.
 */
package com.zaltatro.modulekux.ui.base

import android.content.Intent
import android.util.Log

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.modulekux.bean.ModuleBean
import com.zaltatro.modulekux.ui.KuxWebViewStore

import org.json.JSONObject

/**
 * 所有模块类的基类
 */
open class KuxModule {
    companion object {
        const val TAG: String = "kugou-native"
    }

    protected open fun onActivityCreate() {}

    protected open fun onActivityResume() {}

    protected open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    protected open fun onActivityStart() {}

    protected open fun onActivityPause() {}

    protected open fun onActivityStop() {}

    protected open fun onActivityDestroy() {}

    open fun getModuleBean(data: String): ModuleBean? {
        return null
    }

    protected open fun onCallSuccess(fragmentId: String, payload: JSONObject) {
        KuxWebViewStore.getInstance().emit(fragmentId, getModuleName(), payload.toString())
    }

    /**
     * Sends {"success": false, "reason": reason}; a reason left out is sent as an empty string.
     */
    protected open fun onCallFail(fragmentId: String, reason: String = "") {
        try {
            val failJsonObject = JSONObject()
            failJsonObject.put("success", false)
            failJsonObject.put("reason", reason)
            KuxWebViewStore.getInstance().emit(fragmentId, getModuleName(), failJsonObject.toString())
        } catch (e: Exception) {
            val exc = Log.getStackTraceString(e)
            DebugLog.logErrorPair(TAG, "调用南海回调失败方法失败 $e $exc")
        }
    }

    /**
     * This method is not open, so every emit from this class carries an empty module name.
     */
    protected fun getModuleName(): String {
        return ""
    }
}
