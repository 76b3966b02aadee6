package com.norratra.ad.report

/**
 * The "common" section of the ad report: app, time, platform, network, SDK, device and OS,
 * channel and scene, plus the sign and nonce. bindReportInfo in MADReportObj computes the sign
 * after every section is bound; flags and extraInfo are cleared for every action but click.
 */
data class CommonInfo(
    var appId: String? = null,
    var timestamp: Long? = null,
    var platform: Int? = null,
    var netType: Int? = null,
    var sdkType: Int? = null,
    var userAgent: String? = null,
    var deviceBrand: String? = null,
    var deviceModel: String? = null,
    var osType: Int? = null,
    var osVersion: String? = null,
    var appVersion: String? = null,
    var channel: String? = null,
    var sceneName: String? = null,
    var sign: String? = null,
    var nonce: String = "",
    var flags: Int = 0,
    var extraInfo: String? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
