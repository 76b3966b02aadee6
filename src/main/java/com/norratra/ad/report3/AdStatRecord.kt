package com.norratra.ad.report3

import com.norratra.ad.core.AdSdkCore

/**
 * One ad request statistic row: a request for a position that stopped before going out, with the
 * error code saying why (-101 no or disabled config, -102 too frequent).
 */
class AdStatRecord : ReportModel() {

    var userId: String? = null
    var errorCode: String? = null
    var posId: String? = null

    override fun getAttaId(): String = ATTA_ID

    /**
     * The column order is the row layout: serialize drops the keys.
     */
    override fun createReportMap(): Map<String, Any?> = linkedMapOf(
        *deviceColumns(),
        "debug" to device.debugFlag,
        "app_id" to AdSdkCore.appId,
        "uin" to (userId ?: AdSdkCore.userId),
        "pos_id" to posId,
        "error_code" to errorCode
    )

    companion object {
        const val ATTA_ID = "ad_stat"
    }
}
