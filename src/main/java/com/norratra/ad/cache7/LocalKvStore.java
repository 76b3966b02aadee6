/*
 * KvStorageBase subclass whose only change is passing "tme_ad_cache" to its constructor.
 */
package com.norratra.ad.cache7;

import com.norratra.ad.storage3.KvStorageBase;

public final class LocalKvStore extends KvStorageBase {
    public LocalKvStore() {
        super("tme_ad_cache");
    }
}
