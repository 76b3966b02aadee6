/*
 * Parses a Content-Type value into a lowercased mime type and an ordered map of parameters, and
 * offers ready-made instances for JSON, octet-stream, proto, stream and binary bodies. Equality
 * and hashing use the mime type and the parameters, and toString rebuilds a normalised header
 * value.
 */
package com.norratra.ad.network

import java.util.Locale

/**
 * HTTP Content-Type：[mimeType]（如 application/json）及参数（如 charset）
 */
class ContentType private constructor(
    val mimeType: String,
    private val parameters: Map<String, String>
) {

    /** 参数值，如 parameter("charset")；没有该参数时为null */
    fun parameter(name: String): String? = parameters[name.lowercase(Locale.ROOT)]

    /**
     * Parameters come out in parse order because the parser fills a LinkedHashMap. Quotes stripped
     * during parsing are not put back, so charset="utf-8" prints as charset=utf-8.
     */
    override fun toString(): String {
        val sb = StringBuilder(mimeType)
        for ((key, value) in parameters) {
            sb.append("; ").append(key).append('=').append(value)
        }
        return sb.toString()
    }

    /**
     * Map equality ignores order, so "a/b; x=1; y=2" equals "a/b; y=2; x=1".
     */
    override fun equals(other: Any?): Boolean =
        other is ContentType && other.mimeType == mimeType && other.parameters == parameters

    override fun hashCode(): Int = mimeType.hashCode() * 31 + parameters.hashCode()

    /**
     * 解析 "type/subtype; key=value" 形式的字符串，格式不对时抛IllegalArgumentException
     */
    object ContentTypeParser {
        @JvmStatic
        fun parse(value: String): ContentType {
            val parts = value.split(';')
            val mime = parts[0].trim().lowercase(Locale.ROOT)
            val slash = mime.indexOf('/')
            // The slash needs text on both sides: "text/" and "/json" throw, while "a/b" passes.
            require(slash > 0 && slash < mime.length - 1) { "No subtype found for: \"$value\"" }
            val params = LinkedHashMap<String, String>()
            for (i in 1 until parts.size) {
                val part = parts[i].trim()
                if (part.isEmpty()) {
                    continue
                }
                val eq = part.indexOf('=')
                // A parameter needs a non-empty name before '=', so "=x" and a bare "charset" both
                // throw.
                require(eq > 0) { "Parameter is not formatted correctly: \"$part\" for: \"$value\"" }
                val key = part.substring(0, eq).trim().lowercase(Locale.ROOT)
                var v = part.substring(eq + 1).trim()
                if (v.length >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length - 1)
                }
                // A repeated name keeps its last value but stays at its first position in the map.
                params[key] = v
            }
            return ContentType(mime, params)
        }
    }

    companion object {
        @JvmField
        val JSON: ContentType = ContentTypeParser.parse("application/json; charset=utf-8")

        @JvmField
        val OCTET_STREAM: ContentType = ContentTypeParser.parse("application/octet-stream")

        /** 上报等使用的protobuf */
        @JvmField
        val PROTO: ContentType = ContentTypeParser.parse("application/proto")

        /** 流式上传的数据 */
        @JvmField
        val STREAM: ContentType = ContentTypeParser.parse("application/stream")

        /** 二进制消息 */
        @JvmField
        val BINARY: ContentType = ContentTypeParser.parse("application/binary")

        @JvmStatic
        fun parse(value: String): ContentType = ContentTypeParser.parse(value)

        @JvmStatic
        fun json(): ContentType = JSON

        /** 未指定时使用的类型：JSON */
        @JvmStatic
        fun defaultType(): ContentType = JSON
    }
}
