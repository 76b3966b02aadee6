/*
 * Shows a two-button message dialog when asked with `showCommonDialog` and reports which button
 * was pressed through the callback. `handleMethod` parses the dialog texts from the JSON params,
 * then hands `showDialog` to `ThreadUtils2.runOnIoThread`. `showDialog` builds the dialog on the
 * current top fragment's context. Each button's listener calls `fireCallback` with that button's
 * callback name. `handleMethod` always returns null, so the answer arrives only through the
 * callback.
 */
package app.bridge2

import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.ThreadUtils2
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import notice.MessageDialog
import org.json.JSONObject
import app.resources6.PluginContext

class DialogPlugin : JalderelPlugin {
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        // Any other method, or null params, falls through to return null without ever invoking the
        // callback.
        if ("showCommonDialog" == method && params != null) {
            try {
                // Parsing runs on the calling thread; malformed JSON lands in the empty catch, so
                // the call is dropped silently.
                val json = JSONObject(params)
                val title = json.optString("title")
                val desc = json.optString("desc")
                // Missing keys give false or an empty string, so a sparse payload still shows a
                // dialog with blank texts.
                val center = json.optBoolean("center")
                val okText = json.optString("okText")
                val cancelText = json.optString("cancelText")
                val okCallbackName = json.optString("okCallbackName")
                val cancelCallbackName = json.optString("cancelCallbackName")
                ThreadUtils2.runOnIoThread {
                    showDialog(
                        title,
                        center,
                        desc,
                        okText,
                        cancelText,
                        callback,
                        okCallbackName,
                        cancelCallbackName
                    )
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    private fun showDialog(
        title: String,
        center: Boolean,
        desc: String,
        okText: String,
        cancelText: String,
        callback: ((Any?) -> Unit)?,
        okCallbackName: String,
        cancelCallbackName: String
    ) {
        // With no current fragment, or one whose context is null, no dialog is shown and the
        // callback is never invoked.
        val fragment = TopFragmentProvider.getCurrentFragment()
        if (fragment != null) {
            val context = fragment.context
            if (context != null) {
                val dialog = MessageDialog(context)
                dialog.setTitleText(title)
                    .setMessageCentered(center)
                    .setMessageText(desc)
                    .setPositiveButtonText(okText) { v ->
                        fireCallback(callback, okCallbackName)
                    }
                    .setNegativeButtonText(cancelText) { v ->
                        fireCallback(callback, cancelCallbackName)
                    }
                    .show()
            }
        }
    }

    private fun fireCallback(callback: ((Any?) -> Unit)?, callbackMethod: String?) {
        if (callback == null) {
            return
        }
        if (callbackMethod != null) {
            val jsonObject = JSONObject()
            // The button is identified by the key, e.g. okCallbackName "onOk" makes the reply
            // {"onOk":1}.
            jsonObject.put(callbackMethod, 1)
            try {
                callback.invoke(jsonObject.toString())
            } catch (e: Exception) {
                // If the callback throws on the JSON reply, it is invoked a second time with null.
                callback.invoke(null)
            }
        } else {
            callback.invoke(null)
        }
    }

}
