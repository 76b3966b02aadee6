/*
 * Collects timing, byte-count, error and image-load metrics for one reported action and turns them
 * into an ordered report map. Callers build an instance with the action name, then chain setters,
 * each of which stores its value as given, null included, and returns the same object.
 * createReportMap first resolves the network connection type from NetworkUtils.connType, which may
 * still be pending. It then emits shared device and app fields followed by every metric field.
 * Unset metrics appear as null values rather than being left out.
 */
package com.norratra.ad.base.performance

import com.norratra.ad.annotation.Keep2 as Keep
import com.norratra.ad.network.ConnType
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.report3.ReportModel
import com.norratra.ad.storage2.DeviceInfo2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.thread.TaskExecutor

/**
 * 性能监控数据模型
 */
@Keep
class PerformanceInfo(private val action: String) : ReportModel() {
    /**
     * 具体事件
     */
    private var subAction: String? = null

    /**
     * 请求方式，GET/POST
     */
    private var httpMethod: String? = null

    /**
     * 消耗总时间
     */
    private var costTime: Long? = null

    /**
     * 消耗时间
     */
    private var iCostTime: Long? = null

    /**
     * dns时间
     */
    private var dnsTime: Long? = null

    /**
     * 建连时间
     */
    private var connTime: Long? = null

    /**
     * 传输结束时间
     */
    private var completeTime: Long? = null

    /**
     * 上行字节数
     */
    private var uploadBytes: Long? = null

    /**
     * 下行字节数
     */
    private var downBytes: Long? = null

    /**
     * 错误码
     */
    private var errorCode: Int? = null

    /**
     * http error code
     */
    private var httpCode: Int? = null

    /**
     * 请求链接
     */
    private var resLink: String? = null

    /**
     * 错误信息
     */
    private var errorMsg: String? = null

    /**
     * 执行结果码
     */
    private var result: Int? = null

    /**
     * 图片加载类型
     */
    private var imgLoadType: String? = null

    /**
     * 图片链接
     */
    private var imgUrl: String? = null

    /**
     * 广告位ID
     */
    private var posId: String? = null

    /**
     * 图片顺序
     */
    private var imgType: Long? = null

    /**
     * 图片来源
     */
    private var imgSource: Long? = null

    /**
     * 链接
     */
    private var url: String? = null

    /**
     * 是否裁切
     */
    private var imgCrop: Long? = null

    /**
     * 物料类型
     */
    private var resourceType: Long? = null

    /**
     * 图片位置顺序
     */
    private var imgPos: Long? = null
    /**
     * Stored by setZeroRtt and reported under the key "is0rtt".
     */
    private var is0rtt: Long? = null
    /**
     * Stored by setConnReuse and reported under the key "isConnResuse".
     */
    private var isConnResuse: Long? = null
    private var remoteIp: String? = null
    private var ticket: String? = null
    /**
     * Written by setExperimentIdss and read back by getExperimentIds, and also reported under
     * "experimentIds".
     */
    private var experimentIds: String? = null

    companion object {
        /**
         * Holds the same literal that getAttaId returns.
         */
        const val ATTA_ID = "YOUR_ATTA_ID"
    }

    fun getCostTime(): Long? {
        return costTime
    }

    fun getICostTime(): Long? {
        return iCostTime
    }

    fun getExperimentIds(): String? {
        return experimentIds
    }

    fun getUrl(): String? {
        return url
    }

    /**
     * Like every setter here, it overwrites the field even with null and returns this, so calls
     * chain, e.g. PerformanceInfo(a).setCostTime(120).setHttpCode(200).
     */
    fun setCompleteTime(completeTime: Long?): PerformanceInfo {
        this.completeTime = completeTime
        return this
    }

    fun setConnReuse(connReuse: Long?): PerformanceInfo {
        this.isConnResuse = connReuse
        return this
    }

    fun setConnTime(connTime: Long?): PerformanceInfo {
        this.connTime = connTime
        return this
    }

    fun setCostTime(costTime: Long?): PerformanceInfo {
        this.costTime = costTime
        return this
    }

    fun setDnsTime(dnsTime: Long?): PerformanceInfo {
        this.dnsTime = dnsTime
        return this
    }

    fun setDownBytes(downBytes: Long?): PerformanceInfo {
        this.downBytes = downBytes
        return this
    }

    fun setErrorCode(errorCode: Int?): PerformanceInfo {
        this.errorCode = errorCode
        return this
    }

    fun setErrorMsg(errorMsg: String?): PerformanceInfo {
        this.errorMsg = errorMsg
        return this
    }

    fun setExperimentIdss(experimentIds: String?): PerformanceInfo {
        this.experimentIds = experimentIds
        return this
    }

    fun setHttpCode(httpCode: Int?): PerformanceInfo {
        this.httpCode = httpCode
        return this
    }

    fun setHttpMethod(httpMethod: String?): PerformanceInfo {
        this.httpMethod = httpMethod
        return this
    }

    /**
     * Writes iCostTime, not costTime, even though the parameter is named costTime. The two are
     * reported under separate keys.
     */
    fun setICostTime(costTime: Long?): PerformanceInfo {
        this.iCostTime = costTime
        return this
    }

    fun setImgCrop(imgCrop: Long?): PerformanceInfo {
        this.imgCrop = imgCrop
        return this
    }

    fun setImgLoadType(imgLoadType: String?): PerformanceInfo {
        this.imgLoadType = imgLoadType
        return this
    }

