package com.norratra.ad.report

/**
 * The third-party app an event report is about (an app task's app): its name and package.
 */
data class ThirdAppInfo(
    val appName: String? = null,
    val packageName: String? = null
)
