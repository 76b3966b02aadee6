/*
 * Binds AdDataCache to PosAdInfo. It passes its cache key to the base constructor and returns a
 * fixed log tag and storage name from the two overrides; it adds no other behavior.
 */
package com.norratra.ad.cache4;

import com.norratra.ad.tmead.core.madmodel.PosAdInfo;

import org.jetbrains.annotations.NotNull;

public final class NativePosAdInfoStorage extends AdDataCache<PosAdInfo> {
    public NativePosAdInfoStorage() {
        super("tme_ad_info_native_cache");
    }

    @Override // com.norratra.ad.cache4.AdDataCache
    @NotNull
    public final String getLogTag() {
        return "NativePosAdInfoLocalStorage";
    }

    @Override // com.norratra.ad.cache4.AdDataCache
    @NotNull
    public final String getStorageName() {
        return "native_ad_info";
    }
}
