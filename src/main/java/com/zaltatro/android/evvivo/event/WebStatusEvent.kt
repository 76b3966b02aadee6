/*
 * Holds a web page's status code, URL and a unique string, and turns status and URL into JSON. A
 * helper reads a page URL from a fragment's arguments, using a different argument key for each of
 * two fragment types.
 */
package com.zaltatro.android.evvivo.event

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.evvivo.net.EvvivoWebFragment
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 视图状态
 * status 状态，1 onResume，2 onExit
 * url web页面的url
 */
class WebStatusEvent(val status: Int, val url: String = "", val unique: String = "") {

    companion object {
        const val STATUS_RESUME = 1
        const val STATE_EXIT = 2
        @JvmStatic
        fun getUrlFromWebComponent(fragment: DelegateFragment): String {
            // The types are checked in order. Any other type, missing arguments or a missing key
            // gives an empty string rather than null.
            return if (fragment is KGFelxoWebFragment) {
                fragment.arguments?.getString("web_url") ?: ""
            } else if (fragment is EvvivoWebFragment) {
                fragment.arguments?.getString("evvivo_web_url") ?: ""
            } else {
                ""
            }

        }
    }

    /**
     * Only status and url are written; unique is left out. Any exception while building the JSON
     * gives "{}".
     */
    fun toJSON(): String {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("status", status)
            jsonObject.put("url", url)
            jsonObject.toString()
        } catch (e: Exception) {
            "{}"
        }
    }
}
