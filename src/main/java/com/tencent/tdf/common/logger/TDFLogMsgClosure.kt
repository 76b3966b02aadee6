/*
 * Defers building a log message: the lambda runs only when toString() is called, and again on
 * every call.
 */
package com.tencent.tdf.common.logger

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLogMsgClosure(val closure: () -> String) {
    override fun toString(): String {
        return this.closure.invoke()
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
