package com.norratra.ad.callback2;

/**
 * Callback that receives a DnsChain together with a string result.
 */
public interface ResultCallback {
    void onResult(DnsChain dnsChain, String str);
}
