/*
 * Carries domain settings read by Gson: primary and standby domains for several channels, request
 * paths, and values for handling domain failures. Every parameter has a default, so Kotlin
 * generates a no-argument constructor and keys missing from the JSON keep these defaults. An
 * explicit JSON null still overrides a default, which is why every field is nullable.
 */
package com.norratra.ad.base.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Worked defaults: domainFailCountBackTime is 30 * 60 = 1800 seconds and domainDetectTime is 3 *
 * 60 = 180; domainSwitch starts at 1 and domainFailCount at 3.
 */
@Keep
data class DomainConfig(
    @SerializedName("domainSwitch")
    val domainSwitch: Int? = 1,
    @SerializedName("maDomain")
    val maDomain: String? = null,
    @SerializedName("maDomainStandby")
    val maDomainStandby: String? = null,
    @SerializedName("domainFailCount")
    val domainFailCount: Int? = 3,
    @SerializedName("domainFailCountBackTime")
    val domainFailCountBackTime: Int? = 30 * 60,//单位秒
    @SerializedName("domainDetectTime")
    val domainDetectTime: Int? = 3 * 60,              //备用域名探测时间
    /**
     * AMS渠道侧域名
     */
    @SerializedName("amsDomain")
    val amsDomain: String? = null,
    /**
     * TME渠道侧域名
     */
    @SerializedName("tmeDomain")
    val tmeDomain: String? = null,
    /**
     * TME渠道侧备用域名
     */
    @SerializedName("tmeDomainStandby")
    val tmeDomainStandby: String? = null,
    /**
     * TME渠道测试域名
     */
    @SerializedName("tmeDomainTest")
    val tmeDomainTest: String? = null,
    @SerializedName("maPathGetAd")
    val maPathGetAd: String? = null,
    @SerializedName("maPathGetPbAd")
    val maPathGetPbAd: String? = null,
    @SerializedName("maPathGetPbCompressAd")
    val maPathGetPbCompressAd: String? = null,
    @SerializedName("maPathReportPb")
    val maPathReportPb: String? = null,
    @SerializedName("maPathReportBatchPb")
    val maPathReportBatchPb: String? = null
)
