// Stand-in for the Kuikly UI framework's dynamic-mode value box (com.tencent.kuikly render SDK, context.dynamic;
// no registry serves it): a typed argument handed to dynamically loaded page code (type code: 1 Int, 2 Long,
// 3 Float, 4 Double, 5 Boolean, 6 String, as app.jalderel.context.toKRKValue sets it). Plain: it only holds them.
package com.tencent.kuikly.core.render.android.context.dynamic

class KRKValue {
    private var type: Int = 0
    private var value: Any? = null

    fun setType(type: Int) { this.type = type }
    fun setValue(value: Any?) { this.value = value }
}
