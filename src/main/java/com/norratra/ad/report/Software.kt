/*
 * Describes the OS, host app and SDK for an ad report, taking every value from constructor
 * defaults that are computed when the instance is built. bindReportInfo ignores the event, so the
 * same values go out with every report unless a caller passes others. equals and hashCode compare
 * all seven fields.
 */
package com.norratra.ad.report

import com.google.gson.annotations.SerializedName
import com.norratra.ad.storage2.DeviceInfo2

/**
 * 上报系统信息
 *
 * @property operatingSystem String?
 * @property systemVersion String?
 * @property appPackageName String?
 * @property appVersion String?
 * @property sdkName String?
 * @property sdkVersion String?
 * @property reportType Int
 */
class Software(
    /** 操作系统名称  */
    @SerializedName("operating_system") val operatingSystem: String? = "Android",
    /** 操作系统版本  */
    @SerializedName("system_version") val systemVersion: String? = "${DeviceInfo2.getOsVersion()}",
    /** 应用包名  */
    @SerializedName("app_package_name") val appPackageName: String? = DeviceInfo2.getPackageName(),
    /** 应用版本号(版本号.构建号)  */
    @SerializedName("app_version") val appVersion: String? = "${DeviceInfo2.getAppVersionName()}.${DeviceInfo2.getAppVersionCode()}",
    /** 集成的 SDK 名字  */
    @SerializedName("sdk_name") val sdkName: String? = "TME-Mars",
    /** 集成的 SDK 版本号  */
    @SerializedName("sdk_version") val sdkVersion: String? = "2.41.2",
    /** 上报类型 */
    @SerializedName("report_type") val reportType: Int = 0
) : ReportBase() {

    /**
     * Always true; no field is checked.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * Nothing here reads adReportInfo, so binding keeps the constructor values.
     */
    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // nothing
    }

    /**
     * Lists the fields in constructor order. appVersion was already joined at construction as
     * name, dot, code, so a version name 3.1 with code 42 prints as appVersion=3.1.42.
     */
    override fun toString(): String {
        return "Software(operatingSystem=$operatingSystem, systemVersion=$systemVersion, appPackageName=$appPackageName," +
                " appVersion=$appVersion, sdkName=$sdkName, sdkVersion=$sdkVersion, reportType=$reportType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Software) return false

        if (operatingSystem != other.operatingSystem) return false
        if (systemVersion != other.systemVersion) return false
        if (appPackageName != other.appPackageName) return false
        if (appVersion != other.appVersion) return false
        if (sdkName != other.sdkName) return false
        if (sdkVersion != other.sdkVersion) return false
        if (reportType != other.reportType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (operatingSystem?.hashCode() ?: 0)
        result = 31 * result + (systemVersion?.hashCode() ?: 0)
        result = 31 * result + (appPackageName?.hashCode() ?: 0)
        result = 31 * result + (appVersion?.hashCode() ?: 0)
        result = 31 * result + (sdkName?.hashCode() ?: 0)
        result = 31 * result + (sdkVersion?.hashCode() ?: 0)
        // reportType is a non-null Int, so it needs no null fallback. With every other field null,
        // the result equals reportType's hash, which is 0 for the default.
        result = 31 * result + reportType.hashCode()
        return result
    }
}
