/*
 * Describes a history tab with a title, a tag and a mutable count; getType lets an enabled proxy
 * hook supply the value before it falls back to the stored type.
 */
package history

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class HistoryTabEntity(
    private val type: Int,
    val title: String,
    val tag:String,
    var count: Int
){
    fun getType(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 163891657953814L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return type
    }
}
