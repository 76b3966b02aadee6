package com.norratra.ad.integration.error

import com.norratra.ad.annotation.Keep2

/**
 * 异常信息捕获
 *
 * @property errorCode 错误码
 * @property errorMsg 错误信息
 */
@Keep2
data class AdError(
    val errorCode: Int,
    val errorMsg: String
) {
    /**
     * errorMsg is wrapped in quotes so an empty message still shows in logs.
     */
    override fun toString(): String {
        return "AdError(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
