/*
 * Supplies a JSON array of channel IDs: the proxy's result when it reports support, otherwise the
 * fixed three-entry array.
 */
package channelids

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONArray

object ChannelIds {
    private val iDs: JSONArray = JSONArray().apply {
        put(104000L)
        put(102000L)
        put(103000L)
    }

    val ids: JSONArray
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 170450073112597L)
                if (result.isSupported) {
                    return result.result as JSONArray
                }
            }
            // The same instance is returned on each call, so edits made by callers persist.
            return iDs
        }
}
