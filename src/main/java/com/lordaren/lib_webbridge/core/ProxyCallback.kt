package com.lordaren.lib_webbridge.core

/**
 * Answer of a bridge proxy call: callback with the result data, or callbackErr with an error code
 * and message.
 */
interface ProxyCallback<T> {
    fun callback(data: T?)

    fun callbackErr(code: Int, msg: String?)
}
