package provider

import com.zaltatro.common.utils.DebugLog
import com.lordaren.ixvanex.common.plugin.LogInterface

/**
 * The collector's log: each level goes to the app's DebugLog under the given tag.
 */
object BatchPhase {
    private val logInterface = object : LogInterface {
        override fun d(tag: String, content: String) = DebugLog.d(tag, content)
        override fun e(tag: String, content: String) = DebugLog.e(tag, content)
        override fun i(tag: String, content: String) = DebugLog.i(tag, content)
        override fun w(tag: String, content: String) = DebugLog.w(tag, content)
    }

    fun getLogInterface(): LogInterface = logInterface
}
