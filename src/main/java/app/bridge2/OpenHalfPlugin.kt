/*
 * Opens a render fragment for the `url` in the JSON params, whatever the method name. It uses the
 * activity found from the plugin context, logs each step, never uses the callback and always
 * returns null.
 */
package app.bridge2

import com.google.gson.Gson
import com.zaltatro.jalderel.android.KGJalderelRenderFragment
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import jalderel.log.JalderelLogger
import app.navigation2.OpenPageParams
import app.resources6.PluginContext

class OpenHalfPlugin : JalderelPlugin {
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        JalderelLogger.info(TAG, "[openHalf] params $params")
        val activity = context.findActivity()
        if (activity == null) {
            JalderelLogger.info(TAG, "[openPage] activity invalid")
            return null
        }
        // Null params give null info; malformed JSON makes Gson throw, and nothing here catches
        // it.
        val info = params?.let { Gson().fromJson(it, OpenPageParams::class.java) }
        JalderelLogger.info(TAG, "[openHalf] info: $info")
        if (info == null) {
            JalderelLogger.info(TAG, "[openHalf] invalid data")
            return null
        }
        KGJalderelRenderFragment.newInstanceWithUrl(activity, info.url)
        return null
    }

    companion object {
        private const val TAG = "[Plugin]OpenHalf"
    }
}
