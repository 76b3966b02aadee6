/*
 * Turns a bridge call carrying router JSON into navigation to a Jalderel page. handleMethod
 * resolves the hosting activity and parseAndOpen deserializes the payload into JalderelRouterInfo
 * with Gson. openJalderel then drops mock requests, and route picks a full-screen activity, an
 * embedded fragment or a half-screen fragment from the router and pageType fields. The plugin
 * keeps no state between calls and never uses the callback.
 */
package app.bridge2

import android.app.Activity
import app.resources6.PluginContext
import com.google.gson.Gson
import com.zaltatro.jalderel.android.KGJalderelRenderActivity
import com.zaltatro.jalderel.android.KGJalderelRenderEmbeddedFragment
import com.zaltatro.jalderel.android.KGJalderelRenderFragment
import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import jalderel.log.JalderelLogger

/**
 * Bridge plugin that parses a router JSON payload and opens the matching Jalderel page from the
 * hosting activity.
 */
class OpenJalderelPlugin : JalderelPlugin {
    /**
     * Returns null whenever the method completes, whether or not a page opened, because the
     * boolean from parseAndOpen is dropped.
     */
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        JalderelLogger.debug("[Plugin]OpenJalderel", "[invoke] params $params")
        val activity = context.findActivity() ?: run {
            JalderelLogger.debug("[Plugin]OpenJalderel", "[invoke] activity invalid")
            return null
        }
        parseAndOpen(activity, params)
        return null
    }

    /**
     * Null params, or input that Gson maps to null, log a warning and return false without
     * navigating.
     */
    private fun parseAndOpen(context: Activity, params: String?): Boolean {
        val openInfo: JalderelRouterInfo? = params?.let {
            Gson().fromJson(it, JalderelRouterInfo::class.java)
        }
        if (null == openInfo) {
            JalderelLogger.warn("[Plugin]OpenJalderel", "Invalid jalderel router info: $params")
            return false
        }
        return openJalderel(context, openInfo)
    }

    /**
     * Public entry for callers that already hold parsed router info. A from value of "mock" skips
     * navigation but still returns true, and pageId is used only in the log line.
     */
    fun openJalderel(context: Activity, openInfo: JalderelRouterInfo): Boolean {
        val pageId = openInfo.pageName.orEmpty()
        JalderelLogger.optInfo("[Plugin]OpenJalderel", "openJalderel $pageId from ${openInfo.from.orEmpty()}")
        val from = openInfo.from.orEmpty()
        if (from != "mock") {
            if (openInfo.router.isNullOrEmpty()) {
                route(context, openInfo)
            } else {
                route(context, openInfo)
            }
        }
        return true
    }

    /**
     * Only the exact router "openPage" opens a full page; "openHalf", null and any unknown value
     * all fall through to the half-screen fragment. Example: router "openPage" with pageType
     * "embedded" starts the embedded fragment, while with pageType null it starts the render
     * activity.
     */
    private fun route(context: Activity, info: JalderelRouterInfo): Boolean {
        when (info.router) {
            "openPage" -> {
                if (info.pageType == "embedded") {
                    // 嵌入式页面
                    KGJalderelRenderEmbeddedFragment.startWithRouterInfo(context, info)
                } else {
                    KGJalderelRenderActivity.startWithRouterInfo(context, info)
                }
            }

            "openHalf" -> {
                // 半屏显示
                KGJalderelRenderFragment.newInstanceWithInfo(context, info)
            }

            else -> {
                // 半屏显示
                KGJalderelRenderFragment.newInstanceWithInfo(context, info)
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {

    }
}
