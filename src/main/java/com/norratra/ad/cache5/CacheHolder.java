/*
 * Holds one global, mutable, nullable string shared through a static field.
 */
package com.norratra.ad.cache5;

import org.jetbrains.annotations.Nullable;

public final class CacheHolder {

    @Nullable
    public static String cachedValue = "";
}
