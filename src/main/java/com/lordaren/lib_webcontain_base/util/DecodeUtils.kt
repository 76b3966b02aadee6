/*
 * URL-decodes a value only when its key is in a fixed list of parameter names. Values for any
 * other key are returned unchanged.
 */
package com.lordaren.lib_webcontain_base.util

import android.net.Uri

object DecodeUtils {

    private val NEED_DECODE_KEY =
        arrayOf(
            "title", "song_title", "cover", "link",
            "content", "back_url", "back_title", "ktvfrom",
            "frompage", "new_frompage_str", "mp_appid", "path", "kg_mini_app_link", "songinfolist",
        )

    /**
     * Linear scan with exact, case-sensitive matching, so "Title" or "TITLE" is not decoded.
     */
    private fun needDecode(key: String): Boolean {
        return NEED_DECODE_KEY.any {
            it == key
        }
    }

    /**
     * Example: key "link" with value "a%2Fb" returns "a/b", while key "id" with the same value
     * returns "a%2Fb".
     */
    fun decode(key: String, value: String): String {
        return if (needDecode(key)) {
            Uri.decode(value)
        } else {
            value
        }
    }

    fun decodeUrl(tmpUrl: String): String? {
        return ""
    }
}
