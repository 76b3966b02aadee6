/*
 * Forwards render-layer log calls to DebugLog, with logging always switched on; info messages use
 * the variant that also records a stack.
 */
package evvenex

import com.zaltatro.common.utils.DebugLog
import com.tencent.kuikly.core.render.android.adapter.IKRLogAdapter

object JalderelLogAdapter : IKRLogAdapter {

    private val enabled = true

    override fun a(): Boolean {
        return enabled
    }

    override fun d(tag: String, msg: String) {
        DebugLog.logDebugPair(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        DebugLog.logErrorPair(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        DebugLog.logInfoWithStack(tag, msg)
    }
}
