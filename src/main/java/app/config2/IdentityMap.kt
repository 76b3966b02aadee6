/*
 * Keeps a single shared string map that register fills, unless SwordProxy supports the call and
 * takes it over.
 */
package app.config2

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object IdentityMap {
    private val mapping = HashMap<String, String>()

    fun register(identification: String?, business: String?) {
        // Sword 代理可接管此调用
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(identification, business, this, 186878323264534L).isSupported
        ) {
            return
        }
        // Null and empty both become "", so they share one key, and a repeated key overwrites its
        // value.
        val k = if (identification.isNullOrEmpty()) "" else identification
        val v = if (business.isNullOrEmpty()) "" else business
        mapping[k] = v
    }
}
