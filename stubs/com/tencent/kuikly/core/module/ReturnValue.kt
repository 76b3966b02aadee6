// Stand-in for the Kuikly UI framework's native-call result (com.tencent.kuikly.core.module; no registry
// serves it): the value a synchronous native call returned (b() under its shrunk name), null when none.
package com.tencent.kuikly.core.module

class ReturnValue(val returnValue: Any?) {
    fun b(): Any? = returnValue

    /** The returned value as text, empty when there is none. */
    override fun toString(): String = returnValue?.toString() ?: ""
}
