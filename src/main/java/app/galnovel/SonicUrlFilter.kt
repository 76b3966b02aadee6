/*
 * Decides whether a page URL is served as SSR or CSR. It checks a query flag in the URL first,
 * then prefix lists built once at construction from a remote JSON gray list filtered by the
 * current user id.
 */
package app.galnovel

import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import org.json.JSONObject

class SonicUrlFilter {

    private var ssrUrls: MutableList<String>? = null

    private var csrUrls: MutableList<String>? = null

    /**
     * The lists are read only here, so a later config change needs a new instance; runCatching
     * swallows any error and keeps whatever URLs were added before it.
     */
    init {
        ConfigManager2.getInstance().getConfig(KGConfigKeysBase.GalnovelUrlGrayList)?.let { jsonStr ->
            runCatching {
                if (!jsonStr.isBlank()) {
                    val uid = CommonEnvManager.getUserId().toString()
                    val obj = JSONObject(jsonStr)
                    obj.optJSONArray("ssr")?.also { ssrArray ->
                        if (ssrUrls == null) {
                            ssrUrls = ArrayList()
                        }
                        repeat(ssrArray.length()) { i ->
                            val itemObj = ssrArray.optJSONObject(i)

                            val grayUidList = itemObj.optString("grayList")
                            // A substring test of the user id string; an item with an empty
                            // grayList is added only when the id is empty.
                            if (grayUidList.contains(uid.trim())) {
                                ssrUrls!!.add(itemObj.optString("url"))
                            }
                        }
                    }
                    obj.optJSONArray("csr")?.also { csrArray ->
                        if (csrUrls == null) {
                            csrUrls = ArrayList()
                        }
                        repeat(csrArray.length()) { i ->
                            val itemObj = csrArray.optJSONObject(i)

                            val grayUidList = itemObj.optString("grayList")
                            if (grayUidList.contains(uid.trim())) {
                                csrUrls!!.add(itemObj.optString("url"))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or blank URLs are never sonic; SSR is checked before CSR.
     */
    fun isSonicUrl(url: String?): Boolean =
        url != null && url.isNotBlank() && (isSsrUrl(url) || isCsrUrl(url))

    fun isCsrUrl(url: String): Boolean {
        if (url.isNotBlank() && url.contains("useSonicCSR=1")) {
            return true
        }
        csrUrls?.forEach { csrUrl ->
            if (csrUrl.isNotEmpty() && url.startsWith(csrUrl)) {
                return true
            }
        }
        return false
    }

    fun isSsrUrl(url: String): Boolean {
        // Same rules as isCsrUrl, with useSonicSSR=1 and the SSR list.
        if (url.isNotBlank() && url.contains("useSonicSSR=1")) {
            return true
        }
        ssrUrls?.forEach { ssrUrl ->
            if (ssrUrl.isNotEmpty() && url.startsWith(ssrUrl)) {
                return true
            }
        }
        return false
    }

}
