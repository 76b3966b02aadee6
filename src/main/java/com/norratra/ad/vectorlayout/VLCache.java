/*
 * Key-value storage for VL data, backed by KvStorageBase under the fixed store name
 * "tme_ad_vl_cache", with no behaviour of its own.
 */
package com.norratra.ad.vectorlayout;

import kotlin.LazyKt;

import com.norratra.ad.storage3.KvStorageBase;

/**
 * VL 缓存，通过KvStorage进行存储
 */
public final class VLCache extends KvStorageBase {

    static {
        LazyKt.lazy(VLCache::create);
    }

    public static final VLCache create() {
        return new VLCache();
    }

    public VLCache() {
        super("tme_ad_vl_cache");
    }
}
