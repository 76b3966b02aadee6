package com.norratra.ad.report

/**
 * The "interactive" section of the ad report. toProto takes the interactive type and name from
 * the bound AdReportInfo, so the section itself carries no field.
 */
class InteractiveInfo : ReportBase() {
    /**
     * Always valid, since there is nothing to check.
     */
    override fun isValid(): Boolean {
        return true
    }
}
