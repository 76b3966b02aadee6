package com.zaltatro.common.useraccount.shorttoken

/**
 * Token helpers for logs: only the second half of a token is ever printed.
 */
object ShortTokenUtils {

    /** The second half of the token (null or empty as given). */
    @JvmStatic
    fun secondHalf(token: String?): String? {
        if (token.isNullOrEmpty()) return token
        return token.substring(token.length / 2)
    }
}
