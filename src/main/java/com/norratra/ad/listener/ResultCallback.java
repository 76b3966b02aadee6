package com.norratra.ad.listener;

import com.norratra.ad.intercept.AppInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Reports failure as a code plus a non-null message, and success as a non-null AppInfo.
 */
public interface ResultCallback {
    void onFailure(int errorCode, @NotNull String errorMessage);

    void onSuccess(@NotNull AppInfo info);
}
