/*
 * Carries the outcome of one AB test request: an error code, a status, the data JSON, optional
 * network error info and a caught exception. A nested AbTestParams holds a test id and a parameter
 * map, with JSON conversion. Each accessor first checks SwordSwitches.switches2 and, if the
 * SwordProxy call reports support, returns its result or skips the write. Success depends only on
 * errcode, which starts at -1, so an entity counts as failed until a parser sets the code to 0.
 */
package com.zaltatro.android.app.abtest

import netapm.NetApmData
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable
import org.json.JSONObject

class TmeABTestEntity {
    private var errcode = -1
    fun getErrcode(): Int {
        return errcode
    }

    fun setErrcode(errcode: Int) {
        this.errcode = errcode
    }

    /**
     * status has a setter but no getter here; toString is its only reader.
     */
    private var status = -1

    fun setStatus(status: Int) {
        this.status = status
    }

    private var data: JSONObject? = null

    fun getData(): JSONObject? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 153429117465106L)
            if (proxy.isSupported) return proxy.result as JSONObject?
        }
        return data
    }

    fun setData(data: JSONObject?) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(data, this, 153433412432403L)
            if (proxy.isSupported) return
        }
        this.data = data
    }

    private var errorInfo: NetApmData? = null

    fun getErrorInfo(): NetApmData? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 153437707399700L)
            if (proxy.isSupported) return proxy.result as NetApmData?
        }
        return errorInfo
    }

    fun setErrorInfo(errorInfo: NetApmData?) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(errorInfo, this, 153442002366997L)
            if (proxy.isSupported) return
        }
        this.errorInfo = errorInfo
    }

    private var exception: Exception? = null

    fun getException(): Exception? {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 153446297334294L)
            if (proxy.isSupported) return proxy.result as Exception?
        }
        return exception
    }

    fun setException(exception: Exception?) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(exception, this, 153450592301591L)
            if (proxy.isSupported) return
        }
        this.exception = exception
    }

    val isSuccess: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153454887269392L)
                if (proxy.isSupported) return proxy.result as Boolean
            }
            // An exception or errorInfo stored on the entity does not change this result; only
            // errcode == 0 counts.
            return errcode == 0
        }

    override fun toString(): String {
        // errorInfo and exception are left out; data prints through JSONObject.toString, or as
        // null.
        return "TmeABTestEntity(" + "errcode= " + errcode + " , status= " + status + " , data= " + data + " )"
    }

    /**
     * One test's id plus its parameter object, read from and written to JSON through the Codec
     * companion.
     */
    class AbTestParams : Serializable {
        /**
         * Starts as an empty string, which isEmpty treats the same as null.
         */
        private var testId: String? = ""
        private var mapParams: JSONObject? = null

        fun getTestId(): String? {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153459182236689L)
                if (proxy.isSupported) return proxy.result as String?
            }
            return testId
        }

        fun setTestId(testId: String?) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(testId, this, 153463477203986L)
                if (proxy.isSupported) return
            }
            this.testId = testId
        }

        fun getMapParams(): JSONObject? {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy0Arg(this, 153467772171283L)
                if (proxy.isSupported) return proxy.result as JSONObject?
            }
            return mapParams
        }

        fun setMapParams(mapParams: JSONObject?) {
            if (SwordSwitches.switches2 != null) {
                val proxy = SwordProxy.proxy1Arg(mapParams, this, 153472067138580L)
                if (proxy.isSupported) return
            }
            this.mapParams = mapParams
        }

        val isEmpty: Boolean
            get() {
                if (SwordSwitches.switches2 != null) {
                    val proxy = SwordProxy.proxy0Arg(this, 153476362105877L)
                    if (proxy.isSupported) return proxy.result as Boolean
                }
                // mapParams?.length() == 0 is false when mapParams is null. So testId "a" with
                // null mapParams is not empty, while testId "a" with {} is empty.
                return testId.isNullOrEmpty() || mapParams?.length() == 0
            }

        override fun toString(): String {
            // The unproxied toJson always returns a string, so the "null " branch is reached only
            // through a null proxy result.
            val json: String? = AbTestParams.Codec.toJson(this)
            return if (json != null) {
                json
            } else "null "
        }

        companion object Codec {
            fun fromJson(jsonObject: JSONObject): AbTestParams {
                if (SwordSwitches.switches2 != null) {
                    val proxy = SwordProxy.proxy1Arg(jsonObject, this, 153626685963792L)
                    if (proxy.isSupported) return proxy.result as AbTestParams
                }
                val abTestParams = AbTestParams()
                try {
                    // optString gives an empty string when testId is absent, and optJSONObject
                    // gives null when mapParams is missing or not an object. So a bare {} yields
                    // params whose isEmpty is true.
                    abTestParams.setTestId(jsonObject.optString("testId"))
                    abTestParams.setMapParams(jsonObject.optJSONObject("mapParams"))
                } catch (e: Exception) {
                    DebugLog.reportException(e)
                }
                return abTestParams
            }

            fun toJson(value: AbTestParams): String? {
                if (SwordSwitches.switches2 != null) {
                    val proxy = SwordProxy.proxy1Arg(value, this, 153630980931089L)
                    if (proxy.isSupported) return proxy.result as String?
                }
                val jSONObject = JSONObject()
                try {
                    // JSONObject.put with a null value removes the key, so a null testId or
                    // mapParams is left out of the output rather than written as null.
                    jSONObject.put("testId", value.getTestId())
                    jSONObject.put("mapParams", value.getMapParams())
                } catch (e: Exception) {
                    DebugLog.reportException(e)
                }
                // Any put failure is logged, and the partly filled object is still serialized.
                return jSONObject.toString()
            }
        }
    }
}
