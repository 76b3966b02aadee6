/*
 * Per-key lookup of a last-request elapsed value and a cached count.
 */
package com.norratra.ad.cache2;

import org.jetbrains.annotations.NotNull;

public interface AdCacheCounter {

    long getLastRequestElapsed(@NotNull String str);

    int getCachedCount(@NotNull String str);
}
