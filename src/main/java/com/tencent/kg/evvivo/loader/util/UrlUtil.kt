/*
 * Sets or appends one query parameter while keeping any fragment at the end of the URL.
 */
package com.tencent.kg.evvivo.loader.util

class UrlUtil {
    companion object {
        /**
         * 替换url上某个传参的值，参数不存在时追加该参数
         * @param url 原url
         * @param key 要替换的参数
         * @param value 新参数值
         * @return 替换后的url
         */
        fun addQueryParameter(url: String, key: String, value: String): String {
            var originalUrl = url
            val targetUrl = StringBuilder()
            val match = "$key="
            var anchor = ""
            // The fragment is cut off first so a new parameter lands before it; for example
            // "a?x=1&y=2#f" with x set to 9 becomes "a?x=9&y=2#f".
            val anchorIndex = originalUrl.indexOf('#')
            if (anchorIndex != -1) {
                originalUrl = originalUrl.substring(0, anchorIndex)
                anchor = url.substring(anchorIndex)
            }
            val index = originalUrl.indexOf(match)
            if (index != -1) {
                targetUrl.append(originalUrl.substring(0, index + match.length))
                val rest = originalUrl.substring(index + match.length)
                // Only the old value up to the first following ampersand is replaced; the
                // remaining parameters are copied unchanged.
                if (rest.contains('&')) {
                    targetUrl.append(value)
                    targetUrl.append('&')
                    targetUrl.append(rest.substringAfter('&'))
                } else {
                    targetUrl.append(value)
                }
            } else {
                targetUrl.append(originalUrl)
                // A missing key is joined with an ampersand if a query already exists, otherwise
                // with a question mark, so "a" becomes "a?k=v".
                if (originalUrl.contains('?')) {
                    targetUrl.append("&$match$value")
                } else {
                    targetUrl.append("?$match$value")
                }
            }
            targetUrl.append(anchor)
            return targetUrl.toString()
        }
    }
}
