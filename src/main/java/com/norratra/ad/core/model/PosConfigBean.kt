package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.Keep2

/**
 * One ad position's config, one element of [PosConfigResponse.config].
 * Absent keys keep the defaults below; unknown keys land nowhere, extMap carries the loose ones.
 */
@KeepSignature
@Keep2
data class PosConfigBean(
    @SerializedName("posId")
    var posId: String = "",
    // false closes the position: no request is sent for it
    @SerializedName("requestAd")
    var requestAd: Boolean = false,
    // Percentage (0..100) of requests sent as protobuf
    @SerializedName("requestAdByPb")
    var requestAdByPb: Int = 0,
    @SerializedName("pbGzip")
    var pbGzip: Boolean = false,
    @SerializedName("disableRequestLevel")
    var disableRequestLevel: List<Int>? = null,
    @SerializedName("cacheCount")
    var cacheCount: Int? = null,
    @SerializedName("rewardAdLocalCache")
    var rewardAdLocalCache: Boolean? = null,
    @SerializedName("rewardLocalCacheSize")
    var rewardLocalCacheSize: Int? = null,
    // Seconds
    @SerializedName("rewardReqInterval")
    var rewardReqInterval: Int? = null,
    // Seconds
    @SerializedName("rewardRealTimeReqInterval")
    var rewardRealTimeReqInterval: Int? = null,
    // Milliseconds
    @SerializedName("rewardReqNewTimeout")
    var rewardReqNewTimeout: Long? = null,
    @SerializedName("rewardReqNewBeforeShow")
    var rewardReqNewBeforeShow: Boolean? = null,
    @SerializedName("responseIgnoreCache")
    var responseIgnoreCache: Int? = null,
    // Seconds
    @SerializedName("downloadZoneCountdown")
    var downloadZoneCountdown: Int? = null,
    @SerializedName("downloadZoneRefreshCount")
    var downloadZoneRefreshCount: Int? = null,
    @SerializedName("downloadZoneTaskCount")
    var downloadZoneTaskCount: Int? = null,
    @SerializedName("disablePointService")
    var disablePointService: Int? = null,
    @SerializedName("vectorLayoutUrl")
    var vectorLayoutUrl: String? = null,
    @SerializedName("useVLChildPos")
    var useVLChildPos: List<String>? = null,
    @SerializedName("allowAppExposeCall")
    var allowAppExposeCall: Boolean? = null,
    @SerializedName("multiNetworkEnable")
    var multiNetworkEnable: Int? = null,
    @SerializedName("useThumbPlayer")
    var useThumbPlayer: Int = 0,
    @SerializedName("usePcdn")
    var usePcdn: Int = 0,
    @SerializedName("searchKeywords")
    var searchKeywords: List<String>? = null,
    // Megabytes
    @SerializedName("oomThreshold")
    var oomThreshold: Long? = null,
    @SerializedName("extMap")
    var extMap: Map<String, String>? = null,
    // sourceId -> posId
    @SerializedName("adSourceCacheMap")
    var adSourceCacheMap: Map<String, String>? = null,
    // Media play retries on a weak network
    @SerializedName("weakNetRetryCount")
    var weakNetRetryCount: Int? = null,
    // 1 plays through the media play service's custom player
    @SerializedName("useCustomPlayer")
    var useCustomPlayer: Int? = null,
    @SerializedName("autoGainFocus")
    var autoGainFocus: Boolean? = null,
    @SerializedName("voiceOpenUnderScreenDark")
    var voiceOpenUnderScreenDark: Boolean? = null
) {

    /**
     * Sample ratio of the AMS point-service loss report (1 in N is sent); null when unset.
     */
    @SerializedName("amsLossSampleRatio")
    var amsLossSampleRatio: Int? = null

    /**
     * An extMap value read as Int; absent or unparsable gives [defaultValue].
     */
    fun getExtraValueInt(key: String, defaultValue: Int = 0): Int {
        return extMap?.get(key)?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: defaultValue
    }

    fun getExtraValueDouble(key: String, defaultValue: Double = 0.0): Double {
        return extMap?.get(key)?.trim()?.toDoubleOrNull() ?: defaultValue
    }

    /**
     * The video cache proxy's timeout (extMap "videoCacheTimeout"), null when unset or unparsable.
     */
    fun videoCacheTimeout(): Int? {
        return extMap?.get("videoCacheTimeout")?.trim()?.toIntOrNull()
    }

    /**
     * Seconds between two exposures of the position (extMap "exposureInterval"), 60 when unset.
     */
    fun getExposureInterval(): Long {
        return extMap?.get("exposureInterval")?.trim()?.toLongOrNull() ?: 60L
    }
}
