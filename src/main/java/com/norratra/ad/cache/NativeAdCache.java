/*
 * One static concurrent map from String keys to native ad asset lists, shared across threads
 * without extra locking.
 */
package com.norratra.ad.cache;

import com.norratra.ad.integration.nativead.TMENativeAdAsset;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 原生广告缓存数据，只在内存中进行缓存
 **/
public final class NativeAdCache {
    @NotNull
    public static final ConcurrentHashMap<String, List<TMENativeAdAsset>> nativeAdCache = new ConcurrentHashMap<>();
}
