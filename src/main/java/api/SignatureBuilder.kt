/*
 * Signs request parameters by adding an app id and a timestamp, computing a sign over the sorted
 * pairs, the secret key and an optional payload, and then URL-encoding every value for sending.
 */
package api

import app.collector.urlEncode
import app.device2.AppInfo2
import app.device2.ByteArrays
import app.device2.Compress

object SignatureBuilder {

    /**
     * Returns null when params is null; the default time and keys come from AppInfo2 calls made on
     * each invocation.
     */
    fun buildSignedParams(
        params: Map<String, Any>? = null,
        payload: ByteArray? = null,
        timeSecs: Int = AppInfo2.getCurrentTimeSeconds().toInt(),
        apiKey: String = AppInfo2.getBubbleDesc(),
        secreteKey: String = AppInfo2.getVipPrompt()
    ): Map<String, Any>? {
        val withSign = params?.addSignParams(apiKey, secreteKey, timeSecs, payload)
        return withSign?.mapValues {
            it.value.toString().urlEncode()
        }
    }

    private fun sign(secreteKey: String, params: Map<String, Any>?, payload: ByteArray?): String {
        // Keys sort in plain string order, so {b=2, a=1} with appid K and _t 100 gives
        // _t100a1appidKb2, followed by the secret key.
        val base = joinParams(params) + secreteKey
        val bytes = base.toByteArray()
        val combined = payload?.let { ByteArrays.concat(bytes, it) } ?: bytes
        return Compress.encodeToString(combined)
    }

    private fun joinParams(params: Map<String, Any>?): String {
        val sb = StringBuilder()
        params?.entries?.sortedWith(ParamKeyComparator())?.forEach { (k, v) ->
            sb.append(k).append(v)
        }
        return sb.toString()
    }

    private fun Map<String, Any>.addSignParams(
        apiKey: String,
        secreteKey: String,
        timeSecs: Int,
        payload: ByteArray? = null,
        isNameAppId: Boolean = true
    ): Map<String, Any> {
        val mutable = toMutableMap()
        if (!isNameAppId) {
            mutable["apikey"] = apiKey
        } else {
            mutable["appid"] = apiKey
        }
        mutable["_t"] = timeSecs
        // The sign is computed after appid and _t are inserted so that it covers them, but before
        // sign itself is in the map.
        mutable["sign"] = sign(secreteKey, mutable, payload)
        return mutable
    }

    private class ParamKeyComparator : Comparator<Map.Entry<String, Any>> {
        override fun compare(o1: Map.Entry<String, Any>, o2: Map.Entry<String, Any>): Int {
            return compareValues(o1.key, o2.key)
        }
    }
}
