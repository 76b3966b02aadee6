package com.norratra.ad.report

/**
 * The "device" section of the ad report: device ids, maker and model, OS, carrier and network,
 * screen, locale and hardware figures.
 */
data class DeviceInfo(
    var deviceId: String? = null,
    var imei: String? = null,
    var androidId: String? = null,
    var oaid: String? = null,
    var deviceName: String? = null,
    var manufacturer: String? = null,
    var model: String? = null,
    var osVersionName: String? = null,
    var sdkVersion: String? = null,
    var osName: String? = null,
    var carrier: String? = null,
    var network: String? = null,
    var resolution: String? = null,
    var language: String? = null,
    var timezone: String? = null,
    var region: String? = null,
    var country: String? = null,
    var screenWidth: Int? = null,
    var screenHeight: Int? = null,
    var dpi: Int? = null,
    var ramMb: Int? = null,
    var cpuCores: Int? = null,
    var romMb: Int? = null,
    var buildId: String? = null,
    var kernel: String? = null,
    var board: String? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
