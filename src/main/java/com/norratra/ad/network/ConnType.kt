package com.norratra.ad.network

/**
 * The device's network connection as the ad SDK sees it (NetworkUtils.connType). The order is the
 * reporting order: PerformanceInfo maps ordinals 0..4 (Wi-Fi, 5G, 4G, 3G, 2G) to the connection
 * codes 2, 7, 6, 5, 4; no network and unknown report 0.
 */
enum class ConnType {
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_NO,
    NETWORK_UNKNOWN
}
