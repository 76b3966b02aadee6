/*
 * Builds one ad event row. Callers set the columns they know, copy a row for later events of the
 * same request, and createReportMap lays out the columns in a fixed order, with the shared device
 * columns spread in after category. The fallbacks for a null userId or memberLevel read AdSdkCore
 * when the map is built, not when the field is set.
 */
package com.norratra.ad.report3

import com.norratra.ad.core.AdSdkCore

/**
 * One ad sdk event row (request, config, splash, domain, play ...): [action] names it, the other
 * columns are filled by the reporting code as far as it knows them; an unset column is empty.
 */
class ReportEvent(var action: String) : ReportModel() {

    var subAction: String? = null
    var category: String? = null
    var posId: String? = null
    /**
     * When null, the row's uin column takes AdSdkCore.userId.
     */
    var userId: String? = null
    /**
     * A Long, while AdSdkCore.memberLevel is converted with toLong only when this is null.
     */
    var memberLevel: Long? = null
    var code: String? = null
    var value: String? = null
    var reason: String? = null
    var status: String? = null
    var source: String? = null
    var type: String? = null
    var subType: String? = null
    var cl: String? = null
    var adSource: String? = null
    var adPos: String? = null
    var respSeq: String? = null
    var reqSeq: String? = null
    var traceId: String? = null
    var encodeType: String? = null
    var reqProtocol: Long? = null
    /**
     * These flags are nullable so that a flag that was never set can be told apart from false.
     */
    var isWarm: Boolean? = null
    var hotStart: Boolean? = null
    var flag: Boolean? = null
    var costTime: Long? = null
    var cost: Long? = null
    var duration: Long? = null
    var startTime: String? = null
    var count: Long? = null
    var times: Long? = null
    var config: String? = null
    var ext: String? = null
    var configReadOpt: String? = null
    var extra: String? = null
    var extraValue: Long? = null
    var extraText: String? = null

    /**
     * A new row with the same columns, for a follow-up event of the same request.
     */
    fun copy(): ReportEvent = ReportEvent(action).also {
        // Copies every column by hand, so a column added to the class but not added here is lost
        // in the copy. Values held by ReportModel, such as actionTime and device, are not copied.
        it.subAction = subAction
        it.category = category
        it.posId = posId
        it.userId = userId
        it.memberLevel = memberLevel
        it.code = code
        it.value = value
        it.reason = reason
        it.status = status
        it.source = source
        it.type = type
        it.subType = subType
        it.cl = cl
        it.adSource = adSource
        it.adPos = adPos
        it.respSeq = respSeq
        it.reqSeq = reqSeq
        it.traceId = traceId
        it.encodeType = encodeType
        it.reqProtocol = reqProtocol
        it.isWarm = isWarm
        it.hotStart = hotStart
        it.flag = flag
        it.costTime = costTime
        it.cost = cost
        it.duration = duration
        it.startTime = startTime
        it.count = count
        it.times = times
        it.config = config
        it.ext = ext
        it.configReadOpt = configReadOpt
        it.extra = extra
        it.extraValue = extraValue
        it.extraText = extraText
    }

    /**
     * Every event row shares the ad_event id, while AdStatRecord rows use ad_stat.
     */
    override fun getAttaId(): String = ATTA_ID

    /**
     * The column order is the row layout: serialize drops the keys.
     */
    override fun createReportMap(): Map<String, Any?> = linkedMapOf(
        "action" to action,
        "sub_action" to subAction,
        "category" to category,
        *deviceColumns(),
        "system_info" to device.systemInfo,
        "debug" to device.debugFlag,
        "app_id" to AdSdkCore.appId,
        "uin" to (userId ?: AdSdkCore.userId),
        "member_level" to (memberLevel ?: AdSdkCore.memberLevel.toLong()),
        "pos_id" to posId,
        "code" to code,
        "value" to value,
        "reason" to reason,
        "status" to status,
        "source" to source,
        "type" to type,
        "sub_type" to subType,
        "cl" to cl,
        "ad_source" to adSource,
        "ad_pos" to adPos,
        "resp_seq" to respSeq,
        "req_seq" to reqSeq,
        "trace_id" to traceId,
        "encode_type" to encodeType,
        "req_protocol" to reqProtocol,
        "is_warm" to isWarm,
        "hot_start" to hotStart,
        "flag" to flag,
        "cost_time" to costTime,
        "cost" to cost,
        "duration" to duration,
        "start_time" to startTime,
        "count" to count,
        "times" to times,
        "config" to config,
        "ext" to ext,
        "config_read_opt" to configReadOpt,
        "extra" to extra,
        "extra_value" to extraValue,
        "extra_text" to extraText
    )

    /**
     * Shows only four columns. createReportMap gives the full row.
     */
    override fun toString(): String = "ReportEvent(action=$action, subAction=$subAction, posId=$posId, code=$code)"

    companion object {
        /**
         * The id that getAttaId returns for every ReportEvent.
         */
        const val ATTA_ID = "ad_event"
    }
}
