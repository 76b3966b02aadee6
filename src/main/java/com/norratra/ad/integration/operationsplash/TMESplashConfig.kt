package com.norratra.ad.integration.operationsplash

import com.norratra.ad.annotation.Keep2

/**
 * The operation splash settings handed to the host app: the splash policy value (the preloader
 * passes p0SplashMaxShow here), whether super VIPs only pick locally, and the VIP no-splash levels,
 * button and ad types. The defaults are the ones used when a key is absent from the config.
 */
@Keep2
data class TMESplashConfig(
    val splashPolicy: Int,
    val superVipOnlyLocalSelect: Boolean,
    val vipNoSplashAdLevel: String = "[3]",
    val vipNoSplashAdBtnTxt: String = "",
    val vipNoSplashAdBtnIcon: String = "",
    val vipNoSplashAdBtnUrl: String = "",
    val vipNoSplashAdType: String = "[1,2,3]"
)
