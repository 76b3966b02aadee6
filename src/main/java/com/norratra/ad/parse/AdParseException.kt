package com.norratra.ad.parse

/**
 * 广告数据解析失败
 */
class AdParseException(message: String?, cause: Throwable? = null) : Exception(message, cause)
