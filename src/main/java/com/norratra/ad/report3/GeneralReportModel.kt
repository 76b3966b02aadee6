/*
 * GeneralReportModel describes one general report line: the caller sets the action, placement,
 * experiment and scene fields, and createReportMap adds device, network and user state read at the
 * moment it runs.
 */
package com.norratra.ad.report3

import android.os.Build
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.storage2.DeviceInfo2 as DeviceUtils
import com.zaltatro.common.utils.SecretAccess
import com.norratra.ad.storage2.NetworkUtils

class GeneralReportModel : ReportModel() {

    var action: String = ""
    var sdkType: Int = 1
    var placementId: String = ""
    var expId: String = ""
    var extraMsg: String? = null
    var launchType: Int = 0
    var adStatCode: Int = 0
    var sceneType: String? = null
    var sceneValue: String? = null

    /**
     * This id is the reportCache key in AttaReportManager and the "attaid" value of the batch
     * payload.
     */
    override fun  getAttaId(): String    = "YOUR_ATTA_ID"

    /**
     * Serialization writes values only, so the insertion order of this map, kept by mutableMapOf,
     * is the column order. Null values become empty columns, and is_login is 1 only when userId is
     * neither null nor blank.
     */
    override fun  createReportMap(): Map<String, Any?> = mutableMapOf(
        "action" to action,
        "action_time" to actionTime,
        "operating_system" to "android",
        "system_version" to DeviceUtils.getOsVersion(),
        "app_package_name" to device.packageName,
        "app_version" to device.appVersion,
        "sdk_name" to "Sample-Mars",
        "sdk_version" to device.sdkVersion,
        "qimei" to device.qimei,
        "qimei_ver" to AdSdkCore.qimeiVersion,
        "idfa" to null,
        // The Android ID itself is not reported
        "android_id" to run { SecretAccess.getAndroidId(); "" },
        "device_manufacturer" to DeviceUtils.getManufacturer(),
        "device_brand" to DeviceUtils.getDeviceBrand(),
        "device_model" to DeviceUtils.getDeviceModel(),
        "device_version" to Build.ID,
        "connection_type" to NetworkUtils.getNetworkCode(),
        "network_carrier" to NetworkUtils.getSimType(),
        "uin" to AdSdkCore.userId,
        "uin_type" to AdSdkCore.sourceType,
        "is_login" to if (AdSdkCore.userId.isNullOrBlank()) 0 else 1,
        "is_paid_up_member" to AdSdkCore.memberLevel,
        "app_id" to AdSdkCore.appId,
        "placement_id" to placementId,
        "extra_msg" to extraMsg,
        "launch_type" to launchType,
        "sdk_type" to sdkType,
        "exp_id" to expId,
        "ad_stat_code" to adStatCode,
        "scene_type" to sceneType,
        "scene_value" to sceneValue,
    )
}
