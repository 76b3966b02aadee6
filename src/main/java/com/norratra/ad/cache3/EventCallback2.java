package com.norratra.ad.cache3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives a nullable result paired with a non-null string, and a completion signal.
 */
public interface EventCallback2 {
    void onComplete();

    void onResult(@Nullable Object obj, @NotNull String str);
}
