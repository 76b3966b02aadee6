/*
 * Builds https URLs for ad fetching and reporting from the ApiHosts host plus a path, and joins
 * other paths onto an environment-specific base. A path taken from TMEConfig.domainConfig is used
 * when it is present and non-empty; a null config or an empty value falls back to a built-in path.
 */
package com.norratra.ad.url

import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.domain.ApiHosts
import com.norratra.ad.log3.CoreLog

internal object UrlBuilder {

    @JvmStatic
    fun buildAdUrl(isBatch: Boolean, isPb: Boolean): String {
        CoreLog.debug("config", "platform: sample url = gateway.example/maproxy/getAd ")
        return StringBuilder("https://").apply {
            append(ApiHosts.host(ApiHosts.ApiType.TMEAD))
            // Batch requests use the compressed protobuf path when isPb is true and the plain
            // protobuf path otherwise; single requests use the getAd path.
            if (isBatch) {
                if (isPb) {
                    val compressPbPath: String = TMEConfig.domainConfig?.maPathGetPbCompressAd ?: ""
                    append(if (compressPbPath.isNotEmpty()) "/$compressPbPath" else "/maproxy/getPbCompressAd")
                } else {
                    val pbPath = TMEConfig.domainConfig?.maPathGetPbAd ?: ""
                    append(if (pbPath.isNotEmpty()) "/$pbPath" else "/maproxy/getPbAd")
                }
            } else {
                val getPath = TMEConfig.domainConfig?.maPathGetAd ?: ""
                append(if (getPath.isNotEmpty()) "/$getPath" else "/maproxy/getAd")
            }
        }.toString()
    }

    @JvmStatic
    @JvmOverloads
    fun buildReportUrl(isBatch: Boolean = false, isPbCompress: Boolean = false): String {
        return StringBuilder("https://").apply {
            append(ApiHosts.host(ApiHosts.ApiType.TMEAD))
            if (isBatch) {
                // maReportByPB selects the protobuf report endpoints; with it off, fixed paths are
                // used that no config value can override.
                if (TMEConfig.maReportByPB) {
                    val actionPbPath = TMEConfig.domainConfig?.maPathReportBatchPb ?: ""
                    append(if (actionPbPath.isNotEmpty()) "/$actionPbPath" else "/mareportbatch/reportBatchPb")
                } else {
                    append("/mareportbatch/reportBatch")
                }
            } else {
                if (TMEConfig.maReportByPB) {
                    // 在这个条件下不要走上报pb的通道了，走mareportbatch/actionPb
                    if (isPbCompress) {
                        append("/mareportbatch/actionPb")
                    } else {
                        val actionPbPath = TMEConfig.domainConfig?.maPathReportPb ?: ""
                        append(if (actionPbPath.isNotEmpty()) "/$actionPbPath" else "/mareportbatch/reportPb")
                    }
                } else {
                    append("/mareport/action")
                }
            }
        }.toString()
    }

    @JvmStatic
    fun buildUrl(path: String): String {
        val baseUrl: String
        baseUrl = when (AdSdkCore.envMode) {
            EnvMode.PRODUCTION -> {
                val domain = TMEConfig.domainConfig?.tmeDomain
                if (domain.isNullOrEmpty()) "https://platform.example/" else "https://$domain/"

            }
            // TEST环境使用测试环境
            EnvMode.TEST ->{
                val domain = TMEConfig.domainConfig?.tmeDomainTest
                if (domain.isNullOrEmpty()) "https://platform-test.example/" else "https://$domain/"
            }
        }
        return baseUrl + path
    }
}
