/*
 * Appends query parameters to a URL, joining with "&" if it already contains "?" and with "?"
 * otherwise. For example, "a?x=1" becomes "a?x=1&k=v". Nothing is encoded.
 */
package app.webview

object UrlParamAppender {

    // UrlParamAppender: appends query params to WebView URLs.
    fun appendHideBarParams(url: String): String =
        appendParams(url, mapOf("isHideTitleBar" to "1", "isHideAppPlayBar" to "1"))

    fun appendParams(url: String, params: Map<String, String>): String {
        if (params.isEmpty()) return url
        val separator = if (url.contains("?")) "&" else "?"
        return url + separator + params.entries.joinToString("&") { (k, v) -> "$k=$v" }
    }
}
