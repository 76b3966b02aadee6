/*
 * Key-value storage bound to the single fixed store name passed to its base constructor.
 */
package com.norratra.ad.cache6;

import com.norratra.ad.storage3.KvStorageBase;

public final class SplashFrequencyCache extends KvStorageBase {
    public SplashFrequencyCache() {
        super("tme_client_splash_frequency");
    }
}
