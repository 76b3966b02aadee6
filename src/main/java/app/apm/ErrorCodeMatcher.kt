/*
 * Sorts a raw error message into a fixed error entry that carries a group code (te), a numeric
 * code (fs), a key text and an optional regex. The companion object builds one ordered list of
 * entries when the class loads. match scans that list from top to bottom and returns the first
 * entry that fits, or a shared fallback keyed "Other" when none does. Because the first hit wins,
 * the order of the list decides the result whenever a message could fit more than one entry.
 */
package app.apm

/**
 *  匹配Error码
 */
class ErrorCodeMatcher {

    /**
     * Holds one classification. fs is not unique, since 100002 is used by two entries with
     * different keys, so callers cannot tell those entries apart by code alone. desc is private,
     * so callers can read only te, fs, key and regex.
     */
    class ErrorEntry(
        val te: String,
        val fs: String,
        val key: String,
        val regex: Regex?,
        private val desc: String
    )

    companion object {

        /**
         * The one instance that match returns for any unmatched input, including an empty message,
         * because every pattern and key needs at least some text to match.
         */
        private val otherError = ErrorEntry("", "", "Other", null, "")
        /**
         * A read-only list, assigned once in init, whose element order is the matching priority.
         */
        private val knownErrors: List<ErrorEntry>

        init {
            // The status-code regexes come first, so "Invalid StatusCode 404,
            // cause:java.net.SocketTimeoutException" returns 100400, not 100002. The 100001 regex
            // needs "Failed to connect to" before ", cause:java.net.ConnectException". A message
            // that holds only the cause text matches no entry and falls through to Other.
            knownErrors = listOf(
                ErrorEntry(
                    "E3",
                    "100400",
                    "Invalid StatusCode 4XX",
                    ".*Invalid StatusCode 4\\d{2}.*".toRegex(),
                    "网络4XX系列错误"
                ),
                ErrorEntry(
                    "E3",
                    "100500",
                    "Invalid StatusCode 5XX",
                    ".*Invalid StatusCode 5\\d{2}.*".toRegex(),
                    "网络5XX系列错误"
                ),
                ErrorEntry(
                    "E3",
                    "100800",
                    "Invalid StatusCode 8XX",
                    ".*Invalid StatusCode 8\\d{2}.*".toRegex(),
                    "网络8XX系列错误"
                ),
                ErrorEntry(
                    "E3",
                    "100900",
                    "Invalid StatusCode 9XX",
                    ".*Invalid StatusCode 9\\d{2}.*".toRegex(),
                    "网络9XX系列错误"
                ),
                ErrorEntry(
                    "E3",
                    "100001",
                    "cause:java.net.ConnectException",
                    ".*Failed to connect to.*?, cause:java.net.ConnectException.*".toRegex(),
                    "无网状态"
                ),
                ErrorEntry(
                    "E3",
                    "100002",
                    "cause:java.net.SocketTimeoutException",
                    null,
                    "连接超时"
                ),
                ErrorEntry(
                    "E3",
                    "100002",
                    "Connection timed out, cause:java.net.SocketException",
                    null,
                    "连接超时"
                ),
                ErrorEntry(
                    "E3",
                    "100003",
                    "cause:java.net.UnknownHostException",
                    null,
                    "DNS解析错误:找不到地址"
                ),
                ErrorEntry(
                    "E3",
                    "100004",
                    "cause:javax.net.ssl.SSLHandshakeException",
                    null,
                    "SSL握手错误"
                ),
                ErrorEntry(
                    "E3",
                    "100005",
                    "Connection reset, cause:java.net.SocketException",
                    null,
                    "连接重置"
                ),
                ErrorEntry(
                    "E3",
                    "100006",
                    "Software caused connection abort, cause:java.net.SocketException",
                    null,
                    "终端主动断开"
                ),
                ErrorEntry(
                    "E3",
                    "100007",
                    "Unable to parse TLS packet header",
                    null,
                    "Header解析出错"
                ),
                ErrorEntry(
                    "E3",
                    "100008",
                    "stream was reset: INTERNAL_ERROR",
                    null,
                    "流重置:内部错误"
                ),
                ErrorEntry(
                    "E3",
                    "100009",
                    "stream was reset: PROTOCOL_ERROR",
                    null,
                    "流重置:协议错误"
                ),
                ErrorEntry(
                    "E3",
                    "100010",
                    "stream was reset: CANCEL",
                    null,
                    "流重置:取消"
                ),
                ErrorEntry(
                    "E3",
                    "100025",
                    "no network connect when requestWithWatch.",
                    null,
                    "无网状态"
                ),
                ErrorEntry(
                    "E2",
                    "100011",
                    "performRequest has no data.",
                    null,
                    "请求成功但无数据返回"
                ),
                ErrorEntry(
                    "E4",
                    "100012",
                    "java.lang.NullPointerException,java.io.File",
                    null,
                    "文件初始化失败"
                ),
                ErrorEntry(
                    "E4",
                    "100013",
                    "decodeFromSourceData cacheAndDecodeSourceData decoded is null",
                    null,
                    "缓存Source到本地失败"
                ),
                ErrorEntry(
                    "E4",
                    "100014",
                    "Problem decoding into existing bitmap",
                    null,
                    "编码到inBitmap失败"
                ),
                ErrorEntry(
                    "E4",
                    "100015",
                    "decodeFromSourceData getSourceDecoder decoded is null",
                    null,
                    "从本地缓存Decoder失败"
                ),
                ErrorEntry(
                    "E4",
                    "100016",
                    "Unable to put to disk cache:",
                    null,
                    "文件操作失败"
                ),
                ErrorEntry(
                    "E4",
                    "100017",
                    "open failed: ENOENT (No such file or directory)",
                    null,
                    "文件操作失败"
                ),
                ErrorEntry(
                    "E4",
                    "100018",
                    "Failed to create demuxer",
                    null,
                    "Webp解析失败"
                ),
                ErrorEntry(
                    "E4",
                    "100019",
                    "Write to disk cache finally:",
                    null,
                    "文件操作失败"
                ),
                ErrorEntry(
                    "E4",
                    "100020",
                    "width and height must be > 0",
                    null,
                    "参数错误"
                ),
                ErrorEntry(
                    "E4",
                    "100021",
                    "Unable put disk cache:",
                    null,
                    "文件操作失败"
                ),
                ErrorEntry(
                    "E4",
                    "100022",
                    "Can't call reconfigure() on a recycled bitmap",
                    null,
                    "Bitmap已回收"
                ),
                ErrorEntry(
                    "E4",
                    "100023",
                    "Too many follow-up requests",
                    null,
                    "请求过多"
                ),
                ErrorEntry(
                    "E4",
                    "100024",
                    "FileNotFoundException to write to disk cache",
                    null,
                    "文件操作失败"
                )

            )

        }

        // Entries with a regex are matched by it, the others by their key text.
        @JvmStatic
        fun match(input: String): ErrorEntry {
            // A linear scan whose cost grows with the table size, and it stops at the first hit.
            for (it in knownErrors) {
                val regex = it.regex
                val key = it.key
                // Only the presence of a regex picks the matching mode. For regex entries the key
                // text, such as "Invalid StatusCode 4XX", is never compared against the input.
                if (regex != null) {
                    // containsMatchIn searches anywhere in the input. For "Invalid StatusCode 503"
                    // the 4\d{2} pattern fails, and 5\d{2} matches and returns 100500. "Invalid
                    // StatusCode 4000" also counts as 4XX, because the pattern only requires two
                    // digits after the 4.
                    if (regex.containsMatchIn(input)) {
                        return it
                    }
                } else {
                    // A case-sensitive literal substring test. "java.net.UnknownHostException"
                    // without the "cause:" prefix does not match 100003. Keys that share text,
                    // such as the SocketException entries, are told apart by the words before the
                    // comma.
                    if (input.contains(key)) {
                        return it
                    }
                }
            }
            // Reached only after every entry has failed, so callers always get a non-null entry
            // and never an exception for an unknown message.
            return otherError
        }

    }
}
