/*
 * ReportModel turns a subclass's field map into one pipe-separated line: subclasses supply the
 * atta id and the map, AttaReportManager sets actionTime, and getReportString serializes.
 */
package com.norratra.ad.report3

import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv.isCoreDebug
import com.norratra.ad.storage2.DeviceInfo2 as DeviceUtils

abstract class ReportModel {

    var actionTime: Long? = null

    fun  setActionTime(loc: Long)   {
        actionTime = loc
    }

    abstract fun  getAttaId(): String
    /**
     * Computed on first access and then cached for this instance.
     */
    val device by lazy { DeviceInfo2() }

    abstract fun  createReportMap(): Map<String, Any?>

    /**
     * Any exception from createReportMap or serialize yields null, which the sender treats as a
     * report to drop.
     */
    fun  getReportString(): String?                        = runCatching { serialize(createReportMap()) }.getOrNull()

    companion object {
        // Keys are ignored; values are joined with "|", a "|" inside a value becomes "--" and null
        // becomes empty. Example: a=x|y, b=null, c=3 gives "x--y||3". dropLast removes the
        // trailing separator; an empty map gives "".
        fun  serialize(map: Map<String, Any?>): String                        = StringBuilder()
            .apply {
                map.forEach { (_, v) ->
                    val res = runCatching {
                        v?.toString()?.replace("|", "--")
                    }.getOrDefault(v)
                    append(res ?: "")
                    append("|")
                }
            }.toString().dropLast(1)
    }

    /**
     * All fields are read once, when the instance is created.
     */
    class DeviceInfo2 {
        val platform = "2"
        val packageName: String
        val appVersion: String
        val sdkVersion: String
        val deviceModel: String
        val qimei: String
        val systemInfo: String
        val debugFlag: String

        init {
            packageName = DeviceUtils.getPackageName()
            appVersion = DeviceUtils.getAppVersion()
            sdkVersion = "2.41.2"
            deviceModel = DeviceUtils.getDeviceModel()
            qimei = AdSdkCore.getQimei()
            systemInfo = DeviceUtils.getSystemInfo()
            debugFlag = if (isCoreDebug()) "1" else "0"
        }
    }
}
