/*
 * Wraps calls to the native KKKgModule for play bar visibility, skin colours, page sliding, native
 * page navigation and a PAG load query. Each method turns a JsonObject2 into a string for
 * toNative. The getters set the synchronous flag and coerce returnValue, falling back to 0.
 */
package app.bridge.modules

import com.tencent.kuikly.core.module.Module
import json.JsonObject2

internal class NavigationModule : Module() {
    fun setPlayBarVisible(show: Boolean) {
        toNative(false, "hide_play_bar",  JsonObject2().apply {
            put("playbar_show", show)
        }.toString(), null, false)
    }

    fun getSkinColor(colorType: app.skin.color.ColorType, alpha: Float): Long {
        val value = toNative(false, "getSkinColor", JsonObject2().apply {
            // The enum ordinal is sent, so reordering ColorType entries changes the number that
            // native receives for each colour type.
            put("skinType", colorType.ordinal)
            put("skinAlpha", alpha)
        }.toString(), null, true).returnValue
        // Only Double and Long results are accepted; anything else falls back to 0
        return when (value) {
            is Double -> value.toLong()
            is Long -> value
            else -> 0L
        }
    }

    fun setPageSlideEnabled(enable: Boolean) {
        this.toNative(false, "controlPageSlide", JsonObject2().apply {
            // Same method name as in CylevelModule, but sent to KKKgModule under the slide_enable
            // key.
            put("slide_enable", enable)
        }.toString(), null, false)
    }

    /**
     * An empty page answers code -1 locally with no native call; otherwise the call matches
     * CylevelModule.openNativePage, sent to this module instead.
     */
    fun openNativePage(page: String, params: JsonObject2? = null, fromPage: String = "", callbackFn: ((JsonObject2) -> Unit)? = null) {
        if (page.isEmpty()) {
            invokeCallbackOnInvalidArgs(callbackFn)
            return
        }

        this.toNative(false, "openNativePage", JsonObject2().apply {
            put("page", page)
            put("fromPage", fromPage)
            put("params", params)
        }.toString(), callbackFn, false)
    }

    private fun invokeCallbackOnInvalidArgs(callbackFn: ((JsonObject2) -> Unit)?) {
        // A null callback returns early, so nothing is built.
        val args = callbackFn ?: return
        JsonObject2().apply {
            put("code", -1)
            put("ms", "Invalid parameters")
        }.also {
            args.invoke(it)
        }
    }

    /**
     * Any result that is not a Float reads as 0.
     */
    fun getPlayBarHeight(): Float = (this.toNative(false, "getPlayBarHeight", null, null, true).returnValue as? Float) ?: 0.0f

    fun getPagLoaded(cb: (JsonObject2) -> Unit) {
        // The result arrives only through cb; the method itself returns nothing.
        this.toNative(false, "getPagLoaded", null, cb, true)
    }

    override fun moduleName(): String {
        return "KKKgModule"
    }
}
