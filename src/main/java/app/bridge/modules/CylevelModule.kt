/*
 * Wraps calls to the native KKCylevelModule for playback, favourites, page navigation and config
 * reads. Each public method packs its arguments into a JsonObject2, turns it into a string and
 * passes it to toNative. Calls with the last flag false pass the caller's callback and return
 * nothing. Calls with the last flag true read returnValue and cast it, falling back to 0, false or
 * an empty string. Mix id requests first go through normalizeMixId, and an invalid id answers the
 * callback locally without any native call.
 */
package app.bridge.modules

import app.trace5.ApmAction
import com.tencent.kuikly.core.module.Module
import json.JsonArray2
import json.JsonObject2

internal class CylevelModule : Module() {
    companion object {}

    override fun moduleName(): String = "KKCylevelModule"

    /**
     * Answers with code -1 under the key ms, and does nothing when no callback is given.
     */
    private fun replyInvalidParams(callbackFn: ((JsonObject2) -> Unit)?) {
        val payload = JsonObject2().apply {
            put("code", -1)
            put("ms", "Invalid parameters")
        }
        callbackFn?.invoke(payload)
    }

    /**
     * Answers with result -1 and error_msg, which is a different shape from replyInvalidParams, so
     * callers of the mixId methods must read result rather than code.
     */
    private fun replyError(callbackFn: ((JsonObject2) -> Unit)?, message: String) {
        callbackFn ?: return
        JsonObject2().apply {
            put("result", -1)
            put("error_msg", message)
        }.also(callbackFn)
    }

    /**
     * Accepts only positive whole numbers that fit in a Long and returns them in canonical form: "
     * 0042 " gives "42", while "0", "-5", "1.5" and "abc" give null.
     */
    private fun normalizeMixId(mixId: String): String? = mixId.trim().toLongOrNull()?.takeIf { it > 0L }?.toString()

    private fun sendMixIds(method: String, mixIds: List<String>, callbackFn: ((JsonObject2) -> Unit)?) {
        // Invalid entries are dropped silently and duplicates are kept, so ["12", "x", "12"] sends
        // ["12", "12"]; only a list with no valid id at all is rejected.
        val validMixIds = mixIds.mapNotNull(::normalizeMixId)
        if (validMixIds.isEmpty()) {
            replyError(callbackFn, "Invalid mixIds")
            return
        }

        JsonObject2().apply {
            put("mixIds", JsonArray2().apply {
                validMixIds.forEach(::add)
            })
        }.also {
            toNative(false, method, it.toString(), callbackFn, false)
        }
    }

    /**
     * Appends each non-null entry of params as key=value, using & when baseUri already holds a ?
     * and ? otherwise: "page?a=1" with {b: 2} gives "page?a=1&b=2", and an empty params object
     * returns baseUri unchanged.
     */
    private fun appendParams(baseUri: String, params: JsonObject2): String {
        val query = buildList {
            params.keys().forEach { key ->
                params.get(key)?.let { value ->
                    add("$key=$value")
                }
            }
        }
        if (query.isEmpty()) return baseUri
        return "$baseUri${if ("?" in baseUri) "&" else "?"}${query.joinToString(separator = "&")}"
    }

    private fun sendMixIdRequest(
        method: String,
        mixId: String,
        page: String? = null,
        pageName: String? = null,
        callbackFn: ((JsonObject2) -> Unit)? = null,
    ) {
        val validMixId = normalizeMixId(mixId)
        if (validMixId == null) {
            replyError(callbackFn, "Invalid mixId")
            return
        }

        JsonObject2().apply {
            put("mixId", validMixId)
            // A blank or whitespace-only page or pageName is left out of the payload rather than
            // sent as an empty value.
            page?.trim()?.takeIf { it.isNotEmpty() }?.let {
                put("page", it)
            }
            pageName?.trim()?.takeIf { it.isNotEmpty() }?.let {
                put("pageName", it)
            }
        }.also {
            toNative(false, method, it.toString(), callbackFn, false)
        }
    }

    fun playMusic(
        mixIds: JsonArray2,
        indexOfSong: Int,
        playerType: Int?,
        pageName: String?,
        biParams: JsonObject2 = JsonObject2(),
        extParams: JsonObject2 = JsonObject2(),
        callbackFn: ((JsonObject2) -> Unit)? = null,
    ) {
        JsonObject2().apply {
            put("mixIds", mixIds)
            put("playIndex", indexOfSong)
            put("playerType", playerType)
            put("pageName", pageName)
            // openPlayPage is true exactly when a playerType is given, so callers choose it only
            // through that argument.
            put("openPlayPage", playerType != null)
            put("biParams", biParams)
            put("extParams", extParams)
        }.also {
            toNative(false, "playMusic", it.toString(), callbackFn, false)
        }
    }

    fun playMv(
        mvInfo: JsonObject2,
        pageName: String?,
        biParams: JsonObject2 = JsonObject2(),
        extParams: JsonObject2 = JsonObject2(),
        callbackFn: ((JsonObject2) -> Unit)? = null,
    ) {
        JsonObject2().apply {
            put("mvInfo", mvInfo)
            put("pageName", pageName)
            put("biParams", biParams)
            put("extParams", extParams)
        }.also {
            toNative(false, "playMV", it.toString(), callbackFn, false)
        }
    }

