/*
 * Holds one process-wide, unsynchronized, insertion-ordered map with raw key and value types.
 */
package com.norratra.ad.cache6;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class CacheHolder {

    @NotNull
    public static final LinkedHashMap cacheMap = new LinkedHashMap();

}
