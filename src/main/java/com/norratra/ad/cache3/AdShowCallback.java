package com.norratra.ad.cache3;

import android.content.Context;

import com.norratra.ad.adsdata.AdError2;
import com.norratra.ad.tmead.core.madmodel.RspBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports preload results and whether an ad could be shown. A show failure may still carry a body.
 */
public interface AdShowCallback {
    void onPreloadFail(int i, @NotNull String str);

    void onGetAdToShowFail(@NotNull AdError2 adError2, @Nullable RspBody rspBody);

    void onPreloadSuccess(@NotNull RspBody rspBody);

    void onGetAdToShowSuccess(@NotNull Context context, @NotNull RspBody rspBody);
}
