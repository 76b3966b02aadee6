package com.norratra.ad.mediation

/**
 * Reward video adapter classes by advertiser (AdNetworkEntry.advertiser -> adapter class name),
 * read by AdapterFactory. No reward video adapter class is in this tree, so none is registered
 * here.
 */
object AdapterConfig {

    @JvmStatic
    val adapterClassMap: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
}
