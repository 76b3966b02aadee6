package com.norratra.ad.callback2

/** A resolved address: the IP chosen for a hostname. */
data class DnsInfo(val ip: String, val hostname: String)
