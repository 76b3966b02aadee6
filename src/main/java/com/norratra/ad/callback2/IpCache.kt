package com.norratra.ad.callback2

import com.norratra.ad.log3.CoreLog

/**
 * The link after a DNS source whose probing failed: the hostname keeps the IP cached from an
 * earlier successful probe (nothing is dropped), so requests go on using it.
 */
class IpCache : ResultCallback {

    override fun onResult(dnsChain: DnsChain, str: String) {
        CoreLog.i("HttpDnsResolver", "resolve failed, keep cached ip of $str")
    }
}
