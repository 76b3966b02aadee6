package com.norratra.ad.tmead.core.madmodel

/**
 * A splash slot's answer as the splash loaders take it: its ads, the protocol of the request,
 * and the slot's switches for feature splashes and the dynamic ecpm floor.
 */
data class MAdResponse(
    var adList: List<AdInfo> = emptyList(),
    var reqProtocol: Long? = null,
    var disableFeatureSplash: Int? = null,
    var dynamicSplashEcpmFloor: String? = null
)