    fun setImgPos(imgPos: Long?): PerformanceInfo {
        this.imgPos = imgPos
        return this
    }

    fun setImgSource(imgSource: Long?): PerformanceInfo {
        this.imgSource = imgSource
        return this
    }

    fun setImgType(imgType: Long?): PerformanceInfo {
        this.imgType = imgType
        return this
    }

    fun setImgUrl(imgUrl: String?): PerformanceInfo {
        this.imgUrl = imgUrl
        return this
    }

    fun setPosId(posId: String?): PerformanceInfo {
        this.posId = posId
        return this
    }

    fun setRemoteIp(remoteIp: String?): PerformanceInfo {
        this.remoteIp = remoteIp
        return this
    }

    fun setResLink(resLink: String?): PerformanceInfo {
        this.resLink = resLink
        return this
    }

    fun setResourceType(resourceType: Long?): PerformanceInfo {
        this.resourceType = resourceType
        return this
    }

    fun setResult(result: Int?): PerformanceInfo {
        this.result = result
        return this
    }

    fun setSubAction(subAction: String?): PerformanceInfo {
        this.subAction = subAction
        return this
    }

    fun setTicket(ticket: String?): PerformanceInfo {
        this.ticket = ticket
        return this
    }

    fun setUploadBytes(uploadBytes: Long?): PerformanceInfo {
        this.uploadBytes = uploadBytes
        return this
    }

    fun setUrl(url: String?): PerformanceInfo {
        this.url = url
        return this
    }

    fun setZeroRtt(is0rtt: Long?): PerformanceInfo {
        this.is0rtt = is0rtt
        return this
    }

    /**
     * Returns the literal directly instead of reading ATTA_ID. Both currently hold the same text.
     */
    override fun getAttaId(): String {
            return "YOUR_ATTA_ID"
        }

    /**
     * Builds a label from the action and sub-action. An unset subAction prints as null, e.g.
     * "action:load, subAction:null".
     */
    fun getActionInfo(): String {
        return "action:$action, subAction:$subAction"
    }

    /**
     * Resolves the connection type before building the map. A LinkedHashMap keeps keys in
     * insertion order, so the report fields come out in the order listed below.
     */
    override fun createReportMap(): LinkedHashMap<String, Any?> {
        // 主线程上不等待异步结果，直接使用默认网络类型
        val connTypeField = NetworkUtils.connType
        var cached = connTypeField.value
        // A null cached value means the connection type has not been resolved yet.
        if (cached == null) {
            // On the main thread the code does not wait on the future. It flags that the default
            // was used and takes defaultValue without writing it back into value, so a later
            // background call can still resolve the real type.
            if (TaskExecutor.isMainThread()) {
                connTypeField.readOnMainThread = true
                cached = connTypeField.defaultValue
            } else {
                // Off the main thread it blocks until the future completes. A null result or any
                // Throwable falls back to defaultValue, and the outcome is stored so later calls
                // skip the wait.
                connTypeField.value = try {
                    connTypeField.future.get() ?: connTypeField.defaultValue
                } catch (e: Throwable) {
                    connTypeField.defaultValue
                }
                cached = connTypeField.value!!
            }
        }
        // The cast throws ClassCastException if the stored object is not a ConnType.
        val connType = cached as ConnType
        // 将网络类型映射为上报用的连接类型值
        val conn = when (connType.ordinal) {
            0 -> 2
            1 -> 7
            2 -> 6
            3 -> 5
            4 -> 4
            else -> 0
        }
        // The "_client_ip_" entry uses its own key as its value. actionTime and device are not
        // declared in this class. "env" is "1" only when AdSdkCore.isTestEnv() is true.
        return linkedMapOf(
            Pair("_client_ip_", "_client_ip_"),
            Pair("action", action),
            Pair("actionTime", actionTime),
            Pair("os", 2),
            Pair("appName", device.packageName),
            Pair("appVer", device.appVersion),
            Pair("sdkVer", device.sdkVersion),
            Pair("device", device.deviceModel),
            Pair("conn", conn),
            Pair("deviceId", com.norratra.ad.storage2.DeviceInfo2.deviceId),
            Pair("env", if (AdSdkCore.isTestEnv()) "1" else "0"),
            Pair("resLink", resLink),
            Pair("costTime", costTime),
            Pair("uploadBytes", uploadBytes),
            Pair("downBytes", downBytes),
            Pair("httpCode", httpCode),
            Pair("errorCode", errorCode),
            Pair("subAction", subAction),
            Pair("httpMethod", httpMethod),
            Pair("errorMsg", errorMsg),
            Pair("result", result),
            Pair("imgLoadType", imgLoadType),
            Pair("posId", posId),
            Pair("imgType", imgType),
            Pair("imgSource", imgSource),
            Pair("imgUrl", imgUrl),
            Pair("url", url),
            Pair("imgPos", imgPos),
            Pair("imgCrop", imgCrop),
            Pair("resourceType", resourceType),
            Pair("iCostTime", iCostTime),
            Pair("dnsTime", dnsTime),
            Pair("connTime", connTime),
            Pair("completeTime", completeTime),
            Pair("is0rtt", is0rtt),
            Pair("isConnResuse", isConnResuse),
            Pair("remoteIp", remoteIp),
            Pair("ticket", ticket),
            Pair("experimentIds", experimentIds)
        )
    }
}
