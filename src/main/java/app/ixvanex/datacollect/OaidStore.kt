/*
 * Holds one OAID string and a lazily built JSON form of it, {"oaid": value}. setOaid replaces the
 * value and drops the cached JSON. getJson rebuilds the JSON on the next read and reuses it until
 * the next set. The fields are plain vars with no synchronisation.
 */
package app.ixvanex.datacollect

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject

class OaidStore {

    private var oaid: String? = null
    private var cachedJson: String? = null

    fun getOaid(): String {
        //Sword: OaidStore->getOaid (183433759441940)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183433759441940L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // A null OAID reads as empty, so the JSON never holds null.
        return this.oaid ?: ""
    }

    fun setOaid(oaid: String?) {
        //Sword: OaidStore->setOaid (183438054409237)
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(oaid, this, 183438054409237L).isSupported) {
            return
        }
        this.oaid = oaid
        cachedJson = null
    }

    fun getJson(): String {
        //Sword: OaidStore->getJson (183425169507346)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183425169507346L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // After setOaid("abc"), the first getJson call builds {"oaid":"abc"}, and later calls
        // return that same string until setOaid clears cachedJson.
        var json = cachedJson
        if (json == null) {
            json = buildJson()
            cachedJson = json
        }
        return json
    }

    private fun buildJson(): String {
        //Sword: OaidStore->buildJson (183429464474643)
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 183429464474643L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        val json = JSONObject()
        json.put("oaid", getOaid())
        cachedJson = json.toString()
        return cachedJson ?: ""
    }
}
