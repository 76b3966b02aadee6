/*
 * Represents an ad load failure as an Exception whose message is errorMsg; toString shows
 * errorCode, errorMsg, reqProtocol and subCode but not extraCode or extraMsg.
 */
package com.norratra.ad.adsdata

/**
 * 广告加载异常
 * @param errorCode 错误码
 * @param errorMsg 错误信息
 */
class AdError2 @JvmOverloads constructor(
    val errorCode: Int,
    val errorMsg: String,
    val reqProtocol: Long? = 0,
    val subCode: Int? = null,
    val extraCode: Int? = 0,
    val extraMsg: String? = null
) : Exception(errorMsg) {

    override fun toString(): String = "AdLoadException(errorCode=$errorCode, errorMsg='$errorMsg', reqProtocol=$reqProtocol, subCode=$subCode)"
}
