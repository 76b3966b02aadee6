package com.norratra.ad.cache3;

import com.norratra.ad.tmead.core.madmodel.RspBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores response bodies by string key. Most methods accept a null body.
 */
public interface RspBodyCache {
    void removeRspBody(@Nullable RspBody rspBody);

    void updateRspBody(@NotNull String str, @Nullable RspBody rspBody);

    void releaseRspBody(@Nullable RspBody rspBody);

    @Nullable
    RspBody getRspBody(@NotNull String str);

    @NotNull
    String getCacheKey(@Nullable RspBody rspBody);

    boolean isValid(@Nullable RspBody rspBody);

    /**
     * Accepts a null body, unlike saveRspBody, which requires one.
     */
    boolean saveIfValid(@NotNull String str, @Nullable RspBody rspBody);

    boolean saveRspBody(@NotNull String str, @NotNull RspBody rspBody);
}
