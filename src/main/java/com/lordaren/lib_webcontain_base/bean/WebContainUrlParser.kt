package com.lordaren.lib_webcontain_base.bean

import android.net.Uri

/**
 * Fills a container's params from the page url, in place: the url itself; isHideTitleBar=1 hides
 * the title bar, isFullScreen=1 opens full screen, and a half-web-view height (_hwvhg / _hwvhp,
 * which the half dialog sizes itself by) opens the page half screen. Settings the url doesn't name
 * stay as the caller set them.
 */
object WebContainUrlParser {
    fun parser(url: String?, params: WebContainParams) {
        if (url.isNullOrEmpty()) {
            return
        }
        params.url = url
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return
        }
        if (uri.isOpaque) {
            return
        }
        when (uri.getQueryParameter("isHideTitleBar")) {
            "1" -> params.isTitleBarShow = false
            "0" -> params.isTitleBarShow = true
        }
        when (uri.getQueryParameter("isFullScreen")) {
            "1" -> params.isFullScreen = true
            "0" -> params.isFullScreen = false
        }
        if (!uri.getQueryParameter("_hwvhg").isNullOrEmpty() || !uri.getQueryParameter("_hwvhp").isNullOrEmpty()) {
            params.isHalf = true
        }
    }
}
