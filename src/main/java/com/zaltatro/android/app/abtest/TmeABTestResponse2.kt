/*
 * Gson model for a reply that carries a version string, a checksum and a list of strings, plus
 * private error code and message fields. Each accessor first checks SwordSwitches.switches2 and,
 * when the SwordProxy call reports support, returns the proxy result or skips the write.
 */
package com.zaltatro.android.app.abtest

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TmeABTestResponse2 {
    /**
     * Gson writes fields directly by reflection, so parsing bypasses these custom getters and
     * setters and the proxy checks inside them.
     */
    @SerializedName("version")
    var version: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153609506094100L)
                if (proxy.isSupported) return proxy.result as String?
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(value, this, 153613801061397L)
                if (proxy.isSupported) return
            }
            field = value
        }

    @SerializedName("checksum")
    var checksum: String? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153575146355220L)
                if (proxy.isSupported) return proxy.result as String?
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(value, this, 153579441322517L)
                if (proxy.isSupported) return
            }
            field = value
        }

    /**
     * Stays null when the JSON has no data key; Gson does not substitute an empty list.
     */
    @SerializedName("data")
    var data: List<String>? = null
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153583736289814L)
                if (proxy.isSupported) return proxy.result as List<String>?
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(value, this, 153588031257111L)
                if (proxy.isSupported) return
            }
            field = value
        }

    /**
     * This class has no accessor for these two fields, so they can be reached only through
     * reflection.
     */
    @SerializedName("errorcode")
    private var errorCode: Int? = null

    @SerializedName("errormsg")
    private var errorMsg: String? = null
}
