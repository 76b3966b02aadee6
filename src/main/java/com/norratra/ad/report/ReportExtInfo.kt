package com.norratra.ad.report

/**
 * The "ext_info" section of an event report that does not come from an ad (custom and simple
 * events): event time, page, module and element, the element's name and index, extra text and
 * the experiment ids. MADReportManager fills it; a field left null was not given.
 */
data class ReportExtInfo(
    var eventTime: Long? = null,
    var module: String? = null,
    var element: String? = null,
    var elementName: String? = null,
    var elementIndex: Int? = null,
    var fromPage: String? = null,
    var currentPage: String? = null,
    var extraInfo: String? = null,
    var expIds: List<*>? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
