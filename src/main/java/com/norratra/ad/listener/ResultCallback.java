package com.norratra.ad.listener;

import com.norratra.ad.intercept.AdParams;

import org.jetbrains.annotations.NotNull;

/**
 * Reports failure as a code plus a non-null message, and success as the non-null AdParams of the loaded ad.
 */
public interface ResultCallback {
    void onFailure(int errorCode, @NotNull String errorMessage);

    void onSuccess(@NotNull AdParams params);
}
