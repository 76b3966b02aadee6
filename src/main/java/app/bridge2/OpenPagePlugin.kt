/*
 * Opens a Jalderel page from a bridge call by parsing the JSON params into OpenPageParams and
 * starting the render activity with its url.
 */
package app.bridge2

import app.navigation2.OpenPageParams
import app.resources6.PluginContext
import com.google.gson.Gson
import com.zaltatro.jalderel.android.KGJalderelRenderActivity
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import jalderel.log.JalderelLogger

/**
 * Opens a Jalderel page by URL in a new activity; the callback is never invoked.
 */
class OpenPagePlugin : JalderelPlugin {
    /**
     * Returns null on every path. A missing activity, or params that Gson maps to null, stops
     * before any navigation and is only logged.
     */
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        JalderelLogger.debug("[Plugin]OpenPage", "[openPage] params $params")
        val activity = context.findActivity() ?: run {
            JalderelLogger.debug("[Plugin]OpenPage", "[openPage] activity invalid")
            return null
        }
        val info = params?.let {
            Gson().fromJson(it, OpenPageParams::class.java)
        }
        JalderelLogger.debug("[Plugin]OpenPage", "[openPage] info: $info")
        if (info == null) {
            JalderelLogger.debug("[Plugin]OpenPage", "[openPage] invalid data")
            return null
        }
        // The parsed url field is passed to startWithScheme without further checks here.
        KGJalderelRenderActivity.startWithScheme(activity, info.url)
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

    }
}