    /**
     * pageData is folded into the query string of pageUrl, and no callback is passed, so no result
     * reaches the caller.
     */
    fun openMiniAppPage(pageName: String = "", pageUrl: String = "", pageData: JsonObject2) {
        toNative(false, "openMiniAppPage", JsonObject2().apply {
            put("pageName", pageName)
            put("pageUrl", appendParams(pageUrl, pageData))
        }.toString(), null, false)
    }

    /**
     * An empty page answers the callback with code -1 without calling native; a page that is not
     * empty but blank, such as " ", is still sent.
     */
    fun openNativePage(page: String, params: JsonObject2? = null, fromPage: String = "", callbackFn: ((JsonObject2) -> Unit)? = null) {
        if (page.isEmpty()) {
            replyInvalidParams(callbackFn)
            return
        }

        val payload = JsonObject2().apply {
            put("page", page)
            put("fromPage", fromPage)
            put("params", params)
        }
        toNative(false, "openNativePage", payload.toString(), callbackFn, false)
    }

    //    加入播单
    fun addToPlayList(mixId: String, pageName: String? = null, callbackFn: ((JsonObject2) -> Unit)? = null) {
        sendMixIdRequest("addToPlayList", mixId, pageName = pageName, callbackFn = callbackFn)
    }

    //    加入/移除我喜欢
    fun addToFavorites(mixId: String, callbackFn: ((JsonObject2) -> Unit)?) {
        sendMixIdRequest("addToMyFav", mixId = mixId, callbackFn = callbackFn)
    }

    fun removeFromFavorites(mixId: String, callbackFn: ((JsonObject2) -> Unit)?) {
        sendMixIdRequest("removeFromMyFav", mixId = mixId, callbackFn = callbackFn)
    }

    //    更多
    fun openSongMore(mixId: String, page: String = "recommend", callbackFn: ((JsonObject2) -> Unit)? = null) {
        sendMixIdRequest("openSongMore", mixId, page = page, callbackFn = callbackFn)
    }

    /**
     * Any result that is not a Float, including null, reads as 0.
     */
    fun getPlayBarHeight(): Float = (toNative(false, "getPlayBarHeight", null, null, true).returnValue as? Float) ?: 0f

    fun getMaxPlayBarHeight(): Float = (toNative(false, "getMaxPlayBarHeight", null, null, true).returnValue as? Float) ?: 0f

    fun changeStatusBarStyle(style: String, callbackFn: ((JsonObject2) -> Unit)? = null) {
        toNative(false, "changeStatusBarStyle", JsonObject2().apply {
            put("statusStyle", style)
        }.toString(), callbackFn, false)
    }

    fun getFavStatusBatch(mixIds: List<String>, callbackFn: ((JsonObject2) -> Unit)?) {
        sendMixIds("getMusicLibFavStatusBatch", mixIds, callbackFn)
    }

    fun getConfigForKey(key: String): String = (toNative(false, "getConfigForKey", JsonObject2().apply {
        put("configKey", key)
    }.toString(), null, true).returnValue as? String) ?: ""

    /**
     * defaultValue is sent only when it is non-null; if native returns no String, the result is an
     * empty string and not defaultValue.
     */
    fun getConfigWithDefault(key: String, defaultValue: String?): String = (toNative(false, "getConfigForKeyWithDefaultValue", JsonObject2().apply {
        put("configKey", key)
        defaultValue?.let {
            put("defaultValue", it)
        }
    }.toString(), null, true).returnValue as? String) ?: ""

    /**
     * Has the same shape as getConfigWithDefault, but uses the native method for MMKV storage and
     * the plain key name key.
     */
    fun getMmkvString(key: String, defaultValue: String?): String = (toNative(false, "mmkvGetStringWithDefaultValue", JsonObject2().apply {
        put("key", key)
        defaultValue?.let {
            put("defaultValue", it)
        }
    }.toString(), null, true).returnValue as? String) ?: ""

    /**
     * Uses the same controlPageSlide method name as NavigationModule, but sends it to this module
     * under the slidingEnabled key.
     */
    fun setSlidingEnabled(enable: Boolean) {
        this.toNative(false, "controlPageSlide", JsonObject2().apply {
            put("slidingEnabled", enable)
        }.toString(), null, false)
    }

    fun getSettingAccount(): Boolean = (this.toNative(false, "getSettingAccount", null, null, true).returnValue as? Boolean) ?: false

    fun getTopBarHeight(): Float = (this.toNative(false, "getTopBarHeight", null, null, true).returnValue as? Float) ?: 0.0f

    fun openMineTab(params: JsonObject2, callbackFn: ((JsonObject2) -> Unit)? = null) {
        toNative(false, "openMineTab", params.toString(), callbackFn, false)
    }

    fun logOutTmeUser(callbackFn: ((JsonObject2) -> Unit)?) {
        // Sends an empty JSON object rather than null as its argument.
        toNative(false, "tmeUserLogOut", JsonObject2().toString(), callbackFn, false)
    }

    fun sendApm(
        apmAction: ApmAction,
    ) {
        // describe() supplies the argument string directly; the synchronous flag is set, but the
        // return value is ignored.
        toNative(false, "sendAPM", apmAction.describe(), null, true)
    }
}
