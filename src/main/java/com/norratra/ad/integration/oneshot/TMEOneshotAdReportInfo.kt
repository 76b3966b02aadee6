/*
 * Gson-mapped report fields for a oneshot ad; every property is mutable and defaults to 0 or null,
 * so it can be built empty.
 */
package com.norratra.ad.integration.oneshot

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.Keep2

@Keep2
data class TMEOneshotAdReportInfo(
    @SerializedName("tme_oneshot_record_req_time")
    var recordReqTime: Int = 0,

    @SerializedName("tme_oneshot_action_cause")
    var actionCause: String? = null,

    @SerializedName("tme_oneshot_ad_ticket")
    var ticket: String? = null
)
