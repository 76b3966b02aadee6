package com.lordaren.ixvato.fluency.framework

import org.json.JSONObject

/**
 * 强制性内存可见性，避免多线程下的缓存问题等
 * 用法：
 * ```
 * var a = 0
 *
 * memoryVisible {
 *     a = 1
 * }
 *
 * // a = 1
 *
 * ```
 * 实现思路：
 * 在执行 [action] 前读取一次 [marker]，执行后再写回一次 [marker]
 */
inline fun memoryVisible(action: () -> Unit) {
    val localMarker = marker
    action.invoke()
    marker += localMarker
}

/**
 * 强制性内存可见性标识
 */
var marker: Long = 1L

fun Map<String, Any?>.toJSONString(): String? {
    // An empty map gives null, not "{}". Null values are skipped, and every other value is stored
    // as its toString().
    if (isEmpty()) {
        return null
    }

    val json = JSONObject()

    forEach { (key, value) ->
        if (value != null) {
            val obj = value.toString() ?: return@forEach
            json.put(key, obj)
        }
    }

    return json.toString()
}
