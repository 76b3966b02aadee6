/*
 * Serializes an ad report's placement fields under snake_case JSON keys through Gson, and isValid
 * accepts every instance. bindReportInfo copies data from an AdReportInfo and always overwrites
 * the scene id with nfbActTxt.
 */
package com.norratra.ad.report

import com.google.gson.annotations.SerializedName

data class Placement(
    @SerializedName("app_id")
    val appId: Int? = null,
    @SerializedName("medium_id")
    val mediumId: String? = null,
    @SerializedName("placement_id")
    val placementId: Long? = null,
    @SerializedName("scene_id")
    var sceneId: String? = null,
    @SerializedName("dsp_platform")
    val dspPlatform: String? = null,
    @SerializedName("dsp_position_id")
    val dspPositionId: String? = null,
    @SerializedName("report_type")
    val reportType: Int = 0,
    @SerializedName("feeds_index")
    var feedIndex: Int? = null
) : ReportBase() {
    override fun isValid(): Boolean {
        return true
    }

    override fun bindReportInfo(adReportInfo: AdReportInfo) {
        // A feedIndex that is already set is kept; only a null one takes adInfo.feedExpPos.
        if (this.feedIndex == null) {
            this.feedIndex = adReportInfo.adInfo.feedExpPos
        }
        this.sceneId = adReportInfo.nfbActTxt
    }
}
