/*
 * Ad error value made of a numeric code and a message. Two errors are equal only when both the
 * code and the message match.
 */
package com.norratra.ad.error

class AdError2(@JvmField val errorCode: Int, @JvmField val errorMsg: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdError2) return false
        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines both fields, so errors that are equal always have the same hash.
        return errorCode.hashCode() * 31 + errorMsg.hashCode()
    }

    override fun toString(): String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
