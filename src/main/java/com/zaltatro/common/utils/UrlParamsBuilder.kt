/*
 * Merges extra query parameters into a URL while keeping its path and fragment.
 */
package com.zaltatro.common.utils

import java.net.URLDecoder
import java.net.URLEncoder

object UrlParamsBuilder {
    /**
     * URLEncoder writes spaces as +, which are swapped for %20; a literal + is already encoded as
     * %2B, so it is untouched.
     */
    private fun encodeEntry(param: Map.Entry<String, String>): CharSequence =
        URLEncoder.encode(param.key, "UTF-8").replace("+", "%20") + "=" +
                URLEncoder.encode(param.value, "UTF-8").replace("+", "%20")


    fun appendParams(url: String, params: Map<String, String>): String {
        val (uri, query) = url.substringBefore("#").split("?", limit = 2).let { it[0] to (it.getOrNull(1) ?: "") }
        // Pairs without = are dropped, and a repeated key keeps its last value.
        val querys = query.split("&").mapNotNull {
            val (key, value) = it.split("=", limit = 2).takeIf { item -> item.size == 2 } ?: return@mapNotNull null
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

        // New params override keys that are already present: a?x=1&y=2#f with x=3 gives
        // a?x=3&y=2#f.
        val paramsDecoded = querys
            .toMap()
            .plus(params)
            .entries
            .joinToString(separator = "&", transform = ::encodeEntry)

        return uri +
                (if (paramsDecoded.isNotEmpty()) "?$paramsDecoded" else "") +
                (url.substringAfter("#", "").let { if (it.isNotEmpty()) "#$it" else "" })
    }
}
