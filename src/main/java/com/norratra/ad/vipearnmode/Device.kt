/*
 * Describes the device for Gson serialization; each default is evaluated at every construction
 * that omits its argument, reading versions from DeviceInfo2 and qimei values from AdSdkCore.
 */
package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.storage2.DeviceInfo2

/**
 * 设备信息
 */
data class Device(
    @SerializedName("os")
    val os: Int = 2,
    @SerializedName("osVer")
    val osVer: String = DeviceInfo2.getOsVersion(),
    @SerializedName("appVer")
    val appVer: String = DeviceInfo2.getAppVersion(),
    @SerializedName("sdkVer")
    val sdkVer: String = "2.41.2",
    @SerializedName("source")
    val source: Int = 1,
    @SerializedName("ip")
    val ip: String = run {
        /**
         * Omitting ip runs refresh() as a side effect, but the stored ip is always the literal
         * below.
         */
        DeviceInfo2.refresh()
        "0.0.0.0"
    },
    @SerializedName("qimei")
    val qimei: String = AdSdkCore.getQimei(),
    @SerializedName("qimeiVer")
    val qimeiVer: String = AdSdkCore.getQimeiVersion()
) {

}
