/*
 * Holds the four search fields search_id, ffrom, source and search_keyword, which are read from or
 * written to a single string as URL-encoded values joined by '|'. decodeParams must run before
 * getParam can return anything parsed. putParam adds or overwrites values directly.
 */
package search

import android.text.TextUtils
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.UrlUtils
import java.net.URLDecoder

class SearchParams(private val data: String) {

    companion object {
        /**
         * 解析 searchParams 的 ffrom 和 source 字段
         * @return Pair<String?, String?>
         * first: ffrom，为空时使用 fallbackSource
         * second: source
         */
        @JvmStatic
        fun parseWithFallback(data: String?, fallbackSource: String?): Pair<String?, String?> {
            // Example: data "7||app|kw" gives an empty ffrom, so the pair is (fallbackSource,
            // "app"). Null data parses nothing and gives (fallbackSource, null).
            val searchParams = SearchParams(data.orEmpty())
            searchParams.decodeParams()
            val first = searchParams.getParam("ffrom")
            val second = if (first.isNullOrEmpty()) fallbackSource else first
            val third = searchParams.getParam("source")
            return second to third
        }
    }

    private val keys = arrayOf("search_id", "ffrom", "source", "search_keyword")

    private val params: MutableMap<String, String> = LinkedHashMap()

    fun toJoinedString(): String {
        val values = ArrayList<String>()
        // Values follow the fixed key order, so the output lines up position by position with what
        // decodeParams reads.
        for (key in keys) {
            if (key == "") {
                if (DebugLog.anyLogEnabled) {
                    ErrorReporter.report("key不能为空")
                }
                continue
            }
            val value = UrlUtils.encodeUrl(getParam(key))
            values.add(value)
        }
        return TextUtils.join("|", values)
    }

    fun getParam(key: String): String? = params[key]

    fun decodeParams() {
        if (data == "") {
            return
        }
        // Splitting is on the literal '|'. For example, "a|b|c" gives three parts, fewer than the
        // four keys, so nothing is stored. Parts past the fourth are ignored.
        val splitResult = data.split("|")
        if (splitResult.size < keys.size) {
            return
        }
        for (i in keys.indices) {
            try {
                // A part that fails to decode is skipped and its key stays unset. A '+' decodes to
                // a space.
                params[keys[i]] = URLDecoder.decode(splitResult[i], "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun putParam(key: String, value: String) {
        // Empty keys are dropped, and an existing key is overwritten.
        if (key == "") {
            return
        }
        params[key] = value
    }

    fun paramCount(): Int = params.size
}
