package com.norratra.ad.text

/**
 * Log message builder: the given parts appended in order to a new StringBuilder, which the caller
 * may extend (e.g. with the value it logs).
 */
object MessageBuilder {

    @JvmStatic
    fun build(vararg parts: Any?): StringBuilder {
        val sb = StringBuilder()
        for (part in parts) {
            sb.append(part)
        }
        return sb
    }

    @JvmStatic
    fun create(vararg parts: Any?): StringBuilder = build(*parts)

    @JvmStatic
    fun start(vararg parts: Any?): StringBuilder = build(*parts)
}
