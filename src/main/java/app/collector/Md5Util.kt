/*
 * Exposes the shared PromiseFactory instance and adds a hex digest extension for byte arrays.
 */
@file:JvmName("Md5Util")

package app.collector

import hn1.f_2
import promise.PromiseFactory

fun getCollectorCore(): PromiseFactory {
    return PromiseFactory.instance
}

/**
 * 对字节数组做摘要编码
 */
fun ByteArray.hexDigest(): String {
    return f_2().write(this).r().v()
}
