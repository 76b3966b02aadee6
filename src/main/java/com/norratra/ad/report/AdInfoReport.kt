package com.norratra.ad.report

import com.norratra.ad.tmead.core.madmodel.PromptInfo

/**
 * The "adinfo" section of the ad report: the ad's key (signed with the report), ids, format,
 * source, texts, links and sizes, and the prompts (text and schema url) it showed.
 */
data class AdInfoReport(
    var adKey: String? = null,
    var adId: String? = null,
    var adPosId: String? = null,
    var adTraceId: String? = null,
    var adUnitId: String? = null,
    var adFormat: String? = null,
    var adSource: String? = null,
    var adName: String? = null,
    var adStatus: Int? = null,
    var adTag: String? = null,
    var adClass: Int? = null,
    var adCreative: String? = null,
    var adDesc: String? = null,
    var adDuration: Long? = null,
    var adType: Int? = null,
    var adLink: String? = null,
    var adRank: Int? = null,
    var adLandingUrl: String? = null,
    var adDeeplink: String? = null,
    var adAppPkg: String? = null,
    var adSlot: String? = null,
    var adAction: String? = null,
    var adCategory: String? = null,
    var adBrand: String? = null,
    var adSubtitle: String? = null,
    var adVersion: Int? = null,
    var adTagLabel: String? = null,
    var adImage: String? = null,
    var adVideo: String? = null,
    var adDurationSec: Int? = null,
    var adWidth: Int? = null,
    var prompts: List<PromptInfo>? = null
) : ReportBase() {
    /**
     * Always valid, since every field is optional.
     */
    override fun isValid(): Boolean {
        return true
    }
}
