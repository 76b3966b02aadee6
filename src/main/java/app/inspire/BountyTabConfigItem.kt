/*
 * Holds the title and URL of a bounty tab as parsed config. When SwordSwitches.switches1 is set,
 * each getter first passes the call to SwordProxy and returns the proxy's result if it reports
 * isSupported. Otherwise the getter returns the stored raw value.
 */
package app.inspire

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class BountyTabConfigItem(
    private val rawTitle: String,
    private val rawUrl: String
) {
    fun getTitle(): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62749473129481L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as String
        } else {
            rawTitle
        }
    }

    fun getUrl(): String {
        val swordProxy: SwordProxyResult? = if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy0Arg(this, 62753768096778L)
        } else {
            null
        }
        return if (swordProxy != null && swordProxy.isSupported) {
            swordProxy.result as String
        } else {
            rawUrl
        }
    }

    /**
     * Prints the raw fields, so the output can differ from what the getters return when the proxy
     * answers.
     */
    override fun toString(): String {
        return "BountyTabConfigItem(title=$rawTitle, url=$rawUrl)"
    }
}
