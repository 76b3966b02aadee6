package com.norratra.ad.vectorlayout;

import app.util.lazy.LazyFactory;

import com.norratra.ad.storage3.KvStorageBase;

/**
 * VL 缓存，通过KvStorage进行存储
 */
public final class VLCache extends KvStorageBase {

    static {
        LazyFactory.lazy(VLCache::create);
    }

    public static final VLCache create() {
        return new VLCache();
    }

    public VLCache() {
        // Every instance passes the same storage name.
        super("tme_ad_vl_cache");
    }
}
