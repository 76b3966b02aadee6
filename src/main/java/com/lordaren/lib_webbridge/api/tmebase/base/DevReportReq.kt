package com.lordaren.lib_webbridge.api.tmebase.base

/** The page's dev report request (tmebase ReportApi devReport), naming the page instance it comes from. */
class DevReportReq {
    var instanceId: String? = null
}
