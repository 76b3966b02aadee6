/*
 * Builds an immutable set of reward video show-time values. The caller chains Builder setters in
 * any order, then calls build, and the constructor reads each Builder field once into a read-only
 * property.
 */
package com.norratra.ad.integration.params

import com.norratra.ad.annotation.Keep2
import org.json.JSONObject

/**
 * Show-time parameters of one reward video: the custom flow and extra reward info, the reward
 * pass values and the report pass-through map. Fields the caller never set stay null.
 */
@Keep2
class RewardVideoAdParams private constructor(builder: Builder) {
    /**
     * Each value is read from the Builder only at construction, so later Builder calls leave this
     * object unchanged. The JSONObject and HashMap are shared by reference, not copied.
     */
    val customFlowInfo: JSONObject? = builder.customFlowInfo
    val customExtraInfo: String? = builder.customExtraInfo
    val rewardPass: String? = builder.rewardPass
    val rewardPassExt: String? = builder.rewardPassExt
    val reportPassThroughMap: HashMap<String, Any>? = builder.reportPassThroughMap

    /**
     * Prints every field, including the whole JSON object and map, and shows each unset field as
     * null.
     */
    override fun toString(): String {
        return "RewardVideoAdParams(customFlowInfo=$customFlowInfo, customExtraInfo=$customExtraInfo, " +
            "rewardPass=$rewardPass, rewardPassExt=$rewardPassExt, reportPassThroughMap=$reportPassThroughMap)"
    }

    /**
     * Each setter returns this Builder through apply, so calls chain. Setting a field twice keeps
     * the last value, and passing null clears it.
     */
    class Builder {
        internal var customFlowInfo: JSONObject? = null
        internal var customExtraInfo: String? = null
        internal var rewardPass: String? = null
        internal var rewardPassExt: String? = null
        internal var reportPassThroughMap: HashMap<String, Any>? = null

        fun customFlowInfo(info: JSONObject?) = apply { customFlowInfo = info }

        fun customExtraInfo(info: String?) = apply { customExtraInfo = info }

        fun rewardPass(pass: String?) = apply { rewardPass = pass }

        fun rewardPassExt(passExt: String?) = apply { rewardPassExt = passExt }

        fun setReportPassThroughMap(reportExtra: HashMap<String, Any>?) = apply { reportPassThroughMap = reportExtra }

        /**
         * May be called more than once; each result holds the Builder's values at that moment.
         */
        fun build(): RewardVideoAdParams = RewardVideoAdParams(this)
    }

    /**
     * JvmStatic makes newBuilder callable from Java as RewardVideoAdParams.newBuilder() as well as
     * through Companion.
     */
    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
