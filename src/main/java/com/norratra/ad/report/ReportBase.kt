package com.norratra.ad.report

import com.norratra.ad.storage2.JsonUtils2

/**
 * One section of an ad report (placement, software, user, action ...). MADReportObj binds every
 * section to the same AdReportInfo, then serialises each one under its own key.
 */
abstract class ReportBase {

    /**
     * An invalid section is only logged by MADReportObj.appendToJsonObj; it is still appended.
     */
    abstract fun isValid(): Boolean

    /**
     * Takes this section's values from the report input. A section that needs nothing from it
     * keeps this empty default.
     */
    open fun bindReportInfo(adReportInfo: AdReportInfo) {}

    /**
     * The section as JSON text, written by Gson under the fields' serialized names. A failure gives
     * "".
     */
    open fun toJsonString(): String {
        return JsonUtils2.toJson6(this)
    }
}
