package com.norratra.ad.report

/**
 * The "context" section of the ad report: app, SDK and OS versions, device, brand and model,
 * carrier, network and time.
 */
data class ContextInfo(
    var appId: String? = null,
    var appVersion: String? = null,
    var sdkVersion: String? = null,
    var type: Int? = null,
    var osVersion: String? = null,
    var deviceId: String? = null,
    var brand: String? = null,
    var model: String? = null,
    var carrier: String? = null,
    var network: String? = null,
    var timestamp: Int? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
