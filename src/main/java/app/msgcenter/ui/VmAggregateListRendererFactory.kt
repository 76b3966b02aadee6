/*
 * Picks a renderer by innerListStyle: 1 gives a default MessageListRenderer, and 2 gives one built
 * with the aggregate item layout. Any other style gives null, so callers must handle a null
 * renderer.
 */
package app.msgcenter.ui

import com.zaltatro.android.R
import com.zaltatro.android.msgcenter.adapter.MessageListRenderer
import com.zaltatro.android.msgcenter.adapter.VmAggregateListRenderer
import com.zaltatro.common.utils.DebugLog

object VmAggregateListRendererFactory {

    fun createRenderer(innerListStyle: Int): VmAggregateListRenderer? {
        return when (innerListStyle) {
            1 -> MessageListRenderer()
            2 -> MessageListRenderer(
                R.layout.item_message_list_aggregate,
            )

            else -> {
                // The unsupported style is logged only when debug logging is on; null is returned
                // either way.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_msg_aggregate",
                        "VmAggregateListRendererFactory#create unsupported style=$innerListStyle",
                    )
                }
                null
            }
        }
    }
}
