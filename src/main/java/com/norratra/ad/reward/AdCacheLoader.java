package com.norratra.ad.reward;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdCacheLoader {

    public final class DefaultImpls {
        /**
         * Preloads with the fourth flag set to false, for callers that omit it.
         */
        public static void preload(AdCacheLoader adCacheLoader, Context context, String str, boolean z) {
            adCacheLoader.preload(context, str, z, false);
        }
    }

    void preload(@NotNull Context context, @Nullable String str, boolean z, boolean z2);

    void remove(@Nullable String str, boolean z);
}
