package com.norratra.ad.callback2

/**
 * One link of the ad SDK's DNS resolving chain. resolveWith tries to resolve a hostname from its
 * candidate IPs and says whether it did; a link that could not hands the hostname on with
 * delegateToNext, to its sources (the result callbacks that take over after it), in order.
 */
abstract class DnsChain {

    abstract val sources: ArrayList<ResultCallback>

    abstract fun resolveWith(hostname: String, ips: List<String>?): Boolean

    fun delegateToNext(hostname: String) {
        sources.forEach { it.onResult(this, hostname) }
    }
}
