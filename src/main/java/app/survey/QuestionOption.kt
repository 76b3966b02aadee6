/*
 * Holds one answer option of a survey question, filled by Gson from JSON keys such as name, showno
 * and otherismust. The public properties have private setters, so their values come from
 * deserialization. Each getter first consults SwordProxy when SwordSwitches.switches1 is non-null
 * and returns the proxy's result if it reports support. Otherwise the getter returns the stored
 * field.
 */
package app.survey

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class QuestionOption {
    @SerializedName(value = "name")
    var name: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                // Each getter passes its own numeric key to proxy0Arg. The result is cast to the
                // property's type, so here it must be a String or null.
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46158014217738L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "showno")
    var showNo: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46166604152332L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    /**
     * type, like the other properties, stays null when the JSON lacks its key.
     */
    @SerializedName(value = "type")
    var type: Int? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46175194086926L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "otherismust")
    var otherIsMust: Int? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46183784022024L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int?
                }
            }
            return field
        }
        private set

    @SerializedName(value = "otherplaceholder")
    var otherPlaceholder: String? = null
        get() {
            if (SwordSwitches.switches1 != null) {
                val proxyOneArg = SwordProxy.proxy0Arg(this, 46192373956618L)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String?
                }
            }
            return field
        }
        private set

    /**
     * follow is parsed but has no getter, so code outside the class cannot read it.
     */
    @SerializedName(value = "follow")
    private var follow: Int? = null
}
