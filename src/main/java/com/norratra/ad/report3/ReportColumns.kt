package com.norratra.ad.report3

/**
 * The leading columns every ad report row shares, in row order: when it happened and which
 * device/app/sdk sent it. Rows spread them into their own ordered map.
 */
internal fun ReportModel.deviceColumns(): Array<Pair<String, Any?>> = arrayOf(
    "action_time" to actionTime,
    "platform" to device.platform,
    "app_package_name" to device.packageName,
    "app_version" to device.appVersion,
    "sdk_version" to device.sdkVersion,
    "device_model" to device.deviceModel,
    "qimei" to device.qimei
)
